/*
 * Posts a tokenId to the account-info endpoint and relays the raw reply to an HttpDataCallback.
 * The body is parsed as GetSmallFreeAccount only to read its result code. Any code other than
 * "0000" shows the server's description as a toast before the string is forwarded.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetSmallFreeAccount;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取个人零钱包账户信息
 */
public class GetUserSfpInfoNet {

    private Context context;

    public GetUserSfpInfoNet(Context context){
        this.context = context;
    }

    private void getUserSfpInfo(String tokenId, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.GET_USER_SFP_INFO;
        Map<String,String> parameters = new HashMap<>();
        parameters.put("tokenId",tokenId);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                GetSmallFreeAccount getSmallFreeAccount = JsonTools.jsonObj(response,GetSmallFreeAccount.class);
                // The toast depends only on the result code, and a null parse result shows
                // nothing.
                if(getSmallFreeAccount != null && !"0000".equals(getSmallFreeAccount.getResultCode())){
                    ToastUtils.showToast(context,getSmallFreeAccount.getResultDesc());
                }
                // The raw string is forwarded after any toast, so callers see the same data either
                // way.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
