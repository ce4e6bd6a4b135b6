package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.QueryOrderList;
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
 *  pageTotal            	总页数            	String                     	必须
 *  orderList            	订单列表            	String                     	必须
 *              ordId	    订单日期	int	 必须	yyyymmdd
 *              ordSeq	    订单序号	string	 必须
 *              ordStatus	订单状态	string	 必须	待支付（o0001）,成功订单（o0002）,取消订单（o0003）,订单失败（o0004）
 *              guaranteePrice	保单标准保费	string	 必须	分为单位
 *              accPrice	账户产生保费	string	 必须	分为单位
 *              payPrice	实付金额	string	非必须	分为单位
 *              ordType	订单类型	string	非必须	0：订单支付；1账户充值；2：保险缴费；3金钱过期；
 *                              用户身份识别符	String	非必须	用户从登录或注册接口获取
 *              ordPolicySerial	保单号序列	Staring	 必须	如MB20160426010000000001/MB20160426010000000001
 *              thirdPayCode	第三方支付代码	String	 必须	如C1A0000001
 *              payCode	银行卡账户	String	非必须	如：622311xxxxxx2331,如果为0表明为点券支付
 *              payChannel	支付渠道	String	非必须	交通银行，如果为0表明为点券支付
 *              request	请求	request	 必须

 */

public class QueryOrderListNet {
    /**
     * Held for the request and for toasts raised later in the callbacks.
     */
    private Context context;

    public QueryOrderListNet(Context context) {
        this.context = context;
    }

    /**
     *
     * @param tokenId                                    用户识别符	String	用户从登录或注册接口获取
     * @param beginOrdDate              	起始交易时间	*	string	这个必须 Y	yyyymmdd
     * @param endOrdDate              	结束交易时间,两个时间都不传，则忽略。	*	string	这个必须 Y	yyyymmdd
     * @param ordStat                                  查询订单状态	string	这个必须 Y	待支付（o0001）,成功订单（o0002）,*        取消订单（o0003）,*订单失败（o0004）,
     * @param pageSize                               每页订单条数，将其值设置为负数表示全局存购	string	这个必须 Y	-1表示全局存购
     * @param pageNo                                  第几页	string	这个必须 Y	从1开始计数
     * @param httpDataCallback
     */
    public void queryOrderList(String tokenId, String beginOrdDate, String endOrdDate, String  ordStat, String  pageSize, String  pageNo,
                                 final HttpDataCallback httpDataCallback) {
        // pageNo counts from 1, so with pageSize "20", page "3" covers orders 41 to 60. A negative
        // pageSize asks for all orders at once. Per the notes above, sending neither date drops
        // the date filter.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tokenId",tokenId);
        paramsMap.put("beginOrdDate",beginOrdDate);
        paramsMap.put("endOrdDate",endOrdDate);//结束时间
        // ordStat takes the status strings o0001 to o0004 listed above.
        paramsMap.put("ordStat",ordStat);//订单状态
        paramsMap.put("pageSize",pageSize);//每页条数
        paramsMap.put("pageNo",pageNo);//第几页
        HttpManager.executePOST(context, URLHelper.QUERY_ORDER_LIST, paramsMap, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String json) {
                // pageTotal arrives as a string and is not read here. Paging decisions belong to
                // the caller, which gets the full json.
                QueryOrderList bean = JsonTools.jsonObj(json, QueryOrderList.class);
                if (bean != null) {
                    // A null resultCode also lands here and triggers the toast.
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Forwarded regardless of the result code, so an empty or failed page still
                // reaches the caller.
                httpDataCallback.successData(json);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }




}
