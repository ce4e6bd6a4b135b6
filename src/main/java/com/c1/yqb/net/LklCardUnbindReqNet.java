/*
 * Posts tokenId, userPayPwd and accId to the card-unbind endpoint and passes the raw reply to an
 * HttpDataCallback. The body is parsed as BaseInfo only so that a result code other than "0000"
 * shows the server's description as a toast before forwarding.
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
 * 零钱包卡解绑
 */
public class LklCardUnbindReqNet {

    private Context context;

    public LklCardUnbindReqNet(Context context){
        this.context = context;
    }

    private void lklCardUnbindReq(String tokenId, String userPayPwd, String accId, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.LKL_CARD_UNBIND_REQ;
        Map<String,String> parameters = new HashMap<>();
        parameters.put("tokenId",tokenId);
        parameters.put("userPayPwd",userPayPwd);
        // accId is sent as given, with no check here that it is non-empty.
        parameters.put("accId",accId);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                BaseInfo baseInfo = JsonTools.jsonObj(response,BaseInfo.class);
                if(baseInfo != null && !"0000".equals(baseInfo.getResultCode())){
                    ToastUtils.showToast(context,baseInfo.getResultDesc());
                }
                // This is reached on every successful HTTP reply, so the callback must still check
                // the result code.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                // Errors pass straight through to the caller.
                httpDataCallback.errorData(error);
            }
        });
    }
}
