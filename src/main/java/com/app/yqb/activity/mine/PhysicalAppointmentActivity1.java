/*
 * This is the first step of booking a physical appointment, where the user picks a channel by
 * tapping one of three images. actionStart packs the merchant id, item id and coupon id into the
 * Intent, and processLogic reads them back into fields. Each image sets a fixed pair of
 * marriageStatus and gender codes. It then forwards these, with the three ids, to
 * PhysicalAppointmentActivity2.actionStart.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;

public class PhysicalAppointmentActivity1 extends BaseActivity {

    private String mMerId;
    private String mMerItemId;
    /**
     * These keys are shared by actionStart, which writes the extras, and processLogic, which reads
     * them, so they must stay the same in both places.
     */
    private static final String MER_ID = "merId";
    private static final String MER_ITEM_ID = "merItemId";
    private static final String COUPON_GEN_ID = "couponGenId";

    /**
     * Launching through this method ensures all three extras the screen reads are present, even if
     * null.
     */
    public static void actionStart(Context context, String merId, String merItemId, String couponGenId) {
        Intent intent = new Intent(context, PhysicalAppointmentActivity1.class);
        intent.putExtra(MER_ID, merId);
        intent.putExtra(MER_ITEM_ID, merItemId);
        intent.putExtra(COUPON_GEN_ID, couponGenId);
        context.startActivity(intent);
    }

    private String mCouponGenId;
    private ImageView ivMan;
    private ImageView ivWomanUnmarried;
    private ImageView ivWomanMarried;
    /**
     * Both codes are set just before forwarding, so they only hold the most recent choice.
     */
    private String marriageStatus;
    private String gender;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_physical_appointment1);
        setTitleTv("选择预约通道");
    }

    @Override
    protected void findViewById() {
        ivMan = (ImageView) findViewById(R.id.iv_physical_appointment1_man);
        ivWomanUnmarried = (ImageView) findViewById(R.id.iv_physical_appointment1_woman_unmarried);
        ivWomanMarried = (ImageView) findViewById(R.id.iv_physical_appointment1_woman_married);

    }

    @Override
    protected void setListener() {
        ivMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The man option sends marriageStatus "2" and gender "1". The unmarried-woman
                // option below sends the same marriageStatus with gender "2".
                marriageStatus = "2";
                gender = "1";
                PhysicalAppointmentActivity2.actionStart(mActivity, mMerId, mMerItemId, marriageStatus, mCouponGenId, gender);
            }
        });
        ivWomanUnmarried.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marriageStatus = "2";
                gender = "2";
                PhysicalAppointmentActivity2.actionStart(mActivity, mMerId, mMerItemId, marriageStatus, mCouponGenId, gender);
            }
        });
        ivWomanMarried.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this option sends marriageStatus "1", together with gender "2".
                marriageStatus = "1";
                gender = "2";
                PhysicalAppointmentActivity2.actionStart(mActivity, mMerId, mMerItemId, marriageStatus, mCouponGenId, gender);
            }
        });

    }

    @Override
    protected void processLogic() {
        // If the screen is started without actionStart, getStringExtra returns null for a missing
        // key, and those nulls are passed on to the next step.
        Intent intent = getIntent();
        mMerId = intent.getStringExtra(MER_ID);
        mMerItemId = intent.getStringExtra(MER_ITEM_ID);
        mCouponGenId = intent.getStringExtra(COUPON_GEN_ID);
    }



}
