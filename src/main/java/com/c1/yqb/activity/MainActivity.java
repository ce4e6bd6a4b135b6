package com.c1.yqb.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.c1.yqb.R;
import com.c1.yqb.fragment.HomeFragment;
import com.c1.yqb.fragment.MineFragment;
import com.c1.yqb.fragment.MoreFragment;

/**
 * 主界面：首页、我的、更多三个标签
 */
public class MainActivity extends BaseActivity {

	private RadioGroup tabGroup;
	private Fragment[] fragments = new Fragment[3];

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void findViewById() {
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
	}

	@Override
	protected void setListener() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.main_tab_home) {
					setTabSelection(0);
				} else if (checkedId == R.id.main_tab_mine) {
					setTabSelection(1);
				} else if (checkedId == R.id.main_tab_more) {
					setTabSelection(2);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		tabGroup.check(R.id.main_tab_home);
	}

	/**
	 * 切换选中的标签页
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] == null) {//重建后取回系统恢复的标签页
				fragments[i] = getFragmentManager().findFragmentByTag("tab" + i);
			}
		}
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new HomeFragment() : index == 1 ? new MineFragment() : new MoreFragment();
			transaction.add(R.id.fragment_content, fragments[index], "tab" + index);
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commit();
	}
}
