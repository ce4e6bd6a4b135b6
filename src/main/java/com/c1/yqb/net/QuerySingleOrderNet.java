package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.QuerySingleOrder;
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

public class QuerySingleOrderNet {
    /**
     * Reused by the callbacks after the response arrives, to show toasts.
     */
    private Context context;

    public QuerySingleOrderNet(Context context) {
        this.context = context;
    }

    /**
     *
     * @param tokenId       用户识别符	                 	String	这个必须 Y	用户从登录或注册接口获取
     * @param ordId    orderList中字段ordId	*       	String	这个必须 Y	Eg:20160424
     * @param ordDate	     订单日期            	String
     * @param ordSeq	     *            	String	这个必须 Y	orderList中字段ordSeq
     * @param httpDataCallback
     */
    private void querySingleOrder(String tokenId, String ordId, String ordDate, String ordSeq, final HttpDataCallback httpDataCallback) {
        // ordId and ordSeq are both copied from fields of an order list entry. Take them from the
        // same entry, or they will not name one order.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tokenId",tokenId);
        paramsMap.put("ordId",ordId);
        paramsMap.put("ordDate",ordDate);
        paramsMap.put("ordSeq",ordSeq);

        HttpManager.executePOST(context, URLHelper.QUERY_SINGLE_ORDER, paramsMap, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String json) {
                QuerySingleOrder bean = JsonTools.jsonObj(json, QuerySingleOrder.class);
                if (bean != null) {
                    // A null resultCode fails this test as well and shows resultDesc.
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Runs on every successful HTTP response, so the caller checks resultCode itself.
                httpDataCallback.successData(json);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }


}
