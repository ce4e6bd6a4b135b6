/*
 * Lists the refund orders named in the "ordRefIdList" extra, a "|"-separated string of order ids.
 * processLogic splits the string and sends one order query per id. Each callback stores its order
 * in a SparseArray keyed by the id's position, rebuilds the display list in key order and sets a
 * fresh adapter, so rows follow the id order whatever order the replies arrive in. Each row shows
 * the payment-finish time, order lines, amount and the matching refund accounts, using nested list
 * views.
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
import com.c1.yqb.adapter.PayInfoListAdapter;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.QuerySingleOrder;
import com.c1.yqb.bean.QuerySingleOrderPayInfoList;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ListviewUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * @ClassName:RecordRefundDetailsActivity
 * @Description:历史交易——订单退款详情
 */
public class RecordRefundDetailsActivity extends BaseActivity{
	
	private ImageView backBtn;
	private ListView refundListView;
	private QuerySingleOrder singleOrder;
	/**
	 * Kept as a field so each callback can look up its id's position in the split array.
	 */
	private String[] ordRefIdListStrings;
	/**
	 * Flat, ordered copy of refunds that the adapter reads; it is rebuilt from scratch on each
	 * reply.
	 */
	private List<QuerySingleOrder> querySingleOrders=new ArrayList<QuerySingleOrder>();
	/**
	 * Orders keyed by the index of their id in ordRefIdListStrings; SparseArray keeps its keys
	 * sorted, which gives the display order.
	 */
	private SparseArray<QuerySingleOrder> refunds=new SparseArray<QuerySingleOrder>();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.refund_details);
	}

	@Override
	protected void findViewById() {
		backBtn=(ImageView)findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("退款详情");
		refundListView=(ListView)findViewById(R.id.refundDetails_listview);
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
		String ordRefIdListStr=getIntent().getStringExtra("ordRefIdList");
		// Without the extra, no query is sent and the list stays empty.
		if (ordRefIdListStr!=null) {
			// The pipe is escaped because split takes a regular expression; for example "a|b|c"
			// gives three ids and three requests.
			ordRefIdListStrings=ordRefIdListStr.split("\\|");
			for (String ordRefIdListString:ordRefIdListStrings) {
				QuerySingleOrder(ordRefIdListString);
			}
		}
	}
	
	/**
	 * 
	 * @Title:QuerySingleOrder
	 * @Description:订单详情接口，此处是退款详情
	 */
	private void QuerySingleOrder(final String ordId) {
		// One request per refund id; all share the same token and endpoint as the order detail
		// screen.
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.query_single_order_ordId), ordId);
		getDataFromServer(getString(R.string.query_single_order), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				// Shared field overwritten by every reply; it is only used inside the same
				// callback.
				singleOrder = JsonTools.jsonObj(response, QuerySingleOrder.class);
				if (singleOrder == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else {
					if ("0035".equals(singleOrder.getResultCode()) || "token无效".equals(singleOrder.getResultDesc())) {
						DialogUtil.showSingleSignOnDialog(mActivity);
					}
					if ("0000".equals(singleOrder.getResultCode())) {
						// 每返回一笔就按退款单号的顺序显示，某笔查询失败不影响其余
						refunds.put(Arrays.asList(ordRefIdListStrings).indexOf(ordId), singleOrder);
						// Cleared and refilled in place, so the list object shared with adapters
						// always matches the current contents of refunds.
						querySingleOrders.clear();
						for (int k = 0; k < refunds.size(); k++) {
							querySingleOrders.add(refunds.valueAt(k));
						}
						// A new adapter is set on every reply instead of notifying the old one.
						RefundDetailsAdapter detailsAdapter=new RefundDetailsAdapter(mActivity, querySingleOrders);
						refundListView.setAdapter(detailsAdapter);
					}
				}
			}
		});
	}
	/**
	 * 
	 * @ClassName:RefundDetailsAdapter
	 * @Description:历史交易——退款详情列表
	 */
	private class RefundDetailsAdapter extends BaseAdapter{

		private Context context;
		private List<QuerySingleOrder>singleOrders;
		
		public RefundDetailsAdapter(Context context,List<QuerySingleOrder> querySingleOrders) {
			this.context = context;
			// Keeps a reference to the caller's list, so later refills of querySingleOrders change
			// what this adapter reports.
			this.singleOrders=querySingleOrders;
		}

		@Override
		public int getCount() {
			return singleOrders.size();
		}

		@Override
		public QuerySingleOrder getItem(int position) {
			return singleOrders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through the ViewHolder tag, so each field below is set again for
			// every position.
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=View.inflate(context, R.layout.refund_details_item, null);
				holder.refundTimeTv=(TextView) convertView.findViewById(R.id.refundDetails_item_time);
				holder.ordDetailListView=(ListView) convertView.findViewById(R.id.refundDetails_item_listview);
				holder.refundAmtTv=(TextView) convertView.findViewById(R.id.refundDetails_item_amt);
				holder.payInfoListView=(ListView) convertView.findViewById(R.id.refundDetails_item_accListview);
				convertView.setTag(holder);
			} else {
				holder=(ViewHolder) convertView.getTag();
			}
			Date dDate = null;
			DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			try {
				// A null or malformed finish time throws, is caught and leaves the time text
				// unset; the output keeps seconds, unlike the order detail screen.
				dDate = format.parse(singleOrders.get(position).getOrdPayFinTime());
				DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.getDefault());
				String ordPayFinTime = format2.format(dDate);
				holder.refundTimeTv.setText(ordPayFinTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only a null order-line list is skipped; an empty one still gets an adapter.
			if (singleOrders.get(position).getOrdDetail()!=null) {
				OrdDetailListAdapter ordDetailListAdapter = new OrdDetailListAdapter(mActivity, singleOrders.get(position).getOrdDetail());
				holder.ordDetailListView.setAdapter(ordDetailListAdapter);
				ListviewUtil.setListViewHeightBasedOnChildren2(holder.ordDetailListView);
			}
			try {
				// The row amount is the refund order's own order amount, prefixed with "￥".
				holder.refundAmtTv.setText("￥"+AmountUtils.changeF2Y(singleOrders.get(position).getOrdAmt()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			//退款账户
			List<QuerySingleOrderPayInfoList> payInfoLists=singleOrders.get(position).getPayInfoList();
			if (payInfoLists!=null&&!payInfoLists.isEmpty()) {
				ArrayList<QuerySingleOrderPayInfoList> payInfoLists2=new ArrayList<QuerySingleOrderPayInfoList>();
				for (int j = 0; j < payInfoLists.size(); j++) {
					// Only pay type 3001 entries with pay status "00" are listed as refund
					// accounts.
					if ("3001".equals(payInfoLists.get(j).getPayType())&&"00".equals(payInfoLists.get(j).getPayStat())) {
						payInfoLists2.add(payInfoLists.get(j));
					}
				}
				PayInfoListAdapter payInfoListAdapter = new PayInfoListAdapter(mActivity, payInfoLists2);
				holder.payInfoListView.setAdapter(payInfoListAdapter);
				ListviewUtil.setListViewHeightBasedOnChildren2(holder.payInfoListView);
			}
			return convertView;
		}
		
		
	 /**
	  * Caches the four child views of one row so recycled rows skip the findViewById lookups.
	  */
	 class ViewHolder{
			private TextView refundTimeTv;//时间
			private ListView ordDetailListView;
			private TextView refundAmtTv;//退款金额
			private ListView payInfoListView;
		}
		
	}
}
