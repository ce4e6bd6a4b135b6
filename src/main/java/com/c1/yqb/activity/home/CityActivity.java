/*
 * Lets the user pick a city and stores the choice in the "yqb_Location_info" preferences before
 * closing. The list comes from the CityListDB cache when the cache has rows. Only an empty cache
 * triggers the get_city_list request. A successful reply is saved city by city into that cache and
 * then shown. CityAdapter renders each ResultEntity as its city name, and the click listener reads
 * the same objects back.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetCityList;
import com.c1.yqb.db.CityListDB;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.Constant;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市
 */
public class CityActivity extends BaseActivity {

	private ListView cityLv;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, CityActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_city);
		setTitleTv("选择城市");
	}

	@Override
	protected void findViewById() {
		cityLv = (ListView) findViewById(R.id.city_list);
	}

	@Override
	protected void setListener() {
		cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because CityAdapter is an ArrayAdapter of ResultEntity.
				GetCityList.ResultEntity city = (GetCityList.ResultEntity) cityLv.getItemAtPosition(position);
				// Writes four keys in one edit: the select_city flag set to true, plus the picked
				// city's name, id and code under the Constant key names.
				SharedPreferences.Editor editor = getSharedPreferences("yqb_Location_info", MODE_PRIVATE).edit();
				editor.putBoolean(Constant.select_city, true);
				editor.putString(Constant.select_cityName, city.getCityName());
				editor.putString(Constant.select_cityId, city.getCityId());
				editor.putString(Constant.select_cityBaiduCode, city.getBaiduCityCode());
				// commit writes the edits synchronously before finish() closes the screen.
				editor.commit();
				finish();
			}
		});
	}

	@Override
	protected void processLogic() {
		// A non-empty cache is shown as is, without asking the server again.
		List<GetCityList.ResultEntity> cities = CityListDB.getInstance(mActivity).loadCities();
		if (cities.isEmpty()) {
			getCityList();
		} else {
			cityLv.setAdapter(new CityAdapter(mActivity, R.layout.activity_city_list_item, cities));
		}
	}

	private void getCityList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.get_city_list_provinceId), "");
		params.put(getString(R.string.get_city_list_cityId), "");
		params.put(getString(R.string.get_city_list_flag), "1");
		getDataFromServer(getString(R.string.get_city_list), params, new DataCallback<String>() {
			@Override
			public void processData(String response, boolean isSuccess) {
				GetCityList getCityList = JsonTools.jsonObj(response, GetCityList.class);
				if (getCityList == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else if ("0000".equals(getCityList.getResultCode())) {
					List<GetCityList.ResultEntity> cities = getCityList.getResult();
					// Each city from a successful reply is saved before display, so the next visit
					// takes the cached branch in processLogic.
					CityListDB cityListDB = CityListDB.getInstance(mActivity);
					for (GetCityList.ResultEntity city : cities) {
						cityListDB.saveCity(city);
					}
					cityLv.setAdapter(new CityAdapter(mActivity, R.layout.activity_city_list_item, cities));
				} else if ("0035".equals(getCityList.getResultCode())) {
					DialogUtil.showSingleSignOnDialog(mActivity);
				} else {
					Toast.makeText(mActivity, getCityList.getResultDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private class CityAdapter extends ArrayAdapter<GetCityList.ResultEntity> {
		private int resource;

		public CityAdapter(Context context, int resource, List<GetCityList.ResultEntity> objects) {
			super(context, resource, objects);
			this.resource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GetCityList.ResultEntity city = getItem(position);
			ViewHolder holder;
			// The layout is inflated and its TextView cached in a ViewHolder tag only when there
			// is no view to recycle; recycled rows reuse the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(resource, null);
				holder.nameTv = (TextView) convertView.findViewById(R.id.cityListItem_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameTv.setText(city.getCityName());
			return convertView;
		}

		private class ViewHolder {
			TextView nameTv;
		}
	}
}
