/*
 * Reveals a hidden info container from below after an ad is shown. The gdt and tt scene 3 paths
 * post it 3000 ms after exposure, so with its own 500 ms wait the container appears about 3500 ms
 * in.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

final class DrawAdSlideInTask implements Runnable {
    final RelativeLayout layout;
    final DrawVideoAdImpl owner;

    DrawAdSlideInTask(DrawVideoAdImpl drawVideoAdImpl, RelativeLayout layout) {
        owner = drawVideoAdImpl;
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout != null) {
            // Y moves from one full height of the layout below its place (RELATIVE_TO_SELF 1) up
            // to its place (0) over 400 ms, with no X movement.
            final TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
            animation.setDuration(400);
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Visibility is set before the animation starts because a GONE view does not
                    // draw the animation.
                    layout.setVisibility(View.VISIBLE);
                    layout.startAnimation(animation);
                }
            }, 500);
        }
    }
}
