/*
 * Shows one card per refund for a claim. processLogic splits the "|"-joined id list from the
 * policyPayRefAmt extra and fires one policy-pay-detail request per id. Replies may arrive in any
 * order. Each successful one is stored in a SparseArray under its id's position in
 * ordRefIdListStrings, and the display list is rebuilt from that array, so cards keep the order of
 * the ids. Failed replies are left out while the rest still show, and RefundDetailsAdapter renders
 * each reply with its time, amounts, issuer logo and a nested order-detail list.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.adapter.OrdDetailListAdapter;
import com.c1.yqb.bean.GetUserPolicyPayDetail;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ListviewUtil;
import com.app.yqb.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 理赔退款详情
 */
public class ClaimsRefundDetailsActivity extends BaseActivity {

    private ImageView backBtn;
    private ListView refundListView;
    /**
     * Display list handed to the adapter; it is cleared and refilled from refunds after each
     * successful reply, so it holds only the replies received so far.
     */
    private List<GetUserPolicyPayDetail> querySingleOrders = new ArrayList<>();
    /**
     * Replies keyed by the index of their id in ordRefIdListStrings; SparseArray keeps its keys
     * sorted, and that sorting gives the display order.
     */
    private SparseArray<GetUserPolicyPayDetail> refunds = new SparseArray<>();
    /**
     * Shared by every request's callback and overwritten by each reply; each callback reads it
     * only within its own run.
     */
    private GetUserPolicyPayDetail userPolicyPayDetail;
    /**
     * Ids from the intent in the order they were joined; indexOf on this array maps a reply back
     * to its slot.
     */
    private String[] ordRefIdListStrings;


    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.claims_refund_details);
    }

    @Override
    protected void findViewById() {

        backBtn = (ImageView) findViewById(R.id.title_back_btn);

        ((TextView) findViewById(R.id.title_textview)).setText("退赔详情");
        refundListView = (ListView) findViewById(R.id.claims_refundDetails_listview);

    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {
        // split takes a regex, so the bar is escaped; for example "A|B|C" yields three ids and so
        // three requests.
        ordRefIdListStrings = getIntent().getStringExtra("policyPayRefAmt").split("\\|");
        //循环取每笔订单
        for (int j = 0; j < ordRefIdListStrings.length; j++) {
            // Requests go out back to back without waiting on each other, which is why replies can
            // return in any order.
            QuerySingleOrder(ordRefIdListStrings[j]);
            Logger.e(ordRefIdListStrings[j] + "");
        }

    }

    private void QuerySingleOrder(final String ordId) {
        Map<String, String> params = new HashMap<>();
        //登陆信息
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.query_single_order_ordId), ordId);


        getDataFromServer(getString(R.string.query_policy_pay_detail), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                userPolicyPayDetail = JsonTools.jsonObj(response, GetUserPolicyPayDetail.class);
                if (userPolicyPayDetail == null) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    if ("0000".equals(userPolicyPayDetail.getResultCode())) {
                        //每返回一笔就按退款单号的顺序显示，某笔查询失败不影响其余
                        refunds.put(Arrays.asList(ordRefIdListStrings).indexOf(ordId), userPolicyPayDetail);
                        querySingleOrders.clear();
                        for (int k = 0; k < refunds.size(); k++) {
                            querySingleOrders.add(refunds.valueAt(k));
                        }
                        // A new adapter over the same list is set on each reply, so the ListView
                        // redraws every card received so far.
                        RefundDetailsAdapter detailsAdapter = new RefundDetailsAdapter(mActivity, querySingleOrders);
                        refundListView.setAdapter(detailsAdapter);
                    }
                }
            }
        });
    }


    private class RefundDetailsAdapter extends BaseAdapter {


        private Context context;
        private List<GetUserPolicyPayDetail> userPolicyPayDetails;

        public RefundDetailsAdapter(Context context, List<GetUserPolicyPayDetail> userPolicyPayDetails) {

            this.context = context;
            this.userPolicyPayDetails = userPolicyPayDetails;
        }


        @Override
        public int getCount() {

            // Count follows the shared list, which is rebuilt from refunds before each new adapter
            // is created.
            return userPolicyPayDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return userPolicyPayDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because the rows carry no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the row and looks up its views only for a new row; a recycled row reuses
            // the holder kept in its tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = View.inflate(context, R.layout.claims_refund_details_item, null);
                holder.refundTimeTv = (TextView) convertView.findViewById(R.id.claims_refundDetails_item_time);
                holder.ordDetailListView = (ListView) convertView.findViewById(R.id.claims_refundDetails_item_listview);
                holder.refundAmtTv = (TextView) convertView.findViewById(R.id.claims_refundDetails_item_policyPayRefAmtTv);
                holder.accNameTv = (TextView) convertView.findViewById(R.id.claims_refundDetails_item_accNameTv);
                holder.ordAmtTv = (TextView) convertView.findViewById(R.id.claims_refundDetails_item_ordAmtTv);
                holder.policyPayAmt = (TextView) convertView.findViewById(R.id.claims_refundDetails_item_policyPayAmtTv);
                holder.issrLogoImg = (ImageView) convertView.findViewById(R.id.claims_refundDetails_item_issrLogo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String logoUrl = userPolicyPayDetails.get(position).getIssrLogo();
            GlideTool.loadImg(mActivity, logoUrl, holder.issrLogoImg);
            // Takes the same 14-digit yyyyMMddHHmmss input as the claims screen but keeps seconds:
            // yyyy-MM-dd, two spaces, HH:mm:ss. A null or bad time gives an empty label.
            DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            Date dDate = null;
            try {
                dDate = format.parse(userPolicyPayDetails.get(position).getPolicyPayFinTime());
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }

            DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.getDefault());
            String payFinTime = dDate != null ? format2.format(dDate) : "";
            holder.refundTimeTv.setText(payFinTime);

            // The inner list gets an adapter only when the reply carries order details, and it is
            // then resized through ListviewUtil to fit its rows.
            if (userPolicyPayDetails.get(position).getPolicyPayDetail() != null) {
                OrdDetailListAdapter ordDetailListAdapter = new OrdDetailListAdapter(mActivity, userPolicyPayDetails.get(position).getPolicyPayDetail());
                holder.ordDetailListView.setAdapter(ordDetailListAdapter);
                ListviewUtil.setListViewHeightBasedOnChildren2(holder.ordDetailListView);
            }


            try {
                // Only the refund amount gets the ￥ prefix; the order and claim amounts below are
                // shown as bare numbers.
                holder.refundAmtTv.setText("￥" + AmountUtils.changeF2Y(userPolicyPayDetails.get(position).getPolicyPayRefAmt()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.accNameTv.setText(userPolicyPayDetails.get(position).getAccName());

            try {
                // The refund and order amounts are each wrapped, so a failing conversion prints
                // the error and leaves that label as it was.
                holder.ordAmtTv.setText(AmountUtils.changeF2Y(userPolicyPayDetails.get(position).getOrdAmt()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.policyPayAmt.setText(AmountUtils.changeF2Y(userPolicyPayDetails.get(position).getPolicyPayAmt()));

            return convertView;
        }


        /**
         * Keeps a row's views after the first lookup so getView can fill recycled rows without
         * searching the layout again.
         */
        class ViewHolder {
            private TextView refundTimeTv;
            private ListView ordDetailListView;
            private TextView refundAmtTv;
            private TextView accNameTv;
            private TextView ordAmtTv;
            private TextView policyPayAmt;
            private ImageView issrLogoImg;
        }
    }
}
