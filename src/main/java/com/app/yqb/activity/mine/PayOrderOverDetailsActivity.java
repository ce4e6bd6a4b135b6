/*
 * Shows the details of one finished payment order. processLogic reads the order passed in the
 * intent, then asks the server for a fresh copy using the login token and that order's date and
 * sequence. The response callback parses the JSON. It shows a sign-on dialog for an invalid token,
 * and on success fills two list views (order items and filtered payment records) and the text
 * views for time, sequence, store, device and amount. The callback writes to the fields set in
 * findViewById, so those views must exist before a response arrives.
 */
package com.app.yqb.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.adapter.OrdDetailListAdapter;
import com.c1.yqb.adapter.PayInfoListAdapter;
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
 * 消费详情界面
 */
public class PayOrderOverDetailsActivity extends BaseActivity {
	private ImageView backBtn;
	private ListView listView;// 商品信息
	private ListView payInfoListView;// 支付信息
	private TextView merNickTv;// 门店名称
	private TextView depNameTv;// 设备名称标签
	private TextView ordAmtTv; // 消费金额
	private TextView ordRegTimeTv;// 消费时间
	private TextView ordSeqTv;// 交易流水号

	/**
	 * Only its date and sequence are used, to build the query; everything shown on screen comes
	 * from the server response instead.
	 */
	private QuerySingleOrder singleOrder1;// 查单信息

	/**
	 * 处理业务逻辑
	 */
	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent may carry no extras, so the bundle is checked before the "SingleOrder"
		// parcelable is read.
		if (bundle != null) {
			singleOrder1 = bundle.getParcelable("SingleOrder");
		}
		// Runs after the extras are read because the request needs singleOrder1's date and
		// sequence.
		QuerySingleOrder();
	}

	/**
	 * 加载布局
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_payorderover_details);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("交易详情");	// 设置标题

		merNickTv = (TextView) findViewById(R.id.scanOverFreeDetails_merNick);
		depNameTv = (TextView) findViewById(R.id.scanOverFreeDetails_depName);
		ordAmtTv = (TextView) findViewById(R.id.scanOverFreeDetails_ordAmt);
		ordRegTimeTv = (TextView) findViewById(R.id.payOrderOver_details_ordRegTimeTv);
		ordSeqTv = (TextView) findViewById(R.id.scanOverFreeDetails_seq);
		listView = (ListView) findViewById(R.id.scanOverFreeDetails_listview);
		payInfoListView = (ListView) findViewById(R.id.payOrderOver_details_payinfoListview);
	}

	/**
	 * 注册监听器
	 */
	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
	}

	/**
	 * 响应事件
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the back button id is handled; any other view id does nothing.
			switch (v.getId()) {

				case R.id.title_back_btn:
					finish();// 返回
					break;
			}
		}

	}

	// query single order
	private void QuerySingleOrder() {
		Map<String, String> params = new HashMap<String, String>();
		// Request keys are taken from string resources; the token comes from the currently
		// logged-in user.
		params.put(getString(R.string.tokenId), MyAPP.getInstance()
				.getLoginUserInfo().getTokenId());
		params.put(getString(R.string.query_single_order_ordDate),singleOrder1.getOrdDate());
		params.put(getString(R.string.query_single_order_ordSeq),singleOrder1.getOrdSeq());

		getDataFromServer(getString(R.string.query_single_order), params,
				new DataCallback<String>() {

					@Override
					public void processData(String response, boolean isSuccess) {
						// The isSuccess flag is not checked; the response is parsed either way,
						// and a null result goes to the parse-failure dialog.
						QuerySingleOrder singleOrder = JsonTools.jsonObj(response, QuerySingleOrder.class);
						if (singleOrder != null) {
							// Either the "0035" code or the "token无效" description triggers the
							// dialog; execution still continues to the "0000" check below.
							if ("0035".equals(singleOrder.getResultCode())||
									"token无效".equals(singleOrder.getResultDesc())){// Token无效，跳转至登录界面
								DialogUtil.showSingleSignOnDialog(mActivity);
							}

							if ("0000".equals(singleOrder.getResultCode())) {// 成功
								List<QuerySingleOrderOrdDetail> OrdDetailList = singleOrder.getOrdDetail();
								// A null or empty item list leaves the item list view without an
								// adapter.
								if (OrdDetailList != null && OrdDetailList.size() > 0) {
									OrdDetailListAdapter ordDetailListAdapter = new OrdDetailListAdapter(PayOrderOverDetailsActivity.this, OrdDetailList);
									listView.setAdapter(ordDetailListAdapter);
									// Called after setAdapter so the helper works on the newly
									// bound rows.
									ListviewUtil.setListViewHeightBasedOnChildren2(listView);
								}

								List<QuerySingleOrderPayInfoList> payInfoLists = singleOrder.getPayInfoList();
								if (payInfoLists != null && payInfoLists.size() > 0) {
									ArrayList<QuerySingleOrderPayInfoList> payInfoLists2 = new ArrayList<QuerySingleOrderPayInfoList>();
									for (int i = 0; i < payInfoLists.size(); i++) {
										// Keeps a record only if its payType is "1001" or "1004"
										// and its payStat is "00". For example, records typed
										// 1001/00, 1004/01 and 1002/00 leave just the first.
										if ("1001".equals(payInfoLists.get(i).getPayType()) || "1004".equals(payInfoLists.get(i).getPayType())) {
											if ("00".equals(payInfoLists.get(i).getPayStat()))
												payInfoLists2.add(payInfoLists.get(i));
										}
									}
									// The adapter is set even when the filter leaves no records.
									PayInfoListAdapter payInfoListAdapter = new PayInfoListAdapter(mActivity, payInfoLists2);
									payInfoListView.setAdapter(payInfoListAdapter);
									ListviewUtil.setListViewHeightBasedOnChildren2(payInfoListView);
								}
								DateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss",
										Locale.getDefault());
								Date dDate = null;
								try {
									// ordRegTime is parsed as 14 digits, year down to second. On a
									// ParseException, dDate stays null and the time view shows an
									// empty string.
									dDate = fmt.parse(singleOrder.getOrdRegTime());
								} catch (ParseException e) {
									e.printStackTrace();
								}

								// The display pattern puts two spaces between the date and the
								// time.
								DateFormat fmt2 = new SimpleDateFormat(
										"yyyy-MM-dd  HH:mm:ss", Locale.getDefault());
								String reTime = dDate != null ? fmt2.format(dDate) : "";
								ordRegTimeTv.setText(reTime);
								ordSeqTv.setText(singleOrder.getOrdSeq());
								merNickTv.setText(singleOrder.getMerNick());
								depNameTv.setText("("+singleOrder.getDepName()+")");
								try {
									// The raw order amount goes through AmountUtils.changeF2Y and
									// gets the ￥ prefix; if the conversion throws, the amount view
									// keeps its previous text.
									ordAmtTv.setText("￥"+ AmountUtils.changeF2Y(singleOrder.getOrdAmt()));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							CommonUtil.showParserFailDialog(mActivity);
						}
					}
				});
	}
}
