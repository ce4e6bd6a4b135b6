/*
 * Lets the user switch small-amount password-free payment on or off, pick a per-payment limit on a
 * snapping slider, and tick which accounts in two account lists use it. On each resume it queries
 * the current setting and both account lists (business types "1" and "2"), keeps cloned snapshots
 * as baselines and binds the live lists to two ListViews through one adapter class. The master
 * switch, the slider and the row checkboxes all edit the same live list objects in place. On back,
 * the screen closes if nothing differs from the baselines; otherwise it bundles the new flag,
 * amount and both account lists and hands them to the payment-password screen.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetSmallFreeAccount;
import com.c1.yqb.bean.GetUserAccountList;
import com.c1.yqb.bean.GetUserAccountList_AccInfoList;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.SetUserAccountOrder;
import com.c1.yqb.bean.SetUserAccountOrder_AccInfoList;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ListviewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小额设置
 */

public class SmallPaymentActivity extends BaseActivity {
    private ImageView backBtn;
    private CheckBox checkBox;
    private SeekBar mSeekBar;
    /**
     * Offset between slider progress and the displayed amount: progress 0 shows 50 and progress
     * 950 shows 1000, while stored account amounts are the displayed value times 100.
     */
    private static final int MINUSPROGRESS = 50;//减少的进度
    private TextView moneyTv;
    /**
     * Slider progress derived from the server amount in GetUserSfpInfo; see the formula there.
     */
    private int progress;
    private LinearLayout isShowLL;
    private ListView shangbaoLV,zifeiLv;
    private MyListAdapter zifeiAdapter;
    private String smallFreePayAmt;
    private String smallFreePayFalg;
    /**
     * Switch state and slider progress as first loaded from the server, compared in MyResult to
     * decide whether anything changed.
     */
    private boolean initialState;
    private int initialProgress;
    /**
     * Snapshot lists are filled only when a list loads with at least one account, so later
     * in-place edits to the live lists can be detected against them.
     */
    private List<GetUserAccountList_AccInfoList> initaccInfoLists1;//上报处理的银行信息集合
    /**
     * Live list returned by the server; the adapter shows and edits these same objects, so row
     * ticks, the master switch and the slider all write here.
     */
    private List<GetUserAccountList_AccInfoList> accInfoLists1;//上报处理的银行信息集合
    private List<GetUserAccountList_AccInfoList> initaccInfoLists2;//自费消化
    private List<GetUserAccountList_AccInfoList> accInfoLists2;//自费消化
    private GetSmallFreeAccount getSmallFreeAccount;//查询小额免密信息
    private MyListAdapter shangbaoListAdapter;

    /**
     * Scratch value for the server's switch flag; a flag other than "1" or "0" leaves whatever it
     * held before, which is false on first load.
     */
    private boolean state = false;

    /**
     * The first key is the same string SkipPayPwd uses as a literal for the amount; the two order
     * keys name the parcelables bundled there.
     */
    public static final String KEY_smallFreePayAmt = "smallFreePayAmt";
    public static final String KEY_setUserAccountOrder1 = "setUserAccountOrder1";
    public static final String KEY_setUserAccountOrder2 = "setUserAccountOrder2";

    /**
     * 点击监听
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the title back button is handled, and it goes through the same change check as
            // the system back key.
            switch (v.getId()) {
                case R.id.title_back_btn:
                    MyResult();
                    break;
            }
        }
    }

    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 吸附到最近的档位
            int seekProgress = mSeekBar.getProgress();
            // Snaps to the nearest of six stops 0, 150, 350, 550, 750 and 950, each owning the
            // range up to halfway to its neighbours: a release at 300 lands on 350 and shows 400,
            // a release at 40 lands on 0 and shows 50. Work happens only on release, so dragging
            // alone changes no text or amounts, and programmatic setProgress calls never reach
            // here.
            if (seekProgress < 50) {
                mSeekBar.setProgress(0);
            } else if (seekProgress >= 50 && seekProgress < 250) {
                mSeekBar.setProgress(150);
            } else if (seekProgress >= 250 && seekProgress < 450) {
                mSeekBar.setProgress(350);
            } else if (seekProgress >= 450 && seekProgress < 650) {
                mSeekBar.setProgress(550);
            } else if (seekProgress >= 650 && seekProgress < 850) {
                mSeekBar.setProgress(750);
            } else if (seekProgress >= 850) {
                mSeekBar.setProgress(950);
            }
            moneyTv.setText("" + (mSeekBar.getProgress() + MINUSPROGRESS));

            //修改TimelySfpAmt的值
            if(accInfoLists1!=null){
                for(int i=0; i<accInfoLists1.size(); i++){
                    // Every account in both lists gets the new limit as text, e.g. stop 350 gives
                    // (350+50)*100 = "40000"; this overwrites each account's amount whether or not
                    // the account is ticked.
                    accInfoLists1.get(i).setTimelySfpAmt("" + (mSeekBar.getProgress() + MINUSPROGRESS) * 100);
                }
            }
            if(accInfoLists2!=null){
                for(int i=0; i<accInfoLists2.size(); i++){
                    accInfoLists2.get(i).setTimelySfpAmt("" + (mSeekBar.getProgress() + MINUSPROGRESS) * 100);

                }
            }


        }

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_small_payment);

    }

    @Override
    protected void findViewById() {
        backBtn = (ImageView) findViewById(R.id.title_back_btn);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setText("小额免密设置");

        checkBox = (CheckBox) findViewById(R.id.small_payment_checkbox);
        mSeekBar = (SeekBar) findViewById(R.id.small_payment_seekbar);
        moneyTv = (TextView) findViewById(R.id.smallPayment_money);
        isShowLL = (LinearLayout) findViewById(R.id.small_payment_isshow_ll);

        shangbaoLV = (ListView) findViewById(R.id.small_payment_shangbao_listview);
        zifeiLv = (ListView) findViewById(R.id.small_payment_zifei_listview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen refetches all three queries and
        // resets both the UI and the baselines that MyResult compares against.
        GetUserSfpInfo();
        GetUserAccountList1();
        GetUserAccountList2();
    }

    @Override
    protected void processLogic() {


    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new MyListener());
        mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());

        //小额免密开关
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click listener, unlike a checked-change listener, fires only on user taps, so
                // the setChecked call made when server data arrives does not rewrite any account
                // flags.
                boolean isChecked = ((CheckBox) v).isChecked();
                // Turning on ticks every account in both lists and reveals the settings block; the
                // adapters are notified so visible rows redraw their checkboxes from the updated
                // flags.
                if (isChecked) {

                    if (accInfoLists1 != null) {
                        for (int i = 0; i < accInfoLists1.size(); i++) {
                            accInfoLists1.get(i).setSfpFlag("1");
                        }
                    }
                    if (accInfoLists2 != null) {
                        for (int i = 0; i < accInfoLists2.size(); i++) {
                            accInfoLists2.get(i).setSfpFlag("1");
                        }
                    }
                    // An adapter exists only after its list loaded with at least one account,
                    // hence the null checks.
                    if(shangbaoListAdapter != null){
                        shangbaoListAdapter.notifyDataSetChanged();
                    }
                    if(zifeiAdapter != null){
                        zifeiAdapter.notifyDataSetChanged();
                    }

                    isShowLL.setVisibility(View.VISIBLE);
                } else {

                    if (accInfoLists1 != null) {
                        for (int i = 0; i < accInfoLists1.size(); i++) {
                            accInfoLists1.get(i).setSfpFlag("0");
                        }
                    }
                    if (accInfoLists2 != null) {
                        for (int i = 0; i < accInfoLists2.size(); i++) {
                            accInfoLists2.get(i).setSfpFlag("0");
                        }
                    }
                    if(shangbaoListAdapter != null){
                        shangbaoListAdapter.notifyDataSetChanged();
                    }
                    if(zifeiAdapter != null){
                        zifeiAdapter.notifyDataSetChanged();
                    }

                    // Turning off hides the settings block, moves the slider to stop 0 and resets
                    // every account's amount to 50*100 = "5000", the same value used when the
                    // server sends an empty amount.
                    isShowLL.setVisibility(View.GONE);
                    mSeekBar.setProgress(0);
                    moneyTv.setText("" + MINUSPROGRESS);
                    if (accInfoLists1 != null) {
                        for (int i = 0; i < accInfoLists1.size(); i++) {
                            accInfoLists1.get(i).setTimelySfpAmt("" + (mSeekBar.getProgress() + MINUSPROGRESS)*100);
                        }
                    }
                    if (accInfoLists2 != null) {
                        for (int i = 0; i < accInfoLists2.size(); i++) {
                            accInfoLists2.get(i).setTimelySfpAmt("" + (mSeekBar.getProgress() + MINUSPROGRESS)*100);

                        }
                    }

                }
            }
        });

    }

    /**
     * 查询小额免密信息
     */
    private void GetUserSfpInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());

        getDataFromServer(getString(R.string.get_user_sfp_info), map,
                new DataCallback<String>() {
                    public void processData(String response, boolean isSuccess) {
                        // A response that fails to parse shows a parse-failure dialog and leaves
                        // every field as it was.
                        getSmallFreeAccount = JsonTools.jsonObj(response, GetSmallFreeAccount.class);
                        if (getSmallFreeAccount == null) {
                            CommonUtil.showParserFailDialog(mActivity);
                        } else {
                            // An invalid-token result shows the single sign-on dialog but does not
                            // return; the "0000" branch is still checked separately.
                            if ("0035".equals(getSmallFreeAccount.getResultCode()) || "token无效".equals(getSmallFreeAccount.getResultDesc())) {
                                DialogUtil.showSingleSignOnDialog(SmallPaymentActivity.this);
                            }
                            if ("0000".equals(getSmallFreeAccount.getResultCode())) {
                                smallFreePayFalg = getSmallFreeAccount.getSfpFlag();
                                smallFreePayAmt = getSmallFreeAccount.getTimelySfpAmt();

                                //获取小额免密的标识
                                if ("1".equals(smallFreePayFalg)) {
                                    state = true;//小额免密开
                                } else if ("0".equals(smallFreePayFalg)) {//小额免密关
                                    state = false;
                                }
                                // An empty amount defaults to "5000", which maps to progress 0; a
                                // null or non-numeric amount makes parseInt throw.
                                if ("".equals(smallFreePayAmt)) {
                                    smallFreePayAmt = "5000";
                                }
                                // Inverse of (progress+50)*100: "40000" gives 400-50 = 350 and
                                // "5000" gives 0. A value between stops is kept as is, e.g.
                                // "30000" sets progress 250 until the user releases the slider.
                                progress = Integer.parseInt(smallFreePayAmt) / 100 - 50;

                                //初始化操作
                                initialState = state;
                                checkBox.setChecked(state);

                                initialProgress = progress;
                                mSeekBar.setProgress(progress);
                                moneyTv.setText("" + (mSeekBar.getProgress() + MINUSPROGRESS));

                                // Visibility follows the switch just set, so a closed setting
                                // hides the slider and both lists.
                                if (checkBox.isChecked()) {
                                    isShowLL.setVisibility(View.VISIBLE);
                                } else {
                                    isShowLL.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    private void GetUserAccountList1() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        // Business type "1" fills the first list and view; GetUserAccountList2 is the same flow
        // with type "2" and its own fields, adapter and ListView.
        map.put(getString(R.string.get_user_account_list_accBisType), "1");

        getDataFromServer(getString(R.string.get_user_account_list), map,
                new DataCallback<String>() {
                    public void processData(String response, boolean isSuccess) {
                        GetUserAccountList getUserAccountList = JsonTools.jsonObj(response, GetUserAccountList.class);
                        if (getUserAccountList == null) {
                            CommonUtil.showParserFailDialog(mActivity);
                        } else {
                            if ("0035".equals(getUserAccountList.getResultCode()) || "token无效".equals(getUserAccountList.getResultDesc())) {
                                DialogUtil.showSingleSignOnDialog(SmallPaymentActivity.this);
                            }
                            if ("0000".equals(getUserAccountList.getResultCode())) {

                                // The live field is replaced even when the reply holds a null or
                                // empty list; only a non-empty list takes a new snapshot and
                                // rebinds an adapter, so in that case any earlier adapter and
                                // snapshot stay in place.
                                accInfoLists1 = getUserAccountList.getAccInfoList();
                                if (accInfoLists1 != null && !accInfoLists1.isEmpty()) {
                                    initaccInfoLists1 = new ArrayList<GetUserAccountList_AccInfoList>(accInfoLists1.size());
                                    for (GetUserAccountList_AccInfoList accInfoList : accInfoLists1) {
                                        // Snapshot entries come from clone() rather than the live
                                        // references, so the baseline stays fixed only as far as
                                        // clone yields objects independent of those the adapter
                                        // edits.
                                        initaccInfoLists1.add(accInfoList.clone());
                                    }


                                    shangbaoListAdapter = new MyListAdapter(mActivity, accInfoLists1);
                                    shangbaoLV.setAdapter(shangbaoListAdapter);
                                    // Recomputed after each new adapter so the view's height
                                    // follows the new row count.
                                    ListviewUtil.setListViewHeightBasedOnChildren(shangbaoLV);
                                }
                            }
                        }
                    }
                });
    }

    private void GetUserAccountList2() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        map.put(getString(R.string.get_user_account_list_accBisType), "2");

        getDataFromServer(getString(R.string.get_user_account_list), map,
                new DataCallback<String>() {
                    public void processData(String response, boolean isSuccess) {
                        GetUserAccountList getUserAccountList = JsonTools.jsonObj(response, GetUserAccountList.class);
                        if (getUserAccountList == null) {
                            CommonUtil.showParserFailDialog(mActivity);
                        } else {
                            if ("0035".equals(getUserAccountList.getResultCode()) || "token无效".equals(getUserAccountList.getResultDesc())) {
                                DialogUtil.showSingleSignOnDialog(SmallPaymentActivity.this);
                            }
                            if ("0000".equals(getUserAccountList.getResultCode())) {

                                accInfoLists2 = getUserAccountList.getAccInfoList();
                                if (accInfoLists2 != null && !accInfoLists2.isEmpty()) {
                                    initaccInfoLists2 = new ArrayList<GetUserAccountList_AccInfoList>(accInfoLists2.size());
                                    for (GetUserAccountList_AccInfoList accInfoList : accInfoLists2) {
                                        initaccInfoLists2.add(accInfoList.clone());
                                    }

                                    zifeiAdapter = new MyListAdapter(mActivity, accInfoLists2);
                                    zifeiLv.setAdapter(zifeiAdapter);
                                    ListviewUtil.setListViewHeightBasedOnChildren(zifeiLv);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The back key does not close directly; MyResult chooses between closing and opening the
        // password screen.
        MyResult();
    }

    private void MyResult() {
        Boolean shangbaoUnchanged = true;
        Boolean zifeiUnchanged = true;
        // A snapshot exists only for a list that loaded non-empty; otherwise that list counts as
        // unchanged.
        if (initaccInfoLists1 != null) {
            // List.equals compares element by element with the element class's equals, so edits
            // are detected only as far as that method compares the flag and amount fields.
            shangbaoUnchanged = initaccInfoLists1.equals(accInfoLists1);

        }
        if (initaccInfoLists2 != null) {
            zifeiUnchanged = initaccInfoLists2.equals(accInfoLists2);
        }

        // Non-short-circuit & evaluates all four checks, with the same result as &&. The screen
        // just closes only when switch, slider and both lists match their baselines; switching off
        // and back on, for instance, leaves the switch equal but moves the slider to 0 and amounts
        // to "5000", so it counts as a change unless those were the loaded values.
        if ((initialState == checkBox.isChecked()) & (initialProgress == mSeekBar.getProgress()) & shangbaoUnchanged & zifeiUnchanged) {
            finish();
        } else {
            SkipPayPwd();
        }
    }

    /**
     * 跳转至输入密码界面
     */
    private void SkipPayPwd() {
        checkBox.setChecked(checkBox.isChecked());
        mSeekBar.setProgress(mSeekBar.getProgress());

        Intent intent = new Intent(this, PaymentPwdActivity.class);

        Bundle mBundle = new Bundle();
        // The flag is sent as the string "1" or "0"; the amount is an int (progress+50)*100, e.g.
        // progress 550 sends 60000, under the literal key "smallFreePayAmt".
        mBundle.putString("smallFreePayFlag", (checkBox.isChecked()) ? 1 + "" : 0 + "");

        mBundle.putInt("smallFreePayAmt", ((mSeekBar.getProgress() + 50) * 100));
        //上报
        SetUserAccountOrder setUserAccountOrder1 = new SetUserAccountOrder();
        List<SetUserAccountOrder_AccInfoList> setUserAccountOrder_accInfoList1 = new ArrayList<SetUserAccountOrder_AccInfoList>();
        if (accInfoLists1 != null) {
            for (int i = 0; i < accInfoLists1.size(); i++) {
                // Each order's business type is copied from the first account; with a null or
                // empty list the type stays unset and the order carries an empty account list.
                setUserAccountOrder1.setAccBisType(accInfoLists1.get(0).getAccBisType());
                SetUserAccountOrder_AccInfoList accInfoList = new SetUserAccountOrder_AccInfoList();
                // Only id, flag, daily amount, per-payment amount and pay order are carried over;
                // logo and name are not.
                accInfoList.setAccId(accInfoLists1.get(i).getAccId());
                accInfoList.setSfpFlag(accInfoLists1.get(i).getSfpFlag());
                accInfoList.setDailySfpAmt(accInfoLists1.get(i).getDailySfpAmt());
                accInfoList.setTimelySfpAmt(accInfoLists1.get(i).getTimelySfpAmt());
                accInfoList.setAccPayOrder(accInfoLists1.get(i).getAccPayOrder());
                setUserAccountOrder_accInfoList1.add(accInfoList);
            }
        }
        setUserAccountOrder1.setAccInfoList(setUserAccountOrder_accInfoList1);


        SetUserAccountOrder setUserAccountOrder2 = new SetUserAccountOrder();
        List<SetUserAccountOrder_AccInfoList> setUserAccountOrder_accInfoList2 = new ArrayList<SetUserAccountOrder_AccInfoList>();
        if (accInfoLists2 != null) {
            for (int i = 0; i < accInfoLists2.size(); i++) {
                setUserAccountOrder2.setAccBisType(accInfoLists2.get(0).getAccBisType());
                SetUserAccountOrder_AccInfoList accInfoList2 = new SetUserAccountOrder_AccInfoList();
                accInfoList2.setAccId(accInfoLists2.get(i).getAccId());
                accInfoList2.setSfpFlag(accInfoLists2.get(i).getSfpFlag());
                accInfoList2.setDailySfpAmt(accInfoLists2.get(i).getDailySfpAmt());
                accInfoList2.setTimelySfpAmt(accInfoLists2.get(i).getTimelySfpAmt());
                accInfoList2.setAccPayOrder(accInfoLists2.get(i).getAccPayOrder());
                setUserAccountOrder_accInfoList2.add(accInfoList2);
            }
        }
        setUserAccountOrder2.setAccInfoList(setUserAccountOrder_accInfoList2);


        // Both orders travel as parcelables under the class's key constants for the password
        // screen to read.
        mBundle.putParcelable(KEY_setUserAccountOrder1, setUserAccountOrder1);
        mBundle.putParcelable(KEY_setUserAccountOrder2, setUserAccountOrder2);
        intent.putExtras(mBundle);
        startActivity(intent);
        // This screen finishes right after starting the password screen, so going back from there
        // does not return here.
        finish();
    }

    /**
     * listview的适配器
     */
    private class MyListAdapter extends BaseAdapter {

        /**
         * Holds the activity's live list by reference, so ticks here change the same objects
         * MyResult compares and SkipPayPwd sends.
         */
        private List<GetUserAccountList_AccInfoList> accInfoLists;
        private Context context;

        public MyListAdapter(Context context, List<GetUserAccountList_AccInfoList> infoLists) {
            this.context = context;
            this.accInfoLists = infoLists;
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row inflates the item layout and stores its views in a
            // holder tag, while a reused row reads them back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.small_pay_account_list_item, null);

                holder.logoImg = (ImageView) convertView.findViewById(R.id.smallPayAccountListItem_logoImg);
                holder.nameTv = (TextView) convertView.findViewById(R.id.smallPayAccountListItem_NameTv);
                holder.box = (CheckBox) convertView.findViewById(R.id.smallPayAccountListItem_box);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Logo and name are set again on every bind because a recycled row may have shown
            // another account.
            GlideTool.loadImg_FixedHeight(mActivity, accInfoLists.get(position).getIssrLogoTiny(), holder.logoImg);
            holder.nameTv.setText(accInfoLists.get(position).getAccName());

            holder.box.setOnCheckedChangeListener(null);//复用行上旧位置的监听不能被触发
            // The checkbox is drawn from the account's flag, where "1" means ticked and any other
            // value, including null, means unticked.
            if ("1".equals(accInfoLists.get(position).getSfpFlag())) {
                holder.box.setChecked(true);
            } else {
                holder.box.setChecked(false);
            }

            // The new listener captures this row's position and writes "1" or "0" straight into
            // that account; the master switch is not changed when rows are ticked one by one.
            holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        accInfoLists.get(position).setSfpFlag("1");
                    } else {
                        accInfoLists.get(position).setSfpFlag("0");
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the three row views so a recycled row skips the findViewById lookups.
         */
        private class ViewHolder {
            private CheckBox box;
            private ImageView logoImg;
            private TextView nameTv;
        }
    }
}
