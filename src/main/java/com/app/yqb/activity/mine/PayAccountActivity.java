/*
 * Lists the user's bound payment accounts and lets each one be unbound by swiping. Every onResume
 * fetches the list (account business type "2") and installs a new MyListAdapter over the returned
 * accounts, so changes made in the add or unbind screens appear on return. A swipe reveals a
 * single gray "解绑" action, and tapping it opens PayAccountUnbindPwdActivity with that row's accId.
 * The add-account text opens AddAccount1Activity.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetUserAccountList;
import com.c1.yqb.bean.GetUserAccountList_AccInfoList;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DensityUtil;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付账户界面
 */
public class PayAccountActivity extends BaseActivity {
    private ImageView backBtn;
    private SwipeMenuListView zifeiListView;
    private TextView addAccountTv;

    @Override
    protected void processLogic() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_payaccount);
    }

    @Override
    protected void findViewById() {
        backBtn = (ImageView) findViewById(R.id.title_back_btn);
        TextView title_tv = (TextView) findViewById(R.id.title_textview);
        title_tv.setText("支付账户");
        addAccountTv = (TextView) findViewById(R.id.accountDetail_addaccountTv);
        zifeiListView = (SwipeMenuListView) findViewById(R.id.accountDetail_listview);
        // set creator
        zifeiListView.setMenuCreator(creator);
    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new MyListener());
        addAccountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAccount1Activity.class);
                startActivity(intent);
            }
        });
        // listener item click event
        zifeiListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Row object taken from the list's adapter at the swiped position.
                GetUserAccountList_AccInfoList accInfoList=(GetUserAccountList_AccInfoList)zifeiListView.getItemAtPosition(position);
                // index is the item's place within the row's swipe menu; the creator adds only one
                // item, so only 0 can occur.
                switch (index) {
                    case 0:
                        PayAccountUnbindPwdActivity.actionStart(mActivity,accInfoList.getAccId());
                        break;
                }
                // Returning false lets the swipe-menu library close the menu after the tap.
                return false;
            }
        });
    }

    /**
     * Builds each row's swipe menu: one item 90 dp wide (converted to pixels for the screen
     * density), with a light gray background and a white title at size 18.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "open" item
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                    0xCE)));
            // set item width
            openItem.setWidth(DensityUtil.dip2px(mActivity,90.0F));
            // set item title
            openItem.setTitle("解绑");
            // set item title fontsize
            openItem.setTitleSize(18);
            // set item title font color
            openItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(openItem);
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        GetUserAccountList2();
    }
    /**
     * Fetches the type-"2" accounts for the logged-in token. On "0000" with a non-null list, a
     * fresh adapter replaces the old one; a null list keeps the previous adapter. Other codes show
     * the server's description in a toast. An unparsable response shows the parse-failure dialog
     * and returns early.
     */
    private void GetUserAccountList2(){
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.get_user_account_list_accBisType), "2");
        getDataFromServer(getString(R.string.get_user_account_list),params,new BaseActivity.DataCallback<String>(){

            @Override
            public void processData(String response, boolean isSuccess) {
                GetUserAccountList userAccount = JsonTools.jsonObj(response, GetUserAccountList.class);
                if (userAccount == null) {
                    CommonUtil.showParserFailDialog(mActivity);
                    return;
                }
                if ("0000".equals(userAccount.getResultCode())) {
                    final List<GetUserAccountList_AccInfoList> accInfoLists = userAccount.getAccInfoList();
                    if (accInfoLists != null) {
                        MyListAdapter zifeiListAdapter = new MyListAdapter(mActivity, accInfoLists);
                        zifeiListView.setAdapter(zifeiListAdapter);
                    }
                } else {
                    Toast.makeText(mActivity, userAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
                }
                closeProgressDialog();
            }
        });
    }
    /**
     * Adapter over the list from one response; it is rebuilt rather than updated on each reload,
     * and each row shows only the account name.
     */
    private class MyListAdapter extends BaseAdapter {
        private List<GetUserAccountList_AccInfoList> accInfoLists;
        private Context context;

        public MyListAdapter(Context context, List<GetUserAccountList_AccInfoList> accInfoLists) {
            this.context = context;
            this.accInfoLists = accInfoLists;
        }

        @Override
        public int getCount() {
            return accInfoLists.size();
        }

        @Override
        public Object getItem(int position) {
            return accInfoLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.account_detail_list_item, null);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.accountDetailListItem_NameTv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameTv.setText(accInfoLists.get(position).getAccName());
            return convertView;
        }


        class ViewHolder {
            private TextView nameTv;

        }
    }

    /**
     * Shared click handler; it matches only the title back button, which closes the screen.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_back_btn:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
