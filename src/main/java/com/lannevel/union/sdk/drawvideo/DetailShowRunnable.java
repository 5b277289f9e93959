/*
 * Runs 3000 ms after the detail animation starts and makes the action button visible; render hid
 * it, and DetailSelectRunnable selects it two seconds later.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;

final class DetailShowRunnable implements Runnable {
    final DetailAnimatorListener parent;

    DetailShowRunnable(DetailAnimatorListener detailAnimatorListener) {
        parent = detailAnimatorListener;
    }

    @Override
    public void run() {
        parent.owner.drawHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
    }
}
