/*
 * Second step for a debit card. It follows the same flow as the credit card step but has no expiry
 * date or CVV. It shows the number passed in, checks name, certificate number, mobile number and
 * the agreement box, and then sends the bind request. Only a result code of "0000" leads on to the
 * SMS step. The card number arrives through actionStart under CARD_NO.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AddAccount2DebitCardActivity extends BaseActivity {

    /**
     * Must match the key that processLogic reads. The credit card screen uses the same string but
     * keeps its own constant.
     */
    private static final String CARD_NO = "cardNo";
    private TextView tvCardNo, agreementTv;
    private EditText nameEt, certNoEt, mobileEt;
    private CheckBox checkBox;
    private Button okBtn;
    private String cardNo;

    public static void actionStart(Context context, String cardNo) {
        Intent intent = new Intent(context, AddAccount2DebitCardActivity.class);
        intent.putExtra(CARD_NO, cardNo);
        context.startActivity(intent);
    }

    @Override
    protected void processLogic() {
        // Relies on findViewById having bound tvCardNo before this runs.
        cardNo = getIntent().getStringExtra(CARD_NO);
        tvCardNo.setText(cardNo);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_addaccount2debitcard);
        setTitleTv("添加银行卡");
    }

    @Override
    protected void findViewById() {
        tvCardNo = (TextView) findViewById(R.id.tv_addAccount2DebitCard_cardNo);
        nameEt = (EditText) findViewById(R.id.addAccount2debitCard_name_et);
        certNoEt = (EditText) findViewById(R.id.addAccount2debitCard_certNo_et);
        mobileEt = (EditText) findViewById(R.id.addAccount2debitCard_mobile_et);
        checkBox = (CheckBox) findViewById(R.id.addAccount2debitCard_agreement_box);
        agreementTv = (TextView) findViewById(R.id.addAccount2debitCard_agreement_tv);
        okBtn = (Button) findViewById(R.id.addAccount2debitCard_ok_btn);
    }

    @Override
    protected void setListener() {

        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString().trim();
                String certNo = certNoEt.getText().toString().trim();
                String mobile = mobileEt.getText().toString().trim();
                Boolean agreement = checkBox.isChecked();
                if (TextUtils.isEmpty(cardNo)) {
                    ToastUtils.showToast(mActivity, "请输入卡号");
                }
                // Only the first failing check shows a message, in the order name, certificate
                // number, mobile number, agreement.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(AddAccount2DebitCardActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(certNo)) {
                    Toast.makeText(AddAccount2DebitCardActivity.this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtil.isValidMobiNumber(mobile)) {
                    Toast.makeText(AddAccount2DebitCardActivity.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                } else if (!agreement) {
                    Toast.makeText(context, "请阅读并同意协议", Toast.LENGTH_SHORT).show();
                } else {
                    // The certificate type is sent as the fixed value "01", as on the credit card
                    // screen.
                    lklAccBindSmsSend(cardNo, name, "01", certNo, mobile);
                }
            }
        });
    }

    /**
     * 快捷支付--发送绑卡短信
     */
    private void lklAccBindSmsSend(final String cardNo, final String mHolderName, final String mCertType, final String mCertNo, final String mMobile) {
        // Requires a logged-in user, whose token goes in alongside the card fields.
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.lkl_card_bind_req_cardNo), cardNo);
        params.put(getString(R.string.lkl_card_bind_req_holderName), mHolderName);
        params.put(getString(R.string.lkl_card_bind_req_certType), mCertType);
        params.put(getString(R.string.lkl_card_bind_req_certNo), mCertNo);
        params.put(getString(R.string.lkl_card_bind_req_mobile), mMobile);
        // Expiry date and CVV are still sent, as empty strings, so the request carries the same
        // keys as the credit card request.
        params.put(getString(R.string.lkl_card_bind_req_expireDate), "");
        params.put(getString(R.string.lkl_card_bind_req_cvv), "");
        getDataFromServer(getString(R.string.lkl_card_bind_req), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // Without a parsed result code of "0000" the callback does nothing and the user
                // stays on this form. The isSuccess flag is ignored.
                BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
                if (baseInfo != null && "0000".equals(baseInfo.getResultCode())) {
                    // Empty expiry date and CVV are passed on, so the SMS step builds one request
                    // shape for both card types.
                    AddAccount3Activity.actionStart(mActivity, cardNo, mHolderName, mCertType, mCertNo, mMobile, "", "");
                }
            }
        });
    }
}
