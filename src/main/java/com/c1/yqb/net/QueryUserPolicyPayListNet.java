package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.QueryUserPolicyPayList;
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
 *  userPolicyPayList            	缴费列表            	String                     	必须
 *  "userId":"用户Id",
 "ordId": int(订单Id 20160110),
 "ordSeq": "string (订单序号 00000001)",
 "busCode": "流水码",
 "ordType": 0,
 "amount": "金额",
 "ordReferId": "关联订单",
 "title": "标题",
 "correId": "保单id",
 "productCode": "产品Id",
 "serial": "保单序列号",
 "ordCreateTime": "yyyy-MM-dd HH:mm:ss"，
 "busTo": "APP_ACCOUNT:账户支付；COUPON_PAY：代金券支付；THIRD_PAY：第三方APP支付; THIRD_REF:第三方退款",
 "mark": "备注",
 "coverage": 单位+名称,
 "productNames": "产品名称"
 */

public class QueryUserPolicyPayListNet {
    /**
     * Held for the request and for toasts shown later in the callbacks.
     */
    private Context context;

    public QueryUserPolicyPayListNet(Context context) {
        this.context = context;
    }

    /**
     *
     * @param tokenId       用户识别符	                        String	用户从登录或注册接口获取
     * @param beginOrdDate       订单日期	                        String	这个必须 Y	yyyymmdd
     * @param endOrdDate    订单日期	                        	string	这个必须 Y	yyyymmdd
     * @param isAllPolicy       是否统计所有保单	String	这个必须 Y	true为全部商品
     * @param hasRef       是否含有退款	String	这个必须 Y 	true含有退款，false没退款
     * @param pageNo      第几页	                        	string	这个必须 Y
     * @param pageSize     每页条数	                        	string	这个必须 Y
     * @param httpDataCallback
     */
    private void queryUserPolicyPayList(String tokenId, String beginOrdDate, String endOrdDate,String isAllPolicy, String hasRef,String pageNo, String pageSize,
                                        final HttpDataCallback httpDataCallback) {
        // isAllPolicy and hasRef go as the strings "true" or "false", because the map holds only
        // strings. Dates are eight-digit yyyymmdd strings.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tokenId",tokenId);
        paramsMap.put("beginOrdDate",beginOrdDate);
        paramsMap.put("endOrdDate",endOrdDate);
        paramsMap.put("isAllPolicy",isAllPolicy);
        paramsMap.put("hasRef",hasRef);
        // This method takes pageNo before pageSize, the reverse of queryOrderList, so positional
        // arguments must not be copied between the two. Map order itself does not matter, only the
        // key names.
        paramsMap.put("pageNo",pageNo);
        paramsMap.put("pageSize",pageSize);

        HttpManager.executePOST(context, URLHelper.QUERY_USER_POLICY_PAY_LIST, paramsMap, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String json) {
                // Parsed only for resultCode and resultDesc. userPolicyPayList is left for the
                // caller to read from the raw json.
                QueryUserPolicyPayList bean = JsonTools.jsonObj(json, QueryUserPolicyPayList.class);
                if (bean != null) {
                    if (!"0000".equals(bean.getResultCode())) {
                        // A null resultCode fails this check too and shows the server's text.
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Forwarded even for non-"0000" codes.
                httpDataCallback.successData(json);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }




}
