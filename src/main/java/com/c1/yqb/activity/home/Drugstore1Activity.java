/*
 * Shows the pharmacy landing screen: a grid of at most eight merchant logos, a list of nearby
 * stores, and links to the full merchant grid and the full store list. Loading runs in two steps.
 * GetMerchantList runs first, and getDepartmentList is only requested once the merchant result is
 * non-empty. mEmptyLayout covers the screen until one of these outcomes is handled: it is
 * dismissed on the empty or store-list paths, or switched to an error message on failure.
 * findViewById must run before setListener, because the listeners dereference the view fields it
 * fills.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.adapter.GetDepartmentListAdapter;
import com.c1.yqb.bean.GetDepartmentList;
import com.c1.yqb.bean.GetMerchantList;
import com.c1.yqb.net.GetDepartmentListNet;
import com.c1.yqb.net.GetMerchantListNet;
import com.c1.yqb.net.nethelper.HttpDataCallback;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ListviewUtil;
import com.app.yqb.util.ToastUtils;
import com.app.yqb.util.ValidateUtil;
import com.app.yqb.util.VolleyErrorHelper;
import com.c1.yqb.widget.EmptyLayout;
import com.c1.yqb.widget.LineGridView;

import java.util.List;

/**
 * 药店选择
 */
public class Drugstore1Activity extends BaseActivity {
	/**
	 * 返回
	 */
	private ImageView backBtn;
	/**
	 * 更多
	 */
	private TextView moreTv;
	/**
	 * 更多
	 */
	private TextView moreDepTv;
	/**
	 * ListView
	 */
	private ListView depLv;
	/**
	 * GridView
	 */
	private LineGridView merGridView;

	private LinearLayout llIncludeBusinessConnect;//商务连接布局
	private EmptyLayout mEmptyLayout; //无网络和网络加载中布局
	
	// actvity跳转
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, Drugstore1Activity.class);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_drugstore1);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("药店");
		moreTv = (TextView) findViewById(R.id.drugstore1_more);
		moreDepTv = (TextView) findViewById(R.id.drugstore1_moreDep);
		depLv = (ListView) findViewById(R.id.drugstore1_lv);
		merGridView = (LineGridView) findViewById(R.id.drugstore1_gridview);
		llIncludeBusinessConnect = (LinearLayout) findViewById(R.id.ll_include_business_connect);
		mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		moreTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Drugstore2Activity.actionStart(mActivity);
			}
		});

		moreDepTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Drugstore3Activity.actionStart(mActivity);
			}
		});

		depLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the GetDepartmentList.ResultEntity bound by
				// GetDepartmentListAdapter. The map opens only when a coordinate list exists, and
				// its first two elements plus the distance are passed on.
				GetDepartmentList.ResultEntity poiInfo = (GetDepartmentList.ResultEntity) depLv.getItemAtPosition(position);
				if(poiInfo != null&&poiInfo.getCoordinate()!=null){
					StoresMapActivity.actionStart(mActivity,poiInfo.getCoordinate().get(0),poiInfo.getCoordinate().get(1),poiInfo.getDistance());
				}
			}
		});
		//无网络和网络加载中布局
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the empty layout's state before requesting the merchant list again, so
				// the same two-step load restarts from the beginning.
				mEmptyLayout.setErrorType(2);
				GetMerchantList(); //重新加载数据
			}
		});
	}

	@Override
	protected void processLogic() {
		GetMerchantList();
	}
	/**
	 * 获取商家列表
	 */
	private void GetMerchantList() {
		// Uses the same fixed type list "01,02" and flag "1" as the store request below, so both
		// sections describe the same kind of merchant.
		new GetMerchantListNet(mActivity).getMerchantList("01,02", "1", new HttpDataCallback() {
			@Override
			public void successData(String response) {
				GetMerchantList gml = JsonTools.jsonObj(response, GetMerchantList.class);
				// Only the result code "0000" counts as success. A parse failure (null) or any
				// other code falls through to the error branch.
				if (gml != null && "0000".equals(gml.getResultCode())) {
					List<GetMerchantList.ResultEntity> resultEntities=gml.getResult();
					// With no merchants, the store list is never requested. The business-contact
					// block is shown instead and the empty layout is dismissed here.
					if(ValidateUtil.isEmpty(resultEntities)){ //为空  显示商务连接
						llIncludeBusinessConnect.setVisibility(View.VISIBLE);
						mEmptyLayout.dismiss();
					}else { //不为空则展示
						MerAdapter merAdapter = new MerAdapter(mActivity, R.layout.activity_drugstore1_item, resultEntities);
						merGridView.setAdapter(merAdapter);
						// The store list is loaded only after the merchant grid has its adapter.
						// The store callbacks are therefore the ones that dismiss the empty layout
						// on this path.
						getDepartmentList(); //加载药店
					}
				} else {
					// A null parse result shows a fixed parse-failure text; otherwise the server's
					// own description is shown.
					mEmptyLayout.setNoDataContent(gml == null ? "解析失败" : gml.getResultDesc());
					mEmptyLayout.setErrorType(3);
				}
			}

			@Override
			public void errorData(VolleyError volleyError) {
				mEmptyLayout.setNoDataContent(VolleyErrorHelper.getMessage(volleyError,mActivity));
				mEmptyLayout.setErrorType(3);
			}
		});
	}

	/**
	 * 获取药店列表
	 */
	private void getDepartmentList() {
		new GetDepartmentListNet(mActivity).getDepartmentList("01,02", "1", new HttpDataCallback() {
			@Override
			public void successData(String response) {
				GetDepartmentList getDepartmentList = JsonTools.jsonObj(response, GetDepartmentList.class);
				if(getDepartmentList != null && "0000".equals(getDepartmentList.getResultCode())){
					List<GetDepartmentList.ResultEntity> poiInfos = getDepartmentList.getResult();
					if(!ValidateUtil.isEmpty(poiInfos)){
						GetDepartmentListAdapter getDepartmentListAdapter=new GetDepartmentListAdapter(mActivity,poiInfos,true);
						depLv.setAdapter(getDepartmentListAdapter);
						// Called after setAdapter so that the height is computed from the rows
						// this adapter produces.
						ListviewUtil.setListViewHeightBasedOnChildren(depLv);
						getDepartmentListAdapter.notifyDataSetChanged();
					}else{
						ToastUtils.showToast(mActivity,"没有获取到门店数据");
					}
				}
				// Runs for every success response, including a bad code or an empty list, so the
				// loading cover never stays up once the request returns.
				mEmptyLayout.dismiss();
			}

			@Override
			public void errorData(VolleyError volleyError) {
				mEmptyLayout.dismiss();
				ToastUtils.showToast(mActivity,"门店数据获取失败");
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
		// 最多显示8个商家
		public int getCount() {
			// Caps the grid at eight cells: 12 merchants show 8, while 5 merchants show all 5. The
			// rest are reached through the "more" link.
			return objects.size() <=8?objects.size():8;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			GetMerchantList.ResultEntity resultEntity=getItem(position);
			ViewHolder viewHodler=null;
			// A new row view is inflated only when there is none to recycle. Its ImageView is
			// cached in the tag so that reused views skip findViewById.
			if(convertView==null){
				viewHodler=new ViewHolder();
				convertView = View.inflate(context, resource, null);
				viewHodler.merImg=(ImageView)convertView.findViewById(R.id.drugstore1_item_img);
				convertView.setTag(viewHodler);
			}else{
				viewHodler=(ViewHolder) convertView.getTag();
			}
			String url = resultEntity.getMerLogo();
			// Loads the logo into the cached view on every bind, so recycled cells get the current
			// merchant's image.
			GlideTool.loadImg(mActivity,url,viewHodler.merImg);
			return convertView;
		}
		private class ViewHolder {
			private ImageView merImg;
		}
	}
}
