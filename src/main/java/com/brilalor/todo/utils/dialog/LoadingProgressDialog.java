/*
 * Keeps at most one progress dialog in a static field. Each show overload first calls hide, which
 * dismisses and clears the previous dialog, then stores the newly shown
 * ShanLiaoAlertDialogProgress. The overloads differ only in message, cancelability and cancel
 * listener, and those without a message use R.string.please_wait.
 */
package com.brilalor.todo.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.brilalor.todo.R;

public class LoadingProgressDialog {
    private static ShanLiaoAlertDialogProgress dialog;

    public static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a repeated hide do nothing.
            dialog = null;
        }
    }
    private static Handler handler = new Handler();
    private static long timers;
    public static void show(Context context, boolean cancelable) {
        hide();
        dialog = ShanLiaoAlertDialogProgress.show(context, R.string.please_wait, cancelable);
    }

    public static void show(Context context, int messageRes, DialogInterface.OnCancelListener onCancelListener) {
        hide();
        // This overload is always cancelable, so the listener can fire.
        dialog = ShanLiaoAlertDialogProgress.show(context, messageRes, true, onCancelListener);
    }

    public static void show(Context context, String message, boolean cancelable) {
        hide();
        dialog = ShanLiaoAlertDialogProgress.show(context, message, cancelable);
    }

    public static void show(Context context) {
        hide();
        dialog = ShanLiaoAlertDialogProgress.show(context, R.string.please_wait, true);
    }

    public static void show(Context context, long times) {
        timers = times;
        hide();
        dialog = ShanLiaoAlertDialogProgress.show(context, R.string.please_wait, true);
    }
}
