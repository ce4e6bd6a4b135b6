/*
 * First step of binding a card: the screen shows the logged-in user's mobile number and asks for a
 * card number. On "next" it asks the server for policy info by that card number. If the returned
 * mobile equals the login mobile, it passes the parsed PolicyInfoByAccNo to Bind2Activity and
 * closes. A different mobile opens a bind-failed dialog instead, while skip goes to MainActivity
 * and back simply closes.
 */
package com.app.yqb.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.PolicyInfoByAccNo;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

public class Bind1Activity extends BaseActivity {

	private ImageView backBtn;
	private Button nextBtn;
	private Button skipBtn;
	private EditText mobileEt;
	private EditText accNoEt;
	/**
	 * Kept in a field so the dialog's close button listener can dismiss it.
	 */
	private AlertDialog myDialog = null;

	/**
	 * Read once in processLogic from the login info. The empty check and the mobile comparison
	 * both use this value, not the text in mobileEt.
	 */
	private String mobileStr;
	/**
	 * Extra key shared with Bind2Activity, which reads the parcelable back under the same name.
	 */
	public static final String KEY_PolicyInfoByAccNo = "PolicyInfoByAccNo";

	@Override
	protected void processLogic() {
		mobileStr = MyAPP.getInstance().getLoginUserInfo().getMobile();
		mobileEt.setText(mobileStr);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_bind1);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("卡绑定");
		mobileEt = (EditText) findViewById(R.id.registerBind1_mobile_et);
		accNoEt = (EditText) findViewById(R.id.registerBind1_accNo_et);
		nextBtn = (Button) findViewById(R.id.registerBind1_next_btn);
		skipBtn = (Button) findViewById(R.id.registerBind1_skip_btn);
	}

	@Override
	protected void setListener() {
		// Each button gets its own MyListener, and onClick tells them apart by view id.
		backBtn.setOnClickListener(new MyListener());
		nextBtn.setOnClickListener(new MyListener());
		skipBtn.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.registerBind1_next_btn:
				String accNoStr = accNoEt.getText().toString().trim();
				// Checks the stored login mobile before the card number, so a missing login mobile
				// is reported first even if a card number is entered.
				if (TextUtils.isEmpty(mobileStr)) {
					Toast.makeText(Bind1Activity.this, "手机号不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(accNoStr)) {
					Toast.makeText(Bind1Activity.this, "卡号不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> params = new HashMap<String, String>();
					// Only the trimmed card number is sent; no session token is added to this
					// request.
					params.put(getString(R.string.get_policy_info_by_card_no_accNo), accNoStr);

					getDataFromServer(
							getString(R.string.get_policy_info_by_card_no),
							params, new DataCallback<String>() {

								@Override
								public void processData(String response,
										boolean isSuccess) {
									PolicyInfoByAccNo policyInfoByAccNo = JsonTools
											.jsonObj(response,
													PolicyInfoByAccNo.class);
									// Unparseable responses show the shared parser-failure dialog
									// and stay on this screen.
									if (policyInfoByAccNo == null) {
										CommonUtil.showParserFailDialog(mActivity);
									} else {
										if ("0000".equals(policyInfoByAccNo.getResultCode())) {
											// The comparison is an exact string match, so a
											// returned mobile that differs in any character,
											// spaces included, counts as a mismatch.
											if (!policyInfoByAccNo.getMobile()
													.equals(mobileStr)) {
												myDialog = new AlertDialog.Builder(
														Bind1Activity.this)
														.create();
												myDialog.show();
												Window window = myDialog
														.getWindow();
												window.setLayout(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												// Set after show(), so the custom failure layout
												// replaces the dialog's own content; the window is
												// sized to wrap that layout.
												window.setContentView(R.layout.bind_failed_dialog);
												window.findViewById(
														R.id.bind_dialog_close)
														.setOnClickListener(
																new View.OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		myDialog.dismiss();
																	}
																});
											} else {
												Intent intent = new Intent(
														context,
														Bind2Activity.class);
												// Passes the whole parsed object on, and
												// Bind2Activity relies on it for display and for the
												// bind request.
												intent.putExtra(
														KEY_PolicyInfoByAccNo,
														policyInfoByAccNo);
												startActivity(intent);
												finish();
											}
										} else {
											// Any non-"0000" code shows the server's description.
											// Because of the string concatenation, a null
											// description appears as the text "null".
											Toast.makeText(
													Bind1Activity.this,
													""
															+ policyInfoByAccNo
																	.getResultDesc(),
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							});

				}
				break;
			case R.id.registerBind1_skip_btn:
				// Skipping goes straight to the main screen, and finishing removes this step so
				// back does not return to it.
				Intent intent = new Intent(Bind1Activity.this,
						MainActivity.class);
				startActivity(intent);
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

}
