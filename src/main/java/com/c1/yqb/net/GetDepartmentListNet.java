/*
 * Fetches branch or department information for a merchant type. The public overload fills most
 * parameters with defaults taken from saved settings and app-wide location fields. It then
 * delegates to the private overload. That overload posts all ten values to GET_DEPARTMENT_LIST,
 * toasts the server description when the code is not "0000", and hands the raw reply to the
 * caller.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetDepartmentList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.MyAppliation;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取分院信息
 */
public class GetDepartmentListNet {
    /**
     * Also used by the public overload to read the saved city id.
     */
    private Context context;

    public GetDepartmentListNet(Context context) {
        this.context = context;
    }

    /**
     * merId, isDiabetes, isYibao, pageNo and pageSize are sent as empty strings. cityId comes from
     * SharedPreferencesUtils, and longitude and latitude from MyAppliation. All three are read at
     * call time, so they reflect whatever was stored last.
     */
    public void getDepartmentList(String merType, String isTop, HttpDataCallback httpDataCallback) {
        getDepartmentList(merType, "", SharedPreferencesUtils.getCityId(context), "", "", isTop, MyAppliation.longitude, MyAppliation.latitude, "", "", httpDataCallback);
    }

    /**
     * Each argument goes into the map under its own name; the public overload decides which are
     * blank.
     */
    private void getDepartmentList(String merType, String merId, String cityId, String isDiabetes, String isYibao, String isTop, String longitude, String latitude, String pageNo, String pageSize, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("merType", merType);
        map.put("merId", merId);
        map.put("cityId", cityId);
        map.put("isDiabetes", isDiabetes);
        map.put("isYibao", isYibao);
        map.put("isTop", isTop);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);

        HttpManager.executePOST(context, URLHelper.GET_DEPARTMENT_LIST, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                GetDepartmentList bean = JsonTools.jsonObj(data, GetDepartmentList.class);
                // Only a non-null bean with a code other than "0000" shows a toast.
                if (bean == null || "0000".equals(bean.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, bean.getResultDesc());
                }
                // The raw JSON is always returned, so the caller parses the department list
                // itself.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Volley errors skip the toast and reach the caller directly.
                httpDataCallback.errorData(error);
            }
        });
    }

}
