/*
 * Time helpers: the current epoch milliseconds, millisecond formatting with a caller-supplied
 * pattern, today's date as yyyyMMdd, and three ways of splitting a seconds count into days, hours,
 * minutes and seconds. Each method computes its result independently of the others.
 */
package com.lannevel.stat.boxtracker.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CountdownUtils {

    private static DecimalFormat twoDigitFormat = new DecimalFormat("00");

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String formatTime(long time, String pattern) {
        // A new formatter is built on each call, so concurrent callers share no formatter state;
        // the default locale and time zone apply.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    /**
     * 带天数 时分秒
     *
     * @param time 秒数
     */
    public static String formatDurationWithDays(long time) {

        StringBuffer sb = new StringBuffer();
        long day = 0, hour = 0, min = 0, second = 0;
        // Example: 90061 seconds gives day 1, hour 3661/3600 = 1, minute 61/60 = 1 and second 1,
        // formatted as "1天 01:01:01".
        day = time / (24 * 60 * 60);
        hour = (time % (24 * 60 * 60)) / (60 * 60);
        min = (time % (60 * 60)) / 60;
        second = time % 60;
        // 只有大于0天才显示
        if (0 < day) {
            sb.append(day).append("天 ");
        }
        // 补零
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour).append(":");
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min).append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * 日期
     */
    public static String todayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }


    /**
     * 把秒数拆分为天、时、分
     */
    public static long[] splitDuration(long time) {
        StringBuffer sb = new StringBuffer();
        long day = 0, hour = 0, min = 0, second = 0;
        // Seconds are dropped from the result. Example: 3725 gives {0, 1, 2}.
        day = time / (24 * 60 * 60);
        hour = (time % (24 * 60 * 60)) / (60 * 60);
        min = (time % (60 * 60)) / 60;
        long[] diff = {day, hour, min};
        return diff;
    }

    /**
     * 格式化耗时，天和小时为0时不显示
     *
     * @param time 秒数
     */
    public static String formatElapsed(long time) {
        long[] diff = new long[4];
        StringBuffer sb = new StringBuffer();
        long day = 0, hour = 0, min = 0, second = 0;
        day = time / (24 * 60 * 60);
        hour = (time % (24 * 60 * 60)) / (60 * 60);
        min = (time % (60 * 60)) / 60;
        second = time % 60;
        diff[0] = day;
        diff[1] = hour;
        diff[2] = min;
        diff[3] = second;
        // The day count is not padded. Examples: 65 gives "01:05", 3725 gives "01:02:05" and 90061
        // gives "1:01:01:01".
        if (diff[0] > 0) {
            sb.append(diff[0]).append(":");
        }
        if (diff[1] >= 10) {
            sb.append(diff[1]).append(":");
        } else if (diff[1] > 0 || diff[0] > 0) {
            sb.append("0").append(diff[1]).append(":");
        }
        if (diff[2] >= 10) {
            sb.append(diff[2]).append(":");
        } else {
            sb.append("0").append(diff[2]).append(":");
        }
        if (diff[3] >= 10) {
            sb.append(diff[3]);
        } else {
            sb.append("0").append(diff[3]);
        }
        return sb.toString();
    }

}
