/*
 * Shows one check-in task's statistics screen: a title, a four-column summary of totals, a
 * calendar of completed days and a panel for the displayed month. getBundleExtras loads taskData
 * from PublicMemoryCacheManager by id, and initView then builds every section from it, so taskData
 * must be set before initView runs. Tapping a calendar day toggles that day in the completion list
 * and saves it through EditClockTaskModel, whose observed result refreshes the summary and month
 * texts. Archiving is stored as a -1L entry inside that same list, which is why completion counts
 * subtract one when archived. Toolbar buttons open a more-menu popup and a share popup. After
 * returning from another screen, onResume reloads the task from the cache and rebuilds the
 * calendar.
 */
package com.brilalor.todo.main.home;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.CacheFileManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.home.data.ViewHorizontalData;
import com.brilalor.todo.main.home.item.ClockCalendarView;
import com.brilalor.todo.main.home.item.ClockShareView;
import com.brilalor.todo.main.home.item.EditClockMoreView;
import com.brilalor.todo.main.review.item.PercentageView;
import com.brilalor.todo.main.setting.FocusActivity;
import com.brilalor.todo.main.uidefer.ClockOnClickDelegate;
import com.brilalor.todo.main.uidefer.ClockShareViewDelegate;
import com.brilalor.todo.main.uidefer.EditClockMoreViewDelegate;
import com.brilalor.todo.main.uidefer.TipPopupViewDelegate;
import com.brilalor.todo.main.uidefer.ViewHorizontalCellViewDelegate;
import com.brilalor.todo.main.widget.AppFilePicker;
import com.brilalor.todo.main.widget.MindButton;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.main.widget.TipPopupView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.vm.EditClockTaskModel;

import java.util.Calendar;
import java.util.List;

public class EditClockAcitivity extends BaseActivity implements ViewHorizontalCellViewDelegate, ClockOnClickDelegate, EditClockMoreViewDelegate, ClockShareViewDelegate {
    private EditClockTaskModel viewModel;
    /**
     * Task shown on this screen, taken from the in-memory cache; replaced by onResume and by the
     * view model observer. Its completion list is edited in place and then saved.
     */
    private CheckTaskData taskData;
    private ScrollView scrollView;
    private LinearLayout contentView;

    private ClockCalendarView clockCalendarView;

    /**
     * Holds whichever popup is currently open, either the more menu or the share card, so the
     * dismiss calls in the menu callbacks close either one.
     */
    private PopupWindow popupWindow;
    /**
     * Created once on the first onMore and reused afterwards; only its close-button label is
     * refreshed on each open.
     */
    private EditClockMoreView editClockMoreView;
    private ClockShareView clockShareView;
    /**
     * Stays empty when the intent or its extras are missing.
     */
    private String taskId = "";
    /**
     * Set when the activity object is constructed; onResume compares against it to skip reloading
     * on the first resume right after creation.
     */
    private long createActivityTime = Util.getCurrentTime();

    private TextView comDaysTextView;
    private TextView consecutiveDaysTextView;
    private TextView maxConsecutiveDaysTextView;

    private TextView monthTotalTaskView;
    private TextView monthCompleteTaskView;
    private TextView monthConsecutiveDaysView;


    /**
     * Theme color used for the task title and for tinting the back button and the three toolbar
     * buttons.
     */
    private int mainStyleColor = Colors.mainThemeColor100;

    private PercentageView percentageChartView;
    private TextView taskNameabel;

    /**
     * Adds one fixed-width column to parentView: a bold 20dp value with a 12dp caption 28dp below
     * it, both centered in a FrameLayout. Returns only the value TextView so callers can rewrite
     * the number later; the caption is never updated. Text is limited to one line and ellipsized,
     * so a long number is cut rather than widening the column.
     */
    private TextView addTitleAndDes(LinearLayout parentView, String title, String content, int width) {
        FrameLayout frameLayout = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.topMargin = UiUtil.dip2px(15);
        layoutParams.bottomMargin = UiUtil.dip2px(15);
        parentView.addView(frameLayout, layoutParams);

        TextView textView = new TextView(this);
        textView.getPaint().setTextSize(UiUtil.dip2px(20));
        textView.setTextColor(Colors.black60);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(title);

        textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        FrameLayout.LayoutParams textViewLayoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(textView, textViewLayoutParams1);

        TextView textView1 = new TextView(this);
        textView1.getPaint().setTextSize(UiUtil.dip2px(12));
        textView1.setTextColor(Colors.black40);
        textView1.setMaxLines(1);
        textView1.setEllipsize(TextUtils.TruncateAt.END);
        textView1.setText(content);

        FrameLayout.LayoutParams textViewLayoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        textViewLayoutParams2.topMargin = UiUtil.dip2px(28);
        frameLayout.addView(textView1, textViewLayoutParams2);
        return textView;
    }

    /**
     * Adds a half-screen-high gradient panel with an icon to root. initView calls this before
     * adding the ScrollView, so the panel is drawn behind the scrolling content and stays still
     * while the content scrolls.
     */
    private void createBackgroupView() {
        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams scrollViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.getScreenHeight() / 2);
        root.addView(frameLayout, scrollViewLayoutParams);
        frameLayout.setBackground(UiUtil.getDrawableTB(0, 0, 0, new int[]{0xfffff0e5, 0xfffff6ee, 0xffffffff}));

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.clock_calendar);
        FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(UiUtil.dip2px(60), UiUtil.dip2px(60));
        imageViewLayoutParams.gravity = Gravity.END;
        // Pushes the icon below the status bar so it does not sit under system icons.
        imageViewLayoutParams.topMargin = UiUtil.getStatusBarHeight();
        imageViewLayoutParams.rightMargin = UiUtil.dip2px(0);
        frameLayout.addView(imageView, imageViewLayoutParams);
    }

    /**
     * Adds the calendar section: a small accent bar with a bold section heading, then the
     * ClockCalendarView 25dp below it. The calendar receives the task's start time, deadline and
     * completion list, plus a width of screen width minus both 15dp side margins, matching this
     * section's margins. onResume rebuilds the calendar with the same width formula, so both must
     * change together.
     */
    private void createClockCalendarView() {
        int margin = UiUtil.dip2px(15);

        FrameLayout frameLayout = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UiUtil.dip2px(20);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        contentView.addView(frameLayout, layoutParams);

        FrameLayout frameLayout1 = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(20));
        layoutParams1.topMargin = UiUtil.dip2px(0);
        layoutParams1.leftMargin = 0;
        frameLayout.addView(frameLayout1, layoutParams1);

        View view = new View(this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(UiUtil.dip2px(4), UiUtil.dip2px(12));
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        layoutParams2.topMargin = UiUtil.dip2px(1);
        layoutParams2.leftMargin = 0;
        frameLayout1.addView(view, layoutParams2);
        view.setBackground(UiUtil.getDrawable(UiUtil.dip2px(2), 0, 0, Colors.mainThemeColor100));

        TextView textView = new TextView(this);
        textView.getPaint().setTextSize(UiUtil.dip2px(14));
        textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(Colors.black80);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setText("打卡日历");
        FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Heading starts 8dp past the accent bar's right edge: bar width (4dp) plus its left
        // margin (0) plus 8dp.
        textViewLayoutParams.leftMargin = layoutParams2.width + layoutParams2.leftMargin + UiUtil.dip2px(8);
        frameLayout1.addView(textView, textViewLayoutParams);

        clockCalendarView = new ClockCalendarView(this, taskData.getStartTime(), taskData.getDeadline(), taskData.getCompleteTimes(), UiUtil.getScreenWidth() - margin * 2);
        clockCalendarView.setBackground(Colors.white);
        // Day taps and month changes come back to this activity through onClickClockCalender and
        // onChangeMonth.
        clockCalendarView.delegate = this;
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams.topMargin = UiUtil.dip2px(25);
        viewParams.leftMargin = 0;
        frameLayout.addView(clockCalendarView, viewParams);
    }

    /**
     * Adds the month panel: a heading, then a white rounded row holding a circular percentage
     * chart and three columns for planned, completed and longest-consecutive counts. The
     * no-argument getters used here give the initial values; setMonthInfoData later refreshes the
     * same views for whatever month the calendar shows.
     */
    private void createClockMonthInfoView() {
        int margin = UiUtil.dip2px(15);

        FrameLayout frameLayout = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UiUtil.dip2px(20);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = UiUtil.dip2px(30);
        contentView.addView(frameLayout, layoutParams);

        FrameLayout frameLayout1 = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(20));
        layoutParams1.topMargin = UiUtil.dip2px(0);
        layoutParams1.leftMargin = 0;
        frameLayout.addView(frameLayout1, layoutParams1);

        View view = new View(this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(UiUtil.dip2px(4), UiUtil.dip2px(12));
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        layoutParams2.topMargin = UiUtil.dip2px(1);
        layoutParams2.leftMargin = 0;
        frameLayout1.addView(view, layoutParams2);
        view.setBackground(UiUtil.getDrawable(UiUtil.dip2px(2), 0, 0, Colors.mainThemeColor100));

        TextView textView = new TextView(this);
        textView.getPaint().setTextSize(UiUtil.dip2px(14));
        textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(Colors.black80);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setText("月完成度");
        FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        textViewLayoutParams.leftMargin = layoutParams2.width + layoutParams2.leftMargin + UiUtil.dip2px(8);
        frameLayout1.addView(textView, textViewLayoutParams);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));
        FrameLayout.LayoutParams scrollViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewLayoutParams.topMargin = UiUtil.dip2px(25);
        scrollViewLayoutParams.leftMargin = 0;
        frameLayout.addView(linearLayout, scrollViewLayoutParams);

        int monthTotalTask = taskData.getMonthTotalTask();
        int monthCompleteDays = taskData.getMonthCompleteDays();
        int monthMaxConsecutiveDays = taskData.getMonthMaxConsecutiveDays();

        int cornerWidth = UiUtil.dip2px(2);

        // Chart core is a 55dp square offset by cornerWidth; the +2c and -2c cancel, so the core
        // is inset cornerWidth on each side of the 55dp+2c view box built below.
        CGRect coreSize = new CGRect(cornerWidth, cornerWidth, UiUtil.dip2px(55) + cornerWidth * 2 - cornerWidth * 2, UiUtil.dip2px(55) + cornerWidth * 2 - cornerWidth * 2);
        // The float cast avoids integer division, and Math.min caps the ratio at 1. Example: 12
        // completed of 30 planned gives 0.4; 31 of 30 gives 1.0.
        percentageChartView = new PercentageView(this, Math.min(1.0f, monthCompleteDays / (float) (monthTotalTask)), coreSize, "完成度", true);

        FrameLayout.LayoutParams percentageViewParams = new FrameLayout.LayoutParams(UiUtil.dip2px(55) + cornerWidth * 2, UiUtil.dip2px(55) + cornerWidth * 2);
        percentageViewParams.leftMargin = UiUtil.dip2px(10);
        percentageViewParams.gravity = Gravity.CENTER_VERTICAL;
        percentageViewParams.topMargin = UiUtil.dip2px(15);
        percentageViewParams.bottomMargin = UiUtil.dip2px(15);
        linearLayout.addView(percentageChartView, percentageViewParams);

        // Remaining row width is split into three equal columns after removing the outer margins
        // and the chart's left margin and width. Example: a 1080px screen with 300px of those
        // deductions gives 260px per column.
        int width = (UiUtil.getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin - percentageViewParams.leftMargin - percentageViewParams.width) / 3;
        this.monthTotalTaskView = this.addTitleAndDes(linearLayout, monthTotalTask + "", "本月计划", width);
        monthCompleteTaskView = this.addTitleAndDes(linearLayout, monthCompleteDays + "", "已经坚持", width);
        monthConsecutiveDaysView = this.addTitleAndDes(linearLayout, monthMaxConsecutiveDays + "", "连续打卡", width);
    }

    /**
     * Adds the summary row of four equal columns: days since joining, completed days, current
     * streak and best streak. The last three value views are kept so setInfoData can refresh them;
     * the joined-days column is computed once and not refreshed later.
     */
    private void createTaskInfoView() {
        LinearLayout frameLayout = new LinearLayout(this);
        frameLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UiUtil.dip2px(10);
        layoutParams.leftMargin = UiUtil.dip2px(15);
        layoutParams.rightMargin = UiUtil.dip2px(15);
        layoutParams.bottomMargin = UiUtil.dip2px(0);
        contentView.addView(frameLayout, layoutParams);
        frameLayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added before passing the month to
        // Util.getTimeInMillis.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Start of today plus one day minus one minute, which is 23:59 today, so the current day
        // always counts toward the total.
        long todayLastTime = Util.getTimeInMillis(year, month, day, 0, 0) + (1000 * 60 * 60 * 24) - 1000 * 60;
        long createTime = taskData.getCreateTime();
        long timesamp = taskData.getStartTime();
        // A createTime of 0 or 1 is treated as unset, leaving startTime alone; otherwise the
        // earlier of the two times is used as the joining point.
        if (createTime > 1) {
            timesamp = Math.min(createTime, taskData.getStartTime());
        }
        long beginTime = Util.getTimeMillisecond(timesamp);
        // Days are rounded up. Example: if beginTime is the start of today, the gap is 23h59m, so
        // ceil gives 1; if it is the start of yesterday, the gap is 47h59m, so ceil gives 2.
        int days = (int) Math.ceil((double) (todayLastTime - beginTime) / (1000 * 60 * 60 * 24));
        int width = (UiUtil.getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin) / 4;
        addTitleAndDes(frameLayout, days + "", "加入天数", width);
        // When archived, the completion list also holds the -1L archive marker, so one is
        // subtracted. Example: five entries including the marker show 4.
        this.comDaysTextView = addTitleAndDes(frameLayout, taskData.getCompleteTimes().size() - (taskData.isArchive() ? 1 : 0) + "", "完成天数", width);
        this.consecutiveDaysTextView = addTitleAndDes(frameLayout, taskData.getRecentConsecutiveDays() + "", "已连续天数", width);
        this.maxConsecutiveDaysTextView = addTitleAndDes(frameLayout, taskData.getMaxConsecutiveDays() + "", "最高连续", width);
    }

    /**
     * Opens the more menu as a focusable bottom PopupWindow over a dimming mask. A new PopupWindow
     * and mask helper are made on each open, and the menu view is reused. The mask is removed 200
     * after the popup closes, by way of UiHandlers.postDelayed.
     */
    private void onMore() {
        SoftInputManager.hideSoftInput();
        if (editClockMoreView == null) {
            editClockMoreView = new EditClockMoreView(this);
            editClockMoreView.delegate = this;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = SoftInputManager.getKeyboardHeight();
        }
        // The close button label is recomputed on every open, so it shows the unarchive wording
        // for an archived task and the archive wording otherwise.
        if (isArchive()) {
            editClockMoreView.setCloseViewText("取消归档");
        } else {
            editClockMoreView.setCloseViewText("归档");
        }
        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);
        popupWindow = new PopupWindow(editClockMoreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16.0f);
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(() -> {
            UiHandlers.postDelayed(() -> {
                popupBgHelper.dismissMask();
            }, 200);
        });
    }

    /**
     * Rewrites the three refreshable summary values from the current taskData; the completed-days
     * count uses the same marker adjustment as createTaskInfoView.
     */
    private void setInfoData() {
        comDaysTextView.setText(taskData.getCompleteTimes().size() - (taskData.isArchive() ? 1 : 0) + "");
        consecutiveDaysTextView.setText(taskData.getRecentConsecutiveDays() + "");
        maxConsecutiveDaysTextView.setText(taskData.getMaxConsecutiveDays() + "");
    }


    /**
     * Recomputes the month panel for the year and month the calendar is currently showing rather
     * than the current month, so paging the calendar changes the chart and the three counts
     * together.
     */
    private void setMonthInfoData() {
        int year = clockCalendarView.getCurrentYear();
        int month = clockCalendarView.getCurrentMonth();
        int monthTotalTask = taskData.getMonthTotalTask(year, month);
        int monthCompleteDays = taskData.getMonthCompleteDays(year, month);
        int monthMaxConsecutiveDays = taskData.getMonthMaxConsecutiveDays(year, month);
        percentageChartView.setValue(Math.min(1.0f, monthCompleteDays / (float) (monthTotalTask)));

        monthTotalTaskView.setText(monthTotalTask + "");
        monthCompleteTaskView.setText(monthCompleteDays + "");
        monthConsecutiveDaysView.setText(monthMaxConsecutiveDays + "");

    }

    /**
     * Adds the header: the task name in the theme color, with a fixed motto line below it. The
     * title is kept in taskNameabel so onResume can rename it.
     */
    private void setTitleView() {
        FrameLayout frameLayout3 = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = UiUtil.getStatusBarHeight();
        layoutParams3.bottomMargin = UiUtil.dip2px(0);
        contentView.addView(frameLayout3, layoutParams3);

        TextView textView = new TextView(this);
        textView.getPaint().setTextSize(UiUtil.dip2px(24));
        textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(mainStyleColor);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(taskData.getName());
        taskNameabel = textView;
        FrameLayout.LayoutParams textViewLayoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams2.leftMargin = UiUtil.dip2px(15);
        textViewLayoutParams2.rightMargin = UiUtil.dip2px(40);
        textViewLayoutParams2.topMargin = UiUtil.dip2px(1);
        frameLayout3.addView(textView, textViewLayoutParams2);
        // Measures sample text at the title's 24dp size to get one line's height; the title is
        // limited to one line, so this height places the motto just under it no matter what the
        // name is.
        Size size = UiUtil.caluleText("每日", 24, false);


        TextView textView1 = new TextView(this);
        textView1.getPaint().setTextSize(UiUtil.dip2px(12));
        textView1.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView1.setTextColor(Colors.black50);
        textView1.setMaxLines(1);
        textView1.setEllipsize(TextUtils.TruncateAt.END);
        textView1.setText("每日一小步，成就大未来，遇见更好的自己");
        FrameLayout.LayoutParams textViewLayoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams3.leftMargin = textViewLayoutParams2.leftMargin;
        textViewLayoutParams3.rightMargin = UiUtil.dip2px(15);
        // Motto top = title line height + title top margin (1dp) + 2dp gap.
        textViewLayoutParams3.topMargin = size.getHeight() + textViewLayoutParams2.topMargin + UiUtil.dip2px(2);
        textViewLayoutParams3.bottomMargin = UiUtil.dip2px(0);
        frameLayout3.addView(textView1, textViewLayoutParams3);
    }


    @Override
    protected int getBarBackgroundColor() {
        return Colors.editClockTaskBgColor;
    }

    @Override
    protected void getBundleExtras() {
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        taskId = bundle.getString("APP_Definition_ACTION_RECEIVE_USER_TASK_ID", "");
        taskData = PublicMemoryCacheManager.get().getCheckTaskData(taskId);
    }

    @Override
    protected Typeface getTitleTypeface() {
        return Typeface.defaultFromStyle(Typeface.BOLD);
    }

    @Override
    protected void initView() {
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(Colors.editClockTaskBgColor));
        setActionBar();
        root.setBackgroundColor(Colors.editTaskBgColor);

        createBackgroupView();

        scrollView = new ScrollView(this);
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams scrollViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollViewLayoutParams.topMargin = 0;
        scrollViewLayoutParams.bottomMargin = UiUtil.dip2px(0);
        root.addView(scrollView, scrollViewLayoutParams);

        FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentViewParams.topMargin = 0;
        contentViewParams.leftMargin = 0;
        scrollView.addView(contentView, contentViewParams);

        setTitleView();
        createTaskInfoView();
        createClockCalendarView();
        createClockMonthInfoView();
    }

    /**
     * Returns false when no task was loaded, so callers such as onMore can ask before taskData
     * exists.
     */
    public boolean isArchive() {
        if (taskData == null) {
            return false;
        } else {
            return taskData.isArchive();
        }
    }

    @Override
    public void onCancel() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onChangeMonth(int year, int month) {
        setMonthInfoData();
    }

    @Override
    public void onClickClockCalender(long timestamp) {
        List<Long> completeTimes = taskData.getCompleteTimes();
        int i = 0;
        while (true) {
            // not yet marked on that day: add it
            if (i >= completeTimes.size()) {
                completeTimes.add(timestamp);
                break;
            }
            if (Util.isSameDay(completeTimes.get(i), timestamp)) {
                // get returns a boxed Long, so this calls remove(Object) and removes the first
                // equal value, not index i. Any earlier equal value would be the same day and
                // would already have matched, so this is entry i.
                completeTimes.remove(completeTimes.get(i));
                break;
            }
            i++;
        }
        viewModel.saveTaskData(taskData);
    }

    @Override
    public void onClose() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (isArchive()) {
            // -1L is boxed to a Long, so this is remove(Object) and removes the marker value;
            // remove(int) with index -1 would not be called here.
            taskData.getCompleteTimes().remove(-1L);
        } else {
            taskData.getCompleteTimes().add(-1L);
            UiUtil.showText("目标已移动到「我的」->「归档打卡」");
        }
        clockCalendarView.setCompleteTimes(taskData.getCompleteTimes());
        clockCalendarView.refreshUi();
        viewModel.saveTaskData(taskData);

    }

    @Override
    public void onDelete() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        TipPopupView tipPopupView = new TipPopupView(this, "温馨提示", "确认删除该目标吗？", new TipPopupViewDelegate() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                viewModel.delete(taskData);
                //关闭当前页面
                finish();

            }
        });
        tipPopupView.popup();
    }

    @Override
    public void onEdit() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        Intent intent1 = new Intent(YushuApplication.getCurrentActivity(), CreateClockAcitivity.class);
        intent1.putExtra("APP_Definition_ACTION_RECEIVE_USER_TASK_ID", taskData.getId());
        intent1.putExtra("APP_Definition_ACTION_RECEIVE_USER_CREATE_TASK_INFO", true);
        YushuApplication.getCurrentActivity().startActivity(intent1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Math.abs(this.createActivityTime - Util.getCurrentTime()) < 3000) {
            return;
        }
        // Looked up by the id of the task already held, not by taskId, so this needs taskData to
        // be non-null.
        taskData = PublicMemoryCacheManager.get().getCheckTaskData(taskData.getId());
        if (taskNameabel != null) {
            taskNameabel.setText(taskData.getName());
        }
        // The calendar is rebuilt in place so it shows the reloaded date range and completion list.
        ViewGroup calendarParent = (ViewGroup) clockCalendarView.getParent();
        ViewGroup.LayoutParams calendarParams = clockCalendarView.getLayoutParams();
        // The calendar's index and layout params are saved before removal, so the new view goes
        // back into the same slot with the same margins.
        int calendarIndex = calendarParent.indexOfChild(clockCalendarView);
        calendarParent.removeView(clockCalendarView);
        clockCalendarView = new ClockCalendarView(this, taskData.getStartTime(), taskData.getDeadline(), taskData.getCompleteTimes(), UiUtil.getScreenWidth() - UiUtil.dip2px(15) * 2);
        clockCalendarView.setBackground(Colors.white);
        clockCalendarView.delegate = this;
        calendarParent.addView(clockCalendarView, calendarIndex, calendarParams);
        setInfoData();
        setMonthInfoData();
    }

    @Override
    public void onSelected(ViewHorizontalData viewHorizontalData, String key) {
    }

    @Override
    public void onSelectedLocalImage() {
        checkFileSelectPermissions();
    }

    @Override
    public void onShare() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        SoftInputManager.hideSoftInput();
        int width = UiUtil.getScreenWidth() - UiUtil.dip2px(30);
        int height = (int) (width * 1.25f) + UiUtil.dip2px(60);

        if (clockShareView == null) {
            clockShareView = new ClockShareView(this, width, height, taskData);
            clockShareView.delegate = this;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = UiUtil.dip2px(10);
            layoutParams.rightMargin = UiUtil.dip2px(10);
            layoutParams.bottomMargin = SoftInputManager.getKeyboardHeight();
        }

        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this, Colors.black30_a);
        popupWindow = new PopupWindow(clockShareView, width, height, true);
        popupWindow.setElevation(16.0f);
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(() -> {
            UiHandlers.postDelayed(() -> {
                popupBgHelper.dismissMask();
            }, 200);
        });
    }

    @Override
    protected void openFilePicker() {
        AppFilePicker.openImageFilePicker(1048577);
    }

    @Override
    protected void openSystemFile(Uri data) {
        String fileName = AppFilePicker.getFileName(data);
        String type = AppFilePicker.getFileType(data);
        String fileUrl = CacheFileManager.get().saveFileToLocal(data);
        clockShareView.loadBackgroudImage(fileUrl);
    }

    @Override
    protected void setActionBar() {
        super.setActionBar();
        if (actionBarTitle == null) {
            return;
        }
        backButton.setImageTintList(ColorStateList.valueOf(mainStyleColor));
        // The buttons are added to the title's parent, so that parent must be a FrameLayout or
        // this cast throws.
        FrameLayout rightView = (FrameLayout) actionBarTitle.getParent();

        MindButton shareView1 = new MindButton(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(UiUtil.dip2px(38), UiUtil.dip2px(38));
        layoutParams1.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        // A negative margin pulls the button 11dp past the right edge, which lines the icon up
        // with the edge inside its 11dp padding.
        layoutParams1.rightMargin = -UiUtil.dip2px(11);
        shareView1.setImageResource(R.mipmap.more_icon);
        shareView1.setImageTintList(ColorStateList.valueOf(mainStyleColor));
        shareView1.setScaleType(ImageView.ScaleType.FIT_XY);
        shareView1.setPadding(UiUtil.dip2px(11));
        shareView1.setCorners(0, 0, Colors.black50_a, Colors.clear);
        shareView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMore();
            }
        });
        rightView.addView(shareView1, layoutParams1);

        MindButton shareView2 = new MindButton(this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(UiUtil.dip2px(38), UiUtil.dip2px(38));
        layoutParams2.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        layoutParams2.rightMargin = layoutParams1.rightMargin + layoutParams1.width + UiUtil.dip2px(2);
        shareView2.setImageResource(R.mipmap.share_blod_icon);
        shareView2.setImageTintList(ColorStateList.valueOf(mainStyleColor));
        shareView2.setScaleType(ImageView.ScaleType.FIT_XY);
        shareView2.setPadding(UiUtil.dip2px(11));
        shareView2.setCorners(0, 0, Colors.black50_a, Colors.clear);
        shareView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare();
            }
        });
        rightView.addView(shareView2, layoutParams2);

        MindButton shareView3 = new MindButton(this);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(UiUtil.dip2px(38), UiUtil.dip2px(38));
        layoutParams3.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        layoutParams3.rightMargin = layoutParams2.rightMargin + layoutParams2.width + UiUtil.dip2px(2);
        shareView3.setImageResource(R.mipmap.focus_icon);
        shareView3.setImageTintList(ColorStateList.valueOf(mainStyleColor));
        shareView3.setScaleType(ImageView.ScaleType.FIT_XY);
        shareView3.setPadding(UiUtil.dip2px(8));
        shareView3.setCorners(0, 0, Colors.black50_a, Colors.clear);
        shareView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the focus screen from here; no task data is passed to it.
                Intent intent = new Intent(EditClockAcitivity.this, FocusActivity.class);
                startActivity(intent);
            }
        });
        rightView.addView(shareView3, layoutParams3);

    }

    @Override
    protected void setViewModel() {
        // Each save result replaces taskData and refreshes the summary and month texts. The
        // calendar is not rebuilt here, because taps and archiving already edit the list the
        // calendar was given.
        viewModel = new ViewModelProvider(this).get(EditClockTaskModel.class);
        viewModel.getTaskDataResult().observe(this, data -> {
            taskData = (CheckTaskData) data;
            setInfoData();
            setMonthInfoData();
        });
    }

    @Override
    protected String getActionBarTitle() {
        return "";
    }

    @Override
    protected void onClickRightButton() {

    }
}
