/*
 * Shows one merchant item in detail and runs its purchase flow. When the screen loads, it reads
 * the item's picture list and IDs from the launch Intent and fills the banner. It then fetches the
 * item detail, and only after that arrives fetches the nearest store. Pressing buy chains four
 * server calls: create the order, query it, load the cash accounts, then load the points accounts.
 * Each call starts only from the previous one's success callback, and the results are kept in
 * fields until PayOrderPwdActivity is launched for a result. A successful result from that screen
 * opens the order-details screen and closes this one.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.app.yqb.activity.mine.PayOrderOverDetailsActivity;
import com.app.yqb.activity.mine.PayOrderPwdActivity;
import com.c1.yqb.bean.DirectCreateOrder;
import com.c1.yqb.bean.FindMerItemDetail;
import com.c1.yqb.bean.GetDepartmentList;
import com.c1.yqb.bean.GetUserAccountList;
import com.c1.yqb.bean.GetUserAccountList_AccInfoList;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.OrderDetail;
import com.c1.yqb.bean.QuerySingleOrder;
import com.app.yqb.util.ButtonUtils;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.Logger;
import com.app.yqb.util.MyAppliation;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.ToastUtils;
import com.c1.yqb.widget.ImageCycleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GymMerItemDetailActivity extends BaseActivity {

    /**
     * Intent extra keys shared by actionStart and processLogic; the two must use the same strings
     * or the extras come back null.
     */
    private static final String MER_ID = "merId";
    private static final String MER_ITEM_ID = "merItemId";
    private static final String ITEM_ID = "itemId";
    /**
     * The picture extra is one string of URLs joined by "|", not an array; processLogic splits it.
     */
    private static final String ITEM_PICS = "urls";
    private TextView tvItemName;
    private TextView itemShortDetailTv;
    private LinearLayout showPriceLl;
    private TextView itemCostPriceTv;
    private TextView itemCurrentPriceTv;
    private TextView showPriceTv;
    private ImageCycleView imageCycleView;
    private RelativeLayout depListRl;
    private LinearLayout depAddressLl;
    private TextView depNameTv;
    private TextView distanceTv;
    private TextView depListSizeTv;
    private TextView addressTv;
    private LinearLayout llTel;
    private TextView telTv;
    private TextView itemDetailTv;
    /**
     * The three ID fields are copied from the item-detail response rather than from the Intent.
     * The store-list click handler reads them, so before that response arrives they are null.
     */
    private String merIdStr;
    private String merItemIdStr;
    private String itemIdStr;
    /**
     * Coordinates of the nearest store, taken from the first store in the store-list response.
     * They stay null until then and are handed to StoresMapActivity on click.
     */
    private String mLongitude;
    private String mLatitude;
    /**
     * Quantity to buy. The minus handler never lets it drop below 1, the plus handler has no upper
     * bound, and directCreateOrder uses it both as the order quantity and as the price multiplier.
     */
    private int count = 1;
    private TextView minusTv;
    private TextView countTv;
    private TextView addTv;
    private Button buyBtn;
    private String[] urls;
    /**
     * Raw distance string in metres from the nearest-store response, passed unformatted to the map
     * screen.
     */
    private String distance;
    /**
     * Accounts from the account-list call with type "1", filled in GetUserAccountList1 and read
     * later in GetUserAccountList2; only element 0 is forwarded to the payment screen.
     */
    private List<GetUserAccountList_AccInfoList> accInfoLists1;
    /**
     * Accounts from the account-list call with type "2", filled in GetUserAccountList2 just before
     * the payment screen opens.
     */
    private List<GetUserAccountList_AccInfoList> accInfoLists2;
    /**
     * Item detail kept from findMerItemDetail. While it is null, for example if buy is pressed
     * before the response arrives or parsing fails, directCreateOrder does nothing.
     */
    private FindMerItemDetail.ResultEntity resultEntity;
    private static final int REQUEST = 3;// 支付密码页面
    /**
     * Order returned by QuerySingleOrder, held until GetUserAccountList2 packs it into the Bundle
     * for the payment screen.
     */
    private QuerySingleOrder singleOrder;

    /**
     * Launches this screen. itemPics must be a "|"-separated URL string, for example "a.jpg|b.jpg"
     * for two banner images.
     */
    public static void actionStart(Context context, String merId, String merItemId, String itemId, String itemPics) {
        Intent intent = new Intent(context, GymMerItemDetailActivity.class);
        intent.putExtra(MER_ID, merId);
        intent.putExtra(MER_ITEM_ID, merItemId);
        intent.putExtra(ITEM_ID, itemId);
        intent.putExtra(ITEM_PICS, itemPics);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(context, PayOrderOverDetailsActivity.class);
            Bundle bundle = data.getExtras();
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.home_activity_gym_meritemdetail);
        setTitleTv("商品详情");
    }

    @Override
    protected void findViewById() {
        tvItemName = (TextView) findViewById(R.id.tv_gym_merItemDetail_itemName);
        itemShortDetailTv = (TextView) findViewById(R.id.home_gym_merItemDetail_itemShortDetail_tv);
        showPriceLl = (LinearLayout) findViewById(R.id.home_gym_merItemDetail_showPrice_ll);
        itemCostPriceTv = (TextView) findViewById(R.id.home_gym_merItemDetail_showPrice_costPrice_tv);
        itemCurrentPriceTv = (TextView) findViewById(R.id.home_gym_merItemDetail_showPrice_currentPrice_tv);
        showPriceTv = (TextView) findViewById(R.id.home_gym_merItemDetail_showPrice_tv);
        imageCycleView = (ImageCycleView) findViewById(R.id.icv_gym_merItemDetail_banner);
        depListRl = (RelativeLayout) findViewById(R.id.rl_gym_merItemDetail_depCount);
        depAddressLl = (LinearLayout) findViewById(R.id.home_gym_merItemDetail_depAddress_ll);
        depNameTv = (TextView) findViewById(R.id.home_gym_merItemDetail_depName_tv);
        distanceTv = (TextView) findViewById(R.id.home_gym_merItemDetail_distance_tv);
        depListSizeTv = (TextView) findViewById(R.id.tv_gym_merItemDetail_depCount);
        addressTv = (TextView) findViewById(R.id.home_gym_merItemDetail_address_tv);
        llTel = (LinearLayout) findViewById(R.id.ll_gym_merItemDetail_tel);
        telTv = (TextView) findViewById(R.id.home_gym_merItemDetail_tel_tv);
        itemDetailTv = (TextView) findViewById(R.id.home_gym_merItemDetail_itemDetail_tv);
        minusTv = (TextView) findViewById(R.id.home_gym_merItemDetail_minus_tv);
        countTv = (TextView) findViewById(R.id.home_gym_merItemDetail_count_tv);
        addTv = (TextView) findViewById(R.id.home_gym_merItemDetail_add_tv);
        buyBtn = (Button) findViewById(R.id.home_gym_merItemDetail_buy_btn);
    }

    @Override
    protected void setListener() {
        // 适用门店列表
        depListRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the IDs from the detail response, not the Intent values.
                GetMerItemDepListActivity.actionStart(mActivity, merIdStr, merItemIdStr);
            }
        });
        // 离我最近
        depAddressLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the store coordinates and the raw metre distance.
                StoresMapActivity.actionStart(mActivity, mLongitude, mLatitude, distance);
            }
        });

        // 减少商品个数
        minusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at 1, so pressing minus at 1 just redraws 1.
                if (count > 1) {
                    count--;
                } else {
                    count = 1;
                }
                countTv.setText("" + count);
            }
        });
        // 增加商品个数
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                countTv.setText("" + count);
            }
        });
        // 商品购买
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ButtonUtils reports as fast, given a 3000 ms window, are dropped, so
                // a quick double tap does not create two orders.
                boolean isFastClick = ButtonUtils.isFastClick(3000);
                if (!isFastClick) {
                    directCreateOrder(resultEntity);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Uses countTv, so the views must already be bound in findViewById.
        countTv.setText("" + count);
        Intent intent = getIntent();
        String merPics = intent.getStringExtra(ITEM_PICS);
        if (!TextUtils.isEmpty(merPics)) {
            // split takes a regex, so the pipe is escaped; unescaped it would split between every
            // character.
            urls = merPics.split("\\|");
        }
        // urls stays null when the extra is empty, and then the banner is left unloaded.
        if (urls != null && urls.length > 0) {
            List<String> mImageUrls = Arrays.asList(urls);
            imageCycleView.loadData(mImageUrls);
        }
        String merId = intent.getStringExtra(MER_ID);
        String merItemId = intent.getStringExtra(MER_ITEM_ID);
        String itemId = intent.getStringExtra(ITEM_ID);
        // Starts the detail request with the Intent IDs; the store lookup is chained from its
        // callback.
        findMerItemDetail(merId, merItemId, itemId);
    }

    /**
     * 根据商户编号、商户商品编号、商品编号、城市编号，获取商户商品详细信息
     *
     * @param merId
     * @param merItemId
     * @param itemId
     */
    private void findMerItemDetail(String merId, String merItemId, String itemId) {
        // Builds the request from the three IDs, the city ID saved in preferences and version
        // "1.0". The parameter names come from string resources, so the server field names live in
        // resources rather than here.
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.find_mer_item_detail_merId), merId);
        params.put(getString(R.string.find_mer_item_detail_merItemId), merItemId);
        params.put(getString(R.string.find_mer_item_detail_itemId), itemId);
        params.put(getString(R.string.find_mer_item_detail_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.version), "1.0");

        getDataFromServer(getString(R.string.find_mer_item_detail), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // The isSuccess flag is not checked; a response that does not parse to an object,
                // or has a null result, leaves the screen unfilled.
                FindMerItemDetail findMerItemDetail = JsonTools.jsonObj(response, FindMerItemDetail.class);
                if (findMerItemDetail != null) {
                    resultEntity = findMerItemDetail.getResult();
                    if (resultEntity != null) {
                        merIdStr = resultEntity.getMerId();
                        merItemIdStr = resultEntity.getMerItemId();
                        itemIdStr = resultEntity.getItemId();
                        String itemDetail = resultEntity.getItemDetail();
                        itemShortDetailTv.setText(resultEntity.getItemShortDetail());
                        String showPrice = resultEntity.getShowPrice();
                        if (!TextUtils.isEmpty(showPrice)) {
                            // The split uses the full-width comma. Exactly two parts, for example
                            // "99，59", shows 99 struck through as the old price and 59 as the
                            // current price. Any other count shows the whole string in the single
                            // price view. An empty showPrice changes neither view.
                            String[] showPrices = showPrice.split("，");
                            if (showPrices.length == 2) {
                                showPriceLl.setVisibility(View.VISIBLE);
                                showPriceTv.setVisibility(View.GONE);
                                itemCostPriceTv.setText(showPrices[0]);
                                // setFlags replaces all paint flags, which is why anti-aliasing is
                                // set again together with strike-through.
                                itemCostPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                itemCurrentPriceTv.setText(showPrices[1]);
                            } else {
                                showPriceLl.setVisibility(View.GONE);
                                showPriceTv.setVisibility(View.VISIBLE);
                                showPriceTv.setText(showPrice);
                            }
                        }
                        // Exactly one store hides the store-list row; any other count, including
                        // 0, shows it with the count in brackets.
                        if (resultEntity.getDepCount() == 1) {
                            depListRl.setVisibility(View.GONE);
                        } else {
                            depListRl.setVisibility(View.VISIBLE);
                            depListSizeTv.setText("适用门店(" + resultEntity.getDepCount() + ")");
                        }

                        tvItemName.setText(resultEntity.getItemName());

                        if (itemDetail != null) {
                            // The detail text is treated as HTML markup and rendered by
                            // Html.fromHtml.
                            itemDetailTv.setText(Html.fromHtml(itemDetail));
                        }
                        /**
                         * 根据商户编号、商户商品编号，获取门店列表信息
                         */
                        getMerItemDepList(resultEntity.getMerId(), resultEntity.getMerItemId());
                    }
                }
            }
        });
    }

    /**
     * 根据商户编号、商户商品编号、城市编号，定位坐标获取门店列表信息
     *
     * @param merId     商户编号
     * @param merItemId 商户商品编号
     */
    private void getMerItemDepList(String merId, String merItemId) {
        // Asks for one store (pageSize "1", empty pageNo) near the device position held in
        // MyAppliation. The first returned store is then shown as the nearest one.
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.get_mer_item_dep_list_merId), merId);
        params.put(getString(R.string.get_mer_item_dep_list_merItemId), merItemId);
        params.put(getString(R.string.get_mer_item_dep_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_mer_item_dep_list_longitude), MyAppliation.longitude);
        params.put(getString(R.string.get_mer_item_dep_list_latitude), MyAppliation.latitude);
        params.put(getString(R.string.get_mer_item_dep_list_pageNo), "");
        params.put(getString(R.string.get_mer_item_dep_list_pageSize), "1");
        params.put(getString(R.string.version), "1.0");

        getDataFromServer(getString(R.string.get_mer_item_dep_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetDepartmentList departmentList = JsonTools.jsonObj(response, GetDepartmentList.class);
                if (departmentList != null) {
                    List<GetDepartmentList.ResultEntity> departmentList_Pois = departmentList.getResult();
                    // With no stores the store name, distance, address and phone views keep their
                    // layout defaults, and the map coordinates stay null.
                    if (departmentList_Pois == null || departmentList_Pois.isEmpty()) {
                        return;
                    }
                    depNameTv.setText(departmentList_Pois.get(0).getDepartmentName());
                    distance = departmentList_Pois.get(0).getDistance();
                    // distance 单位是 m
                    try {
                        // Distances of 1000 m or more are shown in km to one decimal. For example,
                        // 1234 gives 12.34, which rounds to 12 and then 1.2 km, and 1250 rounds to
                        // 13, shown as 1.3 km. Shorter distances are shown as the raw metre
                        // string.
                        Double distanceD = Double.parseDouble(distance);
                        if (distanceD >= 1000) {
                            String dis = "" + Math.round(distanceD / 100) / 10.0d;
                            distanceTv.setText("离您最近" + dis + "km");
                        } else {
                            distanceTv.setText("离您最近" + distance + "m");
                        }
                    } catch (NumberFormatException | NullPointerException e) {
                        // A distance that is null or not a number leaves the distance text
                        // unchanged, while the rest of the store info is still filled.
                        e.printStackTrace();
                    }
                    addressTv.setText(departmentList_Pois.get(0).getAddress());
                    if (TextUtils.isEmpty(departmentList_Pois.get(0).getLinkMobile())) {
                        // Hides the phone row when the store has no mobile number.
                        llTel.setVisibility(View.GONE);
                    } else {
                        llTel.setVisibility(View.VISIBLE);
                        telTv.setText(departmentList_Pois.get(0).getLinkMobile());
                    }
                    if (departmentList_Pois.get(0).getCoordinate() != null) {
                        // 商品所在门店的坐标
                        mLongitude = departmentList_Pois.get(0).getCoordinate().get(0);
                        // The coordinate list is read as [longitude, latitude]; index 1 must exist
                        // whenever the list is non-null.
                        mLatitude = departmentList_Pois.get(0).getCoordinate().get(1);
                    }
                }
            }
        });
    }

    /**
     * 商户商品购买
     *
     * @param resultEntity
     */
    private void directCreateOrder(FindMerItemDetail.ResultEntity resultEntity) {
        // Builds a single-line order. The line's item ID is the merchant item ID rather than
        // itemId, and the quantity is the current count.
        if (resultEntity != null) {
            List<OrderDetail> orderDetails = new ArrayList<>();
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setItemId(resultEntity.getMerItemId());
            orderDetail.setDesc(resultEntity.getItemShortDetail());
            orderDetail.setItemName(resultEntity.getItemName());
            orderDetail.setItemType(resultEntity.getItemType());
            orderDetail.setPrice(resultEntity.getPrice());
            orderDetail.setQuantity(count + "");
            orderDetail.setStd(resultEntity.getStd());
            orderDetail.setUnit(resultEntity.getUnit());
            orderDetails.add(orderDetail);
            Map<String, String> params = new HashMap<>();
            // Every buying request sends the logged-in user's token; getLoginUserInfo must return
            // a user here.
            params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
            params.put(getString(R.string.direct_create_order_merId), resultEntity.getMerId());
            // 门店编号固定为 0001
            params.put(getString(R.string.direct_create_order_merDepId), "0001");
            // The terminal ID is sent empty.
            params.put(getString(R.string.direct_create_order_merTermId), "");
            try {
                // The order amount is the integer price times count; for example, price "1500"
                // with count 3 sends "4500". If the price is not an integer, the exception is only
                // printed and no order amount is added to the params.
                int price = Integer.parseInt(resultEntity.getPrice());
                int amt = price * count;
                params.put(getString(R.string.direct_create_order_orderAmt), "" + amt);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The detail list is sent as a JSON array string via fastjson.
            params.put(getString(R.string.direct_create_order_orderDetail), JSON.toJSONString(orderDetails));
            params.put(getString(R.string.version), "1.0");
            getDataFromServer(getString(R.string.direct_create_order), params, new DataCallback<String>() {
                @Override
                public void processData(String response, boolean isSuccess) {
                    DirectCreateOrder directCreateOrder = JsonTools.jsonObj(response, DirectCreateOrder.class);
                    if (directCreateOrder == null) {
                        CommonUtil.showParserFailDialog(mActivity);
                    } else if ("0000".equals(directCreateOrder.getResultCode())) {
                        QuerySingleOrder(directCreateOrder.getResult().getOrderId());
                    } else {
                        ToastUtils.showToast(mActivity, directCreateOrder.getResultDesc());
                    }
                }
            });
        }
    }

    /**
     * Re-reads the created order from the server. The parsed order is stored in singleOrder
     * because GetUserAccountList2 later sends it to the payment screen.
     */
    private void QuerySingleOrder(String ordId) {
        // 发起订单查询
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.query_single_order_ordId), ordId);
        getDataFromServer(getString(R.string.query_single_order), params, new DataCallback<String>() {

            @Override
            public void processData(String response, boolean isSuccess) {
                // 解析response数据
                singleOrder = JsonTools.jsonObj(response, QuerySingleOrder.class);
                if (null == singleOrder) {
                    closeProgressDialog();
                    CommonUtil.showParserFailDialog(mActivity);
                } else if ("订单信息不存在".equals(singleOrder.getResultDesc())) {
                    Toast.makeText(mActivity, singleOrder.getResultDesc(), Toast.LENGTH_SHORT).show();
                } else if ("0000".equals(singleOrder.getResultCode())) {
                    singleOrder.getOrdDetail();
                    singleOrder.getPayInfoList();
                    /****************************************
                     * 0000：成功 结果处理逻辑
                     ****************************************/
                    GetUserAccountList1();
                } else {
                    Toast.makeText(mActivity, singleOrder.getResultDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * First account lookup, type "1". On success it stores the list and always goes on to
     * GetUserAccountList2, even when the list is empty.
     */
    private void GetUserAccountList1() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        //		账户业务类型   1：现金账户   2： 积分账户
        params.put(getString(R.string.get_user_account_list_accBisType), "1");

        getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                Logger.d("1---" + TAG + response);
                // 解析response数据
                GetUserAccountList userAccount = JsonTools.jsonObj(response, GetUserAccountList.class);// 使用FastJson解析

                if (null == userAccount) {
                    closeProgressDialog();
                    CommonUtil.showParserFailDialog(mActivity);
                } else if ("0000".equals(userAccount.getResultCode())) {
                    /****************************************
                     * 0000：成功 结果处理逻辑
                     ****************************************/
                    accInfoLists1 = userAccount.getAccInfoList();
                    if (null != accInfoLists1 && accInfoLists1.size() > 0) {
                    }
                    GetUserAccountList2();

                } else {
                    Toast.makeText(mActivity, userAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Second account lookup, type "2". This is the last step before payment: it opens
     * PayOrderPwdActivity with the order and the first account of each list.
     */
    private void GetUserAccountList2() {

        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        //		账户业务类型   1：现金账户   2： 积分账户
        params.put(getString(R.string.get_user_account_list_accBisType), "2");
        getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {

            @Override
            public void processData(String response, boolean isSuccess) {

                // 解析response数据
                GetUserAccountList userAccount = JsonTools.jsonObj(response, GetUserAccountList.class);// 使用FastJson解析

                if (null == userAccount) {
                    CommonUtil.showParserFailDialog(mActivity);
                } else {
                    // Result code "0035" or a token-invalid description shows the single sign-on
                    // dialog. Because that code is not "0000", the toast-and-return branch below
                    // also runs.
                    if ("0035".equals(userAccount.getResultCode()) || "token无效".equals(userAccount.getResultDesc())) {
                        DialogUtil.showSingleSignOnDialog(mActivity);
                    }

                    if ("0000".equals(userAccount.getResultCode())) {
                        /****************************************
                         * 0000：成功 结果处理逻辑
                         ****************************************/

                        accInfoLists2 = userAccount.getAccInfoList();

                    } else {
                        Toast.makeText(mActivity, userAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Reached only when this lookup returned "0000". The first lookup's list is
                    // still read from the field it stored.
                    Intent intent = new Intent(mActivity, PayOrderPwdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SingleOrder", singleOrder);
                    // An account entry is put in the Bundle only when its list is non-empty, so
                    // the payment screen may get neither, one or both keys.
                    if (null != accInfoLists1 && accInfoLists1.size() > 0) {
                        bundle.putParcelable("GetUserAccountList_AccInfoList1", accInfoLists1.get(0));
                    }
                    if (null != accInfoLists2 && accInfoLists2.size() > 0) {
                        bundle.putParcelable("GetUserAccountList_AccInfoList2", accInfoLists2.get(0));
                    }

                    // Sends this class's TAG under "className" to the payment screen.
                    bundle.putString("className", TAG);
                    intent.putExtras(bundle);
                    // REORDER_TO_FRONT brings an existing payment screen forward instead of
                    // stacking a new one. REQUEST links its result back to onActivityResult.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, REQUEST);

                }
            }
        });
    }

}
