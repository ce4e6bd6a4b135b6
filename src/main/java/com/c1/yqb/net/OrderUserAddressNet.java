/*
 * Submits a user's token, a set of address ids and a version string as one POST to the
 * order-address endpoint and passes the outcome to the caller's HttpDataCallback. The reply JSON
 * is parsed into BaseInfo only to decide whether to show the server's description as a toast. The
 * caller still receives the raw JSON string in every success case. Network errors are forwarded
 * with no toast.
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
 *
 * 返回数据
 *  swiftNumber           	交易流水号             	String                     	必须
 *  responseTime          	交易响应时间            	String                     	必须
 *  resultCode            	应答码               	String                     	必须
 *  resultDesc            	应章码描述            	String                     	必须
 */

public class OrderUserAddressNet {
    /**
     * Used for the request and again inside the anonymous callback when the reply arrives.
     */
    private Context context;

    public OrderUserAddressNet(Context context) {
        this.context = context;
    }

    /**
     *
     * @param tokenId  用户识别符	                        String	这个必须 Y	用户从登录或注册接口获取
     * @param addressIdsStr    地址id字符串用#拼接	String	这个必须 Y	多个地址用#拼接，如：(“00001#00002#00003”)
     * @param version	*                    	string	这个必须 Y
     * @param httpDataCallback
     */
    public void orderUserAddress(String tokenId, String addressIdsStr,String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tokenId",tokenId);
        paramsMap.put("addressIdsStr",addressIdsStr);
        // The '#'-joined address string goes out unchanged as a single parameter; nothing here
        // splits or checks it.
        paramsMap.put("version",version);

        HttpManager.executePOST(context, URLHelper.ORDER_USER_ADDRESS, paramsMap, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String json) {
                BaseInfo bean = JsonTools.jsonObj(json, BaseInfo.class);
                if (bean != null) {
                    // The literal is on the left, so a null resultCode does not throw. It counts
                    // as not "0000", so a null code also shows the toast.
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Runs whether parsing succeeded, failed (null bean) or reported an error code, so
                // the caller must check resultCode itself.
                httpDataCallback.successData(json);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }


}
