/*
 * Lets the user check one account in each of two server-fetched lists and hands the choices back
 * to the caller as the activity result. processLogic reads the order date, order sequence and
 * preselected account ids from the launching intent, then starts two account-list requests: type
 * "1" fills the upper list and type "2" the lower one. Each response fills its ListView through a
 * MyListAdapter whose click handling keeps a single row checked. For the type "1" list, a
 * policy-adjust request per account writes a claim amount into the matching row. Leaving through
 * the title-bar back button or the system back key runs MyResult, which reads the checkbox states
 * straight from the rows and finishes.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetUserAccountList;
import com.c1.yqb.bean.GetUserAccountList_AccInfoList;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.PolicyAdjust;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ListviewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择支付方式
 *
 */
public class PaymentModeSelectActivity extends BaseActivity {
    /**
     * Shared prefix for the claim-amount label; the upper list's item click also compares the row
     * text with this prefix plus "0" to refuse rows showing a zero amount.
     */
    private static final String AdjustTEXT = "理赔金额￥：";
    /**
     * Bundle keys under which MyResult returns the checked account from the upper (type "1") and
     * lower (type "2") list; a key is absent when nothing in that list is checked.
     */
    public static final String KEY_GetUserAccountList_AccInfoList1 = "GetUserAccountList_AccInfoList1";
    public static final String KEY_GetUserAccountList_AccInfoList2 = "GetUserAccountList_AccInfoList2";
    /**
     * Hold the latest server lists; row positions in each ListView are used directly as indexes
     * into these, so the adapters must keep the server order.
     */
    private List<GetUserAccountList_AccInfoList> accInfoLists1;
    private List<GetUserAccountList_AccInfoList> accInfoLists2;
    private ListView shangbaoListView;
    private ListView zifeiListView;
    private TextView addShangbaoTv;
    private TextView addZifeiTv;
    private ImageView backBtn;
    /**
     * Account ids passed in by the caller; a list auto-checks its matching row only when the id is
     * non-null and the matching select flag is true.
     */
    private String accId1;
    private String accId2;
    /**
     * Order identifiers from the intent, sent with every policy-adjust request.
     */
    private String ordDate;
    private String ordSeq;
    private boolean acc1select = false; //第一张卡是否选中
    private boolean acc2select = false; //第二张卡是否选中

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void processLogic() {
        // The extra keys are case-sensitive and mixed in style (OrdDate, accId1, ACC1SELECT), so
        // callers must use exactly these; missing strings stay null and missing flags default to
        // false.
        Intent intent = getIntent();
        ordDate = intent.getStringExtra("OrdDate");
        ordSeq = intent.getStringExtra("OrdSeq");
        accId1 = intent.getStringExtra("accId1");
        accId2 = intent.getStringExtra("accId2");
        acc1select = intent.getBooleanExtra("ACC1SELECT", false);
        acc2select = intent.getBooleanExtra("ACC2SELECT", false);
        // Both requests start together and their callbacks may arrive in either order; each
        // callback only writes its own list field, ListView and adapter.
        GetUserAccountList1();
        GetUserAccountList2();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_payment_mode_select);
    }

    @Override
    protected void findViewById() {
        backBtn = (ImageView) findViewById(R.id.title_back_btn);
        TextView title = (TextView) findViewById(R.id.title_textview);
        title.setText("选择支付方式");
        shangbaoListView = (ListView) findViewById(R.id.paymentModeSelect_shangbao_listview);
        zifeiListView = (ListView) findViewById(R.id.paymentModeSelect_zifei_listview);
        addShangbaoTv = (TextView) findViewById(R.id.paymentModeSelect_addShangbao);
        addZifeiTv = (TextView) findViewById(R.id.paymentModeSelect_addZifei);
    }

    @Override
    protected void setListener() {
        // Routes through MyResult so the title-bar back button returns the selection the same way
        // the system back key does.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyResult();
            }
        });

        //添加快捷支付银行卡
        addShangbaoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with startActivity, so nothing from Bind1Activity flows back into this
                // screen's result.
                Intent intent = new Intent(context, Bind1Activity.class);
                startActivity(intent);
            }
        });
        //添加自费支付银行卡
        addZifeiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        MyResult();
    }

    //返回用户，提供选中的卡，实体类
    private void MyResult() {
        // Walks every row of each list, reads its checkbox and puts the matching account under
        // that list's key; putParcelable overwrites, so if several rows were checked the last one
        // wins, and with none checked the key is left out.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //上报
        int count = shangbaoListView.getCount();
        // Child index i is used directly as the index into accInfoLists1, so rows and list entries
        // must line up one to one.
        for (int i = 0; i < count; i++) {
            View view = shangbaoListView.getChildAt(i);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.paymentModeSelectListItem_checkbox);
            if (checkBox.isChecked()) {
                bundle.putParcelable(KEY_GetUserAccountList_AccInfoList1, accInfoLists1.get(i));
            }
        }
        //自费
        count = zifeiListView.getCount();
        for (int i = 0; i < count; i++) {
            View view = zifeiListView.getChildAt(i);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.paymentModeSelectListItem_checkbox);
            if (checkBox.isChecked()) {
                bundle.putParcelable(KEY_GetUserAccountList_AccInfoList2, accInfoLists2.get(i));
            }
        }
        intent.putExtras(bundle);
        // RESULT_OK is sent on every exit, including when nothing was selected; the caller tells
        // the cases apart by which keys the bundle contains.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取银行卡列表
     */
    private void GetUserAccountList1() {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.get_user_account_list_accBisType), "1"); //1.快捷  2.自费
        getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // isSuccess is not read; the outcome depends only on whether the response parses
                // and on its result code.
                GetUserAccountList getUserAccountList = JsonTools.jsonObj(response, GetUserAccountList.class);
                if (null == getUserAccountList) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    // An invalid-token answer (code "0035" or that description) shows the single
                    // sign-on dialog; because its code is not "0000", the else branch below then
                    // also shows the description as a toast.
                    if ("0035".equals(getUserAccountList.getResultCode()) || "token无效".equals(getUserAccountList.getResultDesc())) {
                        DialogUtil.showSingleSignOnDialog(mActivity);
                    }
                    if ("0000".equals(getUserAccountList.getResultCode())) {
                        // A null or empty list sets nothing on the ListView, so no adapter or
                        // click listener is attached in that case.
                        accInfoLists1 = getUserAccountList.getAccInfoList();
                        if (accInfoLists1 != null && accInfoLists1.size() > 0) {
                            for (int j = 0; j < accInfoLists1.size(); j++) {
                                // One policy-adjust request per account, tied to its position j,
                                // is started before the adapter is attached; replies that arrive
                                // before the row exists are re-posted by PolicyAdjust.
                                PolicyAdjust(accInfoLists1.get(j), j);
                            }
                            MyListAdapter listAdapter = new MyListAdapter(mActivity, accInfoLists1);
                            shangbaoListView.setAdapter(listAdapter);
                            ListviewUtil.setListViewHeightBasedOnChildren2(shangbaoListView);
                            shangbaoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    // performClick toggles the checkbox first and then fires the
                                    // adapter's click listener, which records the new state and
                                    // unchecks every other row.
                                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.paymentModeSelectListItem_checkbox);
                                    TextView textView = (TextView) view.findViewById(R.id.paymentModeSelectListItem_moneyTv);
                                    if (!(AdjustTEXT + "0").equals(textView.getText())) //理赔金额为0不让点
                                        checkBox.performClick();
                                }
                            });
                            if (accId1 != null && acc1select) { //自动选中传入的卡
                                ListAdapter listAdapter1 = shangbaoListView.getAdapter();
                                if (listAdapter1 != null) {
                                    for (int j = 0; j < accInfoLists1.size(); j++) {
                                        if (accId1.equals(accInfoLists1.get(j).getAccId())) {
                                            // getView with a null convertView builds a fresh,
                                            // detached row whose checkbox carries the same
                                            // listener; clicking it toggles from unchecked to
                                            // checked and stores position j as the only selected
                                            // row, then notifyDataSetChanged redraws the real rows
                                            // from that state.
                                            View view = listAdapter1.getView(j, null, shangbaoListView);
                                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.paymentModeSelectListItem_checkbox);
                                            checkBox.performClick();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mActivity, getUserAccountList.getResultDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 获取银行卡列表
     */
    private void GetUserAccountList2() {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.get_user_account_list_accBisType), "2"); //1.快捷  2.自费
        getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetUserAccountList getUserAccountList = JsonTools.jsonObj(response, GetUserAccountList.class);
                if (null == getUserAccountList) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    if ("0035".equals(getUserAccountList.getResultCode()) || "token无效".equals(getUserAccountList.getResultDesc())) {
                        DialogUtil.showSingleSignOnDialog(mActivity);
                    }
                    if ("0000".equals(getUserAccountList.getResultCode())) {
                        accInfoLists2 = getUserAccountList.getAccInfoList();
                        if (accInfoLists2 != null && accInfoLists2.size() > 0) {
                            MyListAdapter listAdapter = new MyListAdapter(mActivity, accInfoLists2);
                            zifeiListView.setAdapter(listAdapter);
                            ListviewUtil.setListViewHeightBasedOnChildren2(zifeiListView);
                            // Unlike the upper list, every row click is forwarded, since no claim
                            // amount is loaded for type "2" accounts.
                            zifeiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.paymentModeSelectListItem_checkbox);
                                    checkBox.performClick();
                                }
                            });
                            // Same auto-selection through a detached row as the upper list,
                            // matched on accId2 and gated by acc2select.
                            if (accId2 != null && acc2select) { //自动选中传入的卡
                                ListAdapter listAdapter1 = zifeiListView.getAdapter();
                                if (listAdapter1 != null) {
                                    for (int j = 0; j < accInfoLists2.size(); j++) {
                                        if (accId2.equals(accInfoLists2.get(j).getAccId())) {
                                            View view = listAdapter1.getView(j, null, zifeiListView);
                                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.paymentModeSelectListItem_checkbox);
                                            checkBox.performClick();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mActivity, getUserAccountList.getResultDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 调用理赔接口，获得可理赔的额度
     */
    private void PolicyAdjust(GetUserAccountList_AccInfoList accInfoList, final int i) {
        // Requests the adjustable amount for one account of the current order; i is the row
        // position in the upper list that the reply is written into.
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.policy_adjust_accId), accInfoList.getAccId());
        params.put(getString(R.string.policy_adjust_ordDate), ordDate);
        params.put(getString(R.string.policy_adjust_ordSeq), ordSeq);
        getDataFromServer(getString(R.string.policy_adjust), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                PolicyAdjust policyAdjust = JsonTools.jsonObj(response, PolicyAdjust.class);
                if (null == policyAdjust) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    // A missing amount is treated as "0", so it displays as zero and also hides
                    // the checkbox below.
                    if (policyAdjust.getAdjustAmt() == null) {
                        policyAdjust.setAdjustAmt("0");
                    }
                    if ("0000".equals(policyAdjust.getResultCode())) {
                        View view = shangbaoListView.getChildAt(i);
                        if (view == null) { //该行尚未布局，布局后再显示
                            // The same response is replayed through processData on a later
                            // main-thread pass; if the row is still missing, it posts again,
                            // repeating until the row is laid out.
                            final String json = response;
                            shangbaoListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    processData(json, true);
                                }
                            });
                            return;
                        }
                        TextView textView = (TextView) view.findViewById(R.id.paymentModeSelectListItem_moneyTv);
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.paymentModeSelectListItem_checkbox);
                        // Exceptions from AmountUtils.changeF2Y are caught and printed, leaving
                        // the label unchanged while the checkbox rule below still applies.
                        try {
                            textView.setText(AdjustTEXT + AmountUtils.changeF2Y(policyAdjust.getAdjustAmt()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the exact string "0" hides and disables the checkbox; the
                        // item-click guard in the upper list separately checks the displayed
                        // label.
                        if ("0".equals(policyAdjust.getAdjustAmt())) {
                            checkBox.setVisibility(View.GONE);
                            checkBox.setEnabled(false);
                        }
                    } else {
                        Toast.makeText(mActivity, policyAdjust.getResultDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //银行卡适配器
    private class MyListAdapter extends BaseAdapter {
        /**
         * Rows show the account name and a checkbox; states maps a position, stored as a string,
         * to its checked flag and is what each rebind reads, so checkboxes stay correct when row
         * views are recycled.
         */
        private Context context;
        private List<GetUserAccountList_AccInfoList> accInfoLists;
        /**
         * Keys exist only for positions that have been bound at least once.
         */
        HashMap<String, Boolean> states = new HashMap<>();

        public MyListAdapter(Context context, List<GetUserAccountList_AccInfoList> accInfoLists) {
            this.context = context;
            this.accInfoLists = accInfoLists;
        }

        @Override
        public int getCount() {
            return accInfoLists.size();
        }

        @Override
        public Object getItem(int i) {
            return accInfoLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The holder caches only the name view at inflate time; the checkbox is looked up
            // again on every bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.payment_mode_select_list_item, null);
                holder.nameTv = (TextView) convertView.findViewById(R.id.paymentModeSelectListItem_NameTv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameTv.setText(accInfoLists.get(position).getAccName());
            // A new listener capturing this position replaces the old one on each bind, so a
            // recycled row reports its current position.
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.paymentModeSelectListItem_checkbox);
            holder.checkBox = checkBox;
            // Example: with rows 0 to 2 bound, tapping row 1's box checks it, clears all keys to
            // false and sets "1" to true; tapping row 1 again unchecks it and stores false,
            // leaving no row selected.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (String key : states.keySet()) { //将所有的状态都改为未选中
                        states.put(key, false);
                    }
                    states.put(String.valueOf(position), checkBox.isChecked());  //将被点击的CheckBox状态置为其当前选中状态
                    MyListAdapter.this.notifyDataSetChanged(); //更新适配器
                }
            });
            boolean res;
            // A never-seen or false position binds as unchecked and is registered as false, so the
            // clearing loop in the click listener covers it from then on.
            if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
                res = false;
                states.put(String.valueOf(position), false);
            } else
                res = true;
            holder.checkBox.setChecked(res);
            return convertView;
        }

        class ViewHolder {
            private TextView nameTv;
            private CheckBox checkBox;
        }
    }


}
