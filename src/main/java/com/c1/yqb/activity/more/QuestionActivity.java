/*
 * Shows a fixed help screen of fifteen questions as an expandable list, where each question opens
 * to its answer text. initData fills the ordered title list and the title-to-answers map before
 * the adapter is attached. MyAdapter then reads both collections by group position, so the two
 * must stay in step. setListener makes the back button close the screen and makes expansion
 * exclusive: opening one group collapses all the others.
 */
package com.c1.yqb.activity.more;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题
 */

public class QuestionActivity extends BaseActivity {

	private ImageView backBtn;

	private ExpandableListView expandableListView;
	/**
	 * Keys are the exact title strings held in parent. Titles must therefore be unique, or a later
	 * addInfo replaces the earlier answers while parent keeps both entries.
	 */
	private Map<String, List<String>> childmap;// child的map数据
	/**
	 * Question titles in display order; a group position is simply an index into this list.
	 */
	private List<String> parent;// 父布局的集合

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_question);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("常见问题");
		expandableListView = (ExpandableListView) findViewById(R.id.question_expandablelistview);

		// The data must be built before setAdapter, because the adapter answers every query
		// straight from parent and childmap.
		initData();
		expandableListView.setAdapter(new MyAdapter());
	}

	/**
	 * 
	 * @方法名称：initData
	 * @功能描述：初始化父布局和子布局的数据
	 */
	private void initData() {
		parent = new ArrayList<String>();
		childmap = new HashMap<String, List<String>>();
		// Each title is paired with its answer by index in the calls below, so reordering this
		// array means moving the matching addInfo call too.
		String[] strs_p = new String[] { "1.如何使用益企保支付", "2.用户隐私性、数据隐私", "3.益企保使用范围", "4.理赔范围", "5.理赔的比例",
				"6.如何绑定商业保险卡", "7.商保卡内没有钱或余额不足是否还能使用益企保", "8.比传统保险优势", "9.为何商保卡绑定益企保App后，实体卡即作废",
				"10.手机换号码如何登录益企保账号", "11.如何修改保单预留手机号", "12.如何绑定银行卡", "13.商保卡已完成扣款理赔进度却未显示", "14.忘记益企保支付密码如何找回",
				"15.小额支付免密支付问题" };
		String[] strs_c;
		strs_c = new String[] { "可以在受理益企保的线下网点使用益企保条码支付、实体卡支付；线上在益企保支持的网上药店选择益企保付款。" };
		addInfo(strs_p[0], strs_c);
		strs_c = new String[] { "用户消费不会向商家传递用户实名信息，交易数据使用密文传递。" };
		addInfo(strs_p[1], strs_c);
		strs_c = new String[] { "app首页可见益企保受理网点。益企保一直在拓展受理网点，请多多关注首页内容变化。" };
		addInfo(strs_p[2], strs_c);
		strs_c = new String[] { "益企保的理赔范围覆盖所有的服务网络，具体请参照个体门店实际情况。" };
		addInfo(strs_p[3], strs_c);
		strs_c = new String[] { "根据用户的商业保险种类来判定，详情见商业保险保单详情。" };
		addInfo(strs_p[4], strs_c);
		strs_c = new String[] { "商业保险卡有三处绑定入口，1、用户注册时候会有提示绑定商保卡；2、app首页签约保险公司绑定保单；3、“我的保单”添加保单" };
		addInfo(strs_p[5], strs_c);
		strs_c = new String[] { "可以使用，需要绑定自费账户。超出商保余额部分由自费账户支出。" };
		addInfo(strs_p[6], strs_c);
		strs_c = new String[] { "减少了传统理赔流程；可实时查看理赔进度；更全面网点覆盖范围及线上支付。" };
		addInfo(strs_p[7], strs_c);
		strs_c = new String[] { "为确保商业保险用户使用唯一性，保证是本人消费。所以绑定App后实体卡即作废。" };
		addInfo(strs_p[8], strs_c);
		strs_c = new String[] { "请联系企业HR，HR需先更改在保险公司预留的员工手机号码，再至企业操作平台更新用户信息，用户需要用新的手机号注册益企保APP。" };
		addInfo(strs_p[9], strs_c);
		strs_c = new String[] { "请联系企业HR，HR需先更改在保险公司预留的员工手机号码，再至企业操作平台更新用户信息，用户需要用新的手机号注册益企保APP。" };
		addInfo(strs_p[10], strs_c);
		strs_c = new String[] { "在自费账户内选择“添加自费账户”" };
		addInfo(strs_p[11], strs_c);
		strs_c = new String[] { "请刷新页面或查看下网络情况" };
		addInfo(strs_p[12], strs_c);
		strs_c = new String[] { "在“安全设置”>“修改或者设置支付密码”>“忘记密码”" };
		addInfo(strs_p[13], strs_c);
		strs_c = new String[] { "小额免密是为了更好的支付体验而开通的功能，指定金额内消费免输密码。用户可以自己设置金额或者选择关闭此功能。" };
		addInfo(strs_p[14], strs_c);
	}

	/**
	 * 
	 * @方法名称：addInfo
	 * @功能描述：添加父布局和子布局的数据到集合中
	 */
	private void addInfo(String parent, String[] children) {
		// Appends the title and stores its answers under the same string. A one-element array
		// gives a group with one child; an empty array gives a group that expands to nothing.
		this.parent.add(parent);
		List<String> childitem = new ArrayList<String>();
		for (int i = 0; i < children.length; i++) {
			childitem.add(children[i]);
		}
		childmap.put(parent, childitem);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 当一个父条目展开后，其他父条目都关闭
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// The loop collapses by index. For example, expanding group 3 of 15 collapses
				// groups 0–2 and 4–14, so at most one group is open.
				int count = expandableListView.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < count; i++) {
					if (groupPosition != i) {
						// 关闭其他分组
						expandableListView.collapseGroup(i);
					}
				}
			}
		});
	}

	/**
	 * Group ids and child ids are just positions. hasStableIds can report them as stable because
	 * nothing changes the data after initData.
	 */
	private class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String key = parent.get(groupPosition);
			return childmap.get(key).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// The parameter named parent shadows the field, so the title list is reached through
			// QuestionActivity.this.
			String key = QuestionActivity.this.parent.get(groupPosition);
			String info = childmap.get(key).get(childPosition);
			View view = null;
			// A row is inflated only when no recycled view is offered; otherwise convertView is
			// reused and only its text is replaced.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) QuestionActivity.this
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.question_expandable_children, null);
			} else {
				view = convertView;
			}
			TextView textView = (TextView) view.findViewById(R.id.question_expandablelistview_children_textview);
			textView.setText(info);
			return textView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String key = parent.get(groupPosition);
			return childmap.get(key).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parent.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return parent.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// ViewHolder caches the title and arrow views in the row tag, so recycled rows skip
			// the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(QuestionActivity.this.context, R.layout.question_expandable_parent, null);
				holder.parentTv = (TextView) convertView.findViewById(R.id.question_expandablelistview_parent_textview);
				holder.parentImageViw = (ImageView) convertView
						.findViewById(R.id.question_expandablelistview_parent_arrowImg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.parentTv.setText(QuestionActivity.this.parent.get(groupPosition));
			// The arrow is set on every call because a recycled row may still show the other
			// state.
			if (isExpanded) {// 根据分组是否展开，2个arrow图片通用
				holder.parentImageViw.setBackgroundResource(R.drawable.arrow_up2);
			} else {
				holder.parentImageViw.setBackgroundResource(R.drawable.arrow_down2);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ViewHolder {
			private TextView parentTv;
			private ImageView parentImageViw;

		}

	}

}
