/*
 * Shows whether small password-free payment is on or off, and links to the screen for changing it
 * and to the payment mode screen. Each time the activity resumes, it asks the server for the
 * current setting with the user's token. It then updates the status label from the returned flag,
 * so returning from SmallPaymentActivity shows the new value. Back and the small-payment row share
 * MyListener, while the payment-mode row has its own inline listener.
 */
package com.app.yqb.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetSmallFreeAccount;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付设置管理
 */
public class PaymentSetActivity extends BaseActivity {

    /**
     * It holds the on/off text, which is filled only by the response handled in onResume.
     */
    private TextView stateTv;
    private RelativeLayout paymentSetBtn;
    private RelativeLayout paymentModeBtn;
    private ImageView backBtn;

    @Override
    protected void processLogic() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_payment_set);
    }

    @Override
    protected void findViewById() {
        backBtn = (ImageView) findViewById(R.id.title_back_btn);
        // The title view is set once here and is not kept as a field.
        TextView titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText("支付设置");
        stateTv = (TextView) findViewById(R.id.payment_set_statetv);
        paymentSetBtn = (RelativeLayout) findViewById(R.id.payment_set_rel);
        paymentModeBtn = (RelativeLayout) findViewById(R.id.payment_set_paymentMode);
    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new MyListener());
        paymentSetBtn.setOnClickListener(new MyListener());
        paymentModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, PaymentModeActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        // The request is made in onResume rather than processLogic, so it runs on every return to
        // this screen, not only when the screen is created.
        super.onResume();
        Map<String, String> params = new HashMap<String, String>();
        params.put(this.getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        getDataFromServer(this.getString(R.string.get_user_sfp_info), params,
                new DataCallback<String>() {
                    @Override
                    public void processData(String response, boolean isSuccess) {
                        GetSmallFreeAccount getSmallFreeAccount = JsonTools.jsonObj(response,
                                GetSmallFreeAccount.class);
                        // A response that can't be parsed shows the parser-failure dialog and
                        // leaves the label unchanged.
                        if (getSmallFreeAccount == null) {
                            CommonUtil.showParserFailDialog(mActivity);
                            return;
                        }
                        if (("0000").equals(getSmallFreeAccount.getResultCode())) {
                            String smallFreePayFalg = getSmallFreeAccount.getSfpFlag();
                            // Only "1" and "0" are mapped. Any other flag, or null, leaves the
                            // label with its previous text.
                            if ("1".equals(smallFreePayFalg)) {
                                stateTv.setText("已开启");
                            } else if ("0".equals(smallFreePayFalg)) {
                                stateTv.setText("已关闭");
                            }
                        } else {
                            // On a non-0000 result, the server's description is shown. The
                            // empty-string prefix turns a null description into the text "null"
                            // instead of throwing.
                            Toast.makeText(PaymentSetActivity.this,
                                    "" + getSmallFreeAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Shared by the back button and the small-payment row, with the view id picking the
            // action. Ids not listed fall through to default and do nothing.
            Intent intent;
            switch (v.getId()) {
                case R.id.title_back_btn:
                    PaymentSetActivity.this.finish();
                    break;
                case R.id.payment_set_rel:
                    intent = new Intent(PaymentSetActivity.this, SmallPaymentActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
