/*
 * First step of changing a physical card's password: the user enters a card number, which is sent
 * to a lookup whose reply includes a phone number. On a "0000" reply, that phone number and the
 * typed card number go to UpdateCardPwd2Activity under KEY_MOBILE and KEY_CARDNO, and this screen
 * stays open underneath. A separate text link opens RetrieveCardPwd1Activity.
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

public class UpdateCardPwd1Activity extends BaseActivity {
	/**
	 * These extra keys are shared with UpdateCardPwd2Activity, which reads both and forwards
	 * KEY_CARDNO again. Changing a value here changes it for every reader.
	 */
	public final static String KEY_MOBILE="mobile";
	public final static String KEY_CARDNO="cardNO";
	private ImageView backBtn;
	private EditText CardNo_et;
	private Button NextBtn;
	private TextView retrievePwdTv;
	/**
	 * This holds the number from the latest Next click, and the reply callback forwards it. A
	 * second click before a reply arrives replaces it.
	 */
	private String cardNO;
	private PolicyInfoByAccNo policyInfoByAccNo;
	@Override
	protected void processLogic() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_update_card_pwd1);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		TextView tv = (TextView) findViewById(R.id.title_textview);
		tv.setText("实体卡密码修改");
		NextBtn = (Button) findViewById(R.id.updateCardpwd1_next_btn);
		CardNo_et = (EditText) findViewById(R.id.updateCardpwd1_CardNO_et);
		retrievePwdTv = (TextView) findViewById(R.id.updateCardpwd1_retrievepwd_tv);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		NextBtn.setOnClickListener(new MyListener());
		retrievePwdTv.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:
				UpdateCardPwd1Activity.this.finish();
				break;
			case R.id.updateCardpwd1_next_btn:
				 // The number is trimmed here, so the trimmed form is both looked up and
				 // forwarded.
				 cardNO=CardNo_et.getText().toString().trim();
				if (TextUtils.isEmpty(cardNO)) {
					Toast.makeText(UpdateCardPwd1Activity.this, "卡号不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				Map<String, String> params=new HashMap<String, String>();
				params.put(getString(R.string.get_policy_info_by_card_no_accNo), cardNO);
				getDataFromServer(getString(R.string.get_policy_info_by_card_no), params, new DataCallback<String>() {
					@Override
					public void processData(String response, boolean isSuccess) {
						// The result is also stored in a field. A null result is treated as a
						// reply that could not be parsed.
						policyInfoByAccNo=JsonTools.jsonObj(response, PolicyInfoByAccNo.class);
						if (policyInfoByAccNo==null) {
							CommonUtil.showParserFailDialog(mActivity);
						}else {
							// A token failure shows the sign-on dialog. Because its code is not
							// "0000", the toast below also appears.
							if ("0035".equals(policyInfoByAccNo.getResultCode()) || "token无效".equals(policyInfoByAccNo.getResultDesc())) {
								DialogUtil.showSingleSignOnDialog(UpdateCardPwd1Activity.this);
							}
							if ("0000".equals(policyInfoByAccNo.getResultCode())) {
								Intent intent=new Intent(UpdateCardPwd1Activity.this, UpdateCardPwd2Activity.class);
								// The phone number comes from the server reply, not from user
								// input.
								intent.putExtra(KEY_MOBILE, policyInfoByAccNo.getMobile());
								intent.putExtra(KEY_CARDNO, cardNO);
								startActivity(intent);
							}else {
								// Joining with "" shows the text "null" when the description is
								// null.
								Toast.makeText(UpdateCardPwd1Activity.this, ""+policyInfoByAccNo.getResultDesc(), Toast.LENGTH_SHORT).show();
							}
						}
						
					}
				});
				break;
			case R.id.updateCardpwd1_retrievepwd_tv:
				// No extras are passed, so the recovery screen does not receive the card number
				// typed here.
				Intent intent=new Intent(UpdateCardPwd1Activity.this, RetrieveCardPwd1Activity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
