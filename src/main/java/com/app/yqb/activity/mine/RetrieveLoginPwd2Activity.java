/*
 * Checks the user's identity during login password recovery. The user enters an ID card number,
 * which is posted to the user_valid endpoint along with the mobile number from the "mobile" extra.
 * On a "0000" result code the mobile number is passed on to ResetUserLoginPwd and this screen
 * finishes; otherwise the server's description is shown in a toast.
 */
package com.app.yqb.activity.mine;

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
import com.c1.yqb.bean.BaseInfo;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

public class RetrieveLoginPwd2Activity extends BaseActivity {

	private ImageView backBtn;
	private Button okBtn;
	private EditText inputET;
	/**
	 * mobileStr comes from the intent; validInfo is set by the click handler just before
	 * RetrieveLoginPwd reads it.
	 */
	private String mobileStr, validInfo;

	@Override
	protected void processLogic() {
		mobileStr = this.getIntent().getStringExtra("mobile");
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_retrieveloginpwd2);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		TextView titleTV = (TextView) findViewById(R.id.title_textview);
		titleTV.setText("找回登录密码");
		inputET = (EditText) findViewById(R.id.retrieveloginpwd_input2);
		okBtn = (Button) findViewById(R.id.retrieveloginpwd_ok_btn);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		okBtn.setOnClickListener(new MyListener());
	}

	private void RetrieveLoginPwd() {
		Map<String, String> params = new HashMap<String, String>();

		params.put(getString(R.string.user_valid_userMobile),mobileStr);
		params.put(getString(R.string.user_valid_validInfo),validInfo);
		getDataFromServer(getString(R.string.user_valid), params,
				new DataCallback<String>() {
					@Override
					public void processData(String response, boolean isSuccess) {
						BaseInfo baseInfo = JsonTools.jsonObj(response,BaseInfo.class);
						// A reply that cannot be parsed gets the shared parser-failure dialog, and
						// the user stays on this screen.
						if (baseInfo == null) {
							CommonUtil.showParserFailDialog(mActivity);
						} else {
							if ("0000".equals(baseInfo.getResultCode())) {
								Intent intent = new Intent(mActivity,
										ResetUserLoginPwd.class);
								// The mobile number is passed on under the same "mobile" key that
								// ResetUserLoginPwd reads in processLogic.
								intent.putExtra("mobile", mobileStr);
								startActivity(intent);
								RetrieveLoginPwd2Activity.this.finish();
							} else {
								Toast.makeText(context, ""
										+ baseInfo.getResultDesc(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:
				RetrieveLoginPwd2Activity.this.finish();
				break;
			case R.id.retrieveloginpwd_ok_btn:
				validInfo = inputET.getText().toString().trim();
				// Only emptiness is checked here; the ID number's format is left to the server.
				if (TextUtils.isEmpty(validInfo)) {
					Toast.makeText(RetrieveLoginPwd2Activity.this, "身份证不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					RetrieveLoginPwd();
				}
				break;
			default:
				break;
			}
		}

	}

}
