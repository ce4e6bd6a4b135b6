/*
 * Sends the password entered on the custom keyboard, encrypted, to the server to set or change
 * small password-free payment, then optionally submits one or two settlement orders. The flag,
 * amount and orders come from the launching Intent's extras. If no payment password has been set,
 * the screen redirects to the screen for setting one. Pressing OK checks the length and calls
 * SetUserSfpInfo. On success, that callback either closes the screen or calls SetUserAccountOrder1
 * and SetUserAccountOrder2. Each of those closes the screen when its own request returns 0000.
 */
package com.app.yqb.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.SetUserAccountOrder;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DESedeUtils;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.KeyboardUtil;
import com.app.yqb.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置小额免密支付-->密码输入
 */
public class PaymentPwdActivity extends BaseActivity {

    private Button cancelBtn;
    private Button okBtn;
    private KeyboardUtil keyBoard; // 密码输入键盘
    /**
     * Set only by the keyboard's finish callback. It is reset to null after a too-short entry and
     * after each parsed response, so it can be stale or null if OK is pressed before the keyboard
     * reports a full entry.
     */
    private String pwd;
    private String smallFreePayFlag;// 是否开启小额免密支付 1 是 0 否
    /**
     * Read with Bundle.getInt, so it is 0 when the extra is absent.
     */
    private int smallFreePayAmt;// 设置小额免密支付金额
    /**
     * Either order may be null or hold an empty account list. Each one is only sent when its list
     * is non-empty.
     */
    private SetUserAccountOrder setUserAccountOrder1;// 设置免密支付订单信息1 第一次
    private SetUserAccountOrder setUserAccountOrder2;// 设置免密支付订单信息2 第二次
    LinearLayout layout_input;

    @Override
    protected void processLogic() {
        // The keyboard is built on layout_input, so findViewById must already have assigned that
        // field. The listener does nothing but copy the finished input into pwd.
        keyBoard = new KeyboardUtil(this, this, layout_input,
                new KeyboardUtil.InputFinishListener() {
                    @Override
                    public void inputHasOver(String onceInput) {
                        pwd = onceInput;
                    }
                });
        // 接收传递过来的值
        Bundle bundle = getIntent().getExtras();
        // With no extras, the flag and orders stay null and the amount stays 0, and these values
        // are still sent on OK.
        if (bundle != null) {
            smallFreePayFlag = bundle.getString("smallFreePayFlag");
            smallFreePayAmt = bundle.getInt("smallFreePayAmt");
            setUserAccountOrder1 = bundle.getParcelable("setUserAccountOrder1");
            setUserAccountOrder2 = bundle.getParcelable("setUserAccountOrder2");
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_paymentpwd);
        // 判断是否设置过支付密码
        if( !"1".equals(MyAPP.getInstance().getLoginUserInfo().getIsSetPayPwd())){
            Toast.makeText(context,"请先设置支付密码", Toast.LENGTH_SHORT).show();
            Intent it = new Intent(context, BindSetUserPayPwdActivity.class);
            startActivity(it);
            finish();
        }
    }

    @Override
    protected void findViewById() {
        cancelBtn = (Button) findViewById(R.id.paymentpwd_cancel_btn);
        okBtn = (Button) findViewById(R.id.paymentpwd_ok_btn);
        layout_input = (LinearLayout) findViewById(R.id.layout_input);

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
                case R.id.paymentpwd_cancel_btn:// 取消返回上一级页面
                    finish();
                    break;

                case R.id.paymentpwd_ok_btn:// 密码校验
                    // The length is checked on the keyboard's current text, but the request later
                    // sends pwd, the value captured by the finish listener.
                    if (keyBoard.getInputText().length() < 6) {
                        keyBoard.clearTextView(); // 清除控件值

                        pwd = null;
                        Toast.makeText(PaymentPwdActivity.this, "请输入6位密码",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // The visible input is cleared before the request, but pwd keeps its value
                        // so SetUserSfpInfo can encrypt it.
                        keyBoard.clearTextView(); // 清除控件值
                        SetUserSfpInfo();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置免密支付
     */
    private void SetUserSfpInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(this.getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        // The PIN is encrypted with DESede, using the logged-in user's pinKey as the key, so the
        // plain password never goes into the request map.
        String secretPwd = DESedeUtils.encrypt(pwd, MyAPP.getInstance().getLoginUserInfo().getPinKey());
        params.put(this.getString(R.string.set_user_sfp_info_userPayPwd), secretPwd);
        params.put(this.getString(R.string.set_user_sfp_info_sfpFlag), smallFreePayFlag);
        // The int is turned into decimal text, for example 300 becomes "300".
        params.put(this.getString(R.string.set_user_sfp_info_timelySfpAmt), smallFreePayAmt + "");
        getDataFromServer(this.getString(R.string.set_user_sfp_info), params,
                new DataCallback<String>() {
                    @Override
                    public void processData(String response, boolean isSuccess) {
                        BaseInfo smallFreeAccount = JsonTools.jsonObj(response, BaseInfo.class);
                        // A response that can't be parsed shows the parser-failure dialog and
                        // returns early, which skips clearing pwd and the keyboard at the end.
                        if (smallFreeAccount == null) {
                            CommonUtil.showParserFailDialog(mActivity);
                            return;
                        }
                        // 处理从别处登录问题
                        if (("0035").equals(smallFreeAccount.getResultCode())
                                || ("token无效").equals(smallFreeAccount.getResultDesc())) {
                            // Showing this dialog doesn't stop the flow. A "0035" code is not
                            // "0000", so the error toast below is shown as well.
                            DialogUtil.showSingleSignOnDialog(PaymentPwdActivity.this);
                        }
                        if (("0000").equals(smallFreeAccount.getResultCode())) {
                            // The screen closes right away only when neither order has accounts to
                            // send. Otherwise both methods are called, and each one skips itself
                            // if its own list is empty.
                            if((setUserAccountOrder1 == null || setUserAccountOrder1.getAccInfoList().size() == 0)
                                    && (setUserAccountOrder2 == null || setUserAccountOrder2.getAccInfoList().size() == 0)){
                                finish();
                            }else {
                                SetUserAccountOrder1();
                                SetUserAccountOrder2();
                            }
                        } else {
                            Toast.makeText(context,
                                    "" + smallFreeAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
                        }
                        // This runs on both success and failure, so the next attempt needs a fresh
                        // full entry on the keyboard.
                        pwd = null;
                        keyBoard.clearTextView(); // 清除控件值
                    }
                });
    }

    /**
     * 设置结算订单信息1
     */
    private void SetUserAccountOrder1() {

        // The account list is serialized to a JSON string with fastjson and sent as one parameter,
        // together with the token and the order's business type.
        if(setUserAccountOrder1 != null && setUserAccountOrder1.getAccInfoList().size()!=0){
            String accInfoListStr1 = JSON.toJSONString(setUserAccountOrder1
                    .getAccInfoList());
            Logger.v(TAG + "accInfoListStr1:" + accInfoListStr1);
            Map<String, String> params = new HashMap<String, String>();
            params.put(this.getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo()
                    .getTokenId());
            params.put(this.getString(R.string.set_user_account_info_accBisType),
                    setUserAccountOrder1.getAccBisType());
            params.put(this.getString(R.string.set_user_account_info_accInfoList), accInfoListStr1);
            getDataFromServer(this.getString(R.string.set_user_account_info),
                    params, new DataCallback<String>() {
                        @Override
                        public void processData(String response, boolean isSuccess) {
                            BaseInfo smallFreeAccount = JsonTools.jsonObj(response,
                                    BaseInfo.class);
                            if (smallFreeAccount == null) {
                                CommonUtil.showParserFailDialog(mActivity);
                            } else {
                                // 处理从别处登录问题
                                if (("0035").equals(smallFreeAccount.getResultCode())
                                        || ("token无效").equals(smallFreeAccount.getResultDesc())) {
                                    DialogUtil.showSingleSignOnDialog(PaymentPwdActivity.this);
                                }
                                // A 0000 result finishes the activity. When both orders are sent,
                                // whichever succeeds first closes the screen while the other
                                // request may still be pending.
                                if (("0000").equals(smallFreeAccount.getResultCode())) {
                                    finish();
                                } else {
                                    Toast.makeText(context,
                                            "" + smallFreeAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 设置结算订单信息2
     */
    private void SetUserAccountOrder2() {
        // This mirrors SetUserAccountOrder1 for the second order. The request goes to the same
        // endpoint with this order's business type and account list.
        if(setUserAccountOrder2 != null && setUserAccountOrder2.getAccInfoList().size()!=0){
            String accInfoListStr2 = JSON.toJSONString(setUserAccountOrder2
                    .getAccInfoList());
            Logger.v(TAG + "accInfoListStr2:" + accInfoListStr2);
            Map<String, String> params = new HashMap<String, String>();
            params.put(this.getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo()
                    .getTokenId());
            params.put(this.getString(R.string.set_user_account_info_accBisType),
                    setUserAccountOrder2.getAccBisType());
            params.put(this.getString(R.string.set_user_account_info_accInfoList), accInfoListStr2);
            getDataFromServer(this.getString(R.string.set_user_account_info),
                    params, new DataCallback<String>() {
                        @Override
                        public void processData(String response, boolean isSuccess) {
                            BaseInfo smallFreeAccount = JsonTools.jsonObj(response,
                                    BaseInfo.class);
                            if (smallFreeAccount == null) {
                                CommonUtil.showParserFailDialog(mActivity);
                            } else {
                                // Here only the result code is checked. A parsed non-0000 response
                                // just shows its description in a toast.
                                if (("0000").equals(smallFreeAccount.getResultCode())) {
                                    finish();
                                } else {
                                    Toast.makeText(context,
                                            "" + smallFreeAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }
}
