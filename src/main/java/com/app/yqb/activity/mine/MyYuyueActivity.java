/*
 * Shows the signed-in user's appointment list, split by two buttons that set a status filter ("02"
 * or "01") and reload it. subsList1 fetches page 1 and replaces the shared list. subsList2
 * advances page and appends the next ten items. Both write into subsList_subsLists, which
 * SubsListAdapter renders, so each change to the list is followed by notifyDataSetChanged.
 * Pull-down runs GetDataTask and pull-up runs GetDataTask2, and each ends the refresh animation in
 * onPostExecute. Tapping a row opens one of two detail screens, chosen by the row's merchant type.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.SubsList;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
 * 我的预约界面
 */
public class MyYuyueActivity extends BaseActivity {
    private Button weiguoqi;
    private Button guoqi;
    private TextView titleText;
    private ImageView backBtn;

    private SubsListAdapter subsListAdapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Backing list handed to SubsListAdapter in setListener; ArrayAdapter keeps this list
     * reference, so the list is changed in place with clear and addAll rather than reassigned, or
     * the adapter would keep showing the old list.
     */
    private List<SubsList.SubsList_subsList> subsList_subsLists = new ArrayList<>();
    /**
     * Status filter sent with every list request: "02" from the weiguoqi button (also the default
     * set in findViewById) or "01" from the guoqi button.
     */
    private String subsStat;
    /**
     * Last page number loaded; subsList1 sets it back to 1 after each response and subsList2
     * increments it before each request.
     */
    private int page = 1;

    /**
     * Needs no extras, because the list is loaded with the logged-in user's token.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyYuyueActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void processLogic() {
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen returns to the foreground, for example after a detail
        // screen closes, using whichever filter is currently selected.
        subsList1(subsStat);
    }
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_myyuyue);
    }

    @Override
    protected void findViewById() {
        backBtn = (ImageView) findViewById(R.id.title_back_btn);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText("我的预约");
        weiguoqi = (Button) findViewById(R.id.myyuyue_weiguoqiBtn);
        guoqi = (Button) findViewById(R.id.myyuyue_guoqiBtn);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.myyuyue_pull_refresh_list);
        subsStat = "02";
        page = 1;
    }
    /**
     * Resets both filter buttons to gray so that only the button recolored afterwards shows the
     * highlight.
     */
    private void initColor(){
        weiguoqi.setTextColor(Color.parseColor("#666666"));
        guoqi.setTextColor(Color.parseColor("#666666"));
    }
    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyYuyueActivity.this.finish();
            }
        });
        weiguoqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subsStat = "02";
                // Resetting page keeps a later pull-up starting at page 2 for the newly chosen
                // filter.
                page = 1;
                initColor();
                weiguoqi.setTextColor(Color.parseColor("#4dd0c8"));
                subsList1(subsStat);
            }
        });
        guoqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subsStat = "01";
                page = 1;
                initColor();
                guoqi.setTextColor(Color.parseColor("#4dd0c8"));
                subsList1(subsStat);
            }
        });
        // BOTH enables pull-down to reload and pull-up to load more; the next call changes only
        // the label of the end (footer) loading layout.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Do work to refresh the list here.
                new GetDataTask2().execute();

            }
        });
        subsListAdapter = new SubsListAdapter(mActivity, R.layout.myyuyue_item, subsList_subsLists);
        mPullRefreshListView.setAdapter(subsListAdapter);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is reduced by one because the pull-to-refresh ListView places a header
                // row before the data, so tapping the first data row gives position 1, which is
                // index 0. Merchant type "11" opens the physical appointment detail and any other
                // type opens the generic detail; both screens receive subsId.
                if("11".equals(subsList_subsLists.get(position-1).getMerType())){
                    PhysicalAppointmentDetailActivity.actionStart(mActivity, subsList_subsLists.get(position-1).getSubsId());
                }else{
                    YuYueDetailActivity.actionStart(mActivity, subsList_subsLists.get(position-1).getSubsId());
                }
            }
        });
    }

    /**
     * Requests page 1 with a page size of 10 for the given status. On result "0000" with a
     * non-null list, it replaces the whole list, so previously appended pages are dropped. An
     * unparsable response shows the parse-failure dialog, and other result codes leave the list as
     * it was. page returns to 1 after any response.
     */
    private void subsList1(String subsStat) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.subs_list_subsStat), subsStat);
        params.put(getString(R.string.subs_list_pageNo), "1");
        params.put(getString(R.string.subs_list_pageSize), "10");
        getDataFromServer(getString(R.string.subs_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                SubsList subsList = JsonTools.jsonObj(response, SubsList.class);
                if (subsList == null) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else if ("0000".equals(subsList.getResultCode())) {
                    if (subsList.getSubsList() != null) {
                        subsList_subsLists.clear();
                        subsList_subsLists.addAll(subsList.getSubsList());
                        subsListAdapter.notifyDataSetChanged();
                    }
                }
                page = 1;
            }
        });
    }
    /**
     * Loads the next page. page is incremented before the request, so after a reload (page 1) the
     * first pull-up asks for page 2 and the next asks for 3. The increment happens whatever the
     * response. Items are appended after the existing ones, and a null list adds nothing.
     */
    private void subsList2(String subsStat) {
        page++;
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.subs_list_subsStat), subsStat);
        params.put(getString(R.string.subs_list_pageNo), page+"");
        params.put(getString(R.string.subs_list_pageSize), "10");
        getDataFromServer(getString(R.string.subs_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                SubsList subsList = JsonTools.jsonObj(response, SubsList.class);
                if (subsList == null) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else if ("0000".equals(subsList.getResultCode())) {
                    if (subsList.getSubsList() != null) {
                        subsList_subsLists.addAll(subsList.getSubsList());
                        subsListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /**
     * Renders each appointment row with the merchant logo, name, status badge and creation date.
     * Rows are reused through a ViewHolder stored as the view's tag.
     */
    private class SubsListAdapter extends ArrayAdapter<SubsList.SubsList_subsList> {
        private int resource;

        public SubsListAdapter(Context context, int resource, List<SubsList.SubsList_subsList> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final SubsList.SubsList_subsList subsList_subsList = getItem(position);
            ViewHolder holder;
            // Child views are inflated and looked up only for a new row; a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.imageView = (ImageView) view.findViewById(R.id.myyuyue_item_img);
                holder.merFullname = (TextView) view.findViewById(R.id.myyuyue_item_merFullname);
                holder.subsStat = (TextView) view.findViewById(R.id.myyuyue_item_subsStat);
                holder.createTime = (TextView) view.findViewById(R.id.myyuyue_item_createTime);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            String url = subsList_subsList.getMerLogo();
            GlideTool.loadImg(mActivity, url, holder.imageView);
            holder.merFullname.setText(subsList_subsList.getMerFullname());
            // The green badge is set every time because a recycled row may still carry the gray
            // badge from a cancelled item.
            holder.subsStat.setBackgroundResource(R.drawable.bg_green_wave);

            // Status codes map to labels, and "03" and "07" also switch to the gray badge. Any
            // other code leaves the badge text unchanged.
            if("01".equals( subsList_subsList.getSubsStat())){
                holder.subsStat.setText("已申请");
            }else if("02".equals( subsList_subsList.getSubsStat())){
                holder.subsStat.setText("商户已确认");
            }else if("03".equals( subsList_subsList.getSubsStat())){
                holder.subsStat.setText("商户已取消");
                holder.subsStat.setBackgroundResource(R.drawable.bg_gray_wave);
            }else if("04".equals( subsList_subsList.getSubsStat())){
                holder.subsStat.setText("客户已到");
            }else if("05".equals( subsList_subsList.getSubsStat())){
                holder.subsStat.setText("客户未到");
            }else if("07".equals( subsList_subsList.getSubsStat())){
                holder.subsStat.setText("用户已取消");
                holder.subsStat.setBackgroundResource(R.drawable.bg_gray_wave);
            }

            // createTime is read as 14 digits in yyyyMMddHHmmss form and shown as yyyy-MM-dd after
            // the prefix. A null value (parse throws NullPointerException) or an unparsable value
            // leaves date null, so only the prefix is shown.
            String time = subsList_subsList.getCreateTime();
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            Date date = null;
            try {
                date = df.parse(time);
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            DateFormat csrDf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String reTime = date == null ? "" : csrDf.format(date);
            holder.createTime.setText("提交时间" + reTime);

            return view;
        }


        private class ViewHolder {
            ImageView imageView;
            TextView merFullname;
            TextView subsStat;
            TextView createTime;
        }
    }

    /**
     * Pull-down task: starts a page-1 reload, then in onPostExecute on the main thread it
     * refreshes the adapter and stops the header animation. subsList1 hands its request to
     * getDataFromServer and returns, so the list itself is updated in that request's callback.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            subsList1(subsStat);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Call onRefreshComplete when the list has been refreshed.
            subsListAdapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * Pull-up counterpart: starts loading the next page through subsList2, then ends the footer
     * loading animation.
     */
    private class GetDataTask2 extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            subsList2(subsStat);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Call onRefreshComplete when the list has been refreshed.
            subsListAdapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
