/*
 * Adds a title to the OK/Cancel dialog by supplying a layout that has title and message views, and
 * caches those two views once the parent constructor has run. The window width is given in dp,
 * with 265 as the default.
 */
package com.brilalor.todo.utils.dialog;

import android.content.Context;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.utils.UiUtil;

public class AlertDialogOKCancelWithTitle extends OkCancelDialog {
    private TextView tvTitle;
    private TextView tvMessage;

    public AlertDialogOKCancelWithTitle(Context context) {
        super(context);
        setCancelable(true);
        setWindowWidth(UiUtil.dip2px(265));
        // These lookups need m_vAlertDialog to be set by the time super(context) returns.
        tvTitle = m_vAlertDialog.findViewById(R.id.tvTitle);
        tvMessage = m_vAlertDialog.findViewById(R.id.tvMessage);
    }

    public AlertDialogOKCancelWithTitle(Context context, int width) {
        super(context);
        setCancelable(true);
        setWindowWidth(UiUtil.dip2px(width));
        tvTitle = m_vAlertDialog.findViewById(R.id.tvTitle);
        tvMessage = m_vAlertDialog.findViewById(R.id.tvMessage);
    }

    public void setCancelGone() {
        View btnNegative = m_vAlertDialog.findViewById(R.id.btnNegative);
        // GONE also removes the button's space from the layout, unlike INVISIBLE.
        btnNegative.setVisibility(View.GONE);
    }

    @Override
    public void setNegativeButtonSize(Size size) {
        super.setNegativeButtonSize(size);
    }

    @Override
    public void setPositiveButtonSize(Size size) {
        super.setPositiveButtonSize(size);
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.alertdialog_onlymessage_okcancel_withtitle;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.MDStyleDialogRoundBg;
    }

    public TextView getTvMessage() {
        return tvMessage;
    }

    @Override
    public TextView getTvTitle() {
        return tvTitle;
    }

    public final void setTitle(int resId) {
        // Needs context, which OkCancelDialog.dismiss clears, so call it before dismissing.
        setTitle(context.getString(resId));
    }

    public void setTitle(String title) {
        // Looks the title view up by id each time, so it writes to the layout's view even after
        // setTvTitle has replaced the cached field.
        TextView tvTitleS = m_vAlertDialog.findViewById(R.id.tvTitle);
        tvTitleS.setText(title);
    }

    public void setTvMessage(TextView tvMessage) {
        this.tvMessage = tvMessage;
    }

    @Override
    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }
}
