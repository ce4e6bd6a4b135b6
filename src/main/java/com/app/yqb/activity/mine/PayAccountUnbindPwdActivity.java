/*
 * Asks for the six-digit payment password and sends a request to unbind the account whose accId
 * came in the launching intent. A KeyboardUtil built in processLogic over layout_input collects
 * the digits and passes each finished entry to pwd. Pressing OK with fewer than six digits clears
 * the entry. Otherwise the password is DESede-encrypted with the user's pin key and posted
 * together with accId. A "0000" result closes the screen and any other result shows the server
 * message. Users with no payment password set are sent to BindSetUserPayPwdActivity instead.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DESedeUtils;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.KeyboardUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付密码界面（解绑支付账户需要输入支付密码）
 */
public class PayAccountUnbindPwdActivity extends BaseActivity {
    /**
     * Intent extra key shared by actionStart, which writes it, and processLogic, which reads it.
     */
    private static final String ACC_ID = "accId";
    private Button cancelBtn;
    private Button okBtn;

    /**
     * Set by the keyboard callback when an entry is completed, and cleared to null after a
     * too-short submit.
     */
    private String pwd;
    private String accId;
    private KeyboardUtil keyBoard;
    LinearLayout layout_input;
    public static void actionStart(Context context,String accId){
        Intent intent = new Intent(context, PayAccountUnbindPwdActivity.class);
        intent.putExtra(ACC_ID, accId);
        context.startActivity(intent);
    }

    @Override
    protected void processLogic() {
        // Uses layout_input, which is assigned in findViewById, as the keyboard's input area; the
        // callback stores each completed entry in pwd.
        keyBoard = new KeyboardUtil(PayAccountUnbindPwdActivity.this, PayAccountUnbindPwdActivity.this, layout_input, new KeyboardUtil.InputFinishListener() {
            @Override
            public void inputHasOver(String onceInput) {
                pwd = onceInput;
            }
        });
        accId=getIntent().getStringExtra(ACC_ID);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_paymentpwd);
        // Only "1" counts as having a payment password. Any other value, including null, shows a
        // toast, opens the set-password screen and finishes this one.
        if(!"1".equals(MyAPP.getInstance().getLoginUserInfo().getIsSetPayPwd())){
            Toast.makeText(context, "请先设置支付密码", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, BindSetUserPayPwdActivity.class);
            startActivity(intent);
            PayAccountUnbindPwdActivity.this.finish();
        }
    }

    @Override
    protected void findViewById() {
        cancelBtn = (Button) findViewById(R.id.paymentpwd_cancel_btn);
        okBtn = (Button) findViewById(R.id.paymentpwd_ok_btn);
        layout_input=(LinearLayout)findViewById(R.id.layout_input);
    }

    @Override
    protected void setListener() {
        cancelBtn.setOnClickListener(new MyListener());
        okBtn.setOnClickListener(new MyListener());
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.paymentpwd_cancel_btn:
                    finish();
                    break;
                case R.id.paymentpwd_ok_btn:
                    // The length check reads the keyboard's current text rather than pwd; fewer
                    // than six characters clears the display, resets pwd and warns.
                    if (keyBoard.getInputText().length() < 6) {
                        keyBoard.clearTextView();
                        pwd=null;
                        Toast.makeText(PayAccountUnbindPwdActivity.this, "请输入6位密码", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only the display is cleared here; pwd keeps the value that the request
                    // sends.
                    keyBoard.clearTextView();
                    lklCardUnbindReq();
                    break;
                default:
                    break;
            }
        }
    }
    private void lklCardUnbindReq() {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        // The password is encrypted with DESede using the logged-in user's pin key before it is
        // sent.
        String pwdDes = DESedeUtils.encrypt(pwd, MyAPP.getInstance().getLoginUserInfo().getPinKey());
        params.put(getString(R.string.lkl_card_unbind_req_userPayPwd), pwdDes);
        params.put(getString(R.string.lkl_card_unbind_req_accId), accId);
        getDataFromServer(getString(R.string.lkl_card_unbind_req), params, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                BaseInfo info = JsonTools.jsonObj(response, BaseInfo.class);
                if (info == null) {
                    CommonUtil.showParserFailDialog(mActivity);
                    return;
                }
                // "0035" or the token-invalid description shows the single sign-on dialog.
                // Execution continues afterwards, so for such a response the non-"0000" branch
                // below also shows the message.
                if("0035".equals(info.getResultCode()) || "token无效".equals(info.getResultDesc())){
                    DialogUtil.showSingleSignOnDialog(PayAccountUnbindPwdActivity.this);
                }
                if ("0000".equals(info.getResultCode())) {
                    PayAccountUnbindPwdActivity.this.finish();
                } else {
                    Toast.makeText(context, "" + info.getResultDesc(), Toast.LENGTH_SHORT).show();
                }
            }


        });
    }
}
