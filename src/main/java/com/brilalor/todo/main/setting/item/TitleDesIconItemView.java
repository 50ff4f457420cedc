/*
 * Builds one settings row in code: a single-line title on the left and, working right to left, an
 * optional tinted resource icon, an optional circular remote image and an optional description.
 * initView lays these out once from the constructor arguments. A running padding value makes each
 * right-aligned child sit to the left of the ones placed before it. Afterwards only text and
 * colors can change, through setDes, setDesColor and setStyle, because which children exist is
 * fixed at construction.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brilalor.todo.R;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.UiUtil;

public class TitleDesIconItemView extends FrameLayout {

    /**
     * Constructor inputs read by initView; iconUrl is empty when no remote image is wanted, and
     * title is also returned by getTitle.
     */
    private String title, des, iconUrl;

    /**
     * icon is a drawable resource id, with -1 meaning no icon; itemId is a caller-chosen tag, 0
     * unless a constructor supplies it, returned by getItemId.
     */
    private int icon, itemId;

    /**
     * iconView stays null when icon is -1, which removeIconColor and setStyle check before
     * touching it.
     */
    private ImageView iconView, imageView;

    private TextView titleLabel, desLabel;

    /**
     * Full-size inner container that holds every child of the row; it is protected, so subclasses
     * can add to it.
     */
    protected FrameLayout contentView;

    public TitleDesIconItemView(Context context, String iconUrl, String title, String des) {
        this(context,0, iconUrl, -1, title, des);
    }

    public TitleDesIconItemView(Context context, int icon, String title, String des) {
        this(context,0, "", icon, title, des);
    }

    public TitleDesIconItemView(Context context, int itemId, int icon, String title, String des) {
        this(context,itemId, "", icon, title, des);
    }
    public TitleDesIconItemView(Context context, String iconUrl, int icon, String title, String des) {
        this(context,0, iconUrl, icon, title, des);
    }
    /**
     * Every other constructor funnels here, filling in 0 for itemId, "" for iconUrl or -1 for
     * icon; the fields must be assigned before initView reads them.
     */
    public TitleDesIconItemView(Context context, int itemId, String iconUrl, int icon, String title, String des) {
        super(context);
        this.itemId = itemId;
        this.iconUrl = iconUrl;
        this.icon = icon;
        this.title = title;
        this.des = des;
        initView();
    }

    private void initView() {
        contentView = new FrameLayout(getContext());

        LayoutParams contentViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(contentView, contentViewLp);

        titleLabel = new TextView(getContext());

        titleLabel.getPaint().setTextSize(UiUtil.dip2px(14f));

        titleLabel.setTextColor(Colors.black60);

        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        titleLabel.setMaxLines(1);

        titleLabel.setEllipsize(TextUtils.TruncateAt.END);

        titleLabel.setText(title);

        LayoutParams titleLabelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        titleLabelLp.gravity = Gravity.CENTER_VERTICAL;

        titleLabelLp.leftMargin = UiUtil.dip2px(15);

        contentView.addView(titleLabel, titleLabelLp);

        // padding accumulates the width already used at the right edge, so each later END-gravity
        // child is pushed further left.
        int padding = 0;

        if (icon > -1) {

            LayoutParams iconViewLp = new LayoutParams(UiUtil.dip2px(14)
                    , UiUtil.dip2px(14)
            );

            iconViewLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

            iconViewLp.rightMargin = UiUtil.dip2px(15);

            iconView = new ImageView(getContext());

            iconView.setImageResource(icon);

            iconView.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));

            contentView.addView(iconView, iconViewLp);

            // With an icon, padding becomes 15dp + 14dp = 29dp, converted to px by dip2px.
            padding += iconViewLp.rightMargin + iconViewLp.width;

        }else{
            // Without an icon, the next right-side child still keeps the 15dp edge margin.
            padding += UiUtil.dip2px(15);
        }

        if (!Strings.isEmpty(iconUrl)) {

            LayoutParams imageViewLp = new LayoutParams(UiUtil.dip2px(30)
                    , UiUtil.dip2px(30)
            );

            imageViewLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

            // Example with an icon: the margin is 5 + 29 = 34dp, and padding then grows to 29 + 34
            // + 30 = 93dp.
            imageViewLp.rightMargin = UiUtil.dip2px(5) + padding;

            imageView = new ImageView(getContext());

            // A value that looks like a file name or URL is loaded; anything else shows the placeholder
            if(iconUrl.length() > 4 && iconUrl.contains(".")) {
                Glide.with(getContext())
                        .load(URLUtils.addResourcePrefix(iconUrl))
                        .placeholder(R.mipmap.avatar_placeholder)
                        .error(R.mipmap.avatar_placeholder)
                        .circleCrop()
                        .into(imageView);
            }else{
                Glide.with(getContext())
                        .load(R.mipmap.avatar_placeholder)
                        .placeholder(R.mipmap.avatar_placeholder)
                        .error(R.mipmap.avatar_placeholder)
                        .circleCrop()
                        .into(imageView);
            }

            contentView.addView(imageView, imageViewLp);

            padding += imageViewLp.rightMargin + imageViewLp.width;

        }

        // A description label is made for any non-null des, even an empty one (an empty nickname
        // that setDes fills in later).
        if (des != null) {

            desLabel = new TextView(getContext());

            desLabel.getPaint().setTextSize(UiUtil.dip2px(12f));

            desLabel.setTextColor(Colors.black40);

            desLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            desLabel.setMaxLines(1);

            desLabel.setEllipsize(TextUtils.TruncateAt.END);

            desLabel.setText(des);

            LayoutParams desLabelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            desLabelLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

            // Continuing the example, the description ends 93 + 5 = 98dp from the right edge; with
            // neither icon nor image it ends 15 + 5 = 20dp from it.
            desLabelLp.rightMargin = padding + UiUtil.dip2px(5);

            contentView.addView(desLabel, desLabelLp);

        }

    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Clears the tint applied in initView so the icon draws in its own colors; does nothing when
     * no icon was created.
     */
    public void removeIconColor() {
        if (iconView == null)
            return;
        iconView.setImageTintList(null);
    }

    public void setDes(String des) {
        // desLabel is null when the constructor got a null description.
        this.desLabel.setText(des);
    }

    /**
     * Passes the color through Colors.getUiColor, as setStyle does, whereas initView sets the
     * description color from the constant directly.
     */
    public void setDesColor(int color) {
        this.desLabel.setTextColor(Colors.getUiColor(color));
    }

    /**
     * Recolors the icon tint and the title; the icon part is skipped when no icon exists, but the
     * title always exists.
     */
    public void setStyle(int iconColor, int titleColor) {
        if (iconView != null)
            iconView.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(iconColor)));
        titleLabel.setTextColor(Colors.getUiColor(titleColor));
    }

}
