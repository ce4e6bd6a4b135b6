/*
 * Sends a request to add a user address. The arguments go into a form map, which HttpManager posts
 * to ADD_USER_ADDRESS. The raw reply is handed back through the caller's HttpDataCallback. On
 * success the reply is parsed only to decide whether to show the server's description as a toast.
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
 * 新增用户地址
 */
public class AddUserAddressNet {
    /**
     * Used both to send the request and, inside the reply callback, to show toasts.
     */
    private Context context;

    public AddUserAddressNet(Context context) {
        this.context = context;
    }

    /**
     * Each argument is stored under a key of the same name; HashMap accepts a null argument as a
     * null value.
     */
    private void addUserAddressNet(String tokenId, String conName, String conPhone, String cityId, String addressShow, String zip, String isDefault, String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", tokenId);
        map.put("conName", conName);
        map.put("conPhone", conPhone);
        map.put("cityId", cityId);
        map.put("addressShow", addressShow);
        map.put("zip", zip);
        map.put("isDefault", isDefault);
        map.put("version", version);

        HttpManager.executePOST(context, URLHelper.ADD_USER_ADDRESS, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                BaseInfo baseInfo = JsonTools.jsonObj(data, BaseInfo.class);
                // A null parse result or a code of "0000" shows nothing; any other code, such as
                // "1001", toasts getResultDesc().
                if (baseInfo == null || "0000".equals(baseInfo.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, baseInfo.getResultDesc());
                }
                // This runs after the check in every case, so the caller receives the unparsed
                // string even when a toast was shown and must read the result code itself.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Volley failures skip parsing and toasting and go straight to the caller.
                httpDataCallback.errorData(error);
            }
        });
    }

}
