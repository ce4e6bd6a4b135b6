/*
 * Lets the user pick a single date from a calendar widget and returns it to the calling screen.
 * findViewById configures the calendar for single selection, setListener shows the current year
 * and month in the header and updates it on each left or right arrow tap, and a day tap packs the
 * date in two formats into the result Intent and closes the screen.
 */
package com.c1.yqb.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 预约界面-日历
 *
 */
public class YuyueCalendarActivity extends BaseActivity {
    
    private CalendarView calendar;
    private TextView calendarTitle;
    private ImageButton calendarLeft, calendarRight;
    private ImageView backBtn;
    private TextView titleText;
    /**
     * Tapped date as yyyyMMdd, kept in a field as well as sent back.
     */
    private String selectDateStr;
    
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_yuyue_calendar);
    }

    @Override
    protected void findViewById() {
        backBtn = (ImageView) findViewById(R.id.title_back_btn);
        titleText=(TextView)findViewById(R.id.title_textview);
        titleText.setText("日历");
        calendar = (CalendarView) findViewById(R.id.yuyue_calendarView);
        // Single selection mode, which the item click listener below checks before returning a
        // date.
        calendar.setSelectMore(false);
        calendar.setAheadBeforeDay(2);
        calendarLeft = (ImageButton) findViewById(R.id.yuyue_calendar_arrowLeft);
        calendarTitle = (TextView) findViewById(R.id.yuyue_calendar_titleTv);
        calendarRight = (ImageButton) findViewById(R.id.yuyue_calendar_arrowRight);
    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YuyueCalendarActivity.this.finish();
            }
        });
        // The calendar reports year and month as one dash-separated string; the part before the
        // dash is the year and the part after is the month.
        String[] ya = calendar.getYearAndmonth().split("-");
        calendarTitle.setText(ya[0] + "年" + ya[1] + "月");
        calendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the calendar one month back and shows the returned year and month in the
                // same format.
                String[] ya = calendar.clickLeftMonth().split("-");
                calendarTitle.setText(ya[0] + "年" + ya[1] + "月");
            }
        });
        calendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] ya = calendar.clickRightMonth().split("-");
                calendarTitle.setText(ya[0] + "年" + ya[1] + "月");
            }
        });
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                // single-selection mode: return the tapped date to the caller
                if (!calendar.isSelectMore()) {
                    // Two formats for the same day: yyyyMMdd goes back as "date", MM-dd as
                    // "showDate".
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    SimpleDateFormat showDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
                    selectDateStr = df.format(downDate);

                    Intent intent = new Intent();
                    intent.putExtra("date",selectDateStr);
                    intent.putExtra("showDate",showDateFormat.format(downDate));
                    // Result code 2, not RESULT_OK, so the caller has to check for 2 to pick up
                    // the date.
                    YuyueCalendarActivity.this.setResult(2, intent);
                    YuyueCalendarActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
    }
}
