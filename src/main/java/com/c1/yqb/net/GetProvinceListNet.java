/*
 * Requests the province or city list by POST with a single flag parameter and passes the raw reply
 * to the caller's HttpDataCallback. The body is parsed as GetProvinceList only so that a result
 * code other than "0000" can show the server's description as a toast.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetProvinceList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取省/城市列表
 */
public class GetProvinceListNet {

    private Context context;

    public GetProvinceListNet(Context context){
        this.context = context;
    }

    private void getProvinceList(String flag, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.GET_PROVINCE_LIST;
        Map<String,String> parameters = new HashMap<>();
        // flag is sent exactly as given, with no default applied here.
        parameters.put("flag",flag);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                GetProvinceList getProvinceList = JsonTools.jsonObj(response,GetProvinceList.class);
                if(getProvinceList != null && !"0000".equals(getProvinceList.getResultCode())){
                    ToastUtils.showToast(context,getProvinceList.getResultDesc());
                }
                // The unparsed response is forwarded even when the toast fired.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
