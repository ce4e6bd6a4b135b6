/*
 * First step of recovering a physical card's password. It checks that the card number and the
 * verification text are not empty, then asks the server for policy info by card number. It
 * continues only when the entered text equals the last four characters of the certificate number
 * returned. On a match it opens RetrieveCardPwd2Activity with the policy's mobile and card number
 * and closes itself; otherwise it shows a message.
 */
package com.c1.yqb.activity.more;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.PolicyInfoByAccNo;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @类描述：找回卡密码，第一步
 */
public class RetrieveCardPwd1Activity extends BaseActivity {

	/**
	 * Intent extra keys under which the mobile number and card number are handed to
	 * RetrieveCardPwd2Activity.
	 */
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_ACCNO = "accNo";
	private ImageView backBtn;
	private EditText cardNOEt, validInfoEt;
	private Button nextBtn;
	/**
	 * Kept as a field so the asynchronous callback compares against the value read at the most
	 * recent click.
	 */
	private String validInfoStr;

	@Override
	protected void processLogic() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_retrievecardpwd1);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("找回实体卡密码");

		cardNOEt = (EditText) findViewById(R.id.retrieveCardPwd1_cardNO_et);
		validInfoEt = (EditText) findViewById(R.id.retrieveCardPwd1_validInfo_et);
		nextBtn = (Button) findViewById(R.id.retrieveCardPwd1_next_btn);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		nextBtn.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.retrieveCardPwd1_next_btn:
					// 下一步
					String cardNOStr = cardNOEt.getText().toString().trim();
					validInfoStr = validInfoEt.getText().toString().trim();
					// Both empty checks run before any request. break leaves the switch without
					// contacting the server.
					if (TextUtils.isEmpty(cardNOStr)) {
						Toast.makeText(RetrieveCardPwd1Activity.this, "卡号不能为空", Toast.LENGTH_SHORT).show();
						break;
					}
					if (TextUtils.isEmpty(validInfoStr)) {
						Toast.makeText(RetrieveCardPwd1Activity.this, "验证信息不能为空", Toast.LENGTH_SHORT).show();
						break;
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put(getString(R.string.get_policy_info_by_card_no_accNo), cardNOStr);
					getDataFromServer(getString(R.string.get_policy_info_by_card_no), params,
							new DataCallback<String>() {

								@Override
								public void processData(String response, boolean isSuccess) {
									PolicyInfoByAccNo policyInfoByAccNo = JsonTools.jsonObj(response,
											PolicyInfoByAccNo.class);
									if (policyInfoByAccNo == null) {
										CommonUtil.showParserFailDialog(mActivity);
									} else {
										// Neither this check nor the 0000 check returns early. A
										// 0035 response therefore shows the sign-on dialog and
										// then also the result-description toast below.
										if ("0035".equals(policyInfoByAccNo.getResultCode())|| "token无效".equals(policyInfoByAccNo.getResultDesc())) {
											DialogUtil.showSingleSignOnDialog(RetrieveCardPwd1Activity.this);
										}
										if ("0000".equals(policyInfoByAccNo.getResultCode())) {
											String certNo = policyInfoByAccNo.getCertNo();
											// Keeps only the last four characters; for example
											// "…1234" becomes "1234". The comparison with the
											// input is exact and case-sensitive.
											certNo = certNo.substring(certNo.length() - 4);
											if (validInfoStr.equals(certNo)) {
												Intent intent = new Intent(RetrieveCardPwd1Activity.this,
														RetrieveCardPwd2Activity.class);
												intent.putExtra(KEY_MOBILE, policyInfoByAccNo.getMobile());
												intent.putExtra(KEY_ACCNO, policyInfoByAccNo.getCardNo());
												startActivity(intent);
												finish();
											} else {
												Toast.makeText(RetrieveCardPwd1Activity.this, "输入信息不正确", Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(RetrieveCardPwd1Activity.this,
													"" + policyInfoByAccNo.getResultDesc(), Toast.LENGTH_SHORT).show();
										}
										// Runs after every parsed response, success or not, so a
										// retry needs the verification text typed again.
										validInfoEt.setText("");
									}
								}
							});
					break;
				case R.id.title_back_btn:
					finish();
					break;
			}
		}
	}
}
