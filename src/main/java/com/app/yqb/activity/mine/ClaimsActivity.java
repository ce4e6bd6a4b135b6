/*
 * Shows the logged-in user's claim records for a chosen date range as a pull-to-refresh list, and
 * opens a detail screen when a row is tapped. The start and end Calendars c and c2 bound the
 * range: they are turned into yyyyMMdd strings and sent, with the filter fields isAllPolicy and
 * hasRef, to the policy pay list service. queryOrderList1 replaces the shared allRecordLists with
 * page 1, and queryOrderList2 appends the next page, tracked by page. The adapter holds the same
 * list instance, so every change shows once notifyDataSetChanged runs. Date pickers, pull gestures
 * and the filter popup all re-run these queries.
 */
package com.app.yqb.activity.mine;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.QueryUserPolicyPayList;
import com.c1.yqb.bean.QueryUserPolicyPayList_UserPolicyList;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//我的理赔
public class ClaimsActivity extends BaseActivity{
	/**
	 * Sets the default range from one month ago up to today, shows and stores it, then loads the
	 * first page. It uses date1Tv and date2Tv, so findViewById must already have run.
	 */
	@Override
	protected void processLogic() {
		// c is the range start; the picker listeners and the end picker's minimum read it later.
		c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		// Calendar clamps the day when the earlier month is shorter, so the start date is always a
		// real day.
		c.add(Calendar.MONTH, -1);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// c2 is the range end; it starts at the current moment and caps the start picker.
		c2 = Calendar.getInstance();
		mYear2 = c2.get(Calendar.YEAR);
		mMonth2 = c2.get(Calendar.MONTH);
		mDay2 = c2.get(Calendar.DAY_OF_MONTH);
		// The labels use dashed yyyy-MM-dd, while the request fields below use compact yyyyMMdd.
		date1Tv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime()));
		date2Tv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c2.getTime()));
		SimpleDateFormat simp = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		beginOrdDate = simp.format(c.getTime());
		SimpleDateFormat simp2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		endOrdDate = simp2.format(c2.getTime());
		// Both filter fields are still unset here, so the first request sends them as null map
		// values.
		queryOrderList1(isAllPolicy , hasRef);
	}
	/**
	 * Puts paging back to its starting state and empties the shared list before a fresh query
	 * replaces it.
	 */
	private void init(){
		//重置页码并清空列表
		page = 0;
		allRecordLists.clear();
	}
	/**
	 * init runs here so the list is empty before the adapter is attached in setListener.
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_claims);
		init();
	}
	/**
	 * Labels and tap targets for the start and end dates.
	 */
	private TextView date1Tv , date2Tv;
	private LinearLayout date1Layout , date2Layout;
	private Calendar c , c2;
	/**
	 * Initial day shown by the start picker, read once in processLogic after c moved back a month.
	 */
	private int mYear ,mMonth ,mDay ;
	/**
	 * Initial day shown by the end picker, taken from the current date.
	 */
	private int mYear2 ,mMonth2 ,mDay2 ;
	/**
	 * Filter popup; kept in a field so the button listeners inside it can dismiss it.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView)findViewById(R.id.title_textview)).setText("我的理赔");
		date1Tv = (TextView) findViewById(R.id.claims_date1);
		date2Tv = (TextView) findViewById(R.id.claims_date2);
		date1Layout = (LinearLayout) findViewById(R.id.claims_date1_layout);
		date2Layout = (LinearLayout) findViewById(R.id.claims_date2_layout);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.claims_pull_refresh_list);
		filter = (Button)findViewById(R.id.claims_filter);
	}

	/**
	 * One handler type shared by the back button and both date areas, choosing what to do by the
	 * clicked view's id.
	 */
	private class MyListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.claims_date1_layout:
				DatePickerDialog datePickerDialog = new DatePickerDialog(ClaimsActivity.this, 
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear,
									int dayOfMonth) {
								// monthOfYear is zero-based, hence the +1; month and day are not
								// zero-padded here, unlike the initial label.
								date1Tv.setText(new StringBuilder().append(year).append("-")
										.append((monthOfYear + 1)).append("-").append(dayOfMonth).append(" "));
								
								// A new GregorianCalendar is set to midnight of the picked day;
								// replacing c also moves the minimum of the next end picker.
								c = new GregorianCalendar(year, monthOfYear, dayOfMonth);
								
								//时间选择完毕之后请求网络
								SimpleDateFormat simp = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
								beginOrdDate = simp.format(c.getTime());
								// Empties the list and resets page before asking for page 1 of the
								// new range.
								init();
								queryOrderList1(isAllPolicy , hasRef);
								clamisListAdapter.notifyDataSetChanged();
							}
				},mYear, mMonth, mDay);
				
				// The maximum is read from c2 when the dialog opens, so it follows the latest end
				// date picked.
				DatePicker datePicker = datePickerDialog.getDatePicker();
				//开始日期不能晚于结束日期
				datePicker.setMaxDate(c2.getTimeInMillis());
				datePickerDialog.show();
				break;
			case R.id.claims_date2_layout:
				DatePickerDialog datePickerDialog2 = new DatePickerDialog(ClaimsActivity.this, 
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear,
									int dayOfMonth) {
								date2Tv.setText(new StringBuilder().append(year).append("-")
										.append((monthOfYear + 1)).append("-").append(dayOfMonth).append(" "));
								
								// Replacing c2 moves the maximum of the next start picker.
								c2 = new GregorianCalendar(year, monthOfYear, dayOfMonth);
								
								//时间选择完毕之后请求网络
								SimpleDateFormat simp2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
								endOrdDate = simp2.format(c2.getTime());
								init();
								queryOrderList1(isAllPolicy , hasRef);
								clamisListAdapter.notifyDataSetChanged();
							}
				},mYear2, mMonth2, mDay2);
				DatePicker datePicker2 = datePickerDialog2.getDatePicker();
				//结束日期不能超过当前日期，也不能早于开始日期
				datePicker2.setMaxDate(System.currentTimeMillis());
				// Paired with the maximum above, this keeps the end at or after the start and no
				// later than now.
				datePicker2.setMinDate(c.getTimeInMillis());
				datePickerDialog2.show();
				break;
			case R.id.title_back_btn:
				finish();
				break;
			default:
				break;
			}

		}
		
	}
	

	/**
	 * Wires every view: clicks, both pull directions, the adapter, row taps and the filter button.
	 */
	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		date1Layout.setOnClickListener(new MyListener());
		date2Layout.setOnClickListener(new MyListener());
		//下拉上拉刷新设置
		mPullRefreshListView.setMode(Mode.BOTH);
		// The proxy for (false, true) covers only the pull-up footer, so only the bottom pull text
		// changes.
		ILoadingLayout endLabels = mPullRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Stamps the pull-down header with the current date and time before
						// reloading.
						String label = DateUtils.formatDateTime(getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Pull-down reloads from page 1 through GetDataTask.
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Pull-up asks for the next page through GetDataTask2.
						new GetDataTask2().execute();
					}
				});
		// The adapter gets the allRecordLists instance itself, so clearing or appending to that
		// list changes what it shows.
		clamisListAdapter = new ClaimsListAdapter(ClaimsActivity.this, allRecordLists);
		mPullRefreshListView.setAdapter(clamisListAdapter);
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ClaimsActivity.this, ClaimsDetailsActivity.class);
				Bundle bundle = new Bundle();
				// position is one higher than the data index, because the pull-to-refresh list
				// counts its header as a row.
				bundle.putString("ordId", allRecordLists.get(position-1).getOrdId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		filter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFifterDialog(v);
			}
		});
	}
	
	
	//下拉刷新
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		/**
		 * Sends the page-1 request off the main thread; onPostExecute then redraws the list and
		 * ends the refresh gesture.
		 */
		@Override
		protected String doInBackground(Void... params) {
			queryOrderList1(isAllPolicy , hasRef);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			clamisListAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	//上拉加载
	private class GetDataTask2 extends AsyncTask<Void, Void, String> {
		/**
		 * Same as the pull-down task, but asks for the next page.
		 */
		@Override
		protected String doInBackground(Void... params) {
			queryOrderList2(isAllPolicy , hasRef);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			clamisListAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	private Button filter;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Records from the latest response only.
	 */
	private List<QueryUserPolicyPayList_UserPolicyList> recordLists;
	/**
	 * Every record shown, across all pages loaded; the adapter reads this list.
	 */
	private List<QueryUserPolicyPayList_UserPolicyList> allRecordLists = new ArrayList<QueryUserPolicyPayList_UserPolicyList>();
	private ClaimsListAdapter clamisListAdapter;
	//刷新时请求网络
	private void queryOrderList1(String isAllPolicy , String hasRef){
		// The token comes from the login info held by MyAPP, so a logged-in user is required.
		Map<String, String> postParam = new HashMap<String, String>();
		postParam.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		postParam.put(getString(R.string.query_user_policy_pay_list_beginOrdDate), beginOrdDate);
		postParam.put(getString(R.string.query_user_policy_pay_list_endOrdDate), endOrdDate);
		postParam.put(getString(R.string.query_user_policy_pay_list_isAllPolicy), isAllPolicy);
		postParam.put(getString(R.string.query_user_policy_pay_list_hasRef), hasRef);
		// This request always asks for the first page, whatever page holds now.
		postParam.put(getString(R.string.query_user_policy_pay_list_pageNo), "1");
		// pageSize is sent as an empty string.
		postParam.put(getString(R.string.query_user_policy_pay_list_pageSize), "");
		getDataFromServer(getString(R.string.query_user_policy_pay_list), postParam,
				new DataCallback<String>() {
					@Override
					public void processData(String response, boolean isSuccess) {
						// A null result from parsing shows a parse failure dialog and leaves the
						// list unchanged.
						QueryUserPolicyPayList orderList = JsonTools.jsonObj(response, QueryUserPolicyPayList.class);
						if(orderList==null){
							CommonUtil.showParserFailDialog(mActivity);
						}else{
							// Only resultCode "0000" replaces the list; any other code keeps the
							// old rows.
							if("0000".equals(orderList.getResultCode())){
								recordLists = orderList.getPolicyPayList();
								if(allRecordLists != null && recordLists!=null){
									// Clearing first makes a reload replace the rows instead of
									// stacking them.
									allRecordLists.clear();
									allRecordLists.addAll(recordLists);
									clamisListAdapter.notifyDataSetChanged();
								}
							}
							// Set for any parsed response, so the next pull-up asks for page 2.
							page = 1;
						}
					}
				});
	}
	/**
	 * Last page number requested; 0 after init, 1 after a page-1 response.
	 */
	private int page ;
	//上拉加载时请求的网络
	private void queryOrderList2(String isAllPolicy , String hasRef){
		// Incremented before sending, e.g. page 1 becomes pageNo "2"; a failed response does not
		// undo it.
		page++;
		Map<String, String> postParam = new HashMap<String, String>();
		postParam.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		postParam.put(getString(R.string.query_user_policy_pay_list_beginOrdDate), beginOrdDate);
		postParam.put(getString(R.string.query_user_policy_pay_list_endOrdDate), endOrdDate);
		postParam.put(getString(R.string.query_user_policy_pay_list_isAllPolicy), isAllPolicy);
		postParam.put(getString(R.string.query_user_policy_pay_list_hasRef), hasRef);
		postParam.put(getString(R.string.query_user_policy_pay_list_pageNo), page+"");
		postParam.put(getString(R.string.query_user_policy_pay_list_pageSize), "");
		getDataFromServer(getString(R.string.query_user_policy_pay_list), postParam,
				new DataCallback<String>() {
					@Override
					public void processData(String response, boolean isSuccess) {
						QueryUserPolicyPayList orderList = JsonTools.jsonObj(response, QueryUserPolicyPayList.class);
						if(orderList==null){
							CommonUtil.showParserFailDialog(mActivity);
						}else if("0000".equals(orderList.getResultCode())){
							recordLists = orderList.getPolicyPayList();
							if(allRecordLists != null && recordLists!=null){
								// Appends after the rows already loaded instead of replacing them.
								allRecordLists.addAll(recordLists);
								clamisListAdapter.notifyDataSetChanged();
							}
						}
					}
		});
	}
	/**
	 * Range and filter sent with every query; the filter buttons set isAllPolicy and hasRef.
	 */
	private String beginOrdDate , endOrdDate , isAllPolicy , hasRef ;
	/**
	 * Opens the filter choices as a full-screen focusable popup under the filter button. Each
	 * choice stores its values and reloads page 1.
	 */
	private void showFifterDialog(View v){
		final View popupWindow_view = getLayoutInflater().inflate(R.layout.dialog_claims_fifter, null, false);
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT ,
				ViewGroup.LayoutParams.MATCH_PARENT,true);
		// A non-null background lets the focusable popup close on Back or an outside touch.
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		popupWindow.showAsDropDown(v);
		// Tapping the popup's root layout closes it with no change.
		popupWindow_view.findViewById(R.id.claims_fifter_dialog_layout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		popupWindow_view.findViewById(R.id.claims_fifter_dialog_allBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Blank in both fields is the "all" choice.
						isAllPolicy = "";
						hasRef = "";
						queryOrderList1(isAllPolicy , hasRef);
						popupWindow.dismiss();
					}
				});
		popupWindow_view.findViewById(R.id.claims_fifter_dialog_allPolicyBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only isAllPolicy is set; hasRef is cleared.
						isAllPolicy = "1";
						hasRef = "";
						queryOrderList1(isAllPolicy , hasRef);
						popupWindow.dismiss();
					}
				});
		popupWindow_view.findViewById(R.id.claims_fifter_dialog_notallPolicyBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same as the previous button, with isAllPolicy "2".
						isAllPolicy = "2";
						hasRef = "";
						queryOrderList1(isAllPolicy , hasRef);
						popupWindow.dismiss();
					}
				});
		popupWindow_view.findViewById(R.id.claims_fifter_dialog_refundBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// This choice sets only hasRef and clears isAllPolicy.
						isAllPolicy = "";
						hasRef = "1";
						queryOrderList1(isAllPolicy , hasRef);
						popupWindow.dismiss();
					}
				});
	}
	
	private ImageView backBtn;
	/**
	 * Turns each claim record into a row with issuer name, finish time, amount and claim status.
	 */
	private class ClaimsListAdapter extends BaseAdapter{
		private Context context;
		private List<QueryUserPolicyPayList_UserPolicyList> claimsLists;
		public ClaimsListAdapter(Context context , List<QueryUserPolicyPayList_UserPolicyList> claimsLists){
			this.context = context;
			this.claimsLists = claimsLists;
		}
		@Override
		public int getCount() {
			// Size of the shared list, so the row count changes as soon as the activity edits that
			// list.
			return claimsLists.size();
		}

		@Override
		public Object getItem(int position) {
			return claimsLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and tags a holder only for new rows; recycled rows reuse their tagged
			// holder.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.clamislist_item, null);
				holder.nameTv = (TextView) convertView.findViewById(R.id.clamislist_item_name);
				holder.timeTv = (TextView) convertView.findViewById(R.id.clamislist_item_time);
				holder.amtTv = (TextView) convertView.findViewById(R.id.clamislist_item_amt);
				holder.statTv = (TextView) convertView.findViewById(R.id.clamislist_item_stat);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Expected as yyyyMMddHHmmss and shown as MM-dd HH:mm; a null or unparsable value
			// leaves dDate null and the time blank.
			String time = claimsLists.get(position).getPolicyPayFinTime();
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			Date dDate = null;
			try {
				dDate = df.parse(time);
			} catch (ParseException | NullPointerException e) {
				e.printStackTrace();
			}
			DateFormat df2 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
			String reTime = dDate == null ? "" : df2.format(dDate);
			holder.timeTv.setText(reTime);
			holder.nameTv.setText(claimsLists.get(position).getIssrName());
			String policyPayAmt = claimsLists.get(position).getPolicyPayAmt();//理赔金额；单位：分
			// A missing amount is treated as "0" fen, so the amount and the comparison below still
			// have a number.
			if(policyPayAmt==null)
				policyPayAmt = "0";
			// A conversion failure is only logged, and the amount view keeps whatever text it had.
			try {
				holder.amtTv.setText("￥"+AmountUtils.changeF2Y(policyPayAmt));
			} catch (Exception e1) {
				e1.printStackTrace();
			}//改成元
			// "02" appends the refund note to the status; "01" and any other value add nothing.
			String policyPayRefStat = claimsLists.get(position).getPolicyPayRefStat();
			String policyPayRefStr = "";
			if("01".equals(policyPayRefStat))
				policyPayRefStr = "";
			else if("02".equals(policyPayRefStat))
				policyPayRefStr = "/有退赔";
			//金额按数值比较（单位：分）
			int amtCompare = new BigDecimal(claimsLists.get(position).getOrdAmt()).compareTo(new BigDecimal(policyPayAmt));
			// If ordAmt is "5000" and the pay amount is "3000", compareTo returns 1 and the row
			// shows partial claim; equal amounts show full claim.
			if(amtCompare>0)
				holder.statTv.setText("部分理赔"+policyPayRefStr);
			else if(amtCompare==0)
				holder.statTv.setText("全额理赔"+policyPayRefStr);
			return convertView;
		}
		/**
		 * Caches the four row views so getView does not look them up again on reused rows.
		 */
		class ViewHolder{
			private TextView nameTv;
			private TextView timeTv;
			private TextView amtTv;
			private TextView statTv;
		}
	}
}
