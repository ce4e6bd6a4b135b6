/*
 * Lets a logged-in user set a six-digit payment password. The base activity calls loadViewLayout,
 * findViewById, setListener and processLogic to set up the screen. The confirm button validates
 * both fields, then SetUserPayPwd encrypts the password with the user's pin key and sends it along
 * with the session token. On a "0000" result, the shared login info is flagged as having a payment
 * password and saved to preferences. A notice dialog then opens, and its button closes the screen.
 */
package com.app.yqb.activity.mine;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.net.UpdateUserPayPwdNet;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.app.yqb.util.DESedeUtils;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.ToastUtils;

public class BindSetUserPayPwdActivity extends BaseActivity {

    private ImageView backBtn;
    private Button okBtn;

    private EditText pwdEt1;
    private EditText pwdEt2;

    /**
     * Carries the first entry from validation in onClick to encryption in SetUserPayPwd, so it
     * must be assigned before SetUserPayPwd runs.
     */
    private String pwd1;

    private AlertDialog myDialog = null;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_set_user_pay_pwd);
        // 如果已经设置了支付密码
        if ("1".equals(MyAPP.getInstance().getLoginUserInfo().getIsSetPayPwd())) {
            finish();
        }
    }

    @Override
    protected void findViewById() {
        backBtn = (ImageView) findViewById(R.id.title_back_btn);
        TextView titleTv = (TextView) findViewById(R.id.title_textview);
        titleTv.setText("支付密码设置");
        okBtn = (Button) findViewById(R.id.setUserPayPwd_ok_btn);

        pwdEt1 = (EditText) findViewById(R.id.setUserPayPwd_pwdEt1);
        pwdEt2 = (EditText) findViewById(R.id.setUserPayPwd_pwdEt2);

    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new MyListener());
        okBtn.setOnClickListener(new MyListener());
    }

    @Override
    protected void processLogic() {

    }

    private class MyListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_back_btn:
                    finish();
                    break;
                case R.id.setUserPayPwd_ok_btn:
                    // Both fields are cleared before any check runs, so every attempt, whether
                    // accepted or rejected, requires typing both values again.
                    pwd1 = pwdEt1.getText().toString().trim();
                    String pwd2 = pwdEt2.getText().toString().trim();
                    pwdEt1.setText("");
                    pwdEt2.setText("");
                    // Checks run in order: both non-empty, then equal, then six characters after
                    // trimming. For example, "12345" twice gives the six-digit message, while
                    // "123456" and "123465" give the mismatch message.
                    if (!(TextUtils.isEmpty(pwd1)) && !(TextUtils.isEmpty(pwd2))) {
                        if (pwd1.equals(pwd2)) {
                            if (pwd1.length() != 6) {
                                Toast.makeText(context, "请输入6位支付密码！", Toast.LENGTH_SHORT).show();
                            } else {
                               SetUserPayPwd();
                            }
                        } else {
                            Toast.makeText(context, "两次输入的密码不相同，请重新输入！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    private void SetUserPayPwd() {
        // The plain password is triple-DES encrypted with the user's pin key, and only the
        // encrypted string is passed to the network call.
        String secretPwd = DESedeUtils.encrypt(pwd1, MyAPP
                .getInstance().getLoginUserInfo().getPinKey());
        new UpdateUserPayPwdNet(mActivity).updateUserPayPwd(MyAPP
                .getInstance().getLoginUserInfo().getTokenId(), secretPwd, new HttpDataCallback() {

            @Override
            public void successData(String response) {
                BaseInfo userPayPwd = JsonTools.jsonObj(response, BaseInfo.class);
                // A response counts as success only when it parses to a BaseInfo whose result code
                // is "0000".
                if (userPayPwd != null && "0000".equals(userPayPwd.getResultCode())) {
                    Toast.makeText(context, "支付密码设置成功", Toast.LENGTH_SHORT).show();
                    // The in-memory login object is updated first, so the copy saved under
                    // LOGININFOOBJECT carries the new flag and loadViewLayout will close this
                    // screen on a later visit.
                    MyAPP.getInstance().getLoginUserInfo()
                            .setIsSetPayPwd("1");
                    SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(
                            context, "yqb");
                    preferencesUtils.setObject("LOGININFOOBJECT", MyAPP
                            .getInstance().getLoginUserInfo());
                    showMyDialog();
                }
            }

            @Override
            public void errorData(VolleyError error) {

                // The screen stays open after a request error, so the user can enter the password
                // again and retry.
                ToastUtils.showToast(mActivity, "设置支付免密失败，请检查网络");
            }
        });
    }

    private void showMyDialog() {
        myDialog = new AlertDialog.Builder(mActivity).create();
        myDialog.show();
        // Outside touches are ignored, so the button is the only way out. It dismisses the dialog
        // and finishes the activity.
        myDialog.setCanceledOnTouchOutside(false);
        Window window = myDialog.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The custom layout is set on the dialog's window after show(), and the views below are
        // looked up in that layout.
        window.setContentView(R.layout.dialog_point_out);

        TextView titleTv = (TextView) window.findViewById(R.id.pointOutDialog_title_tv);
        titleTv.setText("提示");

        TextView contentTv = (TextView) window.findViewById(R.id.pointOutDialog_content_tv);
        contentTv.setText("已帮您开通50元以下金额免输密码，修改或关闭功能请前往“账户与安全设置>支付设置”。");

        View okBtn = window.findViewById(R.id.pointOutDialog_okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                finish();
            }
        });
    }
}
