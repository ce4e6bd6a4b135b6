/*
 * Shows the Chinese-medicine screen: a grid of at most two merchant logos above a pull-to-refresh
 * list of merchant items, both requested for service type "09" and the city id kept in
 * SharedPreferences. findViewById builds the item adapter over allResultEntities, setListener
 * wires taps to detail screens and refresh gestures to getMerItemList, and processLogic sends both
 * requests. Item rows build up in allResultEntities page by page. The pullUp flag, set by each
 * gesture just before the request, decides whether getMerItemList appends the next page or clears
 * the rows and starts again at page 1. Responses come back through DataCallback and JsonTools
 * parses them into bean objects.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetMerItemList;
import com.c1.yqb.bean.GetMerchantList;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChineseMedicineActivity extends BaseActivity {
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ChineseMedicineActivity.class);
        context.startActivity(intent);
    }

    private GridView merGridView;
    private PullToRefreshListView getMerItemListLv;
    private GetMerItemListAdapter getMerItemListAdapter;
    /**
     * Backing list shared by GetMerItemListAdapter and the row click handler; getMerItemList
     * clears it on a fresh load and appends each returned page to it.
     */
    private List<GetMerItemList.ResultEntity> allResultEntities = new ArrayList<GetMerItemList.ResultEntity>();
    /**
     * Set by the refresh gestures before each getMerItemList call: true appends the next page,
     * false restarts from page 1.
     */
    private boolean pullUp = false;
    /**
     * Page number sent with the next item request; it starts at 1 and grows by one before each
     * pull-up request, so two pull-ups in a row ask for pages 2 and then 3.
     */
    private int page = 1;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_chinese_medicine);

        setTitleTv("中医");
    }

    @Override
    protected void findViewById() {
        merGridView = (GridView) findViewById(R.id.chineseMedicine_mer_gv);
        getMerItemListLv = (PullToRefreshListView) findViewById(R.id.chinese_medicine_lv);
        // The adapter is built over allResultEntities itself, so a later clear or addAll on that
        // list appears once notifyDataSetChanged runs.
        getMerItemListAdapter = new GetMerItemListAdapter(mActivity, R.layout.activity_chinese_medicine_listitem,
                allResultEntities);
        getMerItemListLv.setAdapter(getMerItemListAdapter);
        getMerItemListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the pull-to-refresh list are offset by one header row ahead of
                // the data, so position - 1 picks the tapped entry: the first item arrives as
                // position 1 and reads index 0.
                ChineseMedicineGroupBuyDetailActivity.actionStart(mActivity, allResultEntities.get(position - 1)
                        .getMerNick(), allResultEntities.get(position - 1).getItemPics(),
                        allResultEntities.get(position - 1).getItemLogo(), allResultEntities.get(position - 1)
                                .getPrice(), allResultEntities.get(position - 1).getStd(), allResultEntities.get(
                                position - 1).getMerId(), allResultEntities.get(position - 1).getItemDetail());
            }
        });
    }

    @Override
    protected void setListener() {
        merGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid holds GetMerchantList.ResultEntity items set by GetMerchantList; until
                // that request returns a non-empty result the grid has no adapter and nothing can
                // be tapped.
                GetMerchantList.ResultEntity resultEntity = (GetMerchantList.ResultEntity) merGridView
                        .getItemAtPosition(position);
                ChineseMedicineDetailActivity.actionStart(mActivity, resultEntity.getMerNickName(),
                        resultEntity.getMerPics(), resultEntity.getComment(), resultEntity.getMerId(), resultEntity
                                .getIsBook());
            }
        });

        // BOTH enables pulling down to reload and pulling up to load more; the proxy arguments
        // (false, true) pick the end loading layout, so the pull-up label goes on the footer.
        getMerItemListLv.setMode(PullToRefreshBase.Mode.BOTH);
        getMerItemListLv.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        getMerItemListLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the current date and time as the last-updated label before reloading.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // With pullUp false, getMerItemList empties the rows and requests page 1 again.
                pullUp = false;
                getMerItemList("09");
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // With pullUp true, getMerItemList keeps the current rows and requests the next
                // page.
                pullUp = true;
                getMerItemList("09");
            }
        });
    }

    @Override
    protected void processLogic() {
        // 1、获取商家的列表
        // 2、获取商家商品信息
        GetMerchantList("09");
        // Both requests run independently of each other; getMerItemList needs the adapter and list
        // view made in findViewById, and pullUp is still false here, so this first call loads page
        // 1.
        getMerItemList("09");
    }

    /**
     * 获取商家列表
     *
     * @param merType 服务区分: 09-中医
     */
    private void GetMerchantList(String merType) {
        // Every key name comes from string resources; only merType and cityId carry values, and
        // the other keys go out with empty values.
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_merchant_list_merType), merType);
        params.put(getString(R.string.get_merchant_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_merchant_list_parentMerId), "");
        params.put(getString(R.string.get_merchant_list_merId), "");
        params.put(getString(R.string.get_merchant_list_isVip), "");
        params.put(getString(R.string.get_merchant_list_isBook), "");
        params.put(getString(R.string.get_merchant_list_pageNo), "");
        params.put(getString(R.string.get_merchant_list_pageSize), "");
        getDataFromServer(getString(R.string.get_merchant_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetMerchantList getMerchantList = (GetMerchantList) JsonTools.jsonObj(response.toString(),
                        GetMerchantList.class);
                final List<GetMerchantList.ResultEntity> resultEntities = getMerchantList.getResult();
                // A null or empty result leaves the grid without an adapter, so no logos are
                // shown.
                if (resultEntities != null && !resultEntities.isEmpty()) {
                    MerAdapter merAdapter = new MerAdapter(mActivity, R.layout.activity_chinese_medicine_item,
                            resultEntities);
                    merGridView.setAdapter(merAdapter);

                }
            }
        });
    }

    /**
     * Grid adapter for merchant logos that shows at most the first two merchants of its list.
     */
    private class MerAdapter extends ArrayAdapter<GetMerchantList.ResultEntity> {
        private int resource;
        /**
         * Kept so getCount can read the full size of the list.
         */
        private List<GetMerchantList.ResultEntity> objects;

        public MerAdapter(Context context, int resource, List<GetMerchantList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
            this.objects = objects;
        }

        @Override
        public int getCount() {
            // Caps the grid at two cells: 5 merchants give 2, 1 merchant gives 1, none gives 0.
            return objects.size() <= 2 ? objects.size() : 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetMerchantList.ResultEntity resultEntity = getItem(position);

            ViewHolder holder = null;
            // A cell is inflated only when no recycled view is passed in; recycled cells reuse the
            // ImageView cached in their ViewHolder tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, resource, null);
                holder.merImg = (ImageView) convertView.findViewById(R.id.chineseMedicine_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String url = resultEntity.getMerLogo();
            GlideTool.loadImg(mActivity, url, holder.merImg);
            return convertView;
        }

        private class ViewHolder {
            private ImageView merImg;
        }
    }

    /**
     * 获取商家商品列表
     *
     * @param merType 服务区分: 09-中医
     */
    private void getMerItemList(String merType) {
        // Page bookkeeping happens before the request: a pull-up moves page up by one, e.g. 1 to
        // 2, and otherwise the old rows are cleared, shown as empty right away, and page goes back
        // to 1.
        if (pullUp) {
            page = page + 1;
        } else {
            allResultEntities.clear();
            getMerItemListAdapter.notifyDataSetChanged();
            page = 1;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_mer_item_list_merType), merType);
        params.put(getString(R.string.get_mer_item_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_mer_item_list_merId), "");
        params.put(getString(R.string.get_mer_item_list_isDis), "");
        // The page number is sent as text, e.g. "2".
        params.put(getString(R.string.get_mer_item_list_pageNo), page + "");
        params.put(getString(R.string.get_mer_item_list_pageSize), "");
        getDataFromServer(getString(R.string.get_mer_item_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetMerItemList getMerItemList = (GetMerItemList) JsonTools.jsonObj(response.toString(),
                        GetMerItemList.class);
                List<GetMerItemList.ResultEntity> resultEntities = getMerItemList.getResult();
                // Only non-empty results are appended, so an empty page leaves the shown rows
                // unchanged.
                if (resultEntities != null && !resultEntities.isEmpty()) {
                    allResultEntities.addAll(resultEntities);
                    getMerItemListAdapter.notifyDataSetChanged();
                }
                // Runs on each response, whatever it contained, so the refresh indicator stops
                // once the request returns.
                getMerItemListLv.onRefreshComplete();
            }
        });
    }

    /**
     * Row adapter for merchant items; it shows every entry of allResultEntities and caches each
     * row's views in a ViewHolder tag for reuse.
     */
    private class GetMerItemListAdapter extends ArrayAdapter<GetMerItemList.ResultEntity> {
        private int resource;

        public GetMerItemListAdapter(Context context, int resource, List<GetMerItemList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetMerItemList.ResultEntity resultEntity = getItem(position);

            ViewHolder holder = null;
            // Views are looked up only for a newly inflated row; recycled rows take them from the
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.merName = (TextView) convertView.findViewById(R.id.chinese_medicine_listitem_merName);
                holder.img = (ImageView) convertView.findViewById(R.id.chinese_medicine_listitem_img);
                holder.nameImg = (ImageView) convertView.findViewById(R.id.chinese_medicine_listitem_nameImg);
                holder.content = (TextView) convertView.findViewById(R.id.chinese_medicine_listitem_content);
                holder.price = (TextView) convertView.findViewById(R.id.chinese_medicine_listitem_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.merName.setText(resultEntity.getMerNick());

            // getItemPics may hold several image URLs joined by '|'; only the first is shown, e.g.
            // "a.jpg|b.jpg" shows a.jpg, and an empty value loads no picture.
            String url = resultEntity.getItemPics();
            if (!TextUtils.isEmpty(url)) {
                String[] urls = url.split("\\|");
                if (urls.length > 0 && urls != null) {
                    GlideTool.loadImg(mActivity, urls[0], holder.img);
                }
            }

            // The item logo goes through GlideTool's fixed-height loader, while the main picture
            // uses the plain loader.
            GlideTool.loadImg_FixedHeight(mActivity, resultEntity.getItemLogo(), holder.nameImg);

            holder.content.setText(resultEntity.getItemShortDetail());

            // Joins a price prefix, the price, a slash and getStd, e.g. price 98 with std "次"
            // gives "价格￥98/次".
            holder.price.setText("价格￥" + resultEntity.getPrice() + "/" + resultEntity.getStd());
            return convertView;
        }

        private class ViewHolder {
            private TextView merName;
            private ImageView img;
            private ImageView nameImg;
            private TextView content;
            private TextView price;
        }
    }
}
