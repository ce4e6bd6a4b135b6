/*
 * Lists online pharmacy merchants by requesting merchant type "03" with the fixed city id "0000",
 * and opens the tapped merchant's url in WebPageActivity. View lookup and the click listener are
 * both set up in loadViewLayout, leaving findViewById and setListener empty. The reply callback
 * relies on merListView having been set there. A non-empty reply is wrapped in a MerAdapter that
 * shows the first picture from each merchant's pipe-separated picture string.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.activity.WebPageActivity;
import com.c1.yqb.bean.GetMerchantList;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网上药店
 */

public class OnlinePharmaciesActivity extends BaseActivity {

    private ListView merListView;

    public static void actionStart(Context context) {
        Intent i = new Intent(context, OnlinePharmaciesActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_online_pharmacies);

        setTitleTv("网上药店");

        merListView = (ListView) findViewById(R.id.online_pharmacies_listview);

        // Reads back the entity for the tapped row from MerAdapter and passes its url under the
        // "url" extra; a null url is passed through unchanged.
        merListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetMerchantList.ResultEntity merItem = (GetMerchantList.ResultEntity) merListView
                        .getItemAtPosition(position);
                Intent intent = new Intent(mActivity, WebPageActivity.class);
                intent.putExtra("url", merItem.getUrl());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * The merchant type "03" is fixed here; this screen takes no parameters from its Intent.
     */
    @Override
    protected void processLogic() {
        // 获取网上药店列表
        GetMerchantList("03");
    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 获取商户（源：商品）列表信息
     *
     * @param merType 商户类型
     */
    private void GetMerchantList(String merType) {
        // Same merchant-list request as the grid screen, but with the fixed city id in place of
        // the saved one and isPage set to "0"; the paging fields stay empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_merchant_list_merType), merType);
        params.put(getString(R.string.get_merchant_list_cityId), "0000");
        params.put(getString(R.string.get_merchant_list_parentMerId), "");
        params.put(getString(R.string.get_merchant_list_merId), "");
        params.put(getString(R.string.get_merchant_list_isVip), "");
        params.put(getString(R.string.get_merchant_list_isBook), "");
        params.put(getString(R.string.get_merchant_list_pageNo), "");
        params.put(getString(R.string.get_merchant_list_pageSize), "");
        params.put(getString(R.string.get_merchant_list_isPage), "0");

        getDataFromServer(getString(R.string.get_merchant_list), params, new DataCallback<String>() {

            @Override
            public void processData(String response, boolean isSuccess) {
                // 解析json数据
                GetMerchantList merBean = JsonTools.jsonObj(response, GetMerchantList.class);

                // isSuccess is not checked; a null bean or a null or empty result list returns
                // early and no adapter is set.
                if (merBean == null) {
                    return;
                }

                List<GetMerchantList.ResultEntity> dataList = merBean.getResult();

                if (dataList == null || dataList.isEmpty()) {
                    return;
                }

                // Rows use activity_online_pharmacies_item, and the adapter wraps the reply's list
                // directly.
                MerAdapter merAdapter = new MerAdapter(mActivity, R.layout.activity_online_pharmacies_item, dataList);

                merListView.setAdapter(merAdapter);

            }
        });
    }

    /**
     * 商户（源：商品）列表Adapter
     */
    private class MerAdapter extends ArrayAdapter<GetMerchantList.ResultEntity> {

        private int resource;
        private List<GetMerchantList.ResultEntity> objects;

        public MerAdapter(Context context, int resource, List<GetMerchantList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
            this.objects = objects;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetMerchantList.ResultEntity item = getItem(position);
            MerAdapter.ViewHolder viewHolder = null;
            // A view is inflated only when none is recycled; the ViewHolder tag limits the
            // ImageView lookup to one per inflated view.
            if (convertView == null) {
                viewHolder = new MerAdapter.ViewHolder();
                convertView = View.inflate(context, resource, null);

                viewHolder.merImg = (ImageView) convertView.findViewById(R.id.online_pharmacies_item_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MerAdapter.ViewHolder) convertView.getTag();
            }

            String url_pics = item.getMerPics();

            //获取第一张图片加载
            if (!TextUtils.isEmpty(url_pics)) {
                // Only the first entry of the pipe-split string is loaded, at fixed height:
                // "a.jpg|b.jpg" loads a.jpg, while a string made only of pipes splits to an empty
                // array and loads nothing into this row.
                String[] urls = url_pics.split("\\|");

                if (urls.length > 0) {
                    // 加载商户图片(Glide)
                    GlideTool.loadImg_FixedHeight(mActivity, urls[0], viewHolder.merImg);
                }
            } else {
                // A null or empty picture string still calls GlideTool.loadImg, with an empty URL,
                // rather than the fixed-height loader.
                GlideTool.loadImg(mActivity, "", viewHolder.merImg);
            }

            return convertView;
        }

        private class ViewHolder {

            // 商户图标
            private ImageView merImg;
        }
    }

}
