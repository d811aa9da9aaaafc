/*
 * Classifies a millisecond timestamp by its local hour of day; the window wraps past midnight, so
 * the two bounds are joined with an or.
 */
package com.doraemon.eg;

import java.util.Calendar;

public class DateUtils {
    /**
     * Deep night is 22:00 to 08:00 in the device's time zone.
     */
    public static boolean isDeepNight(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 22 || hour < 8;
    }
}
