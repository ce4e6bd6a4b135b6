/*
 * Shows the user's coupons in a pull-to-refresh list split into three status tabs, fetching them
 * page by page from the server. A tab tap resets paging and the shared list, then requests page 1
 * with that tab's status code; pull-down reloads page 1 and pull-up requests the next page.
 * Results land in allResultEntities, which the adapter renders directly, so every change to that
 * list is followed by notifyDataSetChanged. Tapping a row opens a detail screen chosen by the
 * coupon's getMerType value. processLogic relies on findViewById and setListener having run first,
 * since the first load touches the tab views and the adapter.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetUserCouponList;
import com.c1.yqb.bean.GetUserCouponList.ResultEntity;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DateUtil;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListActivity extends BaseActivity{
	
	//控件
	private TextView canUseTv, usedTv, expireTv;
	
	/**
	 * Chooses how a response is merged: true appends it as the next page, false replaces the list;
	 * it is read when the request is built and again when the response arrives.
	 */
	private boolean pullUp = false;
	private PullToRefreshListView mPullRefreshListView;
	private CouponAdapter couponAdapter;
	/**
	 * Last page returned by the server; it is only copied into allResultEntities.
	 */
	private List<ResultEntity> resultEntities;
	/**
	 * Backing list handed to the ArrayAdapter, which keeps this same list, so clearing or adding
	 * here changes the rows once notifyDataSetChanged is called.
	 */
	private List<ResultEntity> allResultEntities = new ArrayList<GetUserCouponList.ResultEntity>();
	
	/**
	 * One-based page number sent as pageNo.
	 */
	private int page = 1;
	
	/**
	 * Status code sent as couponStat; starts as "1", the first tab's code, and is replaced on each
	 * tab switch.
	 */
	private String ordStat = "1";
	
	/**
	 * Starts this screen with no extras, because it loads its own data.
	 */
	public static void actionStart(Context context){
		Intent intent = new Intent(context,CouponListActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.mine_activity_coupon_list);
		setTitleTv("我的卡券");
	}

	@Override
	protected void findViewById() {
		canUseTv = (TextView) findViewById(R.id.mine_coupon_list_canUse_tv);
		usedTv = (TextView) findViewById(R.id.mine_coupon_list_used_tv);
		expireTv = (TextView) findViewById(R.id.mine_coupon_list_expire_tv);
		
		mPullRefreshListView =  (PullToRefreshListView) findViewById(R.id.mine_coupon_list_lv);
	}

	@Override
	protected void setListener() {
		canUseTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setTabSelection(0);
            }
        });
		usedTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setTabSelection(1);
            }
        });
		expireTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setTabSelection(2);
            }
        });
		
		// BOTH enables pull-down and pull-up; the proxy below targets only the end loading layout,
		// so just the pull-up label is customised.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout endLabels = mPullRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Stamps the current date and time as the last-updated label, then reloads
						// page 1 for the current tab.
						String label = DateUtils.formatDateTime(
								getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						pullUp = false;
						getUserCouponList(ordStat);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Same label update, but pullUp set to true makes getUserCouponList
						// advance the page and append the result.
						pullUp = true;
						getUserCouponList(ordStat);
					}
				});
		
		// The adapter is built on allResultEntities itself, so later edits to that list flow
		// through to the rows.
		couponAdapter = new CouponAdapter(mActivity, R.layout.mine_coupon_list_item, allResultEntities);
		mPullRefreshListView.setAdapter(couponAdapter);


		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position is shifted down by one before indexing, so tapping position 3
					// reads entry 2 of allResultEntities.
					if(null != allResultEntities && !allResultEntities.isEmpty() && allResultEntities.get(position - 1) !=null){
						// Type "10" opens CouponDetailActivity by couponGenId; "11" opens
						// PhysicalDetailActivity with the item, end date, booking and status
						// fields; any other type does nothing.
						if("10".equals(allResultEntities.get(position - 1).getMerType())){
							CouponDetailActivity.actionStart(mActivity, allResultEntities.get(position - 1).getCouponGenId());
						}else if("11".equals(allResultEntities.get(position - 1).getMerType())){
							PhysicalDetailActivity.actionStart(mActivity, allResultEntities.get(position - 1).getMerId(), null, 
									allResultEntities.get(position - 1).getItemId(),allResultEntities.get(position - 1).getValidEndDate(),
									allResultEntities.get(position - 1).getCouponGenId(),allResultEntities.get(position - 1).getIsBook(),
									allResultEntities.get(position - 1).getUserCouponStat());
						}
					}
				}
			});
	}

	@Override
	protected void processLogic() {
		setTabSelection(0);
	}
	
    /**
     * Maps tab index to status code: 0 sends "1", 1 sends "0" and 2 sends "2", so the codes are
     * not in tab order; an unknown index highlights nothing but still reloads with the previous
     * code.
     */
    private void setTabSelection(int index){
        clearSelection();
        switch (index) {
        case 0:
        	canUseTv.setTextColor(Color.parseColor("#4dd0c8"));
        	ordStat = "1";
            break;
        case 1:
        	usedTv.setTextColor(Color.parseColor("#4dd0c8"));
        	ordStat = "0";
            break;
        case 2:
        	expireTv.setTextColor(Color.parseColor("#4dd0c8"));
        	ordStat = "2";
            break;
        default:
            break;
        }
        getUserCouponList(ordStat);
    }
    
    
    /**
     * Greys all three tabs and resets paging so the next request is a fresh page-1 load; the
     * emptied list is redrawn when getUserCouponList notifies the adapter.
     */
    private void clearSelection(){
    	canUseTv.setTextColor(Color.parseColor("#333333"));
    	usedTv.setTextColor(Color.parseColor("#333333"));
    	expireTv.setTextColor(Color.parseColor("#333333"));
    	
     	page = 1;
     	pullUp = false;
     	allResultEntities.clear();
    }
	
	/**
	 * 查询用户卡券列表
	 */
	private void getUserCouponList(String couponStat){	
		// Example: after a tab switch page is 1; two pull-ups send pageNo 2 then 3, and a
		// pull-down sends 1 again.
		if (pullUp) {// 上拉加载更多
			page++;
		} else {// 重新加载
			// Clearing and notifying before the request empties the visible list at once instead
			// of showing old rows while waiting.
			allResultEntities.clear();
			couponAdapter.notifyDataSetChanged();
			page = 1;
		}
		Map<String, String> params = new HashMap<String, String>();
		// The login info must already be present, since its token is read directly.
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.get_user_coupon_list_couponStat), couponStat);
		params.put(getString(R.string.get_user_coupon_list_pageNo), page + "" );	
        params.put(getString(R.string.get_user_coupon_list_pageSize), "");	
		params.put(getString(R.string.version), "1.0");
		getDataFromServer(getString(R.string.get_user_coupon_list), params, new DataCallback<String>() {

			@Override
			public void processData(String response,
					boolean isSuccess) {
				GetUserCouponList departmentList = JsonTools.jsonObj(response, GetUserCouponList.class);
				// A null parse result stops the pull indicator and shows the parse-failure dialog;
				// the list keeps whatever it held, which is empty after a reload.
				if (departmentList == null) {
					mPullRefreshListView.onRefreshComplete();
					CommonUtil.showParserFailDialog(mActivity);
				} else {
					resultEntities = departmentList.getResult();
					
					if (allResultEntities != null) {
						// In replace mode the list is cleared again before adding; a null result
						// list appends nothing, but the adapter is still notified and the refresh
						// ends.
						if (!pullUp) {
							allResultEntities.clear();
						}
						if(resultEntities !=null){
							allResultEntities.addAll(resultEntities);
						}
					}
					couponAdapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
				}
			}
		});
	}
	
	
	/**
	 * Stops the pull indicator on a failed request before the base class handles the error, so the
	 * list does not stay in its refreshing state.
	 */
	@Override
	public void getErrorResponseData() {
		mPullRefreshListView.onRefreshComplete();
		super.getErrorResponseData();
	}
	
	
	/**
	 * Renders one coupon per row, reusing inflated rows through a ViewHolder stored as the view
	 * tag.
	 */
	private class CouponAdapter extends ArrayAdapter<ResultEntity> {

		private int resource;
		private Context context;

		public CouponAdapter(Context context, int resource,
				List<ResultEntity> objects) {
			super(context, resource, objects);
			this.context = context;
			this.resource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResultEntity resultEntity = getItem(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, resource, null);
				viewHolder.couponPicIv = (ImageView) convertView.findViewById(R.id.mine_coupon_list_item_pic_iv);
				viewHolder.purchasePriceTv = (TextView) convertView.findViewById(R.id.mine_coupon_list_item_purchasePrice_tv);
				viewHolder.validEndDateTv = (TextView) convertView.findViewById(R.id.mine_coupon_list_item_validEndDate_tv);
				viewHolder.couponStatIv = (ImageView) convertView.findViewById(R.id.mine_coupon_list_item_stat_iv);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String url = resultEntity.getCouponPic();
			// Status "0" and "2" show the fg_used or fg_expired badge over a greyed picture; "1"
			// hides the badge and loads the picture in colour, matching the codes the tabs send.
			if("0".equals(resultEntity.getUserCouponStat())){
				viewHolder.couponStatIv.setImageResource(R.drawable.fg_used);
				viewHolder.couponStatIv.setVisibility(View.VISIBLE);
				GlideTool.loadGrayPic(mActivity, url,viewHolder.couponPicIv);
			}else if("1".equals(resultEntity.getUserCouponStat())){
				viewHolder.couponStatIv.setImageResource(R.drawable.transparent);
				viewHolder.couponStatIv.setVisibility(View.GONE);
				GlideTool.loadImg(mActivity, url,viewHolder.couponPicIv);
			}else if("2".equals(resultEntity.getUserCouponStat())){
				viewHolder.couponStatIv.setImageResource(R.drawable.fg_expired);
				viewHolder.couponStatIv.setVisibility(View.VISIBLE);
				GlideTool.loadGrayPic(mActivity, url,viewHolder.couponPicIv);
			}

			// The price goes through AmountUtils.changeF2Y with a yuan sign in front, and the end
			// date through DateUtil.formatTime3 after the "有效期至" label.
			viewHolder.purchasePriceTv.setText("￥"+AmountUtils.changeF2Y(resultEntity.getPurchasePrice()));
			viewHolder.validEndDateTv.setText("有效期至"+ DateUtil.formatTime3(resultEntity.getValidEndDate()));
			return convertView;
		}

		private class ViewHolder {
			private ImageView couponPicIv;
			private TextView purchasePriceTv, validEndDateTv;
			private ImageView couponStatIv;
		}

	}

}
