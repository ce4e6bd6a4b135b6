/*
 * Shows a form for a delivery address whose province and city are picked from lists fetched from
 * the server, then sends either an add or an update request. The two static actionStart overloads
 * set the shared addressType to "1" (add) or "2" (edit, passing the address id as an extra), and
 * the confirm button reads it to choose the request. processLogic reads the id and fetches
 * provinces. Selecting a province fetches its cities, and selecting a city stores mCityId, which
 * both requests require. A request closes the screen only when the server answers with result code
 * "0000".
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.GetCityList;
import com.c1.yqb.bean.GetProvinceList;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.ButtonUtils;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：添加或编辑地址页面
 */

public class AddressAddOrEditActivity extends BaseActivity {

	private Spinner spProvince;
	private Spinner spCity;
	private EditText etName;
	private EditText etAddressShow;
	private EditText etPhone;
	private EditText etZip;
	private Button btnConfirm;
	/**
	 * Each adapter wraps provinceList or cityList directly, so changing those lists and calling
	 * notifyDataSetChanged is enough to refresh the spinner.
	 */
	ArrayAdapter<String> provinceAdapter = null;
	ArrayAdapter<String> cityAdapter = null;
	/**
	 * The name and id lists are filled in step, so spinner position i maps to id i; for example,
	 * selecting position 2 uses provinceIdList.get(2). The city lists follow the same rule.
	 */
	private List<String> provinceList = new ArrayList<>();
	private List<String> provinceIdList = new ArrayList<>();
	private List<String> cityList = new ArrayList<>();
	private List<String> cityIdList = new ArrayList<>();
	/**
	 * Null means no city is chosen; add and update both stop with a toast in that case, and it is
	 * reset to null whenever the province changes.
	 */
	private String mCityId;
	private boolean isFirst = true;
	private String addressId;
	public static final String ADDRESS_ID="addressId";
	/**
	 * Static, so every instance shares it: "1" means add, "2" means edit, and any other value
	 * makes the confirm button do nothing.
	 */
	private static String addressType;
	
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, AddressAddOrEditActivity.class);
		context.startActivity(intent);
		// Set after startActivity returns; the new screen reads it only when confirm is tapped.
		addressType = "1";
	}

	public static void actionStart(Context context, String addressId) {
		Intent intent = new Intent(context, AddressAddOrEditActivity.class);
		intent.putExtra(ADDRESS_ID,addressId);
		context.startActivity(intent);
		addressType = "2";
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.mine_activity_address_add_or_edit);
		setTitleTv("编辑收货地址");
	}

	@Override
	protected void findViewById() {
		spProvince = (Spinner) findViewById(R.id.sp_addAddress_province);
		spCity = (Spinner) findViewById(R.id.sp_addAddress_city);
		provinceAdapter = new ArrayAdapter<String>(mActivity,
				R.layout.item_spinner, provinceList);
		spProvince.setAdapter(provinceAdapter);
		cityAdapter = new ArrayAdapter<String>(mActivity, R.layout.item_spinner,
				cityList);
		spCity.setAdapter(cityAdapter);
		spCity.setSelection(0, true);// 设置默认选中项，此处为默认选中第一个值
		etName = (EditText) findViewById(R.id.et_addAddress_name);

		etAddressShow = (EditText) findViewById(R.id.et_addAddress_address);

		etPhone = (EditText) findViewById(R.id.et_addAddress_tel);
		etZip = (EditText) findViewById(R.id.et_addAddress_zip);
		btnConfirm = (Button) findViewById(R.id.btn_addAddress_confirm);
	}

	@Override
	protected void setListener() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When isFastClick(2000) returns true the tap ends before any check or request is
				// made.
				if (ButtonUtils.isFastClick(2000)) {
					return;
				}
				if ("1".equals(addressType)) {
					addUserAddress();
				} else if ("2".equals(addressType)) {
					updateUserAddress();
				}
			}
		});
		spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes provinceIdList, which was filled in the same order as the
				// spinner's names.
				String mProvinceId = provinceIdList.get(position);
				getCityList(mProvinceId);
				// Drops the previous city choice so an id from the old province cannot be sent; a
				// new id is stored only when a city of the new list gets selected.
				mCityId = null;
				cityList.clear();
				cityIdList.clear();
				cityAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				//城市加载后默认选中的第一个城市也记下
				mCityId = cityIdList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		// Null when the screen was opened through the one-argument actionStart; only the update
		// request sends it.
		addressId = intent.getStringExtra(ADDRESS_ID);
		// The province listener then loads cities for whichever province becomes selected.
		getProvinceList();
	}

	// 增加用户收货地址接口
	private void addUserAddress() {
		// Checks run in order city, address, name, phone; the first failure shows its toast and
		// returns, so one tap shows at most one message.
		if (mCityId == null) {
			Toast.makeText(mActivity, "请选择城市", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String addressShow = etAddressShow.getText().toString().trim();
		if(TextUtils.isEmpty(addressShow)){
			Toast.makeText(mActivity, "请填写地址", Toast.LENGTH_SHORT).show();
			return;
		}
        
		String conName = etName.getText().toString().trim();
		if(TextUtils.isEmpty(conName)){
			Toast.makeText(mActivity, "请填写姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		String conPhone = etPhone.getText().toString().trim();
		// Adding requires CommonUtil's mobile-number format, while updating below only requires a
		// non-empty phone.
		if(!CommonUtil.isValidMobiNumber(conPhone)){
			Toast.makeText(mActivity, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The zip code is optional and is sent even when empty.
		String zip = etZip.getText().toString().trim();

		// 调用父类方法，获取服务器数据
		Map<String, String> params = new HashMap<>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance()
				.getLoginUserInfo().getTokenId());
		params.put(getString(R.string.add_user_address_conName), conName);
		params.put(getString(R.string.add_user_address_conPhone), conPhone);
		params.put(getString(R.string.add_user_address_cityId), mCityId);
		params.put(getString(R.string.add_user_address_addressShow), addressShow);
		params.put(getString(R.string.add_user_address_zip), zip);
		// isDefault is always "1", so every added address is sent as the default one.
		params.put(getString(R.string.add_user_address_isDefault), "1");
		params.put(getString(R.string.version), "1.0");
		getDataFromServer(getString(R.string.add_user_address), params,
				new DataCallback<String>() {

					@Override
					public void processData(String response,
							boolean isSuccess) {
						// The reply is parsed whatever isSuccess says; only code "0000" closes the
						// screen and toasts, while any other code or an unparsable reply leaves
						// the form open with no message.
						BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
						if (baseInfo != null) {
							if("0000".equals(baseInfo.getResultCode())){
								finish();
								ToastUtils.showToast(mActivity, "地址添加成功");
							}
						}
					}

				});

	}

	// 用户更新收货地址接口
	private void updateUserAddress() {
		if (mCityId == null) {
			Toast.makeText(mActivity, "请选择城市", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String addressShow = etAddressShow.getText().toString().trim();
		if(TextUtils.isEmpty(addressShow)){
			Toast.makeText(mActivity, "请填写地址", Toast.LENGTH_SHORT).show();
			return;
		}
        
		String conName = etName.getText().toString().trim();
		if(TextUtils.isEmpty(conName)){
			Toast.makeText(mActivity, "请填写姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		String conPhone = etPhone.getText().toString().trim();
		if (TextUtils.isEmpty(conPhone)) {
			Toast.makeText(mActivity, "请填写电话", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String zip = etZip.getText().toString().trim();

		// 调用父类方法，获取服务器数据
		Map<String, String> params = new HashMap<>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance()
				.getLoginUserInfo().getTokenId());
		// In edit mode this id, taken from the intent extra, tells the server which address to
		// change.
		params.put(getString(R.string.update_user_address_addressId), addressId);
		params.put(getString(R.string.update_user_address_conName), conName);
		params.put(getString(R.string.update_user_address_conPhone), conPhone);
		params.put(getString(R.string.update_user_address_cityId), mCityId);
		params.put(getString(R.string.update_user_address_addressShow), addressShow);
		params.put(getString(R.string.update_user_address_zip), zip);
		params.put(getString(R.string.update_user_address_isDefault), "1");
		params.put(getString(R.string.version), "1.0");
		getDataFromServer(getString(R.string.update_user_address), params,
				new DataCallback<String>() {

					@Override
					public void processData(String response,
							boolean isSuccess) {
						BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
						if (baseInfo != null) {
							if("0000".equals(baseInfo.getResultCode())){
								finish();
								ToastUtils.showToast(mActivity, "地址修改成功");
							}
						}

					}

				});

	}

	// 获取省份列表接口
	private void getProvinceList() {

		// 调用父类方法，获取服务器数据
		Map<String, String> params = new HashMap<>();
		params.put(getString(R.string.get_province_list_flag), "1");
		getDataFromServer(getString(R.string.get_province_list), params,
				new DataCallback<String>() {

					@Override
					public void processData(String response,
							boolean isSuccess) {
						// 将JSON转换为JavaBean
						GetProvinceList mGetProvinceList = JsonTools.jsonObj(response, GetProvinceList.class);
						List<GetProvinceList.ResultEntity> result = null;
						if (mGetProvinceList != null) {
							// 获取GetProvinceList中的List<GetProvinceList.ResultEntity>对象，包含了所有省份和id
							result = mGetProvinceList.getResult();
							// A missing or empty result leaves the province spinner empty, so no
							// city can be loaded and confirm stops at the city check.
							if (result == null || result.isEmpty()) {
								return;
							}
							// 遍历集合，将省份和id分别保存到provinceList和provinceIdList中
							for (GetProvinceList.ResultEntity r : result) {
								// Name and id are appended together so positions in the two lists
								// stay matched.
								provinceList.add(r.getProvinceName());
								provinceIdList.add(r.getProvinceId());
							}
							// 刷新省份spinner
							provinceAdapter.notifyDataSetChanged();
						}
					}

				});

	}

	// 用于获取城市列表接口
	private void getCityList(String mProvinceId) {

		// 调用父类方法，获取服务器数据
		Map<String, String> params = new HashMap<>();
		params.put(getString(R.string.get_city_list_provinceId), mProvinceId);//获取该省份的所有城市列表
		params.put(getString(R.string.get_city_list_cityId), "");
		params.put(getString(R.string.get_city_list_flag), "1");
		getDataFromServer(getString(R.string.get_city_list), params,
				new DataCallback<String>() {

					@Override
					public void processData(String response,
							boolean isSuccess) {
						// 将JSON转换为JavaBean
						GetCityList mGetCityList = JsonTools.jsonObj(response, GetCityList.class);
						List<GetCityList.ResultEntity> result = null;
						if (mGetCityList != null) {
							// 获取GetCityList中的List<GetCityList.ResultEntity>对象，包含了所有城市名称和id
							result = mGetCityList.getResult();
							// An empty or missing result returns without touching the lists or
							// mCityId.
							if (result == null || result.isEmpty()) {
								return;
							} else {
								// Clearing before refilling keeps the two city lists the same
								// length and matched by position.
								cityList.clear();
								cityIdList.clear();
								// 遍历集合，将城市名称和id分别保存到cityList和cityIdList中
								for (GetCityList.ResultEntity r : result) {
									cityList.add(r.getCityName());
									cityIdList.add(r.getCityId());
								}
								// 刷新城市spinner
								spCity.setSelection(0);
								cityAdapter.notifyDataSetChanged();
							}

						}
					}

				});
	}

}
