/*
 * Second step for a credit card. It shows the card number handed over by the first step and
 * gathers holder name, certificate number, expiry date, CVV and mobile number, and the agreement
 * box must be ticked. When the checks pass, it sends a bind request whose parameter keys come from
 * string resources. Only when the server answers with result code "0000" does it open the SMS code
 * step, passing every value along so that step can repeat them. The static actionStart is the
 * entry point, and the card number travels in the intent under CARD_NO.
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
import com.c1.yqb.activity.more.AgreementActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: 添加信用卡
 */
public class AddAccount2CreditCardActivity extends BaseActivity {

    /**
     * Intent extra key shared by actionStart and processLogic; both must use this same constant.
     */
    private static final String CARD_NO = "cardNo";

    private TextView tvCardNo, agreementTv;
    private EditText nameEt, certNoEt, etexpireDate, etCvv, mobileEt;
    private CheckBox checkBox;
    private Button okBtn;
    private String cardNo;

    public static void actionStart(Context context, String cardNo) {
        Intent intent = new Intent(context, AddAccount2CreditCardActivity.class);
        intent.putExtra(CARD_NO, cardNo);
        context.startActivity(intent);
    }

    @Override
    protected void processLogic() {
        // Reads the number put in by actionStart and relies on findViewById having already bound
        // tvCardNo.
        cardNo = getIntent().getStringExtra(CARD_NO);
        tvCardNo.setText(cardNo);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_addaccount2creditcard);
        setTitleTv("添加银行卡");

    }

    @Override
    protected void findViewById() {
        tvCardNo = (TextView) findViewById(R.id.tv_addAccount2CreditCard_cardNo);
        nameEt = (EditText) findViewById(R.id.addAccount2CreditCard_name_et);
        certNoEt = (EditText) findViewById(R.id.addAccount2CreditCard_certNo_et);
        etexpireDate = (EditText) findViewById(R.id.et_addAccount2CreditCard_expiredate);
        etCvv = (EditText) findViewById(R.id.et_addAccount2CreditCard_cvv);
        mobileEt = (EditText) findViewById(R.id.addAccount2CreditCard_mobile_et);
        checkBox = (CheckBox) findViewById(R.id.addAccount2CreditCard_agreement_box);
        agreementTv = (TextView) findViewById(R.id.addAccount2CreditCard_agreement_tv);
        okBtn = (Button) findViewById(R.id.addAccount2CreditCard_ok_btn);
    }

    @Override
    protected void setListener() {

        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement text; the checkbox state is not changed by this.
                Intent intent = new Intent(mActivity, AgreementActivity.class);
                startActivity(intent);
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString().trim();
                String certNo = certNoEt.getText().toString().trim();
                String expireDate = etexpireDate.getText().toString().trim();
                String cvv = etCvv.getText().toString().trim();
                String mobile = mobileEt.getText().toString().trim();
                Boolean agreement = checkBox.isChecked();
                if (TextUtils.isEmpty(cardNo)) {
                    ToastUtils.showToast(mActivity, "请输入卡号");
                }
                // The checks run in a fixed order and only the first failing field gets a message.
                // Expiry date and CVV are only checked for being non-empty, while the mobile
                // number goes through CommonUtil.isValidMobiNumber.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(AddAccount2CreditCardActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(certNo)) {
                    Toast.makeText(AddAccount2CreditCardActivity.this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(expireDate)) {
                    ToastUtils.showToast(mActivity, "请输入有效日期");
                } else if (TextUtils.isEmpty(cvv)) {
                    ToastUtils.showToast(mActivity, "请输入cvv");
                } else if (!CommonUtil.isValidMobiNumber(mobile)) {
                    Toast.makeText(AddAccount2CreditCardActivity.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                } else if (!agreement) {
                    Toast.makeText(AddAccount2CreditCardActivity.this.context, "请阅读并同意协议", Toast.LENGTH_SHORT).show();
                } else {
                    // The certificate type is always sent as the fixed value "01".
                    lklAccBindSmsSend(cardNo, name, "01", certNo, mobile, expireDate, cvv);
                }
            }
        });

    }

    /**
     * 快捷支付--发送绑卡短信  lkl_card_bind_req
     */
    private void lklAccBindSmsSend(final String cardNo, final String mHolderName, final String mCertType, final String mCertNo, final String mMobile,
                                   final String expireDate, final String cvv) {
        // A logged-in user in MyAPP is a precondition, since its token is read before any card
        // field is added.
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.lkl_card_bind_req_cardNo), cardNo);
        params.put(getString(R.string.lkl_card_bind_req_holderName), mHolderName);
        params.put(getString(R.string.lkl_card_bind_req_certType), mCertType);
        params.put(getString(R.string.lkl_card_bind_req_certNo), mCertNo);
        params.put(getString(R.string.lkl_card_bind_req_mobile), mMobile);
        params.put(getString(R.string.lkl_card_bind_req_expireDate), expireDate);
        params.put(getString(R.string.lkl_card_bind_req_cvv), cvv);

        getDataFromServer(getString(R.string.lkl_card_bind_req), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // The null check treats an unparsable response like any other failure: without
                // result code "0000" the callback does nothing and the user stays on this form.
                // The isSuccess flag is not read.
                BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
                if (baseInfo != null && "0000".equals(baseInfo.getResultCode())) {
                    // Forwards all seven values, including expiry date and CVV, because the SMS
                    // confirmation step resends the full card data.
                    AddAccount3Activity.actionStart(mActivity, cardNo, mHolderName, mCertType, mCertNo, mMobile, expireDate, cvv);
                }
            }
        });
    }
}
