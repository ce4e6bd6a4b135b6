/*
 * Final step of adding an account. It receives every card and holder value from the previous step
 * through the intent and asks for the SMS code. It then sends one confirmation request carrying
 * all of those values plus the code. A result code of "0000" shows a success dialog, and that
 * dialog only closes itself without leaving this screen.
 */
package com.app.yqb.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

public class AddAccount3Activity extends BaseActivity {

    /**
     * Extra keys written by actionStart and read back in processLogic; each pair must stay in
     * step.
     */
    private static final String CARD_NO = "cardNo";
    private static final String HOLDER_NAME = "holderName";
    private static final String CERT_TYPE = "certType";
    private static final String CERT_NO = "certNo";
    private static final String MOBILE = "mobile";
    private static final String EXPIRE_DATE = "expireDate";
    private static final String CVV = "cvv";
    private EditText smsEt;
    private Button btnOk;
    private AlertDialog myDialog;
    private String mCardNo;
    private String mHolderName;
    private String mCertType;
    private String mCertNo;
    private String mMobile;
    private String mExpireDate;
    private String mCvv;


    /**
     * Expiry date and CVV arrive as empty strings when this is started from the debit card screen.
     */
    public static void actionStart(Context context, String cardNo, String holderName, String certType, String certNo, String mobile, String expireDate, String cvv) {
        Intent intent = new Intent(context, AddAccount3Activity.class);
        intent.putExtra(CARD_NO, cardNo);
        intent.putExtra(HOLDER_NAME, holderName);
        intent.putExtra(CERT_TYPE, certType);
        intent.putExtra(CERT_NO, certNo);
        intent.putExtra(MOBILE, mobile);
        intent.putExtra(EXPIRE_DATE, expireDate);
        intent.putExtra(CVV, cvv);
        context.startActivity(intent);
    }

    @Override
    protected void processLogic() {
        // Copies the extras into fields once, so each later button click, including a retry,
        // reuses the same values.
        Intent intent = getIntent();
        mCardNo = intent.getStringExtra(CARD_NO);
        mHolderName = intent.getStringExtra(HOLDER_NAME);
        mCertType = intent.getStringExtra(CERT_TYPE);
        mCertNo = intent.getStringExtra(CERT_NO);
        mMobile = intent.getStringExtra(MOBILE);
        mExpireDate = intent.getStringExtra(EXPIRE_DATE);
        mCvv = intent.getStringExtra(CVV);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_addaccount3);
        setTitleTv("添加自费账户");
    }

    @Override
    protected void findViewById() {
        smsEt = (EditText) findViewById(R.id.addaccount3_sms_et);
        btnOk = (Button) findViewById(R.id.addaccount3_ok_btn);
    }

    @Override
    protected void setListener() {
        btnOk.setOnClickListener(new MyListener());
    }

    /**
     * Switches on the view id. Only the ok button is registered with this listener, and any other
     * id falls through with no action.
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addaccount3_ok_btn:
                    String smsStr = smsEt.getText().toString().trim();
                    // An empty code is rejected here; any non-empty text goes to the server
                    // without further checks.
                    if (TextUtils.isEmpty(smsStr)) {
                        Toast.makeText(AddAccount3Activity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        lkAccBindReq(smsStr);
                    }
                    break;
            }
        }
    }

    /**
     * 快捷支付--短信验证码确认绑卡
     */
    private void lkAccBindReq(String smsStr) {
        Map<String, String> params = new HashMap<>();
        // Resends the full card data from the previous step alongside the code, using the check
        // keys rather than the request keys.
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.lkl_card_bind_check_cardNo), mCardNo);
        params.put(getString(R.string.lkl_card_bind_check_holderName), mHolderName);
        params.put(getString(R.string.lkl_card_bind_check_certType), mCertType);
        params.put(getString(R.string.lkl_card_bind_check_certNo), mCertNo);
        params.put(getString(R.string.lkl_card_bind_check_mobile), mMobile);
        params.put(getString(R.string.lkl_card_bind_check_expireDate), mExpireDate);
        params.put(getString(R.string.lkl_card_bind_check_cvv), mCvv);
        params.put(getString(R.string.lkl_card_bind_check_smsCode), smsStr);

        getDataFromServer(getString(R.string.lkl_card_bind_check), params, new DataCallback<String>() {

            @Override
            public void processData(String response, boolean isSuccess) {

                BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
                // Other result codes, or a response that does not parse, end here silently;
                // isSuccess is not read.
                if (baseInfo != null && "0000".equals(baseInfo.getResultCode())) {
                    showBingLklDialog("绑定成功");
                }
            }
        });
    }

    /**
     * Builds the dialog by hand and calls show() before sizing the window and setting its layout,
     * because AlertDialog installs its own content when first shown and would replace a layout set
     * earlier. Each call creates a new dialog and overwrites myDialog.
     */
    private void showBingLklDialog(String msg) {
        myDialog = new AlertDialog.Builder(mActivity).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        Window window = myDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_bindlkl_success);
        TextView dialog_title = (TextView) window
                .findViewById(R.id.tv_bindLklSuccess_dialog_title);
        // The title is fixed; only the body text comes from msg.
        dialog_title.setText("提示");
        TextView dialog_content = (TextView) window
                .findViewById(R.id.tv_bindLklSuccess_dialog_content);
        dialog_content.setText(msg);
        View dialog_ok = window
                .findViewById(R.id.btn_bindLklSuccess_dialog_ok);
        dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only closes the dialog. The activity stays open and the code field keeps its
                // text.
                myDialog.dismiss();
            }
        });
    }

}
