/*
 * Formats second counts as zero-padded clock strings. secToTime returns the whole value as MM:SS
 * or HH:MM:SS. The other three methods each return just the hour, minute or second field, and
 * unitFormat does the padding for all of them.
 */
package com.lc.ss.util;

public class UtilTime {

    /**
     * For example, 75 gives "01:15" and 3725 gives "01:02:05". Zero or less gives "00:00", and
     * more than 99 hours is clamped to "99:59:59".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Takes whole hours and minutes away from the total: 3725 − 3600 − 120 = 5.
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Gives the hour field, for example "01" for 3725. Under 3600 seconds the result stays "00",
     * and more than 99 hours gives "99".
     */
    public static String secToHourTime(int time) {
        String timeStr = "00";
        if (time <= 0)
            return "00";
        else {
            int minute = time / 60;
            if (minute < 60) {
                int second = time % 60;
            } else {
                int hour = minute / 60;
                if (hour > 99)
                    return "99";
                minute = minute % 60;
                int second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour);
            }
        }
        return timeStr;
    }

    /**
     * Gives the minute field within the hour, so both 125 and 3725 give "02". Zero or less returns
     * "00:00", and more than 99 hours returns "59".
     */
    public static String secToMinuteTime(int time) {
        String timeStr = "00:00";
        if (time <= 0)
            return "00:00";
        else {
            int minute = time / 60;
            if (minute < 60) {
                int second = time % 60;
                timeStr = unitFormat(minute);
            } else {
                int hour = minute / 60;
                if (hour > 99)
                    return "59";
                minute = minute % 60;
                int second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(minute);
            }
        }
        return timeStr;
    }

    /**
     * Gives the second field, so 75 gives "15" and 3725 gives "05". Zero or less returns "00:00",
     * and more than 99 hours returns "59".
     */
    public static String secToSecondTime(int time) {
        String timeStr = null;
        if (time <= 0)
            return "00:00";
        else {
            int minute = time / 60;
            if (minute < 60) {
                int second = time % 60;
                timeStr = unitFormat(second);
            } else {
                int hour = minute / 60;
                if (hour > 99)
                    return "59";
                minute = minute % 60;
                int second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Adds a leading zero only for 0 to 9, so 7 becomes "07". Negative numbers and numbers of 10
     * or more, such as 123, are left as they are.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}
