// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
