/*
 * Sends a booking application as a POST of sixteen string fields to URLHelper.SUBS_APPLY and hands
 * the raw response text to the caller's HttpDataCallback. On success the response is first parsed
 * into a SubsApply bean, and any result code other than "0000" is shown as a toast with the
 * server's description before the caller is notified. Transport errors skip parsing and toasts and
 * go straight to the caller.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.SubsApply;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SubsApplyNet {
    /**
     * Set once in the constructor. It is used both to issue the request and, later from inside the
     * callback, to show the toast.
     */
    private Context context;

    public SubsApplyNet(Context context) {
        this.context = context;
    }

    // 预约申请
    public void subsApply(String tokenId, String merId, String depId, String msg, String bookType, String couponGenId, String addressId, String marriageStatus, String bookStartTime, String bookEndTime, String version, String userName, String gender, String certType, String certNo, String birth, final HttpDataCallback httpDataCallback) {
        // Each argument is stored under its own parameter name. HashMap accepts null values, so a
        // null argument goes into the map as is, and what gets sent for it is up to HttpManager.
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("merId", merId);
        params.put("depId", depId);
        params.put("msg", msg);
        params.put("bookType", bookType);
        params.put("couponGenId", couponGenId);
        params.put("addressId", addressId);
        params.put("marriageStatus", marriageStatus);
        params.put("bookStartTime", bookStartTime);
        params.put("bookEndTime", bookEndTime);
        params.put("version", version);
        params.put("userName", userName);
        params.put("gender", gender);
        params.put("certType", certType);
        params.put("certNo", certNo);
        params.put("birth", birth);
        HttpManager.executePOST(context, URLHelper.SUBS_APPLY, params, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                // Parsing only decides whether to toast; the caller still receives the unparsed
                // string and must parse it again itself.
                SubsApply bean = JsonTools.jsonObj(response, SubsApply.class);
                // When parsing yields null, no toast is shown, but the caller is still notified
                // below.
                if (bean != null) {
                    // 不成功
                    if (!"0000".equals(bean.getResultCode())) {
                        // A null result code also fails the "0000" check; for example, a result
                        // code of "1001" toasts resultDesc and then falls through to the caller.
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Reached for every successful HTTP response whatever its result code, so the
                // caller sees a failed booking both as a toast and in the text it parses.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
