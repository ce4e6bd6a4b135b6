/*
 * Holds only the Context passed to its constructor and defines no request method.
 */
package com.c1.yqb.net;

import android.content.Context;

public class UploadUserAvatarNet {
    private Context context;

    public UploadUserAvatarNet(Context context) {
        this.context = context;
    }
}
