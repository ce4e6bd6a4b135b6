/*
 * Requests the user's policy list by posting a tokenId and forwards the raw reply to an
 * HttpDataCallback. Before forwarding, the body is parsed as GetUserPolicyList. A result code
 * other than "0000" shows the server's description as a toast.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetUserPolicyList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取个人保单列表
 */
public class GetUserPolicyListNet {

    private Context context;

    public GetUserPolicyListNet(Context context){
        this.context = context;
    }

    private void getUserPolicyList(String tokenId, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.GET_USER_POLICY_LIST;
        Map<String,String> parameters = new HashMap<>();
        parameters.put("tokenId",tokenId);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                GetUserPolicyList getUserPolicyList = JsonTools.jsonObj(response,GetUserPolicyList.class);
                // A null parse result skips the toast rather than failing.
                if(getUserPolicyList != null && !"0000".equals(getUserPolicyList.getResultCode())){
                    ToastUtils.showToast(context,getUserPolicyList.getResultDesc());
                }
                // Forwarding happens in every success case, so callers must parse and check the
                // code again themselves.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
