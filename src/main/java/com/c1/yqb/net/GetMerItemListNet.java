/*
 * Fetches a paged list of projects or packages. The request is filtered by merchant id, merchant
 * type, city and the isDis flag, and posted to GET_MER_ITEM_LIST. The success handler parses the
 * reply into GetMerItemList only to toast the description when the code is not "0000". It then
 * passes the original string to the caller. Volley errors are forwarded without a toast.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetMerItemList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取项目/套餐列表
 */
public class GetMerItemListNet {
    private Context context;

    public GetMerItemListNet(Context context) {
        this.context = context;
    }

    /**
     * Seven values are sent exactly as given; pageNo and pageSize are strings, so the caller
     * formats them.
     */
    private void getMerItemList(String merId, String merType, String cityId, String isDis, String pageNo, String pageSize, String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("merId", merId);
        map.put("merType", merType);
        map.put("cityId", cityId);
        map.put("isDis", isDis);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("version", version);

        HttpManager.executePOST(context, URLHelper.GET_MER_ITEM_LIST, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                GetMerItemList getMerItemList = JsonTools.jsonObj(data, GetMerItemList.class);
                // A null bean skips the toast just as code "0000" does.
                if (getMerItemList == null || "0000".equals(getMerItemList.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, getMerItemList.getResultDesc());
                }
                // Reached for every successful reply, so a business failure still arrives here
                // after its toast.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Network failures bypass parsing entirely.
                httpDataCallback.errorData(error);
            }
        });
    }
}
