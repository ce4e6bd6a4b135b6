/*
 * Shows a short toast with the given text and keeps only the latest Toast in a static field.
 */
package com.app.yqb.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void showToast(Context mContext, String content) {
        toast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
        toast.show();
    }
}
