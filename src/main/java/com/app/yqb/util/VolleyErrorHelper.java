package com.app.yqb.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.c1.yqb.R;

import java.util.HashMap;
import java.util.Map;

public class VolleyErrorHelper {
    /**
     * Provides the appropriate message on the basis of error thrown.
     */
    public static String getMessage(Object error, Context mContext) {
        // Tested in order, so a timeout maps to the server-down text. Unmatched objects, including
        // non-Volley ones, get the generic message.
        if (error instanceof TimeoutError) {
            return mContext.getResources().getString(R.string.generic_server_down);
        }
        else if (isServerProblem(error)) {
            return handleServerError(error, mContext);
        }
        else if (isNetworkProblem(error)) {
            return mContext.getResources().getString(R.string.no_internet);
        }
        return mContext.getResources().getString(R.string.generic_error);
    }

    /**
     * Determines whether the error is related to network
     *
     * @param error
     */
    private static boolean isNetworkProblem(Object error) {
        return ((error instanceof NetworkError) || (error instanceof NoConnectionError));
    }

    /**
     * Determines whether the error is related to server
     *
     * @param error
     */
    private static boolean isServerProblem(Object error) {
        return ((error instanceof ServerError) || (error instanceof AuthFailureError));
    }

    /**
     * Handles the server error, tries to determine whether to show a stock
     * message or to show a message retrieved from the server.
     *
     * @param err
     * @param context
     */
    private static String handleServerError(Object err, Context context) {
        // The cast holds because only ServerError or AuthFailureError reach here.
        VolleyError error = (VolleyError) err;

        String result;
        NetworkResponse response = error.networkResponse;

        // Errors built without a response have null networkResponse.
        if (response != null) {
            Logger.e(""+response.statusCode);
            switch (response.statusCode) {
                case 401:
                    // Actual response
                    try {
                        // Only a 401 body is read, as a flat JSON object of strings, and its
                        // "error" value is shown. Otherwise getMessage() is returned, which may be
                        // null.
                        HashMap<String, String> res=(HashMap<String,String>)JSON.parseObject(new String(response.data), new TypeReference<Map<String, String>>() {}.getType());
                        if (res!=null&&(res.containsKey("error"))){
                            result=res.get("error");
                        }else{
                            result=error.getMessage();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        result=error.getMessage();
                    }
                    break;
                // Every other status, including 403 and 5xx, shows the server-down text.
                default:
                    result = context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        } else {
            result = context.getResources().getString(R.string.generic_error);
        }
        return result;
    }
}
