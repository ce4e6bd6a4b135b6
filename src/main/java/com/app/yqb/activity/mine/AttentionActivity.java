/*
 * Shows the user's followed places in six tabs backed by one fragment container. Each tab label
 * passes a fixed index from 0 to 5 to setTabSelection. In a single transaction, that method greys
 * every label, hides every fragment created so far, highlights the chosen label, and then either
 * adds that tab's fragment on first use or shows the kept instance. processLogic must set
 * fragmentManager before the first selection, and it then opens tab 0.
 */
package com.app.yqb.activity.mine;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.fragment.AttentionAllFragment;
import com.c1.yqb.fragment.AttentionDentalFragment;
import com.c1.yqb.fragment.AttentionDrugstoreFragment;
import com.c1.yqb.fragment.AttentionHospitalFragment;
import com.c1.yqb.fragment.AttentionJianshenFragment;
import com.c1.yqb.fragment.AttentionOphthalmologyFragment;

public class AttentionActivity extends BaseActivity {
	/**
	 * 活动定义 综合 药店 医院 牙科 眼科 健身
	 */
	// 所有
	private TextView all;
	// 药店
	private TextView drugstore;
	// 医院
	private TextView hospital;
	// 牙科
	private TextView dental;
	// 眼科
	private TextView ophthalmology;
	// 健身
	private TextView jianshen;

	/**
	 * Assigned in processLogic and dereferenced by every setTabSelection call, so no tab switch
	 * can run before processLogic.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Each fragment field stays null until its tab is first chosen. After that, the same instance
	 * is only hidden and shown, so it keeps its state across tab switches.
	 */
	private AttentionAllFragment allFragment;
	private AttentionDrugstoreFragment drugstoreFragment;
	private AttentionHospitalFragment hospitalFragment;
	private AttentionDentalFragment dentalFragment;
	private AttentionOphthalmologyFragment ophthalmologyFragment;
	private AttentionJianshenFragment jianshenFragment;

	/**
	 * 开启我的关注界面
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, AttentionActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_attention);
	}

	@Override
	protected void findViewById() {
		setTitleTv("我的关注");

		this.all = (TextView) findViewById(R.id.attention_all);
		this.drugstore = (TextView) findViewById(R.id.attention_drugstore);
		this.hospital = (TextView) findViewById(R.id.attention_hospital);
		this.dental = (TextView) findViewById(R.id.attention_dental);
		this.ophthalmology = (TextView) findViewById(R.id.attention_ophthalmology);
		this.jianshen = (TextView) findViewById(R.id.attention_jianshen);
	}

	@Override
	protected void setListener() {
		// The index given here and in the five listeners below must match the cases in
		// setTabSelection: index 0 opens allFragment, 1 drugstore, 2 hospital, 3 dental, 4
		// ophthalmology, 5 jianshen.
		this.all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelection(0);
			}
		});
		this.drugstore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelection(1);
			}
		});
		this.hospital.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelection(2);
			}
		});
		this.dental.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelection(3);
			}
		});
		this.ophthalmology.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelection(4);
			}
		});
		this.jianshen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelection(5);
			}
		});

	}

	@Override
	protected void processLogic() {
		fragmentManager = getFragmentManager();
		// Opens the first tab at start, so allFragment is created and added before any click.
		setTabSelection(0);
	}

	/**
	 * 切换选中的标签页
	 */
	private void setTabSelection(int index) {

		// Greying all six labels first leaves only the chosen one highlighted. For example, moving
		// from tab 2 to tab 4 turns the hospital label grey and then colours the ophthalmology
		// label #4dd0c8.
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding runs before the switch creates anything. A fragment made in this call is
		// therefore never hidden by it, and all earlier ones are, so only one stays visible in the
		// shared container.
		hideFragments(transaction);
		switch (index) {
		case 0:
			all.setTextColor(Color.parseColor("#4dd0c8"));
			// On the first visit the fragment is added to the container. Later visits only show
			// it, because adding the same instance again would put it in the container twice.
			if (allFragment == null) {
				allFragment = new AttentionAllFragment();
				transaction.add(R.id.attention_fragment_content, allFragment);
			} else {
				transaction.show(allFragment);
			}
			break;
		case 1:
			drugstore.setTextColor(Color.parseColor("#4dd0c8"));
			if (drugstoreFragment == null) {
				drugstoreFragment = new AttentionDrugstoreFragment();
				transaction.add(R.id.attention_fragment_content,
						drugstoreFragment);
			} else {
				transaction.show(drugstoreFragment);
			}
			break;
		case 2:
			hospital.setTextColor(Color.parseColor("#4dd0c8"));
			if (hospitalFragment == null) {
				hospitalFragment = new AttentionHospitalFragment();
				transaction.add(R.id.attention_fragment_content,
						hospitalFragment);
			} else {
				transaction.show(hospitalFragment);
			}
			break;
		case 3:
			dental.setTextColor(Color.parseColor("#4dd0c8"));
			if (dentalFragment == null) {
				dentalFragment = new AttentionDentalFragment();
				transaction.add(R.id.attention_fragment_content, dentalFragment);
			} else {
				transaction.show(dentalFragment);
			}
			break;
		case 4:
			ophthalmology.setTextColor(Color.parseColor("#4dd0c8"));
			if (ophthalmologyFragment == null) {
				ophthalmologyFragment = new AttentionOphthalmologyFragment();
				transaction.add(R.id.attention_fragment_content,
						ophthalmologyFragment);
			} else {
				transaction.show(ophthalmologyFragment);
			}
			break;
		case 5:
			jianshen.setTextColor(Color.parseColor("#4dd0c8"));
			if (jianshenFragment == null) {
				jianshenFragment = new AttentionJianshenFragment();
				transaction
						.add(R.id.attention_fragment_content, jianshenFragment);
			} else {
				transaction.show(jianshenFragment);
			}
			break;
		// An index outside 0 to 5 leaves every label grey and every existing fragment hidden, and
		// the commit then shows nothing.
		default:
			break;
		}
		// The hide, add and show steps are applied together at this one commit, so the user never
		// sees two fragments at once.
		transaction.commit();
	}

	/**
	 * 清空所有的选中状态。
	 */
	private void clearSelection() {
		this.all.setTextColor(Color.parseColor("#333333"));
		this.drugstore.setTextColor(Color.parseColor("#333333"));
		this.hospital.setTextColor(Color.parseColor("#333333"));
		this.dental.setTextColor(Color.parseColor("#333333"));
		this.ophthalmology.setTextColor(Color.parseColor("#333333"));
		this.jianshen.setTextColor(Color.parseColor("#333333"));
	}

	/**
	 * Hides only fragments that exist. The order does not matter because all hides go into the
	 * caller's single transaction.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (allFragment != null) {
			transaction.hide(allFragment);
		}
		if (dentalFragment != null) {
			transaction.hide(dentalFragment);
		}
		if (drugstoreFragment != null) {
			transaction.hide(drugstoreFragment);
		}
		if (hospitalFragment != null) {
			transaction.hide(hospitalFragment);
		}
		if (jianshenFragment != null) {
			transaction.hide(jianshenFragment);
		}
		if (ophthalmologyFragment != null) {
			transaction.hide(ophthalmologyFragment);
		}
	}

}
