/*
 * Progress dialog whose constructor is private, so it can only be made through its static show
 * factories. Each factory builds an instance, sets the message from a resource or a string, sets
 * cancelability, shows the dialog and returns it for the caller to dismiss later. Only the first
 * factory also registers a cancel listener. The layout comes from getAlertDialogViewRes.
 */
package com.brilalor.todo.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.brilalor.todo.R;

public final class ShanLiaoAlertDialogProgress extends AbstractDialog {
    private ShanLiaoAlertDialogProgress(Context context) {
        super(context);
    }

    public static ShanLiaoAlertDialogProgress show(Context context, int res, boolean cancel, DialogInterface.OnCancelListener cl) {
        ShanLiaoAlertDialogProgress alertDialogProgress = new ShanLiaoAlertDialogProgress(context);
        alertDialogProgress.setMessageRes(res);
        alertDialogProgress.setCancelable(cancel);
        alertDialogProgress.setOnCancelListener(cl);
        alertDialogProgress.show();
        return alertDialogProgress;
    }

    public static ShanLiaoAlertDialogProgress show(Context context, int res, boolean cancel) {
        ShanLiaoAlertDialogProgress alertDialogProgress = new ShanLiaoAlertDialogProgress(context);
        alertDialogProgress.setMessageRes(res);
        alertDialogProgress.setCancelable(cancel);
        alertDialogProgress.show();
        return alertDialogProgress;
    }

    public static ShanLiaoAlertDialogProgress show(Context context, String message, boolean cancel) {
        ShanLiaoAlertDialogProgress alertDialogProgress = new ShanLiaoAlertDialogProgress(context);
        alertDialogProgress.setMessage(message);
        alertDialogProgress.setCancelable(cancel);
        alertDialogProgress.show();
        return alertDialogProgress;
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.alertdialog_progress;
    }
}
