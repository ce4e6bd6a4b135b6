/*
 * Shows the details of one physical-exam appointment. The screen is started with an appointment id
 * in its intent, and processLogic reads that id back and requests the appointment detail from the
 * server using the logged-in user's token. The response is parsed into SubsDetail. The appointment
 * date and department name are written into their text views only when the result code is "0000".
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.SubsDetail;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

public class AppointmentDetailPhysicalActivity extends BaseActivity {
	
	// tv
	private TextView tvAappoTime; // 预约日期
	private TextView tvDepName; // 预约套餐
	private TextView tvName; // 用户姓名
	private TextView tvMarriageStatus; // 婚姻
	private TextView tvAge; // 年龄
	private TextView tvCertNo; // 身份证号
	private TextView tvExpressReceiver; // 邮寄姓名
	private TextView tvExpressMobile; // 邮寄电话
	private TextView tvExpressAddress; // 邮寄地址
	
	// intent key
	private static final String SUBS_ID = "subsId";
	
	// data
	private String subsId;

	/**
	 * Puts the id under SUBS_ID, the same key processLogic reads, so that key is the only link
	 * between the caller and this screen.
	 */
	public static void actionStart(Context context, String subsId) {
		Intent intent = new Intent(context, AppointmentDetailPhysicalActivity.class);
		intent.putExtra(SUBS_ID, subsId);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.mine_appointment_detail_physical);
		setTitleTv("预约详情");
	}

	@Override
	protected void findViewById() {
		// tv
		tvAappoTime = (TextView) findViewById(R.id.tv_appointment_detail_physical_appoTime);
		tvDepName = (TextView) findViewById(R.id.tv_appointment_detail_physical_depName);
		tvName = (TextView) findViewById(R.id.tv_appointment_detail_physical_name);
		tvMarriageStatus = (TextView) findViewById(R.id.tv_appointment_detail_physical_marriageStatus);
		tvAge = (TextView) findViewById(R.id.tv_appointment_detail_physical_age);
		tvCertNo = (TextView) findViewById(R.id.tv_appointment_detail_physical_certNo);
		tvExpressReceiver = (TextView) findViewById(R.id.tv_appointment_detail_physical_expressReceiver);
		tvExpressMobile = (TextView) findViewById(R.id.tv_appointment_detail_physical_expressMobile);
		tvExpressAddress = (TextView) findViewById(R.id.tv_appointment_detail_physical_expressAddress);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		// The id comes from actionStart; if the screen is started any other way, subsId is null
		// and goes into the request as a null value, which HashMap accepts.
		subsId = getIntent().getStringExtra(SUBS_ID);
		subsDetail();
	}
	
	// 预约详情
	private void subsDetail() {
		// Keys come from string resources, and the values are the session token, the appointment
		// id and a fixed "1.1" version string. Changing a resource key changes the wire name of
		// the parameter.
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId),
				MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.subs_detail_subsId), subsId);
		params.put(getString(R.string.version), "1.1");
		getDataFromServer(getString(R.string.subs_detail), params,
				new DataCallback<String>() {
					@Override
					public void processData(String response, boolean isSuccess) {
						SubsDetail subsDetail = JsonTools.jsonObj(response,
								SubsDetail.class);
						// If parsing returns null or the code is anything other than "0000", the
						// callback does nothing, no message is shown and the views keep their
						// layout text.
						if (subsDetail != null
								&& "0000".equals(subsDetail.getResultCode())) {
							tvAappoTime.setText(subsDetail.getSubsDetail().getAppoTime());
							tvDepName.setText(subsDetail.getSubsDetail().getDepName());
						}
					}
				});
	}
}
