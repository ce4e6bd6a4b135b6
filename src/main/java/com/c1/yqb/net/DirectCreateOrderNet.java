/*
 * Places an order directly with a merchant. Merchant, department and terminal ids, order amount,
 * order detail and version are posted to DIRECT_CREATE_ORDER. The reply is parsed as
 * DirectCreateOrder so a failing result code can be shown as a toast. The caller then receives the
 * unparsed JSON through HttpDataCallback.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.DirectCreateOrder;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 直接下单
 */
public class DirectCreateOrderNet {
    private Context context;

    public DirectCreateOrderNet(Context context) {
        this.context = context;
    }

    /**
     * 直接下单
     */
    private void directCreateOrder(String tokenId, String merId, String merDepId, String merTermId, String orderAmt, String orderDetail, String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", tokenId);
        map.put("merId", merId);
        map.put("merDepId", merDepId);
        map.put("merTermId", merTermId);
        map.put("orderAmt", orderAmt);
        map.put("orderDetail", orderDetail);
        map.put("version", version);

        HttpManager.executePOST(context, URLHelper.DIRECT_CREATE_ORDER, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                // The typed bean is used only for the code check; any order data it holds is
                // discarded, and the caller must parse the string again to read it.
                DirectCreateOrder directCreateOrder = JsonTools.jsonObj(data, DirectCreateOrder.class);
                // Code "0000" or a null bean means no toast; anything else shows getResultDesc().
                if (directCreateOrder == null || "0000".equals(directCreateOrder.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, directCreateOrder.getResultDesc());
                }
                // Runs for every successful HTTP reply, including business failures.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Network errors go directly to the callback.
                httpDataCallback.errorData(error);
            }
        });
    }
}
