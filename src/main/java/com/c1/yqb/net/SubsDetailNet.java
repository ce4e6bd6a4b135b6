/*
 * Queries one booking's details by POSTing token, booking id and version to URLHelper.SUBS_DETAIL.
 * The success path parses a SubsDetail bean just to toast resultDesc on a non-"0000" code, then
 * passes the unparsed response on. Errors reach the caller's errorData untouched.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.SubsDetail;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SubsDetailNet {
    private Context context;

    public SubsDetailNet(Context context) {
        this.context = context;
    }

    // 预约详情查询
    public void subsDetail(String tokenId, String subsId, String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("subsId", subsId);
        params.put("version", version);
        HttpManager.executePOST(context, URLHelper.SUBS_DETAIL, params, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                // The parsed detail bean is discarded after the check; the caller re-parses the
                // string it receives to read the details.
                SubsDetail bean = JsonTools.jsonObj(response, SubsDetail.class);
                if (bean != null) {
                    // 不成功
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Always runs on HTTP success, independent of the branch above.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
