/*
 * Posts an account id and three order identifiers to the policy-adjust endpoint. The response goes
 * back through the caller's HttpDataCallback. On success the JSON is parsed into PolicyAdjust only
 * to check resultCode. Any code other than "0000" shows resultDesc as a toast, then the unparsed
 * JSON is forwarded. Volley errors go straight to the callback.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.PolicyAdjust;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 返回数据
 *  swiftNumber           	交易流水号             	String                     	必须
 *  responseTime          	交易响应时间            	String                     	必须
 *  resultCode            	应答码               	String                     	必须
 *  resultDesc            	应章码描述            	String                     	必须
 */

public class PolicyAdjustNet {
    private Context context;

    public PolicyAdjustNet(Context context) {
        this.context = context;
    }

    /**
     * @param accId           账户id
     * @param ordId           订单号
     * @param ordDate         订单日期
     * @param ordSeq          订单序号
     * @param httpDataCallback
     */
    public void policyAdjust(String accId, String ordId, String ordDate, String ordSeq, final HttpDataCallback httpDataCallback) {
        // Each call builds a fresh map, so concurrent calls on one instance share only the
        // context.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accId",accId);
        paramsMap.put("ordId",ordId);
        paramsMap.put("ordDate",ordDate);
        paramsMap.put("ordSeq",ordSeq);

        HttpManager.executePOST(context, URLHelper.POLICY_ADJUST, paramsMap, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String json) {
                PolicyAdjust bean = JsonTools.jsonObj(json, PolicyAdjust.class);
                if (bean != null) {
                    // For example, a reply with resultCode "1001" toasts its resultDesc, while
                    // "0000" shows nothing.
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // The parsed bean is dropped, so the caller parses the JSON again if it needs
                // fields.
                httpDataCallback.successData(json);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }


}
