/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.app.yqb.util;

import android.os.Environment;

public class Tools {

    public static boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
