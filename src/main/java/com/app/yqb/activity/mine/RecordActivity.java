/*
 * Lists the logged-in user's orders between a start and an end date, with an optional status
 * filter, in a pull-to-refresh list. The dates begin as one month ago and today, and the date
 * pickers and the filter popup change them. Both query methods send the same date and status
 * fields and read the reply through a callback. queryOrderList1 replaces the list with page one
 * and resets the page counter, while queryOrderList2 appends the next page. The list is shared
 * with the adapter, so every change is followed by notifyDataSetChanged.
 */
package com.app.yqb.activity.mine;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.adapter.RecordListAdapter;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.QueryOrderList;
import com.c1.yqb.bean.QueryOrderListOrdInfoList;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 交易记录
 */
public class RecordActivity extends BaseActivity {

	private ImageView backBtn; // 返回按钮

	private TextView date1Tv; // 日期1
	private TextView date2Tv; // 日期2

	private LinearLayout date1Layout; // 点击日期1
	private LinearLayout date2Layout; // 点击日期2

	// 第一个日期
	private Calendar c;
	/**
	 * Calendar fields for the start date, taken once in processLogic and used only as the start
	 * picker's initial selection; the month is zero-based.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	// 第二个日期
	private Calendar c2;
	/**
	 * Initial selection for the end picker, also set only in processLogic, so both pickers reopen
	 * at the first-loaded dates rather than the last picked ones.
	 */
	private int mYear2;
	private int mMonth2;
	private int mDay2;

	private Button fifter; // 交易筛选

	private PopupWindow popupWindow;

	// pulltorefreshlistview
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Built in setListener on top of allRecordLists, so the adapter sees every change made to that
	 * list.
	 */
	private RecordListAdapter recordListAdapter;

	// 条件查询
	private String beginOrdDate;
	/**
	 * Both query dates use the yyyyMMdd form; the text views show a different, human-readable
	 * form.
	 */
	private String endOrdDate;
	/**
	 * Set by the filter popup and read by onResume and both pull tasks, so one choice applies to
	 * every later reload; null is sent for the "all" button.
	 */
	private String ordStat; // 订单状态。空表示全部，00-成功, 01-待支付，02-退款，03-失败
	// 查询所有订单
	private List<QueryOrderListOrdInfoList> recordLists;
	/**
	 * Never reassigned in this class, because the adapter holds this same instance; contents are
	 * cleared or appended instead.
	 */
	private List<QueryOrderListOrdInfoList> allRecordLists = new ArrayList<QueryOrderListOrdInfoList>();

	/**
	 * Number of the last page loaded; a pull-up requests page + 1 and advances it only on a
	 * successful reply.
	 */
	private int page;
	private int pageSize = 10;

	// 初始化
	@Override
	protected void processLogic() {
		// 当前日期
		c = Calendar.getInstance();
		// Subtracting one month lets Calendar clamp the day, so on the 31st of a month following a
		// 30-day month the start becomes that month's 30th.
		c.add(Calendar.MONTH, -1);
		mYear = c.get(Calendar.YEAR); // 获取一个月前的年份
		mMonth = c.get(Calendar.MONTH);// 获取上个月的月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取一个月前的日期号码

		c2 = Calendar.getInstance();
		mYear2 = c2.get(Calendar.YEAR);
		mMonth2 = c2.get(Calendar.MONTH);
		mDay2 = c2.get(Calendar.DAY_OF_MONTH);

		// 主页面
		date1Tv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
				.format(c.getTime()));
		date2Tv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
				.format(c2.getTime()));
		// 查询语句使用日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		// The query dates come from the same calendars as the displayed dates, so on first load
		// the list and the labels agree.
		beginOrdDate = sdf.format(c.getTime());
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		endOrdDate = sdf2.format(c2.getTime());
	}

	/**
	 * Resets paging to page one and empties the shared list; called before the first load and
	 * whenever a date changes.
	 */
	private void init() {
		// 开始页数
		page = 1;
		// 清空列表
		allRecordLists.clear();
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including a return from the details screen, so the first page is
		// fetched again with the current dates and filter.
		queryOrderList1(ordStat);
		super.onResume();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_record);
		init();
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText("交易记录");
		date1Tv = (TextView) findViewById(R.id.record_date1);
		date2Tv = (TextView) findViewById(R.id.record_date2);
		date1Layout = (LinearLayout) findViewById(R.id.record_date1_layout);
		date2Layout = (LinearLayout) findViewById(R.id.record_date2_layout);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.record_pull_refresh_list);
		fifter = (Button) findViewById(R.id.record_fifter_btn);

	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		date1Layout.setOnClickListener(new MyListener());
		date2Layout.setOnClickListener(new MyListener());
		// BOTH enables pull-down (reload page one) and pull-up (load the next page), handled by
		// the two listener methods below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载...");
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Do work to refresh the list here.
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Do work to refresh the list here.
						new GetDataTask2().execute();
					}

				});

		// Binds the adapter to the shared list; later queries mutate this list in place instead of
		// replacing it.
		recordListAdapter = new RecordListAdapter(this, allRecordLists);
		mPullRefreshListView.setAdapter(recordListAdapter);

		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(RecordActivity.this,
								RecordDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(
								"ordId",
								allRecordLists.get(position - 1).getOrdId()); // 交易编号
						intent.putExtras(bundle);
						startActivity(intent);

					}
				});

		fifter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFifterDialog(v);
			}
		});

	}

	/**
	 * Pull-up task: the background step issues the next-page request, and the UI step stops the
	 * refresh indicator so the list can be pulled again.
	 */
	private class GetDataTask2 extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// 重写后台执行
			queryOrderList2(ordStat);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 重写执行完毕
			recordListAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Pull-down task: same flow as GetDataTask2, but it reloads page one through queryOrderList1.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// 重写后台执行
			queryOrderList1(ordStat);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 重写执行完毕
			recordListAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	/**
	 * 条件查询所有
	 */
	private void queryOrderList1(final String ordStat) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance()
				.getLoginUserInfo().getTokenId());
		params.put(getString(R.string.query_order_list_beginOrdDate),
				beginOrdDate); // String 开始日期
		params.put(getString(R.string.query_order_list_endOrdDate), endOrdDate); // String
																					// 结束日期
		params.put(getString(R.string.query_order_list_ordStat), ordStat); // 订单状态。空表示全部，00-成功,
																			// 01-待支付，02-退款，03-失败
		params.put(getString(R.string.query_order_list_pageSize),
				pageSize + ""); // 每页记录数
		// Always asks for page one; this method is the reset path used by resume, pull-down,
		// filter and date changes.
		params.put(getString(R.string.query_order_list_pageNo), 1 + ""); // 页号

		getDataFromServer(getString(R.string.query_order_list), params,
				new DataCallback<String>() {
					@Override
					public void processData(String response,
							boolean isSuccess) {
						QueryOrderList mQueryOrderList = JsonTools.jsonObj(
								response, QueryOrderList.class);
						if (mQueryOrderList == null) {
							// 解析失败
							CommonUtil.showParserFailDialog(mActivity);
						} else {
							// Result code 0035 or the token-invalid description means the session
							// has ended, so the single-sign-on dialog is shown; processing still
							// continues to the success check.
							if ("0035".equals(mQueryOrderList.getResultCode())
									|| "token无效"
											.equals(mQueryOrderList
													.getResultDesc())) {
								DialogUtil
										.showSingleSignOnDialog(RecordActivity.this);
							}

							// Only result code 0000 replaces the list contents; any other code
							// leaves the current records on screen.
							if ("0000".equals(mQueryOrderList.getResultCode())) {
								recordLists = mQueryOrderList.getOrdInfoList();
								if (allRecordLists != null
										&& recordLists != null) {
									allRecordLists.clear();
									allRecordLists.addAll(recordLists);
									recordListAdapter.notifyDataSetChanged();
								}

							}
							// Resets the counter for every parsed reply, successful or not, so the
							// next pull-up asks for page two.
							page = 1;
						}
					}
				});

	}

	/**
	 * 带分页查询所有
	 */
	private void queryOrderList2(String ordStat) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance()
				.getLoginUserInfo().getTokenId());
		params.put(getString(R.string.query_order_list_beginOrdDate),
				beginOrdDate); // String 开始日期
		params.put(getString(R.string.query_order_list_endOrdDate), endOrdDate); // String
																					// 结束日期
		params.put(getString(R.string.query_order_list_ordStat), ordStat); // 订单状态。空表示全部，00-成功,
																			// 01-待支付，02-退款，03-失败
		params.put(getString(R.string.query_order_list_pageSize),
				pageSize + ""); // 每页记录数
		// Example: after a page-one load page is 1, so this sends pageNo 2, and a success raises
		// page to 2, making the next pull-up send 3.
		params.put(getString(R.string.query_order_list_pageNo), (page + 1) + ""); // 页号，加载成功后才前进

		getDataFromServer(getString(R.string.query_order_list), params,
				new DataCallback<String>() {
					@Override
					public void processData(String response,
							boolean isSuccess) {
						QueryOrderList mQueryOrderList = JsonTools.jsonObj(
								response, QueryOrderList.class);
						if (mQueryOrderList == null) {
							// 解析失败
							CommonUtil.showParserFailDialog(mActivity);
						} else {
							if ("0035".equals(mQueryOrderList.getResultCode())
									|| "token无效"
											.equals(mQueryOrderList
													.getResultDesc())) {
								DialogUtil
										.showSingleSignOnDialog(RecordActivity.this);
							}

							if ("0000".equals(mQueryOrderList.getResultCode())) {
								// Advanced before the list check, so a successful reply with no
								// record list still moves the counter forward.
								page++;
								recordLists = mQueryOrderList.getOrdInfoList();
								if (allRecordLists != null
										&& recordLists != null) {
									// Appends rather than clears, so earlier pages stay above the
									// new records.
									allRecordLists.addAll(recordLists);
									recordListAdapter.notifyDataSetChanged();
								}

							}
						}
					}
				});
	}

	// 交易筛选Dialog
	private void showFifterDialog(View v) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.dialog_record_fifter, null, false);

		// A new full-screen, focusable popup is built on every tap; the field is kept so the
		// button listeners below can dismiss it.
		popupWindow = new PopupWindow(popupWindow_view,// popView
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A transparent background drawable is set so the popup can react to touches outside its
		// content and to the back key.
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		popupWindow.showAsDropDown(v);

		// Tapping the outer layout closes the popup without changing the filter.
		popupWindow_view
				.findViewById(R.id.record_fifter_dialog_layout)
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		popupWindow_view
				.findViewById(R.id.record_fifter_dialog_allBtn)
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Null clears the status filter; each button below sets its code, reloads
						// page one and then closes the popup.
						ordStat = null;
						queryOrderList1(ordStat);
						popupWindow.dismiss();
					}
				});
		popupWindow_view
				.findViewById(R.id.record_fifter_dialog_waitBtn)
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ordStat = "01";
						queryOrderList1(ordStat);
						popupWindow.dismiss();
					}
				});
		popupWindow_view
				.findViewById(R.id.record_fifter_dialog_sucessBtn)
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ordStat = "00";
						queryOrderList1(ordStat);
						popupWindow.dismiss();
					}
				});
		popupWindow_view
				.findViewById(R.id.record_fifter_dialog_refundBtn)
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ordStat = "02";
						queryOrderList1(ordStat);
						popupWindow.dismiss();
					}
				});
		popupWindow_view
				.findViewById(R.id.record_fifter_dialog_failBtn)
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ordStat = "03";
						queryOrderList1(ordStat);
						popupWindow.dismiss();
					}
				});
	}

	/**
	 * One click handler shared by the back button and both date areas, dispatched by view id; it
	 * keeps no state, so separate instances behave the same.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn: // 返回按钮
				finish();
				break;
			case R.id.record_date1_layout:
				DatePickerDialog dateD = new DatePickerDialog(
						RecordActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// DatePicker months are zero-based, hence the +1; this label is
								// not zero-padded and ends with a space, unlike the yyyy-MM-dd
								// text set at startup.
								date1Tv.setText(year + "-" + (monthOfYear + 1)
										+ "-" + dayOfMonth + " ");

								c = new GregorianCalendar(year, monthOfYear,
										dayOfMonth);
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyyMMdd", Locale.getDefault());
								beginOrdDate = sdf.format(c.getTime());
								// Clears the list and paging before reloading, so records from the
								// old range do not remain while the new range loads.
								init();
								queryOrderList1(ordStat);
								recordListAdapter.notifyDataSetChanged();
							}
						}, mYear, mMonth, mDay);
				DatePicker mDatePicker = dateD.getDatePicker();
				// The start picker cannot go past the current end date, which keeps start at or
				// before end.
				mDatePicker.setMaxDate(c2.getTimeInMillis());
				dateD.show();
				break;
			case R.id.record_date2_layout:
				DatePickerDialog dateD2 = new DatePickerDialog(
						RecordActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								date2Tv.setText(year + "-" + (monthOfYear + 1)
										+ "-" + dayOfMonth + " ");

								c2 = new GregorianCalendar(year, monthOfYear,
										dayOfMonth);
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyyMMdd", Locale.getDefault());
								endOrdDate = sdf.format(c2.getTime());
								init();
								queryOrderList1(ordStat);
								recordListAdapter.notifyDataSetChanged();
							}
						}, mYear2, mMonth2, mDay2);
				DatePicker mDatePicker2 = dateD2.getDatePicker();
				// The end date is limited to today at the latest and to the chosen start date at
				// the earliest.
				mDatePicker2.setMaxDate(System.currentTimeMillis());
				mDatePicker2.setMinDate(c.getTimeInMillis());
				dateD2.show();
				break;

			}
		}
	}
}
