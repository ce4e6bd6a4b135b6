/*
 * Checks a mobile number by POSTing it as the only field, with no session token, to
 * URLHelper.VALID_MOBILE. The reply is parsed into a ValidMobile bean, and any result code other
 * than "0000" shows resultDesc as a toast. The unparsed reply then goes to the caller, and
 * transport errors go straight to errorData.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.ValidMobile;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ValidMobileNet {
    private Context context;

    public ValidMobileNet(Context context) {
        this.context = context;
    }

    // 验证手机号
    private void validMobile(String mobile, final HttpDataCallback httpDataCallback) {
        Map<String, String> params = new HashMap<>();
        // The only parameter sent; it is not trimmed or format-checked here.
        params.put("mobile", mobile);
        HttpManager.executePOST(context, URLHelper.VALID_MOBILE, params, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                // The caller must parse the reply again to read anything beyond the result code.
                ValidMobile bean = JsonTools.jsonObj(response, ValidMobile.class);
                if (bean != null) {
                    // 不成功
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Reached on every HTTP success, after the optional toast.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
