package com.app.yqb.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.ExitClearUtil;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户与安全
 */
public class SafeSetActivity extends BaseActivity {

	private ImageView faceImg;
	private RelativeLayout paymentSetRel;
	private RelativeLayout paymentPwdSetRel;
	private RelativeLayout updateUserPwdRel;
	private RelativeLayout updateGustureLockPwdRel;
	private RelativeLayout exitRel;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_safe_set);
		setTitleTv("账户与安全");
	}

	@Override
	protected void findViewById() {
		faceImg = (ImageView) findViewById(R.id.safeset_faceimg);
		paymentSetRel = (RelativeLayout) findViewById(R.id.safeset_paymentset_rel);
		paymentPwdSetRel = (RelativeLayout) findViewById(R.id.safeset_paymentpwdset_rel);
		updateUserPwdRel = (RelativeLayout) findViewById(R.id.safeset_updateuserpwd_rel);
		updateGustureLockPwdRel = (RelativeLayout) findViewById(R.id.safeset_updateGustureLockpwd_rel);
		exitRel = (RelativeLayout) findViewById(R.id.safeset_exit_rel);
	}

	@Override
	protected void setListener() {
		// 支付设置
		paymentSetRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, PaymentSetActivity.class));
			}
		});
		// 支付密码
		paymentPwdSetRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(MyAPP.getInstance().getLoginUserInfo().getIsSetPayPwd())) {
					startActivity(new Intent(mActivity, UpdateUserPayPwdActivity.class));
				} else {
					startActivity(new Intent(mActivity, BindSetUserPayPwdActivity.class));
				}
			}
		});
		// 登录密码
		updateUserPwdRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, UpdateUserLoginPwdActivity.class));
			}
		});
		// 手势密码
		updateGustureLockPwdRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, LockSetActivity.class));
			}
		});
		// 退出登录
		exitRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlideTool.loadCirclePic(mActivity, MyAPP.getInstance().getLoginUserInfo().getUserAvatar(), faceImg);
	}

	private void logout() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		getDataFromServer(getString(R.string.logout), params, new DataCallback<String>() {
			@Override
			public void processData(String response, boolean isSuccess) {
				BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
				if (baseInfo == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else if ("0000".equals(baseInfo.getResultCode())) {
					ExitClearUtil.clearLoginAndLockData(mActivity);
					finish();
				} else if ("0035".equals(baseInfo.getResultCode())) {
					DialogUtil.showSingleSignOnDialog(mActivity);
				} else {
					Toast.makeText(mActivity, baseInfo.getResultDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
