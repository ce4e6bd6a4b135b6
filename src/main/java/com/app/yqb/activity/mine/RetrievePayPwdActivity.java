/*
 * Recovers the payment password of the logged-in user, whose mobile comes from the stored login
 * info instead of user input. The SMS button checks that stored number's format, asks the server
 * whether it exists and, only if it does, sends a code, while a 60-second countdown starts on the
 * button. OK requires a non-empty ID number and code, then chains two requests: RetrievePayPwd
 * verifies the ID number with the session token, and only on success SmsVerify checks the code.
 * The reset screen opens only after both pass, and the fields read by these requests are captured
 * at tap time.
 */
package com.app.yqb.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.ValidMobile;
import com.c1.yqb.net.SendSmsCodeNet;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回支付密码
 */
public class RetrievePayPwdActivity extends BaseActivity{
	
	private ImageView backBtn;//返回按钮
	private TextView mobileTv;//手机号
	private EditText smsEt;//短信验证码
	private EditText inputET;//身份证号
	/**
	 * Trimmed ID number captured when OK is tapped and sent by RetrievePayPwd.
	 */
	private String validInfo;//身份证号
	/**
	 * Captured at the same tap but read only later by SmsVerify, after the ID check response
	 * arrives.
	 */
	private String smsStr;//短信验证码
	private Button smsBtn;//短信验证码
	private Button okBtn;//确定
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_retrievepaymentpwd);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("找回支付密码");
		
		mobileTv = (TextView) findViewById(R.id.retrievepaymentpwd_mobile);
		inputET = (EditText) findViewById(R.id.retrievepaymentpwd_input2);
		okBtn = (Button) findViewById(R.id.retrievepaymentpwd_ok_btn);
		smsEt = (EditText) findViewById(R.id.retrievepaymentpwd_sms_et);
		smsBtn = (Button) findViewById(R.id.retrievepaymentpwd_sms_btn);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		okBtn.setOnClickListener(new MyListener());
		smsBtn.setOnClickListener(new MyListener());
	}
	
	@Override
	protected void processLogic() {
		// Shows the mobile from the login info; every request on this screen uses that same stored
		// number.
		mobileTv.setText(MyAPP.getInstance().getLoginUserInfo().getMobile());
	}
	
	/**
	 * 验证身份证
	 */
	private void RetrievePayPwd() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.user_valid_validInfo), validInfo);
		getDataFromServer(getString(R.string.user_valid), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				BaseInfo bi = JsonTools.jsonObj(response, BaseInfo.class);
				if (bi == null) {
					CommonUtil.showParserFailDialog(mActivity);
					// The progress dialog is closed here only on a parse failure; other branches
					// leave it alone.
					closeProgressDialog();
				} else {
					// A "0035" code or the token-invalid description shows the single sign-on
					// dialog; since that code is not "0000", the result-description toast below
					// also shows.
					if ("0035".equals(bi.getResultCode()) || "token无效".equals(bi.getResultDesc())) {
						DialogUtil.showSingleSignOnDialog(RetrievePayPwdActivity.this);
					}
					// The SMS check runs only after the ID check succeeds, so a wrong ID number
					// never reaches SmsVerify.
					if ("0000".equals(bi.getResultCode())) {
						SmsVerify();
					} else {
						Toast.makeText(context, bi.getResultDesc()+"", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * 验证短信
	 */
	private void SmsVerify() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.sms_verify_userMobile), MyAPP.getInstance().getLoginUserInfo().getMobile());
		params.put(getString(R.string.sms_verify_smsCode), smsStr);
		getDataFromServer(getString(R.string.sms_verify),params,new DataCallback<String>() {

			@Override
			public void processData(String response,boolean isSuccess) {
				BaseInfo bi = JsonTools.jsonObj(response, BaseInfo.class);
				if (bi == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else {
					// On success the reset screen opens without extras and this screen closes.
					if ("0000".equals(bi.getResultCode())) {
						Intent intent = new Intent(RetrievePayPwdActivity.this, ResetUserPayPwdActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(RetrievePayPwdActivity.this, bi.getResultDesc()+"", Toast.LENGTH_SHORT).show();
					}
					// Both fields are cleared after any parsed response, so a failed code means
					// re-entering the ID number as well.
					inputET.setText("");
					smsEt.setText("");
				}
			}
		});
	}
	
	/**
	 * 验证是否存在
	 */
	private void validMobile() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.valid_mobile_mobile), MyAPP.getInstance().getLoginUserInfo().getMobile());
		getDataFromServer(getString(R.string.valid_mobile), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				// Kept local, unlike the login recovery screen: only isExist is consulted here,
				// and isValid is not used for routing.
				ValidMobile validMobile = JsonTools.jsonObj(response, ValidMobile.class);
				if (validMobile == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else {
					if ("0000".equals(validMobile.getResultCode())) {
						if ("1".equals(validMobile.getIsExist())) {
							sendSmsCode();
						}else {
							Toast.makeText(mActivity, "手机号不存在", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, validMobile.getResultDesc()+"", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * 发送短信验证码
	 */
	private void sendSmsCode() {
		SendSmsCodeNet ss = new SendSmsCodeNet(mActivity);
		ss.sendSmsCode(MyAPP.getInstance().getLoginUserInfo().getMobile(), new HttpDataCallback() {

			@Override
			public void errorData(VolleyError error) {
			}

			@Override
			public void successData(String responseData) {
			}
		});
	}
	
	/**
	 * 监听
	 */
	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn://返回
				finish();
				break;
			case R.id.retrievepaymentpwd_sms_btn://获取短信验证码
				// Validates the stored login mobile, not a typed one, before requesting the code.
				if(CommonUtil.isValidMobiNumber(MyAPP.getInstance().getLoginUserInfo().getMobile())){
					validMobile();
					countDownButtonStart(smsBtn,60 * 1000,1000);
				}else {
					Toast.makeText(RetrievePayPwdActivity.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.retrievepaymentpwd_ok_btn://确定
				validInfo = inputET.getText().toString().trim();
				smsStr = smsEt.getText().toString().trim();
				// Only emptiness is checked locally for the ID number and the code; the first
				// empty field stops the tap with a toast.
				if (TextUtils.isEmpty(validInfo)){
					Toast.makeText(RetrievePayPwdActivity.this, "身份证不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (TextUtils.isEmpty(smsStr)){
					Toast.makeText(RetrievePayPwdActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				RetrievePayPwd();
				break;
			}
		}
		
	}

}
