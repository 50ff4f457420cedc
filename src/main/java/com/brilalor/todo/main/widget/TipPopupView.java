/*
 * Centred confirm dialog: a white 260dp rounded card with a bold one-line title, a tip text and
 * two pill-shaped Cancel and OK buttons, all built in code. popup() hides the soft keyboard, puts
 * a dimming mask over the current activity and shows this view in a focusable PopupWindow at the
 * centre of that activity's root_view. Either button calls its delegate method first, then hides
 * the view and dismisses the window. When the window is dismissed for any reason, the mask is
 * removed 200ms later.
 */
package com.brilalor.todo.main.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.uidefer.TipPopupViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.UiUtil;

public class TipPopupView extends FrameLayout {

    /**
     * 标题
     */
    private String title;

    /**
     * tip
     */
    private String tip;

    /**
     * 内容布局
     */
    private LinearLayout contentView;

    /**
     * 标题
     */
    private TextView titleLabel;

    /**
     * tip
     */
    private TextView tipLabel;

    /**
     * 取消按钮
     */
    private Button cancelButton;

    /**
     * ok按钮
     */
    private Button okButton;

    /**
     * 代理
     */
    private TipPopupViewDelegate delegate;

    /**
     * 弹窗
     */
    private PopupWindow popupWindow;

    /**
     * 构造器
     *
     * @param context  Context
     * @param title    标题
     * @param tip      提示文本
     * @param delegate TipPopupViewDelegate
     */
    public TipPopupView(Context context, String title, String tip,
                        TipPopupViewDelegate delegate) {
        super(context);

        this.title = title;
        this.tip = tip;
        this.delegate = delegate;

        // Title and tip must be assigned before this call, because initView copies them into the
        // labels.
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {

        // 内容布局
        contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        // 布局参数
        LayoutParams lp = new LayoutParams(UiUtil.dip2px(260), LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The card is centred inside this FrameLayout. Its 260dp width is also the basis for the
        // button widths below.
        addView(contentView, lp);
        // 背景颜色
        contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15), 0, 0, Colors.white));

        // 标题
        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        titleLabel.setTextColor(Colors.black80);
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A long title is cut to one line, while the tip can wrap freely.
        titleLabel.setMaxLines(1);
        titleLabel.setText(title);
        // 布局参数
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = UiUtil.dip2px(10);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentView.addView(titleLabel, titleParams);

        // tip
        tipLabel = new TextView(getContext());
        tipLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        tipLabel.setTextColor(Colors.black50);
        tipLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tipLabel.setText(tip);
        // 布局参数
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.CENTER_HORIZONTAL;
        tipParams.setMargins(UiUtil.dip2px(15), UiUtil.dip2px(25), UiUtil.dip2px(15), UiUtil.dip2px(20));
        contentView.addView(tipLabel, tipParams);


        // 按钮布局
        FrameLayout btnLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams btnLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutLp.setMargins(0, UiUtil.dip2px(10), 0, UiUtil.dip2px(10));
        contentView.addView(btnLayout, btnLayoutLp);

        int margin = UiUtil.dip2px(15);
        // Three gaps of 15dp: left of Cancel, between the buttons and right of OK. Each button
        // gets half of what remains. For example, at a density of 3, (780 − 135) / 2 = 322px,
        // because integer division drops the half pixel.
        int totalMargin = margin * 3;
        // 取消按钮
        LayoutParams cancelBtnLp = new LayoutParams((lp.width - totalMargin) / 2, UiUtil.dip2px(30));
        cancelButton = new Button(getContext());
        cancelButton.setText(R.string.Global_Cancel);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A corner radius of half the 30dp height gives rounded pill ends. The Cancel button has a
        // clear fill, so only its text shows.
        cancelButton.setBackground(UiUtil.getDrawable(cancelBtnLp.height / 2, 0, 0, Colors.clear));
        cancelButton.setTextColor(UiUtil.colors(R.color.black45));
        cancelButton.setPadding(0, 0, 0, 0);
        cancelBtnLp.gravity = Gravity.CENTER_VERTICAL;
        cancelBtnLp.leftMargin = margin;
        btnLayout.addView(cancelButton, cancelBtnLp);
        // The delegate is called before the view is hidden and the window dismissed. Before
        // popup() has run, popupWindow is null, so a click only hides the view.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onCancel();
                }
                setVisibility(GONE);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // ok按钮
        LayoutParams okBtnLp = new LayoutParams((lp.width - totalMargin) / 2, UiUtil.dip2px(30));
        okButton = new Button(getContext());
        okButton.setText(R.string.Global_Ok);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        okButton.setBackground(UiUtil.getDrawable(okBtnLp.height / 2, 0, 0, Colors.themeButtonSelectedColor));
        okButton.setTextColor(Colors.white);
        okButton.setPadding(0, 0, 0, 0);
        // Cancel keeps the default left gravity and OK is pinned to the end. Hiding Cancel
        // therefore leaves OK on the right.
        okBtnLp.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        okBtnLp.rightMargin = margin;
        btnLayout.addView(okButton, okBtnLp);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onOk();
                }
                setVisibility(GONE);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 弹出弹窗
     */
    public void popup() {
        // The keyboard is closed first, so it does not remain over the centred dialog.
        SoftInputManager.hideSoftInput();

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        // 蒙板
        PopupBgHelper popupHelper = new PopupBgHelper();
        // The mask is added to the current activity's window before the popup is shown, so the
        // popup appears above it.
        popupHelper.showMask(YushuApplication.getCurrentActivity());

        // 弹窗
        popupWindow = new PopupWindow(this,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        // The current activity must have a view with the id root_view to anchor the popup.
        View rootView = YushuApplication.getCurrentActivity().findViewById(R.id.root_view);
        UiUtil.getScreenHeight();
        SoftInputManager.getKeyboardHeight();
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Runs for every dismissal: button, back key or any other cause. The mask is removed 200ms
        // after the dismiss.
        popupWindow.setOnDismissListener(() -> UiHandlers.postDelayed(() -> {
            popupHelper.dismissMask();
        }, 200));
    }

    /**
     * 隐藏取消按钮
     */
    public void hideCalcel() {
        // Only Cancel is hidden; OK keeps its size and position.
        UiUtil.setViewHide(cancelButton);
    }

    /**
     * 设置tip
     *
     * @param tip 提示文本
     */
    public void setTip(CharSequence tip) {
        // This overload updates only the label. The String overload below also stores the text in
        // the tip field.
        tipLabel.setText(tip);
    }

    public void setTip(String tip) {
        this.tip = tip;
        tipLabel.setText(tip);
    }
}
