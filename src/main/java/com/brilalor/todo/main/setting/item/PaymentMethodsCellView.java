/*
 * A selectable payment option row: a bordered rounded card holding a hidden check box, an icon and
 * a title chosen by PaymentMethodType. Tapping the row checks the box and reports the type to the
 * delegate. The check box's own callback goes through setSelected, which swaps the border and
 * syncs the box. isSelected reads the check box, so the selection state lives there rather than in
 * View's own flag.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.setting.data.PaymentMethodType;
import com.brilalor.todo.main.uidefer.CheckBoxClickDelegate;
import com.brilalor.todo.main.uidefer.PaymentMethodsDelegate;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class PaymentMethodsCellView extends BaseFrameLayout implements CheckBoxClickDelegate {
    private FrameLayout contentLayout;
    private ImageView icon;
    private TextView titleLabel;
    /**
     * Fixed at construction. Only WEI_XIN and ALIPAY receive an icon, check colour and title; any
     * other value leaves the icon and title empty.
     */
    private PaymentMethodType type;

    private CheckBoxView checkBox;

    public PaymentMethodsDelegate delegate;

    public PaymentMethodsCellView(Context context, PaymentMethodType type) {
        super(context);
        this.type = type;
        initView();
    }

    private void initView() {
        contentLayout = new FrameLayout(getContext());
        int offset = UiUtil.dip2px(1);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = offset;
        layoutParams.leftMargin = offset;
        layoutParams.topMargin = offset;
        layoutParams.bottomMargin = offset;
        addView(contentLayout, layoutParams);
        // The initial border is 2dp black30, while setSelected(false) later draws 1dp black30.
        contentLayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), UiUtil.dip2px(2), Colors.black30, Colors.white));

        FrameLayout.LayoutParams layoutParams1 = new LayoutParams(UiUtil.dip2px(35), UiUtil.dip2px(35));
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.leftMargin = UiUtil.dip2px(7);
        // The box is 35dp square, with its drawing rectangle inset 8dp on each side, leaving 35 -
        // 16 = 19dp.
        checkBox = new CheckBoxView(getContext(), false, new CGRect(UiUtil.dip2px(8), UiUtil.dip2px(8), layoutParams1.width - 2 * UiUtil.dip2px(8), layoutParams1.height - 2 * UiUtil.dip2px(8)));
        checkBox.delegate = this;
        contentLayout.addView(checkBox, layoutParams1);
        // Hidden from view, but it still holds the state that isSelected reports.
        UiUtil.setViewHide(checkBox);

        icon = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams2 = new LayoutParams(UiUtil.dip2px(26), UiUtil.dip2px(26));
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        layoutParams2.leftMargin = UiUtil.dip2px(15);
        contentLayout.addView(icon, layoutParams2);

        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        titleLabel.setTextColor(Colors.black60);
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleLabel.setMaxLines(1);
        FrameLayout.LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        labelParams.leftMargin = layoutParams2.leftMargin + layoutParams2.width + UiUtil.dip2px(10);
        contentLayout.addView(titleLabel, labelParams);

        // Chooses the method-specific icon, check colour and title.
        if (type == PaymentMethodType.WEI_XIN) {
            icon.setImageResource(R.mipmap.flag_payment_weixin_icon);
            checkBox.setSelectedColor(0xFF34BB07);
            titleLabel.setText("微信支付");
        } else if (type == PaymentMethodType.ALIPAY) {
            icon.setImageResource(R.mipmap.flag_payment_zhifubao_icon);
            checkBox.setSelectedColor(0xFF40A9F1);
            titleLabel.setText("支付宝支付");
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap only ever checks the box and never unchecks it. The border changes
                // only when setSelected is called.
                checkBox.setData(true);

                if (delegate != null) {
                    delegate.onClickPaymentMethod(type);
                }
            }
        });
    }

    @Override
    public void setSelected(boolean isSelected) {

        if (isSelected) {
            contentLayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), UiUtil.dip2px(2), Colors.black80, Colors.white));
        } else {
            contentLayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), UiUtil.dip2px(1), Colors.black30, Colors.white));
        }
        checkBox.setData(isSelected);
    }

    @Override
    public boolean isSelected() {
        return checkBox.isChecked();
    }

    @Override
    public void onClickCheckBox(boolean isSelected) {
        setSelected(isSelected);
        if (isSelected && delegate != null) {
            delegate.onClickPaymentMethod(type);
        }
    }

    public PaymentMethodType getType() {
        return type;
    }
}
