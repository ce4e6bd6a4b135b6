/*
 * Second step of changing a physical card's password: it shows the phone number found for the
 * card, sends an SMS code to it on request, and checks the code the user types. processLogic reads
 * KEY_MOBILE and KEY_CARDNO from the intent and fills mobileEt, so findViewById must have bound
 * the views first. On a "0000" verify reply it opens UpdateCardPwd3Activity with only the card
 * number. Unlike the recovery step, it does not finish, so going back returns here.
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

import com.android.volley.VolleyError;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.net.SendSmsCodeNet;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

public class UpdateCardPwd2Activity extends BaseActivity {
	private ImageView backBtn;
	private Button NextBtn, smsBtn;
	private EditText mobileEt, smsEt;
	/**
	 * This number comes from the lookup reply in UpdateCardPwd1Activity. It is used for both
	 * sending and verifying, so edits to mobileEt do not change which number is used.
	 */
	private String mobileStr;//手机号
	private String cardNO;//卡号

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		if (intent != null) {
			mobileStr = intent.getStringExtra(UpdateCardPwd1Activity.KEY_MOBILE);
			cardNO = intent.getStringExtra(UpdateCardPwd1Activity.KEY_CARDNO);
		}
		mobileEt.setText(mobileStr);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_update_card_pwd2);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		TextView tv = (TextView) findViewById(R.id.title_textview);
		tv.setText("实体卡密码修改");
		mobileEt = (EditText) findViewById(R.id.updateCardpwd2_mobile_et);
		smsEt = (EditText) findViewById(R.id.updateCardpwd2_sms_et);
		smsBtn = (Button) findViewById(R.id.updateCardpwd2_sms_btn);
		NextBtn = (Button) findViewById(R.id.updateCardpwd2_next_btn);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		NextBtn.setOnClickListener(new MyListener());
		smsBtn.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:
				UpdateCardPwd2Activity.this.finish();
				break;
			case R.id.updateCardpwd2_sms_btn:
				sendSmsCode();
				// Asks countDownButtonStart for 60000 ms in 1000 ms steps, about 60 one-second
				// ticks. It starts right after the request is issued, whatever the outcome.
				countDownButtonStart(smsBtn, 60000, 1000);
				break;
			case R.id.updateCardpwd2_next_btn:
				// The code is trimmed, so an entry of only spaces counts as empty and nothing is
				// sent.
				String smsStr=smsEt.getText().toString().trim();
				if (TextUtils.isEmpty(smsStr)) {
					Toast.makeText(UpdateCardPwd2Activity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
					break;
				}
				
				Map<String, String> params=new HashMap<String, String>();
				// The request path and field names are read from string resources shared with the
				// recovery flow's verify step.
				params.put(getString(R.string.sms_verify_userMobile), mobileStr);
				params.put(getString(R.string.sms_verify_smsCode), smsStr);
				getDataFromServer(getString(R.string.sms_verify), params, new DataCallback<String>() {
					@Override
					public void processData(String response, boolean isSuccess) {
						BaseInfo baseInfo=JsonTools.jsonObj(response, BaseInfo.class);
						if (baseInfo==null) {
							CommonUtil.showParserFailDialog(mActivity);
						}else {
							// A token failure shows the sign-on dialog. Because its code is not
							// "0000", the description toast still follows.
							if ("0035".equals(baseInfo.getResultCode()) || "token无效".equals(baseInfo.getResultDesc())) {
								DialogUtil.showSingleSignOnDialog(mActivity);
							}
							if ("0000".equals(baseInfo.getResultCode())) {
								Intent intent=new Intent(UpdateCardPwd2Activity.this, UpdateCardPwd3Activity.class);
								// Only the card number is passed on; the phone number is not
								// forwarded.
								intent.putExtra(UpdateCardPwd1Activity.KEY_CARDNO, cardNO);
								startActivity(intent);
							}else {
								// Joining with "" shows the text "null" when the description is
								// null.
								Toast.makeText(mActivity, ""+baseInfo.getResultDesc(), Toast.LENGTH_SHORT).show();
							}
							// The typed code is cleared after every parsed reply. Since this
							// screen stays open, coming back from the next step shows an empty
							// box.
							smsEt.setText("");
						}
						
					}
				});
				break;
			default:
				break;
			}
		}
	}

	private void sendSmsCode() {
		SendSmsCodeNet sendSmsCodeNet=new SendSmsCodeNet(mActivity);
		// The SMS code goes to mobileStr, the number from the intent, not the text in mobileEt.
		sendSmsCodeNet.sendSmsCode(mobileStr, new HttpDataCallback() {
			
			@Override
			public void successData(String result) {
				
				
			}
			
			@Override
			public void errorData(VolleyError error) {
				
				
			}
		});
	}
}
