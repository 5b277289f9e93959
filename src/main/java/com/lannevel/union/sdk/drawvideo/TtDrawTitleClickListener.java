/*
 * Handles title taps for tt download ads in scenes 1 to 3. It builds a confirmation dialog whose
 * buttons go to DownloadDialogListener, tells the custom listener, and shows the dialog when an
 * activity can host it.
 */
package com.lannevel.union.sdk.drawvideo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class TtDrawTitleClickListener implements View.OnClickListener {
    final TTDrawFeedAd ad;
    final Context context;
    final DrawVideoAdImpl owner;

    TtDrawTitleClickListener(DrawVideoAdImpl drawVideoAdImpl, Context context, TTDrawFeedAd ad) {
        owner = drawVideoAdImpl;
        this.context = context;
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new DownloadDialogListener(this), owner.adInfo);
        if (owner.customClickListener != null) {
            // The ad's interaction type is passed on every tap, even if the dialog is then not
            // shown.
            owner.customClickListener.onTitleClick(ad.getInteractionType());
        }

        // A null, destroyed or finishing current activity cannot host the dialog window, so the
        // dialog is left unshown.
        if (!(UnionActivityUtils.getInstance().getCurrentActivity() == null
                || UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                || UnionActivityUtils.getInstance().getCurrentActivity().isFinishing())) {
            dialog.show();
        }
    }
}
