/*
 * Binds product entries into the layout id passed in as resource. Each row shows the product name,
 * the first picture from a '|'-separated list loaded as a rounded image, a short detail and a
 * price. A price string split by a full-width comma into two parts shows a struck-through original
 * price and the current price. Any other non-empty price string is shown whole in a single field.
 * Row views are cached in a ViewHolder on the row's tag.
 */
package com.c1.yqb.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.bean.GetMerItemList;
import com.app.yqb.util.GlideTool;

import java.util.List;

/**
 * 商户商品展示列表适配器
 */
public class MerItemListAdapter2 extends ArrayAdapter<GetMerItemList.ResultEntity> {

	private Context context;
	/**
	 * The row layout inflated for each item. It must hold every home_gym_list_item_merItemList id
	 * looked up below.
	 */
	private int resource;

	public MerItemListAdapter2(Context context, int resource, List<GetMerItemList.ResultEntity> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
	}

	private class ViewHolder {
		private TextView itemNameTv;
		private ImageView picIv;
		private TextView itemShortDetailTv;
		private LinearLayout showPriceLl;
		private TextView costPriceTv;
		private TextView currentPriceTv;
		private TextView showPriceTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GetMerItemList.ResultEntity bean = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A new row is inflated and its views are looked up only when no recycled row is
			// passed in.
			convertView = LayoutInflater.from(getContext()).inflate(resource, null);
			viewHolder.picIv = (ImageView) convertView.findViewById(R.id.home_gym_list_item_merItemList_pic_iv);
			viewHolder.itemNameTv = (TextView) convertView.findViewById(R.id.home_gym_list_item_merItemList_itemName_tv);
			viewHolder.itemShortDetailTv = (TextView) convertView
					.findViewById(R.id.home_gym_list_item_merItemList_itemShortDetail_tv);
			viewHolder.showPriceLl = (LinearLayout) convertView.findViewById(R.id.home_gym_list_item_merItemList_showPrice_ll);
			viewHolder.costPriceTv = (TextView) convertView.findViewById(R.id.home_gym_list_item_merItemList_showPrice_costPrice_tv);
			viewHolder.currentPriceTv = (TextView) convertView
					.findViewById(R.id.home_gym_list_item_merItemList_showPrice_currentPrice_tv);
			viewHolder.showPriceTv = (TextView) convertView.findViewById(R.id.home_gym_list_item_merItemList_showPrice_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 商品名称
		viewHolder.itemNameTv.setText(bean.getItemName());
		// 商品图片
		GlideTool.loadImg(context, "", viewHolder.picIv);
		// With empty itemPics, only the empty-URL load above is done for this row.
		String url = bean.getItemPics();
		if (!TextUtils.isEmpty(url)) {
			// The escaped pipe is needed because split takes a regex. "x.png|y.png" shows x.png.
			// "|" alone splits to zero parts, so nothing more is loaded.
			String[] urls = url.split("\\|");
			if (urls.length > 0) {
				GlideTool.loadRoundPic(context, urls[0], viewHolder.picIv);
			}
		}
		// 商品简介
		viewHolder.itemShortDetailTv.setText(bean.getItemShortDetail());
		// 金额
		String showPrice = bean.getShowPrice();
		if (!TextUtils.isEmpty(showPrice)) {

			// The split is on the full-width comma "，". "200，150" gives ["200", "150"], and text
			// with any other separator stays whole.
			String[] showPrices = showPrice.split("，");
			if (showPrices.length == 2) {
				// 有原价、现价
				viewHolder.showPriceLl.setVisibility(View.VISIBLE);
				viewHolder.showPriceTv.setVisibility(View.GONE);
				viewHolder.costPriceTv.setText(showPrices[0]);
				// The strike-through flag replaces the paint's existing flags, keeping only
				// anti-aliasing alongside it.
				viewHolder.costPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				viewHolder.currentPriceTv.setText(showPrices[1]);
			} else {
				// 只有现价
				viewHolder.showPriceLl.setVisibility(View.GONE);
				// Any part count other than two shows the complete price string in the single
				// field.
				viewHolder.showPriceTv.setVisibility(View.VISIBLE);
				viewHolder.showPriceTv.setText(showPrice);
			}
		} else {
			// 没有价格，清掉复用行上的价格
			viewHolder.showPriceLl.setVisibility(View.GONE);
			// With no price, the two-price layout is hidden and the single field's text is
			// emptied. That field's visibility is left as it was.
			viewHolder.showPriceTv.setText("");
		}

		return convertView;
	}
}
