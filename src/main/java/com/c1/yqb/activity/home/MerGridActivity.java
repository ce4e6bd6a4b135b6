/*
 * Shows a grid of merchant logos for one merchant type given in the launch Intent, and opens a
 * detail screen for the tapped merchant. actionStart stores the type under the merType extra, and
 * loadViewLayout reads it into mMerType. Both the request in processLogic and the click branch in
 * setListener use mMerType, so it must be read before either runs. GetMerchantList sends the type
 * and the saved city id, parses the JSON reply into GetMerchantList, and installs a MerAdapter on
 * the grid when the result list is non-empty.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetMerchantList;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerGridActivity extends BaseActivity {

    /**
     * Intent extra key written by actionStart and read by loadViewLayout; both must use this same
     * key or the type arrives as null.
     */
    private static final String MER_TYPE = "merType";

    private String mMerType;

    private GridView merGridView;

    public static void actionStart(Context context, String merType) {
        Intent i = new Intent(context, MerGridActivity.class);
        i.putExtra(MER_TYPE, merType);
        context.startActivity(i);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.home_activity_mer_grid);

        // Null if the activity was started without the extra; the value is sent as-is in the
        // request and compared with "09" on click.
        mMerType = getIntent().getStringExtra(MER_TYPE);

        setTitleTv("商户列表");

    }

    @Override
    protected void findViewById() {

        // 商户列表
        merGridView = (GridView) findViewById(R.id.gv_merGrid_mer);

    }

    @Override
    protected void setListener() {

        merGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid's item at this position is the ResultEntity held by MerAdapter, so this
                // cast holds only while the adapter is a MerAdapter over GetMerchantList entries.
                GetMerchantList.ResultEntity merItem = (GetMerchantList.ResultEntity) merGridView
                        .getItemAtPosition(position);

                // The screen-wide type string, not the tapped item, picks the target: exactly "09"
                // opens TCMDetailActivity, which also receives the item's own merType; any other
                // value, null included, opens DentalDetailActivity.
                if ("09".equals(mMerType)) {

                    // 跳转中医详情页
                    TCMDetailActivity.actionStart(mActivity, merItem.getMerNickName(), merItem.getMerPics(),
                            merItem.getComment(), merItem.getMerId(), merItem.getIsBook(), merItem.getMerType());

                } else {

                    // 跳转牙医详情页
                    DentalDetailActivity.actionStart(mActivity, merItem.getMerNickName(), merItem.getMerPics(),
                            merItem.getComment(), merItem.getMerId(), merItem.getIsBook());
                }
            }
        });

    }

    @Override
    protected void processLogic() {

        // 获取商户列表
        GetMerchantList(mMerType);

    }

    /**
     * 获取商户（源：商品）列表信息
     *
     * @param merType 商户类型
     */
    private void GetMerchantList(String merType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_merchant_list_merType), merType);
        // City comes from the value saved through SharedPreferencesUtils; the remaining filter and
        // paging fields are sent as empty strings.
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
                // 解析json数据
                GetMerchantList merBean = JsonTools.jsonObj(response, GetMerchantList.class);

                // The reply is parsed whatever isSuccess says; a null bean, or a null or empty
                // result list, returns early and leaves the grid with whatever adapter it already
                // had, or none.
                if (merBean == null) {
                    return;
                }

                List<GetMerchantList.ResultEntity> dataList = merBean.getResult();

                if (dataList == null || dataList.isEmpty()) {
                    return;
                }

                // A new adapter is built for each reply, over the returned list itself, with each
                // cell drawn from home_grid_item_mergrid.
                MerAdapter merAdapter = new MerAdapter(mActivity, R.layout.home_grid_item_mergrid, dataList);

                merGridView.setAdapter(merAdapter);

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
            // Counts the same list object passed to the constructor.
            return objects.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetMerchantList.ResultEntity item = getItem(position);
            MerAdapter.ViewHolder viewHolder = null;
            // A view is inflated only when none is offered for recycling; the ViewHolder kept in
            // the tag saves the ImageView lookup when a view is reused.
            if (convertView == null) {
                viewHolder = new MerAdapter.ViewHolder();
                convertView = View.inflate(context, resource, null);

                viewHolder.merImg = (ImageView) convertView.findViewById(R.id.iv_merGrid_item_mer);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MerAdapter.ViewHolder) convertView.getTag();
            }

            // Each cell shows only the merchant logo, loaded through GlideTool into the held
            // ImageView.
            String url = item.getMerLogo();

            // 加载商户logo图片(Glide)
            GlideTool.loadImg(mActivity, url, viewHolder.merImg);

            return convertView;
        }


        private class ViewHolder {

            // 商户图标
            private ImageView merImg;
        }
    }

}
