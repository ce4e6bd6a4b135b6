/*
 * Posts a tokenId to the logout endpoint and relays the raw reply to an HttpDataCallback. The
 * reply is parsed as BaseInfo only to read its result code. A code other than "0000" shows the
 * server's description as a toast.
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
 * 注销
 */
public class LogoutNet {

    private Context context;

    public LogoutNet(Context context){
        this.context = context;
    }

    /**
     * This is public, unlike most request methods in the document, so callers invoke it directly
     * with the tokenId.
     */
    public void logout(String tokenId, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.LOGOUT;
        Map<String,String> parameters = new HashMap<>();
        parameters.put("tokenId",tokenId);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                BaseInfo baseInfo = JsonTools.jsonObj(response,BaseInfo.class);
                if(baseInfo != null && !"0000".equals(baseInfo.getResultCode())){
                    ToastUtils.showToast(context,baseInfo.getResultDesc());
                }
                // The raw response is forwarded after any toast, whether or not the code was
                // "0000".
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
