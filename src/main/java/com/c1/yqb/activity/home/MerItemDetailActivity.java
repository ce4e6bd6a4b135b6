/*
 * Product detail screen that reads the merchant id, item ids and a pipe-separated picture string
 * from the launch Intent and fills a banner carousel from the pictures. It then sends two
 * independent server requests. findMerItemDetail fills the logo, price block, merchant name,
 * store-count row and an HTML description in a WebView. getDepartmentList fills the first returned
 * store's name, distance, address, phone and opening time, and stores the distance, mLongitude and
 * mLatitude that the address tap passes to StoresMapActivity; tapping the store-count row opens
 * DepListActivity for merId.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.FindMerItemDetail;
import com.c1.yqb.bean.GetDepartmentList;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.MyAppliation;
import com.app.yqb.util.SharedPreferencesUtils;
import com.c1.yqb.widget.ImageCycleView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页
 */
public class MerItemDetailActivity extends BaseActivity {

    // 商户id
    private static final String MER_ID = "merId";
    /**
     * Intent extra keys written by actionStart and read back in processLogic; ITEM_PICS carries
     * the raw pipe-separated string, not an array.
     */
    private static final String MER_ITEM_ID = "merItemId";
    private static final String ITEM_ID = "itemId";
    private static final String ITEM_PICS = "urls";

    private LinearLayout showPriceLl;
    private TextView itemCostPriceTv;
    private TextView itemCurrentPriceTv;
    private TextView showPriceTv;
    private TextView goodsMerNameTv;
    private ImageView nameImg;
    private ImageCycleView imageCycleView;

    private TextView tvDepCount;

    private TextView tvDistance;
    private LinearLayout depAddressLl;
    private TextView depNameTv;
    private TextView addressTv;

    private LinearLayout llTel;
    private TextView telTv;
    private TextView openTimeTv;

    private WebView wvItemDetail;

    /**
     * Picture URLs split from the ITEM_PICS extra; stays null when that extra is missing or empty,
     * and the banner is then not loaded.
     */
    private String[] urls;

    private RelativeLayout rlDepCount;

    private String merId;
    private String merItemId;
    private String itemId;

    /**
     * Store coordinates taken from the first store in the department list reply; null until that
     * reply arrives with a coordinate list.
     */
    private String mLatitude;
    private String mLongitude;

    /**
     * Raw distance string of the first store, kept for the map screen; the formatted km or m text
     * goes only to tvDistance.
     */
    private String distance;

    public static void actionStart(Context context, String merId, String merItemId, String itemId, String urls) {
        Intent i = new Intent(context, MerItemDetailActivity.class);

        i.putExtra(MER_ID, merId);
        i.putExtra(MER_ITEM_ID, merItemId);
        i.putExtra(ITEM_ID, itemId);
        i.putExtra(ITEM_PICS, urls);

        context.startActivity(i);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.home_activity_meritemdetail);
        //设置标题

        this.setTitleTv("商品详情");

    }

    @Override
    protected void findViewById() {

        goodsMerNameTv = (TextView) findViewById(R.id.home_TCM_merItemDetail_merItem_merNick_tv);
        nameImg = (ImageView) findViewById(R.id.home_TCM_merItemDetail_merItem_logo_iv);

        showPriceLl = (LinearLayout) findViewById(R.id.home_TCM_merItemDetail_showPrice_ll);
        itemCostPriceTv = (TextView) findViewById(R.id.home_TCM_merItemDetail_showPrice_costPrice_tv);
        itemCurrentPriceTv = (TextView) findViewById(R.id.home_TCM_merItemDetail_showPrice_currentPrice_tv);
        showPriceTv = (TextView) findViewById(R.id.home_TCM_merItemDetail_showPrice_tv);

        imageCycleView = (ImageCycleView) findViewById(R.id.icv_merItemDetail_banner);

        tvDepCount = (TextView) findViewById(R.id.tv_TCM_merItemDetail_depCount);

        tvDistance = (TextView) findViewById(R.id.tv_TCM_merItemDetail_distance);

        depAddressLl = (LinearLayout) findViewById(R.id.home_TCM_merItemDetail_depAddress_ll);
        depNameTv = (TextView) findViewById(R.id.tv_TCM_merItemDetail_depName);
        addressTv = (TextView) findViewById(R.id.home_TCM_merItemDetail_address_tv);

        llTel = (LinearLayout) findViewById(R.id.ll_TCM_merItemDetail_tel);
        telTv = (TextView) findViewById(R.id.home_TCM_merItemDetail_tel_tv);
        openTimeTv = (TextView) findViewById(R.id.home_TCM_merItemDetail_openTime_tv);

        wvItemDetail = (WebView) findViewById(R.id.wv_tcmMerItemDetail_itemDetail);

        rlDepCount = (RelativeLayout) findViewById(R.id.rl_TCM_merItemDetail_depCount);

    }

    @Override
    protected void setListener() {

        // This row can be tapped only after the detail reply reports more than one store, because
        // it is hidden otherwise.
        rlDepCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 查看门店
                DepListActivity.actionStart(mActivity, merId);
            }
        });

        // Passes whatever coordinates and distance the store reply has set by the time of the tap.
        depAddressLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 地图导航
                StoresMapActivity.actionStart(mActivity, mLongitude, mLatitude, distance);
            }
        });

    }

    @Override
    protected void processLogic() {

        Intent i = getIntent();
        merId = i.getStringExtra(MER_ID);
        merItemId = i.getStringExtra(MER_ITEM_ID);
        itemId = i.getStringExtra(ITEM_ID);

        String merPics = i.getStringExtra(ITEM_PICS);


        if (!TextUtils.isEmpty(merPics)) {
            // Splits on a literal pipe, escaped because split takes a regex: "a.jpg|b.jpg" gives
            // two banner images, while a string made only of pipes gives an empty array, which the
            // length check below skips.
            urls = merPics.split("\\|");
        }

        if (urls != null && urls.length > 0) {

            // 商品图片
            List<String> mImageUrls = Arrays.asList(urls);

            imageCycleView.loadData(mImageUrls);
        }


        // 获取商品详情
        findMerItemDetail(merId, merItemId, itemId);

        // 获取商户门店列表
        getDepartmentList(merId);

    }


    /**
     * 获取商品详情
     *
     * @param merId
     * @param merItemId
     * @param itemId
     */
    private void findMerItemDetail(String merId, String merItemId, String itemId) {

        // The request carries merId, merItemId, itemId, the saved city id and a fixed version
        // "1.0"; the ids are whatever the Intent held, possibly null.
        Map<String, String> params = new HashMap<>();

        params.put(getString(R.string.find_mer_item_detail_merId), merId);
        params.put(getString(R.string.find_mer_item_detail_merItemId), merItemId);
        params.put(getString(R.string.find_mer_item_detail_itemId), itemId);
        params.put(getString(R.string.find_mer_item_detail_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.version), "1.0");

        getDataFromServer(getString(R.string.find_mer_item_detail), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {

                // 解析json数据
                FindMerItemDetail data = JsonTools.jsonObj(response, FindMerItemDetail.class);

                // Parsing ignores isSuccess; a null bean or a null result ends the callback and
                // leaves the detail views as initially laid out.
                if (data == null) {
                    return;
                }

                FindMerItemDetail.ResultEntity item = data.getResult();

                if (item == null) {
                    return;
                }

                // 商品详情
                String itemDetail = item.getItemDetail();

                // 商品Logo图片
                GlideTool.loadImg_FixedHeight(mActivity, item.getItemLogo(), nameImg);

                // Zero or one store hides the store-count row and its tap to DepListActivity; two
                // or more show it, e.g. a count of 3 gives "适用门店（3)".
                if (item.getDepCount() <= 1) {
                    // 门店数量(0或1)
                    rlDepCount.setVisibility(View.GONE);
                } else {
                    rlDepCount.setVisibility(View.VISIBLE);
                    tvDepCount.setText("适用门店（" + item.getDepCount() + ")");
                }

                String showPrice = item.getShowPrice();

                if (!TextUtils.isEmpty(showPrice)) {
                    // Splits on the full-width comma. With exactly two parts, e.g. "¥100，¥80", the
                    // first is shown struck through as the original price and the second as the
                    // current price. Any other count shows the whole string in the single price
                    // view, and an empty showPrice leaves both as laid out.
                    String[] showPrices = showPrice.split("，");

                    if (showPrices.length == 2) {

                        showPriceLl.setVisibility(View.VISIBLE);
                        showPriceTv.setVisibility(View.GONE);

                        itemCostPriceTv.setText(showPrices[0]);
                        // setFlags replaces the paint's flags rather than adding to them, which is
                        // why anti-aliasing is set again together with the strike-through.
                        itemCostPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        itemCurrentPriceTv.setText(showPrices[1]);

                    } else {
                        showPriceLl.setVisibility(View.GONE);
                        showPriceTv.setVisibility(View.VISIBLE);

                        showPriceTv.setText(showPrice);
                    }

                }

                goodsMerNameTv.setText(item.getMerNick());

                // The description is loaded as UTF-8 HTML with a null base URL; a null description
                // leaves the WebView as it was.
                if (itemDetail != null) {
                    // 商品详情
                    // 设置内容
                    wvItemDetail.loadDataWithBaseURL(null, itemDetail, "text/html", "utf-8", null);
                }

            }
        });
    }

    /**
     * 获取商户门店列表
     *
     * @param merId
     */
    private void getDepartmentList(String merId) {

        // Asks for the merchant's stores, sending the position held in MyAppliation.longitude and
        // MyAppliation.latitude and the saved city id; the other filters and paging fields are
        // empty.
        Map<String, String> params = new HashMap<>();

        params.put(getString(R.string.get_department_list_merType), "");
        params.put(getString(R.string.get_department_list_merId), merId);
        params.put(getString(R.string.get_department_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_department_list_baiduCityCode), "");
        params.put(getString(R.string.get_department_list_isDiabetes), null);
        params.put(getString(R.string.get_department_list_isYibao), "");
        params.put(getString(R.string.get_department_list_isTop), "");
        params.put(getString(R.string.get_department_list_longitude), MyAppliation.longitude);
        params.put(getString(R.string.get_department_list_latitude), MyAppliation.latitude);
        params.put(getString(R.string.get_department_list_pageNo), "");
        params.put(getString(R.string.get_department_list_pageSize), "");

        getDataFromServer(getString(R.string.get_department_list), params, new DataCallback<String>() {

            @Override
            public void processData(String response, boolean isSuccess) {

                // 解析json数据
                GetDepartmentList departmentList = JsonTools.jsonObj(response, GetDepartmentList.class);

                if (departmentList == null) {
                    return;
                }

                List<GetDepartmentList.ResultEntity> departmentList_Pois = departmentList.getResult();

                // Only the first store in the list is shown; a null or empty list leaves the whole
                // store block untouched.
                if (departmentList_Pois == null || departmentList_Pois.isEmpty()) {
                    return;
                }

                // 门店名
                depNameTv.setText(departmentList_Pois.get(0).getDepartmentName());
                // 距离
                distance = departmentList_Pois.get(0).getDistance();

                // A null or non-numeric distance makes Double.parseDouble throw; the exception is
                // caught so that the address, phone, hours and coordinates below are still filled,
                // while tvDistance keeps its earlier text.
                try {
                    Double distanceD = Double.parseDouble(distance);
                    // Distance is read as metres. From 1000 up it is rounded to one decimal of a
                    // kilometre: 1234 gives round(12.34) = 12, then 1.2km, and 1250 gives
                    // round(12.5) = 13, then 1.3km. Below 1000 the raw string is shown with m,
                    // e.g. "850m".
                    if (distanceD >= 1000) {
                        String dis = "" + Math.round(distanceD / 100) / 10.0;
                        tvDistance.setText("离您最近" + dis + "km");
                    } else {
                        // 不足1000时以米为单位
                        tvDistance.setText("离您最近" + distance + "m");
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }

                // 具体地址
                addressTv.setText(departmentList_Pois.get(0).getAddress());

                // 电话号码
                if (TextUtils.isEmpty(departmentList_Pois.get(0).getLinkMobile())) {
                    // An empty phone number hides the whole phone row instead of showing a blank
                    // number.
                    llTel.setVisibility(View.GONE);
                } else {
                    llTel.setVisibility(View.VISIBLE);
                    // 电话号码
                    telTv.setText(departmentList_Pois.get(0).getLinkMobile());
                }

                // 营业时间
                openTimeTv.setText(departmentList_Pois.get(0).getOpenTime());

                // 经纬度
                if (departmentList_Pois.get(0).getCoordinate() != null) {
                    // The coordinate list is read as longitude first, then latitude, so it must
                    // hold at least two entries or get(1) throws.
                    mLongitude = departmentList_Pois.get(0).getCoordinate().get(0);
                    mLatitude = departmentList_Pois.get(0).getCoordinate().get(1);
                }

            }

        });

    }


}
