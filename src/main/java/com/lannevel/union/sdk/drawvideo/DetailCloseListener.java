/*
 * Handles taps on the draw ad's close icon by sliding the detail card 1000 px left over 300 ms;
 * DetailSlideOutListener then moves ll_ad_detail back.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;

final class DetailCloseListener implements View.OnClickListener {
    final DrawVideoAdImpl owner;

    DetailCloseListener(DrawVideoAdImpl drawVideoAdImpl) {
        owner = drawVideoAdImpl;
    }

    @Override
    public void onClick(View view) {
        owner.drawHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new DetailSlideOutListener(this)).start();
    }
}
