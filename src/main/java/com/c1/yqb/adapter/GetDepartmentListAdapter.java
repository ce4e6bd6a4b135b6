/*
 * Lists pharmacies from a caller-supplied list, optionally capped to two rows as a preview. Each
 * row shows the name, a medical-insurance badge when isYibao is "1", the address or a fallback
 * text, and a distance. The distance is shown in metres, or in kilometres with one decimal from
 * 1000 up. Row views are kept in a ViewHolder on the row's tag.
 */
package com.c1.yqb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.bean.GetDepartmentList;

import java.util.List;

/*
 * 下属药店列表
 */
public class GetDepartmentListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter keeps this reference and reads it on every call, so it must not be null.
	 */
	private List<GetDepartmentList.ResultEntity> departmentList_Pois;
	/**
	 * When true, getCount reports at most two rows.
	 */
	private boolean showTwoLine;

	public GetDepartmentListAdapter(Context context,
			List<GetDepartmentList.ResultEntity> departmentList_Pois,
			boolean showTwoLine) {
		this.context = context;
		this.departmentList_Pois = departmentList_Pois;
		this.showTwoLine = showTwoLine;
	}

	@Override
	public int getCount() {
		// A five-entry list gives 2 and a one-entry list gives 1. When the flag is false the full
		// size is used.
		if (showTwoLine) {
			// 展示2条记录
			return departmentList_Pois.size() > 2 ? 2 : departmentList_Pois
					.size();
		} else {
			return departmentList_Pois.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// The list view only asks for positions below getCount, which never exceeds the list size.
		return departmentList_Pois.get(position);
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

			convertView = View.inflate(context,
					R.layout.activity_drugstore3_item, null);

			holder.depNameTv = (TextView) convertView
					.findViewById(R.id.drugstore3_item_depNameTv);
			holder.yibaoTv = (TextView) convertView
					.findViewById(R.id.drugstore3_item_yibaoTv);
			holder.yibaoLL = (LinearLayout) convertView
					.findViewById(R.id.drugstore3_item_yibaoLL);
			holder.addressTv = (TextView) convertView
					.findViewById(R.id.drugstore3_item_addressTv);
			holder.distanceTv = (TextView) convertView
					.findViewById(R.id.drugstore3_item_distanceTv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 药店名称
		holder.depNameTv
				.setText(departmentList_Pois.get(position).getDepartmentName());

		// 是否医保定点
		if ("1".equals(departmentList_Pois.get(position).getIsYibao())) {
			// Both branches set the badge's text and visibility, so a recycled row does not keep
			// the previous pharmacy's badge.
			holder.yibaoTv.setText("医保定点");
			holder.yibaoLL.setVisibility(View.VISIBLE);
		} else {
			holder.yibaoLL.setVisibility(View.GONE);
			holder.yibaoTv.setText("");
		}

		// 地址
		if (!TextUtils.isEmpty(departmentList_Pois.get(position).getAddress())) {
			holder.addressTv.setText(departmentList_Pois.get(position)
					.getAddress());
		} else {
			// A null or empty address shows this fallback text instead of a blank.
			holder.addressTv.setText("未找到地址");
		}

		// 与当前距离
		String distance = departmentList_Pois.get(position).getDistance();
		// The value is read as metres.
		try {
			Double distanceD = Double.parseDouble(distance);
			if (distanceD != null) {
				// From 1000 up, dividing by 100, rounding and dividing by 10 keeps one decimal:
				// 1234 becomes round(12.34)=12, shown as 1.2km, and 1250 becomes 13, shown as
				// 1.3km.
				if (distanceD >= 1000) {
					// 距离大于1KM
					// 精确到小数点1位
					String dis = "" + (double) Math.round(distanceD / 100) / 10;
					holder.distanceTv.setText(dis + "km");
				} else {
					// Below 1000 the original string is shown with "m" appended, so "850" shows as
					// 850m.
					holder.distanceTv.setText(distance + "m");
				}
			} else {
				holder.distanceTv.setText("");
			}
		} catch (NumberFormatException | NullPointerException e) {
			// Double.parseDouble throws NullPointerException for a null distance and
			// NumberFormatException for text it cannot parse. Either way the distance field is
			// left blank.
			holder.distanceTv.setText("");
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		TextView depNameTv;// 药店名称
		TextView yibaoTv;// 医保定点
		LinearLayout yibaoLL;// 医保定点
		TextView addressTv;// 地址
		TextView distanceTv;// 与当前距离
	}

}
