/*
 * Shows a group-buy item page: the picture, name image, price, merchant name and HTML detail come
 * from the launching Intent, while the first store's name, address, phone, hours and coordinates
 * and the merchant's comment and nickname are fetched by merchant id. processLogic reads the
 * extras, fills the local views and starts both requests. Each callback fills its views only when
 * the result list is non-empty and uses only the first entry. The store row opens a map only after
 * the store response has put non-zero coordinates into mLongitude and mLatitude.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetDepartmentList;
import com.c1.yqb.bean.GetMerchantList;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.MyAppliation;
import com.app.yqb.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购商品详情
 */
public class ChineseMedicineGroupBuyDetailActivity extends BaseActivity{

    private TextView goodsMerNameTv;
    private ImageView merItemImg;
    private ImageView nameImg;
    private TextView priceTv;
    private TextView depNameTv;
    private TextView addressTv;
    private TextView telTv;
    private TextView openTimeTv;
    private TextView merCommentTv;
    private TextView merNameTv;
    private TextView itemdetailTv;
    private RelativeLayout depNameRel;
    /**
     * Both stay 0.0 until the store response is parsed, and a zero in either one blocks the map
     * tap.
     */
    private double mLongitude;
    private double mLatitude;
    /**
     * Extra keys shared by actionStart and processLogic; the remaining extras use inline literal
     * keys.
     */
    private static final String ITEMDETAIL="ITEMDETAIL";
    private static final String MERNAME="merName";
    private static final String MERID="MERID";


    /**
     * itemPicsUrl is a "|"-separated list whose first entry becomes the main picture; price and
     * std are joined into the price line.
     */
    public static void actionStart(Context context,String merName,String  itemPicsUrl,String itemNameUrl,
                                   String price,String std,String merId,String itemDetail) {
        Intent intent = new Intent(context, ChineseMedicineGroupBuyDetailActivity.class);
        intent.putExtra(MERNAME, merName);
        intent.putExtra("itemPicsUrl", itemPicsUrl);
        intent.putExtra("itemNameUrl", itemNameUrl);
        intent.putExtra("price", price);
        intent.putExtra("std", std);
        intent.putExtra(MERID, merId);
        intent.putExtra(ITEMDETAIL, itemDetail);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_chinese_medicine_groupbuy_detail);
        setTitleTv("商品详情");
    }

    @Override
    protected void findViewById() {
        goodsMerNameTv=(TextView)findViewById(R.id.chinedeMedicine_Groupbuy_goodsMerName);
        merItemImg=(ImageView)findViewById(R.id.chinedeMedicine_Groupbuy_img);
        nameImg=(ImageView)findViewById(R.id.chinedeMedicine_Groupbuy_neme_img);
        priceTv=(TextView)findViewById(R.id.chinedeMedicine_Groupbuy_price);
        depNameTv=(TextView)findViewById(R.id.TCM_depName);
        addressTv=(TextView)findViewById(R.id.TCM_address);
        telTv=(TextView)findViewById(R.id.TCM_tel);
        openTimeTv=(TextView)findViewById(R.id.TCM_openTime);
        merCommentTv=(TextView)findViewById(R.id.TCM_merComment);
        merNameTv=(TextView)findViewById(R.id.TCM_merName);
        itemdetailTv=(TextView)findViewById(R.id.TCMGoodsDetail_itemdetail);
        depNameRel=(RelativeLayout)findViewById(R.id.TCMGoodsDetail_depNameRel);

    }

    @Override
    protected void setListener() {
        depNameRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the store response arrives both values are 0.0, so taps do nothing; the
                // doubles are turned back into strings for the map screen, and the distance is
                // passed as empty.
                if (mLongitude!=0&&mLatitude!=0){
                    StoresMapActivity.actionStart(mActivity,String.valueOf(mLongitude),String.valueOf(mLatitude),"");
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        Intent intent=getIntent();
        String merName=intent.getStringExtra(MERNAME);
        String itemPicsUrl=intent.getStringExtra("itemPicsUrl");
        String itemNameUrl=intent.getStringExtra("itemNameUrl");
        String priceStr=intent.getStringExtra("price");
        String std=intent.getStringExtra("std");
        String merId=intent.getStringExtra(MERID);
        String itemdetail=intent.getStringExtra(ITEMDETAIL);
        if(!TextUtils.isEmpty(itemPicsUrl)){
            // For example "x.jpg|y.jpg" splits into two URLs, and only x.jpg is loaded.
            String[] urls=itemPicsUrl.split("\\|");
            if (urls.length>0&&urls!=null) {
                GlideTool.loadImg(mActivity,urls[0],merItemImg);
            }
        }

        GlideTool.loadImg_FixedHeight(mActivity,itemNameUrl,nameImg);
        // For example price "98" and std "次" give "价格￥98/次".
        priceTv.setText("价格￥"+priceStr+"/"+std);
        goodsMerNameTv.setText(merName);
        // The item detail extra is HTML and is shown as styled text in a plain TextView.
        itemdetailTv.setText(Html.fromHtml(itemdetail));

        // The position passed in comes from the static longitude and latitude on MyAppliation.
        getDepartmentList(merId,MyAppliation.longitude,MyAppliation.latitude);
        // The two requests are independent; either block of views can fill in while the other
        // stays blank.
        GetMerchantList(merId);
    }

    /**
     * 查询门店列表
     * @param merId
     */
    private void getDepartmentList(String  merId,String longitude,String latitude){
        Map<String,String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_department_list_merType),"");
        params.put(getString(R.string.get_department_list_merId),merId);
        params.put(getString(R.string.get_department_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_department_list_baiduCityCode),"");

        // This key is sent with a null value while the other unused filters are empty strings.
        params.put(getString(R.string.get_department_list_isDiabetes),null);
        params.put(getString(R.string.get_department_list_isYibao),"");
        params.put(getString(R.string.get_department_list_isTop),"");
        params.put(getString(R.string.get_department_list_longitude),longitude);
        params.put(getString(R.string.get_department_list_latitude),latitude);
        params.put(getString(R.string.get_department_list_pageNo),"");
        params.put(getString(R.string.get_department_list_pageSize),"");

        getDataFromServer(getString(R.string.get_department_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetDepartmentList getDepartmentList = JsonTools.jsonObj(response.toString(), GetDepartmentList.class);
                List<GetDepartmentList.ResultEntity> resultEntities = getDepartmentList.getResult();
                if(resultEntities != null && !resultEntities.isEmpty()) {
                    // Only the first store in the result is shown, even when the merchant has
                    // several.
                    depNameTv.setText(resultEntities.get(0).getDepartmentName());
                    addressTv.setText(resultEntities.get(0).getAddress());
                    telTv.setText(resultEntities.get(0).getLinkMobile());
                    openTimeTv.setText(resultEntities.get(0).getOpenTime());

                    // Coordinate entry 0 is stored as longitude and entry 1 as latitude;
                    // Double.parseDouble throws NumberFormatException on a non-numeric string, and
                    // a parsed value of 0 keeps the map tap disabled.
                    mLongitude=Double.parseDouble(resultEntities.get(0).getCoordinate().get(0));
                    mLatitude=Double.parseDouble(resultEntities.get(0).getCoordinate().get(1));
                }

            }
        });
    }

    /**
     * 查询商家信息
     * @param merId
     */
    private void GetMerchantList(String merId){
        // Only the city and merchant id narrow this query; every other filter is an empty string.
        Map<String,String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_merchant_list_merType), "");
        params.put(getString(R.string.get_merchant_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_merchant_list_parentMerId), "");
        params.put(getString(R.string.get_merchant_list_merId), merId);
        params.put(getString(R.string.get_merchant_list_isVip), "");
        params.put(getString(R.string.get_merchant_list_isBook), "");
        params.put(getString(R.string.get_merchant_list_pageNo), "");
        params.put(getString(R.string.get_merchant_list_pageSize), "");

        getDataFromServer(getString(R.string.get_merchant_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetMerchantList getMerchantList = JsonTools.jsonObj(response.toString(), GetMerchantList.class);
                List<GetMerchantList.ResultEntity> resultEntities = getMerchantList.getResult();
                if(resultEntities != null && !resultEntities.isEmpty()) {
                    // Only the first merchant in the result supplies the comment and nickname.
                    merCommentTv.setText(resultEntities.get(0).getComment());
                    merNameTv.setText(resultEntities.get(0).getMerNickName());
                }

            }
        });
    }
}
