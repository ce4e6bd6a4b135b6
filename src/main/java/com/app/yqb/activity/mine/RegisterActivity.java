/*
 * Registers a new account from a mobile number, an SMS code and a password typed twice, then logs
 * straight in with the same details. Clicks go through MyListener. The send-SMS button checks the
 * number, requests a code and starts a 60-second countdown. The register button checks all four
 * fields in order and then calls register(). register() and login() both read the mobileStr and
 * pwd fields set by the click handler, and login() is only reached from a "0000" registration
 * reply. A successful login sets Constant.LOCK_KEY and opens Bind1Activity, while the login button
 * returns to LoginActivity instead.
 */
package com.app.yqb.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.Login;
import com.c1.yqb.bean.Register;
import com.c1.yqb.net.LoginNet;
import com.c1.yqb.net.RegisterNet;
import com.c1.yqb.net.SendSmsCodeNet;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.Constant;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.Md5Util;
import com.app.yqb.util.ToastUtils;
import com.app.yqb.util.VolleyErrorHelper;
import com.igexin.sdk.PushManager;

public class RegisterActivity extends BaseActivity {

	private Button loginBtn, registerBtn,sendSMSBtn;
	private EditText login_mobile_edit, login_pwd_edit,login_pwd2_edit,sms_edit;
	private Register register;
	/**
	 * These are filled by the click handler and read later inside the network callbacks; cid is
	 * the push client id that login() sends.
	 */
	private String pwd,cid,mobileStr,sms;


	@Override
	protected void processLogic() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_register);
		// The push client id is fetched once, with the layout, so login() can send it with the
		// credentials.
		cid = PushManager.getInstance().getClientid(getApplication());
	}

	@Override
	protected void findViewById() {
		loginBtn = (Button) findViewById(R.id.register_login_btn);
		registerBtn = (Button) findViewById(R.id.register_register_btn);
		sendSMSBtn = (Button) findViewById(R.id.register_send_sms);
		login_mobile_edit = (EditText) findViewById(R.id.register_mobile_et);
		sms_edit = (EditText) findViewById(R.id.register_sms_et);
		login_pwd_edit = (EditText) findViewById(R.id.register_pwd_et);
		login_pwd2_edit = (EditText) findViewById(R.id.register_pwd_again_et);
	}

	@Override
	protected void setListener() {
		loginBtn.setOnClickListener(new MyListener());
		registerBtn.setOnClickListener(new MyListener());
		sendSMSBtn.setOnClickListener(new MyListener());
	}

	/**
	 * One click handler is shared by the three buttons and picks its action by view id.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_send_sms:
				mobileStr = login_mobile_edit.getText().toString().trim();
				if(!CommonUtil.isValidMobiNumber(mobileStr)){
					Toast.makeText(RegisterActivity.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
				}else{
					sendSmsCode();
					// The countdown gets a 60000 ms span and a 1000 ms step, which is sixty
					// one-second steps. It starts as soon as the request is issued, without
					// waiting for the reply.
					countDownButtonStart(sendSMSBtn, 60000, 1000);
				}
				break;
			case R.id.register_register_btn:
				mobileStr = login_mobile_edit.getText().toString().trim();
				sms = sms_edit.getText().toString().trim();
				pwd = login_pwd_edit.getText().toString().trim();
				String pwd2 = login_pwd2_edit.getText().toString().trim();
				// The checks run in a fixed order and only the first failure is shown. For
				// example, a valid number with a 5-digit code stops at the code-length check and
				// never reaches the password checks.
				if (TextUtils.isEmpty(mobileStr)) {
					Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if(!CommonUtil.isValidMobiNumber(mobileStr)){
					Toast.makeText(RegisterActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(sms)){
					Toast.makeText(RegisterActivity.this.context, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}else if(sms.length()!=6){
					Toast.makeText(RegisterActivity.this.context, "验证码格式不正确", Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(pwd2)) {
					Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(pwd.length()<6){
					Toast.makeText(RegisterActivity.this.context, "密码位数不能小于6位", Toast.LENGTH_SHORT).show();
				}else if(!pwd.equals(pwd2)){
					Toast.makeText(RegisterActivity.this, "两次密码不同", Toast.LENGTH_SHORT).show();
				} else {
					register();
				}
				break;
			case R.id.register_login_btn:
				Intent intent = new Intent(RegisterActivity.this,
						LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Sends the mobile number, the Md5Util Base64 digest of the trimmed password, and the SMS
	 * code.
	 */
	private void register() {
		new RegisterNet(mActivity).register(mobileStr, Md5Util.getBase64md5(pwd),sms, new HttpDataCallback() {

					@Override
					public void successData(String data) {
						register = JsonTools.jsonObj(data, Register.class);
						// Only resultCode "0000" shows the success toast and triggers the
						// automatic login. Any other code, or a reply that fails to parse, shows
						// nothing to the user.
						if (register != null
								&& "0000".equals(register.getResultCode())) {
							Toast.makeText(RegisterActivity.this, "注册成功",
									Toast.LENGTH_SHORT).show();
							login();
						}
						// The inputs are cleared on every successful HTTP reply, whatever the
						// result code. The mobileStr and pwd fields keep their values for login().
						login_mobile_edit.setText("");
						sms_edit.setText("");
						login_pwd_edit.setText("");
						login_pwd2_edit.setText("");
					}

					@Override
					public void errorData(VolleyError error) {
						// Transport errors appear in a dialog, using the text VolleyErrorHelper
						// builds from the error.
						DialogUtil.showInfoDialog(mActivity,
								VolleyErrorHelper.getMessage(error, mActivity));
					}
				});
	}

	private void sendSmsCode(){
		new SendSmsCodeNet(mActivity).sendSmsCode(mobileStr, new HttpDataCallback() {
			
			@Override
			public void successData(String data) {
				
			}
			
			@Override
			public void errorData(VolleyError error) {
				
			}
		});
	}
	
	/**
	 * Logs in with the mobile number just registered, the same hashed password and the push client
	 * id.
	 */
	private void login() {
		new LoginNet(mActivity).login(mobileStr, Md5Util.getBase64md5(pwd), cid,
				new HttpDataCallback() {

					@Override
					public void successData(String data) {
						Login login = JsonTools.jsonObj(data, Login.class);
						if (login != null
								&& "0000".equals(login.getResultCode())) {
							// The lock key is built per user; for example, mobile 13800000000
							// gives "LOCK_KEY13800000000".
							Constant.LOCK_KEY = "LOCK_KEY" + mobileStr;
							Intent intent = new Intent(RegisterActivity.this, Bind1Activity.class);
							startActivity(intent);
							finish();
						}
					}

					@Override
					public void errorData(VolleyError error) {
						// Only transport failures report a login failure. A parsed reply other
						// than "0000" leaves the user on this screen with no message.
						ToastUtils.showToast(mActivity, "登录失败");
					}
				});
	}
}
