package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.Login;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.AppUtils;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录生成token
 */
public class LoginNet {

    private Context context;

    public LoginNet(Context context){
        this.context = context;
    }

    /**
     * Fills the fixed fields: user type "05", terminal "APP", OS "android" and product
     * "yqb_android". The device id and app version name are read from the context.
     */
    public void login(String userMobile, String userPwd, String clientId, final HttpDataCallback httpDataCallback){
        login(userMobile,userPwd,"05","APP","android", AppUtils.getDeviceId(context),"yqb_android",AppUtils.getVersionName(context),clientId,httpDataCallback);
    }

    /**
     * userMobile is final because the anonymous callback reads it.
     */
    private void login(final String userMobile, String userPwd, String userType, String terminalType, String osType, String terminalId, String productId, String versionId, String clientId, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.LOGIN;
        Map<String,String> parameters = new HashMap<>();
        parameters.put("userMobile",userMobile);
        parameters.put("userPwd",userPwd);
        parameters.put("userType",userType);
        parameters.put("terminalType",terminalType);
        parameters.put("osType",osType);
        parameters.put("terminalId",terminalId);
        parameters.put("productId",productId);
        parameters.put("versionId",versionId);
        parameters.put("clientId",clientId);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                Login login = JsonTools.jsonObj(response,Login.class);
                if(login != null){
                    if("0000".equals(login.getResultCode())){
                        MyAPP myAPP = MyAPP.getInstance();
                        // The mobile is set on the login object before it is stored, so both the
                        // in-memory copy and the saved copy carry it.
                        login.setMobile(userMobile);
                        myAPP.setLoginUserInfo(login);
                        // Saved under "LOGININFOOBJECT" in the "yqb" preferences before the caller
                        // is notified, so the caller can read it at once.
                        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context, "yqb");
                        sharedPreferencesUtils.setObject("LOGININFOOBJECT",login);
                    }else {
                        // Only a failure code toasts. A null parse neither stores anything nor
                        // shows a toast.
                        ToastUtils.showToast(context,login.getResultDesc());
                    }
                }
                // Runs for every response, after any storing has finished.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                // Network errors store nothing and show no toast.
                httpDataCallback.errorData(error);
            }
        });
    }
}
