/*
 * Drives the physical-exam booking step: the user filters by region and exam brand, picks a
 * department from a dialog, picks a date on a calendar that the department configures, and
 * confirms with their default address. processLogic reads the launch extras and loads the city and
 * brand spinners; onResume reloads the default address each time the screen returns. Spinner
 * choices feed the department query, and picking a department resets any chosen date. The confirm
 * button checks department, date and address in that order, then passes everything to
 * PhysicalAppointmentActivity3.
 */
package com.app.yqb.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetBrandInfoList;
import com.c1.yqb.bean.GetCityList;
import com.c1.yqb.bean.GetMerItemDepList;
import com.c1.yqb.bean.GetUserAddressList;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.Logger;
import com.app.yqb.util.MyAppliation;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.ToastUtils;
import com.c1.yqb.widget.PhysicalCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 体检预约页
 */
public class PhysicalAppointmentActivity2 extends BaseActivity {
    private Spinner addressSpinner, brandSpinner;
    ArrayAdapter<String> addressAdapter, brandAdapter;
    /**
     * addressList and cityIdList grow in step, so spinner position i shows addressList[i] and maps
     * to cityIdList[i]; index 0 is a placeholder whose id is the empty string.
     */
    private List<String> addressList = new ArrayList<>(), cityIdList = new ArrayList<>();
    /**
     * Each flag swallows the first selection callback its spinner delivers after the listener is
     * attached, so cityId and brandId stay null until the user makes a real pick.
     */
    private boolean isAddressFirst = true, isBrandFirst = true;
    /**
     * provinceId comes from the first city lookup; cityId and brandId are the filters sent with
     * the department query.
     */
    private String provinceId, cityId, brandId;
    /**
     * Kept index-aligned the same way as the address lists, with an empty-id placeholder at
     * position 0.
     */
    private List<String> brandList = new ArrayList<>(), brandIdList = new ArrayList<>();
    private ListView lvDep;
    /**
     * Rebuilt on every tap of the department box; the list's item click dismisses it.
     */
    private AlertDialog myDialog;

    private FrameLayout flDepSelected;
    private TextView tvDepDefaultText;
    private LinearLayout llDepShow;
    private TextView tvDepName, tvDepAddress,tvDepAheadBeforeDay;

    private PhysicalCalendarView cvCalendar;
    private TextView tvCalendarTitle;
    private ImageButton iBtnLeft, iBtnRight;
    private ImageView ivShowCalenderArrow;
    private LinearLayout llCalender, llShowCalender;
    private TextView tvSelectedDate;
    /**
     * Starts false, so the calendar panel begins collapsed; each llShowCalender click flips it.
     */
    private boolean isShowCalender = false;
    /**
     * Date in yyyyMMdd form passed onward; empty or null means no date chosen, and it is cleared
     * whenever a department is picked.
     */
    private String mSelectDate;
    /**
     * Display form of the same date, month-day plus weekday name, shown in tvSelectedDate and
     * passed onward.
     */
    private String showSelectedDate;

    private RelativeLayout rlAddress;
    private TextView tvConName, tvConPhone, tvAddress;
    /**
     * Id of the default address; stays null when the user has no default, which blocks the confirm
     * step.
     */
    private String addressId;
    private Button btnConfirm;
    /**
     * merIdStr is taken from the chosen department entry, not from the mMerId extra; these values
     * and the contact fields are forwarded unchanged to the next step.
     */
    private String merIdStr,mDepName,mDepAddress,mDepId,mConName,mConPhone,mAddressFull;
    /**
     * 商户id
     */
    private String mMerId;
    /**
     * 商品id
     */
    private String mMerItemId;
    /**
     * 婚姻状况
     */
    private String mMarriageStatus;
    private String mCouponGenId;
    /**
     * 性别
     */
    private String mSex;
    private static final String MER_ID = "merId";
    private static final String MER_ITEM_ID = "merItemId";
    private static final String MARRIAGE_STATUS = "marriageStatus";
    private static final String COUPON_GEN_ID = "couponGenId";
    private static final String GENDER = "gender";

    /**
     * Packs the five values under the key constants above; processLogic reads them back with the
     * same keys, so the two must stay in sync.
     */
    public static void actionStart(Context context, String merId,String merItemId,String marriageStatus,String couponGenId,String sex){
        Intent intent = new Intent(context,PhysicalAppointmentActivity2.class);
        intent.putExtra(MER_ID,merId);
        intent.putExtra(MER_ITEM_ID,merItemId);
        intent.putExtra(MARRIAGE_STATUS,marriageStatus);
        intent.putExtra(COUPON_GEN_ID,couponGenId);
        intent.putExtra(GENDER,sex);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_physical_appointment2);
        setTitleTv("预约信息");
    }

    @Override
    protected void findViewById() {
        addressSpinner = (Spinner) findViewById(R.id.sp_physical_appointment2_spinner_address);
        brandSpinner = (Spinner) findViewById(R.id.sp_physical_appointment2_spinner_brand);
        addressAdapter = new ArrayAdapter<>(mActivity, R.layout.item_spinner, addressList);
        addressSpinner.setAdapter(addressAdapter);
        // The adapters start empty and are filled later by the server callbacks, which append to
        // the same lists and call notifyDataSetChanged.
        addressSpinner.setSelection(0, true);
        brandAdapter = new ArrayAdapter<>(mActivity, R.layout.item_spinner, brandList);
        brandSpinner.setAdapter(brandAdapter);
        brandSpinner.setSelection(0, true);

        flDepSelected = (FrameLayout) findViewById(R.id.fl_physical_appointment2_depSelected);
        tvDepDefaultText = (TextView) findViewById(R.id.tv_physical_appointment2_depDefaultText);
        llDepShow = (LinearLayout) findViewById(R.id.ll_physical_appointment2_depShow);
        tvDepName = (TextView) findViewById(R.id.tv_physical_appointment2_depName);
        tvDepAddress = (TextView) findViewById(R.id.tv_physical_appointment2_depAddress);
        tvDepAheadBeforeDay=(TextView)findViewById(R.id.tv_physical_appointment2_depAheadBeforeDay);

        llShowCalender = (LinearLayout) findViewById(R.id.ll_physical_appointment2_showCalender);
        ivShowCalenderArrow = (ImageView) findViewById(R.id.iv_physical_appointment2_showCalenderArrow);
        llCalender = (LinearLayout) findViewById(R.id.ll_physical_appointment2_calender);
        cvCalendar = (PhysicalCalendarView) findViewById(R.id.cv_physical_appointment2_calender);
        tvCalendarTitle = (TextView) findViewById(R.id.tv_physical_appointment2_calender_title);
        iBtnLeft = (ImageButton) findViewById(R.id.iBtn_physical_appointment2_calender_left);
        iBtnRight = (ImageButton) findViewById(R.id.iBtn_physical_appointment2_calender_right);
        tvSelectedDate = (TextView) findViewById(R.id.tv_physical_appointment2_selectedDate);
        rlAddress=(RelativeLayout) findViewById(R.id.rl_physical_appointment2_address);
        tvConName = (TextView) findViewById(R.id.tv_physical_appointment2_conName);
        tvConPhone = (TextView) findViewById(R.id.tv_physical_appointment2_conPhone);
        tvAddress = (TextView) findViewById(R.id.tv_physical_appointment2_address);
        btnConfirm = (Button)findViewById(R.id.btn_physical_appointment2_confirm);
    }

    @Override
    protected void setListener() {
        addressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback is ignored, so the selection made before the user touches the
                // spinner never overwrites cityId.
                if (isAddressFirst) {
                    isAddressFirst = false;
                } else {
                    // Choosing the placeholder at position 0 sets cityId to "", which
                    // getMerItemDepList treats as no choice and replaces with the saved city id.
                    cityId = cityIdList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isBrandFirst) {
                    isBrandFirst = false;
                } else {
                    // Choosing the placeholder gives an empty brandId, which is sent as-is with
                    // the department query.
                    brandId = brandIdList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        flDepSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a fresh dialog and triggers a new department fetch using the
                // current spinner filters.
                showMyDialog();
            }
        });

        // The calendar reports its month as a "year-month" string; the two parts split on "-" are
        // joined with 年 and 月 for the title.
        String[] ya = cvCalendar.getYearAndmonth().split("-");
        tvCalendarTitle.setText(ya[0] + "年" + ya[1] + "月");

        iBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickLeftMonth moves the calendar back one month and returns the new
                // "year-month" string, formatted the same way as the initial title.
                String[] ya = cvCalendar.clickLeftMonth().split("-");
                tvCalendarTitle.setText(ya[0] + "年" + ya[1] + "月");
            }
        });
        iBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] ya = cvCalendar.clickRightMonth().split("-");
                tvCalendarTitle.setText(ya[0] + "年" + ya[1] + "月");
            }
        });

        cvCalendar.setOnItemClickListener(new PhysicalCalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                // Only single-date mode is handled; in multi-select mode a tap changes nothing
                // here.
                if (!cvCalendar.isSelectMore()) {
                    Logger.v("" + downDate.getTime());
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    SimpleDateFormat df2 = new SimpleDateFormat("MM-dd", Locale.getDefault());
                    SimpleDateFormat df3 = new SimpleDateFormat("EEEE", Locale.getDefault());
                    // The same day gives two strings: mSelectDate such as 20240105 for the
                    // request, and showSelectedDate such as 01-05 followed by two spaces and the
                    // weekday name for display.
                    mSelectDate = df.format(downDate);
                    showSelectedDate=df2.format(downDate) + "  " + df3.format(downDate);
                    ToastUtils.showToast(mActivity,"您选择的日期为" + showSelectedDate);
                    tvSelectedDate.setText(showSelectedDate);
                    // The calendar is open when a day is tapped, so simulating a click on the
                    // header toggles it shut and flips the arrow.
                    llShowCalender.performClick();
                }
            }
        });
        llShowCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle first, then show the state it now holds: false hides the panel with a
                // down arrow, true shows it with an up arrow.
                isShowCalender = !isShowCalender;
                if (!isShowCalender){//收起操作
                    ivShowCalenderArrow.setImageResource(R.drawable.arrow_down2);
                    llCalender.setVisibility(View.GONE);
                }else{//展开操作
                    ivShowCalenderArrow.setImageResource(R.drawable.arrow_up2);
                    llCalender.setVisibility(View.VISIBLE);
                }
            }
        });

        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming back from the address list runs onResume again, which reloads the default
                // address.
                AddressListActivity.actionStart(mActivity);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order department, date, address; only the first missing item is
                // reported.
                if (TextUtils.isEmpty(mDepId)){
                    ToastUtils.showToast(mActivity, "请选择门店");
                }else if (TextUtils.isEmpty(mSelectDate)){
                    ToastUtils.showToast(mActivity, "请选择日期");
                }else if (TextUtils.isEmpty(addressId)){
                    ToastUtils.showToast(mActivity, "请选择地址");
                }else {
                    // Every value chosen on this screen goes to the next step as a separate
                    // argument, so the argument order must match
                    // PhysicalAppointmentActivity3.actionStart.
                    PhysicalAppointmentActivity3.actionStart(mActivity,mSelectDate,showSelectedDate,merIdStr,mDepName,mDepAddress,mDepId,mMarriageStatus,mSex,mCouponGenId,addressId,mConName,mConPhone,mAddressFull);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Extras are read here rather than in actionStart's callers; mMerId and mMerItemId are
        // needed later by the department query.
        Intent intent = getIntent();
        mMerId = intent.getStringExtra(MER_ID);
        mMerItemId = intent.getStringExtra(MER_ITEM_ID);
        mMarriageStatus = intent.getStringExtra(MARRIAGE_STATUS);
        mCouponGenId = intent.getStringExtra(COUPON_GEN_ID);
        mSex=intent.getStringExtra(GENDER);
        // Starts the two-step region load: the saved city resolves to its province, then that
        // province's cities fill the spinner.
        getCityList();
        // Loads exam brands of type "01" into the brand spinner.
        getBrandInfoList("01");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, so an address added or changed elsewhere is
        // picked up.
        getUserAddressList();
    }

    /**
     * First step: asks with the saved city id only to learn which province it belongs to.
     */
    private void getCityList() {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.get_city_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_city_list_flag), "1");
        getDataFromServer(getString(R.string.get_city_list),
                params, new DataCallback<String>() {
                    @Override
                    public void processData(String response, boolean isSuccess) {
                        GetCityList getCityList = JsonTools.jsonObj(response, GetCityList.class);
                        if (getCityList != null) {
                            List<GetCityList.ResultEntity> resultEntities = getCityList.getResult();
                            if (resultEntities != null && !resultEntities.isEmpty()) {
                                // Only the first result's province is used; an empty or unparsable
                                // response stops the chain and leaves the region spinner empty.
                                provinceId = resultEntities.get(0).getProvinceId();
                                getCityList(provinceId);
                            }
                        }
                    }
                });
    }

    /**
     * Second step: lists the cities of the given province and appends them behind a placeholder
     * entry.
     */
    private void getCityList(final String provinceId) {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.get_city_list_provinceId), provinceId);
        params.put(getString(R.string.get_city_list_flag), "1");

        getDataFromServer(getString(R.string.get_city_list),
                params, new DataCallback<String>() {
                    @Override
                    public void processData(String response, boolean isSuccess) {
                        GetCityList getCityList = JsonTools.jsonObj(response, GetCityList.class);
                        if (getCityList != null) {
                            List<GetCityList.ResultEntity> resultEntities = getCityList.getResult();
                            if (resultEntities != null && !resultEntities.isEmpty()) {
                                // The placeholder and its empty id are added together so the two
                                // lists keep the same length and order.
                                addressList.add("选择区域");
                                cityIdList.add("");
                                for (GetCityList.ResultEntity resultEntity : resultEntities) {
                                    addressList.add(resultEntity.getCityName());
                                    cityIdList.add(resultEntity.getCityId());
                                }
                                addressAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                });
    }

    /**
     * Fetches brands of the given type and fills the brand spinner with their nicknames, ids kept
     * alongside.
     */
    private void getBrandInfoList(String brandType) {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.get_brand_info_list_brandType), brandType);
        params.put(getString(R.string.version), "1.0");
        getDataFromServer(getString(R.string.get_brand_info_list),
                params, new DataCallback<String>() {
                    @Override
                    public void processData(String response, boolean isSuccess) {
                        GetBrandInfoList getBrandInfoList = JsonTools.jsonObj(response, GetBrandInfoList.class);
                        if (getBrandInfoList != null) {
                            List<GetBrandInfoList.ResultEntity> resultEntities = getBrandInfoList.getResult();
                            if (resultEntities != null && !resultEntities.isEmpty()) {
                                // Placeholder first, so brand ids start at index 1, matching the
                                // spinner positions.
                                brandList.add("选择体检机构");
                                brandIdList.add("");
                                for (GetBrandInfoList.ResultEntity resultEntity : resultEntities) {
                                    brandList.add(resultEntity.getBrandNick());
                                    brandIdList.add(resultEntity.getBrandId());
                                }
                                brandAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    private void showMyDialog() {
        // The dialog is shown before its window content is replaced, so the custom layout replaces
        // the dialog's own content.
        myDialog = new AlertDialog.Builder(mActivity).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(true);
        Window window = myDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.mine_dialog_physical_appointment2_dep);
        // The field is repointed at this dialog's list so the asynchronous fetch below fills the
        // dialog that is currently open.
        lvDep = (ListView) window.findViewById(R.id.lv_physical_appointment2_dialog_dep);
        lvDep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // resultEntities is the list the adapter was built from, so position indexes
                // straight into it; before the fetch returns the list is empty and there is
                // nothing to click.
                if (resultEntities != null && !resultEntities.isEmpty()) {
                    tvDepDefaultText.setVisibility(View.GONE);
                    llDepShow.setVisibility(View.VISIBLE);
                    tvDepName.setText(resultEntities.get(position).getDepartmentName());
                    tvDepAddress.setText(resultEntities.get(position).getAddress());
                    merIdStr=resultEntities.get(position).getMerId();
                    mDepName=resultEntities.get(position).getDepartmentName();
                    mDepAddress=resultEntities.get(position).getAddress();
                    mDepId=resultEntities.get(position).getDepartmentId();
                    // A new department has its own off days and booking window, so any date chosen
                    // for the previous one is cleared.
                    mSelectDate="";
                    showSelectedDate="";
                    tvSelectedDate.setText("请选择体检日期");
                    cvCalendar.setOffDays(resultEntities.get(position).getOffDays());
                    cvCalendar.setBookDayFrom(resultEntities.get(position).getBookDayFrom());
                    cvCalendar.setBookDayTo(resultEntities.get(position).getBookDayTo());
                    // Forces the calendar to redraw with the new off days and booking range.
                    cvCalendar.invalidate();
                    myDialog.dismiss();
                }
            }
        });

        // Called after the click handler is set; the list stays empty until the server answers.
        getMerItemDepList();
    }

    /**
     * Latest department results, shared between the fetch callback that fills it and the dialog's
     * click handler that reads it.
     */
    private List<GetMerItemDepList.ResultEntity> resultEntities;

    private void getMerItemDepList() {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.get_mer_item_dep_list_merId), mMerId);
        params.put(getString(R.string.get_mer_item_dep_list_merItemId), mMerItemId);
        // Uses the region from the spinner when one is chosen, otherwise the saved city id.
        params.put(getString(R.string.get_mer_item_dep_list_cityId), TextUtils.isEmpty(cityId) ? SharedPreferencesUtils.getCityId(mActivity) : cityId);
        params.put(getString(R.string.get_mer_item_dep_list_longitude), MyAppliation.longitude);
        params.put(getString(R.string.get_mer_item_dep_list_latitude), MyAppliation.latitude);
        params.put(getString(R.string.get_mer_item_dep_list_pageNo), "");
        // Asks for a page of 50 with an empty page number; no further pages are requested.
        params.put(getString(R.string.get_mer_item_dep_list_pageSize), "50");
        params.put(getString(R.string.version), "1.0");
        params.put(getString(R.string.get_mer_item_dep_list_brandId), brandId);
        getDataFromServer(getString(R.string.get_mer_item_dep_list),
                params, new DataCallback<String>() {
                    @Override
                    public void processData(String response, boolean isSuccess) {
                        GetMerItemDepList getMerItemDepList = JsonTools.jsonObj(response, GetMerItemDepList.class);
                        if (getMerItemDepList != null) {
                            // Replaced by every response; when the result is empty no adapter is
                            // set and the dialog list stays blank.
                            resultEntities = getMerItemDepList.getResult();
                            if (resultEntities != null && !resultEntities.isEmpty()) {
                                GetMerItemDepListAdapter getMerItemDepListAdapter = new GetMerItemDepListAdapter(mActivity, R.layout.mine_item_physical_appointment2_deplv, resultEntities);
                                lvDep.setAdapter(getMerItemDepListAdapter);
                            }
                        }
                    }
                });
    }

    private void getUserAddressList() {
        Map<String, String> params = new HashMap<>();
        // Relies on a logged-in user being present to supply the token.
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.version), "1.0");
        getDataFromServer(getString(R.string.get_user_address_list),
                params, new DataCallback<String>() {
                    @Override
                    public void processData(String response, boolean isSuccess) {
                        GetUserAddressList getMerItemList = JsonTools.jsonObj(response, GetUserAddressList.class);
                        if (getMerItemList != null) {
                            //默认地址可能已删除，先清掉旧的
                            addressId=null;
                            tvConName.setText("");
                            tvConPhone.setText("");
                            tvAddress.setText("");
                            List<GetUserAddressList.ResultEntity> resultEntities = getMerItemList.getResult();
                            if (resultEntities != null && !resultEntities.isEmpty()) {
                                for(GetUserAddressList.ResultEntity resultEntity:resultEntities){
                                    // Every entry flagged "1" overwrites the fields, so if several
                                    // are flagged the last one wins; with none, addressId stays
                                    // null.
                                    if ("1".equals(resultEntity.getIsDefault())){
                                        mConName=resultEntity.getConName();
                                        mConPhone=resultEntity.getConPhone();
                                        mAddressFull=resultEntity.getAddressFull();
                                        tvConName.setText(resultEntity.getConName());
                                        tvConPhone.setText(resultEntity.getConPhone());
                                        tvAddress.setText(resultEntity.getAddressFull());
                                        addressId=resultEntity.getAddressId();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Renders each department row from its name and address, using the layout id passed in.
     */
    private class GetMerItemDepListAdapter extends ArrayAdapter<GetMerItemDepList.ResultEntity> {
        private int resource;

        public GetMerItemDepListAdapter(Context context, int resource, List<GetMerItemDepList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetMerItemDepList.ResultEntity resultEntity = getItem(position);
            ViewHolder holder;
            // Rows are inflated once and their child views cached in a tag, so recycled rows skip
            // the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the row's layout parameters come from the list.
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.depNameTv = (TextView) convertView.findViewById(R.id.tv_physical_appointment2_item_depName);
                holder.addressTv = (TextView) convertView.findViewById(R.id.tv_physical_appointment2_item_depAddress);
                holder.tvAheadBeforeDay=(TextView)convertView.findViewById(R.id.tv_physical_appointment2_item_depAheadBeforeDay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only name and address are bound; the row's third text view is looked up but left as
            // inflated.
            holder.depNameTv.setText(resultEntity.getDepartmentName());
            holder.addressTv.setText(resultEntity.getAddress());
            return convertView;
        }

        private class ViewHolder {
            TextView depNameTv;
            TextView addressTv;
            TextView tvAheadBeforeDay;
        }
    }
}
