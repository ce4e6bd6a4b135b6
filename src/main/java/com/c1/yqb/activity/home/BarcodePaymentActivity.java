/*
 * Shows a payment code, derived from the current hour and the user's barcode key, as a
 * one-dimensional barcode and a QR code, and redraws both every 60 seconds. processLogic starts
 * that refresh, registers a receiver for push messages, and chains two account-list requests (type
 * "1", then type "2"). Their results fill accInfoLists1, accInfoLists2 and the merged
 * accInfoListsAll, which drive the displayed account and the change-account dialog. A push payload
 * with status "01" or "02" queries the order and opens the password page for a result; status "00"
 * queries it and opens the details page directly. Choosing an account reorders its list so that
 * account sits at index 0, and the new order is sent to the server.
 */
package com.c1.yqb.activity.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.app.yqb.activity.mine.PayOrderOverDetailsActivity;
import com.app.yqb.activity.mine.PayOrderPwdActivity;
import com.c1.yqb.bean.BarcodePay;
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.GetUserAccountList;
import com.c1.yqb.bean.GetUserAccountList_AccInfoList;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.QuerySingleOrder;
import com.app.yqb.util.BarcodeBitmapUtil;
import com.app.yqb.util.BarcodeUtil;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.Logger;
import com.app.yqb.util.ToastUtils;
import com.igexin.sdk.PushManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * processLogic draws codes into the views that findViewById assigns, so the view lookup has to run
 * before processLogic.
 */
public class BarcodePaymentActivity extends BaseActivity {

    private ImageView backBtn;
    private ImageView updateBtn;
    private ImageView oneCodeImg;
    private ImageView twoCodeImg;
    private ImageView accLogoImg;
    private TextView accTv;
    private TextView ChangeAccTv;
    private TextView tishiTv;

    /**
     * Passes no extras. Everything the screen needs comes from the logged-in user held by MyAPP.
     */
    public static void actionStart(Context context) {
        Intent in = new Intent(context, BarcodePaymentActivity.class);
        context.startActivity(in);
    }

    @Override
    protected void onDestroy() {
        // The runnable posts itself again on every run, so its pending callback must be removed
        // here. Otherwise it would keep calling createCode on a destroyed activity every 60
        // seconds.
        super.onDestroy();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // Pairs with registerBoradcastReceiver in processLogic.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void processLogic() {
        // 每隔60s刷新条码
        runnable.run();
        registerBoradcastReceiver();// 注册广播接收者
        // Only the first request is started here. GetUserAccountList2 runs from its callback, once
        // that response has been parsed.
        GetUserAccountList1();
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_barcode_payment);
        // Any value other than "1", including null, only shows a toast. The codes are still
        // generated and the screen stays usable.
        String isSetPayPwd = MyAPP.getInstance().getLoginUserInfo().getIsSetPayPwd();
        if (!"1".equals(isSetPayPwd)) {
            Toast.makeText(mActivity, "请先设置支付密码", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void findViewById() {
        backBtn = ((ImageView) findViewById(R.id.title_back_btn));
        updateBtn = ((ImageView) findViewById(R.id.barcode_update_btn));
        /** 标题 */
        TextView title_textview = ((TextView) findViewById(R.id.title_textview));
        title_textview.setText("条码支付");
        oneCodeImg = ((ImageView) findViewById(R.id.barcode_onecode_img));
        twoCodeImg = ((ImageView) findViewById(R.id.barcode_twocode_img));
        accLogoImg = ((ImageView) findViewById(R.id.barcode_logoImg));
        accTv = ((TextView) findViewById(R.id.barcode_acc));
        tishiTv = ((TextView) findViewById(R.id.barcode_tishiTv));
        ChangeAccTv = ((TextView) findViewById(R.id.barcode_changeAcc));
    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new MyListener());
        updateBtn.setOnClickListener(new MyListener());
        ChangeAccTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeAccDialog();
            }
        });
    }

    /**
     * 支付页返回结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUSET is the request code that QuerySingleOrder passes to startActivityForResult. On
        // RESULT_OK the extras returned by the password page are forwarded unchanged to the
        // details page, and this screen closes.
        if (requestCode == REQUSET && resultCode == RESULT_OK) {
            // 跳转到支付成功详情
            Intent in = new Intent(context, PayOrderOverDetailsActivity.class);
            Bundle bundleExtras = data.getExtras();
            in.putExtras(bundleExtras);
            startActivity(in);
            finish();
        }
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener instance per button, told apart by view id. Any other id is ignored.
            switch (v.getId()) {
                case R.id.title_back_btn:// 返回
                    finish();
                    break;
                case R.id.barcode_update_btn:// 更新条码
                    // Removing the queued run before running again keeps exactly one 60-second
                    // chain alive. Without it, each tap would add another repeating chain.
                    handler.removeCallbacks(runnable);
                    runnable.run();
                    break;
            }
        }
    }

    /********************************************************************
     * 每隔60s刷新条码
     ********************************************************************/

    Handler handler = new Handler();

    /**
     * Each run regenerates the codes and then re-posts itself. The post happens even when
     * createCode returns early, so the cycle never stops until onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            createCode();
            // 60 * 1000 = 60 000 ms. The date fed to the encryption changes only once an hour, so
            // refreshes within the same hour pass the same date and key to BarcodeUtil.encypt.
            handler.postDelayed(this, 60 * 1000);
        }
    };

    /**
     * 定义广播接收者  接收个推返回的消息
     **/
    private static final int REQUSET = 3;
    /**
     * Registered only for ACTION. Each matching broadcast carries an int "action" extra that picks
     * the branch below.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // 获取发送过来的 消息数据
            Bundle bundle = intent.getExtras();
            // getInt returns 0 when "action" is absent, so such intents fall through to the
            // default branch and are ignored.
            switch (bundle.getInt("action")) {
                case 10001:
                    // 获取透传(payload)数据
                    byte[] payload = bundle.getByteArray("payload");
                    String taskid = bundle.getString("taskid");
                    String messageid = bundle.getString("messageid");
                    // 第三方回执调用接口
                    boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                    Log.v("wh", "PushDemoReceiver第三方回执接口调用" + (result ? "成功" : "失败"));
                    if (payload != null) {
                        // The String constructor without a charset decodes with the platform
                        // default, which is UTF-8 on Android.
                        String data = new String(payload);
                        Logger.v(data);
                        // A null result means the payload could not be parsed as BarcodePay. A
                        // toast is shown and the rest of the handling is skipped.
                        BarcodePay barcodePay = JsonTools.jsonObj(data, BarcodePay.class);
                        if (barcodePay == null) {
                            ToastUtils.showToast(mActivity, "数据获取失败");
                            break;
                        }
                        String ordStat = barcodePay.getOrdStat();
                        // The order date, sequence and gate id are kept in fields because the
                        // query methods and their callbacks read them later. A newer push
                        // overwrites them.
                        ordDate = barcodePay.getOrdDate();
                        ordSeq = barcodePay.getOrdSeq();
                        gateId = barcodePay.getGateId();
                        Logger.v(TAG + ordStat);
                        // Statuses "01" and "02" lead to the password page. "00" leads straight to
                        // the details page. Any other status only updates the stored fields.
                        if ("01".equals(ordStat) || "02".equals(ordStat)) {
                            QuerySingleOrder();
                        }
                        if ("00".equals(ordStat)) {
                            // 00--交易成功 到查询单笔订单支付成功的页面
                            QuerySingleOrderXiaomian();
                            // This toast appears immediately, before the order query's response
                            // arrives.
                            Toast.makeText(mActivity, "交易成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 注册广播接收器
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION);
        // On API 33 and above the receiver is registered as not exported, so it only receives
        // broadcasts from this app. Below that, senders must hold the custom permission string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter, "com.c1.yqb.permission.PUSH", null);
        }
    }

    /**
     * 生成条形码和二维码
     */
    private String barcodeStr;

    /**
     * Generation happens in three steps: format the current hour, encrypt it with the user's
     * barcode key, then draw both images from barcodeStr. If the key is null, the method returns
     * early and the images from the last successful run stay on screen.
     */
    private void createCode() {
        // 1.获取10位时间戳
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        String date = simpleDateFormat.format(new Date());
        // 2.加密
        String barcodeKey = MyAPP.getInstance().getLoginUserInfo().getBarcodeKey();
        if (barcodeKey == null) {
            Log.v("wh", "BarcodePaymentActivity==barcodeKey为null");
            return;
        }

        // barcodeStr is a field because oneCode and twoCode both read it. It has to be assigned
        // before either of them is called.
        barcodeStr = BarcodeUtil.encypt(date, barcodeKey);
        // 3.生成条形码和二维码并显示到页面上
        oneCode();
        twoCode();
    }

    /**
     * 生成条形码
     */
    private void oneCode() {
        // 生成条形码
        if (barcodeStr == null || "".equals(barcodeStr)) {
            return;
        }
        // 条形码不能包含中文
        int length = barcodeStr.length();
        // Scans every character for the range 0x4E00 inclusive to 0x9EAF exclusive, which begins
        // at the start of the CJK Unified Ideographs block. A single match aborts with a toast
        // before any bitmap is built.
        for (int i = 0; i < length; i++) {
            int ch = barcodeStr.charAt(i);
            if (0x4E00 <= ch && ch < 0x9EAF) {
                Toast.makeText(this, "生成条形码的时刻不能是中文", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Bitmap onecodeBitmap = null;
        if (barcodeStr != null && !"".equals(barcodeStr)) {
            // The sizes scale the screen by fixed ratios, multiplying before dividing so integer
            // math keeps precision. For a 1080 x 1920 screen: width 1080 * 480 / 540 = 960 and
            // height 1920 * 150 / 960 = 300.
            int width = CommonUtil.getWinWidth(this) * 480 / 540;
            int height = CommonUtil.getWinHeight(this) * 150 / 960;
            onecodeBitmap = BarcodeBitmapUtil.creatBarcode(this, barcodeStr, width, height, true);
        }
        // If the utility returns null, the image view keeps its old bitmap.
        if (null != onecodeBitmap)
            oneCodeImg.setImageBitmap(onecodeBitmap);
    }

    /**
     * 生成二维码
     */
    private void twoCode() {
        // 生成二维码
        Bitmap twocodeBitmap = null;
        if (null != barcodeStr && !"".equals(barcodeStr)) {
            // Both sides come from the screen width, so the QR code is square. At 1080 px wide:
            // 1080 * 300 / 540 = 600 px per side.
            twocodeBitmap = BarcodeBitmapUtil.CreateTwoDCode(barcodeStr, CommonUtil.getWinWidth(this) * 300 / 540,
                    CommonUtil.getWinWidth(this) * 300 / 540);
        }
        if (null != twocodeBitmap) {
            twoCodeImg.setImageBitmap(twocodeBitmap);
        }
    }

    /**
     * Written by the push receiver and read by both order queries. singleOrder holds the most
     * recently parsed query response.
     */
    private String ordDate, ordSeq;
    private QuerySingleOrder singleOrder;
    private String gateId;

    /**
     * Sends the same query as QuerySingleOrder, but on success it opens the details page and
     * finishes this screen instead of asking for the password.
     */
    private void QuerySingleOrderXiaomian() {
        Map<String, String> params = new HashMap<String, String>();

        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.query_single_order_ordDate), ordDate);
        params.put(getString(R.string.query_single_order_ordSeq), ordSeq);

        getDataFromServer(getString(R.string.query_single_order), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // The isSuccess flag is not consulted. Only whether the response parses into
                // QuerySingleOrder decides the branch taken.
                singleOrder = JsonTools.jsonObj(response, QuerySingleOrder.class);
                if (null == singleOrder) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    // The exact description text is checked before the result code. A response
                    // carrying that text is therefore toasted whatever its code.
                    if ("订单信息不存在".equals(singleOrder.getResultDesc())) {
                        Toast.makeText(mActivity, singleOrder.getResultDesc(), Toast.LENGTH_SHORT).show();
                    } else if ("0000".equals(singleOrder.getResultCode())) {
                        // 成功
                        Intent in = new Intent(mActivity, PayOrderOverDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("SingleOrder", singleOrder);
                        in.putExtras(bundle);
                        startActivity(in);
                        finish();
                    } else {
                        // 其他
                        Toast.makeText(mActivity, singleOrder.getResultDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Handles pending statuses. On "0000" it passes the order, the current default accounts and
     * the gate id to PayOrderPwdActivity.
     */
    private void QuerySingleOrder() {
        Map<String, String> params = new HashMap<String, String>();

        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.query_single_order_ordDate), ordDate);
        params.put(getString(R.string.query_single_order_ordSeq), ordSeq);

        getDataFromServer(getString(R.string.query_single_order), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                singleOrder = JsonTools.jsonObj(response, QuerySingleOrder.class);
                if (null == singleOrder) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    if ("订单信息不存在".equals(singleOrder.getResultDesc())) {
                        Toast.makeText(mActivity, singleOrder.getResultDesc(), Toast.LENGTH_SHORT).show();
                    } else if ("0000".equals(singleOrder.getResultCode())) {
                        // 成功
                        Intent in = new Intent(mActivity, PayOrderPwdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("SingleOrder", singleOrder);

                        // After a type-2 account has been picked, the type-1 account is left out
                        // so the next page sees only the type-2 one. Index 0 is used because
                        // picking an account moves it to the front of its list.
                        if (!isSelectZifei) {
                            if (null != accInfoLists1 && !accInfoLists1.isEmpty())
                                bundle.putParcelable("GetUserAccountList_AccInfoList1", accInfoLists1.get(0));
                        }
                        if (null != accInfoLists2 && !accInfoLists2.isEmpty())
                            bundle.putParcelable("GetUserAccountList_AccInfoList2", accInfoLists2.get(0));
                        bundle.putString("KEY_GATEID", gateId);
                        in.putExtras(bundle);
                        // REORDER_TO_FRONT brings an existing PayOrderPwdActivity instance forward
                        // instead of stacking a new one.
                        in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // This screen stays open, so its result arrives in onActivityResult with
                        // request code REQUSET.
                        startActivityForResult(in, REQUSET); // 不用结束上一个页面
                    } else {
                        // 其他
                        Toast.makeText(mActivity, singleOrder.getResultDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Type "1" and type "2" account lists from the server. Both stay null until their responses
     * parse, and element 0 of each is treated as that type's current account.
     */
    private List<GetUserAccountList_AccInfoList> accInfoLists1;
    private List<GetUserAccountList_AccInfoList> accInfoLists2;
    /**
     * Each call to showPointoutDialog replaces myDialog. myDialog2 holds the change-account
     * dialog.
     */
    private AlertDialog myDialog;
    private AlertDialog myDialog2;
    // 查询商保账户
    private void GetUserAccountList1() {
        // A parse failure shows the failure dialog and stops the chain here, so
        // GetUserAccountList2 never runs. A non-"0000" code shows a toast but still continues,
        // leaving accInfoLists1 null.
        Map<String, String> params = new HashMap<String, String>();

        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.get_user_account_list_accBisType), "1");

        getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetUserAccountList getUserAccountList = JsonTools.jsonObj(response, GetUserAccountList.class);
                if (null == getUserAccountList) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    if ("0000".equals(getUserAccountList.getResultCode())) {
                        accInfoLists1 = getUserAccountList.getAccInfoList();
                    } else {
                        Toast.makeText(mActivity, getUserAccountList.getResultDesc(), Toast.LENGTH_SHORT).show();
                    }
                    GetUserAccountList2();
                }
            }
        });
    }

    // 查询自费账户
    private void GetUserAccountList2() {
        // After storing accInfoLists2, this picks the account to display. It prefers the first
        // type-1 account, then the first type-2 account, and shows a prompt when neither list has
        // an entry. tishiTv is visible only while a type-1 account is shown.
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.get_user_account_list_accBisType), "2");

        getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetUserAccountList getUserAccountList = JsonTools.jsonObj(response, GetUserAccountList.class);
                if (null == getUserAccountList) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    if ("0000".equals(getUserAccountList.getResultCode())) {
                        accInfoLists2 = getUserAccountList.getAccInfoList();
                    } else {
                        Toast.makeText(mActivity, getUserAccountList.getResultDesc(), Toast.LENGTH_SHORT).show();
                    }

                    if ((null != accInfoLists1 && !accInfoLists1.isEmpty())) {
                        // 商保账户不为null
                        if ((null != accInfoLists2 && !accInfoLists2.isEmpty())) {
                            // 商保账户不为null
                            // 自费账户不为null
                            // 共两个账户
                            GlideTool.loadImg_FixedHeight(mActivity, accInfoLists1.get(0).getIssrLogoTiny(), accLogoImg);
                            accTv.setText(accInfoLists1.get(0).getAccName());
                            String avaBal1 = accInfoLists1.get(0).getAvaBal();
                            // Only the exact string "0" counts as a zero balance. The prompt text
                            // then depends on whether the list has other entries to switch to.
                            if ("0".equals(avaBal1)) {
                                // A size of 1 means the zero-balance account is the only one of
                                // its type.
                                if ((1 == accInfoLists1.size())) {
                                    showPointoutDialog("商保账户余额为0，请选择自费账户");
                                } else {
                                    showPointoutDialog("商保账户余额为0，请选择其他账户");
                                }
                            }
                            tishiTv.setVisibility(View.VISIBLE);
                        } else {
                            // 自费账户为null
                            // 只有商保账户---展示商保
                            GlideTool.loadImg_FixedHeight(mActivity, accInfoLists1.get(0).getIssrLogoTiny(), accLogoImg);
                            accTv.setText(accInfoLists1.get(0).getAccName());
                            String avaBal1 = accInfoLists1.get(0).getAvaBal();
                            if ("0".equals(avaBal1)) {
                                if ((1 == accInfoLists1.size())) {
                                    showPointoutDialog("商保账户余额为0，请添加新的账户");
                                } else {
                                    showPointoutDialog("商保账户余额为0，请选择其他账户");
                                }
                            }
                            tishiTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 商保账户为null
                        if ((null != accInfoLists2 && !accInfoLists2.isEmpty())) {
                            // 商保账户为null
                            // 自费账户不为null
                            GlideTool.loadImg_FixedHeight(mActivity, accInfoLists2.get(0).getIssrLogoTiny(), accLogoImg);
                            accTv.setText(accInfoLists2.get(0).getAccName());
                            String avaBal2 = accInfoLists2.get(0).getAvaBal();

                            if ("0".equals(avaBal2)) {
                                if ((1 == accInfoLists2.size())) {
                                    showPointoutDialog("自费账户余额为0，请添加新的账户");
                                } else {
                                    showPointoutDialog("自费账户余额为0，请选择其他账户");
                                }
                            }
                            // tishiTv is hidden whenever a type-2 account is the one displayed.
                            tishiTv.setVisibility(View.GONE);
                        } else {
                            // 商保账户为null
                            // 自费账户为null
                            showPointoutDialog("没有找到账户,请添加账户");
                            tishiTv.setVisibility(View.GONE);
                        }
                    }
                    // The merged list holds type-1 accounts first, then type-2. onItemClick relies
                    // on this order to map a dialog position back to its source list.
                    if (accInfoLists1 != null && !accInfoLists1.isEmpty()) {
                        accInfoListsAll.addAll(accInfoLists1);
                    }
                    if (accInfoLists2 != null && !accInfoLists2.isEmpty()) {
                        accInfoListsAll.addAll(accInfoLists2);
                    }
                }
            }
        });
    }

    /**
     * The window is configured after show(), so the custom layout replaces the content the dialog
     * installed when shown. Outside taps don't close it; the OK button dismisses the dialog held
     * in myDialog.
     */
    private void showPointoutDialog(String msg) {
        //提示框
        myDialog = new AlertDialog.Builder(mActivity).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        Window window = myDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_point_out);
        TextView titleTv = (TextView) window.findViewById(R.id.pointOutDialog_title_tv);
        titleTv.setText("提示");
        TextView msgTv = (TextView) window.findViewById(R.id.pointOutDialog_content_tv);
        msgTv.setText(msg);
        View okBtn = window.findViewById(R.id.pointOutDialog_okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Backing list for the change-account adapter. Positions 0 to accInfoLists1.size() - 1 are
     * type-1 accounts and the rest are type-2.
     */
    private List<GetUserAccountList_AccInfoList> accInfoListsAll = new ArrayList<GetUserAccountList_AccInfoList>();
    /**
     * Set when an account is picked and read by QuerySingleOrder to decide whether to send the
     * type-1 account.
     */
    private boolean isSelectZifei = false;

    /**
     * 显示更换账户对话框
     */
    private void showChangeAccDialog() {
        // A dialog pinned to the bottom at full screen width. With an empty merged list no adapter
        // is attached, and only the cancel button does anything.
        myDialog2 = new AlertDialog.Builder(mActivity).create();
        myDialog2.show();
        myDialog2.getWindow().setGravity(Gravity.BOTTOM);//底部显示
        myDialog2.getWindow().setLayout(CommonUtil.getWinWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        myDialog2.getWindow().setContentView(R.layout.dialog_barcode_change_acc);
        ListView listView = (ListView) myDialog2.getWindow().findViewById(R.id.barcode_changeAcc_listview);
        if (null != accInfoListsAll && !accInfoListsAll.isEmpty()) {
            AccListAdapter accListAdapter = new AccListAdapter(mActivity, accInfoListsAll);
            listView.setAdapter(accListAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if ((null != accInfoLists1 && !accInfoLists1.isEmpty())) {
                        // 商保账户不为null
                        if ((null != accInfoLists2 && !accInfoLists2.isEmpty())) {
                            // 自费账户不为null
                            // 共两个账户
                            if (position < accInfoLists1.size()) {
                                // 选择的是商保
                                isSelectZifei = false;

                                // The chosen entry gets pay order "1" and the old first entry gets
                                // position + 1. Example: position 2 gives the chosen entry "1" and
                                // the old first "3". At position 0 both writes land on the same
                                // entry, which ends as "1".
                                accInfoLists1.get(position).setAccPayOrder("1");
                                accInfoLists1.get(0).setAccPayOrder(position + 1 + "");
                                // Sorts by the element type's natural ordering. The lines after it
                                // treat index 0 as the chosen account.
                                Collections.sort(accInfoLists1);

                                GlideTool.loadImg_FixedHeight(mActivity, accInfoLists1.get(0).getIssrLogoTiny(), accLogoImg);
                                accTv.setText(accInfoLists1.get(0).getAccName());
                                String avaBal1 = accInfoLists1.get(0).getAvaBal();
                                if ("0".equals(avaBal1)) {
                                    showPointoutDialog("商保账户余额为0，请选择其他账户");
                                }
                                tishiTv.setVisibility(View.VISIBLE);
                                // Sends the reordered type-1 list to the server. The display has
                                // already changed, whatever the response.
                                SetUserAccountOrder1();
                            } else {
                                // 选择的是自费
                                isSelectZifei = true;

                                // Subtracts the type-1 count to index list2. In the example above,
                                // list2[1] gets "1" and list2[0] gets "3 - 2 + 1" = "2".
                                accInfoLists2.get(position - accInfoLists1.size()).setAccPayOrder("1");
                                accInfoLists2.get(0).setAccPayOrder((position - accInfoLists1.size() + 1) + "");
                                Collections.sort(accInfoLists2);
                                GlideTool.loadImg_FixedHeight(mActivity, accInfoLists2.get(0).getIssrLogoTiny(), accLogoImg);
                                accTv.setText(accInfoLists2.get(0).getAccName());
                                tishiTv.setVisibility(View.GONE);
                                String avaBal2 = accInfoLists2.get(0).getAvaBal();
                                if ("0".equals(avaBal2)) {
                                    showPointoutDialog("自费账户余额为0，请选择其他账户");
                                }
                                tishiTv.setVisibility(View.GONE);
                                // Only the list that changed is sent. The type-1 order stays as it
                                // was.
                                SetUserAccountOrder2();
                            }
                        } else {
                            // 自费账户为null
                            isSelectZifei = false;
                            // 只有商保账户---展示商保
                            accInfoLists1.get(position).setAccPayOrder("1");
                            accInfoLists1.get(0).setAccPayOrder(position + 1 + "");
                            Collections.sort(accInfoLists1);

                            GlideTool.loadImg_FixedHeight(mActivity, accInfoLists1.get(0).getIssrLogoTiny(), accLogoImg);
                            accTv.setText(accInfoLists1.get(0).getAccName());
                            String avaBal1 = accInfoLists1.get(0).getAvaBal();
                            if ("0".equals(avaBal1)) {
                                if ((1 == accInfoLists1.size())) {
                                    showPointoutDialog("商保账户余额为0，请添加新的账户");
                                } else {
                                    showPointoutDialog("商保账户余额为0，请选择其他账户");
                                }
                            }
                            tishiTv.setVisibility(View.VISIBLE);

                            SetUserAccountOrder1();
                        }
                    } else {
                        // 商保账户为null
                        if ((null != accInfoLists2 && !accInfoLists2.isEmpty())) {
                            // 自费账户不为null
                            isSelectZifei = true;
                            // With no type-1 accounts, the dialog positions are used directly as
                            // list2 indices.
                            accInfoLists2.get(position).setAccPayOrder("1");
                            accInfoLists2.get(0).setAccPayOrder((position + 1) + "");
                            Collections.sort(accInfoLists2);
                            GlideTool.loadImg_FixedHeight(mActivity, accInfoLists2.get(0).getIssrLogoTiny(), accLogoImg);
                            accTv.setText(accInfoLists2.get(0).getAccName());
                            tishiTv.setVisibility(View.GONE);
                            String avaBal2 = accInfoLists2.get(0).getAvaBal();
                            if ("0".equals(avaBal2)) {
                                if ((1 == accInfoLists2.size())) {
                                    showPointoutDialog("自费账户余额为0，请添加新的账户");
                                } else {
                                    showPointoutDialog("自费账户余额为0，请选择其他账户");
                                }
                            }
                            tishiTv.setVisibility(View.GONE);

                            SetUserAccountOrder2();
                        }
                    }

                    // Rebuilds the merged list from the reordered lists, so the next dialog shows
                    // the new order. Clearing first keeps entries from appearing twice.
                    accInfoListsAll.clear();
                    if (accInfoLists1 != null && !accInfoLists1.isEmpty()) {
                        accInfoListsAll.addAll(accInfoLists1);
                    }
                    if (accInfoLists2 != null && !accInfoLists2.isEmpty()) {
                        accInfoListsAll.addAll(accInfoLists2);
                    }

                    myDialog2.dismiss();
                }
            });
        }
        // The cancel button is wired even when no list was attached.
        myDialog2.getWindow().findViewById(R.id.barcode_changeAcc_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog2.dismiss();
            }
        });
    }


    /**
     * Holds the list reference it is given, so it shows accInfoListsAll as that list currently is
     * whenever rows are drawn.
     */
    private class AccListAdapter extends BaseAdapter {
        private Context context;
        private List<GetUserAccountList_AccInfoList> accInfoLists;

        public AccListAdapter(Context mActivity, List<GetUserAccountList_AccInfoList> accInfoLists) {
            super();
            this.context = mActivity;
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

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view. Recycled rows carry their
            // ViewHolder in the tag, which avoids repeated findViewById calls.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.barcode_change_acc_item, null);
                holder.logoImg = (ImageView) convertView.findViewById(R.id.barcode_changeAcc_item_logoImg);
                holder.nameTv = (TextView) convertView.findViewById(R.id.barcode_changeAcc_item_acc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every row is rebound from the current list entry, since a recycled view still shows
            // an earlier account.
            GlideTool.loadImg_FixedHeight(mActivity, accInfoLists.get(position).getIssrLogoTiny(), holder.logoImg);
            holder.nameTv.setText(accInfoLists.get(position).getAccName());

            return convertView;
        }

        private class ViewHolder {
            private ImageView logoImg;
            private TextView nameTv;
        }
    }

    /**
     * Only broadcasts carrying exactly this action string reach mBroadcastReceiver.
     */
    private static final String ACTION = "com.igexin.sdk.action.3uVE9UCIGg5aJFGESv73G9";

    /**
     * Does nothing for a null or empty list. Otherwise it sends the whole list as JSON, including
     * the pay-order values set on selection, under the business type of its first entry. Success
     * is silent; a parse failure or non-"0000" code is shown to the user.
     */
    private void SetUserAccountOrder1() {
        if (accInfoLists1 == null || accInfoLists1.isEmpty())
            return;
        String jsonString = JSON.toJSONString(accInfoLists1);
        Logger.v(TAG + "accInfoListStr1:" + jsonString);

        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.set_user_account_info_accBisType), accInfoLists1.get(0).getAccBisType());
        params.put(getString(R.string.set_user_account_info_accInfoList), jsonString);

        getDataFromServer(getString(R.string.set_user_account_info), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
                if (null == baseInfo) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else if (!"0000".equals(baseInfo.getResultCode())) {
                    Toast.makeText(context, "" + baseInfo.getResultDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Same as SetUserAccountOrder1, but for the type-2 list and its first entry's business type.
     */
    private void SetUserAccountOrder2() {
        if (accInfoLists2 == null || accInfoLists2.isEmpty())
            return;
        String jsonString = JSON.toJSONString(accInfoLists2);
        Logger.v(TAG + "accInfoListStr2:" + jsonString);

        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.set_user_account_info_accBisType), accInfoLists2.get(0).getAccBisType());
        params.put(getString(R.string.set_user_account_info_accInfoList), jsonString);

        getDataFromServer(getString(R.string.set_user_account_info), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
                if (null == baseInfo) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else if (!"0000".equals(baseInfo.getResultCode())) {
                    Toast.makeText(context, "" + baseInfo.getResultDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
