/*
 * Time helpers for the anti-addiction checks, built on the corrected clock from FixTimeUtils
 * rather than the device clock. getZeroTimeMillis gives the day boundary that isToday compares.
 * Deep night is decided by DateUtils, and the formatting helpers print in the default time zone.
 */
package com.dalrerio.mixsdk.sdk.plugin.addiction;

import com.doraemon.eg.DateUtils;
import com.thinkfly.plugins.coludladder.utils.FixTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    protected static boolean isDebug = false;

    private static final String TAG = "EagleAntiAddictionPlugin";

    private static long elapsedRealtime;


    /**
     * 获取当前时间多少毫秒该时间戳需要已经过修复的,不能直接调用 System.currentTimeMillis()
     *
     * @return
     */
    public static long getCurrentTimeMillisWithFix() {
        return FixTimeUtils.getInstance().getCurrentTimeMillisWithFix();
    }

    /**
     * 通过获取时间戳毫秒数得到相应时间
     *
     * @param millis
     * @return
     */
    public static String getDate(long millis) {//可根据需要自行截取数据显示
        Date date = new Date(millis);
        // A new formatter per call, since SimpleDateFormat is not thread-safe and nothing is then
        // shared between callers.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    /**
     * 得到当前准确时间
     *
     * @return
     */
    public static String getNowTime() {
        Date date = new Date(getCurrentTimeMillisWithFix());//获取当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(date);
    }

    /**
     * 得到指定时间
     *
     * @param millis
     * @return
     */
    public static String getNowTime(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(date);
    }

    /**
     * 获取当前时区零点毫秒
     *
     * @return
     */
    public static long getZeroTimeMillis() {
        // Delegates to the overload below, which subtracts the milliseconds since local midnight
        // using the zone's raw offset: with offset 28800000, 100000000 gives (100000000 +
        // 28800000) % 86400000 = 42400000 and a midnight of 57600000.
        return getZeroTimeMillis(getCurrentTimeMillisWithFix());
    }

    /**
     * 获取当前时区零点毫秒
     *
     * @param timeMillis 当前时间毫秒
     * @return
     */
    public static long getZeroTimeMillis(long timeMillis) {
        //当前时区
        TimeZone timeZone = TimeZone.getDefault();
        //当前时区偏移量
        long rawOffset = timeZone.getRawOffset();
        //由于GMT以UTC时间为基准,所以要添上当前偏移 ,再减去当天以来的毫秒,等于零点
        return timeMillis - (timeMillis + rawOffset) % 86400000;
    }

    /**
     * 判断当前时间是否深夜
     *
     * @param millis
     * @return
     */
    public static boolean isDeepNight(long millis) {
        return DateUtils.isDeepNight(millis);
    }

    /**
     * 判断传入时间是否是今天
     *
     * @param time
     * @return
     */
    public static boolean isToday(long time) {
        // Two stamps are the same day when they share a local midnight: with offset 0, 90000000
        // and 100000000 both map to 86400000.
        return getZeroTimeMillis() == getZeroTimeMillis(time);
    }

    /**
     * 判断传入时间是否是周末
     *
     * @param millis
     * @return
     */
    public static boolean isWeekend(long millis) {

        // Returns false for every input, so callers always take their weekday branch.
        return false;
    }

}
