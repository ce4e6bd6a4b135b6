/*
 * Backs a list view of order records: each row shows a reformatted time, the getDepName value, an
 * amount from AmountUtils.changeF2Y with a yuan sign in front, and a status label chosen from
 * getOrdStat and getOrdRefStat. getView inflates a row only when no recycled view is offered, and
 * otherwise reuses the ViewHolder kept in that view's tag. The list is held by reference and read
 * on every call, so it must not be null.
 */
package com.c1.yqb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.bean.QueryOrderListOrdInfoList;
import com.app.yqb.util.AmountUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stored as given, not copied; getCount, getItem and getView all index straight into it.
	 */
	private List<QueryOrderListOrdInfoList> recordLists;
	
	public RecordListAdapter(Context context,
			List<QueryOrderListOrdInfoList> recordLists) {
		super();
		this.context = context;
		this.recordLists = recordLists;
	}

	@Override
	public int getCount() {
		return this.recordLists.size();
	}

	@Override
	public Object getItem(int position) {
		return this.recordLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the record, when the list
		// changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.recordlist_item, null);
			holder.timeTv = (TextView) convertView.findViewById(R.id.recordlist_item_time);
			holder.nameTv = (TextView) convertView.findViewById(R.id.recordlist_item_name);
			holder.amtTv = (TextView) convertView.findViewById(R.id.recordlist_item_amt);
			holder.statTv = (TextView) convertView.findViewById(R.id.recordlist_item_stat);
			// The holder rides in the tag so the else branch can recover all four views without
			// calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 日期格式转换
		String time = recordLists.get(position).getOrdRegTime();
		// The stored time must be a 14-digit year-to-second stamp; a ParseException is printed and
		// leaves dDate null, which later becomes empty text.
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		Date dDate = null;
		try {
			dDate = format.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DateFormat format2 = new SimpleDateFormat("MM-dd HH:mm",
				Locale.getDefault());
		// Year and seconds are dropped, so only month-day and hour:minute remain.
		String reTime = dDate == null ? "" : format2.format(dDate);
		
		holder.timeTv.setText(reTime);
		holder.nameTv.setText(recordLists.get(position).getDepName());
		// An exception from the amount conversion is caught and printed, so the status is still
		// filled.
		try {
			holder.amtTv.setText("￥"+AmountUtils.changeF2Y(recordLists.get(position).getOrdAmt()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String statCode = recordLists.get(position).getOrdStat();
		String ordRefStat = recordLists.get(position).getOrdRefStat();
		String statStr = null;
		// Status "00" is refined by ordRefStat: "00" and "02" add a suffix, and any other
		// ordRefStat keeps the plain label. Codes "01" and "02" share one label, and an unlisted
		// or null code leaves statStr null.
		if ("00".equals(statCode)) {
			// 交易成功
			statStr = "交易成功";
			if("00".equals(ordRefStat)){
				statStr = "交易成功(全额退款)";
			} else if ("02".equals(ordRefStat)){
				statStr = "交易成功(部分退款)";
			}
		} else if ("99".equals(statCode)) {
			// 支付失败
			statStr = "支付失败";
		} else if ("01".equals(statCode)) {
			// 待支付
			statStr = "待支付";
		} else if ("02".equals(statCode)) {
			// 待支付
			statStr = "待支付";
		} else if ("03".equals(statCode)) {
			// 订单已撤销
			statStr = "订单已撤销";
		} else if ("04".equals(statCode)) {
			// 订单已失效
			statStr = "订单已失效";
		}
		// Red is keyed on the label text, so both "01" and "02" turn red; every other status, null
		// included, uses the text_666666 color resource.
		if("待支付".equals(statStr)){
			holder.statTv.setTextColor(Color.RED);
		}else{
			holder.statTv.setTextColor(context.getResources().getColor(R.color.text_666666));
		}
		holder.statTv.setText(statStr);
		return convertView;
	}

	/**
	 * One per inflated row, holding the four TextViews that getView refills on each bind.
	 */
	private class ViewHolder {
		private TextView timeTv;
		private TextView nameTv;
		private TextView amtTv;
		private TextView statTv;
	}

}
