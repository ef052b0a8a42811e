package com.lorvizo.nihongo.utils;

import java.util.Locale;

/**
 * Formats an audio time for display.
 */
public class AudioSeekBaUtility {

    // 65000 -> "1:05", 3665000 -> "1:01:05"
    public static String milliSecondsToTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
