/*
 * Formats and parses dates for chat display and measures elapsed time, using two shared formats:
 * sfd ("MM月dd日") for display and sfd2 (millisecond timestamp) for stored times. Because sfd has no
 * year, strings parsed with it fall in 1970, and a parse failure falls back to the current time.
 */
package com.ralvalor.jxclient.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：日期工具类
 */
public class DateUtils {

    public static final SimpleDateFormat sfd = new SimpleDateFormat(
            "MM月dd日");

    public static final SimpleDateFormat sfd2 = new SimpleDateFormat(
            "yyyyMMddHHmmssSSS");

    /**
     * 取得当前时间几月几日字符串。8月20日
     *
     * @return
     */
    public static String getCurrentDate() {

        Date date = new Date();
        return sfd.format(date);
    }

    /**
     * 时间差
     * @param startDate
     * @param endDate
     * @return
     */
    public static long diffTime(Date startDate,Date endDate){
        long diff=0;
        try {
             // A null date throws NullPointerException, which the catch turns into a result of 0.
             diff = endDate.getTime() - startDate.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * 从字符串中获取Long型数
     *
     * @param strDate
     * @return
     */
    public static long getLongDateFromString(String strDate) {

        Date date = new Date();
        try {
            // Parsing with sfd gives a date in 1970, because the format has no year; on failure
            // the current time is returned instead.
            date = sfd.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 从字符串中解析出Date
     *
     * @param strDate
     * @return
     */
    public static Date getDateFromString(String strDate) {

        Date date = new Date();
        try {
            date = sfd.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 精简时间，获取时间
     *
     * @param date
     * @return
     */
    public static String getDateString(long date) {
        Date d = new Date(date);
        return sfd.format(d);
    }

    /**
     * 精简时间，获取不同的，判断是否到了第二年了
     *
     * @param date
     * @return
     */
    public static boolean isNotInThisYear(Long date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String nowYear=simpleDateFormat.format(new Date());
        // Both values are reduced to four-digit year strings, so only the calendar year in the
        // default time zone counts, e.g. late December versus early January gives true.
        String fileYear=simpleDateFormat.format(date);
        if(Integer.parseInt(fileYear)-Integer.parseInt(nowYear)==0){
            return false;
        }
        return true;
    }

    public static String formatDate(SimpleDateFormat sdf,long date){
        return sdf.format(date);
    }

    /**
     * 获取秒转换成分钟，秒
     * 分钟字符串
     * *@return
     */
    public static String getMMSSFromSeconds(long development) {
        String minuteString = null;

        // Zero or negative input gives "00分00秒"; other parts are not zero-padded: 3725 gives
        // "1小时2分5秒", 65 gives "1分5秒".
        if (development > 0) {
            if (development / 3600 >= 1) {
                minuteString = String.valueOf(development / 3600) + "小时"
                        + String.valueOf(development % 3600 / 60) + "分"
                        + String.valueOf(development % 3600 % 60) + "秒";

            } else {
                minuteString = String.valueOf(development / 60) + "分"
                        + String.valueOf(development % 60) + "秒";
            }

        }

        if (minuteString != null) {
            return minuteString;
        } else {
            return "00分00秒";
        }
    }

    /**
     * 获取安照格式文件的时间
     * @return
     */
    public static SimpleDateFormat getSimpleDateFormat(){
        return sfd;
    }
    /**
     * 判断距 lstTime 是否已超过 m 分钟
     * @param lstTime
     * @param m
     * @return
     */
    public static boolean stayTimeFinished(String lstTime,float m) {
        boolean flag = true;
        // A null or empty time counts as finished, and so does a future time, since stayTime is
        // then not positive.
        if (lstTime != null && !lstTime.equals("")) {
            long stayTime = 0;
            try {
                Date now = new Date();
                Date old = now;
                try {
                    old = sfd2.parse(lstTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long nowTime = System.currentTimeMillis();
                long lstTimeData = old.getTime();
                stayTime = nowTime - lstTimeData;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns false only while the elapsed time is positive and below m minutes: with m =
            // 5 the limit is 300000 ms, so 120000 ms gives false and 300000 ms gives true.
            if (stayTime > 0
                    && !(stayTime >= (60*m) * 1000)) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Produces the same 17-digit format that stayTimeFinished parses, e.g. a time ending in
     * 12:30:45.123 ends in "123045123".
     */
    public static String getNowFullDate(){
        return sfd2.format(new Date());
    }

}
