package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.PolicyInfoByAccNo;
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

public class SetUserAccountInfoNet {
    /**
     * Used for the request and later for toasts inside the callbacks.
     */
    private Context context;

    public SetUserAccountInfoNet(Context context) {
        this.context = context;
    }

    /**
     *
     * @param tokenId       用户识别符	String
     * @param userPayPwd              	支付密码	*	string	这个必须 Y
     * @param accBisType              	账户类型	*	string	这个必须 Y	0:信用卡，1：电子账户
     * @param accInfoList               	账户信息列表	*	String	这个必须 Y
     * @param httpDataCallback
     */
    public void setUserAccountInfo(String tokenId,String userPayPwd, String accBisType,String accInfoList, final HttpDataCallback httpDataCallback) {
        // accBisType is "0" for a credit card and "1" for an electronic account. accInfoList is
        // sent as one string, so the caller serializes any list before calling.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tokenId",tokenId);
        paramsMap.put("userPayPwd",userPayPwd);
        paramsMap.put("accBisType",accBisType);
        paramsMap.put("accInfoList",accInfoList);

        HttpManager.executePOST(context, URLHelper.SET_USER_ACCOUNT_INFO, paramsMap, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String json) {
                // Read only for resultCode and resultDesc. The caller gets the raw json for
                // anything else.
                PolicyInfoByAccNo bean = JsonTools.jsonObj(json, PolicyInfoByAccNo.class);
                if (bean != null) {
                    if (!"0000".equals(bean.getResultCode())) {
                        // A null resultCode falls into this branch as well.
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Forwarded for every result code.
                httpDataCallback.successData(json);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }


}
