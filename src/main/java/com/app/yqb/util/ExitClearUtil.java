/*
 * Clears the signed-in user held by the app object and the stored login entry in the "yqb"
 * preferences. clearLoginAndLockData also removes the stored lock entries, while clearLoginData
 * leaves them in place.
 */
package com.app.yqb.util;

import android.content.Context;

import com.c1.yqb.bean.MyAPP;

/**
 * 清除数据的公共类
 */
public class ExitClearUtil {
    /**
     * 退出时清空登录和锁定的数据
     * @param context
     */
    public static void clearLoginAndLockData(Context context){
        MyAPP.getInstance().setLoginUserInfo(null);
        SharedPreferencesUtils preferences = new SharedPreferencesUtils(context, "yqb");
        preferences.remove("LOGININFOOBJECT");
        preferences.remove(Constant.LOCK_KEY);
        preferences.remove("ISLOCK");
        preferences.remove("LOCKWRONG");
    }

    /**
     * 退出时清空登录数据
     * @param context
     */
    public static void clearLoginData(Context context){
        MyAPP.getInstance().setLoginUserInfo(null);
        SharedPreferencesUtils preferences = new SharedPreferencesUtils(context, "yqb");
        preferences.remove("LOGININFOOBJECT");
    }
}
