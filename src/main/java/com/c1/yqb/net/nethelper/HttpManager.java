/*
 * Sends form POSTs through Volley. executePOST builds a StringRequest whose parameters come from
 * the map, then queues it through VolleyUtils. A response reaches successData only if it is
 * non-empty, parses into BaseInfo, and carries neither single sign-on marker. Otherwise a toast or
 * the sign-on dialog appears. Every network error is logged and passed to errorData.
 */
package com.c1.yqb.net.nethelper;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.c1.yqb.bean.BaseInfo;
import com.app.yqb.util.Constant;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.Logger;
import com.app.yqb.util.ToastUtils;
import com.app.yqb.util.VolleyUtils;

import java.util.Map;

public class HttpManager {
	
	private static String TAG;
	
	/**
	 * 通过post的方式进行联网
	 * @param context 上下文
	 * @param url 路径
	 * @param map 请求参数
	 * @param callBack 回调方法
	 */
	public static void executePOST( final Context context, final String url, final Map<String, String> map,
			final RequestCallBack callBack) {
		TAG = context.getClass().getSimpleName()+":";
		Response.Listener<String> successListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Logger.d(TAG+url+"返回参数" + response);
				if(TextUtils.isEmpty(response)){
					ToastUtils.showToast(context, "没有获取到数据");
				}else{
					BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
					if(baseInfo != null){
						// A match on either the code or the description counts; the dialog then
						// takes the place of successData.
						if(Constant.SINGLE_SIGN_ON_CODE.equals(baseInfo.getResultCode()) 
								|| Constant.SINGLE_SIGN_ON_DESC.equals(baseInfo.getResultDesc())){
							DialogUtil.showSingleSignOnDialog(context);
						}else{
							callBack.successData(response);
						}
					} else {
						ToastUtils.showToast(context, "解析失败");
					}

				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Logger.e(TAG+"返回错误"+volleyError.toString());
				callBack.errorData(volleyError);
			}
		};

		StringRequest mRequest = new StringRequest(Request.Method.POST, url, successListener, errorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it encodes the request body, so the map is read then, not
				// when executePOST returns.
				Logger.i(TAG+"请求参数:" + map.toString());
				return map;
			}
		};

		VolleyUtils.getInstance(context).addRequest(mRequest, context);

	}

	/**
	 * Declares the same two methods as HttpDataCallback; executePOST takes this nested type, not
	 * that interface.
	 */
	public interface RequestCallBack {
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

}
