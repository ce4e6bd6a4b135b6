/*
 * Lets a user book an appointment with a merchant department by picking a day, an hourly slot and
 * a department, then submitting. processLogic labels four day cells starting three days from
 * today, reads the merchant id passed by actionStart and requests the department list that fills a
 * collapsible ListView. Click handlers and onActivityResult write the choices into shared fields,
 * with clearDate and clearTime resetting highlights first. The confirm handler checks those
 * fields, joins date and slot hours into start and end values and posts them; a "0000" result
 * opens a dialog whose OK button closes the screen.
 */
package com.c1.yqb.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.c1.yqb.bean.BaseInfo;
import com.c1.yqb.bean.GetDepartmentList;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 预约页面
 */
public class Appointment1Activity extends BaseActivity {
    // 传进来的数据
    private String merIdStr;
    // 选择的科室id
    private String depIdStr;
    // 选择的科室名称
    private String depName;
    // 选择的预约时间
    private String selectDateStr;
    // 选择的开始时间
    private String timeStartStr;
    // 选择的结束时间
    private String timeEndStr;
    // 门店电话
    private String tel;
    private ImageView backBtn;
    private TextView titleText;
    /**
     * Four tappable day cells; tapping cell N highlights it and stores dateStrN as the chosen
     * date.
     */
    private LinearLayout dateLayout1, dateLayout2, dateLayout3, dateLayout4;
    /**
     * Weekday labels for the four cells, formatted with pattern EEEE in the default locale by
     * processLogic.
     */
    private TextView week1Tv, week2Tv, week3Tv, week4Tv;
    // 月-日
    private TextView date1Tv, date2Tv, date3Tv, date4Tv;
    /**
     * Twelve hourly slot labels; slot N stores a start at hour 8+N and an end one hour later, so
     * time1Tv gives 0900–1000 and time12Tv gives 2000–2100.
     */
    private TextView time1Tv, time2Tv, time3Tv, time4Tv, time5Tv, time6Tv, time7Tv, time8Tv, time9Tv, time10Tv, time11Tv, time12Tv;
    // 已选择日期栏
    private LinearLayout dateSelcetLayout;
    // 选择科室的布局
    private LinearLayout selectDepLL;
    // 选中的科室
    private TextView SelectDep, selectDateTv, selectTimeTv, addressTv;
    /**
     * Arrow beside the department picker; it shows the down drawable while merLv is hidden and the
     * up drawable while it is shown.
     */
    private ImageView merImg;
    /**
     * Department list filled by getDepartmentList; it starts hidden and is opened and closed
     * through selectDepLL.
     */
    private ListView merLv;
    // 添加并提交预约
    private Button confirmBtn;
    /**
     * Whether merLv is currently shown; flipped by the selectDepLL handler and forced back to
     * false when a department is chosen, so arrow and visibility stay in step.
     */
    private boolean isShowMer = false;
    // 日期相关
    private String mWeek, mDate;
    // 日期(20160520)
    private String dateStr1, dateStr2, dateStr3, dateStr4;
    //请求成功弹出非编辑Dialog
    private AlertDialog myDialog = null;

    /**
     * 启动Activity
     *
     * @param context context from
     * @param merId 商户ID
     */
    public static void actionStart(Context context, String merId) {
        // The merchant id travels as the "merId" extra, which processLogic reads back into
        // merIdStr before requesting departments.
        Intent intent = new Intent(context, Appointment1Activity.class);
        intent.putExtra("merId", merId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode为2是选择日期
        if (resultCode == 2) {
            // Only the result code is checked, not the request code; result 2 carries a date
            // picked on YuyueCalendarActivity, which is started with request code 1. clearDate
            // first drops the highlight on the four preset days, so the picked date replaces any
            // preset choice instead of showing beside it. The "date" extra becomes the value sent
            // to the server, while "showDate" is only the text shown in the summary row.
            clearDate();
            selectDateStr = data.getStringExtra("date");
            selectDateTv.setText(data.getStringExtra("showDate"));
        }
    }

    @Override
    protected void loadViewLayout() {
        // The view lookups in findViewById rely on this layout already being set.
        setContentView(R.layout.activity_yuyue1);
    }

    @Override
    protected void findViewById() {
        // Each view field is bound once here; the listeners in setListener and the code in
        // processLogic use these references, so they assume this lookup has already happened.
        backBtn = (ImageView) findViewById(R.id.title_back_btn);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText("预约");
        dateLayout1 = (LinearLayout) findViewById(R.id.yuyue1_dateLayout1);
        dateLayout2 = (LinearLayout) findViewById(R.id.yuyue1_dateLayout2);
        dateLayout3 = (LinearLayout) findViewById(R.id.yuyue1_dateLayout3);
        dateLayout4 = (LinearLayout) findViewById(R.id.yuyue1_dateLayout4);
        week1Tv = (TextView) findViewById(R.id.yuyue1_week1);
        week2Tv = (TextView) findViewById(R.id.yuyue1_week2);
        week3Tv = (TextView) findViewById(R.id.yuyue1_week3);
        week4Tv = (TextView) findViewById(R.id.yuyue1_week4);
        date1Tv = (TextView) findViewById(R.id.yuyue1_date1);
        date2Tv = (TextView) findViewById(R.id.yuyue1_date2);
        date3Tv = (TextView) findViewById(R.id.yuyue1_date3);
        date4Tv = (TextView) findViewById(R.id.yuyue1_date4);
        time1Tv = (TextView) findViewById(R.id.yuyue1_time1);
        time2Tv = (TextView) findViewById(R.id.yuyue1_time2);
        time3Tv = (TextView) findViewById(R.id.yuyue1_time3);
        time4Tv = (TextView) findViewById(R.id.yuyue1_time4);
        time5Tv = (TextView) findViewById(R.id.yuyue1_time5);
        time6Tv = (TextView) findViewById(R.id.yuyue1_time6);
        time7Tv = (TextView) findViewById(R.id.yuyue1_time7);
        time8Tv = (TextView) findViewById(R.id.yuyue1_time8);
        time9Tv = (TextView) findViewById(R.id.yuyue1_time9);
        time10Tv = (TextView) findViewById(R.id.yuyue1_time10);
        time11Tv = (TextView) findViewById(R.id.yuyue1_time11);
        time12Tv = (TextView) findViewById(R.id.yuyue1_time12);
        dateSelcetLayout = (LinearLayout) findViewById(R.id.yuyue1_dateSelect_layout);
        selectDepLL = (LinearLayout) findViewById(R.id.yuyue1_selectDepLL);
        merImg = (ImageView) findViewById(R.id.yuyue1_merArrow);
        merLv = (ListView) findViewById(R.id.yuyue1_mer_lv);
        confirmBtn = (Button) findViewById(R.id.yuyue1_confirmBtn);
        SelectDep = (TextView) findViewById(R.id.yuyue1_selectDep);
        selectDateTv = (TextView) findViewById(R.id.yuyue1_selectDate);
        selectTimeTv = (TextView) findViewById(R.id.yuyue1_selectTime);
        addressTv = (TextView) findViewById(R.id.yuyue1_address);
    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each day cell clears all four highlights and blanks selectDateStr before marking itself,
        // so at most one day is marked at a time. It then stores its matching yyyyMMdd value,
        // dateStr1 for this cell, and copies its MM-dd text into the summary row.
        dateLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearDate();
                week1Tv.setTextColor(Color.parseColor("#4dd0c8"));
                date1Tv.setTextColor(Color.parseColor("#4dd0c8"));
                selectDateStr = dateStr1;
                selectDateTv.setText(date1Tv.getText());
            }
        });
        dateLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearDate();
                week2Tv.setTextColor(Color.parseColor("#4dd0c8"));
                date2Tv.setTextColor(Color.parseColor("#4dd0c8"));
                selectDateStr = dateStr2;
                selectDateTv.setText(date2Tv.getText());
            }
        });
        dateLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearDate();
                week3Tv.setTextColor(Color.parseColor("#4dd0c8"));
                date3Tv.setTextColor(Color.parseColor("#4dd0c8"));
                selectDateStr = dateStr3;
                selectDateTv.setText(date3Tv.getText());
            }
        });
        dateLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearDate();
                week4Tv.setTextColor(Color.parseColor("#4dd0c8"));
                date4Tv.setTextColor(Color.parseColor("#4dd0c8"));
                selectDateStr = dateStr4;
                selectDateTv.setText(date4Tv.getText());
            }
        });
        // Every slot handler follows one pattern: clearTime resets all twelve labels and empties
        // both time strings, then this slot is highlighted and its fixed four-digit hours are
        // stored. Start and end are always assigned together, so the pair describes a single
        // one-hour slot.
        time1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time1Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "0900";
                timeEndStr = "1000";
                selectTimeTv.setText(time1Tv.getText());
            }
        });
        time2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time2Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1000";
                timeEndStr = "1100";
                selectTimeTv.setText(time2Tv.getText());
            }
        });
        time3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time3Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1100";
                timeEndStr = "1200";
                selectTimeTv.setText(time3Tv.getText());
            }
        });
        time4Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time4Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1200";
                timeEndStr = "1300";
                selectTimeTv.setText(time4Tv.getText());
            }
        });
        time5Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time5Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1300";
                timeEndStr = "1400";
                selectTimeTv.setText(time5Tv.getText());
            }
        });
        time6Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time6Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1400";
                timeEndStr = "1500";
                selectTimeTv.setText(time6Tv.getText());
            }
        });
        time7Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time7Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1500";
                timeEndStr = "1600";
                selectTimeTv.setText(time7Tv.getText());
            }
        });
        time8Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time8Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1600";
                timeEndStr = "1700";
                selectTimeTv.setText(time8Tv.getText());
            }
        });
        time9Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time9Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1700";
                timeEndStr = "1800";
                selectTimeTv.setText(time9Tv.getText());
            }
        });
        time10Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time10Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1800";
                timeEndStr = "1900";
                selectTimeTv.setText(time10Tv.getText());
            }
        });
        time11Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time11Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "1900";
                timeEndStr = "2000";
                selectTimeTv.setText(time11Tv.getText());
            }
        });
        time12Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearTime();
                time12Tv.setTextColor(Color.parseColor("#f17c73"));
                timeStartStr = "2000";
                timeEndStr = "2100";
                selectTimeTv.setText(time12Tv.getText());
            }
        });
        dateSelcetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Request code 1 launches the calendar picker; the picked date comes back through
                // onActivityResult with result code 2.
                startActivityForResult(new Intent(mActivity, YuyueCalendarActivity.class), 1);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The whole submission runs only when ButtonUtils.isFastClick(2000) returns false;
                // otherwise the tap is ignored with no message.
                if (!ButtonUtils.isFastClick(2000)) {
                    // Null means the user has never picked; after a pick the clear methods leave
                    // empty strings that are overwritten at once by the picked values. Date and
                    // time are checked before the department, so a user missing both sees the date
                    // prompt first.
                    if (selectDateStr == null || timeStartStr == null || timeEndStr == null) {
                        Toast.makeText(mActivity, "请选择日期和时间", Toast.LENGTH_SHORT).show();
                    } else {
                        // depIdStr stays null until a row in merLv is tapped, which can never
                        // happen when the department request returned no list.
                        if (depIdStr == null) {
                            Toast.makeText(mActivity, "请选择门店", Toast.LENGTH_SHORT).show();
                        } else {
                            Logger.i(selectDateStr + timeStartStr);
                            // Start and end are plain string joins of date and hour: date 20160520
                            // with time5Tv gives 201605201300 and 201605201400.
                            Map<String, String> params = new HashMap<>();
                            // The token comes from the logged-in user held by MyAPP, so this path
                            // expects a login to exist; every parameter key is a string resource.
                            params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
                            params.put(getString(R.string.subs_apply_merId), merIdStr);
                            params.put(getString(R.string.subs_apply_depId), depIdStr);
                            // 开始时间(20160519 1300)
                            params.put(getString(R.string.subs_apply_dateStart), selectDateStr + timeStartStr);
                            // 结束时间(20160519 1400)
                            params.put(getString(R.string.subs_apply_dateEnd), selectDateStr + timeEndStr);
                            // No free-text message is collected on this screen, so the key is sent
                            // with a null value.
                            params.put(getString(R.string.subs_apply_msg), null);
                            getDataFromServer(getString(R.string.subs_apply), params, new DataCallback<String>() {
                                @Override
                                public void processData(String response, boolean isSuccess) {
                                    BaseInfo baseInfo = JsonTools.jsonObj(response, BaseInfo.class);
                                    // The response is parsed as SubsApply; when parsing yields
                                    // null the screen stays as it is and no message is shown.
                                    SubsApply subsApply = JsonTools.jsonObj(response, SubsApply.class);
                                    if (subsApply != null) {
                                        // Only the result code "0000" counts as success; any other
                                        // code shows the server's resultDesc as a toast and leaves
                                        // the screen open for another try.
                                        if ("0000".equals(subsApply.getResultCode())) {
                                            ToastUtils.showToast(mActivity, "预约成功");
                                            // tel must be set before showTishiDialog runs, because
                                            // the dialog text embeds it together with depName.
                                            tel = subsApply.getBookMobile();
                                            showTishiDialog();
                                        } else {
                                            Toast.makeText(mActivity, subsApply.getResultDesc(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        selectDepLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The flag is flipped first, and the arrow and list visibility are then set from
                // its new value.
                isShowMer = !isShowMer;
                if (!isShowMer) {
                    merImg.setImageResource(R.drawable.arrow_down2);
                    merLv.setVisibility(View.GONE);
                } else {
                    merImg.setImageResource(R.drawable.arrow_up2);
                    merLv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Four consecutive days are shown, starting three days after today: if today is 20160517,
        // cells one to four get 20160520, 20160521, 20160522 and 20160523. Each day yields three
        // strings: the weekday label, the MM-dd label and the yyyyMMdd value later sent to the
        // server.
        Calendar mCalendar = Calendar.getInstance();
        // Day arithmetic runs on a calendar set to GMT+8 before the three-day offset is added.
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // 日历等于增加三天
        mCalendar.add(Calendar.DAY_OF_MONTH, 3);
        // 得到日期是星期几
        mWeek = (new SimpleDateFormat("EEEE", Locale.getDefault())).format(mCalendar.getTime());
        week1Tv.setText(mWeek);
        mDate = (new SimpleDateFormat("MM-dd", Locale.getDefault())).format(mCalendar.getTime());
        date1Tv.setText(mDate);
        dateStr1 = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(mCalendar.getTime());
        // Each one-day add moves to the next cell; the formatting calls must stay after the add so
        // cell N+1 is exactly one day past cell N.
        mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        mWeek = (new SimpleDateFormat("EEEE", Locale.getDefault())).format(mCalendar.getTime());
        week2Tv.setText(mWeek);
        mDate = (new SimpleDateFormat("MM-dd", Locale.getDefault())).format(mCalendar.getTime());
        date2Tv.setText(mDate);
        dateStr2 = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(mCalendar.getTime());
        mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        mWeek = (new SimpleDateFormat("EEEE", Locale.getDefault())).format(mCalendar.getTime());
        week3Tv.setText(mWeek);
        mDate = (new SimpleDateFormat("MM-dd", Locale.getDefault())).format(mCalendar.getTime());
        date3Tv.setText(mDate);
        dateStr3 = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(mCalendar.getTime());
        mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        mWeek = (new SimpleDateFormat("EEEE", Locale.getDefault())).format(mCalendar.getTime());
        week4Tv.setText(mWeek);
        mDate = (new SimpleDateFormat("MM-dd", Locale.getDefault())).format(mCalendar.getTime());
        date4Tv.setText(mDate);
        dateStr4 = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(mCalendar.getTime());

        // merIdStr must be read before getDepartmentList below and before any confirm, since both
        // requests send it.
        merIdStr = getIntent().getStringExtra("merId");
        // 设置ListView单击事件
        merLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is the adapter's entity, so its id, name and address all come
                // from the department list response.
                GetDepartmentList.ResultEntity departmentList_Poi = (GetDepartmentList.ResultEntity) merLv.getItemAtPosition(position);
                depIdStr = departmentList_Poi.getDepartmentId();
                depName = departmentList_Poi.getDepartmentName();
                // Closing the list here also resets isShowMer; otherwise the next header tap would
                // flip the flag to false and hide an already hidden list instead of opening it.
                merLv.setVisibility(View.GONE);
                isShowMer = false;
                addressTv.setText(departmentList_Poi.getAddress());
                addressTv.setVisibility(View.VISIBLE);
                merImg.setImageResource(R.drawable.arrow_down2);
                SelectDep.setText(departmentList_Poi.getDepartmentName());
            }
        });
        // The city id comes from stored preferences; the list is requested each time processLogic
        // runs.
        getDepartmentList(merIdStr, SharedPreferencesUtils.getCityId(mActivity));
    }

    // 清除日期选择
    private void clearDate() {
        // Resets all four day cells to their unselected colors and blanks selectDateStr; each
        // caller highlights a cell or assigns a new date right after, so the empty value does not
        // last.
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

    // 清除时间选择
    private void clearTime() {
        // Resets all twelve slot labels to the unselected color and empties both time strings;
        // each caller then highlights one slot and assigns a fresh start and end pair.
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

    // 预约须知Dialog
    private void showTishiDialog() {
        // The dialog is created without content and shown before its window is configured; setting
        // the custom content view after show() replaces the layout the AlertDialog installs when
        // it is first shown.
        myDialog = new AlertDialog.Builder(mActivity).create();
        myDialog.show();
        // Outside touches do not close it; closing through the OK button also finishes the
        // activity.
        myDialog.setCanceledOnTouchOutside(false);
        Window window = myDialog.getWindow();
        // 设置AlertDialog的宽高
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_yuyue1_tishi);
        // 设置AlertDialog上的内容
        TextView contentTv = (TextView) window.findViewById(R.id.yuyue1_tishiDialog_content);
        // depName is set only by a list tap and tel only from a successful response, so on the
        // success path both are filled by the time this text is built.
        contentTv.setText("\t\t感谢您选择" + depName + "，预约信息提交后，请关注官方回电：" + tel + "与客服中心确认您的具体预约详情。");
        window.findViewById(R.id.yuyue1_titshi_Dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish so its window is closed before the
                // activity goes away.
                myDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 获取科室列表
     */
    private void getDepartmentList(String merId, String cityId) {
        // Most filters are sent as empty strings and isDiabetes as null; only merId and cityId
        // carry real values.
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.get_department_list_merType), "");
        params.put(getString(R.string.get_department_list_merId), merId);
        params.put(getString(R.string.get_department_list_cityId), cityId);
        params.put(getString(R.string.get_department_list_baiduCityCode), "");
        params.put(getString(R.string.get_department_list_isDiabetes), null);
        params.put(getString(R.string.get_department_list_isYibao), "");
        params.put(getString(R.string.get_department_list_isTop), "");
        params.put(getString(R.string.get_department_list_longitude), "");
        params.put(getString(R.string.get_department_list_latitude), "");
        params.put(getString(R.string.get_department_list_pageNo), "");
        params.put(getString(R.string.get_department_list_pageSize), "");
        getDataFromServer(getString(R.string.get_department_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetDepartmentList departmentList = JsonTools.jsonObj(response, GetDepartmentList.class);
                // A null parse or a null or empty result list leaves merLv without an adapter, so
                // no department can be chosen and confirm keeps asking for one.
                if (departmentList != null) {
                    List<GetDepartmentList.ResultEntity> departmentList_Pois = departmentList.getResult();
                    if (departmentList_Pois != null && !departmentList_Pois.isEmpty()) {
                        DepAdapter adapter = new DepAdapter(mActivity, R.layout.activity_yuyue1_item, departmentList_Pois);
                        merLv.setAdapter(adapter);
                        // This height helper runs after setAdapter, with the rows in place; the
                        // list is then hidden until the user opens it through selectDepLL.
                        ListviewUtil.setListViewHeightBasedOnChildren(merLv);
                        merLv.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 科室适配器
     */
    private class DepAdapter extends ArrayAdapter<GetDepartmentList.ResultEntity> {

        /**
         * Row layout id kept so getView can inflate it itself.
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
            // A new row is inflated only when no recycled view is offered; its two TextViews are
            // cached in a ViewHolder stored as the tag. Recycled rows take the holder back from
            // the tag, so both labels are rewritten on every call and no stale text remains.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so layout params declared on the row's root are not
                // applied against the ListView.
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.depNmae = (TextView) convertView.findViewById(R.id.yuyue1_item_depName);
                holder.address = (TextView) convertView.findViewById(R.id.yuyue1_item_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.depNmae.setText(resultEntity.getDepartmentName());
            holder.address.setText(resultEntity.getAddress());
            return convertView;
        }

        /**
         * Caches the name and address views of one row so getView does not look them up again on
         * reuse.
         */
        private class ViewHolder {
            public TextView depNmae;
            public TextView address;
        }
    }
}
