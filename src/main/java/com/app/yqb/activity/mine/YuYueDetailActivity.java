/*
 * Shows the details of one appointment and lets the user cancel it. actionStart launches it with
 * the appointment id under "param1". processLogic reads that id into subsId and requests the
 * detail; the reply fills the text views and stores the hospital name in merFullnameStr. The
 * cancel link appears only for status "01". Tapping it opens a confirmation dialog quoting that
 * name, and confirming sends the cancel request with the same subsId, closing the screen when the
 * result code is "0000".
 */
package com.app.yqb.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.SubsDetail;
import com.app.yqb.util.DateUtil;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约详情	
 *
 */
public class YuYueDetailActivity extends BaseActivity {
	/**
	 * These views are filled only from a "0000" detail reply. Otherwise they keep whatever the
	 * layout sets.
	 */
	private TextView merFullname, createTime, appoTime, depName, address, doctor, appoItem;
	private ImageView backBtn;
	private TextView titleText;
	private TextView cancel;
	/** 预约Id */
	private String subsId;
	/** 用于显示是哪家医院的预约 */
	private String merFullnameStr;
	/**
	 * Holds the latest confirmation dialog so that its button listeners can dismiss it. Each tap
	 * on cancel builds a new dialog and replaces this reference.
	 */
	private AlertDialog myDialog;	
	
	/**
	 * The appointment id must go under "param1", the only extra that processLogic reads.
	 */
	public static void actionStart(Context context,String param1) {
		Intent intent = new Intent(context, YuYueDetailActivity.class);
		intent.putExtra("param1", param1);
		context.startActivity(intent);
	}
	

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yuyue_detail);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView)findViewById(R.id.title_back_btn);
		titleText = (TextView)findViewById(R.id.title_textview);
		titleText.setText("预约详情");
		merFullname = (TextView) findViewById(R.id.yuyue_detail_merFullname);
		createTime = (TextView) findViewById(R.id.yuyue_detail_createTime);
		appoTime = (TextView) findViewById(R.id.yuyue_detail_appoTime);
		depName = (TextView) findViewById(R.id.yuyue_detail_depName);
		address = (TextView) findViewById(R.id.yuyue_detail_address);
		doctor = (TextView) findViewById(R.id.yuyue_detail_doctor);
		cancel = (TextView) findViewById(R.id.yuyue_detail_cancel);
		appoItem = (TextView) findViewById(R.id.yuyue_detail_appoItem);
	}
	
	
	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回按钮
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMyDialog(merFullnameStr);
			}
		});
		
	}
		

	@Override
	protected void processLogic() {
		// A missing extra leaves subsId null, and it is then sent unchanged in both the detail and
		// cancel requests.
		subsId = getIntent().getStringExtra("param1");
		subsDetail();
	}
	private void subsDetail(){
		Map<String, String> map = new HashMap<String, String>();
		map.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		map.put(getString(R.string.subs_detail_subsId), subsId);
		getDataFromServer(getString(R.string.subs_detail), map, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				SubsDetail subsDetail = JsonTools.jsonObj(response, SubsDetail.class);
				if (subsDetail == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else if("0000".equals(subsDetail.getResultCode())){
					merFullnameStr = subsDetail.getSubsDetail().getMerFullname();
					merFullname.setText(subsDetail.getSubsDetail().getMerFullname());
					String time1 = subsDetail.getSubsDetail().getCreateTime();
					createTime.setText(DateUtil.formatTime1(time1));
					// For status "01" the shown appointment time comes from userBookDateStart; for
					// any other status, including null, it comes from appoTime. Both go through
					// DateUtil.formatTime2, while the creation time uses formatTime1.
					if("01".equals(subsDetail.getSubsDetail().getSubsStat())){
						String time3 = subsDetail.getSubsDetail().getUserBookDateStart();
						appoTime.setText(DateUtil.formatTime2(time3));
					}else{
						String time2 = subsDetail.getSubsDetail().getAppoTime();
						appoTime.setText(DateUtil.formatTime2(time2));
					}
					
					depName.setText(subsDetail.getSubsDetail().getDepName());
					address.setText(subsDetail.getSubsDetail().getAddress());
					doctor.setText(subsDetail.getSubsDetail().getDoctor());
					appoItem.setText(subsDetail.getSubsDetail().getAppoItem());
					
					// The same status "01" that picked userBookDateStart above is the only one
					// that shows the cancel link.
					if("01".equals(subsDetail.getSubsDetail().getSubsStat())){
						cancel.setVisibility(View.VISIBLE);
					}else{
						cancel.setVisibility(View.GONE);
					}
				}
				
			}
		});
	}
	
	/**
	 * The argument is placed between the fixed prefix and suffix of the prompt, for example "确认取消"
	 * + name + "预约？".
	 */
	private void showMyDialog(String context) {
	    myDialog = new AlertDialog.Builder(mActivity).create();
	    // The window is customised only after show(), so the custom layout replaces the
	    // AlertDialog's own content instead of being overwritten by it.
	    myDialog.show();
	    myDialog.setCanceledOnTouchOutside(true);
	    Window window = myDialog.getWindow();
	    // Wrap-content sizing makes the dialog take the size of the custom layout rather than the
	    // default dialog width.
	    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    window.setContentView(R.layout.dialog_yuyue_detail);
	    // 提示内容
	    TextView contentTv = ((TextView)window.findViewById(R.id.yuyueDetailDialog_content_tv));
	    contentTv.setText("确认取消"+context+"预约？");
	    window.findViewById(R.id.yuyueDetailDialog_okBtn).setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// 确认取消预约按钮
	    		myDialog.dismiss();
	    		// Dismissing before the request closes the dialog whether or not the cancel
	    		// succeeds.
	    		subsCancel();
	    	}
	    });
	    window.findViewById(R.id.yuyueDetailDialog_cancelBtn).setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// 不，返回按钮
	    		myDialog.dismiss();
	    	}
	    });
	}
	
	private void subsCancel(){
		Map<String, String> map = new HashMap<String, String>();
		map.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		map.put(getString(R.string.subs_cancel_subsId), subsId);
		getDataFromServer(getString(R.string.subs_cancel), map, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
				if (baseInfo == null) {
					CommonUtil.showParserFailDialog(mActivity);
					return;
				}
				// The server description is toasted for every parsed reply. Only "0000" also
				// closes the screen.
				Toast.makeText(mActivity, baseInfo.getResultDesc(), Toast.LENGTH_SHORT).show();
				if("0000".equals(baseInfo.getResultCode())){
					finish();
				}
			}
		});
	}


	
}
