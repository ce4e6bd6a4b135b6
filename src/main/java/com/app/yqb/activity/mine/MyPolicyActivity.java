/*
 * Lists the user's bound policy accounts and lets them bind a new one or open the unbind screen
 * for one. Each onResume posts the token id to the get_user_policy_list request, so the list
 * reloads whenever the screen comes back, for example after Bind1Activity or UnBindActivity
 * closes. A 0000 reply records on the shared login info whether any account is bound, saves that
 * info to the "yqb" preferences and hands the list to PolicyInfoListAdapter, which builds one row
 * per account. Other replies empty the list and toast the server's description.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetUserPolicyList;
import com.c1.yqb.bean.GetUserPolicyListPolicyInfoList;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DateUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述 :我的保单
 */
public class MyPolicyActivity extends BaseActivity {
	public static final String KEY_POSITION = "KEY_POSITION";
	public static final String KEY_ACCID = "KEY_ACCID";

	private ImageView backBtn;
	private ListView listView;
	private Button bindBtn;

	private List<GetUserPolicyListPolicyInfoList> policyInfoLists;
	private PolicyInfoListAdapter policyInfoListAdapter;

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume rather than processLogic refetches the list each time the user
		// returns from the bind or unbind screens.
		Map<String, String> params = new HashMap<String, String>();

		params.put(getString(R.string.tokenId), MyAPP.getInstance()
				.getLoginUserInfo().getTokenId());

		getDataFromServer(getString(R.string.get_user_policy_list), params,
				new DataCallback<String>() {

					@Override
					public void processData(String response, boolean isSuccess) {

						GetUserPolicyList getUserPolicyList = JsonTools
								.jsonObj(response, GetUserPolicyList.class);

						// An unparsable response shows the parse-failure dialog and leaves the
						// current list as it is.
						if (getUserPolicyList == null) {
							CommonUtil.showParserFailDialog(mActivity);
						} else {
							// Result code 0035 or the token-invalid description opens the
							// single-sign-on dialog; processing goes on, so a 0035 reply also
							// reaches the non-0000 branch below.
							if ("0035".equals(getUserPolicyList.getResultCode())
									|| "token\u65e0\u6548".equals(getUserPolicyList
											.getResultDesc())) {
								DialogUtil.showSingleSignOnDialog(mActivity);
							}

							if ("0000".equals(getUserPolicyList.getResultCode())) {// 交易成功

								policyInfoLists = getUserPolicyList
										.getPolicyInfoList();

								// A null list leaves the adapter unchanged, while an empty list
								// still counts as success and builds an adapter with no rows.
								if (policyInfoLists != null) {

									//判断点数用户是否有绑定账户
									if (policyInfoLists.size() > 0) {
										MyAPP.getInstance().getLoginUserInfo()
												.setIsBindedAccount("1");
									} else {
										MyAPP.getInstance().getLoginUserInfo()
												.setIsBindedAccount("0");
									}
									// Stores the updated login info object under LOGININFOOBJECT
									// in the "yqb" preferences so the bound flag is written along
									// with it.
									SharedPreferencesUtils spUtil = new SharedPreferencesUtils(
											mActivity, "yqb");
									spUtil.setObject("LOGININFOOBJECT", MyAPP
											.getInstance().getLoginUserInfo());
									
									policyInfoListAdapter = new PolicyInfoListAdapter(
											MyPolicyActivity.this,
											policyInfoLists);
									listView.setAdapter(policyInfoListAdapter);
								}
							} else {
								// Removing the adapter clears rows left from an earlier successful
								// load.
								listView.setAdapter(null);
								Toast.makeText(mActivity,
										getUserPolicyList.getResultDesc(),
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				});

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_policy);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		TextView tv = (TextView) findViewById(R.id.title_textview);
		tv.setText("\u6211\u7684\u4fdd\u5355");
		listView = (ListView) findViewById(R.id.myPolicy_listview);
		bindBtn = (Button) findViewById(R.id.myPolicy_bindBtn);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		bindBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Bind1Activity.class);
				startActivity(intent);
			}
		});
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回按钮
			case R.id.title_back_btn:
				MyPolicyActivity.this.finish();
				break;
			}
		}
	}

	/**
	 * Builds one row per account from the list it is given; onResume makes a new adapter on each
	 * successful load instead of notifying an existing one.
	 */
	private class PolicyInfoListAdapter extends BaseAdapter {

		private Context context;
		private List<GetUserPolicyListPolicyInfoList> policyInfoLists;

		public PolicyInfoListAdapter(Context context,
				List<GetUserPolicyListPolicyInfoList> policyInfoLists) {
			super();
			this.context = context;
			this.policyInfoLists = policyInfoLists;
		}

		@Override
		public int getCount() {
			// The list must not be null; onResume only builds the adapter after its null check.
			return policyInfoLists.size();
		}

		@Override
		public Object getItem(int position) {
			return policyInfoLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows take their ViewHolder from the tag, so the child views are looked up
			// once per inflated row rather than on every bind.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.mypolicy_list_item, null);
				holder.issuerImg = (ImageView) convertView
						.findViewById(R.id.mypolicyListItem_issuerImg);
				holder.companyImg = (ImageView) convertView
						.findViewById(R.id.mypolicyListItem_companyImg);
				holder.accNoBinNameTv = (TextView) convertView
						.findViewById(R.id.mypolicyListItem_accNoBinNameTv);
				holder.cardNoTv = (TextView) convertView
						.findViewById(R.id.mypolicyListItem_cardNoTv);
				holder.avaBalTv = (TextView) convertView
						.findViewById(R.id.mypolicyListItem_avaBalTv);
				holder.validEndDateTv = (TextView) convertView
						.findViewById(R.id.mypolicyListItem_validEndDateTv);
				holder.unBindBtn = (Button) convertView
						.findViewById(R.id.mypolicyListItem_unBindBtn);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GlideTool.loadImg_FixedHeight(mActivity,
					policyInfoLists.get(position).getIssrLogo(),
					holder.issuerImg);
			GlideTool.loadImg_FixedHeight(mActivity,
					policyInfoLists.get(position).getCompanyLogo(),
					holder.companyImg);
			holder.accNoBinNameTv.setText(policyInfoLists.get(position)
					.getAccNoBinName());
			holder.cardNoTv.setText(StringUtil.formatCardNo(policyInfoLists
					.get(position).getCardNo()));
			holder.avaBalTv.setText(AmountUtils.changeF2Y(policyInfoLists
					.get(position).getAvaBal()));
			holder.validEndDateTv.setText(DateUtil.formatDate(policyInfoLists
					.get(position).getValidEndDate()));
			String productId = "3";
			if ("3".equals(productId)) {
				holder.unBindBtn.setVisibility(View.GONE);
			} else {
				holder.unBindBtn.setVisibility(View.VISIBLE);
			}

			// A fresh listener is set on every bind so a recycled row opens the account at its
			// current position, not the one it was first inflated for.
			holder.unBindBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View perView) {
					Intent intent = new Intent(MyPolicyActivity.this,
							UnBindActivity.class);
					// The extra name equals the value of the KEY_ACCID constant declared above.
					intent.putExtra("KEY_ACCID", policyInfoLists.get(position)
							.getAccId());
					startActivity(intent);

				}
			});

			return convertView;
		}

		/**
		 * Caches a row's child views once at inflation; getView stores it in the row's tag.
		 */
		class ViewHolder {

			private ImageView issuerImg;

			private ImageView companyImg;

			private TextView accNoBinNameTv;

			private TextView cardNoTv;

			private TextView avaBalTv;

			private TextView validEndDateTv;

			private Button unBindBtn;

			private TextView companyNameTv;

			private TextView issuerNameTv;
		}
	}
}
