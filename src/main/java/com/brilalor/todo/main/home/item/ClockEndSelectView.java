/*
 * Bottom panel for choosing when a goal ends: a row of preset-duration chips, a date picker for a
 * custom day, a description line and an OK button. A chip click calls setViewSelected, which
 * highlights the chip, shows or hides the picker and turns the duration into an absolute endTime
 * measured from startTime. Durations of 0 (unlimited) and -1 (custom) are stored as markers. OK
 * hands either that endTime or the picked date plus todayTime to the delegate. config must fill
 * currentTimes before initView builds the chips.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.home.data.TimeData;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.ClockSelectEndTimeDelegate;
import com.brilalor.todo.main.widget.YushuDatePicker;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClockEndSelectView extends BaseFrameLayout {
    private LinearLayout content;
    private TextView des;
    private Button okButton;
    private FrameLayout currnetContent;
    /**
     * Receives the chosen end time when OK is pressed; if null, the click is ignored.
     */
    public ClockSelectEndTimeDelegate delegate;
    private YushuDatePicker datePicker;
    /**
     * Each TimeData holds a duration in ms, its label, and the chip view assigned in
     * createCurrentTime.
     */
    private List<TimeData> currentTimes=new ArrayList<>();
    private long startTime;
    /**
     * Holds an absolute end in ms, 0 for unlimited, or -1 for custom.
     */
    private long endTime;
    /**
     * Time-of-day offset in ms added to the picked date's midnight on OK; setTime replaces it with
     * the given hour and minute.
     */
    private long todayTime=86340000;

    /**
     * config runs first because createCurrentTime builds one chip per entry in currentTimes.
     */
    public ClockEndSelectView(Context context,long startTime,long endTime) {
        super(context);
        this.startTime=startTime;
        this.endTime=endTime;
        config();
        initView();
    }

    private void config(){
        // The leading 1L keeps the product in long: 365*24*60*60*1000 = 31,536,000,000, far above
        // the int limit of about 2.1 billion.
        currentTimes.add(new TimeData(1L*3*7*24*60*60*1000,"21天"));
        currentTimes.add(new TimeData(1L*30*24*60*60*1000,"一个月"));
        currentTimes.add(new TimeData(1L*90*24*60*60*1000,"三个月"));
        currentTimes.add(new TimeData(1L*180L*24*60*60*1000,"六个月"));
        currentTimes.add(new TimeData(1L*365*24*60*60*1000,"一年"));
        // 0 and -1 are markers rather than durations; setViewSelected and the OK handler test for
        // them.
        currentTimes.add(new TimeData(0,"无期限"));
        currentTimes.add(new TimeData(-1,"自定义"));
    }

    private void createCurrentTime(){
        currnetContent=new FrameLayout(getContext());
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param.bottomMargin=UiUtil.dip2px(10);
        content.addView(currnetContent,param);
        // Every chip takes the width of the 无期限 label plus 25dp, so all chips are the same size.
        int timeWidth=UiUtil.caluleText("无期限",12,false).getWidth()+ UiUtil.dip2px(25);
        int timeHeight=UiUtil.dip2px(24);
        int rightLeft=UiUtil.dip2px(20);
        int rightWidth=UiUtil.getScreenWidth()-2*rightLeft;
        // Gap shared by three spaces between four chips, e.g. rightWidth 960 px and timeWidth 150
        // px give (960 - 600) / 3 = 120, so chip 3 starts at 60 + 450 + 360 = 870 and ends at
        // 1020.
        int space=(rightWidth-4*timeWidth)/3;
        int top=0;
        // Two rows of four slots; with seven entries the second row holds three and breaks at
        // index 7.
        for (int i=0;i<2;i++){
            top=i*(timeHeight+UiUtil.dip2px(15));
            for (int j=0;j<4;j++){
                int index=i*4+j;
                if (index>=currentTimes.size()){
                    break;
                }
                TimeData data=currentTimes.get(index);
                TextView textView=new TextView(getContext());
                textView.getPaint().setTextSize(UiUtil.dip2px(12));
                textView.setTextColor(Colors.black50);
                textView.setGravity(Gravity.CENTER);
                textView.setText(data.des);
                textView.setMaxLines(1);
                textView.setBackground(UiUtil.getDrawable(timeHeight/2,0,0,Colors.black20));
                LayoutParams param1=new LayoutParams(timeWidth,timeHeight);
                param1.leftMargin=rightLeft+timeWidth*j+space*j;
                param1.topMargin=top;
                currnetContent.addView(textView,param1);
                // setViewSelected reads this view, so chips must exist before any selection.
                data.view=textView;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setViewSelected(data.time);
                    }
                });
            }
        }
        des=new TextView(getContext());
        des.getPaint().setTextSize(UiUtil.dip2px(14));
        des.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        des.setTextColor(Colors.black60);
        des.setGravity(Gravity.CENTER);
        des.setMaxLines(1);
        des.setText("目标将一直持续进行");
        LayoutParams param1=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        param1.gravity=Gravity.CENTER_HORIZONTAL;
        // After the loop, top still holds the last row's offset, so the description sits 35dp
        // below that row.
        param1.topMargin=top+timeHeight+UiUtil.dip2px(35);
        currnetContent.addView(des,param1);
    }
    private void createDatePicker(){
        datePicker=new YushuDatePicker(getContext());
        // The picker starts hidden and shows only when the custom chip is selected.
        datePicker.hideDatePickerHeader();
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // Added before the chips, so in the vertical content it appears above them.
        content.addView(datePicker,param);
        UiUtil.setViewHide(datePicker);
    }
    private void createOkBt(){
        LinearLayout.LayoutParams param0=new LinearLayout.LayoutParams(UiUtil.getScreenWidth()- UiUtil.dip2px(30),UiUtil.dip2px(40));
        okButton=new Button(getContext());
        okButton.setText(R.string.Global_Ok);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // A corner radius of half the 40dp height gives a pill shape.
        okButton.setBackground(UiUtil.getDrawable(param0.height/2,0,0, Colors.themeButtonSelectedColor));
        okButton.setTextColor(UiUtil.colors(R.color.white));
        okButton.setPadding(0,0,0,0);
        param0.gravity=Gravity.CENTER_HORIZONTAL;
        param0.topMargin= UiUtil.dip2px(15);
        param0.bottomMargin= UiUtil.dip2px(5);
        content.addView(okButton,param0);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自定义 hands on the picked day, at the time of day kept in todayTime.
                long time=endTime==-1?Util.getTimeInMillis(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), 0, 0)+todayTime:endTime;
                if (delegate!=null){
                    delegate.onSelectedEndTime(time);
                }
            }
        });
    }

    private void initView(){
        // Only the two top corners are rounded; the last four radii are zero.
        setBackground(UiUtil.getDrawable(new float[]{UiUtil.dip2px(20), UiUtil.dip2px(20), UiUtil.dip2px(20), UiUtil.dip2px(20),0f,0f,0f,0f},0,0,Colors.white));

        TextView title=new TextView(getContext());
        title.getPaint().setTextSize(UiUtil.dip2px(16));
        title.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(Colors.black80);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(1);
        title.setText("目标持续周期");
        LayoutParams param3=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        param3.gravity=Gravity.CENTER_HORIZONTAL;
        param3.topMargin=UiUtil.dip2px(15);
        addView(title,param3);

        content=new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        LayoutParams param2=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        param2.gravity=Gravity.BOTTOM;
        param2.topMargin=UiUtil.dip2px(55);
        param2.bottomMargin=UiUtil.dip2px(15);
        addView(content,param2);

        // The picker and description must exist before setViewSelected runs, and the OK button
        // follows so it sits at the bottom.
        createDatePicker();
        createCurrentTime();
        createOkBt();
        // An end after the start becomes a span to match against the chips, e.g. startTime +
        // 1,814,400,000 selects 21天. A span that matches no chip leaves every chip grey while
        // endTime comes back to the same value.
        if (endTime>startTime){
            setViewSelected(endTime-startTime);
        }else {
            setViewSelected(endTime);
        }
    }
    private void setViewSelected(long time){
        for (TimeData data:currentTimes){
            LayoutParams param=(LayoutParams) data.view.getLayoutParams();
            // A chip is highlighted only on exact equality with its stored duration.
            if (data.time==time){
                data.view.setTextColor(Colors.white);
                data.view.setBackground(UiUtil.getDrawable(param.height/2,0,0,Colors.mainThemeWhitebgTextColor1));
            }else{
                data.view.setTextColor(Colors.black50);
                data.view.setBackground(UiUtil.getDrawable(param.height/2,0,0,Colors.black20));
            }
        }
        // The date picker shows only for the custom chip.
        datePicker.setVisibility(time==-1?VISIBLE:GONE);
        // Durations are relative to the start; 0 (unlimited) and -1 (custom) are kept as markers
        if (time>10){
            this.endTime= startTime +time;
        }else {
            this.endTime=time;
        }
        String time1="";
        String allTime="";
        // For -1 allTime stays empty, so des keeps its previous text.
        if (endTime==0){
            allTime="目标将一直"+"持续进行";
            time1="持续进行";
            des.setText(allTime);
        }else if(endTime>0){
            time1=Util.getTimeFormatYearMonthDay(endTime);
            allTime="目标将结束于"+time1;
            des.setText(allTime);
        }
        if (!allTime.isEmpty()){
            SpannableString textSpannable=new SpannableString(allTime);
            // Colours only the date or 持续进行 part of the sentence in the theme colour.
            int index=allTime.indexOf(time1);
            int end=index+time1.length();
            textSpannable.setSpan(new ForegroundColorSpan(Colors.getUiColor(Colors.mainThemeWhitebgTextColor1)),index,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            des.setText(textSpannable);
        }
    }

    /**
     * Loads the picker with the date of the given time and keeps its hour and minute in todayTime.
     * It writes endTime directly without changing the chip highlight or des.
     */
    public void setTime(long time){
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date(time));
        int year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; the OK handler adds 1 to the picker's month when it builds
        // the time.
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int min=calendar.get(Calendar.MINUTE);
        datePicker.updateDate(year,month,day);
        // 60L promotes the hour term to long, e.g. 14:30 gives 14*3,600,000 + 30*60,000 =
        // 52,200,000.
        todayTime=hour*60L*60*1000+min*60*1000;
        this.endTime=time;
    }
}
