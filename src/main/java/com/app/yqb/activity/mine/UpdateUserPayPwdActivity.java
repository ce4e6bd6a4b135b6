/*
 * Changes the pay password. The submit click checks the old entry and both new entries,
 * 3DES-encrypts old and new with the session pin key, and sends them with the token through
 * UpdateUserPayPwdNet. On result "0000" the session is marked with IsSetPayPwd "1", the session
 * object is saved again to the "yqb" preferences, and the screen closes. The forgot-password link
 * instead opens RetrievePayPwdActivity.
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
import com.c1.yqb.net.UpdateUserPayPwdNet;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.app.yqb.util.DESedeUtils;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.ToastUtils;

/**
 * 修改支付密码页面
 * 
 */
public class UpdateUserPayPwdActivity extends BaseActivity {

	private ImageView backBtn;
	private TextView forgetpwdTv;
	private Button okBtn;
	private EditText oldPayPwdEt;
	private EditText newPayPwdEt1;
	private EditText newPayPwdEt2;

	@Override
	protected void processLogic() {
		
		
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_update_user_pay_pwd);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("设置支付密码");
		forgetpwdTv = (TextView) findViewById(R.id.updateUserPayPwd_forgetpwd_tv);
		okBtn = (Button) findViewById(R.id.updateUserPayPwd_ok_btn);
		oldPayPwdEt = (EditText) findViewById(R.id.updateUserPayPwd_oldPayPwd);
		newPayPwdEt1 = (EditText) findViewById(R.id.updateUserPayPwd_newPayPwd1);
		newPayPwdEt2 = (EditText) findViewById(R.id.updateUserPayPwd_newPayPwd2);
	}

	@Override
	protected void setListener() {
		// All three views come from findViewById, which must run before this.
		backBtn.setOnClickListener(new MyListener());
		forgetpwdTv.setOnClickListener(new MyListener());
		okBtn.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:// 返回按钮
				finish();
				break;
				
			case R.id.updateUserPayPwd_ok_btn:// 提交按钮
				String oldPayPwd = oldPayPwdEt.getText().toString().trim();
				String newPayPwd1 = newPayPwdEt1.getText().toString().trim();
				String newPayPwd2 = newPayPwdEt2.getText().toString().trim();

				// Any blank entry yields the same toast, so the user is not told which field is
				// missing.
				if (TextUtils.isEmpty(oldPayPwd) || TextUtils.isEmpty(newPayPwd1) || TextUtils.isEmpty(newPayPwd2)) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// The match check comes before the length check. So "12345" against "123456"
				// reports a mismatch, while "12345" typed twice reports the length rule.
				if (!newPayPwd1.equals(newPayPwd2)) {
					Toast.makeText(context, "两次输入的密码不相同，请重新输入！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Exactly 6 characters are required, counted after trimming. This check places no
				// limit on which characters are used.
				if (newPayPwd1.length() != 6) {
					Toast.makeText(context, "请输入6位支付密码！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The old and new values are both encrypted with the same pin key taken from the
				// current session.
				String secretOldPwd = DESedeUtils.encrypt(oldPayPwd, MyAPP.getInstance().getLoginUserInfo().getPinKey());
				String secretNewPwd = DESedeUtils.encrypt(newPayPwd1, MyAPP.getInstance().getLoginUserInfo().getPinKey());

				new UpdateUserPayPwdNet(mActivity).updateUserPayPwd(MyAPP.getInstance().getLoginUserInfo().getTokenId(),
						secretOldPwd, secretNewPwd, new HttpDataCallback() {
							
							@Override
							public void successData(String resultString) {
								BaseInfo modifyInfo = JsonTools.jsonObj(resultString, BaseInfo.class);
								if (null!=modifyInfo && "0000".equals(modifyInfo.getResultCode())) {
									// Setting "1" here satisfies the check in UnBindActivity, so
									// after this the unbind screen no longer redirects to setup.
									MyAPP.getInstance().getLoginUserInfo().setIsSetPayPwd("1");
									SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(UpdateUserPayPwdActivity.this.context,
											"yqb");
									preferencesUtils.setObject("LOGININFOOBJECT", MyAPP.getInstance().getLoginUserInfo());
									Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
									finish();
								}
								// The entries are cleared after every parsed reply, including
								// failed ones.
								oldPayPwdEt.setText("");
								newPayPwdEt1.setText("");
								newPayPwdEt2.setText("");
							}
							
							@Override
							public void errorData(VolleyError error) {
								// Every network error shows the same fixed message, with no detail
								// taken from the error.
								ToastUtils.showToast(mActivity, "修改支付密码失败，请检查网络重试");
							}
						});
				break;
				
				
			case R.id.updateUserPayPwd_forgetpwd_tv:// 忘记密码按钮
				// This screen is not finished here, so it stays below the retrieval screen.
				Intent intent = new Intent(UpdateUserPayPwdActivity.this, RetrievePayPwdActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	}
	
}
