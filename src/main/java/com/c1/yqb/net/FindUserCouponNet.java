/*
 * Checks a user's valid coupon detail by posting tokenId, couponGenId and version to
 * FIND_USER_COUPON. The success handler parses the reply as FindUserCoupon. It toasts the
 * description when the code is not "0000", then forwards the raw text to the caller. Failures
 * reported by Volley go straight to the caller.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.FindUserCoupon;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户有效优惠券明细核券接口
 */
public class FindUserCouponNet {
    private Context context;

    public FindUserCouponNet(Context context) {
        this.context = context;
    }

    /**
     * couponGenId selects the coupon; tokenId ties the lookup to the signed-in user.
     */
    private void findUserCoupon(String tokenId, String couponGenId, String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", tokenId);
        map.put("couponGenId", couponGenId);
        map.put("version", version);

        HttpManager.executePOST(context, URLHelper.FIND_USER_COUPON, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                FindUserCoupon bean = JsonTools.jsonObj(data, FindUserCoupon.class);
                // Only a non-null bean with a code other than "0000" produces a toast.
                if (bean == null || "0000".equals(bean.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, bean.getResultDesc());
                }
                // The caller always gets the original string, never the parsed bean.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // No toast is shown for transport errors.
                httpDataCallback.errorData(error);
            }
        });
    }
}
