package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.PayOrder;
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
 */

public class PayOrderNet {
    /**
     * Used for the request and again later inside the callbacks to show toasts.
     */
    private Context context;

    public PayOrderNet(Context context) {
        this.context = context;
    }

    /**
     *
     * @param tokenId       用户识别符	String	这个必须 Y	用户从登录或注册接口获取
     * @param ordDate    订单日期	           string	这个必须 Y	Eg:20160110
     * @param ordSeq	       *            	String	这个必须 Y	Eg：00000001
     * @param payAmt	     *            	String	这个必须 Y	分为单位
     * @param payAccount	 *            	String	这个必须 Y	支付账号通过获取用户账户列表接口获取分可信赖，储蓄卡，信用卡
     * @param payInstr	     *            	String	这个必须 Y	0：可信赖；1：储蓄卡；2：信用卡
     * @param payContent	 *            	String	这个必须 Y	支付内容传输给支付系统的串，格式： 第三方代码#订单号#下单时间#金额#收款人银行简称
     * @param payDate	     *            	String	这个必须 Y	Eg:20160110
     * @param paySeq       *            	String	这个必须 Y	C1E1000000 C1内部生成
     * @param httpDataCallback
     */
    public void payOrder(String tokenId, String ordDate,String ordSeq,String payAmt,String payAccount,String payInstr
            ,String payContent,String payDate,String paySeq, final HttpDataCallback httpDataCallback) {
        // Amounts travel as strings in fen, so 12.50 yuan is sent as "1250". Both dates are
        // eight-digit yyyymmdd strings.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tokenId",tokenId);
        paramsMap.put("ordDate",ordDate);
        paramsMap.put("ordSeq",ordSeq);
        paramsMap.put("payAmt",payAmt);
        paramsMap.put("payAccount",payAccount);
        paramsMap.put("payInstr",payInstr);
        // payContent packs five fields separated by '#' in the order listed above. A '#' inside
        // any field would shift every field after it.
        paramsMap.put("payContent",payContent);
        paramsMap.put("payDate",payDate);
        paramsMap.put("paySeq",paySeq);

        HttpManager.executePOST(context, URLHelper.PAY_ORDER, paramsMap, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String json) {
                PayOrder bean = JsonTools.jsonObj(json, PayOrder.class);
                if (bean != null) {
                    // A null resultCode also fails this test and shows the server's resultDesc.
                    if (!"0000".equals(bean.getResultCode())) {
                        ToastUtils.showToast(context, bean.getResultDesc());
                    }
                }
                // Forwarded even when the payment was refused, so the caller reads success from
                // resultCode, not from this callback firing.
                httpDataCallback.successData(json);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }


}
