/*
 * Shows the stores where one merchant item can be used, as a pull-to-refresh list that loads from
 * the server one page at a time. The merchant and item ids arrive as Intent extras, and every
 * request sends them along with the saved city and the app's current location. A pull-down clears
 * the list and reloads page 1, while a pull-up asks for the next page and appends it. Tapping a
 * store with both coordinate values opens it on a map. getDepartmentList1 relies on the adapter
 * built in setListener, so setListener must run before any load.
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

/**
 * 获取商户的门店列表
 *
 */
public class GetMerItemDepListActivity extends BaseActivity {
    private PullToRefreshListView mPullRefreshListView;//列表

    /**
     * Holds only the page most recently parsed, and is replaced on every successful response.
     */
    private List<GetDepartmentList.ResultEntity> departmentList_Pois;//请求的门店信息集合
    /**
     * The adapter is given this same list object, so it is only changed in place (clear, addAll)
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private List<GetDepartmentList.ResultEntity> allDepartmentList_Pois = new ArrayList<GetDepartmentList.ResultEntity>();;//所有的门店集合
    private GetDepartmentListAdapter getDepartmentListAdapter;
    /**
     * Chooses what the next load does: true appends the next page, false resets to page 1.
     */
    private boolean pullUp = false;
    /**
     * Page number of the request now in flight; a pull-up raises it before the request is sent.
     */
    private int page = 1;

    private static final String MER_ID = "merId";
    private static final String MER_ITEM_ID = "merItemId";

    private String merId;//商户id
    private String merItemId;//商品id

    /**
     * Packs both ids under the same keys that loadViewLayout reads back.
     */
    public static void actionStart(Context context, String merId, String merItemId) {
        Intent intent = new Intent(context, GetMerItemDepListActivity.class);

        intent.putExtra(MER_ID, merId);
        intent.putExtra(MER_ITEM_ID, merItemId);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_deplist);
        setTitleTv("门店列表");

        Intent intent = getIntent();
        // getStringExtra returns null when an extra is missing, and that null is then sent as the
        // request value.
        merId = intent.getStringExtra(MER_ID);
        merItemId = intent.getStringExtra(MER_ITEM_ID);
    }

    @Override
    protected void findViewById() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.depList_Lv);
    }

    @Override
    protected void setListener() {
        // BOTH lets the user pull down to reload and pull up to load more, and each direction has
        // its own callback below.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//允许上拉，下拉两个功能
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pullUp = false;
                // With pullUp false, getDepartmentList1 clears the list and asks for page 1 again.
                getDepartmentList1(merId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pullUp = true;
                // With pullUp true, getDepartmentList1 keeps the rows already shown and asks for
                // page + 1.
                getDepartmentList1(merId);
            }
        });

        getDepartmentListAdapter = new GetDepartmentListAdapter(mActivity, allDepartmentList_Pois, false);
        mPullRefreshListView.setAdapter(getDepartmentListAdapter);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts a header row at position 0, so the tapped entry is
                // read at position - 1.
                if (allDepartmentList_Pois != null && !allDepartmentList_Pois.isEmpty() && allDepartmentList_Pois.get(position - 1) != null) {
                    // A store with no coordinate list is ignored without a message; only a list
                    // with a null first or second value shows the toast.
                    if (allDepartmentList_Pois.get(position - 1).getCoordinate() != null) {
                        if (allDepartmentList_Pois.get(position - 1).getCoordinate().get(0) != null && allDepartmentList_Pois.get(position - 1).getCoordinate().get(1) != null) {
                            StoresMapActivity.actionStart(mActivity, allDepartmentList_Pois.get(position - 1).getCoordinate().get(0), allDepartmentList_Pois.get(position - 1).getCoordinate().get(1), allDepartmentList_Pois.get(position - 1).getDistance());
                        } else {
                            Toast.makeText(mActivity, "没有获取到经纬度", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });


    }

    @Override
    protected void processLogic() {
        // First load; pullUp starts as false, so this clears the list and requests page 1.
        getDepartmentList1(merId);
    }

    /**
     * 获取某一商品商户门店列表
     */
    private void getDepartmentList1(String merId) {
        // Example: after the first load page is 1, so the first pull-up sends pageNo 2 and the
        // next one sends 3. A pull-down sets page back to 1.
        if (pullUp) {
            page++;
        } else {
            // The old rows are cleared and the adapter told before the request goes out, so a
            // reload empties the list at once instead of waiting for the response.
            allDepartmentList_Pois.clear();
            getDepartmentListAdapter.notifyDataSetChanged();
            page = 1;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_mer_item_dep_list_merId), merId);
        params.put(getString(R.string.get_mer_item_dep_list_merItemId), merItemId);
        // City and location are read again on each call, so a later page uses whatever values are
        // current at that moment.
        params.put(getString(R.string.get_mer_item_dep_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_mer_item_dep_list_longitude), MyAppliation.longitude);
        params.put(getString(R.string.get_mer_item_dep_list_latitude), MyAppliation.latitude);
        params.put(getString(R.string.get_mer_item_dep_list_pageNo), "" + page);
        params.put(getString(R.string.get_mer_item_dep_list_pageSize), "");
        params.put(getString(R.string.version), "1.0");

        getDataFromServer(getString(R.string.get_mer_item_dep_list), params, new DataCallback<String>() {

            @Override
            public void processData(String response, boolean isSuccess) {
                GetDepartmentList getDepartmentList = JsonTools.jsonObj(response, GetDepartmentList.class);
                // An unparsable response still stops the refresh spinner before the parse-failure
                // dialog is shown.
                if (getDepartmentList == null) {
                    mPullRefreshListView.onRefreshComplete();
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    departmentList_Pois = getDepartmentList.getResult();

                    // A null result list leaves the shown rows as they are, but the spinner below
                    // is stopped either way.
                    if (allDepartmentList_Pois != null && departmentList_Pois != null) {
                        allDepartmentList_Pois.addAll(departmentList_Pois);

                        getDepartmentListAdapter.notifyDataSetChanged();
                    }
                    // Call onRefreshComplete when the list has been refreshed.
                    mPullRefreshListView.onRefreshComplete();

                }
            }
        });
    }


}
