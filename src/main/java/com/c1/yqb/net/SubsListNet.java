/*
 * Requests a page of bookings filtered by merchant, department and status, POSTing token and
 * paging fields to URLHelper.SUBS_LIST. A SubsList parse of the reply only drives a toast on a
 * non-"0000" result code. The raw reply always reaches the caller's callback, and errors pass
 * through without a toast.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.SubsList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SubsListNet {
    private Context context;

    public SubsListNet(Context context) {
        this.context = context;
    }

    // 预约列表查询
    private void subsList(String tokenId, String merId, String depId, String subsStat, String pageNo, String pageSize, final HttpDataCallback httpDataCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("merId", merId);
        params.put("depId", depId);
        // The status filter and the paging values are sent as the caller's strings with no
        // conversion or range check, so a value like pageNo "1" with pageSize "20" reaches the
        // server verbatim.
        params.put("subsStat", subsStat);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        HttpManager.executePOST(context, URLHelper.SUBS_LIST, params, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                // The list is parsed here only to read the result code; the caller gets the raw
                // string and parses the list itself.
                SubsList bean = JsonTools.jsonObj(response, SubsList.class);
                if (bean != null) {
                    // 不成功
                    if (!"0000".equals(bean.getResultCode())) {
                        // Shown for every code other than "0000", null included, before the caller
                        // is told.
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Reached whether or not the toast fired or parsing produced a bean.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
