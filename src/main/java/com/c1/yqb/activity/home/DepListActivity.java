/*
 * Shows a paged list of one merchant's stores that the user can pull down to reload or pull up to
 * extend. Every load goes through getDepartmentList1: the pullUp flag, set by the refresh
 * callbacks, decides whether the page counter advances or the list is cleared and page 1 is
 * fetched. Results are appended to allDepartments, the list given to the adapter, and each change
 * is followed by notifyDataSetChanged. Tapping a store with both coordinates opens the map screen;
 * a store missing either one only shows a toast.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.adapter.GetDepartmentListAdapter;
import com.c1.yqb.bean.GetDepartmentList;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.MyAppliation;
import com.app.yqb.util.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepListActivity extends BaseActivity {
    /**
     * Extra key for the merchant id; actionStart writes it and loadViewLayout reads it back.
     */
    private static final String MERID = "MERID";
    private PullToRefreshListView mPullRefreshListView;
    private List<GetDepartmentList.ResultEntity> departments;
    /**
     * Set by each refresh callback just before loading; the first load runs with false, so it
     * starts at page 1.
     */
    private boolean pullUp = false;//是否是上拉，true：上拉;false：下拉
    private List<GetDepartmentList.ResultEntity> allDepartments = new ArrayList<>();
    /**
     * 1-based page number sent to the server; only getDepartmentList1 changes it.
     */
    private int page = 1;
    private GetDepartmentListAdapter getDepartmentListAdapter;
    private String merId;

    public static void actionStart(Context context, String merId) {
        Intent intent = new Intent(context, DepListActivity.class);
        intent.putExtra(MERID, merId);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_deplist);
        setTitleTv("门店列表");

        merId = getIntent().getStringExtra(MERID);
    }

    @Override
    protected void findViewById() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.depList_Lv);
    }

    @Override
    protected void setListener() {
        // BOTH turns on the pull-down and pull-up gestures, each routed to its own
        // OnRefreshListener2 callback.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pullUp = false;
                getDepartmentList1(merId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pullUp = true;
                getDepartmentList1(merId);
            }
        });

        getDepartmentListAdapter = new GetDepartmentListAdapter(mActivity, allDepartments, false);
        mPullRefreshListView.setAdapter(getDepartmentListAdapter);

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one ahead of the allDepartments index, so position 1
                // reads element 0; an empty list, a null store or a null coordinate list makes the
                // click do nothing.
                if (allDepartments == null || allDepartments.isEmpty() || allDepartments.get(position - 1) == null || allDepartments.get(position - 1).getCoordinate() == null) {
                } else {
                    // A coordinate list with a null first or second entry shows a toast instead of
                    // opening the map.
                    if (allDepartments.get(position - 1).getCoordinate().get(0) == null || allDepartments.get(position - 1).getCoordinate().get(1) == null) {
                        Toast.makeText(mActivity, "没有获取到经纬度", Toast.LENGTH_SHORT).show();
                    } else {
                        StoresMapActivity.actionStart(mActivity, allDepartments.get(position - 1).getCoordinate().get(0),
                                allDepartments.get(position - 1).getCoordinate().get(1), allDepartments.get(position - 1).getDistance());
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        getDepartmentList1(merId);
    }

    /**
     * Pull-up advances the page and keeps the loaded rows; any other load clears them and restarts
     * at page 1. Example: initial load sends page 1, two pull-ups send pages 2 and 3, and a
     * pull-down clears the list and sends page 1 again.
     */
    private void getDepartmentList1(String merId) {
        if (pullUp) {
            page++;
        } else {
            // The list is cleared and the adapter told before the request, so old rows vanish at
            // once instead of being appended to.
            allDepartments.clear();
            getDepartmentListAdapter.notifyDataSetChanged();
            page = 1;
        }

        Map<String, String> params = new HashMap<>();
        // Unlike the detail page's query, this one asks for merchant types "01,02" and sends the
        // stored longitude and latitude.
        params.put(getString(R.string.get_department_list_merType), "01,02");
        params.put(getString(R.string.get_department_list_merId), merId);
        params.put(getString(R.string.get_department_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_department_list_baiduCityCode), "");
        params.put(getString(R.string.get_department_list_isDiabetes), null);
        params.put(getString(R.string.get_department_list_isYibao), "");
        params.put(getString(R.string.get_department_list_isTop), "");
        params.put(getString(R.string.get_department_list_longitude), MyAppliation.longitude);
        params.put(getString(R.string.get_department_list_latitude), MyAppliation.latitude);
        // Concatenating with "" turns the int page into the string the parameter map needs.
        params.put(getString(R.string.get_department_list_pageNo), "" + page);
        params.put(getString(R.string.get_department_list_pageSize), "50");

        getDataFromServer(getString(R.string.get_department_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetDepartmentList getDepartmentList = JsonTools.jsonObj(response, GetDepartmentList.class);
                // On a response that cannot be parsed, the pull indicator is stopped and a
                // parse-failure dialog is shown, and no rows are added.
                if (getDepartmentList == null) {
                    mPullRefreshListView.onRefreshComplete();
                    CommonUtil.showParserFailDialog(mActivity);
                    return;
                }
                departments = getDepartmentList.getResult();
                // A null result adds nothing but still reaches onRefreshComplete below, so the
                // indicator always stops.
                if (allDepartments != null && departments != null) {
                    allDepartments.addAll(departments);
                    getDepartmentListAdapter.notifyDataSetChanged();
                }
                // Ends the pull-to-refresh animation started by either gesture.
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }
}
