/*
 * Lists the user's delivery addresses in a swipe list, lets one be marked as default with a radio
 * button and saved, and offers add, edit and delete. onResume reloads the list from the server
 * each time and installs a new AddressAdapter. The adapter's getView copies the fields of the
 * checked row into the activity fields, and updateUserAddress sends them with isDefault "1" when
 * save is tapped. Swiping a row reveals edit (index 0) and delete (index 1). Delete asks for
 * confirmation in a dialog and reloads the list once the server answers "0000". isSave lets save
 * send only after a radio click since the last save.
 */
package com.app.yqb.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.GetUserAddressList;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.DensityUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：获取收货地址列表列表页面
 */

public class AddressListActivity extends BaseActivity {

	private LinearLayout llAddAddress;
	private SwipeMenuListView lvAddressList;
	private TextView tvSave;
	private AlertDialog myDialog;//提示是否删除的弹出框
	private AddressAdapter addressAdapter;
	/**
	 * These hold the fields of the row most recently drawn as checked by getView;
	 * updateUserAddress sends them as they stand, so they stay null until a checked row has been
	 * drawn.
	 */
	private String addressId;
	private String cityId;
	private String conName;
	private String conPhone;
	private String addressShow;
	private String zip;
	/**
	 * Set to true by any radio button click in the adapter and cleared as soon as save sends.
	 */
	private boolean isSave = false;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, AddressListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.mine_activity_address);
		setTitleTv("地址");
	}

	@Override
	protected void findViewById() {
		tvSave = (TextView) findViewById(R.id.tv_address_save);
		llAddAddress = (LinearLayout) findViewById(R.id.ll_address_add);

		lvAddressList = (SwipeMenuListView) findViewById(R.id.lv_address_list);
		lvAddressList.setMenuCreator(creator);
	}

	@Override
	protected void setListener() {
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSave) {
					updateUserAddress();
					// Cleared right after the request starts, whatever the result, so another tap
					// sends nothing until a radio button is clicked again.
					isSave = false;
				}

			}
		});
		llAddAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The one-argument overload opens the editor in add mode.
				AddressAddOrEditActivity.actionStart(mActivity);
			}
		});
		lvAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 单击条目时触发该条目单选框的点击事件
				RadioButton rb = (RadioButton) view
						.findViewById(R.id.rb_address_item_radioButton);
				// Clicking the row's radio button reuses its listener, which records the checked
				// position in the adapter.
				rb.performClick();
			}
		});
		/**
		 * swipemenulistview滑动事件监听
		 */
		lvAddressList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
										   int index) {
				GetUserAddressList.ResultEntity selectItem = (GetUserAddressList.ResultEntity) lvAddressList
						.getItemAtPosition(position);
				// Indexes follow the order in which creator adds items: 0 is edit, 1 is delete,
				// and any other index does nothing.
				switch (index) {
					case 0:
						AddressAddOrEditActivity.actionStart(mActivity,
								selectItem.getAddressId());
						break;
					case 1:
						showMyDialog(selectItem.getAddressId());
						break;
				}

				// false : close the menu; true : not close the menu
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list after returning from the add or edit screen.
		getUserAddressList();
	}

	// 获取用户收货地址列表接口
	private void getUserAddressList() {

		// 调用父类方法，获取服务器数据
		Map<String, String> params = new HashMap<>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance()
				.getLoginUserInfo().getTokenId());
		params.put(getString(R.string.version), "1.0");
		getDataFromServer(getString(R.string.get_user_address_list), params,
				new DataCallback<String>() {

					@Override
					public void processData(String response, boolean isSuccess) {
						GetUserAddressList getUserAddressList = JsonTools
								.jsonObj(response, GetUserAddressList.class);
						if (getUserAddressList != null) {
							List<GetUserAddressList.ResultEntity> resultEntities = getUserAddressList
									.getResult();
							// A missing result keeps the current adapter; an empty list still
							// installs an empty adapter.
							if (resultEntities == null) {
								return;
							} else {
								// A new adapter starts with an empty states map, so no row is
								// checked until the loop below clicks the default one.
								addressAdapter = new AddressAdapter(mActivity,
										R.layout.mine_item_address_listlv,
										resultEntities);
								lvAddressList.setAdapter(addressAdapter);
								// 判断lvAddressList的适配器是否为空
								ListAdapter adapter = lvAddressList.getAdapter();
								if (adapter != null) {
									// 显示默认地址选择框选中
									for (int i = 0; i < resultEntities.size(); i++) {
										if ("1".equals(resultEntities.get(i)
												.getIsDefault())) {
											// getView with a null convertView inflates a separate
											// row, and clicking its radio button runs the listener
											// set in getView. That listener stores this position
											// as checked, redraws the list so the visible row
											// shows checked and its fields reach the activity
											// fields, and sets isSave.
											RadioButton rb = (RadioButton) adapter
													.getView(i, null, lvAddressList)
													.findViewById(
															R.id.rb_address_item_radioButton);
											rb.performClick();
										}
									}
								}
							}

						}

					}

				});

	}

	// 用户更新收货地址接口
	private void updateUserAddress() {
		// 调用父类方法，获取服务器数据
		Map<String, String> params = new HashMap<>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance()
				.getLoginUserInfo().getTokenId());
		// Apart from isDefault, these resend the stored values of the checked address.
		params.put(getString(R.string.update_user_address_addressId), addressId);
		params.put(getString(R.string.update_user_address_conName), conName);
		params.put(getString(R.string.update_user_address_conPhone), conPhone);
		params.put(getString(R.string.update_user_address_cityId), cityId);
		params.put(getString(R.string.update_user_address_addressShow),
				addressShow);
		params.put(getString(R.string.update_user_address_zip), zip);
		params.put(getString(R.string.update_user_address_isDefault), "1");
		params.put(getString(R.string.version), "1.0");

		getDataFromServer(getString(R.string.update_user_address), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				// 将JSON转换为JavaBean
				BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
				// A failure code shows the server's resultDesc, while an unparsable reply shows
				// nothing.
				if(baseInfo!=null && "0000".equals(baseInfo.getResultCode())){
					ToastUtils.showToast(mActivity, "保存成功");
				} else if (baseInfo != null) {
					ToastUtils.showToast(mActivity, baseInfo.getResultDesc());
				}
			}
		});
	}

	// 用户删除收货地址接口
	private void deleteUserAddress(final String addressId) {
		// 调用父类方法，获取服务器数据
		Map<String, String> params = new HashMap<>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance()
				.getLoginUserInfo().getTokenId());
		params.put(getString(R.string.delete_user_address_addressId), addressId);
		params.put(getString(R.string.version), "1.0");
		getDataFromServer(getString(R.string.delete_user_address), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
				if(baseInfo!=null&&"0000".equals(baseInfo.getResultCode())){
					// After a successful delete the list is reloaded; on failure it stays as it
					// was.
					getUserAddressList();
				}
			}
		});
	}

	/**
	 * Each row gets the same two items, and their order fixes the index passed to onMenuItemClick.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {

			// create "open" item
			SwipeMenuItem openItem = new SwipeMenuItem(
					getApplicationContext());
			// set item background
			openItem.setBackground(new ColorDrawable(Color
					.parseColor("#fcb8c5")));
			// set item width
			openItem.setWidth(DensityUtil.dip2px(mActivity, 90));
			// set item title
			openItem.setTitle("编辑");
			// set item title fontsize
			openItem.setTitleSize(18);
			// set item title font color
			openItem.setTitleColor(Color.WHITE);
			// add to menu
			menu.addMenuItem(openItem);

			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());
			// set item background
			deleteItem.setBackground(new ColorDrawable(Color
					.parseColor("#cccccc")));
			// set item width
			deleteItem.setWidth(DensityUtil.dip2px(mActivity, 90));
			// set item title
			deleteItem.setTitle("删除");
			// set item title fontsize
			deleteItem.setTitleSize(18);

			deleteItem.setTitleColor(Color.WHITE);
			// add to menu
			menu.addMenuItem(deleteItem);
		}
	};

	// 自定义适配器
	private class AddressAdapter extends ArrayAdapter<GetUserAddressList.ResultEntity> {
		private int resource;
		/**
		 * Maps a position, as a string, to whether its radio button is checked; the click handler
		 * resets every key first, so at most one is true after a click.
		 */
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();

		public AddressAdapter(Context context, int textViewResourceId,
							  List<GetUserAddressList.ResultEntity> objects) {
			super(context, textViewResourceId, objects);
			resource = textViewResourceId;

		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			GetUserAddressList.ResultEntity resultEntity = getItem(position);
			ViewHolder holder = null;

			// New rows are inflated and their text views looked up once; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						resource, null);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_address_item_name);
				holder.tvTel = (TextView) convertView
						.findViewById(R.id.tv_address_item_tel);
				holder.tvAddress = (TextView) convertView
						.findViewById(R.id.tv_address_item_address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvName.setText(resultEntity.getConName());
			holder.tvTel.setText(resultEntity.getConPhone());
			holder.tvAddress.setText(resultEntity.getAddressFull());
			// The listener is set again on every call, so it captures the position this view now
			// shows.
			final RadioButton radioButton = (RadioButton) convertView
					.findViewById(R.id.rb_address_item_radioButton);
			holder.radioButton = radioButton;
			holder.radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// For example, with row 1 checked, clicking row 2 leaves {0:false, 1:false,
					// 2:true}, and notifyDataSetChanged redraws every row to match.
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					states.put(String.valueOf(position),
							radioButton.isChecked());
					AddressAdapter.this.notifyDataSetChanged();
					isSave = true;
				}

			});

			boolean res = false;
			// A missing or false entry counts as unchecked and is stored as false, so the click
			// handler's reset loop covers that position later.
			if (states.get(String.valueOf(position)) == null
					|| states.get(String.valueOf(position)) == false) {
				res = false;
				states.put(String.valueOf(position), false);
			} else {
				res = true;
			}

			holder.radioButton.setChecked(res);
			// Drawing a checked row copies its fields into the activity, so save sends whichever
			// checked row was drawn last.
			if (res) {
				addressId = resultEntity.getAddressId();
				conName = resultEntity.getConName();
				conPhone = resultEntity.getConPhone();
				cityId = resultEntity.getCityId();
				addressShow = resultEntity.getAddressShow();
				zip = resultEntity.getZip();
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView tvName;
			private TextView tvTel;
			private TextView tvAddress;
			private RadioButton radioButton;
		}
	}

	private void showMyDialog(final String addressId) {
		
		// The custom layout is set on the dialog's window after show(), replacing the default
		// dialog content.
		myDialog = new AlertDialog.Builder(mActivity).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(true);
		Window window = myDialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.mine_dialog_address_delete);
		window.findViewById(R.id.btn_address_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		window.findViewById(R.id.btn_address_dialog_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses right away; the list reload happens in deleteUserAddress's callback.
				deleteUserAddress(addressId);
				myDialog.dismiss();
			}
		});
	}
}
