/*
 * Counts down the ks scene 1 label from the full video duration after a play start, ticking once a
 * second.
 */
package com.lannevel.union.sdk.drawvideo;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

final class KsStartTimer extends CountDownTimer {
    final KsInteractionListener parent;

    KsStartTimer(KsInteractionListener ksInteractionListener, long millisInFuture) {
        super(millisInFuture, 1000);
        parent = ksInteractionListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Each tick takes 1000 from remainingMillis, which KsResumeTimer continues from after
            // a pause.
            parent.owner.remainingMillis = parent.owner.remainingMillis - 1000;
            if (millisUntilFinished < 0) {
                parent.owner.ksHolder.ad_video_time.setText("0s");
            } else {
                // The label shows whole seconds left, truncated: 7400 ms reads 7s. Exceptions from
                // the write are swallowed.
                parent.owner.ksHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
            }
        } catch (Exception ex) {
        }
        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
    }

    @Override
    public void onFinish() {
    }
}
