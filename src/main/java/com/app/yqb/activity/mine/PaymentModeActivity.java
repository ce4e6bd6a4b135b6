/*
 * Lets the user view and reorder two lists of payment accounts, fetched from the server with
 * account business type "1" and type "2", and saves the new order back to the server. Each resume
 * starts both fetches. Each successful reply replaces its list field, keeps a cloned snapshot of
 * it, and binds a new drag-sortable adapter that shares the same list object. The set button
 * toggles edit mode: entering it numbers each entry's pay order by position and shows drag
 * handles, and drops move entries inside the shared lists. Leaving edit mode renumbers, compares
 * against the snapshots and, when anything differs, sends both lists to the server.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.BaseInfo;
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
import com.app.yqb.util.Logger;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类名称：PaymentModeActivity
 * 类描述：支付方式
 */

public class PaymentModeActivity extends BaseActivity {

    private ImageView backBtn;
    private Button paymentModeSetBtn;
    /**
     * Two draggable lists: sb shows the type "1" accounts and zf shows the type "2" accounts.
     */
    private DragSortListView sbDragSortListView,zfDragSortListView;
    /**
     * Live lists from the last successful fetch, null until that reply arrives. Each is the same
     * object its adapter holds, so drags reorder these fields directly.
     */
    private List<GetUserAccountList_AccInfoList> accInfoLists1,accInfoLists2;
    /**
     * Entry-by-entry clones taken at fetch time. Drags and renumbering leave them alone, and only
     * the next fetch replaces them, so a save compares against the order last loaded from the
     * server, not the order last saved.
     */
    private List<GetUserAccountList_AccInfoList> initaccInfoLists1,initaccInfoLists2;
    private MyListAdapter shangbaoListAdapter,zifeiListAdapter;
    /**
     * Request bodies built on save; both are rebuilt whenever either list changed.
     */
    private SetUserAccountOrder setUserAccountOrder1,setUserAccountOrder2;
    /**
     * getView reads this flag to show or hide drag handles, so both adapters must be notified
     * after it flips.
     */
    private boolean isSet;//是否是设置状态

    @Override
    protected void onResume() {
        // Both lists are refetched on every resume. The replies replace the lists, snapshots and
        // adapters, so a reorder that was never saved gives way to the server's order.
        super.onResume();
        GetUserAccountList1();
        GetUserAccountList2();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_payment_mode);
        // Edit mode starts off each time the layout is loaded.
        isSet = false;
        isShowDialog = true;
    }

    @Override
    protected void findViewById() {
        backBtn = (ImageView)findViewById(R.id.title_back_btn);
        TextView titleTxt = (TextView)findViewById(R.id.title_textview);
        titleTxt.setText("付款方式");
        paymentModeSetBtn = (Button)findViewById(R.id.paymentMode_set_btn);
        sbDragSortListView = (DragSortListView)findViewById(R.id.paymentMode_shangbao_dslvList);
        zfDragSortListView = (DragSortListView)findViewById(R.id.paymentMode_zifei_dslvList);
    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        paymentModeSetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true branch enters edit mode; the else branch is the save.
                isSet = !isSet;
                if(isSet){
                    paymentModeSetBtn.setText("保存");
                    if(accInfoLists1!=null){
                        // Pay order is the 1-based position as a string, so three entries get "1",
                        // "2" and "3" before any drag.
                        for (int i=0;i<accInfoLists1.size();i++){
                            accInfoLists1.get(i).setAccPayOrder(""+(i+1));
                        }
                    }
                    if(accInfoLists2!=null){
                        for (int i=0;i<accInfoLists2.size();i++){
                            accInfoLists2.get(i).setAccPayOrder(""+(i+1));
                        }
                    }
                }else {
                    // Renumber from the order left by dragging: if B was dragged above A, B now
                    // gets "1" and A gets "2".
                    if(accInfoLists1!=null){
                        for (int i=0;i<accInfoLists1.size();i++){
                            accInfoLists1.get(i).setAccPayOrder(""+(i+1));
                        }
                    }
                    if(accInfoLists2!=null){
                        for (int i=0;i<accInfoLists2.size();i++){
                            accInfoLists2.get(i).setAccPayOrder(""+(i+1));
                        }
                    }
                    // A list with no snapshot counts as unchanged. Otherwise List.equals compares
                    // it with the clones entry by entry, using the entry class's own equals.
                    Boolean accInfoLists1Boo = true;
                    Boolean accInfoLists2Boo = true;
                    if (initaccInfoLists1!=null){
                        if (initaccInfoLists1.equals(accInfoLists1)){
                            accInfoLists1Boo = true;
                        }else {
                            accInfoLists1Boo = false;
                        }
                    }
                    if (initaccInfoLists2!=null){
                        if (initaccInfoLists2.equals(accInfoLists2)){
                            accInfoLists2Boo = true;
                        }else {
                            accInfoLists2Boo = false;
                        }
                    }
                    // Uses a non-short-circuit & on the unboxed flags. Requests go out when either
                    // list differs, and then both lists are sent, not just the changed one.
                    if(!(accInfoLists1Boo &accInfoLists2Boo)){
                        setUserAccountOrder1 = new SetUserAccountOrder();
                        List<SetUserAccountOrder_AccInfoList> userAccountOrder_AccInfoLists1 = new ArrayList<>();
                        if(accInfoLists1!=null){
                            for (int i=0;i<accInfoLists1.size();i++){
                                // The business type is copied from the first entry on each pass.
                                // It is only set when the list is non-empty, and the senders skip
                                // empty lists, so an unset type is never sent.
                                setUserAccountOrder1.setAccBisType(accInfoLists1.get(0).getAccBisType());
                                // Only the id, the three Sfp fields and the pay order are carried
                                // into the request item; name and logo stay behind.
                                SetUserAccountOrder_AccInfoList userAccountOrder_AccInfoList = new SetUserAccountOrder_AccInfoList();
                                userAccountOrder_AccInfoList.setAccId(accInfoLists1.get(i).getAccId());
                                userAccountOrder_AccInfoList.setSfpFlag(accInfoLists1.get(i).getSfpFlag());
                                userAccountOrder_AccInfoList.setDailySfpAmt(accInfoLists1.get(i).getDailySfpAmt());
                                userAccountOrder_AccInfoList.setTimelySfpAmt(accInfoLists1.get(i).getTimelySfpAmt());
                                userAccountOrder_AccInfoList.setAccPayOrder(accInfoLists1.get(i).getAccPayOrder());
                                userAccountOrder_AccInfoLists1.add(userAccountOrder_AccInfoList);
                            }
                        }
                        setUserAccountOrder1.setAccInfoList(userAccountOrder_AccInfoLists1);

                        setUserAccountOrder2 = new SetUserAccountOrder();
                        List<SetUserAccountOrder_AccInfoList> userAccountOrder_AccInfoLists2 = new ArrayList<>();
                        if(accInfoLists2!=null){
                            for (int i=0;i<accInfoLists2.size();i++){
                                setUserAccountOrder2.setAccBisType(accInfoLists2.get(0).getAccBisType());
                                SetUserAccountOrder_AccInfoList userAccountOrder_AccInfoList = new SetUserAccountOrder_AccInfoList();
                                userAccountOrder_AccInfoList.setAccId(accInfoLists2.get(i).getAccId());
                                userAccountOrder_AccInfoList.setSfpFlag(accInfoLists2.get(i).getSfpFlag());
                                userAccountOrder_AccInfoList.setDailySfpAmt(accInfoLists2.get(i).getDailySfpAmt());
                                userAccountOrder_AccInfoList.setTimelySfpAmt(accInfoLists2.get(i).getTimelySfpAmt());
                                userAccountOrder_AccInfoList.setAccPayOrder(accInfoLists2.get(i).getAccPayOrder());
                                userAccountOrder_AccInfoLists2.add(userAccountOrder_AccInfoList);
                            }
                        }
                        setUserAccountOrder2.setAccInfoList(userAccountOrder_AccInfoLists2);
                        // Two separate requests, and each callback reports its own failure, so one
                        // type can save while the other fails.
                        SetUserAccountOrder1();
                        SetUserAccountOrder2();
                    }
                    // The button text returns to set mode even when nothing was sent or a request
                    // later fails.
                    paymentModeSetBtn.setText("设置");
                }
                // A redraw is needed so getView applies the new isSet to the drag handles. An
                // adapter stays null until its fetch succeeds.
                if(shangbaoListAdapter!=null){
                    shangbaoListAdapter.notifyDataSetChanged();
                }
                if(zifeiListAdapter!=null){
                    zifeiListAdapter.notifyDataSetChanged();
                }
            }
        });
        sbDragSortListView.setDropListener(onsbDrop);
        zfDragSortListView.setDropListener(onzfDrop);
    }

    @Override
    protected void processLogic() {

    }

    private DragSortListView.DropListener onsbDrop = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // Equal positions mean nothing moved. Otherwise, removing first shifts later indices,
            // so inserting at to lands the entry at its target: [A,B,C] from 0 to 2 becomes [B,C]
            // and then [B,C,A].
            if (from != to) {
                GetUserAccountList_AccInfoList item = (GetUserAccountList_AccInfoList) shangbaoListAdapter.getItem(from);//得到被拖动的条目
                shangbaoListAdapter.remove(from);//在适配器中”原位置“删除
                shangbaoListAdapter.insert(item, to);//在适配器中”目标位置“插入
            }
        }
    };
    private DragSortListView.DropListener onzfDrop = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // Same move as onsbDrop, applied to the type "2" adapter and accInfoLists2.
            if (from != to) {
                GetUserAccountList_AccInfoList item = (GetUserAccountList_AccInfoList) zifeiListAdapter.getItem(from);//得到被拖动的条目
                zifeiListAdapter.remove(from);//在适配器中”原位置“删除
                zifeiListAdapter.insert(item, to);//在适配器中”目标位置“插入
            }
        }
    };

    /**
     * Adapter over a list it does not copy, so remove and insert change the activity's list field
     * as well. Item ids are positions, so they change after every move.
     */
    private class MyListAdapter extends BaseAdapter {
        private Context context;
        private List<GetUserAccountList_AccInfoList> accInfoLists;

        public MyListAdapter(Context context,List<GetUserAccountList_AccInfoList> accInfoLists) {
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
            return position;
        }
        /**
         * remove and insert each notify on their own, so one drop triggers two redraws.
         */
        public void remove(int position) {
            accInfoLists.remove(position);
            notifyDataSetChanged();
        }
        public void insert(GetUserAccountList_AccInfoList item, int position) {
            accInfoLists.add(position, item);
            notifyDataSetChanged();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through ViewHolder tags. Logo, name and handle visibility are all
            // set again on every call, so a reused row shows its new entry and the current mode.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.payment_mode_insurers_list_item, null);
                holder.logoImg = (ImageView) convertView.findViewById(R.id.paymentModeInsurersListItem_logoImg);
                holder.nameTv = (TextView) convertView.findViewById(R.id.paymentModeInsurersListItem_NameTv);
                holder.arrowImg = (ImageView) convertView.findViewById(R.id.paymentModeInsurersListItem_drag_handle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GlideTool.loadImg_FixedHeight(mActivity, accInfoLists.get(position).getIssrLogoTiny(), holder.logoImg);
            holder.nameTv.setText(accInfoLists.get(position).getAccName());
            if (isSet) {
                holder.arrowImg.setVisibility(View.VISIBLE);
            } else {
                holder.arrowImg.setVisibility(View.GONE);
            }
            return convertView;
        }
        private class ViewHolder {
            private ImageView logoImg;
            private TextView nameTv;
            private ImageView arrowImg;
        }
    }
    /**
     * 获取用户账户列表（accBisType = 1）
     */
    private void GetUserAccountList1(){
        // Type "1" selects the first list; the token comes from the logged-in user.
        Map<String,String> params = new HashMap();
        // 请求参数封装
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.get_user_account_list_accBisType),"1");
        getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetUserAccountList getUserAccountList = JsonTools.jsonObj(response, GetUserAccountList.class);
                // A reply that cannot be parsed shows a parse-failure dialog and leaves the
                // current list, snapshot and adapter as they are.
                if (getUserAccountList == null) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    // This check is separate from the success check, so it runs on every parsed
                    // reply. A "0035" code or the token-invalid description shows the single
                    // sign-on dialog.
                    if ("0035".equals(getUserAccountList.getResultCode())|| "token无效".equals(getUserAccountList.getResultDesc())) {//单点登录
                        DialogUtil.showSingleSignOnDialog(mActivity);
                    }
                    if ("0000".equals(getUserAccountList.getResultCode())) {
                        accInfoLists1 = getUserAccountList.getAccInfoList();
                        if (accInfoLists1 != null) {
                            // The set button is only ever made visible here, once a list has at
                            // least two entries; with one or none there is nothing to reorder.
                            if (accInfoLists1.size()>1) {
                                paymentModeSetBtn.setVisibility(View.VISIBLE);
                            }
                            // The snapshot holds clones because renumbering sets pay order on the
                            // live entries. A copy holding the same references would change along
                            // with them and could never differ.
                            initaccInfoLists1 = new ArrayList<GetUserAccountList_AccInfoList>(accInfoLists1.size());
                            for (GetUserAccountList_AccInfoList accInfoList : accInfoLists1) {
                                initaccInfoLists1.add(accInfoList.clone());
                            }
                            // A new adapter is bound on every successful fetch and shares
                            // accInfoLists1, so later drags reorder that field.
                            shangbaoListAdapter = new MyListAdapter(mActivity,accInfoLists1);
                            sbDragSortListView.setAdapter(shangbaoListAdapter);
                            sbDragSortListView.setDragEnabled(true);
                            ListviewUtil.setListViewHeightBasedOnChildren2(sbDragSortListView);
                        }
                    }
                }
            }
        });
    }
    /**
     * 获取用户账户列表（accBisType = 2）
     */
    private void GetUserAccountList2(){
        // Works like GetUserAccountList1, but for type "2". It fills accInfoLists2,
        // initaccInfoLists2 and zifeiListAdapter.
        Map<String,String> params = new HashMap();
        // 请求参数封装
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.get_user_account_list_accBisType),"2");
        getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetUserAccountList getUserAccountList = JsonTools.jsonObj(response, GetUserAccountList.class);
                if (getUserAccountList == null) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    if ("0035".equals(getUserAccountList.getResultCode())|| "token无效".equals(getUserAccountList.getResultDesc())) {//单点登录
                        DialogUtil.showSingleSignOnDialog(mActivity);
                    }
                    if ("0000".equals(getUserAccountList.getResultCode())) {
                        accInfoLists2 = getUserAccountList.getAccInfoList();
                        if (accInfoLists2 != null) {
                            if (accInfoLists2.size()>1) {
                                paymentModeSetBtn.setVisibility(View.VISIBLE);
                            }
                            initaccInfoLists2 = new ArrayList<GetUserAccountList_AccInfoList>(accInfoLists2.size());
                            for (GetUserAccountList_AccInfoList accInfoList : accInfoLists2) {
                                initaccInfoLists2.add(accInfoList.clone());
                            }

                            zifeiListAdapter = new MyListAdapter(mActivity,accInfoLists2);
                            zfDragSortListView.setAdapter(zifeiListAdapter);
                            zfDragSortListView.setDragEnabled(true);
                            ListviewUtil.setListViewHeightBasedOnChildren2(zfDragSortListView);
                        }
                    }
                }
            }
        });
    }
    /**
     * 用户账户信息修改接口1
     */
    private void SetUserAccountOrder1() {
        // Does nothing until a save has built the request, or when that request's list is empty.
        if (setUserAccountOrder1!=null){
            if(setUserAccountOrder1.getAccInfoList().size()!=0){
                // The whole list goes out as one JSON string parameter, serialized with fastjson
                // from the request items.
                String accInfoListStr1 = JSON.toJSONString(setUserAccountOrder1.getAccInfoList());
                Logger.v(TAG + "accInfoListStr1:" + accInfoListStr1);
                // 请求参数封装
                Map<String, String> param = new HashMap<String, String>();
                param.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
                param.put(getString(R.string.set_user_account_info_accBisType),setUserAccountOrder1.getAccBisType());
                param.put(getString(R.string.set_user_account_info_accInfoList),accInfoListStr1);
                getDataFromServer(getString(R.string.set_user_account_info), param,
                        new DataCallback<String>() {
                            @Override
                            public void processData(String response, boolean isSuccess) {
                                BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
                                if (baseInfo == null) {
                                    CommonUtil.showParserFailDialog(mActivity);
                                } else {
                                    if ("0035".equals(baseInfo.getResultCode())
                                            || "token无效".equals(baseInfo.getResultDesc())) {// 单点登录
                                        DialogUtil.showSingleSignOnDialog(mActivity);
                                    }
                                    // A non-success code shows the server's description as a
                                    // toast, and a null description prints as "null". Nothing is
                                    // reverted locally after a failure, and the snapshot is not
                                    // updated after a success.
                                    if (!"0000".equals(baseInfo.getResultCode())) {
                                        Toast.makeText(context, "" + baseInfo.getResultDesc(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            }
        }
    }
    /**
     * 用户账户信息修改接口2
     */
    private void SetUserAccountOrder2() {
        // Works like SetUserAccountOrder1, but sends the second request, built from accInfoLists2.
        if (setUserAccountOrder2!=null){
            if(setUserAccountOrder2.getAccInfoList().size()!=0){
                String accInfoListStr2 = JSON.toJSONString(setUserAccountOrder2.getAccInfoList());
                Logger.v(TAG + "accInfoListStr2:" + accInfoListStr2);
                // 请求参数封装
                Map<String, String> param = new HashMap<String, String>();
                param.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
                param.put(getString(R.string.set_user_account_info_accBisType),setUserAccountOrder2.getAccBisType());
                param.put(getString(R.string.set_user_account_info_accInfoList),accInfoListStr2);
                getDataFromServer(getString(R.string.set_user_account_info), param,
                        new DataCallback<String>() {
                            @Override
                            public void processData(String response, boolean isSuccess) {
                                BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
                                if (baseInfo == null) {
                                    CommonUtil.showParserFailDialog(mActivity);
                                } else {
                                    if ("0035".equals(baseInfo.getResultCode())
                                            || "token无效".equals(baseInfo.getResultDesc())) {// 单点登录
                                        DialogUtil.showSingleSignOnDialog(mActivity);
                                    }
                                    if (!"0000".equals(baseInfo.getResultCode())) {
                                        Toast.makeText(context, "" + baseInfo.getResultDesc(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            }
        }
    }
}
