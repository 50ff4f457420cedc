/*
 * Draws a rounded, gradient-filled purchase button with a drop shadow. A centred horizontal row
 * holds three labels: a description, a large bold current price, and a faded, struck-through
 * original price. The constructor takes the button's height in pixels, which sets the corner
 * radius. setBuyPrices fills the labels, with prices given in hundredths and shown as whole units.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.utils.UiUtil;

public class BuyMemberButton extends BaseFrameLayout {

    private LinearLayout lineLayout;
    private TextView desLabel;
    private TextView discountPriceLabel;
    private TextView originalPriceLabel;

    /**
     * The height in pixels the caller expects to lay the button out at, used only to derive the
     * corner radius.
     */
    private int height;

    public BuyMemberButton(Context context, int height) {
        super(context);
        UiUtil.dip2px(48);
        this.height = height;
        initView();
    }

    private void initView() {


        int[] colors = {(int) 0xFFFE7940, (int) 0xFFD23C17};
        // A radius of half the height makes both ends semicircular at that height. For example, a
        // height of 144 px gives a radius of 72 px.
        Drawable background = UiUtil.getDrawable(this.height / 2, 0, 0, colors);
        setBackground(background);
        // Elevation gives the button a shadow, so it appears to float above the content beneath
        // it.
        setElevation(UiUtil.dip2px(3));


        lineLayout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(lineLayout, layoutParams);

        desLabel = new TextView(getContext());
        desLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        desLabel.setTextColor(0xFFFDF7C9);
        desLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        desLabel.setMaxLines(1);
        desLabel.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams linLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The 14 dp labels get a 1 dp top margin, which nudges them down slightly next to the 24
        // dp price.
        linLayoutParams.topMargin = UiUtil.dip2px(1);
        lineLayout.addView(desLabel, linLayoutParams);

        discountPriceLabel = new TextView(getContext());
        discountPriceLabel.getPaint().setTextSize(UiUtil.dip2px(24));
        discountPriceLabel.setTextColor(0xFFFDF7C9);
        discountPriceLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        discountPriceLabel.setMaxLines(1);
        discountPriceLabel.setEllipsize(TextUtils.TruncateAt.END);
        linLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        lineLayout.addView(discountPriceLabel, linLayoutParams);

        originalPriceLabel = new TextView(getContext());
        originalPriceLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        // The 0x88 alpha, 136 of 255, draws the original price at about half opacity.
        originalPriceLabel.setTextColor(0x88FDF7C9);
        originalPriceLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        originalPriceLabel.setMaxLines(1);
        originalPriceLabel.setEllipsize(TextUtils.TruncateAt.END);
        // ORs in the strike-through flag so the paint flags already set stay in place.
        originalPriceLabel.setPaintFlags(originalPriceLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        linLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        linLayoutParams.topMargin = UiUtil.dip2px(1);
        lineLayout.addView(originalPriceLabel, linLayoutParams);
    }


    /**
     * Treats the price as hundredths and drops the fraction. For example, 1999 becomes 19.99, then
     * floors to "19". Negative values floor downward, so -50 gives "-1".
     */
    private String priceFormat(int price) {

        String p = "" + (int) Math.floor(price / 100.0);
        return p;
    }

    /**
     * Both arguments are in hundredths. The struck-through original price shows only when it is
     * strictly greater than the current price, so equal prices hide it.
     */
    public void setBuyPrices(int price, int originalPrice) {
        desLabel.setText("立即支付 ¥");
        discountPriceLabel.setText(priceFormat(price));
        if (originalPrice > price) {
            originalPriceLabel.setText(" ¥" + priceFormat(originalPrice));
            UiUtil.setViewVisible(originalPriceLabel);
        } else {
            UiUtil.setViewHide(originalPriceLabel);
        }
    }
}
