package com.brilalor.todo.main.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.brilalor.todo.R;
import com.brilalor.todo.main.uidata.MeTabItemViewData;
import com.brilalor.todo.main.uidefer.MenuItemLayoutDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.LatelyUpdateSharedPreferences;
import com.brilalor.todo.utils.UiUtil;

/**
 * 菜单项布局
 */
public class MenuItemLayout extends MeTabItemView {

    /**
     * 数据
     */
    public final MeTabItemViewData data;

    /**
     * 代理
     */
    public MenuItemLayoutDelegate delegate;

    /**
     * new view
     */
    private View newView;

    /**
     * 构造函数
     *
     * @param context  Context
     * @param data     数据源
     * @param delegate MenuItemLayoutDelegate
     */
    public MenuItemLayout(Context context, MeTabItemViewData data, MenuItemLayoutDelegate delegate) {
        super(context, data);
        this.data = data;
        this.delegate = delegate;
        // Runs after the data and delegate fields are set, because initItemView reads
        // data.isShowArrow, data.newFlag and data.itemFlag.
        initItemView();
    }

    /**
     * 初始化项
     */
    private void initItemView() {

        // 图标
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UiUtil.dip2px(20), UiUtil.dip2px(20));
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        lp.leftMargin = UiUtil.dip2px(15);
        if (icon != null) {
            icon.setLayoutParams(lp);
        }

        // 标题
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.
                WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // The title starts 8dp right of the icon: with the 15dp margin and 20dp icon that is 15 +
        // 20 + 8 = 43dp (in px). The 20dp branch applies only when icon is null.
        lp2.leftMargin = icon != null ? lp.leftMargin + lp.width + UiUtil.dip2px(8) : UiUtil.dip2px(20);
        title.getPaint().setTextSize(UiUtil.dip2px(13));
        title.setTextColor(Colors.settingMenuTextColor);
        title.setLayoutParams(lp2);

        // 箭头图标
        if (data.isShowArrow) {
            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(UiUtil.dip2px(7), UiUtil.dip2px(13));
            lp3.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            lp3.rightMargin = UiUtil.dip2px(20);
            arrow.setLayoutParams(lp3);
            // A negative arrowIcon keeps whatever image the arrow already has; only the size and
            // position are set.
            if (data.arrowIcon > -1) {
                arrow.setImageResource(data.arrowIcon);
            }
        }

        // The dot is created only while the item is flagged new and nothing has been stored yet
        // under itemFlag; otherwise newView stays null.
        if (data.newFlag && LatelyUpdateSharedPreferences.getValue(data.itemFlag).isEmpty()) {
            newView = new View(getContext());
            FrameLayout.LayoutParams newViewLp = new FrameLayout.LayoutParams(UiUtil.dip2px(8), UiUtil.dip2px(8));
            newViewLp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            // The 40dp right margin keeps the 8dp dot clear of the arrow, which sits 20dp from the
            // right edge.
            newViewLp.rightMargin = UiUtil.dip2px(40);
            newView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(4), 0, 0, Colors.newViewDelBackground));
            addView(newView, newViewLp);
        }

        // This background is replaced by any later setStyle call, since each setStyle overload
        // calls setBackground.
        setBackgroundResource(R.drawable.setting_tab_item_dark_bg);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the delegate is then given the same data object
        // this view was built with.
        super.onClick(v);
        if (delegate != null) {
            delegate.onSelectItemView(data);
        }
    }

    /**
     * 设置新的view的状态
     */
    public void setNewViewState() {
        // Hides the dot once itemFlag has a stored value or newFlag is off. It is never shown
        // again here, and it is a no-op if the dot was never created.
        if (!(data.newFlag && LatelyUpdateSharedPreferences.getValue(data.itemFlag).isEmpty())) {
            if (newView != null) {
                newView.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置风格
     *
     * @param bgColor        背景颜色
     * @param height         高度
     * @param titleColor     标题颜色
     * @param titleSize      标题文字大小
     * @param iconEdge       icon边长
     * @param arrowIconEdage 箭头边长
     */
    public void setStyle(int bgColor, int height, int titleColor, int titleSize, int iconEdge, int arrowIconEdage) {
        // 图标边长
        FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        iconLp.width = iconEdge;
        iconLp.height = iconEdge;
        icon.setLayoutParams(iconLp);

        // 背景颜色
        setBackground(UiUtil.getDrawable(height, 0, 0, Colors.getUiColor(bgColor)));
        // 标题颜色
        title.setTextColor(Colors.getUiColor(titleColor));
        // 字体大小
        title.getPaint().setTextSize(UiUtil.dip2px(titleSize));

        FrameLayout.LayoutParams iconLp2 = (FrameLayout.LayoutParams) title.getLayoutParams();
        // The title margin is recomputed from the new icon width: with iconEdge 24dp it becomes 15
        // + 24 + 8 = 47dp. The title's params are changed in place without setLayoutParams, so
        // they take effect only on the next layout pass.
        iconLp2.leftMargin = icon != null ? iconLp.leftMargin + iconLp.width + UiUtil.dip2px(8) : UiUtil.dip2px(20);

        // 箭头
        // An item whose data shows no arrow has none to size.
        if (arrow != null) {
            ViewGroup.LayoutParams layoutParams = arrow.getLayoutParams();
            // The arrow becomes square with side arrowIconEdage, overriding the 7x13dp size set in
            // initItemView.
            layoutParams.width = arrowIconEdage;
            layoutParams.height = arrowIconEdage;
            arrow.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置风格
     *
     * @param bgColor    背景颜色
     * @param height     高度
     * @param titleColor 标题颜色
     * @param titleSize  标题字体大小
     */
    public void setStyle(int bgColor, int height, int titleColor, int titleSize) {
        // 背景颜色
        setBackground(UiUtil.getDrawable(height, 0, 0, Colors.getUiColor(bgColor)));
        // 标题颜色
        title.setTextColor(Colors.getUiColor(titleColor));
        // 字体大小
        title.getPaint().setTextSize(UiUtil.dip2px(titleSize));
    }

    /**
     * 设置风格
     *
     * @param bgColor    背景颜色
     * @param height     高度
     * @param titleColor 标题颜色
     */
    public void setStyle(int bgColor, int height, int titleColor) {
        // 背景颜色
        setBackground(UiUtil.getDrawable(height, 0, 0, Colors.getUiColor(bgColor)));
        // 标题颜色
        title.setTextColor(Colors.getUiColor(titleColor));
    }

    /**
     * 设置风格
     *
     * @param bgColor 背景颜色
     * @param height  高度
     */
    public void setStyle(int bgColor, int height) {
        // 背景颜色
        setBackground(UiUtil.getDrawable(height, 0, 0, Colors.getUiColor(bgColor)));
    }
}
