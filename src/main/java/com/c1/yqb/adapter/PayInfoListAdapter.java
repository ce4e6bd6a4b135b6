/*
 * Lists the payments of an order. Each row shows the issuer logo loaded at a fixed height, the
 * account name, and the paid amount converted by AmountUtils.changeF2Y with a "￥" prefix. Row
 * views are cached in a ViewHolder stored as the row's tag.
 */
package com.c1.yqb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.bean.QuerySingleOrderPayInfoList;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.GlideTool;

import java.util.List;

/**
 * 支付信息列表
 * 
 * 
 */
public class PayInfoListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference and read on every call, so it must not be null while the list shows.
	 */
	private List<QuerySingleOrderPayInfoList> payInfoLists;

	public PayInfoListAdapter(Context context, List<QuerySingleOrderPayInfoList> payInfoLists) {
		this.context = context;
		this.payInfoLists = payInfoLists;
	}

	@Override
	public int getCount() {
		return payInfoLists.size();
	}

	@Override
	public Object getItem(int position) {
		return payInfoLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A row is inflated and its views looked up only when the list supplies no recycled row.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = View.inflate(context, R.layout.single_order_payinfo_list_item, null);

			holder.logoImg = (ImageView) convertView.findViewById(R.id.singleOrder_payInfo_logo);
			holder.accNameTv = (TextView) convertView.findViewById(R.id.singleOrder_payInfo_accNameTv);
			holder.payAmtTv = (TextView) convertView.findViewById(R.id.singleOrder_payInfo_payAmtTv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 发卡行Logo
		String logourl = payInfoLists.get(position).getIssrLogo();
		// The logo URL is passed to GlideTool unchanged, whatever its value.
		GlideTool.loadImg_FixedHeight(context, logourl, holder.logoImg);

		// 账户名称
		holder.accNameTv.setText(payInfoLists.get(position).getAccName());

		// 支付金额
		try {
			// If the conversion throws, the text is never set, so a recycled row keeps the amount
			// it showed before.
			holder.payAmtTv.setText("￥" + AmountUtils.changeF2Y(payInfoLists.get(position).getPayAmt()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView logoImg;// 发卡行Logo
		private TextView accNameTv;// 账户名称
		private TextView payAmtTv;// 支付金额
	}
}
