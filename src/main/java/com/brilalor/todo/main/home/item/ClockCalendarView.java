/*
 * Draws a check-in goal's month calendar on 42 day cells that are built once in initView and
 * repainted by refreshUi. The constructor starts on the month of the current date. The arrows step
 * months through changeMonth, which redraws and then reports the new month to the delegate.
 * setCompleteTimes swaps the list without redrawing, so a caller must call refreshUi afterwards.
 * Everything is sized from the width passed in rather than from measurement.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.uidefer.ClockOnClickDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar of a check-in goal: a header with the month and prev/next arrows, then a
 * Monday-first grid of days. Checked-in days are filled; days before the start, after the end or
 * after today cannot be tapped. A tap hands the day's midnight to the delegate, which toggles it in
 * the same completeTimes list this view holds, and the grid is redrawn.
 */
public class ClockCalendarView extends FrameLayout {
    public ClockOnClickDelegate delegate;
    /**
     * May be seconds or milliseconds. refreshUi converts both bounds to the start of their day
     * before comparing them.
     */
    private long startTime;
    private long endTime;
    /**
     * The caller's list, kept by reference rather than copied, so changes to it show on the next
     * refreshUi.
     */
    private List<Long> completeTimes;
    /**
     * Pixel width of the whole view. It fixes the cell width, so the grid doesn't follow later
     * resizes.
     */
    private int width;
    private int currentYear;
    // 1-12, as CheckTaskData's month figures take it
    private int currentMonth;
    private TextView monthView;
    /**
     * 42 cells in row-major order. Index i sits in row i / 7 and column i % 7, Monday first.
     */
    private List<TextView> dayViews = new ArrayList<>();

    private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    public ClockCalendarView(Context context, long startTime, long endTime, List<Long> completeTimes, int width) {
        super(context);
        this.startTime = startTime;
        this.endTime = endTime;
        this.completeTimes = completeTimes;
        this.width = width;
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        initView();
        refreshUi();
    }

    private void initView() {
        int p = UiUtil.dip2px(10);
        // The width left after the 10dp side margins is split into seven columns with integer
        // division. For example, a width of 1000px with a margin of 30px gives 940 / 7 = 134px,
        // and the remainder is dropped.
        int cellWidth = (width - p * 2) / 7;
        int cellHeight = UiUtil.dip2px(36);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = p;
        lp.rightMargin = p;
        lp.topMargin = p;
        lp.bottomMargin = p;
        addView(content, lp);

        FrameLayout header = new FrameLayout(getContext());
        content.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dip2px(36)));

        monthView = new TextView(getContext());
        monthView.getPaint().setTextSize(UiUtil.dip2px(15));
        monthView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        monthView.setTextColor(Colors.black80);
        monthView.setMaxLines(1);
        LayoutParams mlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mlp.gravity = Gravity.CENTER;
        header.addView(monthView, mlp);

        // The one arrow image serves both ways; the left one is turned round.
        header.addView(createArrow(true), arrowParams(Gravity.START));
        header.addView(createArrow(false), arrowParams(Gravity.END));

        LinearLayout weekRow = new LinearLayout(getContext());
        weekRow.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(weekRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dip2px(28)));
        for (String name : WEEK_NAMES) {
            TextView textView = new TextView(getContext());
            textView.getPaint().setTextSize(UiUtil.dip2px(12));
            textView.setTextColor(Colors.black40);
            textView.setGravity(Gravity.CENTER);
            textView.setText(name);
            weekRow.addView(textView, new LinearLayout.LayoutParams(cellWidth, LayoutParams.MATCH_PARENT));
        }

        // Six rows hold any month, e.g. 31 days starting on a Sunday.
        int size = Math.min(cellWidth, cellHeight) - UiUtil.dip2px(4);
        for (int row = 0; row < 6; row++) {
            LinearLayout rowView = new LinearLayout(getContext());
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            content.addView(rowView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            for (int col = 0; col < 7; col++) {
                FrameLayout cell = new FrameLayout(getContext());
                rowView.addView(cell, new LinearLayout.LayoutParams(cellWidth, cellHeight));
                TextView dayView = new TextView(getContext());
                dayView.getPaint().setTextSize(UiUtil.dip2px(13));
                dayView.setGravity(Gravity.CENTER);
                LayoutParams dlp = new LayoutParams(size, size);
                dlp.gravity = Gravity.CENTER;
                cell.addView(dayView, dlp);
                dayViews.add(dayView);
            }
        }
    }

    private ImageView createArrow(boolean isPrev) {
        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(R.mipmap.arrow_right_light_gray);
        arrow.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
        arrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        arrow.setPadding(UiUtil.dip2px(10), UiUtil.dip2px(8), UiUtil.dip2px(10), UiUtil.dip2px(8));
        if (isPrev) {
            arrow.setRotation(180);
        }
        // -1 steps back a month and 1 steps forward.
        arrow.setOnClickListener(v -> changeMonth(isPrev ? -1 : 1));
        return arrow;
    }

    private LayoutParams arrowParams(int gravity) {
        LayoutParams lp = new LayoutParams(UiUtil.dip2px(36), UiUtil.dip2px(36));
        lp.gravity = gravity | Gravity.CENTER_VERTICAL;
        return lp;
    }

    private void changeMonth(int offset) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 first so that adding a month can't roll over into the month after.
        // The month's rollover moves the year: from month 12, +1 gives month 1 of the next year,
        // and from month 1, -1 gives month 12 of the year before.
        calendar.set(currentYear, currentMonth - 1, 1);
        calendar.add(Calendar.MONTH, offset);
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        refreshUi();
        // The delegate is called after the redraw. It sees the new year and month, with the month
        // in 1-12.
        if (delegate != null) {
            delegate.onChangeMonth(currentYear, currentMonth);
        }
    }

    public int getCurrentYear() {
        return currentYear;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    /**
     * The grid isn't redrawn here, so the old check marks stay until refreshUi runs.
     */
    public void setCompleteTimes(List<Long> completeTimes) {
        this.completeTimes = completeTimes;
    }

    /**
     * Background colour as an int (e.g. Colors.white), drawn with the rounded corners of the
     * neighbouring cards.
     */
    public void setBackground(int color) {
        setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, color));
    }

    /**
     * Every cell is repainted from scratch on each call, including blanks and click state. Cells
     * reused across months therefore keep nothing from the previous month.
     */
    public void refreshUi() {
        monthView.setText(currentYear + "年" + currentMonth + "月");

        long firstDay = Util.getTimeInMillis(currentYear, currentMonth, 1, 0, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstDay);
        // Monday-first: Monday gives 0, Sunday 6.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int lastDay = Util.getLastDayOfMonth(currentYear, currentMonth);
        long today = Util.getCurrentTime();
        // startTime and endTime may be stored in seconds; an end of 0 or less means no end date.
        long begin = startTime > 0 ? CheckTaskData.getDayStart(Util.getTimeMillisecond(startTime)) : 0;
        long end = endTime > 0 ? CheckTaskData.getDayStart(Util.getTimeMillisecond(endTime)) : Long.MAX_VALUE;

        for (int i = 0; i < dayViews.size(); i++) {
            TextView dayView = dayViews.get(i);
            // For example, with offset 2 (the month starts on Wednesday), cells 0 and 1 are blank
            // and cell 2 is day 1.
            int day = i - offset + 1;
            if (day < 1 || day > lastDay) {
                dayView.setText("");
                dayView.setBackground(null);
                dayView.setOnClickListener(null);
                // setOnClickListener makes a view clickable even when it is given null, so
                // clickable is turned off after it.
                dayView.setClickable(false);
                continue;
            }
            long dayTime = Util.getTimeInMillis(currentYear, currentMonth, day, 0, 0);
            // A day is compared at its own midnight, so today passes the today check. Days outside
            // the start and end range, or after today, stay visible but greyed and can't be
            // tapped.
            boolean enabled = dayTime >= begin && dayTime <= end && dayTime <= today;
            boolean checked = isChecked(dayTime);
            boolean isToday = Util.isSameDay(dayTime, today);

            dayView.setText(String.valueOf(day));
            dayView.getPaint().setTypeface(Typeface.defaultFromStyle(isToday ? Typeface.BOLD : Typeface.NORMAL));
            // The check-in fill is drawn whatever enabled says, so a recorded check-in outside the
            // allowed range still shows as filled.
            if (checked) {
                dayView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(100), 0, 0, Colors.mainThemeColor100));
                dayView.setTextColor(Colors.white);
            } else {
                // An unchecked today gets a 1dp theme-coloured ring with a clear fill. Other
                // unchecked days have no background.
                dayView.setBackground(isToday ? UiUtil.getDrawable(UiUtil.dip2px(100), UiUtil.dip2px(1), Colors.mainThemeColor100, Colors.clear) : null);
                dayView.setTextColor(enabled ? (isToday ? Colors.mainThemeColor100 : Colors.black60) : Colors.black30);
            }

            if (enabled) {
                // The lambda captures this cell's own dayTime. The redraw runs after the delegate
                // call, and it runs even when no delegate is set.
                dayView.setOnClickListener(v -> {
                    if (delegate != null) {
                        delegate.onClickClockCalender(dayTime);
                    }
                    refreshUi();
                });
            } else {
                dayView.setOnClickListener(null);
                dayView.setClickable(false);
            }
        }
    }

    /**
     * Entries of 0 or less (the -1 archive marker) are not check-ins.
     */
    private boolean isChecked(long dayTime) {
        // A null list counts as no check-ins, so every day is drawn unchecked.
        if (completeTimes == null) {
            return false;
        }
        for (Long time : completeTimes) {
            // Matching is by day, not exact time, so any time on the same day counts as that day's
            // check-in.
            if (time != null && time > 0 && Util.isSameDay(time, dayTime)) {
                return true;
            }
        }
        return false;
    }
}
