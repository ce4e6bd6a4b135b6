/*
 * Binds pharmacy entries into item_dep rows, showing the name, the address with a label and the
 * phone with a label. A row's views are looked up once and kept in a ViewHolder stored as the
 * row's tag.
 */
package com.c1.yqb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.bean.GetDepartmentList;

import java.util.List;

/**
 * 药店列表
 */
public class DepAdapter extends ArrayAdapter<GetDepartmentList.ResultEntity> {
	private int resource;

	public DepAdapter(Context context, int resource,
			List<GetDepartmentList.ResultEntity> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	private class ViewHolder {
		TextView depNameTv;
		TextView addressTv;
		TextView telTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GetDepartmentList.ResultEntity resultEntity = getItem(position);
		ViewHolder holder;
		// Inflation and lookups happen only when no recycled row is given. A recycled row gives
		// back its holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_dep, null);
			holder.depNameTv = (TextView) convertView
					.findViewById(R.id.tv_dep_item_name);
			holder.addressTv = (TextView) convertView
					.findViewById(R.id.tv_dep_item_address);
			holder.telTv = (TextView) convertView
					.findViewById(R.id.tv_dep_item_tel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every call, so a recycled row never keeps the previous
		// entry's values.
		holder.depNameTv.setText(resultEntity.getDepartmentName());
		holder.addressTv.setText("地址：" + resultEntity.getAddress());
		holder.telTv.setText("电话：" + resultEntity.getLinkMobile());

		return convertView;
	}

}
