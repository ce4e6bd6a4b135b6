/*
 * Converts compact, digit-only timestamps into dashed display strings by parsing with one
 * SimpleDateFormat pattern and formatting with another, both in the default locale. Each format
 * method prints the stack trace and returns null when parsing fails, including for null input.
 * getWeekOfDate turns a Date into a weekday index, and StringToDate parses with a pattern the
 * caller gives.
 */
package com.app.yqb.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {


    public static String formatTime1(String time) {
        String timeStr = null;
        try {
            // The input needs 14 digits in year, month, day, hour, minute, second order; the
            // output drops the seconds, so 14 digits become a 16-character "yyyy-MM-dd HH:mm"
            // string.
            Date dDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(time);
            DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            timeStr = format2.format(dDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    public static String formatTime3(String time) {
        String timeStr = null;
        try {
            Date dDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(time);
            DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            timeStr = format2.format(dDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }


    public static String formatTime2(String time) {
        String timeStr = null;
        try {
            // Same as formatTime1, except the input has no seconds, so 12 digits come in.
            Date dDate = new SimpleDateFormat("yyyyMMddHHmm",Locale.getDefault()).parse(time);
            DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
            timeStr = format2.format(dDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }



    public static String formatDate(String time) {
        String date = null;
        try {
            Date dDate = new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).parse(time);
            DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date = format2.format(dDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static int getWeekOfDate(Date dt) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, so the result runs from 0
        // for Sunday to 6 for Saturday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return w;
    }


    public static Date StringToDate(String time, String dateType)  {

        // An invalid pattern makes this constructor throw IllegalArgumentException before the try,
        // while text that does not match only gives null.
        DateFormat sdf = new SimpleDateFormat(dateType,Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;

    }


}
