/*
 * Builds the account tab: it shows whether someone is logged in, with their mobile number and
 * avatar, sends each menu row to its screen, and asks the location client for a single fix to show
 * province and district. Most rows check the shared MyAPP login token first and open LoginActivity
 * when it is null. Tapping the avatar while logged in opens a bottom dialog. The camera or gallery
 * image comes back through onActivityResult and goes to the system crop action. The cropped bitmap
 * is shown, saved to storage and posted to the server, and a successful upload writes the new
 * avatar URL into the shared login object and its saved preferences copy.
 */
package com.c1.yqb.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.c1.yqb.R;
import com.c1.yqb.activity.ConstructionActivity;
import com.app.yqb.activity.mine.AddressListActivity;
import com.app.yqb.activity.mine.AttentionActivity;
import com.app.yqb.activity.mine.Bind1Activity;
import com.app.yqb.activity.mine.ClaimsActivity;
import com.app.yqb.activity.mine.CouponListActivity;
import com.app.yqb.activity.mine.LoginActivity;
import com.app.yqb.activity.mine.MyPolicyActivity;
import com.app.yqb.activity.mine.MyYuyueActivity;
import com.app.yqb.activity.mine.PayAccountActivity;
import com.app.yqb.activity.mine.RecordActivity;
import com.app.yqb.activity.mine.SafeSetActivity;
import com.c1.yqb.bean.Login;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.UploadUserAvatar;
import com.c1.yqb.net.nethelper.URLHelper;
import com.app.yqb.util.Constant;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.ImageUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.Logger;
import com.app.yqb.util.SDCardUtil;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MineFragment extends Fragment {
	
	private TextView loginTv; // 登录注册
	private ImageView avatarImg; // 用户头像
	/**
	 * Overlay on the avatar: onResume shows it only for a logged-in user whose avatar URL is
	 * non-null and hides it when logged out.
	 */
	private ImageView ivAvatarFg;
	private TextView userNameTv; // 用户名称
	private LinearLayout policyLayout; // 我的保单
	private LinearLayout paymentAcc; // 支付账户
	private LinearLayout claimsLayout; // 理赔记录
	private LinearLayout recordLayout; // 体征记录
	private LinearLayout myYuyueLayout; // 我的预约
	private LinearLayout myAttentionLayout;  //我的关注
	private LinearLayout reportLl;
	private LinearLayout addressLl;
	private LinearLayout juan;
	
    private TextView locationTv;  //定位
    
    /**
     * Request codes that onActivityResult switches on: gallery pick, camera capture, and the crop
     * step that either of them leads to.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    
    /**
     * Path of the saved avatar file that getImageToView checks and uploads; it is set again on
     * every crop result.
     */
    String filepathimg = "";
    /**
     * File URI the camera writes into; set in the capture click and read back in onActivityResult,
     * so it has to stay set until the camera returns.
     */
    private Uri imageUri;
    
    /**
     * Created only once, by the null check in onCreateView, so a rebuilt view reuses the same
     * client; onDestroy stops it.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    
    /**
     * Latest avatar dialog; each of its three buttons dismisses it through this field.
     */
    private AlertDialog myDialog = null;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		
        if (mLocationClient == null) {//视图重建时沿用同一个定位客户端
            mLocationClient = new LocationClient(this.getActivity().getApplicationContext());
            //声明LocationClient类
            mLocationClient.registerLocationListener( myListener );    //注册监听函数
        }
        
		((TextView) view.findViewById(R.id.mine_titleTv)).setText("");
		loginTv = (TextView) view.findViewById(R.id.mine_loginTv);
		avatarImg = (ImageView) view.findViewById(R.id.mine_avatar_Img);
		ivAvatarFg = (ImageView)view.findViewById(R.id.iv_mine_avatarFg);
		userNameTv = (TextView) view.findViewById(R.id.mine_userName);
		policyLayout = (LinearLayout) view.findViewById(R.id.mine_policy_layout);
		paymentAcc = (LinearLayout) view.findViewById(R.id.mine_payAcc_layout);
		claimsLayout = (LinearLayout) view.findViewById(R.id.mine_claims_layout);
		recordLayout = (LinearLayout) view.findViewById(R.id.mine_record_layout);
		myYuyueLayout = (LinearLayout) view.findViewById(R.id.mine_myyuyue_layout);
		myAttentionLayout = (LinearLayout) view.findViewById(R.id.mine_guanzhu_layout);
		reportLl = (LinearLayout) view.findViewById(R.id.mine_report_layout);
		addressLl = (LinearLayout) view.findViewById(R.id.mine_address_layout);
		juan = (LinearLayout) view.findViewById(R.id.mine_juan_layout);
		locationTv = (TextView)view.findViewById(R.id.mine_locationTv);
		
        // Listener and options are set before start(), and requestLocation then asks for a fix.
        // With the scan span of 0 set in initLocation, the client is configured for a single fix.
        setListener();
        initLocation();
        mLocationClient.start();
        mLocationClient.requestLocation();
		return view;
	}
	
	// 注册控件监听
	private void setListener() {
		// 登录注册
		loginTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null tokenId means nobody is logged in; the same check gates the claims,
				// record, address and policy rows. FLAG_ACTIVITY_REORDER_TO_FRONT brings an
				// existing instance of the target activity forward instead of stacking a new one.
				if(MyAPP.getInstance().getLoginUserInfo().getTokenId()==null){
					Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
                	loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                	startActivity(loginIntent);
				}else{
					Intent intent = new Intent(getActivity(), SafeSetActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				
			}
		});
		// 用户头像
		avatarImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Avatar changes are offered only to logged-in users; a tap while logged out does
				// nothing.
				if(MyAPP.getInstance().getLoginUserInfo().getTokenId()!=null){
					showDialog();
				}
				
			}

		});
		// 我的保单
		policyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPolicy();
			}
		});

		// 支付账户
		paymentAcc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens without a login check, as do the appointment, follow and coupon rows
				// below.
				startActivity(new Intent(getActivity(), PayAccountActivity.class));
			}
		});

		// 理赔记录
		claimsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyAPP.getInstance().getLoginUserInfo().getTokenId()==null){
					Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
                	loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                	startActivity(loginIntent);
				}else{
					Intent intent = new Intent(getActivity(), ClaimsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				
			}
		});
		// 体征记录
		recordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyAPP.getInstance().getLoginUserInfo().getTokenId()==null){
					Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
                	loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                	startActivity(loginIntent);
				}else{
					Intent intent = new Intent(getActivity(), RecordActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				
			}
		});
		
		// 我的预约
		myYuyueLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyYuyueActivity.actionStart(getActivity());
			}

		});
		
		//我的关注
		myAttentionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AttentionActivity.class));
			}
		});
		
		//卡卷
        juan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CouponListActivity.actionStart(getActivity());
			}
		});
        
        //报告
        reportLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The report row passes the label "报告" to ConstructionActivity.
				ConstructionActivity.actionStart(getActivity(),"报告");
			}
		});
        
        //地址
        addressLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Requires login like the other gated rows, but this login intent is started
				// without REORDER_TO_FRONT.
				if(MyAPP.getInstance().getLoginUserInfo().getTokenId()==null){
					Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
                	startActivity(loginIntent);
                	
				}else{
					AddressListActivity.actionStart(getActivity());
				}
			}
		});
	}
	@Override
	public void onResume() {
		// Runs every time the fragment becomes visible, so a login or avatar change made in
		// another activity shows on return. When logged in, the button label becomes the account
		// settings text and the name line shows the mobile number.
		super.onResume();
		if(MyAPP.getInstance().getLoginUserInfo().getTokenId()!=null){
			loginTv.setText("账户与安全设置");
			userNameTv.setText(MyAPP.getInstance().getLoginUserInfo().getMobile());
			if(MyAPP.getInstance().getLoginUserInfo().getUserAvatar()!=null){
				GlideTool.loadCirclePic(getActivity(), MyAPP.getInstance().getLoginUserInfo().getUserAvatar(), avatarImg);
				ivAvatarFg.setVisibility(View.VISIBLE);
			}
		}else{
			loginTv.setText("点击登录");
			GlideTool.loadCirclePic(getActivity(), MyAPP.getInstance().getLoginUserInfo().getUserAvatar(), avatarImg);
			userNameTv.setText("");
			ivAvatarFg.setVisibility(View.GONE);
		}
	}

	/**
	 * Three outcomes: not logged in opens login; logged in with getIsBindedAccount equal to "1"
	 * opens the policy list; any other value, null included, opens Bind1Activity. Putting "1"
	 * first in equals keeps a null value from throwing.
	 */
	private void MyPolicy() {
		if (MyAPP.getInstance().getLoginUserInfo().getTokenId() == null) {
			Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
        	loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	startActivity(loginIntent);
		} else {
			if ("1".equals(MyAPP.getInstance().getLoginUserInfo().getIsBindedAccount())) {
				Intent intent = new Intent(getActivity(), MyPolicyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), Bind1Activity.class);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * 地图定位设置
	 */
    private void initLocation(){
        // Applies all options to the shared client; onCreateView calls this before start().
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );//设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span=0;
        option.setScanSpan(span);//0即仅定位一次
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位SDK的进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }
	
    /**
     * Gets fixes from the location client. A null city counts as no usable address and clears the
     * label. Otherwise province and district are joined by two spaces, so a fix in province P and
     * district D shows "P  D".
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
        	if(location.getCity()!=null){
        		String addrStr = location.getProvince()+"  "+location.getDistrict();
           	 	locationTv.setText(addrStr);
        	}else{
        		locationTv.setText("");
        	}
           Logger.d("mine定位中");
        }
    }
	@Override
	public void onDestroy(){
		// Stops the client started in onCreateView, ending location updates for this fragment.
		mLocationClient.stop();
		super.onDestroy();
	}
    
	/**
	 * 显示底部头像设置对话框
	 */
		private void showDialog() {
			// show() comes first so that the window size, gravity and content view set below apply
			// to the created dialog window. setContentView replaces the builder's default content
			// with the three-button layout.
			myDialog = new AlertDialog.Builder(getActivity()).create();
			myDialog.show();
			myDialog.setCanceledOnTouchOutside(true);
			myDialog.getWindow().setGravity(Gravity.BOTTOM);
			// Full screen width, content height, anchored at the bottom of the screen.
			myDialog.getWindow().setLayout(getWinWidth(),
					WindowManager.LayoutParams.WRAP_CONTENT);
			myDialog.getWindow().setContentView(R.layout.safeset_face_dialog);

			myDialog.getWindow().findViewById(R.id.safeset_face_paizhao)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 执行拍照前，应该先判断SD卡是否存在
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断SD卡是否存在
							if (Tools.hasSdcard()) {
								// Names the capture file by local time to the second
								// (yyyyMMddHHmmss.jpg) in the public DCIM folder. Two captures
								// within the same second get the same name, and the older file is
								// deleted first.
								SimpleDateFormat timeStampFormat = new SimpleDateFormat(
										"yyyyMMddHHmmss", Locale.getDefault());
								Date date = new Date(System.currentTimeMillis());
								String filename = timeStampFormat.format(date);
								File path = Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
								File outputImage = new File(path, filename + ".jpg");
								// A failure to create the file is only printed; the URI is still
								// handed to the camera.
								try {
									if (outputImage.exists()) {
										outputImage.delete();
									}
									outputImage.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
								imageUri = Uri.fromFile(outputImage);
								// 将File对象转换为Uri并启动照相程序
								intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
										imageUri);
							}
							// Without a storage card no EXTRA_OUTPUT is added, and
							// onActivityResult then shows a toast instead of cropping.
							startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
							myDialog.dismiss();
						}
					});
			myDialog.getWindow().findViewById(R.id.safeset_face_pohto)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The picker returns a content URI in the result intent's data, which
							// onActivityResult passes to startPhotoZoom.
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							myDialog.dismiss();
						}
					});
			myDialog.getWindow().findViewById(R.id.safeset_face_cancel)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// 如果返回码是可以用的
			if (resultCode != Activity.RESULT_CANCELED) {
				switch (requestCode) {
				case IMAGE_REQUEST_CODE:
					startPhotoZoom(data.getData());
					break;
				case CAMERA_REQUEST_CODE:
					// The image is read from imageUri, saved when the capture started, rather than
					// from the result intent. Storage is checked again before cropping.
					if (Tools.hasSdcard()) {
						startPhotoZoom(imageUri);
					} else {
						Toast.makeText(getActivity(),
								"未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
					}
					break;
				case RESULT_REQUEST_CODE:
					if (data != null) {
						getImageToView(data);
					}
					break;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

		/**
		 * Asks the crop activity for a 1:1 crop scaled to 320×320 pixels. Because return-data is
		 * true, the bitmap itself comes back in the result extras under "data" rather than as a
		 * file.
		 */
		public void startPhotoZoom(Uri uri) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX,outputY是剪裁图片的宽高
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("return-data", true);

			// Broadcasts a media scan of the source URI, so a newly captured DCIM file is indexed,
			// before the crop starts.
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			mediaScanIntent.setData(uri);
			getActivity().sendBroadcast(mediaScanIntent);
			startActivityForResult(intent, RESULT_REQUEST_CODE);
		}

		/**
		 * Reads the cropped bitmap from the "data" extra and shows a copy made by
		 * ImageUtil.toRoundCorner with argument 2. The unrounded bitmap is stored under a fixed
		 * file name in Constant.filepath, so each new avatar overwrites the last. The upload runs
		 * only if that file exists afterwards.
		 */
		private void getImageToView(Intent data) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				Bitmap roundPhoto = ImageUtil.toRoundCorner(photo, 2);
				Drawable drawable = new BitmapDrawable(getResources(), roundPhoto);
				avatarImg.setImageDrawable(drawable); // 设置为圆角


				SDCardUtil.storeImageToSDCARD(photo, "yqb_part_avatar_Image.jpg",
						Constant.filepath);

				// The endpoint is the app host followed by the path in the upload_user_avatar
				// string resource.
				String url = URLHelper.APP_HOST
						.concat(getString(R.string.upload_user_avatar));
				filepathimg = Constant.filepath + "/yqb_part_avatar_Image.jpg";
				File f = new File(filepathimg);

				if (f.exists()) {
					// Body parameters: the current session tokenId and the saved avatar file.
					RequestParams params = new RequestParams();
					params.addBodyParameter("tokenId", MyAPP.getInstance().getLoginUserInfo()
							.getTokenId());
					params.addBodyParameter("avatar", f);
					uploadMethod(params, url);
				}
			}

		}

		/**
		 * Sends the POST without blocking and reports through the callbacks below.
		 * configCurrentHttpCacheExpiry sets a 5000 ms cache expiry on this HttpUtils instance.
		 */
		public void uploadMethod(RequestParams params, String uploadHost) {
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(5000);
			http.send(HttpRequest.HttpMethod.POST, uploadHost, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Logger.i(responseInfo.result + "");

							UploadUserAvatar userAvatar = JsonTools.jsonObj(responseInfo.result,UploadUserAvatar.class);
							// The reply can arrive after the fragment has detached, when
							// getActivity() returns null; this check skips all UI and storage work
							// then, and also when parsing yields null.
							if(userAvatar != null && getActivity() != null){
								// Result code "0035" shows the single sign-on dialog together with
								// a failure toast.
								if ("0035".equals(userAvatar.getResultCode())) {
									DialogUtil.showSingleSignOnDialog(getActivity());
									Toast.makeText(getActivity(), "头像上传服务器失败",
											Toast.LENGTH_SHORT).show();
								}
								
								// On "0000" the returned URL goes into the shared Login object.
								// That object is saved to the "yqb" preferences under
								// LOGININFOOBJECT, and the circular avatar is reloaded from the
								// new URL.
								if ("0000".equals(userAvatar.getResultCode())) {
									MyAPP.getInstance().getLoginUserInfo().setUserAvatar(userAvatar.getUrl());
									
									Login login = MyAPP.getInstance().getLoginUserInfo();
									
									SharedPreferencesUtils spf = new SharedPreferencesUtils(
											getActivity(), "yqb");
									spf.setObject("LOGININFOOBJECT", login);
									
									GlideTool.loadCirclePic(getActivity(), MyAPP.getInstance().getLoginUserInfo().getUserAvatar(), avatarImg);
									
								}
							}
							
							
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Failures are only logged; the bitmap already shown in avatarImg
							// stays as it is.
							Logger.i(error.getExceptionCode() + ":" + msg);
						}
					});
		}
		
		  /**
		     * 获取屏幕宽度
		     */
		    private int getWinWidth() {
		        // Width in pixels of the default display, used to stretch the avatar dialog across
		        // the screen.
		        DisplayMetrics dm = new DisplayMetrics();
		        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		        return dm.widthPixels;
		    }
	
}
