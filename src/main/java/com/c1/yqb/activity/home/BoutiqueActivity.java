/*
 * Lists the merchant items returned by the get_mer_item_list request and opens
 * MerItemDetailActivity for a tapped row. processLogic sends the request once, and its callback
 * parses the reply. On result code "0000" the callback builds a BoutiqueAdapter over the result
 * list. The click listener reads back the same ResultEntity objects through getItemAtPosition.
 * Other outcomes end in the parser-fail dialog, the single sign-on dialog for "0035", or a toast
 * of the reply's description.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetMerItemList;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品体验
 */
public class BoutiqueActivity extends BaseActivity {

	private ListView boutiqueLv;

	/**
	 * Starts this screen with no extras.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, BoutiqueActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_boutique);
		setTitleTv("精品体验");
	}

	@Override
	protected void findViewById() {
		boutiqueLv = (ListView) findViewById(R.id.boutique_listview);
	}

	@Override
	protected void setListener() {
		boutiqueLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because the adapter is an ArrayAdapter of ResultEntity, so
				// getItemAtPosition returns the list element behind the row.
				GetMerItemList.ResultEntity result = (GetMerItemList.ResultEntity) boutiqueLv.getItemAtPosition(position);
				// The third argument is always an empty string here, and the item's whole picture
				// string is passed on without splitting.
				MerItemDetailActivity.actionStart(mActivity, result.getMerId(), result.getMerItemId(), "", result.getItemPics());
			}
		});
	}

	@Override
	protected void processLogic() {
		getMerItemList("09", "");
	}

	/**
	 * Parameter keys come from string resources. merId, pageNo and pageSize go out empty, and the
	 * city id comes from SharedPreferencesUtils.
	 */
	private void getMerItemList(String merType, String isDis) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.get_mer_item_list_merType), merType);
		params.put(getString(R.string.get_mer_item_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
		params.put(getString(R.string.get_mer_item_list_merId), "");
		params.put(getString(R.string.get_mer_item_list_isDis), isDis);
		params.put(getString(R.string.get_mer_item_list_pageNo), "");
		params.put(getString(R.string.get_mer_item_list_pageSize), "");
		params.put(getString(R.string.version), "1.1");
		getDataFromServer(getString(R.string.get_mer_item_list), params, new DataCallback<String>() {
			@Override
			public void processData(String response, boolean isSuccess) {
				GetMerItemList getMerItemList = JsonTools.jsonObj(response, GetMerItemList.class);
				// Null from JsonTools.jsonObj is handled first, so the result code is never read
				// from a null object.
				if (getMerItemList == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else if ("0000".equals(getMerItemList.getResultCode())) {
					List<GetMerItemList.ResultEntity> list = getMerItemList.getResult();
					// A null result list leaves the ListView without an adapter, so the screen
					// stays empty.
					if (list != null) {
						boutiqueLv.setAdapter(new BoutiqueAdapter(mActivity, R.layout.activity_boutique_item, list));
					}
				} else if ("0035".equals(getMerItemList.getResultCode())) {
					DialogUtil.showSingleSignOnDialog(mActivity);
				} else {
					Toast.makeText(mActivity, getMerItemList.getResultDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private class BoutiqueAdapter extends ArrayAdapter<GetMerItemList.ResultEntity> {
		private int resource;

		public BoutiqueAdapter(Context context, int resource, List<GetMerItemList.ResultEntity> objects) {
			super(context, resource, objects);
			this.resource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GetMerItemList.ResultEntity result = getItem(position);
			ViewHolder holder;
			// A view is inflated and its children cached in a ViewHolder tag only when there is no
			// view to recycle. Recycled rows take the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(resource, null);
				holder.img = (ImageView) convertView.findViewById(R.id.boutiqueItem_Img);
				holder.name = (TextView) convertView.findViewById(R.id.boutiqueItem_name);
				holder.logoImg = (ImageView) convertView.findViewById(R.id.boutiqueItem_logoImg);
				holder.price = (TextView) convertView.findViewById(R.id.boutiqueItem_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String pics = result.getItemPics();
			if (!TextUtils.isEmpty(pics)) {
				// split takes a regex, so the bar is escaped; unescaped, it would match the empty
				// string and split between every character. For "a.jpg|b.jpg" the first entry,
				// "a.jpg", is shown.
				String picList[] = pics.split("\\|");
				// This check matters for strings made only of bars: "|" is not empty, but it
				// splits into an empty array because split drops trailing empty strings.
				if (picList.length > 0)
					GlideTool.loadImg(mActivity, picList[0], holder.img);
			} else {
				// Rows with no pictures still go through loadImg, with an empty URL.
				GlideTool.loadImg(mActivity, "", holder.img);
			}
			GlideTool.loadImg_FixedHeight(mActivity, result.getItemLogo(), holder.logoImg);
			holder.name.setText(result.getMerNick());
			holder.price.setText(result.getShowPrice());

			return convertView;
		}

		private class ViewHolder {
			private ImageView img;
			private TextView name;
			private ImageView logoImg;
			private TextView price;
		}
	}
}
