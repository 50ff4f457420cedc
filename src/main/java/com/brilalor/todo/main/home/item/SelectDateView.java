/*
 * Builds a picker panel anchored to the bottom of the frame. A vertical LinearLayout stacks a date
 * picker, an optional hour/minute picker and an OK button, and the panel reports the chosen moment
 * as epoch milliseconds. setTime pushes a timestamp into the pickers, and tapping OK reads them
 * back, adds the time of day to the chosen day's midnight and hands the sum to
 * delegate.onSelectedTime. The isShowHour flag is fixed at construction and decides whether the
 * hour/minute picker exists; later steps check hourMinutePicker for null instead of the flag.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brilalor.todo.R;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.SelectDateViewDelegate;
import com.brilalor.todo.main.widget.HourMinutePicker;
import com.brilalor.todo.main.widget.YushuDatePicker;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

import java.util.Calendar;
import java.util.Date;

public class SelectDateView extends BaseFrameLayout {

    /**
     * Receives the picked time from the OK button; while it is null, tapping OK still computes the
     * time but reports it nowhere.
     */
    public SelectDateViewDelegate delegate;

    private boolean isShowHour = true;

    private LinearLayout content;
    private HourMinutePicker hourMinutePicker;
    private YushuDatePicker datePicker;
    private Button okButton;

    /**
     * Milliseconds past midnight that are added to the picked day; the starting value is 18 hours,
     * 18 * 3600 * 1000 = 64,800,000, and both setTime and the OK handler overwrite it.
     */
    private long todayTime = 18 * 3600 * 1000;

    public SelectDateView(Context context) {
        super(context);
        initView();
    }

    public SelectDateView(Context context, boolean isShowHour) {
        super(context);
        this.isShowHour = isShowHour;
        // Only this constructor sets a background; the single-argument constructor keeps whatever
        // BaseFrameLayout provides and always shows the hour picker.
        setBackground(UiUtil.getDrawable(new float[]{
                UiUtil.dip2px(20),
                UiUtil.dip2px(20),
                UiUtil.dip2px(20),
                UiUtil.dip2px(20),
                0, 0, 0, 0}, 0, 0,
                Colors.white));

        initView();
    }

    private void createDatePicker() {

        datePicker = new YushuDatePicker(getContext());
        datePicker.hideDatePickerHeader();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.addView(datePicker, layoutParams);

    }

    private void createHourMinutePicker() {
        if (!isShowHour) {
            return;
        }

        hourMinutePicker = new HourMinutePicker(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(120));
        // The negative margin pulls the hour picker 20dp upward so that it overlaps the bottom
        // edge of the date picker.
        layoutParams.topMargin = -UiUtil.dip2px(20);
        content.addView(hourMinutePicker, layoutParams);
    }

    private IconTitleItemView createItem(int imageId, int itemId, String title, String subTitle, boolean isSelectedItem) {

        IconTitleItemView iconTitleItemView = new IconTitleItemView(getContext(), imageId, itemId, title, subTitle, isSelectedItem);
        int itemHeight = UiUtil.dip2px(40);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        content.addView(iconTitleItemView, layoutParams);
        iconTitleItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelect();
            }
        });

        return iconTitleItemView;
    }

    private void createOkBt() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtil.getScreenWidth() - UiUtil.dip2px(30), UiUtil.dip2px(40));

        okButton = new Button(getContext());
        okButton.setText(R.string.Global_Ok);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        okButton.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.themeButtonSelectedColor));
        okButton.setTextColor(UiUtil.colors(R.color.white));
        okButton.setPadding(0, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UiUtil.dip2px(15);
        layoutParams.bottomMargin = UiUtil.dip2px(5);
        content.addView(okButton, layoutParams);

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hourMinutePicker!=null) {
                    // Example: 9:30 gives 9 * 3,600,000 + 30 * 60,000 = 34,200,000 ms; the 1000L
                    // makes the final multiplication happen in long.
                    todayTime = hourMinutePicker.getHour() * 60 * 60 * 1000L + hourMinutePicker.getMinute() * 60 * 1000L;
                } else {
                    // without an hour picker the day ends at 23:59
                    todayTime = (23 * 60 * 60 * 1000) + (59 * 60 * 1000);
                }
                // The picker holds months zero-based, since setTime feeds it Calendar.MONTH
                // unchanged, so one is added before the day is passed with hour and minute 0 to
                // Util.getTimeInMillis.
                long time = Util.getTimeInMillis(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), 0, 0) + todayTime;
                if (delegate != null) {
                    delegate.onSelectedTime(time);
                }
            }
        });
    }

    private void showTimeSelect() {

    }

    private void initView() {
        FrameLayout.LayoutParams layoutParams;

        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = UiUtil.dip2px(8);
        addView(content, layoutParams);

        // content must exist before these calls, and their order fixes the stacking from top to
        // bottom: date, hour/minute, then OK.
        createDatePicker();
        createHourMinutePicker();
        createOkBt();
    }

    /**
     * Needs initView to have run, because it writes to datePicker; Calendar.getInstance splits the
     * timestamp in the default time zone, and seconds and milliseconds are not carried into the
     * pickers.
     */
    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        datePicker.updateDate(year, month, day);
        // todayTime is updated even without an hour picker, but the OK handler then replaces it
        // with 23:59, so the hour and minute of time only count when hourMinutePicker exists.
        todayTime = hour * 3600 * 1000L + minute * 60 * 1000L;
        if (hourMinutePicker!=null) {
            hourMinutePicker.setData(hour, minute);
        }
    }

}
