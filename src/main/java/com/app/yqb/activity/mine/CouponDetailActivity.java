/*
 * Shows one of the user's coupons. actionStart puts the coupon id into the intent, loadViewLayout
 * reads it back, and processLogic sends it with the login token to the find-user-coupon endpoint.
 * The callback stores the reply's result in resultEntity and fills the item picture, name, price,
 * expiry, password, code image and a status overlay. The item row opens the matching gym item
 * detail only after that result has arrived, because its click handler reads resultEntity.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.activity.home.GymMerItemDetailActivity;
import com.c1.yqb.bean.FindUserCoupon;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.BitmapUtils;
import com.app.yqb.util.DateUtil;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡券的详情页
 */
public class CouponDetailActivity extends BaseActivity {


    /**
     * Intent extra key shared by actionStart and loadViewLayout; both use it, so the id written by
     * one is read by the other.
     */
    private static final String COUPON_GEN_ID = "couponGenId";
    private ImageView fgStatIv;
    private ImageView couponCodeIv;
    private TextView couponNameTv;
    private TextView priceTv;
    private TextView validEndDateTv;
    private TextView tvCouponPwd;
    private String couponGenId;
    private ImageView picIv;
    private LinearLayout itemLl;


    /**
     * Start CouponDetailActivity
     *
     * @param couponGenId 卡券id
     */
    public static void actionStart(Context context, String couponGenId) {
        Intent intent = new Intent(context, CouponDetailActivity.class);
        intent.putExtra(COUPON_GEN_ID, couponGenId);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.mine_activity_coupon_detail);
        setTitleTv("订单详情");
        // The id is read here, before processLogic sends it to the server.
        couponGenId = getIntent().getStringExtra(COUPON_GEN_ID);
    }

    @Override
    protected void findViewById() {
        itemLl = (LinearLayout) findViewById(R.id.mine_coupon_dental_item_ll);
        picIv = (ImageView) findViewById(R.id.mine_coupon_dental_pic_iv);
        couponNameTv = (TextView) findViewById(R.id.mine_coupon_dental_couponName_tv);
        priceTv = (TextView) findViewById(R.id.mine_coupon_dental_price_tv);
        validEndDateTv = (TextView) findViewById(R.id.mine_coupon_dental_validEndDate_tv);
        tvCouponPwd = (TextView) findViewById(R.id.tv_couponDental_couponPwd);
        couponCodeIv = (ImageView) findViewById(R.id.mine_coupon_dental_couponCode_iv);
        fgStatIv = (ImageView) findViewById(R.id.mine_coupon_dental_fgStat_iv);
        QRCodeFl = (LinearLayout) findViewById(R.id.mine_coupon_dental_couponCode_ll);


    }

    @Override
    protected void setListener() {
        itemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a reply has set resultEntity; it passes getMerId, an empty
                // string, getItemId and the raw "|"-joined picture string.
                if (resultEntity != null) {
                    GymMerItemDetailActivity.actionStart(mActivity, resultEntity.getMerId(), "", resultEntity.getItemId(), resultEntity.getItemPics());
                }
            }
        });
    }




    @Override
    protected void processLogic() {
        findUserCoupon(couponGenId);
    }

    /**
     * Written by the reply callback and read by the item click handler; it stays null until a
     * reply with a result arrives.
     */
    private FindUserCoupon.ResultEntity resultEntity;

    /**
     * Background holder of the code image; declared here but assigned in findViewById with the
     * other views.
     */
    private LinearLayout QRCodeFl;

    private void findUserCoupon(String couponGenId) {
        Map<String, String> params = new HashMap<>();
        //登陆信息
        params.put(getString(R.string.tokenId), MyAPP.getInstance()
                .getLoginUserInfo().getTokenId());

        //卡券id
        params.put(getString(R.string.find_user_coupon_couponGenId), couponGenId);
        //版本号
        params.put(getString(R.string.version), "1.0");

        // Views are filled only when the JSON parses and carries a result; otherwise every view
        // keeps what the layout gave it.
        getDataFromServer(getString(R.string.find_user_coupon), params,
                new DataCallback<String>() {
                    @Override
                    public void processData(String response, boolean isSuccess) {


                        FindUserCoupon findUserCoupon = JsonTools.jsonObj(response,
                                FindUserCoupon.class);

                        if (findUserCoupon != null) {
                            //结果
                            resultEntity = findUserCoupon.getResult();

                            if (resultEntity != null) {

                                String itemPicsUrl = resultEntity.getItemPics();
                                if (!TextUtils.isEmpty(itemPicsUrl)) {
                                    // itemPics may hold several "|"-separated URLs and only the
                                    // first is shown; for example "u1|u2" loads u1.
                                    String[] urls = itemPicsUrl.split("\\|");

                                    if (urls.length > 0) {
                                        GlideTool.loadImg(mActivity, urls[0], picIv);
                                    }
                                }

                                couponNameTv.setText(resultEntity.getCouponName());

                                // Builds the label as "价格 ", then the amount from
                                // AmountUtils.changeF2Y, then "元".
                                priceTv.setText("价格 " + AmountUtils.changeF2Y(resultEntity.getPurchasePrice()) + "元");

                                validEndDateTv.setText("有效期至" + DateUtil.formatTime3(resultEntity.getValidEndDate()));


                                tvCouponPwd.setText(resultEntity.getCouponPwd());

                                // The coupon code arrives as Base64 text, and the decoded bytes go
                                // through BitmapUtils.Bytes2Bitmap to give the bitmap shown as the
                                // code image.
                                byte[] result64 = Base64.decode(resultEntity.getCouponCode(), Base64.DEFAULT);

                                Bitmap bitmap = BitmapUtils.Bytes2Bitmap(result64);

                                couponCodeIv.setImageBitmap(bitmap);


                                //用户卡券状态：0：已使用，1：有效，2：过期
                                if ("0".equals(resultEntity.getUserCouponStat())) {

                                    // Status 0 shows the used overlay and grays the code
                                    // background; status 2 below does the same with the expired
                                    // overlay.
                                    fgStatIv.setImageResource(R.drawable.fg_used2);
                                    QRCodeFl.setBackgroundResource(R.drawable.mine_coupon_detail_codebg_gray);
                                } else if ("1".equals(resultEntity.getUserCouponStat())) {
                                    // A valid coupon clears the overlay with a transparent
                                    // drawable but keeps the layout's code background; a status
                                    // other than 0, 1 or 2 changes neither view.
                                    fgStatIv.setImageResource(R.drawable.transparent);
                                } else if ("2".equals(resultEntity.getUserCouponStat())) {
                                    fgStatIv.setImageResource(R.drawable.fg_expired2);
                                    QRCodeFl.setBackgroundResource(R.drawable.mine_coupon_detail_codebg_gray);
                                }

                            }
                        }
                    }


                });


    }
}
