package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetUserPolicyPayDetail;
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
 *  responseTime          	交易响应时间            	String                     	必须
 *  resultCode            	应答码               	String                     	必须
 *  resultDesc            	应章码描述            	String                     	必须
 *
 *
 *
 * ordId	订单日期  yyyymmdd	int	必须	Long	订单日期
 * ordSeq	订单序号	string	必须 string	订单序号
 * newOrdId	批次订单号	string	必须 string	批次订单号
 * ordType	订单类型	int	必须 string	订单类型
 * ordStatus	订单状态	string	必须 string	订单状态
 * relOrd	关联订单号	string	必须 string	关联订单号
 * busCode	业务流水码	String	非必须 string	业务流水码
 * serialNumList	保单序列号list		必须 		6s7sxsx6
  mark	备注	double	必须	分为单位	金额
 * ordTime	订单时间	String	必须	yyyymmddhhmmss	时间字符
 * isAllPolicy	是否统计所有保单保费		非必须		如果isAllPolicy为true必须为空
 * standardPrice	标准保费	String	非必须		分为单位
 * accountPrice	账户缴费	String	非必须		分为单位
 * startDate	保险开始时间	String	非必须	yyyymmdd	保险开始时间
 * endDate	保险结束间	String	非必须	yyyymmdd	保险结束间
 * muList	险种信息		非必须		险种信息
 * title	标题	Sting	必须	String	标题
 * productName	产品名称॥投保省份	Sting	非必须	String	产品名称॥投保省份
 * productCode	产品代码	Sting	非必须	String	产品代码
 * lineCode	线路代码	Sting	非必须	String	标题
 * unitPayPrice	数量(主险)	String	非必须	String	数量(主险)
 * unitRenewalPrice	总分红(主险)	String	非必须		总分红(主险)
 * coverageList	保额信息		非必须		保额信息
 * genName	给付名称	Sting	非必须	String	给付名称
 * unit	单位(分)	Int	非必须	Int	单位(分)
 * amount	总数(分)	Sting	非必须	Int	总数分为单位
 *
 */

public class QueryPolicyPayDetailNet {
    /**
     * Used both to send the request and to show toasts from the callbacks later.
     */
    private Context context;

    public QueryPolicyPayDetailNet(Context context) {
        this.context = context;
    }

    /**
     *
     * @param tokenId       用户识别符	                        String	用户从登录或注册接口获取
     * @param ordId       订单号	                        String
     * @param httpDataCallback
     */
    public void queryPolicyPayDetail(String tokenId, String ordId,final HttpDataCallback httpDataCallback) {
        // Only the token and the order id are sent. All the detail fields listed above come back
        // inside the json.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tokenId",tokenId);
        paramsMap.put("ordId",ordId);

        HttpManager.executePOST(context, URLHelper.QUERY_POLICY_PAY_DETAIL, paramsMap, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String json) {
                // Parsed only to read resultCode and resultDesc. The caller gets the raw json and
                // parses it again for the detail fields. Money fields there are in fen, so "1999"
                // means 19.99 yuan.
                GetUserPolicyPayDetail bean = JsonTools.jsonObj(json, GetUserPolicyPayDetail.class);
                if (bean != null) {
                    // The constant-first comparison treats a null code as failure without
                    // throwing.
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Always forwarded, whatever the result code.
                httpDataCallback.successData(json);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }



}
