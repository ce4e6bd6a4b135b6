/*
 * Sets a new login password for the mobile number passed in the "mobile" intent extra;
 * RetrieveLoginPwd2Activity opens this screen once its ID check passes. The OK button checks the
 * two entries, then posts the user type, the mobile number and the hashed password through the
 * base class's getDataFromServer. The callback closes the screen on a "0000" result code and
 * otherwise shows the server's description.
 */
package com.app.yqb.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

public class ResetUserLoginPwd extends BaseActivity {

	private ImageView backBtn;
	private TextView pwd1Tv, pwd2Tv;
	private Button okBtn;
	/**
	 * Read from the intent in processLogic. If the extra is missing it is null, and that null goes
	 * into the request map as the mobile value.
	 */
	private String mobileStr;
	
	@Override
	protected void processLogic() {
		mobileStr = this.getIntent().getStringExtra("mobile");
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_loginpwd_set);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		TextView titleTV = (TextView) findViewById(R.id.title_textview);
		titleTV.setText("设置登录密码");
		pwd1Tv = (TextView) findViewById(R.id.loginpwdSet_pwd1);
		pwd2Tv = (TextView) findViewById(R.id.loginpwdSet_pwd2);
		okBtn = (Button) findViewById(R.id.loginpwd_set_ok_btn);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		okBtn.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:
				ResetUserLoginPwd.this.finish();
				break;
			case R.id.loginpwd_set_ok_btn:
				String pwd1 = pwd1Tv.getText().toString().trim();
				String pwd2 = pwd2Tv.getText().toString().trim();
				// The checks run in order: both fields non-empty, at least 6 characters in the
				// first entry, then the two entries equal. Only the first failure is shown.
				if (TextUtils.isEmpty(pwd1)) {
					Toast.makeText(ResetUserLoginPwd.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(pwd2)) {
					Toast.makeText(ResetUserLoginPwd.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if(pwd1.length()<6){
					Toast.makeText(ResetUserLoginPwd.this, "密码不能小于6位",
							Toast.LENGTH_SHORT).show();
				}else if (!pwd1.equals(pwd2)) {
					Toast.makeText(ResetUserLoginPwd.this, "两次密码不同",
							Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> params = new HashMap<String, String>();
					// The parameter names and the endpoint both come from string resources, so the
					// keys sent to the server are defined there rather than in this class.
					params.put(getString(R.string.reset_user_login_pwd_userType), "05");
					params.put(getString(R.string.reset_user_login_pwd_userMobile), mobileStr);
					// 将登录密码加密传值;
					params.put(getString(R.string.reset_user_login_pwd_userLoginPwd), Md5Util.getBase64md5(pwd1));
					getDataFromServer(
							getString(R.string.reset_user_login_pwd),
							params,
							new DataCallback<String>() {
								@Override
								public void processData(String response,
										boolean isSuccess) {
									BaseInfo baseInfo = JsonTools.jsonObj(
											response, BaseInfo.class);
									// A null parse result means the reply was not understood, so
									// the parser-failure dialog is shown instead of either toast.
									if (baseInfo == null) {
										CommonUtil.showParserFailDialog(mActivity);
									} else {
										if ("0000".equals(baseInfo.getResultCode())) {
											Toast.makeText(
													ResetUserLoginPwd.this,
													"密码重置成功", Toast.LENGTH_SHORT)
													.show();
											ResetUserLoginPwd.this.finish();
										} else {
											Toast.makeText(
													ResetUserLoginPwd.this,
													""+baseInfo.getResultDesc(),
													Toast.LENGTH_SHORT).show();
										}
										// Both fields are cleared after any parsed reply, so a
										// rejected attempt has to be typed again.
										pwd1Tv.setText("");
										pwd2Tv.setText("");
									}
								}
							});
				}
				break;
			default:
				break;
			}
		}

	}

}
