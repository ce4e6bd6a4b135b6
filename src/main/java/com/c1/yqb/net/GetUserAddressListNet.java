/*
 * Fetches the address list by posting tokenId and version, then passes the raw reply to an
 * HttpDataCallback. The reply is parsed as GetUserAddressList only to decide whether to toast the
 * server's description when the result code is not "0000". The caller receives the unparsed string
 * in both cases.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetUserAddressList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取收货人地址列表
 */
public class GetUserAddressListNet {

    private Context context;

    public GetUserAddressListNet(Context context){
        this.context = context;
    }

    private void getUserAddressList(String tokenId, String version, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.GET_USER_ADDRESS_LIST;
        Map<String,String> parameters = new HashMap<>();
        parameters.put("tokenId", tokenId);
        // version is sent as given, with no default supplied here.
        parameters.put("version", version);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                GetUserAddressList getUserAddressList = JsonTools.jsonObj(response,GetUserAddressList.class);
                if(getUserAddressList != null && !"0000".equals(getUserAddressList.getResultCode())){
                    ToastUtils.showToast(context,getUserAddressList.getResultDesc());
                }
                // This is reached after the optional toast, so success and non-"0000" replies look
                // the same to the callback.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
