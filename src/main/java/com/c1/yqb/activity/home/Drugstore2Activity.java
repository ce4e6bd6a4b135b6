/*
 * Shows every merchant matching type "01,02" and flag "1" as a grid of logos, without the
 * eight-item cap of the landing screen. processLogic sends a single request through
 * BaseActivity.getDataFromServer. The callback parses the response and binds a fresh MerAdapter
 * only when the list is non-empty; otherwise the grid keeps whatever adapter it had.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetMerchantList;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;
import com.c1.yqb.widget.LineGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 药店选择
 */
public class Drugstore2Activity extends BaseActivity {

	/**
	 * GridView
	 */
	private LineGridView merGridView;

	// actvity跳转
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, Drugstore2Activity.class);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_drugstore2);
		setTitleTv("药店");
	}

	@Override
	protected void findViewById() {
		merGridView = (LineGridView) findViewById(R.id.drugstore2_gridview);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// Same type list and flag as the landing screen's merchant request, so this grid extends
		// the one shown there.
		GetMerchantList("01,02", "1");
	}

	// 获取商家列表
	private void GetMerchantList(String merType, String isVip) {
		// Keys come from string resources. Filters that are not used are sent as empty strings.
		// The city comes from the value stored in SharedPreferences, so the list follows the city
		// saved there.
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.get_merchant_list_merType), merType);
		params.put(getString(R.string.get_merchant_list_cityId),
				SharedPreferencesUtils.getCityId(mActivity));
		params.put(
				getString(R.string.get_merchant_list_parentMerId), "");
		params.put(getString(R.string.get_merchant_list_merId), "");
		params.put(getString(R.string.get_merchant_list_isVip), isVip);
		params.put(getString(R.string.get_merchant_list_isBook), "");
		params.put(getString(R.string.get_merchant_list_pageNo), "");
		params.put(getString(R.string.get_merchant_list_pageSize), "");

		// The callback's isSuccess flag is not consulted; the body is parsed either way.
		getDataFromServer(getString(R.string.get_merchant_list), params,
				new DataCallback<String>() {
					@Override
					public void processData(String response,
							boolean isSuccess) {

						GetMerchantList gml = JsonTools.jsonObj(
								response.toString(), GetMerchantList.class);

						List<GetMerchantList.ResultEntity> list = gml
								.getResult();

						// An empty or missing result leaves the grid untouched, with no message.
						if (list != null && !list.isEmpty()) {
							MerAdapter merAdapter = new MerAdapter(mActivity,
									R.layout.activity_drugstore2_item, list);
							merGridView.setAdapter(merAdapter);
						}
					}
				});

	}

	/*
	 * 商家LIST适配器
	 */
	private class MerAdapter extends ArrayAdapter<GetMerchantList.ResultEntity> {
		private int resource;
		private List<GetMerchantList.ResultEntity> objects;
		public MerAdapter(Context context, int resource, List<GetMerchantList.ResultEntity> objects) {
			super(context, resource, objects);
			this.resource = resource;
			this.objects = objects;
		}
		public int getCount() {
			// Returns the full size: 20 merchants give 20 cells.
			return objects.size();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			GetMerchantList.ResultEntity resultEntity=getItem(position);
			ViewHolder viewHodler=null;
			// Reuses a recycled view and its cached ImageView when one is passed in, and inflates
			// a new one only otherwise.
			if(convertView==null){
				viewHodler=new ViewHolder();
				convertView = View.inflate(context, resource, null);
				viewHodler.merImg=(ImageView)convertView.findViewById(R.id.drugstore2_item_img);
				convertView.setTag(viewHodler);
			}else{
				viewHodler=(ViewHolder) convertView.getTag();
			}
			String url = resultEntity.getMerLogo();
			GlideTool.loadImg(mActivity,url,viewHodler.merImg);
			return convertView;
		}
		private class ViewHolder {
			private ImageView merImg;
		}
	}
}
