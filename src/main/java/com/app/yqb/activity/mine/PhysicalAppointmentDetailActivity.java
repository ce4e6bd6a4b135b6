/*
 * Shows a read-only summary of one exam booking chosen by its subsId. actionStart passes the id as
 * an extra, and processLogic reads it and calls subsDetail, which asks the server for the booking
 * and fills the ten text views from the reply. There are no listeners, and if the reply fails the
 * checks the views keep their layout text.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.SubsDetail1_1;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约体检详情
 */
public class PhysicalAppointmentDetailActivity extends BaseActivity {

    private TextView tvDepName;//门店
    private TextView tvShowSubsTime;//体检时间
    private TextView tvName;//姓名
    private TextView tvGender;//姓别
    private TextView tvMarriageStatus;//婚姻
    private TextView tvBirth;//生日
    private TextView tvCertNo;//证件
    private TextView tvConName;//联系人
    private TextView tvConPhone;//联系电话
    private TextView tvAddressFull;//地址

    /**
     * Extra key shared by actionStart and processLogic; a missing extra leaves subsId null, and
     * that null is still put into the request.
     */
    private static final String SUBS_ID = "subsId";
    private String subsId;

    public static void actionStart(Context context, String subsId) {
        Intent intent = new Intent(context, PhysicalAppointmentDetailActivity.class);
        intent.putExtra(SUBS_ID, subsId);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_physical_appointment_detail);
        setTitleTv("预约详情");
    }

    @Override
    protected void findViewById() {
        tvDepName = (TextView) findViewById(R.id.tv_physical_appointment_detail_depName);
        tvShowSubsTime = (TextView) findViewById(R.id.tv_physical_appointment_detail_showSubsTime);
        tvName = (TextView) findViewById(R.id.tv_physical_appointment_detail_name);
        tvGender = (TextView) findViewById(R.id.tv_physical_appointment_detail_gender);
        tvMarriageStatus = (TextView) findViewById(R.id.tv_physical_appointment_detail_marriageStatus);
        tvBirth = (TextView) findViewById(R.id.tv_physical_appointment_detail_birth);
        tvCertNo = (TextView) findViewById(R.id.tv_physical_appointment_detail_certNo);
        tvConName = (TextView) findViewById(R.id.tv_physical_appointment_detail_conName);
        tvConPhone = (TextView) findViewById(R.id.tv_physical_appointment_detail_conPhone);
        tvAddressFull = (TextView) findViewById(R.id.tv_physical_appointment_detail_address);

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        subsId = getIntent().getStringExtra(SUBS_ID);

        subsDetail();
    }


    private void subsDetail() {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.subs_detail_subsId), subsId);
        // The detail request is sent with interface version "1.1".
        params.put(getString(R.string.version), "1.1");
        getDataFromServer(getString(R.string.subs_detail), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                SubsDetail1_1 subsDetail = JsonTools.jsonObj(response,
                        SubsDetail1_1.class);
                // The views are filled only when parsing succeeded, the code is "0000" and a
                // result object is present; otherwise nothing changes on screen.
                if (subsDetail != null && "0000".equals(subsDetail.getResultCode()) && subsDetail.getResult() != null) {
                    tvDepName.setText(subsDetail.getResult().getMerFullName());
                    tvShowSubsTime.setText(subsDetail.getResult().getAppoTime());
                    tvName.setText(subsDetail.getResult().getUserName());
                    // Gender "1" or "2" is shown as 男性 or 女性, and marriage status is shown only
                    // for "2"; any other value leaves both views unchanged.
                    if ("1".equals(subsDetail.getResult().getGender())) {
                        tvGender.setText("男性");
                    } else if ("2".equals(subsDetail.getResult().getGender())) {
                        tvGender.setText("女性");
                        if ("1".equals(subsDetail.getResult().getMarriageStatus())) {
                            tvMarriageStatus.setText("已婚");
                        } else if ("2".equals(subsDetail.getResult()
                                .getMarriageStatus())) {
                            tvMarriageStatus.setText("未婚");
                        }

                    }
                    // Birth date and certificate number are shown exactly as the server returns
                    // them, with no date formatting or masking here.
                    tvBirth.setText(subsDetail.getResult().getBirth());
                    tvCertNo.setText(subsDetail.getResult().getCertNo());
                    // The contact name, phone and address come from the reply's express receiver,
                    // mobile and address fields.
                    tvConName.setText(subsDetail.getResult().getExpressReceiver());
                    tvConPhone.setText(subsDetail.getResult().getExpressMobile());
                    tvAddressFull.setText(subsDetail.getResult().getExpressAddress());

                }
            }
        });
    }

}
