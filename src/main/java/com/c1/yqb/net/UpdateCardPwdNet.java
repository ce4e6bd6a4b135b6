/*
 * Changes a card's payment password by POSTing the card number with the old and new passwords to
 * URLHelper.UPDATE_CARD_PWD. No session token is included, only these three fields. A BaseInfo
 * parse of the reply toasts resultDesc when the result code is not "0000", after which the raw
 * reply goes to the caller.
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

public class UpdateCardPwdNet {
    private Context context;

    public UpdateCardPwdNet(Context context) {
        this.context = context;
    }

    // 修改卡券支付密码
    public void updateCardPwd(String cardNo, String oldCardPwd, String newCardPwd, final HttpDataCallback httpDataCallback) {
        Map<String, String> params = new HashMap<>();
        // The card number is the only identifier sent with this request.
        params.put("cardNo", cardNo);
        params.put("oldCardPwd", oldCardPwd);
        params.put("newCardPwd", newCardPwd);
        HttpManager.executePOST(context, URLHelper.UPDATE_CARD_PWD, params, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                // The reply is parsed only for the result code and description; the caller
                // receives it unparsed.
                BaseInfo bean = JsonTools.jsonObj(response, BaseInfo.class);
                if (bean != null) {
                    // 不成功
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Runs after the check in every success case.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
