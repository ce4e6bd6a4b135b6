/*
 * First step of binding a card. The screen is pre-filled with the logged-in user's mobile and with
 * an issuer name and bin name taken from the launching intent. On Next, the card number is sent to
 * the policy-lookup endpoint. The returned record's mobile, issuer name and bin name are then
 * compared with those pre-filled values. If all three match, the parsed record goes to
 * Bind2Activity and this screen finishes; otherwise a dialog or toast explains the mismatch.
 */
package com.c1.yqb.activity.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.app.yqb.activity.mine.Bind2Activity;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.PolicyInfoByAccNo;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

public class ShangbaoBind1Activity extends BaseActivity {

    /**
     * Captured once in processLogic. The Next check compares the server's record against these
     * values, not against whatever is typed in the fields at that time.
     */
    private String mobileStr,issrNameStr,accNoBinName;
    private ImageView backBtn;
    private EditText mobileEt, issrNameEt, accNoBinNameEt, accNoEt;
    private Button nextBtn;
    /**
     * Kept as a field so the close button's listener can dismiss the dialog it belongs to.
     */
    private AlertDialog myDialog = null;
    /**
     * Extra key for the record passed to Bind2Activity. Passing an object through putExtra
     * requires it to be Serializable or Parcelable.
     */
    public static final String KEY_PolicyInfoByAccNo = "PolicyInfoByAccNo";
	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		 // Writes into the EditTexts, so it relies on findViewById having already assigned them.
		 mobileStr = MyAPP.getInstance().getLoginUserInfo().getMobile();
		 issrNameStr = intent.getStringExtra("issrName");
		accNoBinName = intent.getStringExtra("accNoBinName");
		mobileEt.setText(mobileStr);
		issrNameEt.setText(issrNameStr);
		accNoBinNameEt.setText(accNoBinName);
	}

	@Override
	protected void loadViewLayout() {
		 setContentView(R.layout.activity_shangbao_bind1);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView)findViewById(R.id.title_back_btn);
		((TextView)findViewById(R.id.title_textview)).setText("卡绑定");
		mobileEt = (EditText)findViewById(R.id.shangbao_bind1_mobile_et);
		issrNameEt = (EditText)findViewById(R.id.shangbao_bind1_insurance);
		accNoBinNameEt = (EditText)findViewById(R.id.shangbao_bind1_insuranceType);
		accNoEt = (EditText)findViewById(R.id.shangbao_bind1_accNo);
		nextBtn = (Button)findViewById(R.id.shangbao_bind1_next_btn);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		nextBtn.setOnClickListener(new MyListener());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shangbao_bind1_next_btn:
				// Trimmed card number. An empty value only shows a toast and sends no request.
				final String accNoStr = accNoEt.getText().toString().trim();
				if (TextUtils.isEmpty(accNoStr)) {
					Toast.makeText(ShangbaoBind1Activity.this, "卡号不能为空", Toast.LENGTH_SHORT).show();
				}else {
					Map<String, String> params = new HashMap<String, String>();
					params.put(getString(R.string.get_policy_info_by_card_no_accNo), accNoStr);
                    getDataFromServer(getString(R.string.get_policy_info_by_card_no), params, new DataCallback<String>() {

						@Override
						public void processData(String response, boolean isSuccess) {
							 PolicyInfoByAccNo policyInfoByAccNo = JsonTools.jsonObj(response, PolicyInfoByAccNo.class);
                            if (policyInfoByAccNo != null) {
                                // Either condition shows the single-sign-on dialog, and processing
                                // continues. A code such as "0035" is not "0000", so it also
                                // reaches the final else and toasts the description.
                                if ("0035".equals(policyInfoByAccNo.getResultCode())
                                        || "token无效".equals(policyInfoByAccNo.getResultDesc())) {
                                    DialogUtil.showSingleSignOnDialog(ShangbaoBind1Activity.this);
                                }

                                // On "0000" the mobile, issuer name and bin name are checked in
                                // that order. Only the first mismatch is reported.
                                if ("0000".equals(policyInfoByAccNo.getResultCode())) {
                                    if (!policyInfoByAccNo.getMobile().equals(mobileStr)) {
                                        // The custom layout is installed on the dialog's window
                                        // after show(), replacing its default content with the
                                        // bind-failed view.
                                        myDialog = new AlertDialog.Builder(ShangbaoBind1Activity.this).create();
                                        myDialog.show();
                                        Window window = myDialog.getWindow();
                                        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                        window.setContentView(R.layout.bind_failed_dialog);
                                        window.findViewById(R.id.bind_dialog_close).setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        myDialog.dismiss();
                                                    }
                                                });
                                       
                                    } else if (!policyInfoByAccNo.getIssrName().equals(issrNameStr)){
                                    	
                                        Toast.makeText(ShangbaoBind1Activity.this, "此机构不能绑定此卡", Toast.LENGTH_SHORT).show();
                                    } else if (!policyInfoByAccNo.getAccNoBinName().equals(accNoBinName)){
                                    	
                                        Toast.makeText(ShangbaoBind1Activity.this, "此机构不能绑定此卡", Toast.LENGTH_SHORT).show();
                                    } else{
                                    	// All three values match. The parsed record is forwarded
                                    	// to the next step, and finish() removes this screen so
                                    	// Back does not return to it.
                                    	Intent intent = new Intent(context, Bind2Activity.class);
                            			intent.putExtra(KEY_PolicyInfoByAccNo, policyInfoByAccNo);
                            			startActivity(intent);
                                    	finish();
                                    }
                                }else{
                                	// String concatenation turns a null description into the text
                                	// "null" instead of failing.
                                	Toast.makeText(ShangbaoBind1Activity.this, policyInfoByAccNo.getResultDesc() + "", Toast.LENGTH_SHORT).show();
                                }
                                    	
                                    } else {
                                        // Reached only when the response could not be parsed into
                                        // a PolicyInfoByAccNo.
                                        CommonUtil.showParserFailDialog(mActivity);
                                    }
						}
					});
				}
				break;
			case R.id.title_back_btn:
				// Falls through to default, which only breaks.
				finish();
			default:
				break;
			}
		}
	}
}
