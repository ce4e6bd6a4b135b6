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
 *
 * 返回数据
 *  swiftNumber           	交易流水号             	String                     	必须
 *  responseTime          	交易响应时间            	String                     	必须
 *  resultCode            	应答码               	String                     	必须
 *  resultDesc            	应章码描述            	String                     	必须
 */

public class SetUserSfpInfoNet {
    /**
     * Kept so the response callbacks can show toasts after the request returns.
     */
    private Context context;

    public SetUserSfpInfoNet(Context context) {
        this.context = context;
    }

    /**
     *
     * @param tokenId       用户识别符	*	string	这个必须 Y
     * @param userPayPwd              	支付密码	*	string	这个必须 Y
     * @param sfpFlag              	开关	*	string	这个必须 Y	0：取消，1：打开
     * @param dailySfpAmt		单笔,total为总的保险后限额	*	string	这个必须 Y	total为总的保险后限额（分为单位）
     * @param timelySfpAmt		单笔/total	*	string	这个必须 Y	单笔,total为总的保险后限额（分为单位）
     * @param httpDataCallback
     */
    public void setUserSfpInfo(String tokenId,String userPayPwd, String sfpFlag,String dailySfpAmt,String timelySfpAmt, final HttpDataCallback httpDataCallback) {
        // sfpFlag is "0" to switch off and "1" to switch on. Both limits are in fen, so a 500 yuan
        // limit is sent as "50000". The pay password is required even when switching off.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tokenId",tokenId);
        paramsMap.put("userPayPwd",userPayPwd);
        paramsMap.put("sfpFlag",sfpFlag);
        paramsMap.put("dailySfpAmt",dailySfpAmt);
        paramsMap.put("timelySfpAmt",timelySfpAmt);

        HttpManager.executePOST(context, URLHelper.SET_USER_SFP_INFO, paramsMap, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String json) {
                BaseInfo bean = JsonTools.jsonObj(json, BaseInfo.class);
                if (bean != null) {
                    // A null resultCode also fails this test and shows resultDesc.
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Runs for every code, so the caller confirms the change from resultCode.
                httpDataCallback.successData(json);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }


}
