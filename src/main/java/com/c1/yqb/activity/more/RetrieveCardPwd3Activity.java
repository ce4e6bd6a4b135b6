/*
 * Final step of recovering a physical card's password: the user types a new password twice, and
 * once both entries match it is encrypted and sent with the card number to the reset request. The
 * card number comes from the "accNo" extra read in processLogic. The first entry is kept in pwd1
 * because the click handler fills it and SetCardPwd reads it afterwards. A "0000" reply shows a
 * success toast, opens MainActivity and finishes this screen.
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
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

public class RetrieveCardPwd3Activity extends BaseActivity {
	private ImageView backBtn;
	private Button okBtn;
	private EditText pwdEt1, pwdEt2;
	/**
	 * This is set by the OK click just before SetCardPwd runs. SetCardPwd reads it, so it must be
	 * assigned first.
	 */
	private String pwd1;
	private String accNoStr;

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		if (intent != null) {
			accNoStr = intent.getStringExtra("accNo");
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_retrievecardpwd3);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		TextView tv = (TextView) findViewById(R.id.title_textview);
		tv.setText("实体卡密码设置");
		okBtn = (Button) findViewById(R.id.retrieveCardPwd3_ok_btn);
		pwdEt1 = (EditText) findViewById(R.id.retrieveCardPwd3_pwd1_et);
		pwdEt2 = (EditText) findViewById(R.id.retrieveCardPwd3_pwd2_et);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		okBtn.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:
				RetrieveCardPwd3Activity.this.finish();
				break;
			case R.id.retrieveCardPwd3_ok_btn:
				pwd1 = pwdEt1.getText().toString().trim();
				String pwd2 = pwdEt2.getText().toString().trim();
				// Both boxes are cleared before validation, so after an empty or mismatched entry
				// the user types both passwords again.
				pwdEt1.setText("");
				pwdEt2.setText("");
				// An entry that is empty after trimming stops here. For example, "   " and "123"
				// fail this check before the match check is reached.
				if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				// The entries are compared after trimming, so " 123" and "123 " both become "123"
				// and count as equal.
				if (!pwd1.equals(pwd2)) {
					Toast.makeText(context, "两次输入的密码不相同，请重新输入！", Toast.LENGTH_SHORT).show();
					break;
				}
				SetCardPwd();
				break;
			default:
				break;
			}
		}
	}

	private void SetCardPwd() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.reset_card_pwd_cardNo), accNoStr);
		// Only the output of DESedeUtils.encrypt goes into the params; the plain password is never
		// put in the request.
		String secretPwd = DESedeUtils.encrypt(pwd1, "eXOvz7B0Ua8eFBEkDVV0FV6vKKjtCCJ3");
		params.put(getString(R.string.reset_card_pwd_cardPwd), secretPwd);
		getDataFromServer(getString(R.string.reset_card_pwd), params, new DataCallback<String>() {
			
			@Override
			public void processData(String response, boolean isSuccess) {
				BaseInfo baseInfo=JsonTools.jsonObj(response, BaseInfo.class);
				if (baseInfo==null) {
					CommonUtil.showParserFailDialog(mActivity);
				}else {
					// A token failure shows the sign-on dialog. Because its code is not "0000",
					// the else branch toast still follows.
					if ("0035".equals(baseInfo.getResultCode()) || "token无效".equals(baseInfo.getResultDesc())) {
						DialogUtil.showSingleSignOnDialog(RetrieveCardPwd3Activity.this);
					}
					if ("0000".equals(baseInfo.getResultCode())) {
						Toast.makeText(context, "密码重置成功", Toast.LENGTH_SHORT).show();
						// Success leaves the flow by opening MainActivity and finishing this
						// screen.
						Intent intent=new Intent(RetrieveCardPwd3Activity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}else {
						Toast.makeText(context, ""+baseInfo.getResultDesc(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
}
