/*
 * Requests a paged list of expert doctors. The request is filtered by merchant type, city,
 * merchant and department, and posted to GET_MER_DOCTOR_LIST. The success handler parses the reply
 * as GetMerDoctorList only to toast a failing code's description. It then forwards the raw string.
 * Errors pass straight to the caller's callback.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetMerDoctorList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取专家信息
 */
public class GetMerDoctorListNet {
    private Context context;

    public GetMerDoctorListNet(Context context) {
        this.context = context;
    }

    /**
     * pageNo and pageSize are strings sent as given; this class neither computes nor checks
     * paging.
     */
    private void getMerDoctorList(String merType, String cityId, String merId, String merDepId, String pageNo, String pageSize, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("merType", merType);
        map.put("cityId", cityId);
        map.put("merId", merId);
        map.put("merDepId", merDepId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);

        HttpManager.executePOST(context, URLHelper.GET_MER_DOCTOR_LIST, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                GetMerDoctorList bean = JsonTools.jsonObj(data, GetMerDoctorList.class);
                // A null bean or code "0000" shows nothing, and any other code toasts
                // getResultDesc().
                if (bean == null || "0000".equals(bean.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, bean.getResultDesc());
                }
                // Called after the check every time, so pagination state and the doctor list are
                // read by the caller from this string.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Failures are forwarded unchanged.
                httpDataCallback.errorData(error);
            }
        });
    }
}
