/*
 * Resets the payment password of the logged-in user. The OK handler reads both entries, clears the
 * fields at once, and requires them to be non-empty, equal and exactly 6 characters before
 * SetUserPayPwd runs. SetUserPayPwd sends the session tokenId and the password encrypted by
 * DESedeUtils under the user's pin key, both taken from MyAPP's login info. On a "0000" reply the
 * in-memory user is marked as having a payment password and saved to shared preferences before the
 * screen closes.
 */
package com.app.yqb.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DESedeUtils;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetUserPayPwdActivity extends BaseActivity {

	private ImageView backBtn;
	private Button okBtn;
	private EditText pwdEt1,pwdEt2;
	/**
	 * Set by the click handler and read by SetUserPayPwd, so it must be assigned before that call.
	 */
	private String pwd1;
	
	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_set_user_pay_pwd);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		TextView titleTV = (TextView) findViewById(R.id.title_textview);
		titleTV.setText("重置支付密码");
		okBtn = (Button) findViewById(R.id.setUserPayPwd_ok_btn);
		pwdEt1 = (EditText) findViewById(R.id.setUserPayPwd_pwdEt1);
		pwdEt2 = (EditText) findViewById(R.id.setUserPayPwd_pwdEt2);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		okBtn.setOnClickListener(new MyListener());
	}
	
	private void SetUserPayPwd() {
		Map<String, String> params = new HashMap<String, String>();

		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		// The plain password never goes into the map; only the DESede result produced with the
		// user's pin key is sent.
		String secretPwd = DESedeUtils.encrypt(pwd1, MyAPP.getInstance().getLoginUserInfo().getPinKey());
		params.put(getString(R.string.reset_user_pay_pwd_userPayPwd), secretPwd);
		getDataFromServer(getString(R.string.reset_user_pay_pwd), params,
				new DataCallback<String>() {
					@Override
					public void processData(String response, boolean isSuccess) {
						BaseInfo userPayPwd = JsonTools.jsonObj(response, BaseInfo.class);
						if (userPayPwd == null) {
							CommonUtil.showParserFailDialog(mActivity);
						} else {
							// Either a "0035" code or the description "token无效" opens the single
							// sign-on dialog. This check is separate from the success test below,
							// so such a reply also reaches the else branch and toasts its
							// description.
							if ("0035".equals(userPayPwd.getResultCode()) || "token无效".equals(userPayPwd.getResultDesc())) {
								DialogUtil.showSingleSignOnDialog(ResetUserPayPwdActivity.this);
							}
							if ("0000".equals(userPayPwd.getResultCode())) {
								Toast.makeText(context, "支付密码设置成功",Toast.LENGTH_LONG).show();
								// Updates the cached user to match the server; "1" marks the
								// payment password as set.
								MyAPP.getInstance().getLoginUserInfo().setIsSetPayPwd("1");
								// 更新User对象
								SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(context, "yqb");
								preferencesUtils.setObject("LOGININFOOBJECT", MyAPP.getInstance().getLoginUserInfo());
								ResetUserPayPwdActivity.this.finish();
							} else {
								Toast.makeText(context, "" + userPayPwd.getResultDesc(), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}
	
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:
				ResetUserPayPwdActivity.this.finish();
				break;
			case R.id.setUserPayPwd_ok_btn:
				pwd1 = pwdEt1.getText().toString().trim();
				String pwd2 = pwdEt2.getText().toString().trim();
				// Both fields are cleared before validation, so any rejected input has to be typed
				// again.
				pwdEt1.setText("");
				pwdEt2.setText("");
				if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
					Toast.makeText(context, "密码不能为空",Toast.LENGTH_SHORT).show();
				} else if (!pwd1.equals(pwd2)) {
					Toast.makeText(context, "两次输入的密码不相同，请重新输入！", Toast.LENGTH_SHORT).show();
				} else if (pwd1.length() != 6) {
					Toast.makeText(context, "请输入6位支付密码！", Toast.LENGTH_SHORT).show();
				} else {
					SetUserPayPwd();
				}
				break;
			default:
				break;
			}
		}

	}

}
