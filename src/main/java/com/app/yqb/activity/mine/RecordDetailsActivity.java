/*
 * Shows one order, looked up by the "ordId" extra, and lets the user pay for it or leave.
 * processLogic fires three independent requests: the order query and two account-list queries with
 * accBisType 1 and 2. Each callback fills a field (singleOrder, accInfoLists1, accInfoLists2) that
 * the click handler later reads. Confirming opens PayOrderPwdActivity for a result; a RESULT_OK
 * reply forwards its extras to PayOrderOverDetailsActivity and closes this screen. The refund row
 * opens RecordRefundDetailsActivity with the order's refund id string.
 */
package com.app.yqb.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.adapter.OrdDetailListAdapter;
import com.c1.yqb.adapter.PayInfoListAdapter;
import com.c1.yqb.bean.GetUserAccountList;
import com.c1.yqb.bean.GetUserAccountList_AccInfoList;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.QuerySingleOrder;
import com.c1.yqb.bean.QuerySingleOrderOrdDetail;
import com.c1.yqb.bean.QuerySingleOrderPayInfoList;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ListviewUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * @ClassName:RecordDetailsActivity
 * @Description:订单详情-交易记录（订单，已有订单）
 */
public class RecordDetailsActivity extends BaseActivity {
	private ImageView backBtn;
	private TextView titleText;
	private TextView ordRegTimeTv;
	private TextView ordSeqTv;
	private TextView ordAmtTv;
	private TextView depNameTv;
	private TextView merNickTv;// 商户昵称
	private Button cancelBtn;
	private Button okBtn;
	private ListView listView;
	private ListView payInfoListView;
	/**
	 * Read once from the launching intent in processLogic; an intent without extras would fail
	 * there before any request is sent.
	 */
	private String ordId;
	/**
	 * Set by the order-query callback, and set even when the result code is not 0000; the confirm
	 * and refund clicks read it, so it is null until that response has been parsed.
	 */
	private QuerySingleOrder singleOrder;
	/**
	 * Account list for accBisType 1; only its first entry is ever handed on to the payment screen.
	 */
	private List<GetUserAccountList_AccInfoList> accInfoLists1;
	/**
	 * Account list for accBisType 2; like the first list, only its first entry is used.
	 */
	private List<GetUserAccountList_AccInfoList> accInfoLists2;

	/**
	 * Clickable refund row, hidden whenever the order's refund amount is exactly "0".
	 */
	private LinearLayout refundRel;
	private TextView refundAmtTv;

	/**
	 * Kept from the last order response; it decides whether the pay and cancel buttons show.
	 */
	private String ordStat;

	/**
	 * Request code that ties the payment screen's reply back to onActivityResult.
	 */
	private static final int REQUSET = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replies from other request codes, or cancelled payment attempts, leave this screen open
		// and unchanged.
		if (requestCode == REQUSET && resultCode == RESULT_OK) {
			// 跳转到 订单完成页面
			Intent intent = new Intent(context, PayOrderOverDetailsActivity.class);
			// The extras returned by the payment screen are passed on unchanged, so the completion
			// screen reads whatever the payment step put there.
			Bundle bundle = data.getExtras();
			intent.putExtras(bundle);
			startActivity(intent);
			// Closing here means Back from the completion screen skips this already-paid order.
			finish();
		}
	}

	@Override
	protected void processLogic() {
		ordId = getIntent().getExtras().getString("ordId");
		// The three requests are not chained, so their callbacks may arrive in any order.
		QuerySingleOrder();
		GetUserAccountList1();
		GetUserAccountList2();
	}

	@Override
	protected void loadViewLayout() {

		setContentView(R.layout.activity_record_details);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		titleText = (TextView) findViewById(R.id.title_textview);
		// Provisional title; the order callback replaces it according to the order status.
		titleText.setText("交易详情");
		ordRegTimeTv = (TextView) findViewById(R.id.recordDetails_ordRegTime);
		ordSeqTv = (TextView) findViewById(R.id.recordDetails_seq);
		ordAmtTv = (TextView) findViewById(R.id.recordDetails_total);
		depNameTv = (TextView) findViewById(R.id.recordDetails_depName);
		merNickTv = (TextView) findViewById(R.id.recordDetails_merNick);
		cancelBtn = (Button) findViewById(R.id.recordDetails_cancel_btn);
		okBtn = (Button) findViewById(R.id.recordDetails_ok_btn);
		listView = (ListView) findViewById(R.id.recordDetails_listview);
		payInfoListView = (ListView) findViewById(R.id.recordDetails_payinfo_listview);
		refundRel = (LinearLayout) findViewById(R.id.recordDetails_refund_layout);
		refundAmtTv = (TextView) findViewById(R.id.recordDetails_refund_amt);
	}

	@Override
	protected void setListener() {
		// One stateless listener class handles all four views by switching on the clicked view's
		// id.
		backBtn.setOnClickListener(new MyListener());
		cancelBtn.setOnClickListener(new MyListener());
		okBtn.setOnClickListener(new MyListener());
		refundRel.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:
				finish();
				break;
			case R.id.recordDetails_cancel_btn:
				finish();
				break;
			case R.id.recordDetails_ok_btn:
				Intent intent = new Intent(mActivity, PayOrderPwdActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("SingleOrder", singleOrder);
				// The account lists come from separate callbacks, so a click before they arrive
				// sends the bundle without that account entry; an empty list is skipped the same
				// way.
				if (accInfoLists1 != null && accInfoLists1.size() > 0) {
					bundle.putParcelable("GetUserAccountList_AccInfoList1", accInfoLists1.get(0));
				}
				if (accInfoLists2 != null && accInfoLists2.size() > 0) {
					bundle.putParcelable("GetUserAccountList_AccInfoList2", accInfoLists2.get(0));
				}
				intent.putExtras(bundle);
				// Started for a result so that a completed payment can be caught in
				// onActivityResult.
				startActivityForResult(intent, REQUSET);
				break;
			case R.id.recordDetails_refund_layout:
				Intent intent2 = new Intent(mActivity, RecordRefundDetailsActivity.class);
				// Passes the order's refund id string as is; the refund screen splits it on "|".
				intent2.putExtra("ordRefIdList", singleOrder.getOrdRefIdList());
				startActivity(intent2);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 
	 * @Title:QuerySingleOrder
	 * @Description:订单详情接口
	 */
	private void QuerySingleOrder() {
		Map<String, String> params = new HashMap<String, String>();
		// Every request carries the logged-in user's token id.
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.query_single_order_ordId), ordId);
		getDataFromServer(getString(R.string.query_single_order), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				singleOrder = JsonTools.jsonObj(response, QuerySingleOrder.class);
				if (singleOrder == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else {
					// Result code 0035 or the token-invalid description opens the single sign-on
					// dialog; the 0000 check below still runs.
					if ("0035".equals(singleOrder.getResultCode()) || "token无效".equals(singleOrder.getResultDesc())) {
						DialogUtil.showSingleSignOnDialog(RecordDetailsActivity.this);
					}
					// Only result code 0000 updates the screen; other codes leave the layout as
					// first inflated.
					if ("0000".equals(singleOrder.getResultCode())) {
						// 根据订单状态决定按钮的显示和消失，【非待支付状态，则不能支付和取消】
						 ordStat=singleOrder.getOrdStat();
						// Status "01" or "02" shows both buttons under the title "订单详情"; any other
						// status, including null, hides them and keeps "交易详情".
						if ("01".equals(ordStat) || "02".equals(ordStat)) {
							// 待付款
							okBtn.setVisibility(View.VISIBLE);
							cancelBtn.setVisibility(View.VISIBLE);
							titleText.setText("订单详情");
						} else {
							okBtn.setVisibility(View.GONE);
							cancelBtn.setVisibility(View.GONE);
							titleText.setText("交易详情");
						}
						List<QuerySingleOrderOrdDetail> OrdDetailList = singleOrder.getOrdDetail();
						if (OrdDetailList != null && OrdDetailList.size() > 0) {
							OrdDetailListAdapter ordDetailListAdapter = new OrdDetailListAdapter(RecordDetailsActivity.this, OrdDetailList);
							listView.setAdapter(ordDetailListAdapter);
							// The list sits inside a scrolling layout, so its height is set from
							// its children to show every row.
							ListviewUtil.setListViewHeightBasedOnChildren2(listView);
						}
						List<QuerySingleOrderPayInfoList> payInfoLists = singleOrder.getPayInfoList();
						if (payInfoLists != null && payInfoLists.size() > 0) {
							// Only entries with pay type 1001 or 1004 and pay status "00" are
							// shown; if none match, an empty adapter is still set.
							ArrayList<QuerySingleOrderPayInfoList> payInfoLists2 = new ArrayList<QuerySingleOrderPayInfoList>();
							for (int i = 0; i < payInfoLists.size(); i++) {
								if ("1001".equals(payInfoLists.get(i).getPayType()) || "1004".equals(payInfoLists.get(i).getPayType())) {
									if ("00".equals(payInfoLists.get(i).getPayStat())) {
										payInfoLists2.add(payInfoLists.get(i));
									}
								}
							}
							PayInfoListAdapter payInfoListAdapter = new PayInfoListAdapter(mActivity, payInfoLists2);
							payInfoListView.setAdapter(payInfoListAdapter);
							ListviewUtil.setListViewHeightBasedOnChildren2(payInfoListView);
						}

						Date dDate = null;
						// Registration time arrives as a 14-digit yyyyMMddHHmmss string; a parse
						// failure leaves dDate null and the time field blank.
						DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
						try {
							dDate = format.parse(singleOrder.getOrdRegTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (dDate != null) {
							// Re-rendered as "yyyy-MM-dd  HH:mm" with two spaces and without
							// seconds.
							DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
							String reTime = format2.format(dDate);
							ordRegTimeTv.setText(reTime);
						}
						ordSeqTv.setText(singleOrder.getOrdSeq());
						merNickTv.setText(singleOrder.getMerNick());
						// The department name is always wrapped in parentheses, so a null name
						// shows as "(null)".
						depNameTv.setText("(" + singleOrder.getDepName() + ")");
						try {
							// Any exception from the amount conversion is swallowed, leaving the
							// total field empty.
							ordAmtTv.setText("￥" + AmountUtils.changeF2Y(singleOrder.getOrdAmt()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 退款金额
						try {
							// The refund amount is shown without the "￥" prefix used for the
							// total.
							refundAmtTv.setText(AmountUtils.changeF2Y(singleOrder.getOrdRefAmt()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 0：未退款，则隐藏退款详情
						if ("0".equals(singleOrder.getOrdRefAmt())) {
							// Only the exact string "0" hides the row; any other value, null
							// included, shows it.
							refundRel.setVisibility(View.GONE);
						} else {
							refundRel.setVisibility(View.VISIBLE);
						}

						// 订单接口校验:1：已设置密码，0、未设置密码
						if (!"1".equals(MyAPP.getInstance().getLoginUserInfo().getIsSetPayPwd())) {
							// This check runs after the status branch, so a user without a payment
							// password never sees the buttons, even for an order in status "01" or
							// "02".
							okBtn.setVisibility(View.GONE);
							cancelBtn.setVisibility(View.GONE);
							Toast.makeText(RecordDetailsActivity.this, "请先设置支付密码", Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
		});
	}

	/**
	 * 
	 * @Title:GetUserAccountList1
	 * @Description:取登录用户可用账户信息（accBisType 1：宝全通）
	 */
	private void GetUserAccountList1() {
		// Its result only fills accInfoLists1; a non-0000 code shows the server's description in a
		// toast and leaves the list null.
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.get_user_account_list_accBisType), "1");// 1：宝全通 2：代金券
		getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				GetUserAccountList userAccount = JsonTools.jsonObj(response, GetUserAccountList.class);
				if (userAccount == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else {
					if ("0035".equals(userAccount.getResultCode()) || "token无效".equals(userAccount.getResultDesc())) {
						DialogUtil.showSingleSignOnDialog(mActivity);
					}
					if ("0000".equals(userAccount.getResultCode())) {
						accInfoLists1 = userAccount.getAccInfoList();
					} else {
						Toast.makeText(mActivity, userAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * 
	 * @Title:GetUserAccountList2
	 * @Description:取登录用户可用账户信息（accBisType 2：代金券）
	 */
	private void GetUserAccountList2() {
		// Same request as the accBisType 1 query but with type "2", storing into accInfoLists2.
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.get_user_account_list_accBisType), "2");// 1：宝全通 2：代金券
		getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				GetUserAccountList userAccount = JsonTools.jsonObj(response, GetUserAccountList.class);
				if (userAccount == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else {
					if ("0035".equals(userAccount.getResultCode()) || "token无效".equals(userAccount.getResultDesc())) {
						DialogUtil.showSingleSignOnDialog(mActivity);
					}
					if ("0000".equals(userAccount.getResultCode())) {
						accInfoLists2 = userAccount.getAccInfoList();
					} else {
						Toast.makeText(mActivity, userAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

}
