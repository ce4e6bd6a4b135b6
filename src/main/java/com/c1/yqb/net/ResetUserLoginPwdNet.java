/*
 * Resets a login password by posting user type, mobile number and new password to its endpoint and
 * reporting through the caller's HttpDataCallback. A reply is parsed into BaseInfo and any
 * resultCode other than "0000" shows resultDesc as a toast. The raw JSON is then forwarded
 * regardless of the code. Network errors skip parsing and go directly to the callback.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 返回数据
 *  swiftNumber           	交易流水号             	String                     	必须
 *  responseTime          	交易响应时间            	String                     	必须
 *  resultCode            	应答码               	String                     	必须
 *  resultDesc            	应章码描述            	String                     	必须
 */

public class ResetUserLoginPwdNet {
    /**
     * Kept so the anonymous callback can show toasts after the request completes.
     */
    private Context context;

    public ResetUserLoginPwdNet(Context context) {
        this.context = context;
    }

    /**
     *
     * @param userType       用户类型	*	string	这个必须 Y
     * @param userMobile              	用户手机号	*	string	这个必须 Y
     * @param userLoginPwd               	登录密码	*	String	这个必须 Y
     * @param httpDataCallback
     */
    private void resetUserLoginPwd(String userType, String userMobile,String  userLoginPwd, final HttpDataCallback httpDataCallback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userType",userType);
        paramsMap.put("userMobile",userMobile);
        paramsMap.put("userLoginPwd",userLoginPwd);
        // The endpoint constant comes from URLHelper, and HttpManager performs the POST and calls
        // back into the anonymous RequestCallBack.
        HttpManager.executePOST(context, URLHelper.RESET_USER_LOGIN_PWD, paramsMap, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String json) {
                BaseInfo bean = JsonTools.jsonObj(json, BaseInfo.class);
                if (bean != null) {
                    // With "0000", nothing is shown; with any other code or a null one, the server
                    // text is toasted.
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Done after the toast check, so the toast appears before the caller reacts.
                httpDataCallback.successData(json);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }



}
