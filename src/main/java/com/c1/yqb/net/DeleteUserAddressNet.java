/*
 * Deletes one of the user's delivery addresses by posting tokenId, addressId and version to
 * DELETE_USER_ADDRESS. HttpManager carries the request. The success handler parses the reply into
 * BaseInfo only to toast a non-"0000" description. It then hands the raw string to the caller's
 * callback.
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

/**
 * 删除用户收货地址
 */
public class DeleteUserAddressNet {
    private Context context;

    public DeleteUserAddressNet(Context context) {
        this.context = context;
    }

    /**
     * 删除用户收货地址
     */
    private void deleteUserAddress(String tokenId, String addressId, String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", tokenId);
        map.put("addressId", addressId);
        map.put("version", version);

        HttpManager.executePOST(context, URLHelper.DELETE_USER_ADDRESS, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                BaseInfo baseInfo = JsonTools.jsonObj(data, BaseInfo.class);
                // Null parse results are treated like success here, so no toast appears for them.
                if (baseInfo == null || "0000".equals(baseInfo.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, baseInfo.getResultDesc());
                }
                // Always reached after the check, so the callback gets the same raw text whether
                // or not a toast was shown.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Errors are passed through untouched.
                httpDataCallback.errorData(error);
            }
        });
    }
}
