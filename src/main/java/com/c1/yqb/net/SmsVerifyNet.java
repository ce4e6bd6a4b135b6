/*
 * Checks an SMS code against a mobile number by posting both to the verify endpoint and reporting
 * through the caller's HttpDataCallback. The reply is parsed into BaseInfo only to decide on a
 * toast. Any resultCode other than "0000", null included, shows resultDesc. The raw JSON is then
 * forwarded whatever the code, and Volley errors reach the callback with no toast.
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

public class SmsVerifyNet {
    /**
     * Held for the POST and for toasts raised from the response handler.
     */
    private Context context;

    public SmsVerifyNet(Context context) {
        this.context = context;
    }

    /**
     *
     * @param userMobile       用户手机号	*	string	这个必须 Y
     * @param smsCode              	短信验证码*	string	这个必须 Y
     * @param httpDataCallback
     */
    public void smsVerify(String userMobile, String smsCode,final HttpDataCallback httpDataCallback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userMobile",userMobile);
        // The mobile number and code are posted exactly as passed, with no trimming or validation.
        paramsMap.put("smsCode",smsCode);

        HttpManager.executePOST(context, URLHelper.SMS_VERIFY, paramsMap, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String json) {
                BaseInfo bean = JsonTools.jsonObj(json, BaseInfo.class);
                if (bean != null) {
                    // For example, "0000" passes silently, while any other code displays the
                    // server's description.
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Since failures also arrive here, the caller has to inspect resultCode to tell
                // them apart.
                httpDataCallback.successData(json);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }



}
