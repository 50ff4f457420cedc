/*
 * Two-button dialog built on AbstractDialog. The constructor caches the negative and positive
 * buttons, and the background, padding and size setters act on those cached fields. addExtraLayout
 * puts one extra view under the message, and dismiss detaches it again. dismiss also clears
 * context, so calls that need context fail after it.
 */
package com.brilalor.todo.utils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.utils.UiUtil;

public class OkCancelDialog extends AbstractDialog {
    private View m_vExtraLayout = null;
    /**
     * Set this before addExtraLayout, which reads it to change the title margins first.
     */
    public boolean isAddvibrateView = false;
    private TextView btnNegative;
    private TextView btnPositive;
    private TextView tvTitle;

    public OkCancelDialog(Context context) {
        super(context);
        btnNegative = m_vAlertDialog.findViewById(R.id.btnNegative);
        btnPositive = m_vAlertDialog.findViewById(R.id.btnPositive);
    }

    public final void addExtraLayout(View view) {
        LinearLayout llMessage = m_vAlertDialog.findViewById(R.id.llMessage);

        if(isAddvibrateView){
            setTitleMarginBottom();
        }
        // The extra view always gets a height of 100dp and a 10dp top gap, whatever its own layout
        // params say.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(100));
        params.setMargins(0, UiUtil.dip2px(10), 0, 0);
        llMessage.addView(view, params);

        m_vExtraLayout = view;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        if (m_vExtraLayout != null) {
            LinearLayout llMessage = m_vAlertDialog.findViewById(R.id.llMessage);
            // An Android view that still has a parent cannot be added to another one, so without
            // this the same view could not be passed to addExtraLayout again.
            llMessage.removeView(m_vExtraLayout);
            m_vExtraLayout = null;
        }
        if (context != null) {
            context = null;
        }
    }

    public final TextView getMessageView() {
        // Looked up by id on each call instead of cached.
        return m_vAlertDialog.findViewById(R.id.tvMessage);
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.alertdialog_onlymessage_okcancel;
    }

    public TextView getBtnNegative() {
        return btnNegative;
    }

    public TextView getBtnPositive() {
        return btnPositive;
    }

    public View getM_vExtraLayout() {
        return m_vExtraLayout;
    }

    public final TextView getNegativeButton() {
        return btnNegative;
    }

    public final TextView getPositiveButton() {
        return btnPositive;
    }

    /**
     * Nothing in this class assigns tvTitle, so this returns null until setTvTitle is called.
     */
    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Replacing a cached button changes which view the background, padding and size setters act
     * on. setOnClickListenerNegativeBtn is not affected, because it looks the button up by id.
     */
    public void setBtnNegative(TextView btnNegative) {
        this.btnNegative = btnNegative;
    }

    public void setBtnPositive(TextView btnPositive) {
        this.btnPositive = btnPositive;
    }

    public void setM_vExtraLayout(View m_vExtraLayout) {
        this.m_vExtraLayout = m_vExtraLayout;
    }

    public void setNegativeButtonBackground(Drawable drawable) {
        btnNegative.setBackground(drawable);
    }

    public void setNegativeButtonPadding(int left, int top, int right, int bottom) {
        btnNegative.setPadding(left, top, right, bottom);
    }

    public void setNegativeButtonSize(Size size) {
        // The cast needs the button's parent to be a LinearLayout; other layout params throw
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnNegative.getLayoutParams();
        layoutParams.width = size.getWidth();
        layoutParams.height = size.getHeight();
        btnNegative.setLayoutParams(layoutParams);

    }

    public final void setOnClickListenerNegativeBtn(final View.OnClickListener onClickListener) {
        TextView textView = m_vAlertDialog.findViewById(R.id.btnNegative);
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the caller's listener runs, and with a null
                    // listener the click only dismisses.
                    dismiss();
                    if (onClickListener != null) onClickListener.onClick(view);
                }
            });
        }
    }

    public void setPositiveButtonBackground(Drawable drawable) {
        btnPositive.setBackground(drawable);
    }

    public void setPositiveButtonPadding(int left, int top, int right, int bottom) {
        btnPositive.setPadding(left, top, right, bottom);
    }

    public void setPositiveButtonSize(Size size) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
        layoutParams.width = size.getWidth();
        layoutParams.height = size.getHeight();
        btnPositive.setLayoutParams(layoutParams);

    }

    public void setTitleMarginBottom() {
        TextView tvTitle = m_vAlertDialog.findViewById(R.id.tvTitle);
        // The new params replace the old ones outright, so any weight or side margins set on the
        // title are lost. The title gets 25dp above and 5dp below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = UiUtil.dip2px(5);
        params.topMargin = UiUtil.dip2px(25);
        tvTitle.setLayoutParams(params);

    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }


}
