/*
 * Posts a coupon-list query and relays the raw JSON reply to an HttpDataCallback. The request
 * carries tokenId, a couponStat filter and paging fields. The reply is parsed as GetUserCouponList
 * only so that a result code other than "0000" shows the server's description as a toast.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetUserCouponList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取优惠券列表
 */
public class GetUserCouponListNet {

    private Context context;

    public GetUserCouponListNet(Context context){
        this.context = context;
    }

    /**
     * pageNo and pageSize are strings and go into the map unchanged, so any numeric check must
     * happen before this call.
     */
    private void getUserCouponList(String tokenId, String couponStat, String pageNo, String pageSize, String version, final HttpDataCallback httpDataCallback) {
        String url = URLHelper.GET_USER_COUPON_LIST;
        Map<String,String> parameters = new HashMap<>();
        parameters.put("tokenId",tokenId);
        parameters.put("couponStat",couponStat);
        parameters.put("pageNo",pageNo);
        parameters.put("pageSize",pageSize);
        parameters.put("version",version);
        HttpManager.executePOST(context, url, parameters, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                GetUserCouponList getUserCouponList = JsonTools.jsonObj(response,GetUserCouponList.class);
                if(getUserCouponList != null && !"0000".equals(getUserCouponList.getResultCode())){
                    ToastUtils.showToast(context,getUserCouponList.getResultDesc());
                }
                // The caller gets the raw response after any toast, whatever the result code.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                // VolleyError failures are passed through without parsing or toasting.
                httpDataCallback.errorData(error);
            }
        });
    }
}
