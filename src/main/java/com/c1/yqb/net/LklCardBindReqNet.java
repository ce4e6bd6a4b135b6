/*
 * Posts card number, holder, certificate, mobile, expiry and cvv with a tokenId to the card-bind
 * request endpoint, then relays the raw reply to an HttpDataCallback. The reply is parsed as
 * BaseInfo only to check the result code. A code other than "0000" shows the server's description
 * as a toast.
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
 * 零钱包卡信息绑定请求
 */
public class LklCardBindReqNet {

    private Context context;

    public LklCardBindReqNet(Context context){
        this.context = context;
    }

    /**
     * This uses the same fields and keys as lklCardBindCheck in LklCardBindCheckNet, except that
     * no smsCode is included.
     */
    private void lklCardBindReq(String tokenId, String cardNo, String holderName, String certType, String certNo, String mobile, String expireDate, String cvv, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.LKL_CARD_BIND_REQ;
        Map<String,String> parameters = new HashMap<>();
        parameters.put("tokenId",tokenId);
        parameters.put("cardNo",cardNo);
        parameters.put("holderName",holderName);
        parameters.put("certType",certType);
        parameters.put("certNo",certNo);
        parameters.put("mobile",mobile);
        parameters.put("expireDate",expireDate);
        parameters.put("cvv",cvv);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                BaseInfo baseInfo = JsonTools.jsonObj(response,BaseInfo.class);
                // Non-"0000" codes produce a toast, and a null parse result produces none.
                if(baseInfo != null && !"0000".equals(baseInfo.getResultCode())){
                    ToastUtils.showToast(context,baseInfo.getResultDesc());
                }
                // The caller receives the raw string after any toast.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
