/*
 * Unbinds a policy account by POSTing the session token, the pay password and the account id to
 * URLHelper.UNBIND_POLICY. The reply is parsed as a BaseInfo so that a non-"0000" result code
 * shows the server's description as a toast. The raw reply is then forwarded to the caller, and
 * transport errors are forwarded unchanged.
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

public class UnbindPolicyNet {
    private Context context;

    public UnbindPolicyNet(Context context) {
        this.context = context;
    }

    // 解绑保单
    public void unbindPolicy(String tokenId, String userPayPwd, String accId, final HttpDataCallback httpDataCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", tokenId);
        // The pay password goes into the parameter map exactly as the caller passes it.
        params.put("userPayPwd", userPayPwd);
        params.put("accId", accId);
        HttpManager.executePOST(context, URLHelper.UNBIND_POLICY, params, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                BaseInfo bean = JsonTools.jsonObj(response, BaseInfo.class);
                if (bean != null) {
                    // 不成功
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // The caller is notified in every success case, so it sees rejected unbinds in the
                // response as well as through the toast.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
