/*
 * Shows a rounded chip holding an icon, an optional one-line label and a close button, all placed
 * in one FrameLayout by gravity and margins. Each constructor picks the icon form: a drawable
 * tinted grey, or a TextIcon drawn from a string. Only the icon shows at first. A positive time or
 * non-empty text from either setTime overload shows the label and close button, turns the icon
 * white, sizes the close button's margin from the measured label width and fills the background.
 * Zero or empty input reverts all of this, and the close button triggers that revert itself.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

public class CreateTaskBottomItemView extends FrameLayout {
    private TextView titleLabel;
    private ImageView iconImage;
    private ImageView closeBt;
    /**
     * Last value given to the numeric setTime; 0 means nothing is set, and the close button writes
     * 0 back.
     */
    private long time = 0;
    /**
     * Only a positive resource id builds iconImage; otherwise iconText is built, so exactly one of
     * the two is non-null after initView.
     */
    private int icon = 0;
    private String iconStr = "";
    private TextIcon iconText;

    public CreateTaskBottomItemView(Context context, int icon) {
        super(context);
        this.icon = icon;
        initView();
    }
    /**
     * Stores 0 as the icon so initView always takes the TextIcon branch for this constructor.
     */
    public CreateTaskBottomItemView(Context context, String iconStr) {
        super(context);
        this.icon = 0;
        this.iconStr = iconStr;
        initView();
    }

    protected void initView() {
        // The icon box is 18dp with 10dp on each side and is centred while no label is visible.
        LayoutParams layoutParams = new LayoutParams(UiUtil.dip2px(18), UiUtil.dip2px(18));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = UiUtil.dip2px(10);
        layoutParams.rightMargin = UiUtil.dip2px(10);

        if (this.icon > 0) {
            this.iconImage = new ImageView(getContext());
            this.iconImage.setImageResource((this.icon));
            this.iconImage.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
            this.addView(iconImage, layoutParams);
        }else {
            // The TextIcon gets the same 18dp size as the drawable variant, so both icon forms
            // occupy the same slot.
            this.iconText = new TextIcon(getContext(), iconStr, new Size(UiUtil.dip2px(18), UiUtil.dip2px(18)), 12);
            this.addView(iconText, layoutParams);
        }

        this.titleLabel = new TextView(getContext());
        this.titleLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        this.titleLabel.setTextColor(Colors.white);
        this.titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        this.titleLabel.setMaxLines(1);
        this.titleLabel.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        // The label starts 5dp after the icon's right edge: 10dp margin + 18dp icon + 5dp = 33dp
        // from the left.
        layoutParams1.leftMargin = layoutParams.leftMargin + layoutParams.width + UiUtil.dip2px(5);
        this.addView(this.titleLabel, layoutParams1);

        LayoutParams layoutParams2 = new LayoutParams(UiUtil.dip2px(18), UiUtil.dip2px(18));
        // The close button is pinned to the end; setTime later overwrites its leftMargin to keep
        // it clear of the label text.
        layoutParams2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams2.leftMargin = UiUtil.dip2px(10);
        layoutParams2.rightMargin = UiUtil.dip2px(10);

        this.closeBt = new ImageView(getContext());
        this.closeBt.setImageResource(R.mipmap.close_fill_icon);
        this.closeBt.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.white)));
        this.addView(closeBt, layoutParams2);

        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to time 0 hides the label and close button, restores the grey icon and
                // clears the background.
                setTime(0, Colors.clear);
            }
        });

        // Starts with only the icon visible until a setTime call supplies content.
        UiUtil.setViewHide(this.titleLabel);
        UiUtil.setViewHide(this.closeBt);
    }

    public long getTime() {
        return this.time;
    }
    /**
     * Only affects the TextIcon variant; a chip built from a drawable ignores the call.
     */
    public void setIconStr(String iconStr) {
        if (this.iconText != null) {
            this.iconText.setText(iconStr);
        }
    }
    public void setTime(long _time, int colorId) {
        this.time = _time;
        // Any non-positive value, negative included, is treated as cleared.
        if (this.time > 0) {
            this.titleLabel.setText(Util.getTimeFormatForTaskCellTime(this.time));

            // Measures the formatted text at 12, the same size as the label, so the close button's
            // margin matches the rendered width.
            Size size = UiUtil.caluleText(this.titleLabel.getText().toString(), 12, false);
            LayoutParams layoutParamsLabel = (LayoutParams) this.titleLabel.getLayoutParams();
            LayoutParams layoutParamsBt = (LayoutParams) this.closeBt.getLayoutParams();

            LayoutParams layoutParamsImage;
            if (this.iconImage != null) {
                layoutParamsImage = (LayoutParams) this.iconImage.getLayoutParams();
                this.iconImage.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.white)));
            }else {
                layoutParamsImage = (LayoutParams) this.iconText.getLayoutParams();
                this.iconText.setColor(Colors.white);
            }

            // Moves the icon from the centre to the start so the chip reads icon, label, close
            // from left to right.
            layoutParamsImage.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
            // For example, a label at 33dp whose text measures 60dp gives a close-button margin of
            // 33 + 60 + 5 = 98dp.
            layoutParamsBt.leftMargin = layoutParamsLabel.leftMargin + size.getWidth() + UiUtil.dip2px(5);
            this.closeBt.setLayoutParams(layoutParamsBt);

            UiUtil.setViewVisible(this.titleLabel);
            UiUtil.setViewVisible(this.closeBt);
            // colorId is resolved through Colors.getUiColor and drawn as a fill with 15dp corner
            // radius.
            this.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15), 0, 0, Colors.getUiColor(colorId)));
        }else {
            UiUtil.setViewHide(this.titleLabel);
            UiUtil.setViewHide(this.closeBt);
            if (this.iconImage != null) {
                this.iconImage.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
            }else {
                this.iconText.setColor(Colors.black60);
            }

            // In the cleared state the background is transparent and colorId is ignored.
            this.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15), 0, 0, Colors.clear));
        }
    }
    // Shows the given text instead of a formatted time; the stored time is left unchanged
    public void setTime(String title, int colorId) {
        // Mirrors the numeric overload step for step, so a layout change here must also be made
        // there.
        if (!Strings.isEmpty(title)) {
            this.titleLabel.setText(title);

            Size size = UiUtil.caluleText(this.titleLabel.getText().toString(), 12, false);
            LayoutParams layoutParamsLabel = (LayoutParams) this.titleLabel.getLayoutParams();
            LayoutParams layoutParamsBt = (LayoutParams) this.closeBt.getLayoutParams();

            LayoutParams layoutParamsImage;
            if (this.iconImage != null) {
                layoutParamsImage = (LayoutParams) this.iconImage.getLayoutParams();
                this.iconImage.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.white)));
            }else {
                layoutParamsImage = (LayoutParams) this.iconText.getLayoutParams();
                this.iconText.setColor(Colors.white);
            }

            layoutParamsImage.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
            layoutParamsBt.leftMargin = layoutParamsLabel.leftMargin + size.getWidth() + UiUtil.dip2px(5);
            this.closeBt.setLayoutParams(layoutParamsBt);

            UiUtil.setViewVisible(this.titleLabel);
            UiUtil.setViewVisible(this.closeBt);
            this.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15), 0, 0, Colors.getUiColor(colorId)));
        }else {
            UiUtil.setViewHide(this.titleLabel);
            UiUtil.setViewHide(this.closeBt);
            if (this.iconImage != null) {
                this.iconImage.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
            }else {
                this.iconText.setColor(Colors.black60);
            }

            this.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15), 0, 0, Colors.clear));
        }
    }
}
