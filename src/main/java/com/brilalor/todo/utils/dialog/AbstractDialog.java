/*
 * Keeps one Dialog built in the constructor and forwards showing, dismissing, cancel rules and
 * window settings to it. The constructor calls the overridable getDialogStyle and
 * getAlertDialogViewRes, so in a subclass they run before its fields are set and must return
 * constants without reading subclass state.
 */
package com.brilalor.todo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilalor.todo.R;

/**
 * Base of the app's dialogs: a Dialog in getDialogStyle() whose content is the layout from
 * getAlertDialogViewRes(); the message goes to its tvMessage.
 */
public abstract class AbstractDialog {

    protected Context context;
    /**
     * Built once, so calling show after dismiss reuses the same dialog.
     */
    protected Dialog m_vAlertDialog;

    public AbstractDialog(Context context) {
        this.context = context;
        m_vAlertDialog = new Dialog(context, getDialogStyle());
        m_vAlertDialog.setContentView(getAlertDialogViewRes());
    }

    protected abstract int getAlertDialogViewRes();

    protected int getDialogStyle() {
        return R.style.AlertDialog;
    }

    public void show() {
        m_vAlertDialog.show();
    }

    public void dismiss() {
        m_vAlertDialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        m_vAlertDialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        m_vAlertDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        m_vAlertDialog.setOnCancelListener(listener);
    }

    public void setMessage(CharSequence message) {
        // The layout must contain a TextView with id tvMessage, or this throws a
        // NullPointerException.
        TextView tvMessage = m_vAlertDialog.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
    }

    public void setMessageRes(int resId) {
        setMessage(context.getString(resId));
    }

    public void setWindowWidth(int width) {
        Window window = m_vAlertDialog.getWindow();
        // width is in pixels or a constant such as MATCH_PARENT; writing the attributes back with
        // setAttributes is what applies the change to the window.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
    }

    public void setDialogBackground(Drawable drawable) {
        m_vAlertDialog.getWindow().setBackgroundDrawable(drawable);
    }
}
