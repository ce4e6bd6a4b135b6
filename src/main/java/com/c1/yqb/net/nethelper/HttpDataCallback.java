package com.c1.yqb.net.nethelper;

import com.android.volley.VolleyError;

/**
 * http的联网回调接口
 */
public interface HttpDataCallback {
	/**
	 * 处理返回的json格式数据
	 * 
	 * @param result
	 *            返回的数据
	 */
	void successData(String result);

	/**
	 * 处理失败数据
	 * 
	 * @param volleyError
	 */
	void errorData(VolleyError volleyError);

}
