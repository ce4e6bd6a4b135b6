/*
 * Holds one process-wide Volley request queue built on the application context and sends every
 * request through it uncached, tagged by a Context so that all requests for that tag can be
 * cancelled together.
 */
package com.app.yqb.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyUtils {
    private static VolleyUtils mUtils;
    private Context mContext;
    private RequestQueue mQueue;
    
    private VolleyUtils(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        mContext = context.getApplicationContext();
        mQueue = Volley.newRequestQueue(mContext);
        mQueue.start();
    }
    
    public static VolleyUtils getInstance(Context context) {
        if (mUtils == null) {
            synchronized (VolleyUtils.class) {
                if (mUtils == null) {
                    mUtils = new VolleyUtils(context);
                }
            }
        }
        return mUtils;
    }
    
    public <T> void addRequest(Request<T> request, Context tag) {
        request.setShouldCache(false);
        // Timeout is 8000 ms, retries are zero and the backoff multiplier is 1, so a slow request
        // fails after a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1));
        request.setTag(tag);
        mQueue.add(request);
    }
    
    public void cancelAllReq(Context tag) {
        if (mQueue != null) {
            mQueue.cancelAll(tag);
        }
    }
}
