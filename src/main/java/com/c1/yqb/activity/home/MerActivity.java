/*
 * Shows one merchant category, selected by the merType extra: up to four merchant logos in a grid
 * above a paged pull-to-refresh list of merchant items. processLogic fetches the merchant list
 * first. Only when that list is non-empty does it show the grid and start the first item-list
 * load; otherwise it reveals the business-contact block. Item pages accumulate in
 * allResultEntities, which MerItemListAdapter1 is built over. curPage and pageCount gate pull-up
 * loading, and getErrorResponseData steps curPage back after a failure. Grid taps, the appointment
 * button and the more link all forward merType to other screens.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.adapter.MerItemListAdapter1;
import com.c1.yqb.bean.GetMerItemList;
import com.c1.yqb.bean.GetMerchantList;
import com.c1.yqb.net.GetMerchantListNet;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.ToastUtils;
import com.app.yqb.util.ValidateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerActivity extends BaseActivity {

    /**
     * Intent extra key shared by actionStart and loadViewLayout.
     */
    private static final String MER_TYPE = "merType";
    private Button btnAppointment;
    private GridView merGridView;
    private PullToRefreshListView getMerItemListLv;
    private LinearLayout includeBusinessConnectLl;
    private MerItemListAdapter1 getMerItemListAdapter;
    private String merType;
    private TextView tvMore;
    /**
     * Cleared and appended in place and never reassigned, because the adapter is constructed over
     * this list; each change is followed by notifyDataSetChanged.
     */
    private List<GetMerItemList.ResultEntity> allResultEntities = new ArrayList<>();// 所有加载后的商品项
    /**
     * Starts at 0. A refresh sets it to 1, each load-more increments it before the request, and a
     * failed request steps it back.
     */
    private int curPage;// 当前页
    /**
     * Taken from the last item-list response; it stays 0 until one arrives, so a pull-up before
     * then hits the last-page branch.
     */
    private int pageCount;// 列表的总页数

    public static void actionStart(Context context,String merType) {
        Intent intent = new Intent(context, MerActivity.class);
        intent.putExtra(MER_TYPE,merType);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.home_activity_mer);
        // merType is read here because the title depends on it; it is then reused by every request
        // and navigation. Codes matching none of the checks below leave the title unset by this
        // method.
        merType = getIntent().getStringExtra(MER_TYPE);
        if ("09".equals(merType)) {
            setTitleTv("中医");
        } else if ("07".equals(merType)) {
            setTitleTv("齿科");
        }
        if ("08".equals(merType)) {
            setTitleTv("眼科");
        } else if ("12".equals(merType)) {
            setTitleTv("医美");
        }
        if ("13".equals(merType)) {
            setTitleTv("健康管理");
        }
    }

    @Override
    protected void findViewById() {
        btnAppointment = (Button) findViewById(R.id.btn_tcm_appointment);
        merGridView = (GridView) findViewById(R.id.TCM_mer_gv);
        getMerItemListLv = (PullToRefreshListView) findViewById(R.id.TCM_lv);
        tvMore = (TextView) findViewById(R.id.tv_tcm_more);
        includeBusinessConnectLl = (LinearLayout) findViewById(R.id.ll_include_business_connect);

        // The adapter starts over the empty list, so the list view is valid before any data
        // arrives.
        getMerItemListAdapter = new MerItemListAdapter1(mActivity, R.layout.home_item_mer_deplv, allResultEntities);// 适配器
        getMerItemListLv.setAdapter(getMerItemListAdapter);
        getMerItemListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener treats position 1 as the first entry of allResultEntities, so
                // position - 1 indexes that list.
                MerItemDetailActivity.actionStart(mActivity, allResultEntities.get(position - 1).getMerId(),
                        allResultEntities.get(position - 1).getMerItemId(), "",
                        allResultEntities.get(position - 1).getItemPics());
            }
        });
    }

    @Override
    protected void setListener() {
        btnAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 预约
                AppointmentActivity.actionStart(mActivity, merType);
            }
        });

        // item点击事件
        merGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetMerchantList.ResultEntity resultEntity = (GetMerchantList.ResultEntity) merGridView.getItemAtPosition(position);
                // Merchant type "09" opens TCMDetailActivity, which also receives the merchant's
                // own type; every other merType opens DentalDetailActivity.
                if ("09".equals(merType)) {
                    TCMDetailActivity.actionStart(mActivity, resultEntity.getMerNickName(), resultEntity.getMerPics(),
                            resultEntity.getComment(), resultEntity.getMerId(), resultEntity.getIsBook(),
                            resultEntity.getMerType());
                } else {
                    DentalDetailActivity.actionStart(mActivity, resultEntity.getMerNickName(), resultEntity.getMerPics(),
                            resultEntity.getComment(), resultEntity.getMerId(), resultEntity.getIsBook());
                }

            }
        });
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 跳转商家gridview界面
                MerGridActivity.actionStart(mActivity, merType);
            }
        });

        /***********************************************************************************************************************
         * 上拉加载控件
         ***********************************************************************************************************************/
        getMerItemListLv.setMode(PullToRefreshBase.Mode.BOTH);// 支持上拉和下拉
        // getLoadingLayoutProxy(false, true) selects only the pull-up (end) loading layout, so the
        // custom pull label does not change the pull-down header.
        getMerItemListLv.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 设置上拉过程中显示的文字

        /***********************************************************************************************************************
         * 下拉刷新 和上拉加载监听器
         ***********************************************************************************************************************/
        getMerItemListLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down stamps the current date and time as the last-updated label, then
                // reloads from page one.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getMerItemList(merType, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once curPage has reached pageCount, no request is sent. For example, curPage 3
                // with pageCount 3 only shows a toast. The refresh state must still be ended, here
                // after 100 ms, or the footer would stay in its loading state.
                if (curPage >= pageCount) {// 上拉加载过程中，判断是否已经到最后一页了
                    ToastUtils.showToast(mActivity, "已达到最后一页。");
                    getMerItemListLv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMerItemListLv.onRefreshComplete();
                        }
                    }, 100);
                } else {
                    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Requests the next page, which is appended to the loaded items.
                    getMerItemList(merType, false);
                }
            }
        });

    }

    @Override
    protected void processLogic() {
        GetMerchantList();

    }

    /**
     * 商家列表
     */
    private void GetMerchantList() {
        // Requests only page "1" of merchants; the grid shows at most four of them anyway.
        GetMerchantListNet netPresenter = new GetMerchantListNet(mActivity);
        netPresenter.getMerchantList(merType, "1", new HttpDataCallback() {
            @Override
            public void successData(String response) {
                final GetMerchantList getMerchantList = JsonTools.jsonObj(response, GetMerchantList.class);
                // A null parse or any code other than "0000" returns silently, leaving the grid
                // empty and the contact block in its layout-default visibility.
                if (getMerchantList == null || !"0000".equals(getMerchantList.getResultCode())) {
                    return;
                }

                List<GetMerchantList.ResultEntity> resultEntities = getMerchantList.getResult();
                // The business-contact block replaces the merchant grid only when the merchant
                // list is empty.
                if (ValidateUtil.isEmpty(resultEntities)) {// 如果商家为空则显示商务合作
                    includeBusinessConnectLl.setVisibility(View.VISIBLE);
                } else {
                    MerAdapter merAdapter = new MerAdapter(mActivity, R.layout.home_item_mer_mergv, resultEntities);
                    merGridView.setAdapter(merAdapter);
                    // The item list is loaded only once merchants exist, so a category without
                    // merchants never requests items.
                    getMerItemList(merType, true);
                    includeBusinessConnectLl.setVisibility(View.GONE);
                }

            }

            @Override
            public void errorData(VolleyError error) {

            }
        });
    }

    /**
     * 中间列表
     *
     * @param merType    商家类型
     * @param isRefresh  判断是否是刷新, true--是刷新, false--不是刷新,是加载更多
     */
    private void getMerItemList(String merType, Boolean isRefresh) {

        // A refresh empties the list and notifies the adapter before sending the request, so stale
        // rows vanish at once, and it restarts at page 1. A load-more raises curPage first;
        // getErrorResponseData undoes that if the request fails.
        if (isRefresh) {// 是刷新, 那么就重新计算当前页
            allResultEntities.clear();// 清空所有的list数据
            getMerItemListAdapter.notifyDataSetChanged();
            curPage = 1;// 既然是刷新, 那么当前页就是第一页
        } else {// 加载更多就让页数++
            ++curPage;
        }

        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.get_mer_item_list_merType), merType);
        // The city id comes from saved preferences, so items are filtered by the user's stored
        // city.
        params.put(getString(R.string.get_mer_item_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_mer_item_list_merId), "");
        params.put(getString(R.string.get_mer_item_list_isDis), "");
        // Page numbers are sent as decimal strings, for example "2" on the second page.
        params.put(getString(R.string.get_mer_item_list_pageNo), "" + curPage);
        params.put(getString(R.string.get_mer_item_list_pageSize), "");
        params.put(getString(R.string.version), "1.1");
        getDataFromServer(getString(R.string.get_mer_item_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetMerItemList getMerItemList = JsonTools.jsonObj(response, GetMerItemList.class);
                if (getMerItemList != null) {
                    List<GetMerItemList.ResultEntity> resultEntities = getMerItemList.getResult();
                    // pageCount is updated from every parsed response, even one with no result
                    // items.
                    pageCount = getMerItemList.getPageCount();
                    if (resultEntities != null && !resultEntities.isEmpty()) {
                        allResultEntities.addAll(resultEntities);
                        getMerItemListAdapter.notifyDataSetChanged();
                    }
                }
                // Called even when parsing returned null, so the pull indicator is always released
                // after a response.
                getMerItemListLv.onRefreshComplete();
            }
        });
    }

    @Override
    public void getErrorResponseData() {
        getMerItemListLv.onRefreshComplete();
        if (curPage > 1) {// 加载更多失败，下次仍加载这一页
            curPage--;
        }
        super.getErrorResponseData();
    }

    /**
     * Grid adapter for the merchant logos; it keeps its own reference to the list so getCount can
     * cap the cell count.
     */
    private class MerAdapter extends ArrayAdapter<GetMerchantList.ResultEntity> {
        private int resource;
        private List<GetMerchantList.ResultEntity> objects;

        public MerAdapter(Context context, int resource,
                          List<GetMerchantList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
            this.objects = objects;

        }

        @Override
        public int getCount() {
            // At most four cells are shown: 7 merchants give 4 cells, and 3 merchants give 3.
            return objects.size() <= 4 ? objects.size() : 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetMerchantList.ResultEntity resultEntity = getItem(position);

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, resource, null);

                holder.merImg = (ImageView) convertView.findViewById(R.id.chineseMedicine_item_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String url = resultEntity.getMerLogo();
            // The logo is loaded on each bind so that a recycled cell replaces the previous
            // merchant's image.
            GlideTool.loadImg(mActivity,url,holder.merImg);

            return convertView;
        }

        private class ViewHolder {
            private ImageView merImg;
        }
    }

}
