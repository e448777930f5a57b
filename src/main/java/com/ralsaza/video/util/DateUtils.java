/*
 * Converts between epoch-millisecond strings or longs and local date strings with
 * SimpleDateFormat, creating a new formatter on every call.
 */
package com.ralsaza.video.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone and returns epoch milliseconds as a
     * decimal string; unparseable input throws ParseException to the caller.
     */
    public static String dateToStamp(String time) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = simpleDateFormat.parse(time);
        long ts = date.getTime();
        String res = String.valueOf(ts);
        return res;
    }



    /**
     * Unlike dateToStamp, any failure, such as a non-numeric string, returns an empty string; "0"
     * yields the epoch shifted into the local zone.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            long lt = Long.parseLong(s);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        } catch (Exception e) {
            res = "";
        }
        return res;
    }

    //将时间戳转为时间
    public static String stampToDate(long time) {
        // Same conversion as the String overload but the pattern includes seconds.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long lt = time;
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);

        } catch (Exception e) {
            res = "";
        }
        return res;
    }



}
