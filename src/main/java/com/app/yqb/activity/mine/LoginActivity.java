/*
 * Logs the user in with a mobile number and password, then routes them onward. The login button
 * checks that both fields are filled, shows a progress dialog and sends the number, the Base64 MD5
 * of the password and the push client id through LoginNet. The callback parses the reply into
 * Login; on result code 0000 it opens MainActivity, points Constant.LOCK_KEY at this number's key
 * and, when no pattern is saved there and ISLOCK is not false, also opens LockSetupActivity before
 * finishing. The register and forgot-password buttons open their own screens and clear the
 * password field.
 */
package com.app.yqb.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.bean.Login;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.net.LoginNet;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.app.yqb.util.Constant;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.Md5Util;
import com.app.yqb.util.VolleyErrorHelper;
import com.igexin.sdk.PushManager;

/**
 * 类描述 : 登录页面
 */
public class LoginActivity extends BaseActivity {

	private String mobileStr;
	private String userPwd;

	private EditText login_name_edit;
	private EditText login_pwd_edit;
	private Button button;
	private Button registerBtn;
	private TextView forgetPwdBtn;
	private MyAPP myAPP;
	private Login login;
	private String cid;

	@Override
	protected void processLogic() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login);
		myAPP = MyAPP.getInstance();
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		// The client id is read once here, right after the push client is initialized, and sent
		// with each login request from this screen.
		cid = PushManager.getInstance().getClientid(getApplication());
	}

	@Override
	protected void findViewById() {

		login_name_edit = (EditText) findViewById(R.id.login_mobile_et);
		login_pwd_edit = (EditText) findViewById(R.id.login_pwd_et);
		button = (Button) findViewById(R.id.login_login_btn);
		registerBtn = (Button) findViewById(R.id.login_register_btn);
		forgetPwdBtn  = (TextView) findViewById(R.id.login_forgetpwd_tv);
		
		// Prefills the mobile field from the app-wide login info so a returning user only types
		// the password.
		login_name_edit.setText(myAPP.getLoginUserInfo().getMobile());

	}

	@Override
	protected void setListener() {
		button.setOnClickListener(new MyListener());
		registerBtn.setOnClickListener(new MyListener());
		forgetPwdBtn.setOnClickListener(new MyListener());
	}

	
	private class  MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击 登录 按钮
			case R.id.login_login_btn:
				mobileStr = login_name_edit.getText().toString().trim();
				userPwd = login_pwd_edit.getText().toString().trim();
				if (TextUtils.isEmpty(mobileStr)) {
					Toast.makeText(LoginActivity.this, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(userPwd)) {
					Toast.makeText(LoginActivity.this, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
				} else {
					DialogUtil.showProgressDialog(LoginActivity.this);	
				
					new LoginNet(mActivity).login(mobileStr,Md5Util.getBase64md5(userPwd), cid, new HttpDataCallback() {
						
						@Override
						public void successData(String json) {
							
							Login login = JsonTools.jsonObj(json, Login.class);
							if(login!=null){
								// Any other result code clears only the password; a null parse
								// result skips both branches and just closes the dialog below.
								if ("0000".equals(login.getResultCode())) {
									
									Intent intent = new Intent(LoginActivity.this,
											MainActivity.class);
									startActivity(intent);
									
									/**存储手势密码打开app*/
									Constant.LOCK_KEY="LOCK_KEY"+mobileStr;
									
									// Constant.LOCK_KEY was just set to "LOCK_KEY" plus the mobile
									// number, so each account reads its own pattern; e.g. number
									// 123 reads key LOCK_KEY123.
									SharedPreferences sp = getSharedPreferences("yqb", MODE_PRIVATE);
									String patternString = sp.getString(Constant.LOCK_KEY, null);
									
									// ISLOCK defaults to true, so a user with no stored flag is
									// sent to set a pattern; only a stored false skips the setup
									// screen.
									boolean isLock = sp.getBoolean("ISLOCK", true);
									
									if(patternString == null & isLock){
										// 还没有保存密码,则进入设置密码
										Intent intent2 = new Intent(LoginActivity.this, LockSetupActivity.class);
										// Reorder-to-front brings an existing LockSetupActivity
										// forward instead of stacking a second one on top of
										// MainActivity.
										intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										startActivity(intent2);
									}
									
									finish();
								}else{
									//清空输入框
									userPwd="";
									login_pwd_edit.setText("");
								} 
							}
							DialogUtil.closeProgressDialog();
						}
						
						@Override		
						public void errorData(VolleyError error) {
							// The progress dialog is closed before the error dialog, whose message
							// VolleyErrorHelper derives from the Volley error.
							DialogUtil.closeProgressDialog();
							DialogUtil.showInfoDialog(mActivity, VolleyErrorHelper.getMessage(error, mActivity));
							
						}
					});
				}
				break;
			// 点击 没账户，立即注册 按钮
			case R.id.login_register_btn:
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
				login_pwd_edit.setText("");
				// Registering replaces this screen, whereas the forgot-password branch keeps it on
				// the back stack to return to.
				finish();
				break;
				
			case R.id.login_forgetpwd_tv:
				intent=new Intent(LoginActivity.this,RetrieveLoginPwdActivity.class);
				startActivity(intent);
				login_pwd_edit.setText("");
				break;
			}
		}
		
	}
	
}
