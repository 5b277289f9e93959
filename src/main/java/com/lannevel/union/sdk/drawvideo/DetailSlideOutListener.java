/*
 * Finishes the close sequence: once the card's slide-out ends, ll_ad_detail moves back to
 * translationX 0 over 300 ms, the position render gives it before the detail animation.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;

final class DetailSlideOutListener implements Animator.AnimatorListener {
    final DetailCloseListener parent;

    DetailSlideOutListener(DetailCloseListener detailCloseListener) {
        parent = detailCloseListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // onAnimationEnd also runs after a cancel, and the view's ViewPropertyAnimator keeps this
        // listener for later animate() calls, such as the slide back to 0. So the restore runs
        // only when the card really rests at -1000.
        if (parent.owner.drawHolder.rl_ad_detail_card.getTranslationX() == -1000) {
            parent.owner.drawHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
