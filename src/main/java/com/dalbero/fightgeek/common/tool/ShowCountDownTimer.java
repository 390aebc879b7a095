/*
 * Drives a TextView from CountDownTimer callbacks: each tick disables the view and rewrites its
 * text, and finish restores finishText and enables it again.
 */
package com.dalbero.fightgeek.common.tool;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a TextView (e.g. "59秒后重新获取"), which stays disabled until the end, then shows
 * finishText and is enabled again.
 */
public class ShowCountDownTimer extends CountDownTimer {

    private TextView view;
    private String finishText;

    public ShowCountDownTimer(long millisInFuture, long countDownInterval, TextView view, String finishText) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The view is disabled again on every tick, so callers do not need to disable it before
        // start.
        view.setEnabled(false);
        // Whole seconds by integer division, e.g. 59,800 ms left shows "59秒后重新获取".
        view.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        view.setText(finishText);
        view.setEnabled(true);
    }
}
