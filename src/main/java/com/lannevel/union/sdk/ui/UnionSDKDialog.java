package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The download confirmation asked before an app-download ad's title tap starts the download.
 */
public class UnionSDKDialog {

    /**
     * Builds, without showing, a dialog naming the app, on the current activity where there is
     * one, else on the given context. Its buttons call onDownload and onCancel.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        String name = adInfo == null ? null : TextUtils.isEmpty(adInfo.appName) ? adInfo.title : adInfo.appName;
        return new AlertDialog.Builder(activity != null ? activity : context)
                .setMessage("确定下载" + (TextUtils.isEmpty(name) ? "该应用" : "“" + name + "”") + "吗？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDownload();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }

    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }
}
