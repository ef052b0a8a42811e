package com.lorvizo.nihongo.utils;

/**
 * Receives the ticks of a CountDownTimer: the time left as two-digit hours, minutes and seconds,
 * then the end.
 */
public interface ViewCountDownTimer {
    void countDownStart(String hour, String minute, String second);

    void countDownFinish();
}
