/*
 * Runs 5000 ms after the detail animation starts and marks the action button selected, two seconds
 * after DetailShowRunnable made it visible.
 */
package com.lannevel.union.sdk.drawvideo;

final class DetailSelectRunnable implements Runnable {
    final DetailAnimatorListener parent;

    DetailSelectRunnable(DetailAnimatorListener detailAnimatorListener) {
        parent = detailAnimatorListener;
    }

    @Override
    public void run() {
        parent.owner.drawHolder.btn_video_ad_action.setSelected(true);
    }
}
