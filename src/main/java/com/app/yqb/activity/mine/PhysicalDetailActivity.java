/*
 * Shows the detail of a physical-exam order and lets the user open the nearest store, the full
 * store list or a booking screen. actionStart puts the order's ids and flags into Intent extras,
 * and processLogic reads them back and requests the item detail from the server. When the detail
 * arrives, its callback fills the views, sorts the included projects into three gender lists and
 * then requests the store list. The click handlers set up in setListener read fields that these
 * two callbacks fill: the store ids, the coordinates, the distance, the project lists and
 * resultEntity.
 */
package com.app.yqb.activity.mine;

import android.content.Context;
import android.content.Intent;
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

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.activity.home.GetMerItemDepListActivity;
import com.c1.yqb.activity.home.StoresMapActivity;
import com.c1.yqb.bean.FindMerItemDetail;
import com.c1.yqb.bean.GetDepartmentList;
import com.app.yqb.util.DateUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.MyAppliation;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.ToastUtils;
import com.c1.yqb.widget.CustomListView;
import com.c1.yqb.widget.ImageCycleView;
import com.c1.yqb.widget.MyScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体检订单详情界面
 */
public class PhysicalDetailActivity extends BaseActivity {
    /**
     * Extra keys shared by actionStart, which writes them, and processLogic, which reads them;
     * renaming one on a single side makes its value arrive as null.
     */
    private static final String MER_ID = "merId";
    private static final String MER_ITEM_ID = "merItemId";
    private static final String ITEM_ID = "itemId";
    private static final String VALID_END_DATE = "validEndDate";
    private static final String COUPON_GEN_ID = "couponGenId";
    private static final String IS_BOOK = "isBook";
    private static final String USER_COUPON_STAT = "userCouponStat";


    private MyScrollView myScrollView;//scrollview
    private ImageCycleView imageCycleView;//商户商品图片
    private TextView tvItemName;//商品名
    private TextView tvValidEndDate;//有效期
    private TextView tvPrice;//现价
    private RelativeLayout depListRl;//适用门店
    private LinearLayout depAddressLl;//单个门店
    private TextView depNameTv;//门店名称
    private TextView depListSizeTv;//门店count
    private TextView addressTv;//地址

    private TextView telTv;//电话
    private LinearLayout llTel;
    private LinearLayout llPorj;//项目包含  点击事件
    private ImageView ivPorjArrow;//所有项目箭头图片 点击切换
    private LinearLayout llPorjContent;//包含项目展开部分
    private TextView tvMan;//男
    private TextView tvWoman1;//女1
    private TextView tvWoman2;//女2

    private TextView distanceTv;//距离
    /**
     * Raw distance string from the store-list response; it is shown as metres when below 1000 and
     * is passed unchanged to the map screen.
     */
    private String distance;//距离接口返回的距离
    private CustomListView lvProj;//显示项目的listview
    private TextView itemDetailTv;//项目详情

    /**
     * Toggled by every tap on llPorj; true means the project section is expanded and the arrow
     * points up.
     */
    private boolean isShowPorj = false;//是否显示包含项目部分，默认不显示
    private String merIdStr;//商户号
    private String merItemIdStr;//商品号
    private String itemIdStr;//项目ID
    /**
     * The store coordinates stay null until the store-list callback reads them, so a map opened
     * before then gets nulls.
     */
    private String mLongitude;//商户分店地址
    private String mLatitude;

    /**
     * Project lists for the male, female-1 and female-2 tabs, filled in the detail callback by
     * gender code; one project can be in more than one list.
     */
    List<FindMerItemDetail.ResultEntity.ProjListEntity> projListEntitiesMan = new ArrayList<>();
    List<FindMerItemDetail.ResultEntity.ProjListEntity> projListEntitiesWoman1 = new ArrayList<>();
    List<FindMerItemDetail.ResultEntity.ProjListEntity> projListEntitiesWoman2 = new ArrayList<>();

    private Button btnYuyue;//预约按钮


    /**
     * Picture URLs from splitting getItemPics on "|"; it stays null when that string is empty,
     * which skips the banner.
     */
    private String[] urls;//图片路径
    private FindMerItemDetail.ResultEntity resultEntity;//商户商品信息对象
    /**
     * Coupon id from the launching Intent, passed unchanged to the booking screen.
     */
    private String mCouponGenId;

    /**
     * Every value travels as a String extra; isBook and userCouponStat must be exactly "1" for the
     * booking button to show.
     */
    public static void actionStart(Context context, String merId, String merItemId, String itemId, String validEndDate, String couponGenId, String isBook, String userCouponStat) {
        Intent intent = new Intent(context, PhysicalDetailActivity.class);
        intent.putExtra(MER_ID, merId);
        intent.putExtra(MER_ITEM_ID, merItemId);
        intent.putExtra(ITEM_ID, itemId);
        intent.putExtra(VALID_END_DATE, validEndDate);
        intent.putExtra(COUPON_GEN_ID, couponGenId);

        intent.putExtra(IS_BOOK, isBook);
        intent.putExtra(USER_COUPON_STAT, userCouponStat);
        context.startActivity(intent);
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.home_activity_physical_detail);
        setTitleTv("订单详情");
    }

    @Override
    protected void findViewById() {
        myScrollView = (MyScrollView) findViewById(R.id.sv_physicalDetail);

        imageCycleView = (ImageCycleView) findViewById(R.id.icv_physicalDetail_banner);

        tvItemName = (TextView) findViewById(R.id.tv_physicalDetail_itemName);
        tvValidEndDate = (TextView) findViewById(R.id.tv_physicalDetail_validEndDate);
        tvPrice = (TextView) findViewById(R.id.tv_physicalDetail_price);
        depListRl = (RelativeLayout) findViewById(R.id.rl_physicalDetail_depCount);
        depAddressLl = (LinearLayout) findViewById(R.id.home_physicalDetail_depAddress_ll);
        depNameTv = (TextView) findViewById(R.id.home_physicalDetail_depName_tv);
        distanceTv = (TextView) findViewById(R.id.home_physicalDetail_distance_tv);
        depListSizeTv = (TextView) findViewById(R.id.tv_physicalDetail_depCount);
        addressTv = (TextView) findViewById(R.id.home_physicalDetail_address_tv);


        llTel = (LinearLayout) findViewById(R.id.ll_physicalDetail_tel);
        telTv = (TextView) findViewById(R.id.home_physicalDetail_tel_tv);

        llPorj = (LinearLayout) findViewById(R.id.ll_physicalDetail_proj);
        ivPorjArrow = (ImageView) findViewById(R.id.iv_physicalDetail_proj);
        llPorjContent = (LinearLayout) findViewById(R.id.ll_physicalDetail_projContent);
        tvMan = (TextView) findViewById(R.id.tv_physicalDetail_man);
        tvWoman1 = (TextView) findViewById(R.id.tv_physicalDetail_woman1);
        tvWoman2 = (TextView) findViewById(R.id.tv_physicalDetail_woman2);
        lvProj = (CustomListView) findViewById(R.id.lv_physicalDetail_proj);

        itemDetailTv = (TextView) findViewById(R.id.home_physicalDetail_itemDetail_tv);

        btnYuyue = (Button) findViewById(R.id.btn_physicalDetail_yuyue);


    }

    @Override
    protected void setListener() {

        //所有门店列表
        depListRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // merIdStr and merItemIdStr come from the detail response, so before it loads this
                // opens the list with null ids.
                GetMerItemDepListActivity.actionStart(mActivity, merIdStr, merItemIdStr);
            }
        });

        //单个门店
        depAddressLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                StoresMapActivity.actionStart(mActivity, mLongitude, mLatitude, distance);
            }
        });

        // A single boolean drives both the arrow image and the visibility of the content, so the
        // two always change together.
        llPorj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPorj = !isShowPorj;
                if (!isShowPorj) {
                    //收起
                    ivPorjArrow.setImageResource(R.drawable.arrow_down2);
                    llPorjContent.setVisibility(View.GONE);
                } else {
                    ivPorjArrow.setImageResource(R.drawable.arrow_up2);
                    llPorjContent.setVisibility(View.VISIBLE);
                }

            }
        });
        // Each tab first resets all three labels to the default colour through init, then
        // highlights itself and binds a new adapter over its own list, so exactly one tab is
        // highlighted after a tap.
        tvMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
                tvMan.setTextColor(getResources().getColor(R.color.zhuse));
                ProjAdapter projAdapter = new ProjAdapter(mActivity, R.layout.home_item_physical_meritemdetail_projlv, projListEntitiesMan);
                lvProj.setAdapter(projAdapter);
                projAdapter.notifyDataSetChanged();

            }
        });
        tvWoman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
                tvWoman1.setTextColor(getResources().getColor(R.color.zhuse));
                ProjAdapter projAdapter = new ProjAdapter(mActivity, R.layout.home_item_physical_meritemdetail_projlv, projListEntitiesWoman1);
                lvProj.setAdapter(projAdapter);
                projAdapter.notifyDataSetChanged();
            }
        });
        tvWoman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
                tvWoman2.setTextColor(getResources().getColor(R.color.zhuse));
                ProjAdapter projAdapter = new ProjAdapter(mActivity, R.layout.home_item_physical_meritemdetail_projlv, projListEntitiesWoman2);
                lvProj.setAdapter(projAdapter);
                projAdapter.notifyDataSetChanged();
            }
        });

        btnYuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the detail has not loaded, resultEntity is null and the tap does nothing; the
                // ids are checked in order, merchant id first, so a missing merchant id shows its
                // toast even when the item id is also missing.
                if (resultEntity != null) {
                    if (!TextUtils.isEmpty(resultEntity.getMerId())) {
                        if (!TextUtils.isEmpty(resultEntity.getMerItemId())) {

                            PhysicalAppointmentActivity1.actionStart(mActivity, resultEntity.getMerId(), resultEntity.getMerItemId(), mCouponGenId);
                        } else {
                            ToastUtils.showToast(mActivity, "商户商品编号为空");
                        }
                    } else {
                        ToastUtils.showToast(mActivity, "商户号为空");

                    }
                }


            }
        });
    }

    /**
     * Resets all three gender tabs to the default text colour; the tab handlers call this before
     * colouring the chosen tab.
     */
    private void init() {
        tvMan.setTextColor(getResources().getColor(R.color.text_333333));
        tvWoman1.setTextColor(getResources().getColor(R.color.text_333333));
        tvWoman2.setTextColor(getResources().getColor(R.color.text_333333));
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        String mValidEndDate = intent.getStringExtra(VALID_END_DATE);
        mCouponGenId = intent.getStringExtra(COUPON_GEN_ID);
        // The end date is formatted locally from the extra; it is not taken from the detail
        // response.
        tvValidEndDate.setText("有效期至" + DateUtil.formatTime3(mValidEndDate));

        String isBook = intent.getStringExtra(IS_BOOK);
        String userCouponStat = intent.getStringExtra(USER_COUPON_STAT);
        // The string literal is on the left of equals, so a missing extra (null) hides the button
        // instead of throwing.
        if ("1".equals(isBook) && "1".equals(userCouponStat)) {
            btnYuyue.setVisibility(View.VISIBLE);
        } else {
            btnYuyue.setVisibility(View.GONE);
        }

        // The three ids from the Intent are used only for this request; later screens use the ids
        // returned in the response.
        findMerItemDetail(intent.getStringExtra(MER_ID), intent.getStringExtra(MER_ITEM_ID), intent.getStringExtra(ITEM_ID));

    }

    /**
     * 根据商户号、商品号、项目号获取商户商品详情
     */
    private void findMerItemDetail(String merId, String merItemId, String itemId) {
        // Request keys are string resources; the city id comes from saved preferences and the API
        // version is fixed at "1.0".
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.find_mer_item_detail_merId), merId);
        params.put(getString(R.string.find_mer_item_detail_merItemId), merItemId);
        params.put(getString(R.string.find_mer_item_detail_itemId), itemId);
        params.put(getString(R.string.find_mer_item_detail_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.version), "1.0");
        getDataFromServer(getString(R.string.find_mer_item_detail), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // A response that fails to parse, or has no result, leaves every view and field as
                // it was.
                FindMerItemDetail findMerItemDetail = JsonTools.jsonObj(response, FindMerItemDetail.class);
                if (findMerItemDetail != null) {
                    resultEntity = findMerItemDetail.getResult();
                    if (resultEntity != null) {
                        //顶部图片
                        String merPics = resultEntity.getItemPics();
                        if (!TextUtils.isEmpty(merPics)) {
                            // The pipe is escaped because split takes a regular expression and a
                            // bare "|" would split between every character; for example
                            // "a.jpg|b.jpg" gives two URLs.
                            urls = merPics.split("\\|");
                        }
                        if (urls != null && urls.length > 0) {
                            List<String> mImageUrls = Arrays.asList(urls);
                            imageCycleView.loadData(mImageUrls);
                        }
                        merIdStr = resultEntity.getMerId();
                        merItemIdStr = resultEntity.getMerItemId();
                        itemIdStr = resultEntity.getItemId();
                        String itemDetail = resultEntity.getItemDetail();
                        // Shows the display price followed by the unit, with no formatting of the
                        // number.
                        tvPrice.setText("￥： " + resultEntity.getShowPrice() + resultEntity.getUnit());

                        //适用门店
                        if (resultEntity.getDepCount() == 1) {
                            depListRl.setVisibility(View.GONE);
                        } else {
                            depListRl.setVisibility(View.VISIBLE);
                            depListSizeTv.setText("适用门店(" + resultEntity.getDepCount() + ")");
                        }

                        //包含项目
                        if (resultEntity.getProjList() != null) {
                            // Sorts projects by gender code: "0" goes into all three lists, "1"
                            // into male only, "2" into both female lists, "3" into female 1 and
                            // "4" into female 2; any other code is dropped. For codes 0, 1 and 3
                            // the male list gets 2 items, female 1 gets 2 and female 2 gets 1.
                            for (FindMerItemDetail.ResultEntity.ProjListEntity projListEntity : resultEntity.getProjList()) {
                                //0、1、2、3、4
                                //0 普通
                                //   1 男
                                //    2 女1、女2
                                //    3 女1
                                //   4 女2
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
                            // The male list is bound first, so it is what the list shows before
                            // any tab is tapped.
                            ProjAdapter projAdapter = new ProjAdapter(mActivity, R.layout.home_item_physical_meritemdetail_projlv, projListEntitiesMan);
                            lvProj.setAdapter(projAdapter);
                        }

                        tvItemName.setText(resultEntity.getItemName());

                        if (itemDetail != null) {
                            // The item detail is treated as HTML markup and rendered as styled
                            // text.
                            itemDetailTv.setText(Html.fromHtml(itemDetail));
                        }

                        // The store request is chained here, so it is sent only after a detail
                        // with a non-null result has been parsed, and it uses the ids from that
                        // result.
                        getMerItemDepList(resultEntity.getMerId(), resultEntity.getMerItemId());
                    }

                }


            }
        });

    }

    /**
     * 适用门店列表，取最近的一个门店
     */
    private void getMerItemDepList(String merId, String merItemId) {
        // Sends the device location from MyAppliation with a page size of "1", so at most the
        // first store in the response is used to fill the single-store block.
        Map<String, String> params = new HashMap<String, String>();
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
                    // Every view below reads index 0 only; an empty or missing result leaves the
                    // store block with its layout defaults.
                    if (departmentList_Pois != null && !departmentList_Pois.isEmpty()) {
                        depNameTv.setText(departmentList_Pois.get(0).getDepartmentName());
                        distance = departmentList_Pois.get(0).getDistance();
                        try {
                            // The distance is in metres. Values of 1000 or more are shown in km
                            // with one decimal by rounding to hundreds and then dividing by 10:
                            // 1234 gives round(12.34)=12 and then 1.2, and 1250 gives 13 and then
                            // 1.3. Smaller values show the original string, for example "850m".
                            Double distanceD = Double.parseDouble(distance);
                            if (distanceD >= 1000) {//不小于1000米换算为千米保留1位小数，否则按米显示
                                String dis = "" + Math.round(distanceD / 100) / 10.0;
                                distanceTv.setText("离您最近" + dis + "km");
                            } else {
                                distanceTv.setText("离您最近" + distance + "m");
                            }
                        } catch (NumberFormatException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        addressTv.setText(departmentList_Pois.get(0).getAddress());
                        // The phone row is hidden when the store has no mobile number, so no empty
                        // label is shown.
                        if (TextUtils.isEmpty(departmentList_Pois.get(0).getLinkMobile())) {
                            llTel.setVisibility(View.GONE);
                        } else {
                            llTel.setVisibility(View.VISIBLE);
                            telTv.setText(departmentList_Pois.get(0).getLinkMobile());//电话
                        }
                        //门店位置
                        if (departmentList_Pois.get(0).getCoordinate() != null) {
                            mLongitude = departmentList_Pois.get(0).getCoordinate().get(0);
                            mLatitude = departmentList_Pois.get(0).getCoordinate().get(1);
                        }
                    }
                }
            }
        });
    }

    /**
     * 适配器
     */
    private class ProjAdapter extends ArrayAdapter<FindMerItemDetail.ResultEntity.ProjListEntity> {
        /**
         * Project list adapter that writes each entry's type, name and content into a row inflated
         * from the layout passed in.
         */
        private Context context;
        private int resource;

        public ProjAdapter(Context context, int resource, List<FindMerItemDetail.ResultEntity.ProjListEntity> objects) {
            super(context, resource, objects);
            this.context = context;
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern: a new row is inflated and its three TextViews are
            // looked up only when there is no recycled view; a recycled row reuses the holder
            // stored in its tag.
            ViewHolder holder;
            FindMerItemDetail.ResultEntity.ProjListEntity projListEntity = getItem(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.tvProjType = (TextView) convertView.findViewById(R.id.tv_item_physicalMerItemDetail_projType);
                holder.tvProjName = (TextView) convertView.findViewById(R.id.tv_item_physicalMerItemDetail_projName);
                holder.tvProjContent = (TextView) convertView.findViewById(R.id.tv_item_physicalMerItemDetail_projContent);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every bind sets all three texts, so a recycled row never keeps values from its
            // previous project.
            holder.tvProjType.setText(projListEntity.getProjType());
            holder.tvProjName.setText(projListEntity.getProjName());
            holder.tvProjContent.setText(projListEntity.getProjContent());

            return convertView;
        }

        /**
         * Caches a row's three TextViews so that binding skips findViewById.
         */
        private class ViewHolder {
            private TextView tvProjType;
            private TextView tvProjName;
            private TextView tvProjContent;
        }
    }
}
