/*
 * Loads province and city data by posting provinceId, cityId and flag to GET_CITY_LIST. The
 * success handler parses the reply as GetCityList only to show a toast when the code is not
 * "0000". The original string is then passed to the caller. Errors are forwarded without a toast.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetCityList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取省市
 */
public class GetCityListNet {
    private Context context;

    public GetCityListNet(Context context) {
        this.context = context;
    }

    /**
     * All three values are sent as given, with no version field; empty or null ids are put into
     * the map unchanged.
     */
    private void getCityList(String provinceId, String cityId, String flag, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("flag", flag);

        HttpManager.executePOST(context, URLHelper.GET_CITY_LIST, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                GetCityList bean = JsonTools.jsonObj(data, GetCityList.class);
                // A null bean counts as success for toast purposes.
                if (bean == null || "0000".equals(bean.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, bean.getResultDesc());
                }
                // Delivered in every success case, even after a toast has been shown.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // No parsing happens on failure.
                httpDataCallback.errorData(error);
            }
        });
    }

}
