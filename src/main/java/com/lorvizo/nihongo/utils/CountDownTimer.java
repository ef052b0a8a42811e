package com.lorvizo.nihongo.utils;

import java.util.Locale;

/**
 * Counts down on the main thread, telling the ViewCountDownTimer the time left every second and
 * once at the end. countDown may be called again (also from countDownFinish); it replaces the
 * running countdown.
 */
public class CountDownTimer {
    private ViewCountDownTimer viewCountDownTimer;
    private android.os.CountDownTimer timer;

    public CountDownTimer(ViewCountDownTimer viewCountDownTimer) {
        this.viewCountDownTimer = viewCountDownTimer;
    }

    public void countDown(long millis) {
        cancelTimer();
        timer = new android.os.CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                viewCountDownTimer.countDownStart(twoDigits(seconds / 3600),
                        twoDigits(seconds / 60 % 60), twoDigits(seconds % 60));
            }

            @Override
            public void onFinish() {
                viewCountDownTimer.countDownFinish();
            }
        }.start();
    }

    public void cancelTimer() {
        if (timer != null) timer.cancel();
    }

    private static String twoDigits(long value) {
        return String.format(Locale.US, "%02d", value);
    }
}
