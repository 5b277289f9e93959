/*
 * Receives the buttons of the download confirmation dialog opened by TtDrawTitleClickListener and
 * passes each choice on to the owner's custom click listener, if one is set.
 */
package com.lannevel.union.sdk.drawvideo;

import com.lannevel.union.sdk.ui.UnionSDKDialog;

final class DownloadDialogListener implements UnionSDKDialog.OnDownloadDialogBtnClickListener {
    final TtDrawTitleClickListener parent;

    DownloadDialogListener(TtDrawTitleClickListener ttDrawTitleClickListener) {
        parent = ttDrawTitleClickListener;
    }

    @Override
    public void onDownload() {
        // layoutAction is registered with the tt SDK as a clickable view, so this synthetic click
        // lets the SDK handle the download before the app is told.
        parent.owner.ttHolder.layoutAction.performClick();
        if (parent.owner.customClickListener != null) {
            parent.owner.customClickListener.onDownload();
        }
    }

    @Override
    public void onCancel() {
        if (parent.owner.customClickListener != null) {
            parent.owner.customClickListener.onCancel();
        }
    }
}
