/*
 * Shows a paged list of merchant items, requested with merType "11", in a pull-to-refresh list
 * where pulling down reloads and pulling up fetches the next page. Every request goes through
 * getMerItemList. Its callback appends results to allResultEntities, the list behind the adapter,
 * and records the server's pageCount. curPage tracks the page last requested: pull-down resets it
 * to 1 after clearing the list, and pull-up increments it. An error response rolls that increment
 * back so the same page is asked for again.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.adapter.MerItemListAdapter2;
import com.c1.yqb.bean.GetMerItemList;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhysicalActivity extends BaseActivity {
    /**
     * Backing list for the adapter. Pages are appended here and it is cleared only on pull-down,
     * with notifyDataSetChanged after each change so the rows stay in step.
     */
    private List<GetMerItemList.ResultEntity> allResultEntities = new ArrayList<GetMerItemList.ResultEntity>();
    private PullToRefreshListView getMerItemListLv;
    private MerItemListAdapter2 getMerItemListAdapter;
    /**
     * Total pages reported by the last parsed response. It stays 0 until a response arrives, so a
     * pull-up before then (curPage 1 >= 0) is treated as already on the last page.
     */
    private int pageCount;
    /**
     * 1-based number of the page most recently requested; getMerItemList reads it when building
     * the request.
     */
    private int curPage = 1;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PhysicalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.home_activity_physical);
        setTitleTv("体检");
    }

    @Override
    protected void findViewById() {
        getMerItemListLv = (PullToRefreshListView) findViewById(R.id.lv_physical_merItemList);
        getMerItemListAdapter = new MerItemListAdapter2(mActivity, R.layout.home_item_meritemlistlv, allResultEntities);
        getMerItemListLv.setAdapter(getMerItemListAdapter);
        getMerItemListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of the indices of allResultEntities, so each entry
                // is read at position - 1; the first row, clicked at position 1, maps to index 0.
                PhysicalMerItemDetailActivity.actionStart(mActivity,
                        allResultEntities.get(position - 1).getMerId(), allResultEntities.get(position - 1).getMerItemId(), "", allResultEntities.get(position - 1).getItemPics());
            }
        });
    }

    @Override
    protected void setListener() {
        // BOTH enables pull-down and pull-up. The proxy fetched with (false, true) covers only the
        // end, so the pull label changes just the footer text.
        getMerItemListLv.setMode(PullToRefreshBase.Mode.BOTH);
        getMerItemListLv.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        getMerItemListLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reload the list from the first page.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Rows are dropped and the adapter notified before the request, so the old rows do
                // not stay on screen while page 1 loads. The results then append to an empty list.
                allResultEntities.clear();
                getMerItemListAdapter.notifyDataSetChanged();
                curPage = 1;
                getMerItemList("11");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pageCount 3, a pull-up at curPage 3 only shows the last-page toast and
                // sends no request; at curPage 2 it goes to the else branch and asks for page 3.
                if (curPage >= pageCount) {
                    ToastUtils.showToast(mActivity, "已达到最后一页。");
                    // No request is sent on this path, so the refresh indicator has to be stopped
                    // here; it is posted to run 100 ms later rather than called inline.
                    getMerItemListLv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMerItemListLv.onRefreshComplete();
                        }
                    }, 100L);
                } else {
                    // Load the next page.
                    String label = DateUtils.formatDateTime(getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Incremented before the call because getMerItemList sends curPage as the page
                    // number.
                    curPage++;
                    getMerItemList("11");
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        getMerItemList("11");
    }

    /**
     * Builds the request from the given merType, the stored city id and curPage, so callers must
     * set curPage first. merId, isDis and pageSize are sent as empty strings.
     */
    private void getMerItemList(String merType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_mer_item_list_merType), merType);
        params.put(getString(R.string.get_mer_item_list_cityId),
                SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_mer_item_list_merId), "");
        params.put(getString(R.string.get_mer_item_list_isDis), "");
        params.put(getString(R.string.get_mer_item_list_pageNo), curPage + "");
        params.put(getString(R.string.get_mer_item_list_pageSize), "");
        params.put(getString(R.string.version), "1.1");
        getDataFromServer(getString(R.string.get_mer_item_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // isSuccess is not read, so any response that parses is used. pageCount is updated
                // even when the page is empty. A null or empty result leaves the list as it was.
                GetMerItemList getMerItemList = JsonTools.jsonObj(response, GetMerItemList.class);
                if (getMerItemList != null) {
                    List<GetMerItemList.ResultEntity> resultEntities = getMerItemList.getResult();
                    pageCount = getMerItemList.getPageCount();
                    if (resultEntities != null && !resultEntities.isEmpty()) {
                        allResultEntities.addAll(resultEntities);
                        getMerItemListAdapter.notifyDataSetChanged();
                    }
                }
                // Reached on every callback, whether or not the response parsed, so the refresh
                // indicator always stops.
                getMerItemListLv.onRefreshComplete();
            }
        });
    }

    @Override
    public void getErrorResponseData() {
        getMerItemListLv.onRefreshComplete();
        // For example, a failed request for page 3 sets curPage back to 2, so the next pull-up
        // asks for page 3 again. A failed page 1 leaves it at 1.
        if (curPage > 1) {// 加载更多失败，下次仍加载这一页
            curPage--;
        }
        super.getErrorResponseData();
    }
}
