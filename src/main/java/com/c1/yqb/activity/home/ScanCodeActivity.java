/*
 * Pays an order whose id is typed in, in place of a scanned code, by chaining four server requests
 * before opening PayOrderPwdActivity. The OK button starts orderBindUser, and each callback calls
 * the next step only on result code "0000". The steps bind the order to the user, fetch the order
 * into singleOrder, then fetch account lists for account types "1" and "2" into accInfoLists1 and
 * accInfoLists2. The last callback packs those fields into a Bundle and hands over. A failed step
 * stops the chain with the parser-fail dialog, the single sign-on dialog or a toast.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.app.yqb.activity.mine.PayOrderPwdActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.GetUserAccountList;
import com.c1.yqb.bean.GetUserAccountList_AccInfoList;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.QuerySingleOrder;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码付款（扫描以输入二维码内容代替）
 */
public class ScanCodeActivity extends BaseActivity {

	/**
	 * Passed to PayOrderPwdActivity under the key className.
	 */
	public static final String TAG = "ScanCodeActivity";

	private EditText codeEt;
	private Button okBtn;

	/**
	 * Filled by querySingleOrder and read only by getUserAccountList2, which runs only after that
	 * step succeeded.
	 */
	private QuerySingleOrder singleOrder;
	/**
	 * Account lists from the two getUserAccountList requests. Only the first element of each goes
	 * on to payment.
	 */
	private List<GetUserAccountList_AccInfoList> accInfoLists1;
	private List<GetUserAccountList_AccInfoList> accInfoLists2;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, ScanCodeActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_qr_scan);
		setTitleTv("扫一扫");
	}

	@Override
	protected void findViewById() {
		codeEt = (EditText) findViewById(R.id.scanCode_code_et);
		okBtn = (Button) findViewById(R.id.scanCode_ok_btn);
	}

	@Override
	protected void setListener() {
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is trimmed, so spaces alone count as empty and get the prompt toast
				// instead of a request.
				String ordId = codeEt.getText().toString().trim();
				if (ordId.length() == 0) {
					Toast.makeText(mActivity, "请输入二维码内容", Toast.LENGTH_SHORT).show();
					return;
				}
				orderBindUser(ordId);
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	/**
	 * ordId is final because the anonymous callback passes it on to querySingleOrder after a
	 * successful bind.
	 */
	private void orderBindUser(final String ordId) {
		Map<String, String> params = new HashMap<String, String>();
		// getLoginUserInfo() is dereferenced directly, so every step of this chain expects a
		// logged-in user.
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.order_bind_user_ordId), ordId);
		getDataFromServer(getString(R.string.order_bind_user), params, new DataCallback<String>() {
			@Override
			public void processData(String response, boolean isSuccess) {
				BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
				if (baseInfo == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else if ("0000".equals(baseInfo.getResultCode())) {
					querySingleOrder(ordId);
				} else if ("0035".equals(baseInfo.getResultCode())) {
					DialogUtil.showSingleSignOnDialog(mActivity);
				} else {
					Toast.makeText(mActivity, baseInfo.getResultDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void querySingleOrder(String ordId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.query_single_order_ordId), ordId);
		getDataFromServer(getString(R.string.query_single_order), params, new DataCallback<String>() {
			@Override
			public void processData(String response, boolean isSuccess) {
				// The field is assigned even when parsing fails or the code is not "0000". The
				// chain stops in those cases, so that value never reaches the Bundle.
				singleOrder = JsonTools.jsonObj(response, QuerySingleOrder.class);
				if (singleOrder == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else if ("0000".equals(singleOrder.getResultCode())) {
					getUserAccountList1();
				} else if ("0035".equals(singleOrder.getResultCode())) {
					DialogUtil.showSingleSignOnDialog(mActivity);
				} else {
					Toast.makeText(mActivity, singleOrder.getResultDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void getUserAccountList1() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		// 账户业务类型 1：现金账户 2：积分账户
		params.put(getString(R.string.get_user_account_list_accBisType), "1");
		getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {
			@Override
			public void processData(String response, boolean isSuccess) {
				GetUserAccountList userAccount = JsonTools.jsonObj(response, GetUserAccountList.class);
				if (userAccount == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else if ("0000".equals(userAccount.getResultCode())) {
					// Stored before the second request because that request's callback builds the
					// Bundle from both lists.
					accInfoLists1 = userAccount.getAccInfoList();
					getUserAccountList2();
				} else if ("0035".equals(userAccount.getResultCode())) {
					DialogUtil.showSingleSignOnDialog(mActivity);
				} else {
					Toast.makeText(mActivity, userAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void getUserAccountList2() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.get_user_account_list_accBisType), "2");
		getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {
			@Override
			public void processData(String response, boolean isSuccess) {
				GetUserAccountList userAccount = JsonTools.jsonObj(response, GetUserAccountList.class);
				if (userAccount == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else if ("0000".equals(userAccount.getResultCode())) {
					accInfoLists2 = userAccount.getAccInfoList();
					Intent intent = new Intent(mActivity, PayOrderPwdActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("SingleOrder", singleOrder);
					// A null or empty list leaves its key out of the Bundle; singleOrder is always
					// put.
					if (accInfoLists1 != null && accInfoLists1.size() > 0) {
						bundle.putParcelable("GetUserAccountList_AccInfoList1", accInfoLists1.get(0));
					}
					if (accInfoLists2 != null && accInfoLists2.size() > 0) {
						bundle.putParcelable("GetUserAccountList_AccInfoList2", accInfoLists2.get(0));
					}
					bundle.putString("className", TAG);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing after startActivity removes this screen, so Back from the payment
					// screen does not return to the code entry.
					finish();
				} else if ("0035".equals(userAccount.getResultCode())) {
					DialogUtil.showSingleSignOnDialog(mActivity);
				} else {
					Toast.makeText(mActivity, userAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
