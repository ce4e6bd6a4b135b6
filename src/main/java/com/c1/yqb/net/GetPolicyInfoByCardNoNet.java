/*
 * Sends a card number to the policy-info endpoint by POST and relays the raw response to the
 * caller's HttpDataCallback. The reply is parsed as PolicyInfoByAccNo only to read its result
 * code. A code other than "0000" shows the server's description as a toast before the string is
 * forwarded.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.PolicyInfoByAccNo;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取保险信息
 */
public class GetPolicyInfoByCardNoNet {

    private Context context;

    public GetPolicyInfoByCardNoNet(Context context){
        this.context = context;
    }

    /**
     * The context stored by the constructor is used for the request and again inside the callback
     * to show the toast.
     */
    private void getPolicyInfoByCardNoNet(String cardNo, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.GET_POLICY_INFO_BY_CARD_NO;
        Map<String,String> parameters = new HashMap<>();
        parameters.put("cardNo",cardNo);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                PolicyInfoByAccNo policyInfoByAccNo = JsonTools.jsonObj(response,PolicyInfoByAccNo.class);
                if(policyInfoByAccNo != null && !"0000".equals(policyInfoByAccNo.getResultCode())){
                    ToastUtils.showToast(context,policyInfoByAccNo.getResultDesc());
                }
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                // Network failures skip parsing and the toast, and the VolleyError reaches the
                // caller unchanged.
                httpDataCallback.errorData(error);
            }
        });
    }
}
