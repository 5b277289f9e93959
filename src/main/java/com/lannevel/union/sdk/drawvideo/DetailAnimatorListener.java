/*
 * Listens to the detail animation that render starts for tt draw ads outside scenes 1 to 3. Its
 * start schedules the action button's reveal and selection, and its end slides the detail card in.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

final class DetailAnimatorListener implements Animator.AnimatorListener {
    final DrawVideoAdImpl owner;

    DetailAnimatorListener(DrawVideoAdImpl drawVideoAdImpl) {
        owner = drawVideoAdImpl;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // new Handler() binds to the looper of the thread the animator calls back on. The button
        // becomes visible 3000 ms after start and is selected 2000 ms after that.
        new Handler().postDelayed(new DetailShowRunnable(this), 3000);
        new Handler().postDelayed(new DetailSelectRunnable(this), 5000);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // render left the card hidden at translationX -1000, so it is made visible first and then
        // slides to 0 over 300 ms.
        owner.drawHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
        owner.drawHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
