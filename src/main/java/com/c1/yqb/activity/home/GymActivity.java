/*
 * Lists gym merchant items, fetched page by page with a fixed merchant type of "10", in a
 * pull-to-refresh list. allResultEntities is shared with the adapter: a pull-down clears it and
 * reloads page 1, and a pull-up appends the next page. Tapping a row opens that item's detail
 * screen with its merchant id, item id and pictures. The refresh spinner is stopped after every
 * response and also when the request fails, through getErrorResponseData.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健身
 *
 */
public class GymActivity extends BaseActivity {

    /**
     * Pull-to-refresh list whose header row shifts item positions by one.
     */
    private PullToRefreshListView getMerItemListLv;
    private MerItemListAdapter2 getMerItemListAdapter;
    /**
     * Backing list handed to the adapter; it is only cleared or appended to, never replaced, so
     * the adapter keeps seeing it.
     */
    private List<GetMerItemList.ResultEntity> allResultEntities = new ArrayList<GetMerItemList.ResultEntity>();
    /**
     * Chooses between appending the next page (true) and reloading from page 1 (false).
     */
    private boolean pullUp = false;
    private int page = 1;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GymActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.home_activity_gym);
        setTitleTv("健身");


    }

    @Override
    protected void findViewById() {
        // The adapter is built here rather than in setListener, so it already exists when
        // setListener and getMerItemList use it.
        getMerItemListLv = (PullToRefreshListView) findViewById(R.id.home_gym_merItemList_refreshLv);

        //UI Controller
        getMerItemListAdapter = new MerItemListAdapter2(mActivity, R.layout.home_item_meritemlistlv, allResultEntities);
        getMerItemListLv.setAdapter(getMerItemListAdapter);
        getMerItemListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index position - 1 skips the header row at position 0.
                GymMerItemDetailActivity.actionStart(mActivity, allResultEntities.get(position - 1).getMerId(),
                        allResultEntities.get(position - 1).getMerItemId(),
                        "",
                        allResultEntities.get(position - 1).getItemPics());

            }
        });
    }

    @Override
    protected void setListener() {
        getMerItemListLv.setMode(PullToRefreshBase.Mode.BOTH);//允许上拉，下拉两个功能
        getMerItemListLv.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        // Set a listener to be invoked when the list should be refreshed.
        getMerItemListLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pullUp = false;
                // Pull-down reload: pullUp false makes getMerItemList reset page to 1 and clear
                // the rows.
                getMerItemList("10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pullUp = true;
                // Pull-up: getMerItemList raises page, for example from 1 to 2, and appends the
                // results.
                getMerItemList("10");
            }
        });
    }

    @Override
    protected void processLogic() {
        // First load; pullUp starts false, so page 1 is requested into an empty list.
        getMerItemList("10");
    }

    /**
     * 获取商户商品列表
     */
    private void getMerItemList(String merType) {
        // Page moves forward before the request is built, so pageNo always names the page being
        // requested.
        if (pullUp) {
            page++;
        } else {
            // Clearing and notifying before the request makes a reload show an empty list at once.
            allResultEntities.clear();
            getMerItemListAdapter.notifyDataSetChanged();
            page = 1;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put(getString(R.string.get_mer_item_list_merType), merType);
        map.put(getString(R.string.get_mer_item_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        map.put(getString(R.string.get_mer_item_list_merId), "");
        map.put(getString(R.string.get_mer_item_list_isDis), "");
        map.put(getString(R.string.get_mer_item_list_pageNo), "" + page);
        map.put(getString(R.string.get_mer_item_list_pageSize), "");
        map.put(getString(R.string.version), "1.1");
        getDataFromServer(getString(R.string.get_mer_item_list), map, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetMerItemList getMerItemList = JsonTools.jsonObj(response, GetMerItemList.class);
                // A null parse result or an empty page adds nothing. Unlike the store list screen,
                // no parse-failure dialog is shown here.
                if (getMerItemList != null) {
                    List<GetMerItemList.ResultEntity> getMerItemList1 = getMerItemList.getResult();
                    if (getMerItemList1 != null && !getMerItemList1.isEmpty()) {
                        allResultEntities.addAll(getMerItemList1);
                        getMerItemListAdapter.notifyDataSetChanged();
                    }
                }

                // Runs whether or not rows were added, so the spinner never stays visible after a
                // response.
                getMerItemListLv.onRefreshComplete();

            }
        });
    }

    /**
     * Network or server errors skip processData, so the spinner is stopped here before the base
     * class handles the error.
     */
    @Override
    public void getErrorResponseData() {
        getMerItemListLv.onRefreshComplete();
        super.getErrorResponseData();
    }
}
