/*
 * Countdown for the tt compact layout in scene 1, started by TtDrawVideoListener from the full
 * duration and ticking once a second.
 */
package com.lannevel.union.sdk.drawvideo;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

final class TtDrawCountDownTimer extends CountDownTimer {
    final TtDrawVideoListener parent;

    TtDrawCountDownTimer(TtDrawVideoListener ttDrawVideoListener, long millisInFuture) {
        super(millisInFuture, 1000L);
        parent = ttDrawVideoListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // remainingMillis drops by 1000 per tick, so a 15000 ms video holds 12000 after three
            // ticks.
            parent.owner.remainingMillis = parent.owner.remainingMillis - 1000;
            if (millisUntilFinished < 0) {
                parent.owner.ttHolder.ad_video_time.setText("0s");
            } else {
                // The label shows whole seconds, truncated. Exceptions from the label write are
                // swallowed so that the log line still runs.
                parent.owner.ttHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
            }
        } catch (Exception ex) {
        }
        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
    }

    @Override
    public void onFinish() {
    }
}
