/*
 * Changes the login password. The submit click checks the three fields, turns the old and new
 * passwords into digests with Md5Util.getBase64md5, and passes them with the session token to
 * UpdateUserLoginPwdNet. The success callback closes the screen on result code "0000". A network
 * error instead shows a dialog with the text that VolleyErrorHelper derives from the error.
 */
package com.app.yqb.activity.mine;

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
import com.c1.yqb.net.UpdateUserLoginPwdNet;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.Md5Util;
import com.app.yqb.util.VolleyErrorHelper;

/** 此类是修改登录密码页面 */
public class UpdateUserLoginPwdActivity extends BaseActivity {
	private ImageView backImg;
	private Button okBtn;
	private EditText oldPwdEt;
	private EditText newPwdEt1;
	private EditText newPwdEt2;

	@Override
	protected void processLogic() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_update_user_pwd);
	}

	@Override
	protected void findViewById() {
		backImg = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("修改登录密码");
		okBtn = (Button) findViewById(R.id.modifypwd_ok_btn);
		oldPwdEt = (EditText) findViewById(R.id.modifypwd_oldpwd);
		newPwdEt1 = (EditText) findViewById(R.id.modifypwd_newpwd1);
		newPwdEt2 = (EditText) findViewById(R.id.modifypwd_newpwd2);
	}

	@Override
	protected void setListener() {
		backImg.setOnClickListener(new MyListener());
		okBtn.setOnClickListener(new MyListener());
	}
	
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:// 返回按钮
				finish();
				break;
			case R.id.modifypwd_ok_btn:// 提交按钮
				
				final String oldpwd = oldPwdEt.getText().toString().trim();
				String newpwd1 = newPwdEt1.getText().toString().trim();
				String newpwd2 = newPwdEt2.getText().toString().trim();
				
				// Checks run in order and stop at the first failure, so each click shows at most
				// one toast. For example, "abc" typed in both new fields passes the empty checks
				// and then fails the length check before equality is tested.
				if(TextUtils.isEmpty(oldpwd)){
					Toast.makeText(context, "请输入原密码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (TextUtils.isEmpty(newpwd1)) {
					Toast.makeText(context, "新密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(newpwd2)) {
					Toast.makeText(context, "新密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the first new password is measured. The next check demands an exact match,
				// so any input that gets past both has a second entry of at least 6 characters as
				// well, counted after trimming.
				if (newpwd1.length() < 6) {
					Toast.makeText(context, "密码位数不能小于6位", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!newpwd1.equals(newpwd2)) {
					Toast.makeText(context, "两次新密码不同", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Only the Base64 MD5 digests of the old and new passwords are passed on, not the
				// typed text.
				new UpdateUserLoginPwdNet(mActivity).updateUserLoginPwd(MyAPP.getInstance().getLoginUserInfo().getTokenId(), Md5Util.getBase64md5(oldpwd), Md5Util.getBase64md5(newpwd1), new HttpDataCallback() {
					
					@Override
					public void successData(String result) {
						BaseInfo baseInfo = JsonTools.jsonObj(result,BaseInfo.class);
						
						// A reply that fails to parse, or any code other than "0000", shows no
						// message. The only effect is the clearing of the fields below.
						if (null!=baseInfo && "0000".equals(baseInfo.getResultCode())) {
							Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
							finish();
						} 
						// The fields are cleared after every parsed reply, success or not, so a
						// failed attempt has to be typed again in full.
						oldPwdEt.setText("");
						newPwdEt1.setText("");
						newPwdEt2.setText("");
					}
					
					@Override
					public void errorData(VolleyError error) {
						DialogUtil.showInfoDialog(mActivity, VolleyErrorHelper.getMessage(error, mActivity));
					}
					
				});
				break;
			default:
				break;
			}
		}

	}
	
}
