/*
 * Builds a deadline picker panel that offers preset due times plus a full date and time picker,
 * and reports the chosen instant through the public delegate. initView fills a vertical list with
 * quick items whose ids key into timeMap, and the millis stored there decide what a tap does. A
 * positive preset is sent straight to the delegate and the panel closes. The sentinel 0L opens a
 * lazily built SelectDateView in the same list, which then calls back through onSelectedTime or
 * hideSelectDateView. The right button either returns from the picker to the list or closes the
 * panel.
 */
package com.brilalor.todo.main.home.item;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brilalor.todo.R;
import com.brilalor.todo.main.uidefer.SelectDateViewDelegate;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetDeadlineTimeView extends SetTimeBaseView implements SelectDateViewDelegate {

    public SetTimeDelegate delegate;

    /**
     * Maps each item id to its target millis; id 6 holds 0L, which marks the entry that opens the
     * date picker rather than a fixed time.
     */
    private HashMap<Integer,Long> timeMap;
    private List<IconTitleItemView> quickTimeViewList = new ArrayList<>();

    private LinearLayout contentLinearLayout;
    private SelectDateView datePicker;
    private int itemViewHeight = UiUtil.dip2px(50);
    /**
     * Initial value handed to the date picker each time it is opened; the quick presets ignore it.
     */
    private final long time;

    public SetDeadlineTimeView(Context context, long time) {
        super(context);
        this.time = time;
        initView();
    }


    @Override
    protected void initView() {
        super.initView();

        timeMap = new HashMap<>();

        //布局设置
        FrameLayout.LayoutParams contentlayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        contentlayoutParams.topMargin = UiUtil.dip2px(30);
        contentlayoutParams.bottomMargin = UiUtil.dp(30);

        //内容布局。
        contentLinearLayout = new LinearLayout(getContext());
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(contentLinearLayout,contentlayoutParams);


        //创建选项
        //今天部分。
        if (Util.getCurrentTimeHour() < 10){


            long timeAm = Util.getMillisTodayByTime(12,0);
            this.createItem(0, R.mipmap.time_today_icon, "今天晚些时候", Util.getWeekDay(timeAm) +" 12:00");
            timeMap.put(0, timeAm);

            long timePm  = Util.getMillisTodayByTime(18,0);
            this.createItem(1, R.mipmap.time_today_icon, "今天晚些时候", Util.getWeekDay(timePm) +" 18:00");
            timeMap.put(1, timePm);

        }else if (Util.getCurrentTimeHour() < 15){
            long timePm  = Util.getMillisTodayByTime(18,0);
            this.createItem(0, R.mipmap.time_today_icon, "今天晚些时候", Util.getWeekDay(timePm) + " 18:00");
            timeMap.put(0, timePm);

            long timeNight  = Util.getMillisTodayByTime(22,0);
            this.createItem(1, R.mipmap.time_today_icon, "今天晚些时候", Util.getWeekDay(timeNight) + " 22:00");
            timeMap.put(1, timeNight);

        }else if (Util.getCurrentTimeHour() < 19){
            long timeNight  = Util.getMillisTodayByTime(22,0);
            this.createItem(0, R.mipmap.time_today_icon, "今天晚些时候", Util.getWeekDay(timeNight) + " 22:00");
            timeMap.put(0, timeNight);

        }else if (Util.getCurrentTimeHour() < 23){
            long timeNight  = Util.getMillisTodayByTime(23,30);
            this.createItem(0, R.mipmap.time_today_icon, "今天晚些时候", Util.getWeekDay(timeNight) + " 23:30");
            timeMap.put(0, timeNight);

        }


        //明天部分。
        int currentYear = Util.getCurrentTimeYear();
        int currentMonth = Util.getCurrentTimeMonth(); //0-11
        int currentDay = Util.getCurrentTimeDay();
        int currentWeek = Util.getCurrentTimeWeek();
        // The month is shifted to 1-12 here, so comparing currentDay with this value detects the
        // last day of the current month.
        int lastDayOfMonth = Util.getLastDayOfMonth(currentYear, currentMonth + 1); //1-12

        long tomorrowTimeAm;
        long tomorrowTimeAmPm;

        // On a month's last day, tomorrow is day 1 of the next month. For example, on the 31st
        // with currentMonth 0, the call passes month 2, day 1. On the last day of December
        // (currentMonth 11) it rolls to month 1 of the next year instead.
        if (currentDay  == lastDayOfMonth){
            if (currentMonth  < 11){
                tomorrowTimeAm = Util.getTimeInMillis(currentYear, currentMonth + 2, 1,9,30);
                tomorrowTimeAmPm = Util.getTimeInMillis(currentYear, currentMonth + 2, 1,18,30);
            }else{
                tomorrowTimeAm = Util.getTimeInMillis(currentYear + 1, 1, 1,9,30);
                tomorrowTimeAmPm = Util.getTimeInMillis(currentYear + 1, 1, 1,18,30);
            }
        }else{
            tomorrowTimeAm = Util.getTimeInMillis(currentYear, currentMonth + 1, currentDay+1,9,30);
            tomorrowTimeAmPm = Util.getTimeInMillis(currentYear, currentMonth + 1, currentDay+1,18,30);
        }

        // Id 2 is never created, so tomorrow's ids start at 3; ids only need to match their
        // timeMap keys.
        this.createItem(3, R.mipmap.time_deadline_tomorrow, "明天", Util.getWeekDay(tomorrowTimeAm) + " 09:30");
        timeMap.put(3, tomorrowTimeAm);

        this.createItem(4, R.mipmap.time_deadline_tomorrow, "明天", Util.getWeekDay(tomorrowTimeAmPm) + " 18:30");
        timeMap.put(4, tomorrowTimeAmPm);

        //下周
        if (currentWeek!= 0){
            long nextWeekTime= Util.getNextWeekAMMillis(2,9);

            this.createItem(5, R.mipmap.time_deadline_week, "下周", Util.getWeekDay(nextWeekTime) + " 9:00");
            timeMap.put(5, nextWeekTime);
        }

        //选择时间和日期。
        this.createItem(6, R.mipmap.time_deadline_calendar, "选择日期和时间","",true);
        timeMap.put(6, 0L);

    }



    private void createItem(int id,int imageId, String hint,String value,boolean isDatePicker){
        IconTitleItemView itemView = new IconTitleItemView(getContext(),id, imageId, hint,value,isDatePicker);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,itemViewHeight);
        // Only the first row added gets the extra top margin, whichever section it comes from.
        if (contentLinearLayout.getChildCount() == 0){
            layoutParams.topMargin = UiUtil.dip2px(10);
        }
        contentLinearLayout.addView(itemView,layoutParams);
        quickTimeViewList.add(itemView);

        itemView.setOnClickListener(v -> onClickItem(itemView));
    }


    private void createItem(int id, int imageId, String hint, String value) {
        createItem(id, imageId, hint, value,false);
    }




    /**
     * The local time shadows the field. Any stored value above 10 counts as a preset and is
     * delivered at once, while 0L (or a missing id) opens the picker. Without a delegate, a tap
     * only closes the panel.
     */
    private void onClickItem(IconTitleItemView itemView) {
        if (delegate != null){
            long time= 0 ;
            if (timeMap.containsKey(itemView.getItemId())){
                time = timeMap.get(itemView.getItemId());
            }

            if (time > 10){
                delegate.setDeadlineTime(time);
                // The picker is hidden at this point, so onClickRightBt takes its closing path.
                onClickRightBt();
            }else{
                timeSelectedView();
            }
        }else{
            onClickRightBt();
        }
    }


    @Override
    public void hideSelectDateView(){
        switchQuickTimeViewAndDatePicker(false);
    }

    /**
     * Toggles visibility between every quick item and the picker, so only one of the two is shown
     * at a time.
     */
    private void switchQuickTimeViewAndDatePicker(boolean showDate){
        for (IconTitleItemView  view: quickTimeViewList){
            if (showDate){
                UiUtil.setViewHide(view);
            }else {
                UiUtil.setViewVisible(view);
            }
        }
        if (showDate){
            UiUtil.setViewVisible(datePicker);
        }else{
            UiUtil.setViewHide(datePicker);
        }
    }



    /**
     * The picker is created and added to the list only on first use; later calls reuse it and just
     * swap visibility.
     */
    private void timeSelectedView() {
        if (datePicker == null){
            datePicker = new SelectDateView(getContext());
            datePicker.delegate = this;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLinearLayout.addView(datePicker,layoutParams);
            switchQuickTimeViewAndDatePicker(true);
        }else{
            switchQuickTimeViewAndDatePicker(true);
        }
        datePicker.setTime(time);
    }




    /**
     * While the picker is visible, the right button returns to the quick list instead of closing
     * the panel.
     */
    @Override
    protected void onClickRightBt(){
        if (isShowDatePickerView()){
            switchQuickTimeViewAndDatePicker(false);
        }else{
            if(delegate != null){
                delegate.hideDeadlineTimeView();
            }else {
                UiUtil.setViewHide(this);
            }
        }
    }

    @Override
    protected String rightBtText(){
        return UiUtil.getString(R.string.Global_Cancel);
    }



    @Override
    protected String getTitleText() {
        return "设置截止时间";
    }


    /**
     * Slides the panel away first, then reports the timestamp. It resets to the quick list so the
     * following onClickRightBt sees the picker hidden and closes the panel.
     */
    @Override
    public void onSelectedTime(long timstamp) {
        hideSelfAnimation(new Runnable(){
            @Override
            public void run(){
                if (delegate != null){
                    delegate.setDeadlineTime(timstamp);
                }
                switchQuickTimeViewAndDatePicker(false);
                onClickRightBt();
            }

        });
    }


    private boolean isShowDatePickerView(){
        return datePicker != null && datePicker.getVisibility() == View.VISIBLE;
    }


    /**
     * Moves the view down by its own height over 200 ms. For example, at height 600 and startY
     * 1000 it ends at 1600. When the animation ends, it runs the action and then restores the
     * original Y so the panel sits in place the next time it is shown.
     */
    private void hideSelfAnimation(Runnable action) {
        int[] range = new int[]{0, getHeight()};
        float startY = getY();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(range);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            setY(startY+(int) valueAnimator1.getAnimatedValue());
        });

        valueAnimator.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation){
                action.run();
                setY(startY);
            }
        });

        valueAnimator.start();
    }


}
