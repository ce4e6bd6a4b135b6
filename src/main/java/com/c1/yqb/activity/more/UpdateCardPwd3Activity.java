/*
 * Lets the user change the password of a physical card whose number arrives as the "cardNO" intent
 * extra. A tap on the confirm button checks the three entry fields and encrypts the old and new
 * password with DESedeUtils. It then sends them with the card number through getDataFromServer and
 * handles the reply in a callback. Result code "0000" opens MainActivity and closes this screen.
 * Any other code clears the fields and shows the server's description. Views are looked up in
 * findViewById and used in setListener, so findViewById has to run first.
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
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.bean.BaseInfo;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DESedeUtils;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 实体卡密码修改
 */
public class UpdateCardPwd3Activity extends BaseActivity {
	private ImageView backBtn;// 返回按钮
	private Button okBtn;// 确认按钮

	// 输入框
	private EditText oldPwdEt;// 旧密码
	private EditText newPwdEt1;// 新密码1
	private EditText newPwdEt2;// 新密码2

	/**
	 * Stays null when there is no intent or it has no "cardNO" extra, and is then sent as a null
	 * card number.
	 */
	private String accNOStr;// 卡号

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		if (intent != null) {
			// The key must match the extra name the starting screen puts on its intent.
			accNOStr = intent.getStringExtra("cardNO");
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_update_card_pwd3);

	}

	@Override
	protected void findViewById() {

		// 返回按钮
		backBtn = (ImageView) findViewById(R.id.title_back_btn);

		// 标题
		TextView titleTv = (TextView) findViewById(R.id.title_textview);
		titleTv.setText("实体卡密码修改");

		// 确认按钮
		okBtn = (Button) findViewById(R.id.updateCardpwd3_ok_btn);

		oldPwdEt = (EditText) findViewById(R.id.updateCardpwd3_oldpwd);
		newPwdEt1 = (EditText) findViewById(R.id.updateCardpwd3_newpwd1);
		newPwdEt2 = (EditText) findViewById(R.id.updateCardpwd3_newpwd2);
	}

	@Override
	protected void setListener() {
		// One listener instance serves both buttons and branches on the clicked view's id.
		MyListener myListener = new MyListener();
		backBtn.setOnClickListener(myListener);
		okBtn.setOnClickListener(myListener);
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:
				finish();
				break;
			case R.id.updateCardpwd3_ok_btn:
				// Values are trimmed, so a field holding only spaces counts as empty, and the
				// trimmed text is what gets encrypted.
				String oldpwd = oldPwdEt.getText().toString().trim();
				String newpwd1 = newPwdEt1.getText().toString().trim();
				String newpwd2 = newPwdEt2.getText().toString().trim();
				if (TextUtils.isEmpty(oldpwd)) {
					Toast.makeText(context, "请输入原密码", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (TextUtils.isEmpty(newpwd1)) {
					Toast.makeText(context, "新密码不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The confirmation field is checked on its own, with the same message as the first
				// new-password field.
				if (TextUtils.isEmpty(newpwd2)) {
					Toast.makeText(context, "新密码不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The comparison runs after trimming, so "1234 " and "1234" count as equal.
				if (!newpwd1.equals(newpwd2)) {
					Toast.makeText(context, "两次新密码不同", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Map<String, String> params = new HashMap<>();
				// Request field names come from string resources, so changing what the server
				// expects means editing those resources, not this code.
				params.put(getString(R.string.update_card_pwd_cardNo), accNOStr);
				// 旧密码3DES加密
				String secretOldPayPwd = DESedeUtils.encrypt(oldpwd, "eXOvz7B0Ua8eFBEkDVV0FV6vKKjtCCJ3");
				// Only the encrypted forms of the old and new password go into the request map,
				// and both are encrypted with the same key argument.
				params.put(getString(R.string.update_card_pwd_oldCardPwd), secretOldPayPwd);
				// 新密码3DES加密
				String secretNewPayPwd = DESedeUtils.encrypt(newpwd1, "eXOvz7B0Ua8eFBEkDVV0FV6vKKjtCCJ3");
				params.put(getString(R.string.update_card_pwd_newCardPwd), secretNewPayPwd);
				
				// The request name is also a string resource, and the reply is handled in
				// processData.
				getDataFromServer(getString(R.string.update_card_pwd), params,
						new BaseActivity.DataCallback<String>() {
							@Override
							public void processData(String response,
													boolean isSuccess) {
								final BaseInfo baseInfo = JsonTools.jsonObj(
										response, BaseInfo.class);
								// A null result means JsonTools could not turn the reply into a
								// BaseInfo, so a parse-failure dialog is shown and the entered
								// text is kept.
								if (baseInfo == null) {
									// 解析JSON数据失败
									CommonUtil.showParserFailDialog(mActivity);
								} else { 

									// 访问成功
									// 判断返回码
									if ("0000"
											.equals(baseInfo.getResultCode())) {

										// On success MainActivity is started and this screen is
										// then finished, so Back does not return to the form.
										Intent intent = new Intent(
												UpdateCardPwd3Activity.this,
												MainActivity.class);
										startActivity(intent);
										// 修改成功
										Toast.makeText(context, "修改成功",
												Toast.LENGTH_SHORT).show();
										finish();
									} else {
										// Any other result code clears all three fields, so the
										// user must type everything again before retrying.
										oldPwdEt.setText("");
										newPwdEt1.setText("");
										newPwdEt2.setText("");
										Toast.makeText(
												context,
												"" + baseInfo.getResultDesc(),
												Toast.LENGTH_SHORT).show();
									}
								}

							}
						});

				break;
			}
		}

	}

}
