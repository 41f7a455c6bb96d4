/*
 * Converts between seconds and colon-separated time codes (hours:minutes:seconds, or
 * minutes:seconds); negatives carry a leading minus sign.
 */
package com.alvetia.android.util;

public class TimecodeUtil {
    public static double timeCodeToSeconds(String timeCode) {
        boolean isNegative = false;
        // Any dash marks the value negative and all dashes are stripped; the rest must split into
        // at least three colon-separated numbers.
        if (timeCode.contains("-")) {
            isNegative = true;
            timeCode = timeCode.replaceAll("-", "");
        }
        String[] split = timeCode.split(":");
        double ans = Double.parseDouble(split[0])*60*60 + Double.parseDouble(split[1])*60 + Double.parseDouble(split[2]);
        return isNegative?0-ans:ans;
    }

    public static String secondsToTimeCode(double seconds) {
        boolean isNegative = false;

        if (seconds < 0) {
            isNegative = true;
            seconds = 0 - seconds;
        }

        double time = Math.round(seconds*1000) / 1000L;
        // For 3725 seconds: 1 hour, then 125 left gives 2 minutes, then 5 seconds, producing
        // "01:02:05".
        int hour = (int)time / 3600;
        time -= hour*3600;
        int min = (int) time/60;
        time -= min*60;

        String ans = String.format("%02d:%02d:%02.0f", hour, min, time);
        return isNegative?"-" + ans:ans;
    }

    public static String secondsToShortTimeCode(double seconds) {
        int oldTime = (int) (seconds);
        int newSec = oldTime % 60;
        // Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
        int newMin = (oldTime - newSec)/60;

        return String.format("%02d:%02d",newMin, newSec);
    }

}
