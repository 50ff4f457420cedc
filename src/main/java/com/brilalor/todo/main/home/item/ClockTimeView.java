/*
 * Shows a white rounded card with a bold heading and two tappable columns, a start date and an end
 * date, split by a centered arrow. Tapping the start column opens a SelectDateView in a bottom
 * PopupWindow over a dimmed mask, and tapping the end column does the same with a
 * ClockEndSelectView. Both pickers report back through the delegate callbacks onSelectedTime and
 * onSelectedEndTime. These store the new value, rewrite the date text and the relative label
 * beneath it, and dismiss the popup. startTime begins at the current time and endTime at 0,
 * meaning no end date, and callers read both back through the getters.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.ClockSelectEndTimeDelegate;
import com.brilalor.todo.main.uidefer.SelectDateViewDelegate;
import com.brilalor.todo.main.uidefer.ViewHorizontalCellViewDelegate;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

import java.util.Calendar;

public class ClockTimeView extends BaseFrameLayout implements SelectDateViewDelegate, ClockSelectEndTimeDelegate {
    public ViewHorizontalCellViewDelegate delegate;
    private int width = UiUtil.getScreenWidth();
    private int height = UiUtil.dip2px(100);
    private int tabCurrentPoint = 0;
    private LinearLayout content;
    private TextView startTimeView;
    private TextView startTimeDesView;
    private TextView title;
    private TextView endTimeView;
    private TextView endTimeDesView;
    private String name = "目标时间";
    /**
     * Defaults to the moment the view is built and changes only in onSelectedTime.
     */
    private long startTime = Util.getCurrentTime();
    /**
     * Zero or negative means no end date: the end column then shows its fixed no-deadline text and
     * hides the label under it.
     */
    private long endTime = 0L;

    private SelectDateView datePicker;
    private ClockEndSelectView clockEndSelectView;

    /**
     * Holds whichever picker popup was opened last, so close() and both selection callbacks
     * dismiss that one.
     */
    private PopupWindow popupWindow;

    /**
     * initView builds all child views once, so the text views the callbacks write to exist as soon
     * as the constructor returns.
     */
    public ClockTimeView(Context context, int width) {
        super(context);
        this.width = width;
        setConfig();

        initView();
    }

    private void setConfig() {
    }

    private void initView() {
        setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));

        int p = UiUtil.dip2px(10);

        title = new TextView(getContext());
        title.getPaint().setTextSize(UiUtil.dip2px(14));
        title.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(Colors.black60);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(1);
        title.setText(name);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = p;
        lp.leftMargin = p;
        addView(title, lp);

        // The row holding both columns sits 45dp down, below the heading, and is 85dp tall.
        FrameLayout sc = new FrameLayout(getContext());
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dip2px(85));
        lp.topMargin = UiUtil.dip2px(45);
        lp.bottomMargin = p;
        addView(sc, lp);

        //开始时间图标
        ImageView startimg = new ImageView(getContext());
        startimg.setImageResource(R.mipmap.time_deadline_calendar);
        startimg.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
        LayoutParams plp = new LayoutParams(UiUtil.dip2px(15), UiUtil.dip2px(15));
        plp.gravity = Gravity.CENTER_VERTICAL;
        plp.leftMargin = p + UiUtil.dip2px(2);
        sc.addView(startimg, plp);

        LinearLayout cView = new LinearLayout(getContext());
        cView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams blp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        blp.gravity = Gravity.CENTER_VERTICAL;
        // The start column begins 15dp past the right edge of the 15dp calendar icon.
        blp.leftMargin = plp.leftMargin + plp.width + UiUtil.dip2px(15);
        sc.addView(cView, blp);

        createStartView(cView);

        //中间箭头图标
        ImageView middleimg = new ImageView(getContext());
        middleimg.setImageResource(R.mipmap.arrow_right_light_gray);
        middleimg.setScaleType(ImageView.ScaleType.FIT_XY);
        middleimg.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
        plp = new LayoutParams(UiUtil.dip2px(8), UiUtil.dip2px(30));
        plp.gravity = Gravity.CENTER_VERTICAL;
        // Centers the arrow on the full screen width; for example, with a 1080px screen and an 8dp
        // arrow that measures 24px, the left margin is (1080 - 24) / 2 = 528px.
        plp.leftMargin = (UiUtil.getScreenWidth() - plp.width) / 2;
        sc.addView(middleimg, plp);



        cView = new LinearLayout(getContext());
        cView.setOrientation(LinearLayout.VERTICAL);
        blp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        blp.gravity = Gravity.CENTER_VERTICAL;
        // The end column starts 15dp to the right of the arrow, so its position follows the
        // arrow's centered margin.
        blp.leftMargin = plp.leftMargin + plp.width + UiUtil.dip2px(15);
        sc.addView(cView, blp);

        createEndView(cView);



    }

    /**
     * Stacks three lines in the start column: a fixed caption, the formatted start date kept in
     * startTimeView, and a relative label kept in startTimeDesView. The label starts out as the
     * "today" text because startTime defaults to now. A tap anywhere on the column opens the date
     * picker.
     */
    private void createStartView(LinearLayout cView) {
        TextView tView = new TextView(getContext());
        tView.getPaint().setTextSize(UiUtil.dip2px(12));
        tView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tView.setTextColor(Colors.black40);
        tView.setGravity(Gravity.CENTER);
        tView.setMaxLines(1);
        tView.setText("开始时间");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cView.addView(tView, lp);

        tView = new TextView(getContext());
        tView.getPaint().setTextSize(UiUtil.dip2px(14));
        tView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tView.setTextColor(Colors.mainThemeWhitebgTextColor1);
        tView.setGravity(Gravity.CENTER);
        tView.setMaxLines(1);
        // Uses the month-day-weekday format, the same one onSelectedTime compares to decide
        // whether a date is today.
        tView.setText(Util.getTimeFormatMDAndWeek(startTime));
        startTimeView = tView;
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtil.dip2px(8);
        cView.addView(tView, lp);


        tView = new TextView(getContext());
        tView.getPaint().setTextSize(UiUtil.dip2px(12));
        tView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tView.setTextColor(Colors.black60);
        tView.setGravity(Gravity.CENTER);
        tView.setMaxLines(1);
        tView.setText("今天");
        startTimeDesView = tView;
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtil.dip2px(8);
        cView.addView(tView, lp);



        cView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setStartTime();
            }
        });
    }

    /**
     * Builds the end column the same way as the start column. The date line shows the no-deadline
     * text while endTime is zero or less. The label below is added INVISIBLE, so it keeps its
     * height, and stays hidden until onSelectedEndTime gets a positive time.
     */
    private void createEndView(LinearLayout cView) {
        TextView tView = new TextView(getContext());
        tView.getPaint().setTextSize(UiUtil.dip2px(12));
        tView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tView.setTextColor(Colors.black40);
        tView.setGravity(Gravity.CENTER);
        tView.setMaxLines(1);
        tView.setText("结束时间");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cView.addView(tView, lp);

        tView = new TextView(getContext());
        tView.getPaint().setTextSize(UiUtil.dip2px(14));
        tView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tView.setTextColor(Colors.mainThemeWhitebgTextColor1);
        tView.setGravity(Gravity.CENTER);
        tView.setMaxLines(1);
        if(endTime<=0){
            tView.setText("无期限目标");
        }else{
            tView.setText(Util.getTimeFormatMDAndWeek(endTime));
        }
        endTimeView = tView;
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtil.dip2px(8);
        cView.addView(tView, lp);


        tView = new TextView(getContext());
        tView.getPaint().setTextSize(UiUtil.dip2px(12));
        tView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tView.setTextColor(Colors.black60);
        tView.setGravity(Gravity.CENTER);
        tView.setMaxLines(1);
        tView.setText("今天");
        endTimeDesView = tView;
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtil.dip2px(8);
        cView.addView(tView, lp);
        tView.setVisibility(INVISIBLE);


        cView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndTime();
            }
        });
    }

    /**
     * Opens the end-date picker as a focusable, full-width popup at the bottom of the current
     * activity's root, after dimming the screen with a PopupBgHelper mask. The current activity
     * must be a BaseActivity or the cast throws. The ClockEndSelectView is built only on the first
     * open, with the startTime and endTime of that moment, and is reused after that; each open
     * wraps it in a new PopupWindow.
     */
    private void setEndTime() {
        if(clockEndSelectView==null){
            clockEndSelectView = new ClockEndSelectView(getContext(),startTime,endTime);
            clockEndSelectView.delegate = this;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.leftMargin = 0;
            lp.bottomMargin = SoftInputManager.getKeyboardHeight();
        }

        PopupBgHelper popupBGHelper = new PopupBgHelper();
        BaseActivity activity = (BaseActivity) YushuApplication.getCurrentActivity();
        popupBGHelper.showMask(activity);

        popupWindow = new PopupWindow(clockEndSelectView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        if (SoftInputManager.getKeyboardHeight() < 20) {
            UiUtil.dip2px(200);
        }
        UiUtil.getScreenHeight();
        SoftInputManager.getKeyboardHeight();
        popupWindow.showAtLocation(activity.getRoot(), Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(()->{
            // Waits 200ms after the popup closes before removing the mask.
            UiHandlers.postDelayed(() -> popupBGHelper.dismissMask(), 200);
        });
    }

    /**
     * Follows the same popup flow as setEndTime but with a SelectDateView. The picker is set to
     * the current time only when it is first built, so reopening it keeps whatever it last showed.
     */
    private void setStartTime() {
        if(datePicker==null){
            datePicker = new SelectDateView(getContext(),false);
            datePicker.delegate = this;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.leftMargin = 0;
            lp.bottomMargin = SoftInputManager.getKeyboardHeight();
            datePicker.setTime(Util.getCurrentTime());
        }

        PopupBgHelper popupBGHelper = new PopupBgHelper();
        BaseActivity activity = (BaseActivity) YushuApplication.getCurrentActivity();
        popupBGHelper.showMask(activity);

        popupWindow = new PopupWindow(datePicker, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        if (SoftInputManager.getKeyboardHeight() < 20) {
            UiUtil.dip2px(200);
        }
        UiUtil.getScreenHeight();
        SoftInputManager.getKeyboardHeight();
        popupWindow.showAtLocation(activity.getRoot(), Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(()->{
            UiHandlers.postDelayed(() -> popupBGHelper.dismissMask(), 200);
        });
    }


    @Override
    public void hideSelectDateView() {

    }

    /**
     * Dismisses the most recently opened picker popup, if there is one; its dismiss listener then
     * clears the mask.
     */
    public void close() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Stores the picked start, updates its date text, closes the popup and chooses the relative
     * label. The label is "today" when the formatted day matches today's; otherwise it is a count
     * of days ahead or days ago.
     */
    @Override
    public void onSelectedTime(long time) {
        startTime = time;
        startTimeView.setText(Util.getTimeFormatMDAndWeek(startTime));
        if(popupWindow!=null)popupWindow.dismiss();
        // Same day is decided by comparing the month-day-weekday strings of both times.
        if(Strings.equalsIgnoreCase(Util.getTimeFormatMDAndWeek(startTime),Util.getTimeFormatMDAndWeek(Util.getCurrentTime()))){
            startTimeDesView.setText("今天");
        }else{
            Calendar calendar = Calendar.getInstance();
            // 23:59 of today
            long currentTime = Util.getTimeInMillis(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH),0,0)+86400000-60000;
            // Days ahead count from today's 23:59: a start at 00:30 three days from now lies 2
            // days and 31 minutes past it, which rounds up to 3, and any time tomorrow gives 1.
            if(Util.getTimeMillisecond(startTime)>currentTime){
                int d = (int) (Math.ceil(((double)(Util.getTimeMillisecond(startTime)-currentTime))/86400000.0f));
                startTimeDesView.setText(""+d+"天后");
            }else{
                // Days back are rounded up from today's midnight, so any time on yesterday reads as
                // 1 day ago.
                int d = (int) (Math.ceil(((double)(currentTime-86400000+60000-Util.getTimeMillisecond(startTime)))/86400000.0f));
                startTimeDesView.setText(""+d+"天前");
            }


        }
        // Recomputes the end label because the duration depends on the new start; when no end date
        // is set this is skipped.
        if(endTime>0)onSelectedEndTime(endTime);
    }

    /**
     * Stores the end time and rewrites the end column; a value of zero or less returns it to the
     * no-deadline state with the label hidden.
     */
    @Override
    public void onSelectedEndTime(long endTime) {
        this.endTime = endTime;
        if(endTime<=0){
            endTimeDesView.setVisibility(INVISIBLE);
            endTimeView.setText("无期限目标");
        }else{
            endTimeDesView.setVisibility(VISIBLE);
            endTimeView.setText(Util.getTimeFormatMDAndWeek(this.endTime));
            if(Strings.equalsIgnoreCase(Util.getTimeFormatMDAndWeek(this.endTime),Util.getTimeFormatMDAndWeek(Util.getCurrentTime()))){
                endTimeDesView.setText("今天");
            }else{
                // Duration is the gap from start to end rounded up to whole days: a start of
                // Monday 09:00 and an end of Wednesday 18:00 differ by 2 days 9 hours and show as
                // 3 days. When the end falls on today, the "today" check above applies instead.
                int d = (int) (Math.ceil(((double)(this.endTime-startTime))/86400000.0f));
                endTimeDesView.setText("持续" +d+"天");

            }

        }

        if(popupWindow!=null)popupWindow.dismiss();
    }

    /**
     * Returns 0 or less when no end date has been chosen.
     */
    public long getEndTime() {
        return endTime;
    }

    public long getStartTime(){
        return startTime;
    }

}
