/*
 * Builds the "more" tab: a title with its back button hidden, a version label, and rows that open
 * help, about, FAQ and card-password screens, start an update check, or open a share panel. The
 * card-password row has its own listener. Each of the other rows gets a separate MyListener, and
 * onClick tells them apart by view id. ShareSDK is initialised when the view is created and again
 * before each share.
 */
package com.c1.yqb.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.c1.yqb.R;
import com.c1.yqb.activity.more.AboutUsActivity;
import com.c1.yqb.activity.more.HelpActivity;
import com.c1.yqb.activity.more.QuestionActivity;
import com.c1.yqb.activity.more.UpdateCardPwd1Activity;
import com.c1.yqb.net.nethelper.URLHelper;
import com.c1.yqb.net.nethelper.UpdateManager;
import com.app.yqb.util.AppUtils;

public class MoreFragment extends Fragment {
	
	private RelativeLayout updateCardPwd,help,relUpdate,aboutUs,questionRel,share;
	private TextView versionTv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, container, false);
		ImageView titleBackImg = (ImageView) view.findViewById(R.id.title_back_btn);
		titleBackImg.setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.title_textview)).setText("更多");
		//初始化ShareSDK
		ShareSDK.initSDK(getActivity());
		updateCardPwd = (RelativeLayout) view.findViewById(R.id.more_update_cardpwd);
		help = (RelativeLayout) view.findViewById(R.id.more_help_rel);
		relUpdate = (RelativeLayout) view.findViewById(R.id.rel_more_update);
		aboutUs = (RelativeLayout) view.findViewById(R.id.more_aboutus_rel);
		questionRel = (RelativeLayout) view.findViewById(R.id.more_question_rel);
		share = (RelativeLayout) view.findViewById(R.id.more_share_rel);
		versionTv = (TextView) view.findViewById(R.id.more_version);
				
		// The label joins URLHelper.APP_HOST_FLAG with the app's version name. Any exception is
		// printed and leaves the label as the layout set it.
		try {
			versionTv.setText(URLHelper.APP_HOST_FLAG
					+ AppUtils.getVersionName(getActivity()));
		} catch (Exception e){
			e.printStackTrace();
		}
		
		updateCardPwd.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),UpdateCardPwd1Activity.class);
				startActivity(intent);
			}
			
		});
		// The MyListener instances hold no state, so using one per row behaves the same as sharing
		// one.
		help.setOnClickListener(new MyListener());
		relUpdate.setOnClickListener(new MyListener());
		aboutUs.setOnClickListener(new MyListener());
		questionRel.setOnClickListener(new MyListener());
		share.setOnClickListener(new MyListener());
		
		return view;
	}
	
	//通知分享
		private void showShare() {
			//初始化分享参数
			ShareSDK.initSDK(getActivity());
		    // A new OnekeyShare is built on every tap, so no share settings carry over between
		    // shares; show() opens the panel over the current activity.
		    OnekeyShare oks = new OnekeyShare();
		    //关闭sso授权
		    oks.disableSSOWhenAuthorize(); 

		    // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		    oks.setTitle("益企保");
		    // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		    oks.setTitleUrl("http://q.share-host.example/qr?t=url&p=aHR0cDovL2QuaXBheWZvci5tZS9kb3duP3Q9YXBwJnA9eXFi");
		    // text是分享文本，所有平台都需要这个字段
		    oks.setText("益企保，您的健康保险管家\nhttp://q.share-host.example/qr?t=url&p=aHR0cDovL2QuaXBheWZvci5tZS9kb3duP3Q9YXBwJnA9eXFi");
		    // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		    oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/wMAUuBRZp9slHfdWXc3Nh2BxpNfqDAnpuPPMbFA51PvgeY6ErfwHcToY5jWUowchRficeXpSB7cOSfZJV8oGQbg/0?wx_fmt=png");
		    // url仅在微信（包括好友和朋友圈）中使用
		    oks.setUrl("http://q.share-host.example/qr?t=url&p=aHR0cDovL2QuaXBheWZvci5tZS9kb3duP3Q9YXBwJnA9eXFi");
		   // comment是我对这条分享的评论，仅在人人网和QQ空间使用
		    oks.setComment("益企保,您的健康保险管家");
		    // site是分享此内容的网站名称，仅在QQ空间使用
		    oks.setSite(getString(R.string.app_name));
		    // siteUrl是分享此内容的网站地址，仅在QQ空间使用
		    oks.setSiteUrl("http://q.share-host.example/qr?t=url&p=aHR0cDovL2QuaXBheWZvci5tZS9kb3duP3Q9YXBwJnA9eXFi");
		 // 启动分享GUI
		    oks.show(getActivity());
		    
		}
	
    private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent;
			// An id not listed in the cases matches nothing, so the click does nothing.
			switch(v.getId())
			{
				case R.id.more_help_rel://帮助
				
					intent=new Intent(getActivity(),HelpActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					
					break;
				case R.id.rel_more_update://更新
					// Each tap creates a new UpdateManager bound to the current activity and calls
					// checkUpdate(true).
					new UpdateManager(getActivity()).checkUpdate(true);
					break;
				case R.id.more_share_rel://分享
					showShare();
					break;
				case R.id.more_aboutus_rel://关于我们
					intent=new Intent(getActivity(),AboutUsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					break;
				case R.id.more_question_rel://常见问题
					intent=new Intent(getActivity(),QuestionActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					break;
			}
		}
    	
    }

}
