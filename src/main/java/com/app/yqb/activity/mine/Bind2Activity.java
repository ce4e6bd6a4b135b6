/*
 * Second step of binding a card: the screen shows details of the policy that Bind1Activity found
 * and asks for the account password. OK requires a non-empty password and a ticked agreement, then
 * opens a confirmation dialog, and only its confirm button calls BindPolicy. That method encrypts
 * the password with the login user's pin key and sends the bind request with the policy fields. On
 * success it marks the login user as bound, saves the login info to shared preferences, opens
 * BindSetUserPayPwdActivity and closes.
 */
package com.app.yqb.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.activity.more.AgreementActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.PolicyInfoByAccNo;
import com.c1.yqb.net.BindPolicyNet;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.app.yqb.util.DESedeUtils;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.StringUtil;
import com.app.yqb.util.VolleyErrorHelper;

public class Bind2Activity extends BaseActivity {

	private ImageView backBtn;
	/**
	 * Parcelable from Bind1Activity; it supplies both the displayed fields and every policy field
	 * in the bind request.
	 */
	private PolicyInfoByAccNo policyInfoByAccNo;

	private TextView certNoTv;
	private TextView issrNameTv;
	private TextView accNoBinNameTv;
	private TextView policyNoTv;
	private EditText accpwdEt;
	private CheckBox agreementBox;
	private TextView agreementTv;
	private Button ok_btn;
	private Button skip_btn;

	/**
	 * Captured trimmed when OK is tapped and read later by BindPolicy once the dialog is
	 * confirmed.
	 */
	private String accpwd;

	private AlertDialog myDialog = null;

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		if (intent != null) {
			// Read under Bind1Activity's key. The lines below dereference it, so this screen must
			// be started with that extra present.
			policyInfoByAccNo = intent
					.getParcelableExtra(Bind1Activity.KEY_PolicyInfoByAccNo);
		}
		if (!StringUtil.isEmpty(policyInfoByAccNo.getCertNo())) {
			// The cert number is passed through StringUtil.getMaskStr with bounds 6 and 11 before
			// display; an empty cert number leaves the view as laid out.
			String certNoStr = StringUtil.getMaskStr(
					policyInfoByAccNo.getCertNo(), 6, 11);
			certNoTv.setText(certNoStr);
		}
		policyNoTv.setText(policyInfoByAccNo.getPolicyNo());
		issrNameTv.setText(policyInfoByAccNo.getIssrName());
		accNoBinNameTv.setText(policyInfoByAccNo.getAccNoBinName());
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_bind2);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("卡绑定");
		certNoTv = (TextView) findViewById(R.id.registerBind2_certNoTv);
		issrNameTv = (TextView) findViewById(R.id.registerBind2_issrNameTv);
		accNoBinNameTv = (TextView) findViewById(R.id.registerBind2_accNoBinNameTv);
		policyNoTv = (TextView) findViewById(R.id.registerBind2_policyNoTv);
		accpwdEt = (EditText) findViewById(R.id.registerBind2_accpwd);
		agreementBox = (CheckBox) findViewById(R.id.registerBind2_agreement_box);
		agreementTv = (TextView) findViewById(R.id.registerBind2_agreement_tv);
		ok_btn = (Button) findViewById(R.id.registerBind2_ok_btn);
		skip_btn = (Button) findViewById(R.id.registerBind2_skip_btn);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		ok_btn.setOnClickListener(new MyListener());
		skip_btn.setOnClickListener(new MyListener());
		agreementTv.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.registerBind2_agreement_tv:
				Intent intent = new Intent(Bind2Activity.this,
						AgreementActivity.class);
				startActivity(intent);
				break;
			case R.id.registerBind2_ok_btn:
				accpwd = accpwdEt.getText().toString().trim(); // 账号密码
				// Autoboxed here and unboxed by the negation below.
				Boolean agreement = agreementBox.isChecked();// 同意协议
				// The password is checked before the agreement, so only one toast appears, naming
				// the first missing item.
				if (TextUtils.isEmpty(accpwd)) {
					Toast.makeText(context, "账号密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (!agreement) {
					Toast.makeText(context, "请阅读并同意用户协议",
							Toast.LENGTH_SHORT).show();
				} else {
					// No request is sent here; the bind happens only if the user confirms in the
					// dialog.
					showMyDialog();
				}
				break;
			case R.id.registerBind2_skip_btn:
				Intent mainIntent = new Intent(Bind2Activity.this,
						MainActivity.class);
				startActivity(mainIntent);
				finish();
				break;
			case R.id.title_back_btn:
				finish();
				break;
			default:
				break;
			}
		}
	}

	private void BindPolicy() {
		// Encrypted with DESede using the session's pin key, and only the encrypted form is passed
		// to the request.
		String secretPwd = DESedeUtils.encrypt(accpwd,
				MyAPP.getInstance().getLoginUserInfo().getPinKey());
		// Argument order is token, mobile, cert type, cert number, issuer id, card number,
		// encrypted password; every value except the token and password comes from the policy
		// info.
		new BindPolicyNet(mActivity).bindPolicy(MyAPP.getInstance()
				.getLoginUserInfo().getTokenId(),
				policyInfoByAccNo.getMobile(), policyInfoByAccNo.getCertType(),
				policyInfoByAccNo.getCertNo(), policyInfoByAccNo.getIssrId(),
				policyInfoByAccNo.getCardNo(), secretPwd,
				new HttpDataCallback() {

					@Override
					public void successData(String response) {
						BaseInfo bindAccount = JsonTools.jsonObj(response,
								BaseInfo.class);
						// Success needs a parseable response with code "0000". Any other response
						// shows no message and only clears the password field below.
						if (bindAccount != null
								&& "0000".equals(bindAccount.getResultCode())) {
							Toast.makeText(context, "绑定成功",
									Toast.LENGTH_SHORT).show();
							// Sets the bound flag to "1", then saves the whole login info object
							// under "LOGININFOOBJECT" in the "yqb" preferences, so the stored copy
							// matches the in-memory one.
							MyAPP.getInstance().getLoginUserInfo()
									.setIsBindedAccount("1");
							SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(
									context, "yqb");
							preferencesUtils.setObject(
									"LOGININFOOBJECT",
									MyAPP.getInstance().getLoginUserInfo());
							
							Intent intent = new Intent(context,
									BindSetUserPayPwdActivity.class);
							startActivity(intent);
							
							finish();
						}
						// Runs after every successful HTTP response, whether or not the bind
						// succeeded, so a retry needs the password typed again.
						accpwdEt.setText("");
					}

					@Override
					public void errorData(VolleyError error) {
						// Transport errors go to an info dialog with the message from
						// VolleyErrorHelper; the password field is not cleared on this path.
						DialogUtil.showInfoDialog(
								mActivity, VolleyErrorHelper.getMessage(error, mActivity));
					}
				});
	}

	private void showMyDialog() {
		myDialog = new AlertDialog.Builder(Bind2Activity.this).create();
		myDialog.show();
		// Tapping outside dismisses the dialog without binding, leaving the entered password in
		// place.
		myDialog.setCanceledOnTouchOutside(true);
		Window window = myDialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.bind_tishi_dialog);

		window.findViewById(R.id.bindSucessDialog_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The confirm button is the only caller of BindPolicy, and the dialog is
						// dismissed right after the call is made.
						BindPolicy();
						myDialog.dismiss();
					}
				});
	}
}
