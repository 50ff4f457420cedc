/*
 * Builds a settings-style row inside a full-size contentView. The row holds an optional tinted
 * icon, a single-line title, a right-aligned description and, when isArrow is set, a right arrow.
 * initView lays these out with fixed margins computed from measured text widths, so the title and
 * description do not overlap. It runs once, from the main constructor, after all fields are
 * stored. The setters afterwards change only the text and colors of the views already built, never
 * their margins.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brilalor.todo.R;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;

/**
 * 带有icon和标题的item
 * */
public class IconTitleItemView extends FrameLayout {
    private int itemId;
    private int icon;
    private TextView titleLabel;
    private ImageView iconView;
    private TextView desLabel;
    private String title;

    private String des;
    private boolean isArrow;
    private ImageView rightArrow;
    protected FrameLayout contentView ;

    /**
     * Shortcut with itemId 0 and no arrow.
     */
    public IconTitleItemView(@NonNull Context context, int icon, String title, String des) {
        this(context, 0, icon, title, des, false);
    }

    private void initView() {
        contentView = new FrameLayout(getContext());
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // An icon value of -1 or below means no icon: iconView stays null and the title moves left
        // to 15dp.
        if (this.icon > -1) {
            LayoutParams iconViewparams = new LayoutParams(UiUtil.dip2px(14), UiUtil.dip2px(14));
            iconViewparams.gravity = Gravity.CENTER_VERTICAL;
            iconViewparams.leftMargin = UiUtil.dip2px(15);
            this.iconView = new ImageView(getContext());
            this.iconView.setImageResource(this.icon);
            this.iconView.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
            contentView.addView(iconView, iconViewparams);
        }
        titleLabel = new TextView(getContext());
        this.titleLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        titleLabel.setTextColor(Colors.black60);
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        titleLabel.getPaint().setTypeface(typeface);
        titleLabel.setMaxLines(1);
        titleLabel.setEllipsize(TextUtils.TruncateAt.END);
        titleLabel.setText(title);
        LayoutParams titleLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLabelParams.gravity = Gravity.CENTER_VERTICAL;
        // 44dp clears the icon: a 15dp left margin, plus the 14dp icon, plus a 15dp gap.
        titleLabelParams.leftMargin = icon > -1 ? UiUtil.dip2px(44) : UiUtil.dip2px(15);

        // The title's right margin reserves room for what sits to its right. With a description,
        // that is 15dp of edge space plus the description's measured width, plus 20dp more when
        // the arrow is shown. With no description, it is 35dp with an arrow and 15dp without.
        if (!Strings.isEmpty(des)) {
            Size desSize = UiUtil.caluleText(des, 12, false);
            if (isArrow) {
                titleLabelParams.rightMargin = UiUtil.dip2px(15) + desSize.getWidth() + UiUtil.dip2px(20);
            } else {
                titleLabelParams.rightMargin = UiUtil.dip2px(15) + desSize.getWidth();
            }
        } else {
            if (isArrow) {
                titleLabelParams.rightMargin = UiUtil.dip2px(35);
            } else {
                titleLabelParams.rightMargin = UiUtil.dip2px(15);
            }
        }
        contentView.addView(titleLabel, titleLabelParams);
        // 创建并设置desLabel
        desLabel = new TextView(getContext());
        desLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        desLabel.setTextColor(Colors.black50);
        Typeface typeface2 = Typeface.defaultFromStyle(Typeface.NORMAL);
        desLabel.getPaint().setTypeface(typeface2);
        desLabel.setMaxLines(1);
        desLabel.setEllipsize(TextUtils.TruncateAt.END);
        // desLabel is always created, even with no description, so setDes can fill it later.
        desLabel.setText(Strings.isEmpty(des) ? "" : des);

        // Only the width of this measured title size is used, as the start of the description's
        // left margin.
        Size padding = UiUtil.caluleText(title, 14, false);

        LayoutParams desLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        desLabelParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        if (isArrow) {
            // 35dp keeps the description to the left of the arrow, which sits 15dp from the edge
            // and is 16dp wide.
            desLabelParams.rightMargin = UiUtil.dip2px(35);
        } else {
            desLabelParams.rightMargin = UiUtil.dip2px(15);
        }
        // The description may not start before the title ends. For a 15dp title margin and a title
        // measured at 100px wide, its left margin is 15dp + 100px.
        desLabelParams.leftMargin = padding.getWidth() + titleLabelParams.leftMargin;
        contentView.addView(desLabel, desLabelParams);
        if (isArrow) {
            // 创建并设置rightArrow
            LayoutParams rightArrowParams = new LayoutParams(UiUtil.dip2px(16), UiUtil.dip2px(16));
            rightArrowParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
            rightArrowParams.rightMargin = UiUtil.dip2px(15);
            ImageView rightArrow = new ImageView(getContext());
            rightArrow.setImageResource(R.mipmap.arrow_right_light_gray);
            rightArrow.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
            contentView.addView(rightArrow, rightArrowParams);
        }
    }
    public void removeIconColor(){
        // Rows built with no icon have a null iconView, so this does nothing for them.
        if (this.iconView==null) {
            return;
        }
        // Clearing the tint shows the image resource in its own colors.
        this.iconView.setImageTintList(null);
    }

    public void setDes(String des) {
        desLabel.setText(des);
    }
    public void setDesColor(int color) {
        desLabel.setTextColor(Colors.getUiColor(color));
    }
    public void setStyle(int iconColor,int textColor) {
        // The icon tint is skipped when there is no icon, but the title color changes either way.
        if (this.iconView!=null) {
            this.iconView.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(iconColor)));
        }
        titleLabel.setTextColor(Colors.getUiColor(textColor));
    }


    public IconTitleItemView(@NonNull Context context, int itemId, int icon, String title, String des) {
        this(context, itemId, icon, title, des, false);
    }

    public IconTitleItemView(@NonNull Context context, int itemId, int icon, String title, String des, boolean isArrow) {
        super(context);
        this.itemId = itemId;
        this.icon = icon;
        this.title = title;
        this.des = des;
        this.isArrow = isArrow;
        // initView must run last, since it reads every field set above.
        initView();
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }
}
