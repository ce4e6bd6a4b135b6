/*
 * Posts a request that binds the user to a policy, using mobile number, certificate type and
 * number, issuer id, card number and card password. The values travel as a string map to
 * BIND_POLICY through HttpManager. The reply is checked once for a non-"0000" code to raise a
 * toast. It is then passed unchanged to the caller's callback.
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
 * 用户绑定关联保单
 */
public class BindPolicyNet {

    /**
     * Needed by HttpManager for the request and by ToastUtils for failure messages.
     */
    private Context context;

    public BindPolicyNet(Context context) {
        this.context = context;
    }

    /**
     * Public entry point; every argument is sent as given, with no trimming or validation here.
     */
    public void bindPolicy(String tokenId, String userMobile, String certType, String certNo, String issrId, String cardNo, String cardPwd, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", tokenId);
        map.put("userMobile", userMobile);
        map.put("certType", certType);
        map.put("certNo", certNo);
        map.put("issrId", issrId);
        map.put("cardNo", cardNo);
        map.put("cardPwd", cardPwd);

        HttpManager.executePOST(context, URLHelper.BIND_POLICY, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                BaseInfo baseInfo = JsonTools.jsonObj(data, BaseInfo.class);
                // Only a parsed reply whose code differs from "0000" triggers a toast; an
                // unparseable reply passes silently.
                if (baseInfo == null || "0000".equals(baseInfo.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, baseInfo.getResultDesc());
                }
                // Forwarded regardless of the result code, so success and business failure look
                // the same to the callback apart from the JSON contents.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Transport errors reach the caller without any toast from this class.
                httpDataCallback.errorData(error);
            }
        });
    }

}
