/*
 * Lists the hospitals offering a given project or package. Merchant and item ids, the user's
 * coordinates, the city, paging, version and brandId are posted to GET_MER_ITEM_DEP_LIST. The
 * reply is parsed into GetMerItemDepList only to toast a non-"0000" description. It is then handed
 * back as raw text through the caller's callback.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetMerItemDepList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取项目/套餐对应医院信息
 */
public class GetMerItemDepListNet {
    private Context context;

    public GetMerItemDepListNet(Context context) {
        this.context = context;
    }

    /**
     * longitude and latitude are strings passed straight into the request; no distance calculation
     * happens here.
     */
    private void getMerItemDepList(String merId, String merItemId, String longitude, String latitude, String cityId, String pageNo, String pageSize, String version, String brandId, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("merId", merId);
        map.put("merItemId", merItemId);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("cityId", cityId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("version", version);
        // brandId is added last and, like the rest, is sent even when empty or null.
        map.put("brandId", brandId);

        HttpManager.executePOST(context, URLHelper.GET_MER_ITEM_DEP_LIST, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                GetMerItemDepList bean = JsonTools.jsonObj(data, GetMerItemDepList.class);
                // Null parse results and code "0000" are quiet; other codes show the description.
                if (bean == null || "0000".equals(bean.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, bean.getResultDesc());
                }
                // The caller always receives the unparsed reply and must read the hospital list
                // and code from it.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Errors go straight to the caller.
                httpDataCallback.errorData(error);
            }
        });
    }
}
