/*
 * Recovers a forgotten login password by checking a typed mobile number and verifying an SMS code.
 * Tapping the SMS button runs validMobile, which asks the server whether the number is registered
 * and, only if it is, calls sendSmsCode; a 60-second countdown starts on the button at once.
 * Tapping OK checks the inputs locally, then posts the number and code to the SMS verify endpoint.
 * The validMobile field, filled by the earlier existence check, decides which reset screen opens
 * after a successful verify.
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
import com.c1.yqb.bean.ValidMobile;
import com.c1.yqb.net.SendSmsCodeNet;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证手机号并修改登录密码
 */
public class RetrieveLoginPwdActivity extends BaseActivity{
	
	private ImageView backBtn;//返回按钮
	private EditText mobileEt;
	private EditText smsEt;//短信验证码
	
	/**
	 * Overwritten from the trimmed input on each SMS or OK tap, then read by the requests those
	 * taps start.
	 */
	private String mobileStr;//手机号
	private String smsStr;//短信
	
	/**
	 * Stays null until an existence check response parses, so pressing OK before any SMS request
	 * leaves no screen to route to.
	 */
	private ValidMobile validMobile;//手机号验证是否存在是否有效
	
	private Button smsBtn;//短信验证码
	private Button okBtn;//确定
	
	

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_retrieveloginpwd);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("找回登录密码");
		
		mobileEt = (EditText) findViewById(R.id.retrievepwd_mobile_et);
		smsEt = (EditText) findViewById(R.id.retrievepwd_sms_et);
		smsBtn = (Button) findViewById(R.id.retrievepwd_sms_btn);
		okBtn = (Button) findViewById(R.id.retrievepwd_ok_btn);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		smsBtn.setOnClickListener(new MyListener());
		okBtn.setOnClickListener(new MyListener());
	}
	
	@Override
	protected void processLogic() {
		
	}
	
	/**
	 * 验证是否存在
	 */
	private void validMobile() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.valid_mobile_mobile), mobileStr);
		getDataFromServer(getString(R.string.valid_mobile), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				validMobile = JsonTools.jsonObj(response, ValidMobile.class);
				if (validMobile == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else {
					// "0000" is the only result code treated as success; any other code shows the
					// server's description instead.
					if ("0000".equals(validMobile.getResultCode())) {
						// The SMS is only sent when isExist is "1", so unregistered numbers get a
						// toast and no code.
						if ("1".equals(validMobile.getIsExist())) {
							sendSmsCode();
						} else {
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
		ss.sendSmsCode(mobileStr, new HttpDataCallback() {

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
			case R.id.retrievepwd_sms_btn://获取短信验证码
				mobileStr = mobileEt.getText().toString().trim();
				if(CommonUtil.isValidMobiNumber(mobileStr)){
					validMobile();
					// The countdown starts together with the request, before the server answers,
					// so it runs even when the number turns out not to exist.
					countDownButtonStart(smsBtn,60 * 1000,1000);
				}else {
					Toast.makeText(RetrieveLoginPwdActivity.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.retrievepwd_ok_btn://确定
				mobileStr = mobileEt.getText().toString().trim();
				smsStr = smsEt.getText().toString().trim();
				// The checks run in order and stop at the first failure: empty number, bad number
				// format, then empty code.
				if (TextUtils.isEmpty(mobileStr)){
					Toast.makeText(RetrieveLoginPwdActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!CommonUtil.isValidMobiNumber(mobileStr)) {
					Toast.makeText(RetrieveLoginPwdActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (TextUtils.isEmpty(smsStr)){
					Toast.makeText(RetrieveLoginPwdActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Map<String, String> params = new HashMap<String, String>();
				params.put(getString(R.string.sms_verify_userMobile), mobileStr);
				params.put(getString(R.string.sms_verify_smsCode), smsStr);
				getDataFromServer(getString(R.string.sms_verify), params, new DataCallback<String>() {

					@Override
					public void processData(String response, boolean isSuccess) {
						BaseInfo bi = JsonTools.jsonObj(response, BaseInfo.class);
						if (bi == null) {
							CommonUtil.showParserFailDialog(mActivity);
						} else {
							if ("0000".equals(bi.getResultCode())) {
								// isValid "0" opens ResetUserLoginPwd and "1" opens
								// RetrieveLoginPwd2Activity, each with the mobile as an extra; any
								// other value, or a null validMobile, opens neither, but finish()
								// below still closes this screen.
								if(validMobile!=null&&"0".equals(validMobile.getIsValid())){
									Intent intent = new Intent(RetrieveLoginPwdActivity.this, ResetUserLoginPwd.class);
									intent.putExtra("mobile", mobileStr);
									startActivity(intent);
								}else if(validMobile!=null&&"1".equals(validMobile.getIsValid())){
									Intent intent = new Intent(RetrieveLoginPwdActivity.this, RetrieveLoginPwd2Activity.class);
									intent.putExtra("mobile", mobileStr);
									startActivity(intent);
								}
								finish();
							}else {
								Toast.makeText(mActivity, bi.getResultDesc()+"", Toast.LENGTH_SHORT).show();
							}
							// Runs after every parsed response, success or not, so a rejected code
							// must be typed again.
							smsEt.setText("");
						}
					}
				});
				break;
			}
		}
		
	}

}
