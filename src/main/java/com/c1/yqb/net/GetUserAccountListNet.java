/*
 * Posts tokenId and accBisType to the account-list endpoint and relays the raw response to an
 * HttpDataCallback. The reply is parsed as GetUserAccountList only to check its result code. A
 * code other than "0000" produces a toast with the server's description before the string is
 * handed on.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetUserAccountList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取账户列表
 */
public class GetUserAccountListNet {

    private Context context;

    public GetUserAccountListNet(Context context){
        this.context = context;
    }

    private void getUserAccountList(String tokenId, String accBisType, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.GET_USER_ACCOUNT_LIST;
        Map<String,String> parameters = new HashMap<>();
        parameters.put("tokenId",tokenId);
        parameters.put("accBisType",accBisType);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                // If parsing yields null, the null check below skips the toast but the response is
                // still forwarded.
                GetUserAccountList getUserAccountList = JsonTools.jsonObj(response,GetUserAccountList.class);
                if(getUserAccountList != null && !"0000".equals(getUserAccountList.getResultCode())){
                    ToastUtils.showToast(context,getUserAccountList.getResultDesc());
                }
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                // Errors bypass the toast and go straight to the caller.
                httpDataCallback.errorData(error);
            }
        });
    }
}
