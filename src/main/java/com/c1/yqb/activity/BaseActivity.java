package com.c1.yqb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.yqb.activity.mine.LockActivity;
import com.app.yqb.activity.mine.LockSetupActivity;
import com.app.yqb.util.Constant;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.ExitApplication;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.Logger;
import com.app.yqb.util.ToastUtils;
import com.app.yqb.util.VolleyErrorHelper;
import com.app.yqb.util.VolleyUtils;
import com.c1.yqb.R;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.net.nethelper.URLHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity基类：模板方法 + 联网请求
 */
public abstract class BaseActivity extends Activity {

	protected Context context;
	protected Activity mActivity;
	protected String TAG = getClass().getSimpleName();
	//请求时是否显示进度框
	protected boolean isShowDialog;

	//前台Activity个数，为0时应用处在后台
	private static int startedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mActivity = this;
		ExitApplication.getInstance().addActivity(this);
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	protected abstract void loadViewLayout();

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void processLogic();

	@Override
	protected void onStart() {
		super.onStart();
		startedCount++;
	}

	@Override
	protected void onResume() {
		super.onResume();
		//从后台返回或刚启动时，开启了手势密码则校验
		if ((Constant.isBackground || !Constant.isShowLock)
				&& !(this instanceof LockActivity) && !(this instanceof LockSetupActivity)) {
			Constant.isBackground = false;
			Constant.isShowLock = true;
			if (getSharedPreferences(Constant.MYPRREFERENCES, MODE_PRIVATE).getBoolean(Constant.ISLOCK, false)) {
				startActivity(new Intent(this, LockActivity.class));
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (--startedCount == 0) {
			Constant.isBackground = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
		VolleyUtils.getInstance(this).cancelAllReq(this);
	}

	/**
	 * 设置标题，返回键关闭页面
	 */
	protected void setTitleTv(String title) {
		TextView titleTv = (TextView) findViewById(R.id.title_textview);
		if (titleTv != null) {
			titleTv.setText(title);
		}
		ImageView backBtn = (ImageView) findViewById(R.id.title_back_btn);
		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	protected void showProgressDialog() {
		DialogUtil.showProgressDialog(this);
	}

	protected void closeProgressDialog() {
		DialogUtil.closeProgressDialog();
	}

	/**
	 * 发送验证码按钮倒计时
	 */
	protected void countDownButtonStart(final Button button, long millisInFuture, long countDownInterval) {
		final CharSequence text = button.getText();
		button.setEnabled(false);
		new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				button.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				button.setText(text);
				button.setEnabled(true);
			}
		}.start();
	}

	/**
	 * 以post方式请求服务器
	 * @param endpoint 接口名
	 * @param params 请求参数
	 * @param callback 返回的json交给它处理
	 */
	public void getDataFromServer(final String endpoint, Map<String, String> params, final DataCallback<String> callback) {
		final Map<String, String> form = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		if (isShowDialog) {
			showProgressDialog();
		}
		StringRequest request = new StringRequest(Request.Method.POST, URLHelper.APP_HOST + endpoint,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.d(TAG + ":" + endpoint + "返回参数" + response);
						closeProgressDialog();
						if (TextUtils.isEmpty(response)) {
							ToastUtils.showToast(context, "没有获取到数据");
							getErrorResponseData();
							return;
						}
						callback.processData(response, true);
						BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
						if (baseInfo == null || !"0000".equals(baseInfo.getResultCode())) {
							processNotSuccessData();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.e(TAG + ":" + endpoint + "返回错误" + error);
						closeProgressDialog();
						DialogUtil.showInfoDialog(context, VolleyErrorHelper.getMessage(error, context));
						getErrorResponseData();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return form;
			}
		};
		VolleyUtils.getInstance(this).addRequest(request, this);
	}

	/**
	 * 联网失败时调用
	 */
	public void getErrorResponseData() {
	}

	/**
	 * 返回码不是成功时调用
	 */
	public void processNotSuccessData() {
	}

	public interface DataCallback<T> {
		void processData(T response, boolean isSuccess);
	}
}
