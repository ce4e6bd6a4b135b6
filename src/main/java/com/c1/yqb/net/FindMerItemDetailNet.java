/*
 * Fetches the detail of a project or package. The lookup is keyed by merchant id, merchant item
 * id, item id and city id, and is posted to FIND_MER_ITEM_DETAIL. The reply is parsed into
 * FindMerItemDetail only to decide on a toast. The unparsed string is then returned through the
 * caller's callback.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.FindMerItemDetail;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取项目/套餐的详情
 */
public class FindMerItemDetailNet {
    private Context context;

    public FindMerItemDetailNet(Context context) {
        this.context = context;
    }

    /**
     * No tokenId is sent, so this lookup does not carry the user's session.
     */
    private void findMerItemDetail(String merId, String merItemId, String itemId, String cityId, String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("merId", merId);
        map.put("merItemId", merItemId);
        map.put("itemId", itemId);
        map.put("cityId", cityId);
        map.put("version", version);

        HttpManager.executePOST(context, URLHelper.FIND_MER_ITEM_DETAIL, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                // The parsed bean is local to this handler and is not kept on the instance.
                FindMerItemDetail bean = JsonTools.jsonObj(data, FindMerItemDetail.class);
                // A null bean or code "0000" is quiet; other codes toast the description.
                if (bean == null || "0000".equals(bean.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, bean.getResultDesc());
                }
                // Delivered after the check in all cases, leaving interpretation of the JSON to
                // the caller.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Errors bypass parsing.
                httpDataCallback.errorData(error);
            }
        });
    }
}
