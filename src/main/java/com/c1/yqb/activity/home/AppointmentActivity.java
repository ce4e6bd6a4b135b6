/*
 * Lets a user book a store visit. The user picks a brand from a server-loaded list, then a store
 * of that brand, then one of four upcoming days (or a day from a calendar screen) and one of
 * twelve one-hour slots, and submits. processLogic fills the four day tiles and reads the launch
 * extras, and setListener wires every click. The chosen brand and store live in merIdStr and
 * depIdStr, and the chosen day and slot live in selectDateStr, timeStartStr and timeEndStr. The
 * confirm handler joins date and times into start and end stamps and posts them. On success a
 * dialog shows the store name and callback phone, then closes the screen.
 */
package com.c1.yqb.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetDepartmentList;
import com.c1.yqb.bean.GetMerchantList;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.SubsApply;
import com.app.yqb.util.ButtonUtils;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ListviewUtil;
import com.app.yqb.util.Logger;
import com.app.yqb.util.SharedPreferencesUtils;
import com.app.yqb.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The brand and store pickers are inline ListViews that open and close when their header row is
 * tapped. Opening either one collapses the other, and the chosen-store summary row is hidden while
 * either list is open.
 */
public class AppointmentActivity extends BaseActivity {
    private LinearLayout dateLayout1;
    private LinearLayout dateLayout2;
    private LinearLayout dateLayout3;
    private LinearLayout dateLayout4;
    private LinearLayout dateSelcetLayout;
    private TextView week1Tv;
    private TextView week2Tv;
    private TextView week3Tv;
    private TextView week4Tv;
    private TextView date1Tv;
    private TextView date2Tv;
    private TextView date3Tv;
    private TextView date4Tv;
    private TextView time1Tv;
    private TextView time2Tv;
    private TextView time3Tv;
    private TextView time4Tv;
    private TextView time5Tv;
    private TextView time6Tv;
    private TextView time7Tv;
    private TextView time8Tv;
    private TextView time9Tv;
    private TextView time10Tv;
    private TextView time11Tv;
    private TextView time12Tv;
    /**
     * Brand id, read from the MER_ID extra or set by tapping a brand row. The store list refuses
     * to open while this is empty.
     */
    private String merIdStr;
    /**
     * Store id. It is set to null whenever a brand row is tapped, so the confirm handler asks for
     * a store again after a brand change.
     */
    private String depIdStr;
    /**
     * Bounds of the chosen hour slot as four-digit HHmm strings, e.g. 0900 and 1000. clearTime
     * sets both to empty strings.
     */
    private String timeStartStr;
    private String timeEndStr;
    /**
     * yyyyMMdd values behind the four day tiles, filled once by processLogic.
     */
    private String dateStr1;
    private String dateStr2;
    private String dateStr3;
    private String dateStr4;
    /**
     * yyyyMMdd of the chosen day, taken from a tile or from the calendar screen's result.
     * clearDate sets it to an empty string.
     */
    private String selectDateStr;
    /**
     * Scratch values reused by processLogic for each tile's weekday name and MM-dd text.
     */
    private String mWeek;
    private String mDate;
    private Button confirmBtn;
    private TextView selectDateTv;
    private TextView selectTimeTv;
    private LinearLayout llSelectMer;
    private TextView tvSelectMer;
    private ImageView ivMerArrow;
    /**
     * Merchant type from the launch extra, passed unchanged to the merchant list request each time
     * the brand list opens.
     */
    private String mMerType;
    private ListView lvMer;
    /**
     * Open/closed flag of the brand list, flipped by its header and cleared when a brand row is
     * tapped or the store list opens.
     */
    private boolean mIsShowMer = false;
    private LinearLayout llSelectDep;
    private ImageView ivDep;
    private ListView lvDep;
    /**
     * Open/closed flag of the store list, handled the same way as mIsShowMer for the store side.
     */
    private boolean isShowDep = false;
    private TextView tvShowDep;
    private LinearLayout llShowDep;
    private TextView tvShowDepAddress;
    /**
     * Success dialog; held in a field so its OK handler can dismiss it.
     */
    private AlertDialog myDialog = null;
    /**
     * Callback phone number from a successful booking response, shown in the success dialog.
     */
    private String tel;
    /**
     * Name of the chosen store, set by a store row tap and shown in the success dialog.
     */
    private String depName;
    private static final String MER_ID = "merId";
    private static final String MER_TYPE = "merType";

    /**
     * Starts the screen with only the merchant type extra. merIdStr then comes from
     * getStringExtra(MER_ID) on an intent without that key, so a brand must be tapped before
     * stores can be listed.
     */
    public static void actionStart(Context context, String merType) {
        Intent intent = new Intent(context, AppointmentActivity.class);
        intent.putExtra(MER_TYPE, merType);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled, whatever the request code. clearDate runs first because
        // it greys all four tiles and blanks selectDateStr, and the returned date then replaces
        // it.
        if (resultCode == 2) {
            clearDate();
            // The returned "date" extra becomes the request's date prefix. "showDate" is only
            // displayed in the summary.
            selectDateStr = data.getStringExtra("date");
            selectDateTv.setText(data.getStringExtra("showDate"));
        }
    }

    @Override
    protected void loadViewLayout() {
        // The layout must be set here because findViewById resolves every widget from it.
        setContentView(R.layout.activity_appointment);
        setTitleTv("预约");
    }

    @Override
    protected void findViewById() {
        // Binds every widget field. setListener and processLogic dereference these fields, so the
        // bindings must already be in place when those run.
        dateLayout1 = (LinearLayout) findViewById(R.id.ll_appointment_date1);
        dateLayout2 = (LinearLayout) findViewById(R.id.ll_appointment_date2);
        dateLayout3 = (LinearLayout) findViewById(R.id.ll_appointment_date3);
        dateLayout4 = (LinearLayout) findViewById(R.id.ll_appointment_date4);
        dateSelcetLayout = (LinearLayout) findViewById(R.id.ll_appointment_dateSelect);
        week1Tv = (TextView) findViewById(R.id.tv_appointment_week1);
        week2Tv = (TextView) findViewById(R.id.tv_appointment_week2);
        week3Tv = (TextView) findViewById(R.id.tv_appointment_week3);
        week4Tv = (TextView) findViewById(R.id.tv_appointment_week4);
        date1Tv = (TextView) findViewById(R.id.tv_appointment_date1);
        date2Tv = (TextView) findViewById(R.id.tv_appointment_date2);
        date3Tv = (TextView) findViewById(R.id.tv_appointment_date3);
        date4Tv = (TextView) findViewById(R.id.tv_appointment_date4);
        time1Tv = (TextView) findViewById(R.id.tv_appointment_time1);
        time2Tv = (TextView) findViewById(R.id.tv_appointment_time2);
        time3Tv = (TextView) findViewById(R.id.tv_appointment_time3);
        time4Tv = (TextView) findViewById(R.id.tv_appointment_time4);
        time5Tv = (TextView) findViewById(R.id.tv_appointment_time5);
        time6Tv = (TextView) findViewById(R.id.tv_appointment_time6);
        time7Tv = (TextView) findViewById(R.id.tv_appointment_time7);
        time8Tv = (TextView) findViewById(R.id.tv_appointment_time8);
        time9Tv = (TextView) findViewById(R.id.tv_appointment_time9);
        time10Tv = (TextView) findViewById(R.id.tv_appointment_time10);
        time11Tv = (TextView) findViewById(R.id.tv_appointment_time11);
        time12Tv = (TextView) findViewById(R.id.tv_appointment_time12);
        llSelectMer = (LinearLayout) findViewById(R.id.ll_appointment_selectMer);
        tvSelectMer = (TextView) findViewById(R.id.tv_appointment_selectMer);
        ivMerArrow = (ImageView) findViewById(R.id.iv_appointment_selectMerArrow);
        lvMer = (ListView) findViewById(R.id.lv_appointment_mer);
        llSelectDep = (LinearLayout) findViewById(R.id.ll_appointment_selectDep);
        ivDep = (ImageView) findViewById(R.id.iv_appointment_selectDepArrow);
        llShowDep = (LinearLayout) findViewById(R.id.ll_appointment_showDep);
        tvShowDep = (TextView) findViewById(R.id.tv_appointment_showDep);
        tvShowDepAddress = (TextView) findViewById(R.id.tv_appointment_showDepAddress);
        lvDep = (ListView) findViewById(R.id.lv_appointment_dep);
        confirmBtn = (Button) findViewById(R.id.btn_appointment_confirm);
        selectDateTv = (TextView) findViewById(R.id.tv_appointment_dateSelected);
        selectTimeTv = (TextView) findViewById(R.id.tv_appointment_timeSelected);
    }

    @Override
    protected void setListener() {
        // The four day tiles share one pattern. clearDate resets all tiles and the date, then this
        // tile is highlighted, its yyyyMMdd value becomes selectDateStr, and its MM-dd text is
        // copied to the summary.
        dateLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDate();
                week1Tv.setTextColor(Color.parseColor("#4dd0c8"));
                date1Tv.setTextColor(Color.parseColor("#4dd0c8"));
                // The request uses dateStr1, not the displayed MM-dd text, because the server
                // stamp needs the year.
                selectDateStr = dateStr1;
                selectDateTv.setText(date1Tv.getText());
            }
        });

        dateLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDate();
                week2Tv.setTextColor(Color.parseColor("#4dd0c8"));
                date2Tv.setTextColor(Color.parseColor("#4dd0c8"));
                selectDateStr = dateStr2;
                selectDateTv.setText(date2Tv.getText());
            }
        });

        dateLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDate();
                week3Tv.setTextColor(Color.parseColor("#4dd0c8"));
                date3Tv.setTextColor(Color.parseColor("#4dd0c8"));
                selectDateStr = dateStr3;
                selectDateTv.setText(date3Tv.getText());
            }
        });

        dateLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDate();
                week4Tv.setTextColor(Color.parseColor("#4dd0c8"));
                date4Tv.setTextColor(Color.parseColor("#4dd0c8"));
                selectDateStr = dateStr4;
                selectDateTv.setText(date4Tv.getText());
            }
        });

        // The twelve time cells cover consecutive one-hour slots from 0900 to 2100. Each one
        // resets all cells via clearTime before highlighting itself, so only one slot is ever
        // coloured.
        time1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time1Tv.setTextColor(Color.parseColor("#f17c73"));
                // Slot bounds are hard-coded per cell, independent of the cell's text. If a cell's
                // label in the layout changes, these values do not follow.
                timeStartStr = "0900";
                timeEndStr = "1000";
                selectTimeTv.setText(time1Tv.getText());
            }
        });

        time2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time2Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1000";
                timeEndStr = "1100";
                selectTimeTv.setText(time2Tv.getText());
            }
        });

        time3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time3Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1100";
                timeEndStr = "1200";
                selectTimeTv.setText(time3Tv.getText());
            }
        });

        time4Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time4Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1200";
                timeEndStr = "1300";
                selectTimeTv.setText(time4Tv.getText());
            }
        });

        time5Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time5Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1300";
                timeEndStr = "1400";
                selectTimeTv.setText(time5Tv.getText());
            }
        });

        time6Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time6Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1400";
                timeEndStr = "1500";
                selectTimeTv.setText(time6Tv.getText());
            }
        });

        time7Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time7Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1500";
                timeEndStr = "1600";
                selectTimeTv.setText(time7Tv.getText());
            }
        });

        time8Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time8Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1600";
                timeEndStr = "1700";
                selectTimeTv.setText(time8Tv.getText());
            }
        });

        time9Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time9Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1700";
                timeEndStr = "1800";
                selectTimeTv.setText(time9Tv.getText());
            }
        });

        time10Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time10Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1800";
                timeEndStr = "1900";
                selectTimeTv.setText(time10Tv.getText());
            }
        });

        time11Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time11Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1900";
                timeEndStr = "2000";
                selectTimeTv.setText(time11Tv.getText());
            }
        });

        time12Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                time12Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "2000";
                timeEndStr = "2100";
                selectTimeTv.setText(time12Tv.getText());
            }
        });

        dateSelcetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the calendar picker with request code 1. onActivityResult ignores the
                // request code and checks only the result code.
                startActivityForResult(new Intent(mActivity, YuyueCalendarActivity.class), 1);

            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission proceeds only when ButtonUtils.isFastClick(2000) returns false, so
                // taps in quick succession do not each send a request.
                if (!ButtonUtils.isFastClick(2000)) {
                    // Date and time are checked before the store, so a user missing both sees the
                    // date-and-time prompt first.
                    if (selectDateStr == null || timeStartStr == null || timeEndStr == null) {
                        Toast.makeText(mActivity, "请选择日期和时间", Toast.LENGTH_SHORT).show();
                    } else if (depIdStr == null) {
                        Toast.makeText(mActivity, "请选择门店", Toast.LENGTH_SHORT).show();
                    } else {
                        Logger.i(selectDateStr + timeStartStr);
                        // 门店预约申请主表接口
                        Map<String, String> params = new HashMap<>();
                        // The login token comes from the app-wide user info, which must already be
                        // loaded when confirm is tapped.
                        params.put(getString(R.string.tokenId), MyAPP.getInstance()
                                .getLoginUserInfo().getTokenId());
                        params.put(getString(R.string.subs_apply_merId), merIdStr);
                        params.put(getString(R.string.subs_apply_depId), depIdStr);
                        // Each stamp is the date followed by the slot bound. An eight-digit
                        // yyyyMMdd plus 1100 and 1200 gives two twelve-digit yyyyMMddHHmm values
                        // one hour apart.
                        params.put(getString(R.string.subs_apply_dateStart),
                                selectDateStr + timeStartStr);
                        params.put(getString(R.string.subs_apply_dateEnd),
                                selectDateStr + timeEndStr);
                        params.put(getString(R.string.subs_apply_msg), null);
                        getDataFromServer(getString(R.string.subs_apply), params, new DataCallback<String>() {
                            @Override
                            public void processData(String response, boolean isSuccess) {
                                // A response that fails to parse yields null and is passed over
                                // with no message.
                                SubsApply subsApply = JsonTools.jsonObj(response,
                                        SubsApply.class);
                                if (subsApply != null) {
                                    // Result code 0000 counts as success; any other code shows the
                                    // server's own description as a toast.
                                    if ("0000".equals(subsApply.getResultCode())) {
                                        ToastUtils.showToast(mActivity, "预约成功");
                                        // tel must be stored before showTishiDialog, which builds
                                        // its text from tel and depName.
                                        tel = subsApply.getBookMobile();
                                        showTishiDialog();
                                    } else {
                                        Toast.makeText(mActivity, subsApply.getResultDesc(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        // 选择门店
        lvDep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from DepAdapter, so each item is a department entity. Its id feeds the
                // request and its name feeds the success dialog.
                GetDepartmentList.ResultEntity departmentItem = (GetDepartmentList.ResultEntity) lvDep
                        .getItemAtPosition(position);
                depIdStr = departmentItem.getDepartmentId();
                depName = departmentItem.getDepartmentName();
                // The list is hidden and isShowDep is reset together, so the next header tap
                // reopens the list instead of trying to close it.
                lvDep.setVisibility(View.GONE);
                isShowDep = false;
                tvShowDepAddress.setText(departmentItem.getAddress());
                // Arrow down marks a collapsed list and arrow up an open one, matching the header
                // handlers.
                ivDep.setImageResource(R.drawable.arrow_down2);
                tvShowDep.setText(departmentItem.getDepartmentName());
                llShowDep.setVisibility(View.VISIBLE);
            }
        });
        // 选择品牌
        lvMer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from MerAdapter, so each item is a merchant entity whose id becomes
                // merIdStr.
                GetMerchantList.ResultEntity resultEntity = (GetMerchantList.ResultEntity) lvMer.getItemAtPosition(position);
                mIsShowMer = false;
                lvMer.setVisibility(View.GONE);
                tvSelectMer.setText(resultEntity.getMerNickName());
                ivMerArrow.setImageResource(R.drawable.arrow_down2);
                merIdStr = resultEntity.getMerId();
                // A new brand invalidates the store. The id is cleared and the summary name
                // blanked so a store of the old brand cannot be submitted.
                depIdStr = null;
                tvShowDep.setText("");
            }
        });

        llSelectDep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores are listed per brand, so the list will not open until a brand id is
                // known.
                if (TextUtils.isEmpty(merIdStr)) {
                    ToastUtils.showToast(mActivity, "请先选择品牌");
                } else {
                    // Flips the flag first; the branches below then apply the new state.
                    isShowDep = !isShowDep;
                    if (!isShowDep) {
                        ivDep.setImageResource(R.drawable.arrow_down2);
                        lvDep.setVisibility(View.GONE);
                        // Closing the list shows the summary row only if a store name is present.
                        // After a brand change the blanked name keeps it hidden.
                        if (TextUtils.isEmpty(tvShowDep.getText())) {
                            llShowDep.setVisibility(View.GONE);
                        } else {
                            llShowDep.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ivDep.setImageResource(R.drawable.arrow_up2);
                        lvDep.setVisibility(View.VISIBLE);
                        llShowDep.setVisibility(View.GONE);
                        // Every opening refetches stores for the current brand. The adapter is
                        // replaced only when a non-empty response arrives.
                        getDepartmentList(merIdStr);
                        // Collapses the brand list so at most one picker is open at a time.
                        mIsShowMer = false;
                        lvMer.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 选择品牌
        llSelectMer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the brand list flag, as the store header does with its own.
                mIsShowMer = !mIsShowMer;
                if (!mIsShowMer) {
                    ivMerArrow.setImageResource(R.drawable.arrow_down2);
                    lvMer.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(tvShowDep.getText())) {
                        llShowDep.setVisibility(View.GONE);
                    } else {
                        llShowDep.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivMerArrow.setImageResource(R.drawable.arrow_up2);
                    lvMer.setVisibility(View.VISIBLE);
                    llShowDep.setVisibility(View.GONE);
                    // Every opening refetches the brand list for mMerType rather than reusing the
                    // last response.
                    GetMerchantList(mMerType);
                    // Collapses the store list so both pickers are never open together.
                    isShowDep = false;
                    lvDep.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // 日期
        Calendar c = Calendar.getInstance();
        // The calendar keeps its instant but now reads its fields in that zone. The formatters
        // below use their own default zone when formatting getTime().
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // The first tile is three days ahead, and each later tile adds one more day, so the tiles
        // cover today +3 through +6. Month and year rollover are handled by Calendar.add.
        c.add(Calendar.DAY_OF_MONTH, 3);
        // Each day produces three formats: a full weekday name and MM-dd for display, and yyyyMMdd
        // for the request.
        mWeek = new SimpleDateFormat("EEEE", Locale.getDefault()).format(c.getTime());
        week1Tv.setText(mWeek);
        mDate = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(c.getTime());
        date1Tv.setText(mDate);
        dateStr1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(c.getTime());

        c.add(Calendar.DAY_OF_MONTH, 1);
        mWeek = new SimpleDateFormat("EEEE", Locale.getDefault()).format(c.getTime());
        week2Tv.setText(mWeek);
        mDate = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(c.getTime());
        date2Tv.setText(mDate);
        dateStr2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(c.getTime());

        c.add(Calendar.DAY_OF_MONTH, 1);
        mWeek = new SimpleDateFormat("EEEE", Locale.getDefault()).format(c.getTime());
        week3Tv.setText(mWeek);
        mDate = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(c.getTime());
        date3Tv.setText(mDate);
        dateStr3 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(c.getTime());

        c.add(Calendar.DAY_OF_MONTH, 1);
        mWeek = new SimpleDateFormat("EEEE", Locale.getDefault()).format(c.getTime());
        week4Tv.setText(mWeek);
        mDate = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(c.getTime());
        date4Tv.setText(mDate);
        dateStr4 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(c.getTime());

        Intent intent = getIntent();
        // Missing extras leave these null; a null merIdStr counts as empty in the store header's
        // TextUtils check.
        merIdStr = intent.getStringExtra(MER_ID);
        mMerType = intent.getStringExtra(MER_TYPE);
    }

    /**
     * Resets all four tiles to their default colours and blanks selectDateStr. Callers must set
     * the new selection after this call, since it overwrites the date.
     */
    private void clearDate() {
        week1Tv.setTextColor(Color.parseColor("#333333"));
        date1Tv.setTextColor(Color.parseColor("#999999"));
        week2Tv.setTextColor(Color.parseColor("#333333"));
        date2Tv.setTextColor(Color.parseColor("#999999"));
        week3Tv.setTextColor(Color.parseColor("#333333"));
        date3Tv.setTextColor(Color.parseColor("#999999"));
        week4Tv.setTextColor(Color.parseColor("#333333"));
        date4Tv.setTextColor(Color.parseColor("#999999"));
        selectDateStr = "";
    }

    /**
     * Resets all twelve time cells to the default grey and blanks both slot bounds. Click handlers
     * call it before storing their own bounds.
     */
    private void clearTime() {
        time1Tv.setTextColor(Color.parseColor("#999999"));
        time2Tv.setTextColor(Color.parseColor("#999999"));
        time3Tv.setTextColor(Color.parseColor("#999999"));
        time4Tv.setTextColor(Color.parseColor("#999999"));
        time5Tv.setTextColor(Color.parseColor("#999999"));
        time6Tv.setTextColor(Color.parseColor("#999999"));
        time7Tv.setTextColor(Color.parseColor("#999999"));
        time8Tv.setTextColor(Color.parseColor("#999999"));
        time9Tv.setTextColor(Color.parseColor("#999999"));
        time10Tv.setTextColor(Color.parseColor("#999999"));
        time11Tv.setTextColor(Color.parseColor("#999999"));
        time12Tv.setTextColor(Color.parseColor("#999999"));
        timeStartStr = "";
        timeEndStr = "";
    }

    /**
     * The content view is set on the window after show(). The dialog ignores touches outside it,
     * so only its OK button closes it.
     */
    private void showTishiDialog() {
        myDialog = new AlertDialog.Builder(mActivity).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        Window window = myDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_yuyue1_tishi);
        TextView tv = (TextView) window.findViewById(R.id.yuyue1_tishiDialog_content);
        // Builds the message from depName and tel, both set before this is called on a successful
        // booking.
        tv.setText("\t\t感谢您选择" + depName + "，预约信息提交后，请关注官方回电：" + tel + "与客服中心确认您的具体预约详情。");
        window.findViewById(R.id.yuyue1_titshi_Dialog_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog before finishing, so the activity does not close
                        // with the dialog still attached.
                        myDialog.dismiss();
                        finish();
                    }
                });
    }

    // 获取商家列表
    private void GetMerchantList(String merType) {
        Map<String, String> params;
        params = new HashMap<>();
        params.put(getString(R.string.get_merchant_list_merType), merType);
        params.put(getString(R.string.get_merchant_list_cityId),
                SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_merchant_list_parentMerId), "");
        params.put(getString(R.string.get_merchant_list_merId), "");
        params.put(getString(R.string.get_merchant_list_isVip), "");
        params.put(getString(R.string.get_merchant_list_isBook), "");
        params.put(getString(R.string.get_merchant_list_pageNo), "");
        params.put(getString(R.string.get_merchant_list_pageSize), "");
        // isPage "0" goes with blank pageNo and pageSize, asking for the list in one response.
        params.put(getString(R.string.get_merchant_list_isPage), "0");
        getDataFromServer(getString(R.string.get_merchant_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {

                GetMerchantList getMerchantList = JsonTools.jsonObj(
                        response, GetMerchantList.class);
                if (getMerchantList != null) {
                    List<GetMerchantList.ResultEntity> resultEntities = getMerchantList.getResult();
                    // A missing or empty result leaves lvMer's previous adapter, if any, in place.
                    if (resultEntities == null || resultEntities.isEmpty()) {

                    } else {
                        // Filters through the iterator's remove so the list can shrink in place
                        // while being walked. Removing through the list itself would break the
                        // loop.
                        Iterator<GetMerchantList.ResultEntity> iterator = resultEntities.iterator();
                        while (iterator.hasNext()) {
                            GetMerchantList.ResultEntity next = iterator.next();
                            // Comparing with "1".equals makes a null isBook count as not bookable
                            // and drops it.
                            if (!"1".equals(next.getIsBook())) {
                                iterator.remove();
                            }
                        }
                        // If every entry is filtered out, an empty adapter is still set, so the
                        // open list shows no rows.
                        MerAdapter adapter = new MerAdapter(mActivity, R.layout.home_item_appointment_mer_lv, resultEntities);
                        lvMer.setAdapter(adapter);
                        // Runs after setAdapter so it works on the newly bound rows.
                        ListviewUtil.setListViewHeightBasedOnChildren(lvMer);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Requests stores of the given brand in the stored city, leaving the other filters blank or
     * null. A non-empty result is bound to lvDep.
     */
    private void getDepartmentList(String merId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_department_list_merType), "");
        params.put(getString(R.string.get_department_list_merId), merId);
        params.put(getString(R.string.get_department_list_cityId),
                SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_department_list_baiduCityCode), "");
        params.put(getString(R.string.get_department_list_isDiabetes), null);
        params.put(getString(R.string.get_department_list_isYibao), "");
        params.put(getString(R.string.get_department_list_isTop), "");
        params.put(getString(R.string.get_department_list_longitude), "");
        params.put(getString(R.string.get_department_list_latitude), "");
        params.put(getString(R.string.get_department_list_pageNo), "");
        params.put(getString(R.string.get_department_list_pageSize), "");
        getDataFromServer(getString(R.string.get_department_list), params,
                new DataCallback<String>() {
                    @Override
                    public void processData(String response, boolean isSuccess) {
                        GetDepartmentList departmentList = JsonTools
                                .jsonObj(response, GetDepartmentList.class);
                        if (departmentList != null) {
                            List<GetDepartmentList.ResultEntity> departmentItems = departmentList
                                    .getResult();
                            // A missing or empty result leaves whatever adapter lvDep already had.
                            if (departmentItems == null || departmentItems.isEmpty()) {
                            } else {
                                DepAdapter adapter = new DepAdapter(mActivity,
                                        R.layout.home_item_appointment_dep_lv, departmentItems);
                                lvDep.setAdapter(adapter);
                                ListviewUtil.setListViewHeightBasedOnChildren(lvDep);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Shows each store row with its name and address. Recycled rows reuse the ViewHolder kept in
     * the view's tag instead of repeating the lookups.
     */
    private class DepAdapter extends ArrayAdapter<GetDepartmentList.ResultEntity> {
        /**
         * ArrayAdapter keeps its own layout id private, so it is stored here for inflating rows in
         * getView.
         */
        private int resource;

        public DepAdapter(Context context, int resource, List<GetDepartmentList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetDepartmentList.ResultEntity resultEntity = getItem(position);
            ViewHolder holder;
            // A null convertView means no row is available for reuse, so one is inflated and its
            // lookups cached once.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the row's own root layout parameters from the XML
                // are not applied.
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.depName = (TextView) convertView.findViewById(R.id.tv_item_appointment_depName);
                holder.address = (TextView) convertView.findViewById(R.id.tv_item_appointment_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.depName.setText(resultEntity.getDepartmentName());
            holder.address.setText(resultEntity.getAddress());
            return convertView;
        }

        private class ViewHolder {
            private TextView depName;
            private TextView address;
        }
    }

    /**
     * Shows each brand row with its nickname, recycling rows through a ViewHolder in the same way
     * as DepAdapter.
     */
    private class MerAdapter extends ArrayAdapter<GetMerchantList.ResultEntity> {
        /**
         * Layout id kept for inflation in getView, as in DepAdapter.
         */
        private int resource;

        public MerAdapter(Context context, int resource, List<GetMerchantList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetMerchantList.ResultEntity resultEntity = getItem(position);
            ViewHolder holder;
            // A new row is inflated only when none is recycled; otherwise the cached holder is
            // taken from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.merNick = (TextView) convertView.findViewById(R.id.tv_item_appointment_merNick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.merNick.setText(resultEntity.getMerNickName());
            return convertView;
        }

        private class ViewHolder {
            private TextView merNick;
        }
    }

}
