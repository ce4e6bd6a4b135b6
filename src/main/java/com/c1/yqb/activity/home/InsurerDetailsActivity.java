/*
 * Shows one insurer's logo, name and product list, each product with a bind action and a look
 * action. actionStart puts the issuer id in the "param1" extra, and processLogic reads it back and
 * requests that issuer's account-number-bin list. The response callback fills the header views and
 * the accNoBinInfoLists field, and only then attaches InsurerAdapter, which reads that same field
 * for its count, items and rows. Bind goes to LoginActivity when the logged-in user has no token;
 * otherwise it goes to ShangbaoBind1Activity with issrName and the row's name. Look opens the
 * row's url in WebPageActivity.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.activity.WebPageActivity;
import com.app.yqb.activity.mine.LoginActivity;
import com.c1.yqb.bean.GetAccNoBinList;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsurerDetailsActivity extends BaseActivity {

    /**
     * Extra keys under which the bind action passes the insurer name and the product name to
     * ShangbaoBind1Activity.
     */
    public static final String KEY_ISSRNAME = "issrName";
    public static final String KEY_ACCNOBINNAME = "accNoBinName";
    private String issrId;
    private ImageView issrLogoTinyImg;
    private TextView nameTv;
    private ListView listView;
    /**
     * Assigned only in the response callback, and the adapter is created only after this list
     * proved non-null and non-empty, so getCount never reads it as null.
     */
    List<GetAccNoBinList.ResultEntity.AccNoBinListEntity> accNoBinInfoLists;

    /**
     * The "param1" key written here must match the key processLogic reads, or issrId arrives as
     * null.
     */
    public static void actionStart(Context context,String issrId) {
        Intent intent = new Intent(context, InsurerDetailsActivity.class);
        intent.putExtra("param1", issrId);
        context.startActivity(intent);
    }

    /**
     * 公司名称
     */
    private String issrName;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void processLogic() {
        // The issuer id has to be stored before the request, because GetAccNoBinList sends the
        // field, not a parameter.
        issrId = getIntent().getStringExtra("param1");
        GetAccNoBinList();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_insurer_details);
        setTitleTv("保险详情");
    }

    @Override
    protected void findViewById() {
        issrLogoTinyImg = (ImageView) findViewById(R.id.insurerDetails_issrLogoTinyImg);
        nameTv = (TextView) findViewById(R.id.insurerDetails_insurerNameTv);
        listView = (ListView) findViewById(R.id.insurerDetails_listview);
    }

    @Override
    protected void setListener() {

    }

    private void GetAccNoBinList() {
        Map<String,String> params = new HashMap<>();
        // The request is keyed by the single selected issuer id, with the issuer type fixed at
        // "01"; parameter names come from string resources.
        params.put(getString(R.string.get_acc_no_bin_list_issrId),issrId);
        params.put(getString(R.string.get_acc_no_bin_list_issrType),"01");
        getDataFromServer(getString(R.string.get_acc_no_bin_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetAccNoBinList getAccNoBinList = JsonTools.jsonObj(response.toString(), GetAccNoBinList.class);
                // Only a result code of exactly "0000" is acted on; any other code leaves the
                // header and list untouched.
                if ("0000".equals(getAccNoBinList.getResultCode())) {
                    List<GetAccNoBinList.ResultEntity> resultEntities = getAccNoBinList.getResult();
                    // Only the first result entity is used; its name, logo and product list fill
                    // the whole screen.
                    if (resultEntities == null || resultEntities.isEmpty()) return;
                    accNoBinInfoLists = resultEntities.get(0).getAccNoBinList();
                    issrName = resultEntities.get(0).getIssrName();
                    String url = resultEntities.get(0).getIssrLogoTiny();
                    GlideTool.loadImg_FixedHeight(mActivity,url,issrLogoTinyImg);
                    nameTv.setText(issrName);
                    // The header is filled before this check, so an insurer with no products still
                    // shows its logo and name, but the list gets no adapter.
                    if (accNoBinInfoLists == null || accNoBinInfoLists.isEmpty()) return;
                    InsurerAdapter insurerAdapter = new InsurerAdapter();
                    listView.setAdapter(insurerAdapter);
                }
            }
        });
    }

    /**
     * Reads the outer accNoBinInfoLists directly instead of holding its own copy, so it shows
     * whatever that field refers to when the list asks.
     */
    private class InsurerAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return accNoBinInfoLists.size();
        }

        @Override
        public Object getItem(int position) {
            return accNoBinInfoLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag,
            // and a reused row just fetches that tag.
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(InsurerDetailsActivity.this,R.layout.insurerdetails_item,null);
                holder.accNoBinNameTv = (TextView) convertView.findViewById(R.id.insurerDetailsItem_accNoBinName);
                holder.line1 = convertView.findViewById(R.id.insurerDetailsItem_line1);
                holder.line2 = convertView.findViewById(R.id.insurerDetailsItem_line2);
                holder.bindTV = (TextView) convertView.findViewById(R.id.insurerDetailsItem_bind);
                holder.lookTv = (TextView) convertView.findViewById(R.id.insurerDetailsItem_look);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();

            }

            // Kept final so the bind listener built below can pass this row's name when tapped.
            final String accNoBinName = accNoBinInfoLists.get(position).getAccNoBinName();
            holder.accNoBinNameTv.setText(accNoBinName);

            // The row's position modulo 5 picks one of five colours for the name text and both
            // divider lines. For example, position 7 gives 7 % 5 = 2, the third colour. Every
            // branch sets all three views, so a recycled row never keeps the previous row's
            // colour.
            if (position % 5 == 0){
                holder.accNoBinNameTv.setTextColor(0xfff0796d);
                holder.line1.setBackgroundColor(0xfff0796d);
                holder.line2.setBackgroundColor(0xfff0796d);
            }else if(position % 5 == 1){
                holder.accNoBinNameTv.setTextColor(0xff7698c0);
                holder.line1.setBackgroundColor(0xff7698c0);
                holder.line2.setBackgroundColor(0xff7698c0);
            }else if(position % 5 == 2){
                holder.accNoBinNameTv.setTextColor(0xfff0c24a);
                holder.line1.setBackgroundColor(0xfff0c24a);
                holder.line2.setBackgroundColor(0xfff0c24a);
            }else if(position % 5 == 3){
                holder.accNoBinNameTv.setTextColor(0xffbda9e9);
                holder.line1.setBackgroundColor(0xffbda9e9);
                holder.line2.setBackgroundColor(0xffbda9e9);
            }else if(position % 5 == 4){
                holder.accNoBinNameTv.setTextColor(0xffed9d51);
                holder.line1.setBackgroundColor(0xffed9d51);
                holder.line2.setBackgroundColor(0xffed9d51);
            }

            // A new listener is set on each bind, replacing the one left from the row's previous
            // position, so a tap always acts on the current row.
            holder.bindTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null token is treated as not logged in and sends the user to LoginActivity
                    // instead of the bind screen.
                    if(MyAPP.getInstance().getLoginUserInfo().getTokenId() == null) {
                        Intent intent = new Intent(InsurerDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(InsurerDetailsActivity.this, ShangbaoBind1Activity.class);
                        intent.putExtra(KEY_ISSRNAME,issrName);
                        intent.putExtra(KEY_ACCNOBINNAME,accNoBinName);
                        startActivity(intent);
                    }
                }
            });
            holder.lookTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, WebPageActivity.class);
                    // The url is looked up by the captured position when the user taps, not when
                    // the row is bound.
                    intent.putExtra("url",accNoBinInfoLists.get(position).getUrl());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a row's views so getView does not look them up again for a recycled row.
     */
    class ViewHolder{
        private TextView accNoBinNameTv;
        private View line1;
        private View line2 ;
        private TextView bindTV;
        private TextView lookTv;
    }

}
