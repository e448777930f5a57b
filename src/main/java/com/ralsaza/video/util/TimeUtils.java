/*
 * Formats durations in seconds and timestamps into display strings for study time, clock-style
 * durations and relative ages. getDateToToday takes a millisecond string, while getStrTime and
 * getAllTime take seconds.
 */
package com.ralsaza.video.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Keeps whole hours and leftover minutes and drops seconds; for example 3725 gives 1 hour 2
     * minutes.
     */
    public static String getLearnTime(int a){
        String BurnTime;
        int xiaoshi = a/3600;
        int fenzhong = (a-xiaoshi*3600)/60;
        BurnTime="累计学习时长："+xiaoshi+"小时"+fenzhong+"分钟";
        return BurnTime;
    }
    /**
     * Truncates to whole minutes, so 119 gives "1".
     */
    public static String getHavatime(int a){
        String Havatime;
        int minute =a/60;
        Havatime=minute+"";
        return Havatime;
    }
    public static String formatTime(int a){
        String position ;
        int hour=a/3600;
        // Durations of 24 hours or more return only the day count; for example 90000 s is 25
        // hours, so "1天" is returned.
        position= hour/24+"天";
        if(hour/24>0) return position;
        // Under a day, each field is zero-padded to two digits; for example 3725 gives "01:02:05".
        int minute = (a-hour*3600)/60;
        int second = (a-hour*3600-minute*60);
        StringBuilder timebuffer =new StringBuilder();
        if(hour>9){
            timebuffer.append(hour+":");
        }else{
            timebuffer.append("0"+hour+":");
        }
        if(minute>9){
            timebuffer.append(minute+":");
        }else{
            timebuffer.append("0"+minute+":");
        }
        if(second>9) {
            timebuffer.append(second);
        }else{
            timebuffer.append("0"+second);
        }
        String time = timebuffer.toString();
        return time;
    }
    public static String getDateToToday(String strTime){
        try{
            long lt = Long.parseLong(strTime);
            long now=System.currentTimeMillis();
            long diffssec=now-lt;
            // The difference is split into days, hours and minutes; for example 90,060,000 ms ago
            // gives 1 day, 1 hour and 1 minute.
            long day=diffssec/24/60/60/1000;
            long hour=(diffssec-day*24*60*60*1000)/60/60/1000;
            long min=(diffssec-day*24*60*60*1000-hour*60*60*1000)/60/1000;
            String res = "";
            // Less than a minute, and any future timestamp with a negative difference, falls
            // through to the "刚刚" text.
            if(day >= 1)
                res  = day+"天"+hour+"小时"+min+"分钟前";
            else if(hour >= 1)
                res =hour+"小时"+min+"分钟前";
            else if(min >= 1)
                res =min+"分钟前";
            else
                res =  "刚刚"	;
            return res;

        }catch(Exception e){
            // A non-numeric string ends here and returns an empty string.
            e.printStackTrace();
        }
        return "";
	}
	/**
	 * Input is in seconds and is multiplied by 1000; a non-numeric string throws
	 * NumberFormatException to the caller.
	 */
	public static String getStrTime(String cc_time) {
	    String re_StrTime = null;
	    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	    long lcc_time = Long.valueOf(cc_time);
	    re_StrTime = sdf.format(new Date(lcc_time * 1000L));

	    return re_StrTime;
	  }
	/**
	 * Same seconds-based conversion as getStrTime, with the full date in the pattern.
	 */
	public static String getAllTime(String cc_time) {
	    String re_StrTime = null;
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	    long lcc_time = Long.valueOf(cc_time);
	    re_StrTime = sdf.format(new Date(lcc_time * 1000L));
	    return re_StrTime;
	  }
	/**
	 * Converts integer seconds to whole minutes; for example "150" gives "2", and invalid input
	 * gives "".
	 */
	public static String transTime(String a){
		String s=null;
		try {
			s=""+Integer.parseInt(a)/60;
		}catch (Exception e){
			return "";
		}

		return s;
	}
	
	

}
