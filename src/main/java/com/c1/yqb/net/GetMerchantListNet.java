/*
 * Posts a merchant-list query and hands the raw JSON reply back through an HttpDataCallback. The
 * public overload reads the city id from SharedPreferencesUtils and passes empty strings for the
 * other filters. The private method builds the parameter map and calls HttpManager.executePOST.
 * The reply is parsed only to check its result code, and the caller still receives the unparsed
 * string.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetMerchantList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取商家列表
 */
public class GetMerchantListNet {

    private Context context;

    public GetMerchantListNet(Context context){
        this.context = context;
    }

    /**
     * Only merType and isVip come from the caller. parentMerId, merId, isBook, pageNo, pageSize
     * and isPage are sent as empty strings, so these keys are present but blank.
     */
    public void getMerchantList(String merType,String isVip,HttpDataCallback httpDataCallback){
        getMerchantList(merType, SharedPreferencesUtils.getCityId(context),"","",isVip,"","","","",httpDataCallback);
    }

    private void getMerchantList(String merType, String cityId, String parentMerId, String merId, String isVip, String isBook, String pageNo, String pageSize, String isPage, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.GET_MERCHANT_LIST;
        Map<String,String> parameters = new HashMap<>();
        parameters.put("merType",merType);
        parameters.put("cityId",cityId);
        parameters.put("parentMerId",parentMerId);
        parameters.put("merId",merId);
        parameters.put("isVip",isVip);
        parameters.put("isBook",isBook);
        parameters.put("pageNo",pageNo);
        parameters.put("pageSize",pageSize);
        parameters.put("isPage",isPage);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                GetMerchantList getMerchantList = JsonTools.jsonObj(response,GetMerchantList.class);
                // Any result code other than "0000" shows the server's description as a toast. A
                // null parse result skips the toast.
                if(getMerchantList != null && !"0000".equals(getMerchantList.getResultCode())){
                    ToastUtils.showToast(context,getMerchantList.getResultDesc());
                }
                // This runs after any toast, whatever the result code, so callers must inspect the
                // code themselves.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
