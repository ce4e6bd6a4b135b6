/*
 * Lets a logged-in user unbind an account whose id arrives in the launching intent under
 * "KEY_ACCID". Loading the layout first checks that a pay password is set. If none is set, it
 * sends the user to the pay-password setup screen. The submit click 3DES-encrypts the typed pay
 * password with the session pin key and posts it with the token and account id. On a "0000" result
 * the bound-account flag in the session is cleared, the session object is saved again to the "yqb"
 * preferences, and the screen closes.
 */
package com.app.yqb.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

/**
 * 解绑账户的页面
 * 
 */
public class UnBindActivity extends BaseActivity {
	private ImageView backBtn;
	private TextView paypwdTv;
	private Button okBtn;
	
	/** 上个页面传来的账户Id */
	private String accId;

	@Override
	protected void processLogic() {
		// If the caller put no extra, accId stays null and is still sent unchanged in the unbind
		// request.
		this.accId = getIntent().getStringExtra("KEY_ACCID");
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_unbind);
		// Only the exact string "1" counts as having a pay password. Null or any other value shows
		// a toast, opens the setup screen and finishes this one.
		if (!"1".equals(MyAPP.getInstance().getLoginUserInfo().getIsSetPayPwd())) {
			Toast.makeText(this.context, "请先设置支付密码", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this.context, BindSetUserPayPwdActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("解绑");
		paypwdTv = (TextView) findViewById(R.id.unbind_paypwd);
		okBtn = (Button) findViewById(R.id.unbind_ok_btn);
	}

	@Override
	protected void setListener() {
		// Both views are looked up in findViewById, so that step must have run before this one.
		backBtn.setOnClickListener(new MyListener());
		okBtn.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:// 返回按钮
				finish();
				break;
				
			case R.id.unbind_ok_btn:// 提交按钮
				String paypwd = paypwdTv.getText().toString().trim();
				if (TextUtils.isEmpty(paypwd)) {
					Toast.makeText(UnBindActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> params = new HashMap<String, String>();
					params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
					// 将输入的支付密码进行3DES加密
					String secretPwd = DESedeUtils.encrypt(paypwd, MyAPP.getInstance().getLoginUserInfo().getPinKey());
					params.put(getString(R.string.unbind_policy_userPayPwd), secretPwd);
					params.put(getString(R.string.unbind_policy_accId), accId);
					getDataFromServer(getString(R.string.unbind_policy), params, new DataCallback<String>() {

						@Override
						public void processData(String response, boolean isSuccess) {
							BaseInfo unbindInfo = JsonTools.jsonObj(response, BaseInfo.class);
							// A reply that fails to parse shows the parser-failure dialog and
							// skips every later step.
							if (unbindInfo == null) {
								CommonUtil.showParserFailDialog(mActivity);
								return;
							} else {
								// Either the code "0035" or the description "token无效" opens the
								// single sign-on dialog. The toast below still shows afterwards.
								if("0035".equals(unbindInfo.getResultCode()) || "token无效".equals(unbindInfo.getResultDesc())){
									DialogUtil.showSingleSignOnDialog(UnBindActivity.this);
								}
								// Appending "" turns a null description into the text "null"
								// instead of passing null to the toast.
								Toast.makeText(UnBindActivity.this, unbindInfo.getResultDesc() + "", Toast.LENGTH_SHORT).show();
								if ("0000".equals(unbindInfo.getResultCode())) {
									// 直接把[准许绑定的账户]置为null
									MyAPP.getInstance().getLoginUserInfo().setIsBindedAccount(null);
									// Saving under "LOGININFOOBJECT" again keeps the stored copy
									// of the login info in step with the cleared in-memory flag.
									SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(UnBindActivity.this,
											"yqb");
									preferencesUtils.setObject("LOGININFOOBJECT", MyAPP.getInstance().getLoginUserInfo());
									finish();
								}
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
