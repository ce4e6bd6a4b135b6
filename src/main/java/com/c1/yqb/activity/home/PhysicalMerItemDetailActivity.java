/*
 * Shows one physical-exam package item and lets the user buy it. processLogic reads the merchant,
 * item and picture extras passed by actionStart, fills the banner and asks the server for the item
 * detail. That callback fills the prices, the store count and the three gender package lists, then
 * requests the first store for its name, distance, address, phone and coordinates. Buying chains
 * server calls: create the order, query it, read account lists of type 1 and type 2, then open the
 * pay-password screen for a result. On RESULT_OK the returned extras go on to the order-done
 * screen. Fields such as resultEntity, count, singleOrder and the account lists carry state from
 * one callback to the next.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.c1.yqb.widget.CustomListView;
import com.c1.yqb.widget.ImageCycleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体检服务商品详情页面
 */
public class PhysicalMerItemDetailActivity extends BaseActivity {

    private TextView itemCostPriceTv; // 价格(划去)
    private TextView itemCurrentPriceTv; // 当前价格
    private TextView addressTv;
    private TextView telTv;
    private TextView depListSizeTv;
    private ImageCycleView imageCycleView; // 轮播控件
    private TextView depNameTv; // 门店名称
    private TextView distanceTv; // 分店距离
    private TextView itemShortDetailTv; // 简介描述
    private TextView itemDetailTv; // 套餐明细
    private TextView tvItemName; // 商品名称
    /**
     * Banner picture addresses split from the pipe-joined ITEM_PICS extra; stays null when that
     * extra is empty or absent.
     */
    private String[] urls;
    private TextView showPriceTv;
    private TextView minusTv; // 减少
    private TextView countTv; // 数量
    private TextView addTv; // 增加
    private Button buyBtn; // 购买

    /**
     * Quantity shown in countTv and used for the order line quantity and the order amount; the
     * minus handler keeps it at 1 or more, and the plus handler has no upper bound.
     */
    private int count = 1; // 选择的数量

    /**
     * Intent extra keys shared by actionStart and processLogic, so both sides read and write the
     * same names.
     */
    private static final String MER_ID = "merId";
    private static final String MER_ITEM_ID = "merItemId";
    private static final String ITEM_ID = "itemId";
    private static final String ITEM_PICS = "urls";
    /**
     * Request code for PayOrderPwdActivity; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUEST = 3;
    /**
     * Set from the detail response rather than from the intent, and used when opening the store
     * list.
     */
    private String merIdStr; // 商户Id
    private String merItemIdStr; // 商品Id
    private String itemIdStr; // 物品内部类别Id
    private LinearLayout showPriceLl;
    /**
     * Order fetched after creation; GetUserAccountList2 passes it to the payment screen under the
     * SingleOrder key.
     */
    private QuerySingleOrder singleOrder;
    /**
     * Account lists for types 1 and 2; only element 0 of each is passed to the payment screen.
     */
    private List<GetUserAccountList_AccInfoList> accInfoLists1;
    private List<GetUserAccountList_AccInfoList> accInfoLists2;
    /**
     * Raw distance string of the first store from the store-list response, passed unchanged to the
     * map screen.
     */
    private String distance;
    private LinearLayout llTel;
    private LinearLayout depAddressLl; //门店地址
    private RelativeLayout depListRl; // 查看门店列表
    private TextView tvMan; // 男套餐
    private TextView tvWoman1; // 女套餐一
    private TextView tvWoman2; // 女套餐二
    private CustomListView lvProj; // 项目
    private LinearLayout llPorj; // 项目
    private ImageView ivPorjArrow; // 箭头
    private LinearLayout llPorjContent; // 项目
    private boolean isShowPorj = false; // 套餐是否展开
    /**
     * Item detail from the server; null until findMerItemDetail's callback succeeds, so a buy tap
     * before then places no order.
     */
    private FindMerItemDetail.ResultEntity resultEntity;
    private String mLongitude; // 经度
    private String mLatitude; // 纬度

    /**
     * Starts this screen with the ids and pictures it needs; itemPics has to be addresses joined
     * by '|' because processLogic splits on that character.
     */
    public static void actionStart(Context context, String merId, String merItemId, String itemId, String itemPics) {
        Intent intent = new Intent(context, PhysicalMerItemDetailActivity.class);
        intent.putExtra(MER_ID, merId);
        intent.putExtra(MER_ITEM_ID, merItemId);
        intent.putExtra(ITEM_ID, itemId);
        intent.putExtra(ITEM_PICS, itemPics);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the payment screen opened in GetUserAccountList2 moves on:
        // its extras are copied unchanged to the order-done screen, and finish removes this page
        // from the back stack.
        if (REQUEST == requestCode && resultCode == RESULT_OK) {

            Intent intent = new Intent(context, PayOrderOverDetailsActivity.class);
            Bundle bundle = data.getExtras();
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void loadViewLayout() {
        // The views bound in findViewById come from this layout.
        setContentView(R.layout.home_activity_physical_meritemdetail);
        setTitleTv("商品详情");
    }

    @Override
    protected void findViewById() {
        // Binds every view field; the listeners in setListener and all server callbacks write to
        // these, so they must be set before any of that code runs.
        tvItemName = (TextView) findViewById(R.id.tv_physical_merItemDetail_itemName); // 商品名称
        itemShortDetailTv = (TextView) findViewById(R.id.home_physical_merItemDetail_itemShortDetail_tv); // 商品简介
        showPriceLl = (LinearLayout) findViewById(R.id.home_physical_merItemDetail_showPrice_ll); // 划线的LinearLayout
        itemCostPriceTv = (TextView) findViewById(R.id.home_physical_merItemDetail_showPrice_costPrice_tv); // 成本价
        itemCurrentPriceTv = (TextView) findViewById(R.id.home_physical_merItemDetail_showPrice_currentPrice_tv); // 现价
        showPriceTv = (TextView) findViewById(R.id.home_physical_merItemDetail_showPrice_tv); // 单单一句话的示例文字
        imageCycleView = (ImageCycleView) findViewById(R.id.icv_physical_merItemDetail_banner); // 轮播图
        depListRl = (RelativeLayout) findViewById(R.id.rl_physical_merItemDetail_depCount); // 查看门店列表
        depAddressLl = (LinearLayout) findViewById(R.id.home_physical_merItemDetail_depAddress_ll); // 门店地址
        depNameTv = (TextView) findViewById(R.id.home_physical_merItemDetail_depName_tv); // 门店名称
        distanceTv = (TextView) findViewById(R.id.home_physical_merItemDetail_distance_tv); // 门店距离
        depListSizeTv = (TextView) findViewById(R.id.tv_physical_merItemDetail_depCount); // 查看门店条数
        addressTv = (TextView) findViewById(R.id.home_physical_merItemDetail_address_tv);
        llTel = (LinearLayout) findViewById(R.id.ll_physical_merItemDetail_tel);
        telTv = (TextView) findViewById(R.id.home_physical_merItemDetail_tel_tv);
        llPorj = (LinearLayout) findViewById(R.id.ll_physical_merItemDetail_proj);
        ivPorjArrow = (ImageView) findViewById(R.id.iv_physical_merItemDetail_proj);
        llPorjContent = (LinearLayout) findViewById(R.id.ll_physical_merItemDetail_projContent);
        tvMan = (TextView) findViewById(R.id.tv_physical_merItemDetail_man);
        tvWoman1 = (TextView) findViewById(R.id.tv_physical_merItemDetail_woman1);
        tvWoman2 = (TextView) findViewById(R.id.tv_physical_merItemDetail_woman2);
        lvProj = (CustomListView) findViewById(R.id.lv_physical_merItemDetail_proj);
        itemDetailTv = (TextView) findViewById(R.id.home_physical_merItemDetail_itemDetail_tv);
        minusTv = (TextView) findViewById(R.id.home_physical_merItemDetail_minus_tv);
        countTv = (TextView) findViewById(R.id.home_physical_merItemDetail_count_tv);
        addTv = (TextView) findViewById(R.id.home_physical_merItemDetail_add_tv);
        buyBtn = (Button) findViewById(R.id.home_physical_merItemDetail_buy_btn);
    }

    @Override
    protected void setListener() {
        // 点击查看门店列表
        depListRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the ids taken from the detail response; they are null if tapped before that
                // response arrives.
                GetMerItemDepListActivity.actionStart(mActivity, merIdStr, merItemIdStr);
            }
        });

        // 点击门店地址
        depAddressLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates and distance come from getMerItemDepList's callback.
                StoresMapActivity.actionStart(mActivity, mLongitude, mLatitude, distance);
            }
        });

        // 减少
        minusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the quantity at least 1: at 1 a tap leaves it at 1, and at 3 it becomes 2.
                if (count > 1) {
                    count--;
                } else {
                    count = 1;
                }
                countTv.setText(count + "");
            }
        });

        // 增加
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                countTv.setText(count + "");
            }
        });

        // 立即购买
        buyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap for which ButtonUtils.isFastClick(3000) returns true does nothing;
                // otherwise the order chain starts with the current resultEntity.
                if (ButtonUtils.isFastClick(3000)) {
                    // 按钮不可用
                } else {
                    directCreateOrder(resultEntity);
                }

            }
        });

        // 套餐展开
        llPorj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the arrow and content visibility together, so
                // both always match the flag.
                isShowPorj = !isShowPorj;
                if (isShowPorj) {
                    ivPorjArrow.setImageResource(R.drawable.arrow_up2);
                    llPorjContent.setVisibility(View.VISIBLE);
                } else {
                    ivPorjArrow.setImageResource(R.drawable.arrow_down2);
                    llPorjContent.setVisibility(View.GONE);
                }
            }
        });

        // 男
        tvMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // init first resets all three tabs to the normal colour so only the tapped tab is
                // highlighted; a new adapter over the man list then replaces whatever list was
                // shown.
                init();
                tvMan.setTextColor(getResources().getColor(R.color.zhuse));
                ProjAdapter projAdapter = new ProjAdapter(mActivity, R.layout.home_item_physical_meritemdetail_projlv, projListEntitiesMan);
                lvProj.setAdapter(projAdapter);
                projAdapter.notifyDataSetChanged();
            }
        });

        // 女1
        tvWoman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the man tab but over the first women's list.
                init();
                tvWoman1.setTextColor(getResources().getColor(R.color.zhuse));
                ProjAdapter projAdapter = new ProjAdapter(mActivity, R.layout.home_item_physical_meritemdetail_projlv, projListEntitiesWoman1);
                lvProj.setAdapter(projAdapter);
                projAdapter.notifyDataSetChanged();
            }
        });

        // 女2
        tvWoman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the man tab but over the second women's list.
                init();
                tvWoman2.setTextColor(getResources().getColor(R.color.zhuse));
                ProjAdapter projAdapter = new ProjAdapter(mActivity, R.layout.home_item_physical_meritemdetail_projlv, projListEntitiesWoman2);
                lvProj.setAdapter(projAdapter);
                projAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets the three package tabs to the normal text colour; each tab handler calls this before
     * colouring its own tab.
     */
    private void init() {
        tvMan.setTextColor(getResources().getColor(R.color.text_333333));
        tvWoman1.setTextColor(getResources().getColor(R.color.text_333333));
        tvWoman2.setTextColor(getResources().getColor(R.color.text_333333));
    }

    @Override
    protected void processLogic() {
        // Shows the starting quantity, loads the banner from the picture extra, then fetches the
        // item detail with the intent ids.
        countTv.setText("" + count);
        Intent intent = getIntent();
        // 接收轮播图的Url数组
        String merPics = intent.getStringExtra(ITEM_PICS);
        if (!TextUtils.isEmpty(merPics)) {
            // '|' is a regex alternation sign, so it is escaped; 'a|b|c' gives three addresses.
            urls = merPics.split("\\|");
        }

        // When the picture extra was empty, no banner data is loaded.
        if (urls != null && urls.length > 0) {
            List<String> mImageUrls = Arrays.asList(urls);
            imageCycleView.loadData(mImageUrls);
        }
        // 获取门店商品详情
        String merId = intent.getStringExtra(MER_ID);
        String merItemId = intent.getStringExtra(MER_ITEM_ID);
        String itemId = intent.getStringExtra(ITEM_ID);
        findMerItemDetail(merId, merItemId, itemId);
    }


    /*
     * 获取门店商品详情
     */
    private void findMerItemDetail(String merId, String merItemId, String itemId) {
        // Sends the three ids, the stored city id and version 1.0. The callback does nothing when
        // the response doesn't parse or has no result, which leaves the page unfilled and the buy
        // button without effect.
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.find_mer_item_detail_merId), merId);
        params.put(getString(R.string.find_mer_item_detail_merItemId), merItemId);
        params.put(getString(R.string.find_mer_item_detail_itemId), itemId);
        params.put(getString(R.string.find_mer_item_detail_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.version), "1.0");

        getDataFromServer(getString(R.string.find_mer_item_detail), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                final FindMerItemDetail findMerItemDetail = JsonTools.jsonObj(response, FindMerItemDetail.class);
                if (findMerItemDetail != null) {
                    resultEntity = findMerItemDetail.getResult();
                    if (resultEntity != null) {
                        // From here on, the store list and the order use the ids from the
                        // response.
                        merIdStr = resultEntity.getMerId();
                        merItemIdStr = resultEntity.getMerItemId();
                        itemIdStr = resultEntity.getItemId();
                        String itemDetail = resultEntity.getItemDetail(); // 套餐明细，富文本，要转换
                        itemShortDetailTv.setText(resultEntity.getItemShortDetail()); // 简介

                        // 根据显示价格是否有两个来判定要不要划线
                        String showPrice = resultEntity.getShowPrice();
                        if (!TextUtils.isEmpty(showPrice)) {
                            // Splits on the full-width comma: '398，298' gives two parts, so 398 is
                            // shown struck through as the old price and 298 as the current one.
                            // Any other number of parts shows the whole text in showPriceTv. An
                            // empty price leaves both views as the layout set them.
                            String[] showPrices = showPrice.split("，");
                            if (showPrices.length == 2) {
                                showPriceLl.setVisibility(View.VISIBLE);
                                showPriceTv.setVisibility(View.GONE);
                                itemCostPriceTv.setText(showPrices[0]);
                                itemCostPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
                                itemCurrentPriceTv.setText(showPrices[1]);
                            } else {
                                showPriceLl.setVisibility(View.GONE);
                                showPriceTv.setVisibility(View.VISIBLE);
                                showPriceTv.setText(showPrice);
                            }
                        }

                        // 有一家门店不显示
                        if (resultEntity.getDepCount() == 1) {
                            depListRl.setVisibility(View.GONE);
                        } else {
                            depListRl.setVisibility(View.VISIBLE);
                            depListSizeTv.setText("适用门店(" + resultEntity.getDepCount() + ")");
                        }

                        // 套餐按性别区分：0 通用；1 男；2 女（两套）；3 女套餐一；4 女套餐二
                        if (resultEntity.getProjList() != null) {
                            for (FindMerItemDetail.ResultEntity.ProjListEntity projListEntity : resultEntity.getProjList()) {
                                if ("0".equals(projListEntity.getGenderChnl())) {
                                    projListEntitiesMan.add(projListEntity);
                                    projListEntitiesWoman1.add(projListEntity);
                                    projListEntitiesWoman2.add(projListEntity);
                                } else if ("1".equals(projListEntity.getGenderChnl())) {
                                    projListEntitiesMan.add(projListEntity);
                                } else if ("2".equals(projListEntity.getGenderChnl())) {
                                    projListEntitiesWoman1.add(projListEntity);
                                    projListEntitiesWoman2.add(projListEntity);
                                } else if ("3".equals(projListEntity.getGenderChnl())) {
                                    projListEntitiesWoman1.add(projListEntity);
                                } else if ("4".equals(projListEntity.getGenderChnl())) {
                                    projListEntitiesWoman2.add(projListEntity);
                                }
                            }
                            // The man list is shown first; no tab colour is changed here.
                            ProjAdapter projAdapter = new ProjAdapter(mActivity, R.layout.home_item_physical_meritemdetail_projlv, projListEntitiesMan);
                            lvProj.setAdapter(projAdapter);
                        }
                        tvItemName.setText(resultEntity.getItemName());
                        // Html.fromHtml turns the rich-text detail into styled text; a null detail
                        // leaves the view unchanged.
                        if (itemDetail != null) {
                            itemDetailTv.setText(Html.fromHtml(itemDetail)); // 富文本
                        }

                        // 获取商品门店列表
                        getMerItemDepList(resultEntity.getMerId(), resultEntity.getMerItemId());
                    }
                }
            }
        });
    }


    /*
     * 获取商品门店列表
     */
    private void getMerItemDepList(String merId, String merItemId) {
        // Asks for one store for this item (page size 1, empty page number) near the app's stored
        // coordinates; only element 0 of the result is used.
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
                    if (departmentList_Pois != null && !departmentList_Pois.isEmpty()) {
                        depNameTv.setText(departmentList_Pois.get(0).getDepartmentName());

                        distance = departmentList_Pois.get(0).getDistance();
                        // Distances of 1000 or more are shown in km with one decimal: 2345 gives
                        // 2345 / 100 = 23.45, rounded to 23, then divided by 10.0 to 2.3, shown as
                        // 2.3km. 850 is shown as 850m.
                        try {
                            Double distanceD = Double.parseDouble(distance);
                            if (distanceD >= 1000) {
                                String dis = "" + Math.round(distanceD / 100) / 10.0;
                                distanceTv.setText("离您最近" + dis + "km");
                            } else {
                                distanceTv.setText("离您最近" + distance + "m");
                            }

                        } catch (NumberFormatException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        addressTv.setText(departmentList_Pois.get(0).getAddress()); // 地址
                        // An empty phone hides the whole phone row instead of showing a blank
                        // number.
                        if (TextUtils.isEmpty(departmentList_Pois.get(0).getLinkMobile())) {
                            llTel.setVisibility(View.GONE);
                        } else {
                            llTel.setVisibility(View.VISIBLE);
                            telTv.setText(departmentList_Pois.get(0).getLinkMobile()); // 电话
                        }
                        // 经纬度 为地图定位做准备
                        if (departmentList_Pois.get(0).getCoordinate() != null) {
                            mLongitude = departmentList_Pois.get(0).getCoordinate().get(0);
                            mLatitude = departmentList_Pois.get(0).getCoordinate().get(1);
                        }
                    }
                }
            }
        });
    }






    /*
     * 下单
     */
    private void directCreateOrder(FindMerItemDetail.ResultEntity resultEntity) {
        // Builds a one-line order from the detail and the current count and posts it; nothing
        // happens when the detail has not loaded.
        if (resultEntity != null) {
            List<OrderDetail> orderDetails = new ArrayList<>();
            OrderDetail orderDetail = new OrderDetail();
            // The order line's item id is the merchant item id, not the internal itemId.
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
            // Every call in the buy chain sends the logged-in user's token.
            params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
            params.put(getString(R.string.direct_create_order_merId), resultEntity.getMerId());
            params.put(getString(R.string.direct_create_order_merDepId), "0001"); // 商品门店编号，这里写死
            params.put(getString(R.string.direct_create_order_merTermId), "");
            try {
                // Amount is the integer price times the quantity: price '199' and count 3 give
                // 597. A price that Integer.parseInt rejects, such as '199.00', leaves the amount
                // parameter out of the request.
                int amt = Integer.parseInt(resultEntity.getPrice()) * count;
                params.put(getString(R.string.direct_create_order_orderAmt), amt + "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The order lines are sent as a JSON array string built by fastjson.
            params.put(getString(R.string.direct_create_order_orderDetail), JSON.toJSONString(orderDetails));
            params.put(getString(R.string.version), "1.0");

            getDataFromServer(getString(R.string.direct_create_order), params, new DataCallback<String>() {
                @Override
                public void processData(String response, boolean isSuccess) {
                    DirectCreateOrder directCreateOrder = JsonTools.jsonObj(response, DirectCreateOrder.class);
                    if (directCreateOrder == null) {
                        CommonUtil.showParserFailDialog(mActivity);
                    } else {
                        // '0000' marks success and leads to fetching the new order by its id; any
                        // other code shows the server's description as a toast.
                        if ("0000".equals(directCreateOrder.getResultCode())) {
                            QuerySingleOrder(directCreateOrder.getResult().getOrderId());
                        } else {
                            ToastUtils.showToast(mActivity, directCreateOrder.getResultDesc());
                        }
                    }
                }
            });
        }
    }


    /**
     * 查询单个订单详情
     *
     * @param ordId 订单编号 createOrder_orderId
     */
    private void QuerySingleOrder(String ordId) {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.query_single_order_ordId), ordId);

        getDataFromServer(getString(R.string.query_single_order), params, new BaseActivity.DataCallback<String>() {

            @Override
            public void processData(String response, boolean isSuccess) {
                // Kept in a field because GetUserAccountList2 later bundles this order for the
                // payment screen.
                singleOrder = JsonTools.jsonObj(response, QuerySingleOrder.class);
                if (singleOrder == null) {
                    closeProgressDialog();
                    CommonUtil.showParserFailDialog(mActivity);
                    return;
                } else {
                    // The order-not-found description is checked before the result code, so that
                    // toast shows whatever the code is.
                    if ("订单信息不存在".equals(singleOrder.getResultDesc())) {
                        Toast.makeText(mActivity, singleOrder.getResultDesc(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Only on '0000' does the chain go on to the type 1 account query; other
                        // codes show the description and stop.
                        if ("0000".equals(singleOrder.getResultCode())) {
                            singleOrder.getOrdDetail();
                            singleOrder.getPayInfoList();
                            GetUserAccountList1(); // 查询用户账户列表
                        } else {
                            Toast.makeText(mActivity, singleOrder.getResultDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    // 查询用户账户列表（1,查询余额）
    private void GetUserAccountList1() {

        Map<String, String> params = new HashMap<>();
        // Queries accounts of type 1; on success the type 2 query follows.
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.get_user_account_list_accBisType), "1"); // 账户类型
        getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                Logger.d("1---" + TAG + response);
                GetUserAccountList userAccount = JsonTools.jsonObj(response, GetUserAccountList.class);
                if (userAccount == null) {
                    closeProgressDialog();
                    CommonUtil.showParserFailDialog(mActivity);
                    return;
                } else {
                    if ("0000".equals(userAccount.getResultCode())) {
                        accInfoLists1 = userAccount.getAccInfoList();
                        if (accInfoLists1 != null && accInfoLists1.size() > 0) {
                        }
                        // The type 2 query runs once the type 1 list is stored, whether or not
                        // that list is empty.
                        GetUserAccountList2();
                    } else {
                        Toast.makeText(mActivity, userAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // 查询用户账户列表（2,查询约钱宝）
    private void GetUserAccountList2() {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.get_user_account_list_accBisType), "2"); // 账户类型
        getDataFromServer(getString(R.string.get_user_account_list), params, new DataCallback<String>() {

            @Override
            public void processData(String response, boolean isSuccess) {

                GetUserAccountList userAccount = JsonTools.jsonObj(response, GetUserAccountList.class);
                if (userAccount == null) {
                    CommonUtil.showParserFailDialog(mActivity);
                    return;
                } else {
                    // Code '0035' or the invalid-token description opens the single-sign-on
                    // dialog; if the code is not also '0000', the lines below then toast the
                    // description and stop.
                    if ("0035".equals(userAccount.getResultCode()) || "token无效".equals(userAccount.getResultDesc())) {
                        DialogUtil.showSingleSignOnDialog(mActivity);
                    }
                    if ("0000".equals(userAccount.getResultCode())) {
                        accInfoLists2 = userAccount.getAccInfoList();
                    } else {
                        Toast.makeText(mActivity, userAccount.getResultDesc(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only on '0000'. The bundle carries the order, the first account of
                    // each list when present and this class's TAG as className. The result comes
                    // back to onActivityResult under REQUEST.
                    Intent intent = new Intent(mActivity, PayOrderPwdActivity.class);
                    Bundle bundle = new Bundle();
                    // 订单信息数据传去下一页
                    bundle.putParcelable("SingleOrder", singleOrder);
                    // 把账户信息传到下一个界面
                    if (accInfoLists1 != null && accInfoLists1.size() > 0) {
                        bundle.putParcelable("GetUserAccountList_AccInfoList1", accInfoLists1.get(0));
                    }
                    if (accInfoLists2 != null && accInfoLists2.size() > 0) {
                        bundle.putParcelable("GetUserAccountList_AccInfoList2", accInfoLists2.get(0));
                    }
                    bundle.putString("className", TAG); // 传递类名
                    intent.putExtras(bundle);
                    // If a PayOrderPwdActivity is already in the task, this flag brings that
                    // instance to the front instead of creating a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, REQUEST);
                }
            }
        });
    }

    /**
     * Package lists for the three tabs, filled by findMerItemDetail's callback and handed to
     * ProjAdapter by the tab handlers.
     */
    List<FindMerItemDetail.ResultEntity.ProjListEntity> projListEntitiesMan = new ArrayList<>();
    List<FindMerItemDetail.ResultEntity.ProjListEntity> projListEntitiesWoman1 = new ArrayList<>();
    List<FindMerItemDetail.ResultEntity.ProjListEntity> projListEntitiesWoman2 = new ArrayList<>();

    /*
     * 项目内容
     */
    private class ProjAdapter extends ArrayAdapter<FindMerItemDetail.ResultEntity.ProjListEntity> {

        private Context context;
        private int resource;

        /**
         * Binds a row layout to one of the three package lists, which ArrayAdapter reads directly.
         */
        public ProjAdapter(Context context, int resource, List<FindMerItemDetail.ResultEntity.ProjListEntity> objects) {
            super(context, resource, objects);
            this.context = context;
            this.resource = resource;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses recycled rows: a new row is inflated and its three text views are cached in a
            // ViewHolder tag, while a recycled row reads the holder back, so only the texts
            // change.
            FindMerItemDetail.ResultEntity.ProjListEntity projListEntity = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so layout params on the row's root element are not
                // applied.
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.tvProjType = (TextView) convertView.findViewById(R.id.tv_item_physicalMerItemDetail_projType);
                holder.tvProjName = (TextView) convertView.findViewById(R.id.tv_item_physicalMerItemDetail_projName);
                holder.tvProjContent = (TextView) convertView.findViewById(R.id.tv_item_physicalMerItemDetail_projContent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the project type, name and content as plain text.
            holder.tvProjType.setText(projListEntity.getProjType());
            holder.tvProjName.setText(projListEntity.getProjName());
            holder.tvProjContent.setText(projListEntity.getProjContent());

            return convertView;
        }

        /**
         * Caches a row's type, name and content views so that findViewById runs only once for each
         * inflated row.
         */
        private class ViewHolder {

            private TextView tvProjType;
            private TextView tvProjName;
            private TextView tvProjContent;

        }
    }
}
