/*
 * Requests the user's available points balance and voucher information using only tokenId and
 * version, posted to FIND_USER_VALID_INFO. The reply is parsed into FindUserValidInfo so a failing
 * code can raise a toast. The raw string is then handed to the caller's callback for its own
 * parsing.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.FindUserValidInfo;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户积分账户可用余额及代金券的信息
 */
public class FindUserValidInfoNet {
    private Context context;

    public FindUserValidInfoNet(Context context) {
        this.context = context;
    }

    /**
     * Only two fields are sent, so the server works out the account from the tokenId.
     */
    private void findUserValidInfo(String tokenId, String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", tokenId);
        map.put("version", version);

        HttpManager.executePOST(context, URLHelper.FIND_USER_VALID_INFO, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                FindUserValidInfo bean = JsonTools.jsonObj(data, FindUserValidInfo.class);
                // A null parse result counts as no error and shows nothing.
                if (bean == null || "0000".equals(bean.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, bean.getResultDesc());
                }
                // Reached after the check in every case, so a toast and this callback can both
                // happen for the same reply.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Errors are forwarded unchanged.
                httpDataCallback.errorData(error);
            }
        });
    }
}
