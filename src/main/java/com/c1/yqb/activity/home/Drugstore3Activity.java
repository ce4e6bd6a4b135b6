/*
 * Lists stores page by page, with pull-down to reload and pull-up to append the next page. Two
 * spinners filter the list: one by merchant, one by "all" or "医保". merNameList and merIdlist are
 * filled in step and share indices, so a spinner position maps directly to a merchant id.
 * allDepartmentList_Pois is the same list object the store adapter displays. Each load therefore
 * mutates it and then calls notifyDataSetChanged. getDepartmentList1 decides from pullUp whether
 * to restart at page 1 or advance, so every trigger sets pullUp before calling it.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.adapter.GetDepartmentListAdapter;
import com.c1.yqb.bean.GetDepartmentList;
import com.c1.yqb.bean.GetMerchantList;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.MyAppliation;
import com.app.yqb.util.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 药店选择
 */
public class Drugstore3Activity extends BaseActivity {
	/**
	 * 返回
	 */
	private ImageView backBtn;

	/**
	 * ListView
	 */
	private PullToRefreshListView mPullRefreshListView; // 上下拉刷新
	/**
	 * 标题
	 */
	private TextView titleText;

	private Spinner nameSpinner = null;
	private Spinner typeSpinner = null;

	ArrayAdapter<String> drugstoresAdapter = null; // 药店选择
	ArrayAdapter<String> typeAdapter = null; // 药店类型选择
	/**
	 * Index 0 is the "全部" entry added in processLogic. Merchant names are appended after it, one
	 * per merchant.
	 */
	private List<String> merNameList = new ArrayList<String>(); // 门店列表
	/**
	 * Kept parallel to merNameList: index 0 is the empty id meaning no merchant filter, and each
	 * later id belongs to the name at the same index.
	 */
	private List<String> merIdlist = new ArrayList<String>(); // 门店id列表
	private String[] type = { "全部", "医保"}; // 类型
	private String merId; // 门店id
	private String isYibao; // 医保
	/**
	 * Set true only by pull-up. When true, the next load appends the following page instead of
	 * clearing and restarting at page 1.
	 */
	private boolean pullUp = false;
	/**
	 * Handed to GetDepartmentListAdapter in setListener, so clearing or adding here changes what
	 * the list shows once notifyDataSetChanged runs.
	 */
	private List<GetDepartmentList.ResultEntity> allDepartmentList_Pois = new ArrayList<GetDepartmentList.ResultEntity>();
	private List<GetDepartmentList.ResultEntity> departmentList_Pois;
	private int page = 1;
	private boolean isFirst = true; // 药店选择的第一次进入
	private boolean isTypeFirst = true; // 选择类型时的第一次进入

	private GetDepartmentListAdapter getDepartmentListAdapter;

	// actvity跳转
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, Drugstore3Activity.class);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_drugstore3);
		// Resets the flags so that the first spinner callbacks after the layout loads are ignored
		// and the first load starts at page 1.
		pullUp = false;
		isFirst = true;
		isTypeFirst = true;
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		titleText = (TextView) findViewById(R.id.title_textview);
		titleText.setText("药店");

		nameSpinner = (Spinner) findViewById(R.id.drugstore3_spinner_name);
		typeSpinner = (Spinner) findViewById(R.id.drugstore3_spinner_type);
		// 门店
		drugstoresAdapter = new ArrayAdapter<String>(mActivity,
				R.layout.drugstore_spinner_item, merNameList);

		nameSpinner.setAdapter(drugstoresAdapter);
		// Selects the "全部" entry; the resulting callback is the one the isFirst flag swallows.
		nameSpinner.setSelection(0, true);
		// 类型
		typeAdapter = new ArrayAdapter<String>(mActivity,
				R.layout.drugstore_spinner_item, type);
		typeSpinner.setAdapter(typeAdapter);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.drugstore3_pull_refresh_list);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 药店选择事件
		nameSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The first selection callback is skipped, so the initial selection does
						// not start a second load on top of the one processLogic sends.
						if (isFirst) {
							isFirst = false;
						} else {
							// Takes the id at the same index as the chosen name. Position 0 gives
							// the empty id, which means all merchants.
							merId = merIdlist.get(position);
							pullUp = false;
							page = 1;
							allDepartmentList_Pois.clear();
							getDepartmentList1();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// 药店类型选择事件
		typeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (isTypeFirst) {
							isTypeFirst = false;
						} else {
							String str = (String) typeSpinner
									.getItemAtPosition(position);
							// Maps the label to the query value: "全部" sends an empty filter, "医保"
							// sends "1".
							if ("全部".equals(str)) {
								isYibao = "";
							} else if ("医保".equals(str)) {
								isYibao = "1";
							}
							pullUp = false;
							page = 1;
							allDepartmentList_Pois.clear();
							getDepartmentList1();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// BOTH enables both gestures: pulling down reloads from page 1, and pulling up loads the
		// next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载...");

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// A pull-down clears the accumulated rows and requests page 1 again.
						pullUp = false;

						getDepartmentList1();
					}

					// 上拉
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// A pull-up keeps the current rows and asks for page + 1.
						pullUp = true;

						getDepartmentList1();
					}
				});

		// 为ListView填充数据
		getDepartmentListAdapter = new GetDepartmentListAdapter(mActivity,
				allDepartmentList_Pois, false);

		// The adapter is created once over allDepartmentList_Pois and never replaced. Later loads
		// only change that list's contents.
		mPullRefreshListView.setAdapter(getDepartmentListAdapter);

		// 列表首项为刷新头，数据下标为 position - 1
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The row position is shifted by one for the refresh header. The map opens only
				// when both coordinates are present; if a coordinate is missing, a toast is shown
				// instead.
				if (allDepartmentList_Pois != null
						&& !allDepartmentList_Pois.isEmpty()
						&& allDepartmentList_Pois.get(position - 1) != null
						&& allDepartmentList_Pois.get(position - 1).getCoordinate()!=null ) {
					if(allDepartmentList_Pois.get(position - 1).getCoordinate().get(0)!=null&&allDepartmentList_Pois.get(position - 1).getCoordinate().get(1)!=null){
						StoresMapActivity.actionStart(mActivity,allDepartmentList_Pois.get(position - 1).getCoordinate().get(0),
								allDepartmentList_Pois.get(position - 1).getCoordinate().get(1),
								allDepartmentList_Pois.get(position - 1).getDistance());
					}else{
						Toast.makeText(mActivity, "没有获取到经纬度", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
	}

	@Override
	protected void processLogic() {
		// The "全部" option must be added before merchants arrive, so that the merchant entries
		// start at index 1 in both lists.
		merNameList.add("全部");
		merIdlist.add("");
		GetMerchantList("01,02");
		getDepartmentList1();
	}

	/**
	 * 初始化门店数据
	 */
	private void getDepartmentList1() {
		// Example: after the first load (page 1), two pull-ups request pages 2 and 3. Any filter
		// change or pull-down clears the rows and sends page 1.
		if (pullUp) {
			page = page + 1;
		} else {
			allDepartmentList_Pois.clear();
			page = 1;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.get_department_list_merType), "01,02");
		// merId and isYibao stay unset until a spinner selection assigns them.
		params.put(getString(R.string.get_department_list_merId), merId);
		params.put(getString(R.string.get_department_list_cityId),
				SharedPreferencesUtils.getCityId(mActivity));
		params.put(getString(R.string.get_department_list_baiduCityCode), "");
		params.put(getString(R.string.get_department_list_isDiabetes), null);
		params.put(getString(R.string.get_department_list_isYibao), isYibao);
		params.put(getString(R.string.get_department_list_isTop), "");
		params.put(getString(R.string.get_department_list_longitude), MyAppliation.longitude);
		params.put(getString(R.string.get_department_list_latitude), MyAppliation.latitude);
		// The page counter goes out as text, for example "3" on the third page.
		params.put(getString(R.string.get_department_list_pageNo), "" + page);
		params.put(getString(R.string.get_department_list_pageSize), "");
		getDataFromServer(getString(R.string.get_department_list), params,
				new DataCallback<String>() {
					@Override
					public void processData(String response, boolean isSuccess) {

							GetDepartmentList getDepartmentList = JsonTools.jsonObj(response, GetDepartmentList.class);
							departmentList_Pois = getDepartmentList.getResult();

							if (allDepartmentList_Pois != null
									&& departmentList_Pois != null) {
								// New rows are appended to the rows already present. On a
								// non-paged load, the list was emptied before the request went
								// out.
								allDepartmentList_Pois
										.addAll(departmentList_Pois);
								getDepartmentListAdapter.notifyDataSetChanged();
							}
							// Ends the pull-to-refresh indicator once the response is handled,
							// whether or not rows were added.
							mPullRefreshListView.onRefreshComplete();
					}

				});
	}

	// 获取商家列表
	private void GetMerchantList(String merType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.get_merchant_list_merType), merType);
		params.put(getString(R.string.get_merchant_list_cityId),
				SharedPreferencesUtils.getCityId(mActivity));
		params.put(getString(R.string.get_merchant_list_parentMerId), "");
		params.put(getString(R.string.get_merchant_list_merId), "");
		params.put(getString(R.string.get_merchant_list_isVip), "");
		params.put(getString(R.string.get_merchant_list_isBook), "");
		params.put(getString(R.string.get_merchant_list_pageNo), "");
		params.put(getString(R.string.get_merchant_list_pageSize), "");

		getDataFromServer(getString(R.string.get_merchant_list), params,
				new DataCallback<String>() {
					@Override
					public void processData(String response,
							boolean isSuccess) {

						GetMerchantList gml = JsonTools.jsonObj(
								response.toString(), GetMerchantList.class);
						List<GetMerchantList.ResultEntity> list = gml
								.getResult();
						if (list != null && !list.isEmpty()) {

							// Appends each merchant's nickname and id at the same time, so the two
							// lists stay aligned with the spinner positions.
							for (GetMerchantList.ResultEntity merchant : list) {
								merNameList.add(merchant.getMerNickName());
								merIdlist.add(merchant.getMerId());
							}

							// The spinner's adapter wraps merNameList itself, so this call alone
							// makes the new names appear.
							drugstoresAdapter.notifyDataSetChanged();
						}
					}
				});
	}
}
