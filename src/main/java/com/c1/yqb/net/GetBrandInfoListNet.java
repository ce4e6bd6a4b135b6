/*
 * Fetches the brand list for one brandType by posting brandType and version to
 * GET_BRAND_INFO_LIST. The reply is parsed into GetBrandInfoList to decide whether to toast the
 * server's description. The unparsed string is then handed to the caller's HttpDataCallback in
 * every success case.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetBrandInfoList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取品牌商列表
 */
public class GetBrandInfoListNet {
    private Context context;

    public GetBrandInfoListNet(Context context) {
        this.context = context;
    }

    /**
     * brandType is passed through as-is; this class does not restrict its values.
     */
    private void getBrandInfoList(String brandType, String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("brandType", brandType);
        map.put("version", version);

        HttpManager.executePOST(context, URLHelper.GET_BRAND_INFO_LIST, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                GetBrandInfoList bean = JsonTools.jsonObj(data, GetBrandInfoList.class);
                // Null beans and code "0000" are silent; other codes toast.
                if (bean == null || "0000".equals(bean.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, bean.getResultDesc());
                }
                // Runs after the check regardless of outcome, so callers must also check the code.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Errors go straight through.
                httpDataCallback.errorData(error);
            }
        });
    }
}
