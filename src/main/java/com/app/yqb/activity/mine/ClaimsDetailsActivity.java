/*
 * Shows one claim's payout detail for an order. processLogic reads the ordId extra, and
 * QuerySingleOrder posts it with the login token to the policy-pay-detail endpoint. The callback
 * parses the reply into userPolicyPayDetail and fills the views found in findViewById. The
 * order-detail rows go into a ListView that is resized to fit them, and the refund row shows only
 * when a nonzero refund amount comes back. Tapping that row hands the reply's refund id list to
 * ClaimsRefundDetailsActivity, so the row does nothing until a reply has been parsed.
 */
package com.app.yqb.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.adapter.OrdDetailListAdapter;
import com.c1.yqb.bean.GetUserPolicyPayDetail;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.QuerySingleOrderOrdDetail;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ListviewUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 理赔详情
 */

public class ClaimsDetailsActivity extends BaseActivity {


    private ImageView backBtn;
    private TextView payFinTimeTv;
    private TextView merNickTv;
    private TextView depNameTv;
    private TextView ordAmtTv;
    private TextView accNameTv;
    private TextView policyPayAmtTv;
    private RelativeLayout refundRel;
    private TextView refundAmtTv;
    /**
     * Parsed reply of the last query; it stays null until the callback parses a reply, and the
     * refund row's click handler checks it before use.
     */
    private GetUserPolicyPayDetail userPolicyPayDetail;
    private String ordId;
    /**
     * Refund amount from the reply, replaced with "0" when absent so the visibility test further
     * down always has a string to compare.
     */
    private String policyPayRefAmt;
    private ImageView issrLogoImg;
    private ListView listView;
    private View line_dashed;

    @Override
    protected void processLogic() {
        // Reads the order id from the launching intent's extras; QuerySingleOrder sends this
        // value, so it has to be set before that call.
        ordId = getIntent().getExtras().getString("ordId");
        QuerySingleOrder();

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_claims_details);
    }

    @Override
    protected void findViewById() {
        backBtn = (ImageView) findViewById(R.id.title_back_btn);
        ((TextView) findViewById(R.id.title_textview)).setText("理赔详情");
        payFinTimeTv = (TextView) findViewById(R.id.claimsDetails_payFinTime);
        merNickTv = (TextView) findViewById(R.id.claimsDetails_merNick);
        depNameTv = (TextView) findViewById(R.id.claimsDetails_depName);
        listView = (ListView) findViewById(R.id.claimsDetails_listview);
        ordAmtTv = (TextView) findViewById(R.id.claimsDetails_ordAmt);
        accNameTv = (TextView) findViewById(R.id.claimsDetails_accNameTv);
        policyPayAmtTv = (TextView) findViewById(R.id.claimsDetails_policyPayAmtTv);
        refundRel = (RelativeLayout) findViewById(R.id.claimsDetails_refund_layout);
        refundAmtTv = (TextView) findViewById(R.id.claimsDetails_policyPayRefAmtTv);
        issrLogoImg = (ImageView) findViewById(R.id.claimsDetails_issrLogoImg);
        line_dashed = findViewById(R.id.line_dashed);
    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new MyListener());
        refundRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳到 赔付详情界面
                if (userPolicyPayDetail != null) {
                    Intent intent = new Intent(mActivity, ClaimsRefundDetailsActivity.class);
                    // The refund id list, not an amount, travels under the key policyPayRefAmt;
                    // ClaimsRefundDetailsActivity reads that same key and splits it on "|".
                    intent.putExtra("policyPayRefAmt", userPolicyPayDetail.getPolicyPayRefIdList());
                    startActivity(intent);
                }
            }
        });


    }


    private void QuerySingleOrder() {
        Map<String, String> params = new HashMap<>();
        //登陆信息
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.query_policy_pay_detail_ordId), ordId);

        // All view updates happen inside this callback; nothing on screen changes until a reply is
        // handled.
        getDataFromServer(getString(R.string.query_policy_pay_detail), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // JsonTools gives null here when the reply can't be parsed, which shows the
                // parse-failure dialog instead of touching any view.
                userPolicyPayDetail = JsonTools.jsonObj(response, GetUserPolicyPayDetail.class);
                if (userPolicyPayDetail == null) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    // The single-sign-on dialog is raised on result code 0035 or on that
                    // description; this check is separate from the 0000 check below, so a reply
                    // matching the description and carrying 0000 does both.
                    if ("0035".equals(userPolicyPayDetail.getResultCode())|| "token无效".equals((userPolicyPayDetail.getResultDesc()))) {
                        DialogUtil.showSingleSignOnDialog(ClaimsDetailsActivity.this);
                    }
                    if ("0000".equals(userPolicyPayDetail.getResultCode())) {

                        List<QuerySingleOrderOrdDetail> OrdDetailList = userPolicyPayDetail.getPolicyPayDetail();
                        // A null or empty detail list skips the adapter, leaving the list with no
                        // rows.
                        if (OrdDetailList != null && OrdDetailList.size() > 0) {
                            OrdDetailListAdapter ordDetailListAdapter = new OrdDetailListAdapter(ClaimsDetailsActivity.this, OrdDetailList);
                            listView.setAdapter(ordDetailListAdapter);
                            // Resizes the list through ListviewUtil to fit its rows after the
                            // adapter is set, since the height depends on the rows it now holds.
                            ListviewUtil.setListViewHeightBasedOnChildren2(listView);
                        }
                        //issrLogoImg
                        GlideTool.loadImg(mActivity, userPolicyPayDetail.getIssrLogo(), issrLogoImg);

                        // The finish time arrives as a 14-digit yyyyMMddHHmmss string and is
                        // reshown as yyyy-MM-dd, two spaces, then HH:mm, so the seconds are
                        // dropped.
                        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        Date dDate = null;
                        try {
                            dDate = format.parse(userPolicyPayDetail.getPolicyPayFinTime());
                        } catch (ParseException | NullPointerException e) {
                            // A null or unparsable time leaves dDate null, and the time label is
                            // then set to an empty string.
                            e.printStackTrace();
                        }

                        DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
                        String reTime = dDate != null ? format2.format(dDate) : "";
                        payFinTimeTv.setText(reTime);

                        merNickTv.setText(userPolicyPayDetail.getMerNick());

                        // String concatenation turns a null depName into the text "(null)".
                        depNameTv.setText("(" + userPolicyPayDetail.getDepName() + ")");
                        try {
                            // Each amount goes through AmountUtils.changeF2Y inside its own try,
                            // so a failure on one amount is printed and leaves only that label
                            // unchanged while the others still fill.
                            ordAmtTv.setText("￥" + AmountUtils.changeF2Y(userPolicyPayDetail.getOrdAmt()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        accNameTv.setText(userPolicyPayDetail.getAccName());

                        try {
                            policyPayAmtTv.setText("￥" + AmountUtils.changeF2Y(userPolicyPayDetail.getPolicyPayAmt()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //判断是否赔付
                        policyPayRefAmt = userPolicyPayDetail.getPolicyPayRefAmt();
                        if (policyPayRefAmt == null) {
                            policyPayRefAmt = "0";
                        }
                        try {
                            refundAmtTv.setText("￥" + AmountUtils.changeF2Y(policyPayRefAmt));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Only the exact string "0", which includes a missing amount, hides the
                        // refund row and its dashed divider; any other string, even "00", shows
                        // them.
                        if ("0".equals(policyPayRefAmt)) {
                            line_dashed.setVisibility(View.GONE);
                            refundRel.setVisibility(View.GONE);
                        } else {
                            line_dashed.setVisibility(View.VISIBLE);
                            refundRel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }


    /**
     * Handles only the title back button, which closes the screen; any other id reaches default
     * and does nothing.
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
