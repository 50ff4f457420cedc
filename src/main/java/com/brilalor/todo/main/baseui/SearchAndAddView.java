/*
 * Lays out a list header in code: a pill-shaped search bar, an optional round add button of the
 * same height to its right, and a check-in goal strip below. Every position is fixed by margins
 * inside one FrameLayout, and some offsets are derived from earlier params, so changing one size
 * moves others. Taps go to the delegate, and setData passes goal data straight to the strip.
 */
package com.brilalor.todo.main.baseui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.home.item.ClockView;
import com.brilalor.todo.main.uidefer.SearchAndAddViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

import java.util.List;

/**
 * 分组列表的头部：搜索栏（isShowAdd 为 true 时右侧带添加按钮），下面是打卡目标条
 */
public class SearchAndAddView extends FrameLayout {

    /**
     * May be null. Both click handlers check it, so a tap before it is set does nothing.
     */
    public SearchAndAddViewDelegate delegate;

    /**
     * Fixed at construction. The add button can't be added or removed later, because it is built
     * only once in initView.
     */
    private boolean isShowAdd;
    private FrameLayout searchView;
    private ImageView searchIcon;
    private TextView searchLabel;
    private ImageView addButton;
    private ClockView clockView;

    public SearchAndAddView(Context context, boolean isShowAdd) {
        super(context);
        this.isShowAdd = isShowAdd;
        initView();
    }

    private void initView() {
        int space = UiUtil.dip2px(15);
        int searchHeight = UiUtil.dip2px(34);

        FrameLayout.LayoutParams searchParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, searchHeight);
        searchParams.gravity = Gravity.TOP;
        searchParams.topMargin = UiUtil.dip2px(10);
        searchParams.leftMargin = space;
        // 添加按钮在搜索栏右侧，与搜索栏等高
        searchParams.rightMargin = isShowAdd ? space + searchHeight + UiUtil.dip2px(10) : space;
        searchView = new FrameLayout(getContext());
        // A corner radius of half the height turns the 34dp bar into a pill. The add button uses
        // the same radius, so it becomes a circle.
        searchView.setBackground(UiUtil.getDrawable(searchHeight / 2, 0, 0, Colors.white));
        addView(searchView, searchParams);

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(UiUtil.dip2px(16), UiUtil.dip2px(16));
        iconParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = space;
        searchIcon = new ImageView(getContext());
        searchIcon.setImageResource(R.mipmap.search_icon);
        searchView.addView(searchIcon, iconParams);

        searchLabel = new TextView(getContext());
        searchLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        searchLabel.setTextColor(Colors.black40);
        searchLabel.setMaxLines(1);
        searchLabel.setText("搜索任务");
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // Placed after the icon: 15dp margin + 16dp icon + 6dp gap = 37dp from the bar's left
        // edge.
        labelParams.leftMargin = iconParams.leftMargin + iconParams.width + UiUtil.dip2px(6);
        searchView.addView(searchLabel, labelParams);

        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickSearch();
                }
            }
        });

        if (isShowAdd) {
            // With the add button the bar's right margin is 15 + 34 + 10 = 59dp. The 34dp button
            // at 15dp from the right edge therefore leaves exactly a 10dp gap.
            FrameLayout.LayoutParams addParams = new FrameLayout.LayoutParams(searchHeight, searchHeight);
            addParams.gravity = Gravity.TOP | Gravity.END;
            // Copied from the search bar so the two tops line up. With equal heights they are
            // aligned along their full height.
            addParams.topMargin = searchParams.topMargin;
            addParams.rightMargin = space;
            addButton = new ImageView(getContext());
            // 9dp of padding on each side of the 34dp button leaves a 16dp image area, the same
            // size as the search icon.
            int inset = UiUtil.dip2px(9);
            addButton.setPadding(inset, inset, inset, inset);
            addButton.setImageResource(R.mipmap.add_icon);
            addButton.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.mainThemeTextColor)));
            addButton.setBackground(UiUtil.getDrawable(searchHeight / 2, 0, 0, Colors.white));
            addView(addButton, addParams);
            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onClickAdd();
                    }
                }
            });
        }

        // 打卡目标条：搜索栏下方，第一张卡片与搜索栏左边对齐
        clockView = new ClockView(getContext());
        FrameLayout.LayoutParams clockParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dip2px(66));
        clockParams.gravity = Gravity.TOP;
        // Starts 12dp under the bar: 10 + 34 + 12 = 56dp from the top, running to 122dp with its
        // 66dp height.
        clockParams.topMargin = searchParams.topMargin + searchHeight + UiUtil.dip2px(12);
        // 15 - 10 = 5dp, so the strip starts 10dp left of the search bar's edge.
        clockParams.leftMargin = space - UiUtil.dip2px(10);
        addView(clockView, clockParams);
    }

    /**
     * The list is handed on as is, with no copy made here.
     */
    public void setData(List<CheckTaskData> data) {
        clockView.setData(data);
    }
}
