/*
 * Checks a user's basic details by POSTing the token, mobile number and a validation string to
 * URLHelper.USER_VALID. The reply is parsed as a BaseInfo only so that a non-"0000" result code
 * toasts the server's description. The raw reply then always goes to the caller, and errors pass
 * through unchanged.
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

public class UserValidNet {
    private Context context;

    public UserValidNet(Context context) {
        this.context = context;
    }

    // 验证用户基本信息
    private void userValid(String tokenId, String userMobile, String validInfo, final HttpDataCallback httpDataCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("userMobile", userMobile);
        // validInfo is sent as the caller's string with no formatting or checks applied here.
        params.put("validInfo", validInfo);
        HttpManager.executePOST(context, URLHelper.USER_VALID, params, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                // The parsed bean is used only for the code check; the caller receives the raw
                // text.
                BaseInfo bean = JsonTools.jsonObj(response, BaseInfo.class);
                if (bean != null) {
                    // 不成功
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Runs whether or not the toast fired, including when parsing returned null.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
