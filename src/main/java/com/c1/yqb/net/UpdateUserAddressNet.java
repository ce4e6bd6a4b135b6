/*
 * Edits one saved user address by POSTing the token, address id, contact details, city, display
 * text, postcode, default flag and version to URLHelper.UPDATE_USER_ADDRESS. The success callback
 * parses a BaseInfo, toasts resultDesc unless the result code is "0000", and then hands the raw
 * reply to the caller. Network errors go to the caller directly.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserAddressNet {
    private Context context;

    public UpdateUserAddressNet(Context context) {
        this.context = context;
    }

    // 修改 - 用户常用地址
    private void updateUserAddress(String tokenId, String addressId, String conName, String conPhone, String cityId, String addressShow, String zip, String isDefault, String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", tokenId);
        // The address id selects which stored address the other fields replace.
        params.put("addressId", addressId);
        params.put("conName", conName);
        params.put("conPhone", conPhone);
        params.put("cityId", cityId);
        params.put("addressShow", addressShow);
        params.put("zip", zip);
        // isDefault is passed through as the caller's string; no allowed values are checked here.
        params.put("isDefault", isDefault);
        params.put("version", version);
        HttpManager.executePOST(context, URLHelper.UPDATE_USER_ADDRESS, params, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                // Only the shared result fields matter here, so BaseInfo is used for the parse.
                BaseInfo bean = JsonTools.jsonObj(response, BaseInfo.class);
                if (bean != null) {
                    // 不成功
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // The caller is always notified after the optional toast, even when parsing
                // returned null.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
