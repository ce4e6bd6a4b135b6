/*
 * Lists the lines of an order's detail. Each row shows the item name passed through
 * StringUtil.getMaskStr, followed by "X" and the quantity. It also shows a total equal to the
 * integer price times the integer quantity, converted by AmountUtils.changeF2Y and wrapped as
 * "￥…元". Row views are cached in a ViewHolder on the row's tag.
 */
package com.c1.yqb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.bean.QuerySingleOrderOrdDetail;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.StringUtil;

import java.util.List;

/**
 * 权益详情列表
 * 
 * 
 */
public class OrdDetailListAdapter  extends BaseAdapter{
	private Context context;
	/**
	 * Read on every call, so it must be non-null for as long as the adapter is in use.
	 */
	private List<QuerySingleOrderOrdDetail> OrdDetailList;
	
	public OrdDetailListAdapter(Context context, List<QuerySingleOrderOrdDetail> OrdDetailList) {
		this.context = context;
		this.OrdDetailList = OrdDetailList;
	}

	@Override
	public int getCount() {
		return OrdDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return OrdDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = View.inflate(context, R.layout.single_order_orddetail_list_item, null);

			holder.itemNameTv = (TextView) convertView
					.findViewById(R.id.ordDetailListItem_itemNameTv);
			holder.totalAmtTv = (TextView) convertView
					.findViewById(R.id.ordDetailListItem_totalAmtTv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 商品名称
		String itemName = StringUtil.getMaskStr(
                OrdDetailList.get(position).getItemName(), 1);
        // The quantity string is appended unparsed, so quantity "3" shows as "…X3".
        holder.itemNameTv.setText(itemName + "X" + OrdDetailList.get(position).getQuantity());
		// 权益总金额
		holder.totalAmtTv.setText("");
		try {
			String price = OrdDetailList.get(position).getPrice();
			String totalAmt = "";
			// Price "1250" with quantity "3" gives 3750, which is passed to changeF2Y as "3750".
			int priceI = Integer.parseInt(price);
			int quantityI = Integer.parseInt(OrdDetailList.get(position).getQuantity());
			int totalAmtI = quantityI * priceI;
			totalAmt = "" + totalAmtI;
			holder.totalAmtTv.setText("￥" + AmountUtils.changeF2Y(totalAmt) + "元");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView itemNameTv;// 商品名称
		private TextView totalAmtTv;// 权益总金额
	}
}
