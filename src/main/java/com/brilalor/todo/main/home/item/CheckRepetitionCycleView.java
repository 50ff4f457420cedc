/*
 * Builds a card for picking a repetition cycle through four tabs: fixed weekdays, one per-week
 * number, fixed days of the month, and one per-month number. Tapping a tab sets tabCurrentPoint,
 * restyles the strip through setTabStyle and shows one of three panels through showTabView; each
 * panel is built on first use, and the two number tabs share one stepper panel. The choices live
 * in weekSelects, weekRandom, monthSelects and monthRandom. getCycleType and getCycleTime read
 * whichever of these belongs to the current tab, and setCycleType must run before setCycleTime
 * writes them back. setConfig fills the label lists and the weekday map before any view is built
 * from them.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.main.home.data.ViewHorizontalData;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.ViewHorizontalCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.datatype.CycleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckRepetitionCycleView extends BaseFrameLayout {

    /**
     * Starts as the screen width, but the constructor always overwrites it. It feeds the spacing
     * formulas that spread the weekday and month-day circles across the card.
     */
    private int width = UiUtil.getScreenWidth();
    private int height = UiUtil.dip2px(100);

    /**
     * Index of the active tab, 0 to 3, in the order of titleDatas. It decides which panel is
     * shown, what the stepper buttons change, and what getCycleType and getCycleTime return.
     */
    private int tabCurrentPoint = 0;

    private LinearLayout content;
    // 标题
    private String name = "重复周期";
    // 标题
    private TextView title;

    /**
     * Tab labels in display order. The position of each label is the value stored in
     * tabCurrentPoint when that tab is tapped.
     */
    private List<String> titleDatas = new ArrayList<>();
    /**
     * Weekday circle labels in display order. setConfig adds seven, so the spacing divisor in
     * createWeekSelectView is 6.
     */
    private List<String> weeks = new ArrayList<>();
    private List<String> months = new ArrayList<>();
    /**
     * Tab TextViews in the same order as titleDatas, so setTabStyle can compare each list index
     * with tabCurrentPoint.
     */
    private List<TextView> tabViews = new ArrayList<>();

    public ViewHorizontalCellViewDelegate delegate;

    /**
     * Maps a weekday circle's position (0 to 6) to the value stored in weekSelects. Positions 0 to
     * 5 map to 2 to 7, and position 6 maps to 1, so weekSelects holds these values rather than
     * positions.
     */
    private Map<Integer, Integer> weekReferMap = new HashMap<>();

    /**
     * Weekday circles by position. setWeekStyle converts each index through weekReferMap before
     * checking weekSelects.
     */
    private List<TextView> weekSelectViews = new ArrayList<>();
    // 周选择 内容
    private LinearLayout weekSelectView;
    /**
     * Selected weekday values in weekReferMap's scheme. All seven are selected by default. Tapping
     * a circle replaces this list with a new one, but setCycleTime may install a caller's list
     * directly.
     */
    private List<Integer> weekSelects = new ArrayList<>();
    // 周随机 内容
    private int weekRandom = 1;

    // 月选择 内容
    private LinearLayout monthSelectView;
    // 月随机 内容
    private int monthRandom = 1;
    // 随机数值显示
    private TextView randomTextView;

    /**
     * Month-day circles in creation order, so index i is the 0-based day index that setMonthStyle
     * looks for in monthSelects.
     */
    private List<TextView> monthSelectViews = new ArrayList<>();
    // 月选择数据
    private List<Integer> monthSelects = new ArrayList<>();

    // 随机选择 内容
    private LinearLayout randomSelectView;

    /**
     * setConfig must run before initView, because initView builds the tabs from titleDatas, and
     * its first showTabView call builds the week panel from weeks and weekReferMap.
     */
    public CheckRepetitionCycleView(Context context, int width) {
        super(context);
        // 重置宽度
        this.width = width;
        setConfig();
        initView();
    }


    private void initView() {
        // Gives the whole card a white background rounded by 10dp, using the same
        // UiUtil.getDrawable helper as every other surface here.
        setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));
        int gap = UiUtil.dip2px(10);
        // 创建标题
        {
            title = new TextView(getContext());
            title.getPaint().setTextSize(UiUtil.dip2px(14));
            title.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            title.setTextColor(Colors.black60);
            title.setGravity(Gravity.CENTER);
            title.setMaxLines(1);
            title.setText(name);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = gap;
            layoutParams.leftMargin = gap;
            addView(title, layoutParams);
        }
        {
            // This local shadows the content field, so the field is left unassigned. The strip is
            // end-aligned and 24dp tall, with a rounded grey background behind the tabs.
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), 0, 0, Colors.black20));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, UiUtil.dip2px(24));
            layoutParams.gravity = Gravity.END;
            layoutParams.rightMargin = gap;
            layoutParams.topMargin = gap - UiUtil.dip2px(1);
            layoutParams.bottomMargin = gap;
            addView(content, layoutParams);
            // Builds one tab per title. Only the first tab gets a 2dp left inset and only the last
            // gets a 2dp right inset, so the 20dp tabs sit inside the 24dp strip.
            for (int i = 0; i < titleDatas.size(); i++) {
                TextView tabView = new TextView(getContext());
                tabView.getPaint().setTextSize(UiUtil.dip2px(10));
                tabView.setTextColor(Colors.black40);
                tabView.setGravity(Gravity.CENTER);
                tabView.setMaxLines(1);
                tabView.setText(titleDatas.get(i));
                tabView.setPadding(UiUtil.dip2px(10), UiUtil.dip2px(0), UiUtil.dip2px(10), UiUtil.dip2px(0));
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtil.dip2px(20));
                layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                if (i == 0) {
                    layoutParams1.leftMargin = UiUtil.dip2px(2);
                } else if (i == titleDatas.size() - 1) {
                    layoutParams1.rightMargin = UiUtil.dip2px(2);
                }
                content.addView(tabView, layoutParams1);
                this.tabViews.add(tabView);
                // The loop index is copied into an effectively final local so the click listener
                // can capture it as the tab index.
                int finalI = i;
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tabCurrentPoint = finalI;
                        setTabStyle();
                        showTabView();
                    }
                });
            }
        }
        // Before any tap, tabCurrentPoint is 0, so this highlights the first tab and builds and
        // shows the week panel.
        setTabStyle();
        showTabView();
    }

    /**
     * The selected tab is drawn bold and darker on a white rounded background, so it looks raised
     * from the grey strip. All other tabs reset to normal weight on a transparent background, so
     * calling this again after a change clears the old highlight.
     */
    private void setTabStyle() {
        for (int i = 0; i < this.tabViews.size(); i++) {
            TextView view = this.tabViews.get(i);
            if (i == tabCurrentPoint) {
                view.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setTextColor(Colors.black70);
                view.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), 0, 0, Colors.white));
            } else {
                view.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.setTextColor(Colors.black40);
                view.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), 0, 0, Colors.clear));
            }
        }
    }

    /**
     * Every panel is added at the same 45dp offset inside this FrameLayout, so exactly one is made
     * visible and the others hidden. Tabs 1 and 3 share the random panel, and setRandomValue then
     * shows weekRandom or monthRandom to match the tab.
     */
    private void showTabView() {
        if (tabCurrentPoint == 0) {
            // 展示周内容
            createWeekSelectView();
            UiUtil.setViewVisible(weekSelectView);
            UiUtil.setViewHide(randomSelectView);
            UiUtil.setViewHide(monthSelectView);
        } else if (tabCurrentPoint == 1) {
            // 随机周内容
            createRandomSelectView();
            UiUtil.setViewVisible(randomSelectView);
            UiUtil.setViewHide(weekSelectView);
            UiUtil.setViewHide(monthSelectView);
            setRandomValue();
        } else if (tabCurrentPoint == 2) {
            // 月内容
            createMonthSelectView();
            UiUtil.setViewVisible(monthSelectView);
            UiUtil.setViewHide(randomSelectView);
            UiUtil.setViewHide(weekSelectView);
        } else {
            // 月随机内容
            createRandomSelectView();
            UiUtil.setViewVisible(randomSelectView);
            UiUtil.setViewHide(weekSelectView);
            UiUtil.setViewHide(monthSelectView);
            setRandomValue();
        }
    }

    /**
     * The early return makes this idempotent, so showTabView can call it on every switch to the
     * tab without adding duplicate circles.
     */
    private void createWeekSelectView() {
        if (weekSelectView != null) {
            return;
        }
        int gap = UiUtil.dip2px(10);
        weekSelectView = new LinearLayout(getContext());
        weekSelectView.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(50));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UiUtil.dip2px(45);
        layoutParams.bottomMargin = gap;
        addView(weekSelectView, layoutParams);

        // A sample label is measured at the text size the circles use, so the circle diameter fits
        // the text.
        Size size = UiUtil.caluleText("六", 14, false);
        // The circle diameter wh is derived by taking half the larger text extent, adding 1dp,
        // dividing by Util.sind(45), then doubling.
        int wh = (int) (((Math.max(size.getWidth(), size.getHeight()) / 2) + UiUtil.dip2px(1)) / Util.sind(45));
        wh = wh * 2;
        // The remaining width after two edge gaps and seven circles is split into six equal
        // spaces. For example, with width 1000, a 10dp gap of 30px and wh of 100, sx = (1000 - 60
        // - 700) / 6 = 40.
        int sx = (width - gap * 2 - wh * weeks.size()) / (weeks.size() - 1);
        // When the space would fall under 5dp, wh is rederived from the current wh with the same
        // half, divide and double steps, and sx is computed again with the same formula.
        if (sx < UiUtil.dip2px(5)) {
            {
                int r = wh;
                r = r / 2;
                r = (int) (r / Util.sind(45));
                wh = r * 2;
                sx = (width - gap * 2 - wh * weeks.size()) / (weeks.size() - 1);
            }
        }
        for (int i = 0; i < weeks.size(); i++) {
            TextView view = new TextView(getContext());
            view.getPaint().setTextSize(UiUtil.dip2px(14));
            view.setTextColor(Colors.black40);
            view.setGravity(Gravity.CENTER);
            view.setMaxLines(1);
            view.setText(weeks.get(i));
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(wh, wh);
            layoutParams1.gravity = Gravity.CENTER;
            // The first circle is offset by the edge gap and each later one by sx, which lays the
            // seven circles across the computed width.
            if (i == 0) {
                layoutParams1.leftMargin = gap;
            } else {
                layoutParams1.leftMargin = sx;
            }
            view.setBackground(UiUtil.getDrawable(wh / 2, 0, 0, Colors.black20));
            weekSelectView.addView(view, layoutParams1);
            weekSelectViews.add(view);
            int finalI = i;
            // Toggles the tapped weekday's mapped value. A new list is built without that value,
            // and the value is appended only if it was not there before. For example, with [2, 3,
            // 4], tapping position 1 (value 3) gives [2, 4], and tapping it again gives [2, 4, 3].
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 更新全部数据
                    List<Integer> ids = new ArrayList<>();
                    // 找出当前对应的数值
                    int cv = weekReferMap.get(finalI);
                    boolean has = false;
                    for (int i = 0; i < weekSelects.size(); i++) {
                        // The cast unboxes the Integer, so the comparison is by value and not by
                        // object identity.
                        if (cv == (int) weekSelects.get(i)) {
                            has = true;
                        } else {
                            ids.add(weekSelects.get(i));
                        }
                    }
                    if (!has) {
                        ids.add(cv);
                    }
                    // Assigning a fresh list leaves any list earlier returned by getCycleTime or
                    // passed to setCycleTime unchanged.
                    weekSelects = ids;
                    setWeekStyle();
                }
            });
        }
        // Paints the initial selection, which on first build is the default set from setConfig or
        // whatever setCycleTime has installed.
        setWeekStyle();
    }

    /**
     * The panel is created once and shared by the week-random and month-random tabs. It holds a
     * minus button, the number text, a unit label and a plus button, in that order.
     */
    private void createRandomSelectView() {
        if (randomSelectView != null) {
            return;
        }
        int gap = UiUtil.dip2px(10);
        {
            randomSelectView = new LinearLayout(getContext());
            randomSelectView.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, UiUtil.dip2px(50));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = UiUtil.dip2px(45);
            layoutParams.bottomMargin = gap;
            addView(randomSelectView, layoutParams);
            {
                {
                    Button button = new Button(getContext());
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(UiUtil.dip2px(45), UiUtil.dip2px(26));
                    layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                    button.setText("-");
                    button.setTextColor(Colors.white);
                    button.setPadding(0, 0, 0, 0);
                    button.setGravity(Gravity.CENTER);
                    button.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    button.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), 0, 0, Colors.themeOkButtonColor));
                    randomSelectView.addView(button, layoutParams1);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The minus button acts on weekRandom only on tab 1, and on
                            // monthRandom on any other tab. Values at or below 1 become 1, values
                            // above the cap are pulled down to it, and anything in between
                            // decreases by one. For example, 7 becomes 6, and 1 stays 1.
                            if (tabCurrentPoint == 1) {
                                if (weekRandom <= 1) {
                                    weekRandom = 1;
                                } else if (weekRandom > 7) {
                                    weekRandom = 7;
                                } else {
                                    weekRandom--;
                                }
                            } else {
                                if (monthRandom <= 1) {
                                    monthRandom = 1;
                                } else if (monthRandom > Util.getCurrentDaysOfMonth()) {
                                    monthRandom = Util.getCurrentDaysOfMonth();
                                } else {
                                    monthRandom--;
                                }
                            }
                            setRandomValue();
                        }
                    });
                }
                {
                    TextView view = new TextView(getContext());
                    view.getPaint().setTextSize(UiUtil.dip2px(30));
                    view.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    view.setPadding(UiUtil.dip2px(20), 0, UiUtil.dip2px(15), 0);
                    view.setTextColor(Colors.black80);
                    view.setGravity(Gravity.CENTER);
                    view.setMaxLines(1);
                    view.setText("1");
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                    randomSelectView.addView(view, layoutParams1);
                    // Kept so setRandomValue can refresh the shown number. Its initial 1 matches
                    // the starting weekRandom and monthRandom values.
                    randomTextView = view;
                }
                {
                    TextView view = new TextView(getContext());
                    view.getPaint().setTextSize(UiUtil.dip2px(12));
                    view.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    view.setTextColor(Colors.black45);
                    view.setGravity(Gravity.CENTER);
                    view.setMaxLines(1);
                    view.setText("天");
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                    layoutParams1.topMargin = UiUtil.dip2px(6);
                    randomSelectView.addView(view, layoutParams1);
                }
                {
                    Button button = new Button(getContext());
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(UiUtil.dip2px(45), UiUtil.dip2px(26));
                    layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                    layoutParams1.leftMargin = UiUtil.dip2px(15);
                    button.setText("+");
                    button.setPadding(0, 0, 0, 0);
                    button.setGravity(Gravity.CENTER);
                    button.setTextColor(Colors.white);
                    button.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    button.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), 0, 0, Colors.themeOkButtonColor));
                    randomSelectView.addView(button, layoutParams1);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The plus button mirrors the minus button. Values below 1 become 1,
                            // values at or above the cap (7 for weeks, the month's day count for
                            // months) are held at the cap, and anything else increases by one. For
                            // example, 6 becomes 7, and 7 stays 7.
                            if (tabCurrentPoint == 1) {
                                if (weekRandom < 1) {
                                    weekRandom = 1;
                                } else if (weekRandom >= 7) {
                                    weekRandom = 7;
                                } else {
                                    weekRandom++;
                                }
                            } else {
                                if (monthRandom < 1) {
                                    monthRandom = 1;
                                } else if (monthRandom >= Util.getCurrentDaysOfMonth()) {
                                    monthRandom = Util.getCurrentDaysOfMonth();
                                } else {
                                    monthRandom++;
                                }
                            }
                            setRandomValue();
                        }
                    });
                }
            }
        }
    }

    /**
     * Built once, like the week panel. Circles use the same diameter and spacing derivation as the
     * week panel, but from a two-digit sample at size 12, with seven columns and six gaps per row.
     */
    private void createMonthSelectView() {
        if (monthSelectView != null) {
            return;
        }
        int gap = UiUtil.dip2px(10);
        Size size = UiUtil.caluleText("28", 12, false);
        int wh = (int) (((Math.max(size.getWidth(), size.getHeight()) / 2) + UiUtil.dip2px(1)) / Util.sind(45));
        wh = wh * 2;
        int sx = (width - gap * 2 - wh * 7) / 6;
        if (sx < UiUtil.dip2px(5)) {
            {
                int r = wh;
                r = r / 2;
                r = (int) (r / Util.sind(45));
                wh = r * 2;
                sx = (width - gap * 2 - wh * 7) / 6;
            }
        }
        // Each row is one circle plus 8dp tall. The panel height is five such rows plus the 50dp
        // header, which fits all 35 grid slots.
        int sy = UiUtil.dip2px(8);
        int top = wh + sy;
        int title = UiUtil.dip2px(50);
        monthSelectView = new LinearLayout(getContext());
        monthSelectView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, top * 5 + title);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UiUtil.dip2px(45);
        layoutParams.bottomMargin = gap;
        addView(monthSelectView, layoutParams);
        // 创建头部
        {
            FrameLayout groupTitle = new FrameLayout(getContext());
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, title);
            layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
            monthSelectView.addView(groupTitle, layoutParams1);
            {
                TextView view = new TextView(getContext());
                view.getPaint().setTextSize(UiUtil.dip2px(14));
                view.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.setTextColor(Colors.black55);
                view.setGravity(Gravity.CENTER);
                view.setMaxLines(1);
                view.setText("每月");
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.gravity = Gravity.CENTER_VERTICAL;
                layoutParams2.leftMargin = gap;
                groupTitle.addView(view, layoutParams2);
            }
            {
                TextView view = new TextView(getContext());
                view.getPaint().setTextSize(UiUtil.dip2px(14));
                view.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.setTextColor(Colors.mainThemeWhitebgTextColor1);
                view.setGravity(Gravity.CENTER);
                view.setMaxLines(1);
                view.setText("取消全部");
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                layoutParams2.rightMargin = gap;
                groupTitle.addView(view, layoutParams2);
                // 初始状态是全选
                monthSelects.clear();
                for (int i = 0; i < months.size(); i++) {
                    monthSelects.add(i);
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        // The header link's own text records its state. While it shows the
                        // clear-all label, a tap empties the selection and switches the label;
                        // otherwise a tap selects every day and switches back. Both branches clear
                        // and refill the current monthSelects list in place, unlike the day-circle
                        // taps.
                        if (Strings.equalsIgnoreCase("取消全部", view.getText().toString())) {
                            // 所有取消
                            monthSelects.clear();
                            view.setText("全选");
                        } else {
                            monthSelects.clear();
                            // 开启全选
                            for (int i = 0; i < months.size(); i++) {
                                monthSelects.add(i);
                            }
                            view.setText("取消全部");
                        }
                        setMonthStyle();
                    }
                });
            }
        }
        // 创建数据
        {
            // Fills up to five rows of seven, where slot p + j is the 0-based day index. The break
            // stops at the month's length, so a 31-day month leaves three circles in the last row
            // and a 28-day month fills exactly four rows.
            for (int i = 0; i < 5; i++) {
                int p = i * 7;
                LinearLayout content = new LinearLayout(getContext());
                content.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, top);
                layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
                monthSelectView.addView(content, layoutParams1);
                for (int j = 0; j < 7; j++) {
                    int finalI = p + j;
                    if (finalI >= months.size()) {
                        break;
                    }
                    TextView view = new TextView(getContext());
                    view.getPaint().setTextSize(UiUtil.dip2px(12));
                    view.setTextColor(Colors.black40);
                    view.setGravity(Gravity.CENTER);
                    view.setMaxLines(1);
                    view.setText(months.get(finalI));
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(wh, wh);
                    layoutParams2.gravity = Gravity.CENTER_VERTICAL;
                    if (j == 0) {
                        layoutParams2.leftMargin = gap;
                    } else {
                        layoutParams2.leftMargin = sx;
                    }
                    view.setBackground(UiUtil.getDrawable(wh / 2, 0, 0, Colors.black20));
                    content.addView(view, layoutParams2);
                    monthSelectViews.add(view);
                    // Toggles the tapped day index the same way as the weekday circles, by
                    // rebuilding the list without it and appending it only if it was absent. Here
                    // the int index is compared with the boxed value by unboxing.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            boolean has = false;
                            List<Integer> ss = new ArrayList<>();
                            for (int k = 0; k < monthSelects.size(); k++) {
                                if (finalI == monthSelects.get(k)) {
                                    has = true;
                                } else {
                                    ss.add(monthSelects.get(k));
                                }
                            }
                            if (!has) {
                                ss.add(finalI);
                            }
                            monthSelects = ss;
                            setMonthStyle();
                        }
                    });
                }
            }
            // 设置样式
            setMonthStyle();
        }
    }

    /**
     * Selected circles are white text on the theme colour, and the rest grey. The corner radius is
     * half the circle's layout height, which keeps the wh by wh square round.
     */
    private void setWeekStyle() {
        for (int i = 0; i < weekSelectViews.size(); i++) {
            TextView view = this.weekSelectViews.get(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // weekReferMap holds all seven positions, so the unboxing get never sees a missing key
            // for a built circle.
            int cw = weekReferMap.get(i);
            if (weekSelects.contains(cw)) {
                view.setTextColor(Colors.white);
                view.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.mainThemeWhitebgTextColor1));
            } else {
                view.setTextColor(Colors.black40);
                view.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.black20));
            }
        }
    }

    /**
     * Because monthSelectViews is filled in day order, the list index is the day index that
     * monthSelects stores.
     */
    private void setMonthStyle() {
        for (int i = 0; i < monthSelectViews.size(); i++) {
            TextView view = this.monthSelectViews.get(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (monthSelects.contains(i)) {
                view.setTextColor(Colors.white);
                view.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.mainThemeWhitebgTextColor1));
            } else {
                view.setTextColor(Colors.black40);
                view.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.black20));
            }
        }
    }

    /**
     * The tab labels define indices 0 to 3. Weekday labels and weekReferMap are filled in
     * parallel, and weekSelects starts with all seven mapped values selected.
     */
    private void setConfig() {
        titleDatas.add("周定期");
        titleDatas.add("周随机");
        titleDatas.add("月定期");
        titleDatas.add("月随机");

        weeks.add("一");
        weeks.add("二");
        weeks.add("三");
        weeks.add("四");
        weeks.add("五");
        weeks.add("六");
        weeks.add("日");

        weekSelects.add(2);
        weekSelects.add(3);
        weekSelects.add(4);
        weekSelects.add(5);
        weekSelects.add(6);
        weekSelects.add(7);
        weekSelects.add(1);

        weekReferMap.put(0, 2);
        weekReferMap.put(1, 3);
        weekReferMap.put(2, 4);
        weekReferMap.put(3, 5);
        weekReferMap.put(4, 6);
        weekReferMap.put(5, 7);
        weekReferMap.put(6, 1);

        // One label ("1" up to the day count) and one selected 0-based index are added per day of
        // the current month, read once at construction.
        int cd = Util.getCurrentDaysOfMonth();
        for (int i = 0; i < cd; i++) {
            months.add((i + 1) + "");
            monthSelects.add(i);
        }
    }

    public void refreshData(List<ViewHorizontalData> datas) {}


    /**
     * Returns early if the shared random panel has not been built yet. Otherwise it shows
     * weekRandom on tab 1 and monthRandom on any other tab.
     */
    private void setRandomValue() {
        if (randomTextView == null) {
            return;
        }
        if (tabCurrentPoint == 1) {
            randomTextView.setText(weekRandom + "");
        } else {
            randomTextView.setText(monthRandom + "");
        }
    }

    /**
     * The fixed tabs return the live selection list, while the random tabs return a new
     * one-element list holding the current number. Week values follow weekReferMap's 1 to 7
     * scheme, and month values are 0-based day indices.
     */
    public List<Integer> getCycleTime() {
        if (tabCurrentPoint == 0) {
            return weekSelects;
        } else if (tabCurrentPoint == 1) {
            List<Integer> rs = new ArrayList<>();
            rs.add(weekRandom);
            return rs;
        } else if (tabCurrentPoint == 2) {
            return monthSelects;
        } else {
            List<Integer> rs = new ArrayList<>();
            rs.add(monthRandom);
            return rs;
        }
    }

    /**
     * Maps tabs 0, 1 and 2 to the week-regular, week and month-regular types, and every other
     * index to the month type. setCycleType applies the reverse mapping.
     */
    public CycleType getCycleType() {
        if (tabCurrentPoint == 0) {
            return CycleType.WEEK_REGULAR;
        } else if (tabCurrentPoint == 1) {
            return CycleType.WEEK;
        } else if (tabCurrentPoint == 2) {
            return CycleType.MONTH_REGULAR;
        } else {
            return CycleType.MONTH;
        }
    }

    /**
     * The meaning of times depends on the current tab, so setCycleType must run first. Null or
     * empty input is ignored. Week values use the 1–7 scheme from weekReferMap, while month values
     * are 0-based day indices. The list is stored as given, without copying or range checks. For
     * random tabs, only the first element is used, and the displayed number refreshes at once.
     */
    public void setCycleTime(List<Integer> times) {
        // Returning here leaves the current selection and the number shown unchanged.
        if (times == null || times.isEmpty()) {
            return;
        }
        if (tabCurrentPoint == 0) {
            weekSelects = times;
            setWeekStyle();
        } else if (tabCurrentPoint == 1) {
            weekRandom = times.get(0);
            setRandomValue();
        } else if (tabCurrentPoint == 2) {
            monthSelects = times;
            setMonthStyle();
        } else {
            monthRandom = times.get(0);
            setRandomValue();
        }
    }

    /**
     * Any type other than the three named ones selects tab 3. Both the tab strip highlight and the
     * content view change.
     */
    public void setCycleType(CycleType cycleType) {
        // Each branch sets the tab index that getCycleType maps back to the same type, so a type
        // read from getCycleType and passed here restores the same tab.
        if (cycleType == CycleType.WEEK_REGULAR) {
            tabCurrentPoint = 0;
        } else if (cycleType == CycleType.WEEK) {
            tabCurrentPoint = 1;
        } else if (cycleType == CycleType.MONTH_REGULAR) {
            tabCurrentPoint = 2;
        } else {
            tabCurrentPoint = 3;
        }
        // Restyling and showing the tab here builds that tab's panel, which setCycleTime then
        // relies on.
        setTabStyle();
        showTabView();
    }
}
