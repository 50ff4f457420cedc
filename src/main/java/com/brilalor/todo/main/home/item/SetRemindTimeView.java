/*
 * Builds a bottom sheet of reminder choices on the rounded panel that the base type provides. The
 * constructor calls initView, which adds a vertical list of rows and records each row's time in
 * timeMap under the same id the row was created with. The rows for today depend on the current
 * hour; after them come two rows for tomorrow, an optional next-week row and a date-and-time
 * picker row. Tapping a row goes through onClickItem, which hands the stored time to the delegate
 * and then closes the sheet through onClickRightBt, the same path the cancel button takes.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brilalor.todo.R;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

import java.util.HashMap;

public class SetRemindTimeView
    extends SetTimeBaseView {

    /**
     * Receives the chosen time and is asked to hide the sheet; when it is null the sheet hides
     * itself and no time is reported.
     */
    public SetTimeDelegate delegate;
    
    /**
     * Maps a row id to a time in epoch milliseconds; the picker row is stored as 0.
     */
    private HashMap<Integer, Long> timeMap;
    
    private LinearLayout contentLinearLayout;
    
    
    public SetRemindTimeView(Context context) {
        super(context);
        
        // The base constructor does not build any views, so this call is what creates contentView
        // and timeMap; both stay null until it runs.
        this.initView();
    }
    
    @Override
    protected void onClickRightBt() {
        if(this.delegate != null){
            this.delegate.hideDeadlineTimeView();
        }else{
            UiUtil.setViewHide(this);
        }
    }

    @Override
    protected String rightBtText() {
        return UiUtil.getString(R.string.Global_Cancel);
    }

    @Override
    protected String getTitleText() {
        return "设置一个提醒时间";
    }
    
    @Override
    protected void initView() {
        // This must run first because it creates contentView, which the row list below is added
        // to.
        super.initView();
        
        this.timeMap = new HashMap<>();
        
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.topMargin = UiUtil.dip2px(40);
        contentLayoutParams.bottomMargin = UiUtil.dp(30);
        this.contentLinearLayout = new LinearLayout(this.getContext());
        this.contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentView.addView(this.contentLinearLayout, contentLayoutParams);
        
        // The current hour picks the same-day slots: before 10 gives 11:00 and 17:00, before 15
        // gives 17:00 and 21:00, before 19 gives 21:00, before 23 gives 22:30, and from 23 on no
        // same-day row is made. For example, at 12:30 the hour is 12, so rows 0 and 1 get today's
        // 17:00 and 21:00.
        if(Util.getCurrentTimeHour() < 10){
            long millis = Util.getMillisTodayByTime(11, 0);
            this.createItem(0, R.mipmap.time_today_icon, "今天晚些时候",
                    Util.getWeekDay(millis)+ " 11:00");
            this.timeMap.put(0, millis);

            millis = Util.getMillisTodayByTime(17, 0);
            this.createItem(1, R.mipmap.time_today_icon, "今天晚些时候",
                    Util.getWeekDay(millis)+ " 17:00");
            this.timeMap.put(1, millis);
        } else if(Util.getCurrentTimeHour() < 15){
            long millis = Util.getMillisTodayByTime(17, 0);
            this.createItem(0, R.mipmap.time_today_icon, "今天晚些时候",
                    Util.getWeekDay(millis)+ " 17:00");
            this.timeMap.put(0, millis);
            
            millis = Util.getMillisTodayByTime(21, 0);
            this.createItem(1, R.mipmap.time_today_icon, "今天晚些时候",
                    Util.getWeekDay(millis)+ " 21:00");
            this.timeMap.put(1, millis);
        }else if(Util.getCurrentTimeHour() < 19){
            long millis = Util.getMillisTodayByTime(21, 0);
            this.createItem(0, R.mipmap.time_today_icon, "今天晚些时候",
                    Util.getWeekDay(millis)+ " 21:00");
            this.timeMap.put(0, millis);
        }else if(Util.getCurrentTimeHour() < 23){
            long millis = Util.getMillisTodayByTime(22, 30);
            this.createItem(0, R.mipmap.time_today_icon, "今天晚些时候",
                    Util.getWeekDay(millis)+ " 22:30");
            this.timeMap.put(0, millis);
        }


        // 明天
        int currentYear = Util.getCurrentTimeYear();
        int currentMonth = Util.getCurrentTimeMonth();
        int currentDay = Util.getCurrentTimeDay();
        // currentMonth is treated as zero-based: 1 is added before it is passed on, and 11 is
        // treated as the last month. So on the 31st of month 0, tomorrow becomes day 1 of month 2
        // in the one-based numbers given to getTimeInMillis.
        int lastDayOfMonth = Util.getLastDayOfMonth(currentYear, currentMonth+1);
        int currentDayOfWeek = Util.getCurrentTimeWeek();
        
        long millisTomorrow;
        long millisTomorrow2;
        if(currentDay == lastDayOfMonth){
            // 明天是下一个月的1号
            if(currentMonth < 11){
                 millisTomorrow = Util.getTimeInMillis(
                        currentYear, 
                        currentMonth + 2, 
                        1, 
                        9,0);
                millisTomorrow2 = Util.getTimeInMillis(currentYear, currentMonth + 2, 1, 17, 0);
            }else{
                // In month 11, tomorrow is 1 January, so the year is incremented and the month is
                // reset to 1.
                millisTomorrow = Util.getTimeInMillis(currentYear + 1, 1, 1, 9,0);
                millisTomorrow2 = Util.getTimeInMillis(currentYear + 1, 1, 1, 17, 0);
            }
        }else{
            millisTomorrow = Util.getTimeInMillis(currentYear, currentMonth+1, currentDay+1, 9,0);
            millisTomorrow2 = Util.getTimeInMillis(currentYear, currentMonth+1, currentDay+1, 17, 0);
        }
        
        // Ids jump from 1 to 3, so id 2 is never created; the ids only have to agree between
        // createItem and timeMap.
        this.createItem(3, R.mipmap.time_deadline_tomorrow, "明天",
                Util.getWeekDay(millisTomorrow)+ " 09:00");
        this.timeMap.put(3, millisTomorrow);
        this.createItem(4, R.mipmap.time_deadline_tomorrow, "明天",
                Util.getWeekDay(millisTomorrow2)+ " 17:00");
        this.timeMap.put(4, millisTomorrow2);
        
        // 下周
        if(currentDayOfWeek != 0){
            long nextMondayMillis = Util.getNextWeekAMMillis(2, 9);
            this.createItem(5, R.mipmap.time_deadline_week, "下周",
                    Util.getWeekDay(nextMondayMillis)+ " 9:00");
            this.timeMap.put(5, nextMondayMillis);
        }

        // 选择日期和时间
        this.createItem(6, R.mipmap.time_deadline_calendar, "选择日期和时间", "", true);
        this.timeMap.put(6, 0L);
    }
    
    private void createItem(int id, int drawableId, String title, String itemSubTitle){
        this.createItem(id, drawableId, title, itemSubTitle, false);
    }
    
    /**
     * Rows are 40dp tall and appear in creation order; the listener captures the row itself so
     * that onClickItem can look up its id.
     */
    private void createItem(int id, int drawableId, String title, String itemSubTitle, boolean datePicker){
        IconTitleItemView item = new IconTitleItemView(this.getContext(), id, 
                drawableId, title, itemSubTitle, datePicker);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UiUtil.dip2px(40));
        this.contentLinearLayout.addView(item, params);
        
        item.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickItem(item);
            }
        });
    }
    
    /**
     * With a delegate set, only rows whose stored time is above 10 pass that time to the delegate
     * and close the view, so the picker row (0) and any id missing from timeMap (treated as 0)
     * leave it open.
     */
    private void onClickItem(IconTitleItemView item){
        if(this.delegate != null){
            long time = this.timeMap.containsKey(item.getItemId()) ?
                    this.timeMap.get(item.getItemId()) : 0;
            if(time > 10){
                this.delegate.setDeadlineTime(time);
                this.onClickRightBt();
            }
        }else{
            this.onClickRightBt();
        }
    }
}
