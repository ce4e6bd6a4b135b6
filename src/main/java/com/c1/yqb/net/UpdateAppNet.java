/*
 * Asks URLHelper.APP_UPDATE about updates for the given software version. The public overload
 * fills in a fixed softKey and version and delegates to the private one, which POSTs the three
 * fields. Responses and errors are passed to the caller without parsing or toasts.
 */
package com.c1.yqb.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.c1.yqb.net.nethelper.HttpManager;
import com.c1.yqb.net.nethelper.URLHelper;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppNet {
    private Context context;

    public UpdateAppNet(Context context) {
        this.context = context;
    }

    // 版本更新
    public void updateApp(String softVersion, final HttpDataCallback httpDataCallback) {
        // The softKey and version sent are these literals, so callers can only vary softVersion.
        updateApp(softVersion, "com.c1.yqb", "1.0", httpDataCallback);
    }

    private void updateApp(String softVersion, String softKey, String version, final HttpDataCallback httpDataCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("softVersion", softVersion);
        params.put("softKey", softKey);
        params.put("version", version);
        // The same three-key map shape as the other request classes, all values strings.
        HttpManager.executePOST(context, URLHelper.APP_UPDATE, params, new HttpManager.RequestCallBack() {
            @Override
            public void successData(String response) {
                // No "0000" check here, unlike the other request classes: a failure reply reaches
                // the caller silently.
                httpDataCallback.successData(response);
            }

            @Override
            public void errorData(VolleyError error) {
                httpDataCallback.errorData(error);
            }
        });
    }
}
