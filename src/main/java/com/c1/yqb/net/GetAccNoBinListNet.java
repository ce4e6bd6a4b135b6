/*
 * Retrieves the list of card BINs a given insurer supports for binding. The request is keyed by
 * issrId and issrType and posted to GET_ACC_NO_BIN_LIST. The success handler parses the reply only
 * to toast a non-"0000" description. It then passes the raw text to the caller.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.bean.GetAccNoBinList;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取指定保险公司支持绑定支持的卡bin列表
 */
public class GetAccNoBinListNet {
    private Context context;

    public GetAccNoBinListNet(Context context) {
        this.context = context;
    }

    /**
     * Neither tokenId nor version is included, unlike most requests in this package.
     */
    private void getAccNoBinList(String issrId, String issrType, final HttpDataCallback httpDataCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("issrId", issrId);
        map.put("issrType", issrType);

        HttpManager.executePOST(context, URLHelper.GET_ACC_NO_BIN_LIST, map, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String data) {
                GetAccNoBinList bean = JsonTools.jsonObj(data, GetAccNoBinList.class);
                // Code "0000" or a null bean skips the toast; any other code shows
                // getResultDesc().
                if (bean == null || "0000".equals(bean.getResultCode())) {
                } else {
                    ToastUtils.showToast(context, bean.getResultDesc());
                }
                // The unparsed reply is always delivered, so callers read the BIN list from the
                // JSON themselves.
                httpDataCallback.successData(data);
            }

            @Override
            public void errorData(VolleyError error) {
                // Volley errors reach the caller without a toast.
                httpDataCallback.errorData(error);
            }
        });
    }
}
