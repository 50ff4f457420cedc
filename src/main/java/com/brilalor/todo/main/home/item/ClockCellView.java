/*
 * Renders one goal tile on the home screen: with no CheckTaskData it shows an add prompt,
 * otherwise the goal's icon, name, a day count and a check button. Tapping the check button
 * toggles today's entry in the goal's list of completion timestamps, saves through StorageManager,
 * updates PublicMemoryCacheManager, then redraws with setData. Tapping anywhere else on the tile
 * opens a create screen when empty, or an edit screen carrying the goal's id. Views are built once
 * in initView, and data is set only by the constructor.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.CreateClockAcitivity;
import com.brilalor.todo.main.home.EditClockAcitivity;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

import java.util.ArrayList;

public class ClockCellView extends BaseFrameLayout {
    /**
     * Null means the empty add tile; the check handler changes this same object's completion list
     * before saving it.
     */
    private CheckTaskData data;
    /**
     * Holds the goal views; addLayout holds the prompt; setData shows exactly one of the two.
     */
    private FrameLayout content;
    private ImageView icon;
    private ImageView completeBt;
    private TextView titleView;
    private TextView desView;

    private LinearLayout addLayout;
    private ImageView addBt;

    /**
     * Leaves data null, so the tile starts as the add prompt.
     */
    public ClockCellView(Context context) {
        super(context);
        initView();

    }

    public ClockCellView(Context context, CheckTaskData data) {
        super(context);
        this.data=data;
        initView();
    }

    private void initView(){
        setBackground(UiUtil.getDrawable(UiUtil.dip2px(10),0,0, Colors.black20));

        // Content fills the tile and overlaps addLayout in the same FrameLayout, so only
        // visibility decides which one is seen.
        content=new FrameLayout(getContext());
        LayoutParams param=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        param.gravity= Gravity.CENTER;
        addView(content,param);

        icon=new ImageView(getContext());
        icon.setPadding(UiUtil.dip2px(5),UiUtil.dip2px(5),UiUtil.dip2px(5),UiUtil.dip2px(5));
        LayoutParams param0=new LayoutParams(UiUtil.dip2px(40),UiUtil.dip2px(40));
        param0.gravity=Gravity.CENTER_VERTICAL;
        param0.leftMargin=UiUtil.dip2px(10);
        content.addView(icon,param0);

        completeBt=new ImageView(getContext());
        completeBt.setImageResource(R.mipmap.check_task_icon);
        LayoutParams param1=new LayoutParams(UiUtil.dip2px(28),UiUtil.dip2px(28));
        param1.gravity=Gravity.END|Gravity.CENTER_VERTICAL;
        param1.rightMargin=UiUtil.dip2px(10);
        content.addView(completeBt,param1);
        completeBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty tile the button does nothing; it is inside the hidden content
                // anyway.
                if (data==null){
                    return;
                }
                // A goal with no completion list has no days yet: its first check-in starts one.
                if (data.getCompleteTimes()==null){
                    data.setCompleteTimes(new ArrayList<>());
                }
                // The size is taken before the removal loop, which walks from the newest index
                // backwards.
                int size=data.getCompleteTimes().size();
                // Tapping again on the same day undoes today's check-in
                if (isCheckedToday()){
                    // setData at the end of the handler sets this same grey tint again.
                    completeBt.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black30)));
                    // Only the highest-indexed entry dated today is removed, so if two entries
                    // fall on today, one tap drops one of them and isCheckedToday stays true.
                    for (int i=size-1;i>-1;i--){
                        // Matching is by formatted year-month-day string here, while
                        // isCheckedToday uses Util.isSameDay; both compare whole days.
                        if (Strings.equalsIgnoreCase(Util.getTimeFormatYearMonthDay(data.getCompleteTimes().get(i)),Util.getTimeFormatYearMonthDay(Util.getCurrentTime()))){
                            data.getCompleteTimes().remove(i);
                            break;
                        }
                    }
                }else {
                    UiUtil.createBounceAnimation(completeBt);
                    // The current time is appended at the end; a day back-filled in the goal's
                    // calendar may stand after it, so "already done today" looks at every entry.
                    data.getCompleteTimes().add(Util.getCurrentTime());
                }
                // Save, then update the shared cache, then redraw, so the count and tint reflect
                // the list just changed.
                StorageManager.get().saveCheckTaskData(data);
                PublicMemoryCacheManager.get().putCheckTaskData(data);
                setData();
            }
        });

        titleView=new TextView(getContext());
        titleView.getPaint().setTextSize(UiUtil.dip2px(12));
        titleView.setTextColor(Colors.black60);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams param2=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // Left margin is 10 + 40 + 10 = 60dp and right margin 10 + 28 + 10 = 48dp, keeping the
        // title clear of the icon and the button.
        param2.leftMargin=param0.leftMargin+param0.width+ UiUtil.dip2px(10);
        param2.rightMargin=param1.rightMargin+param1.width+ UiUtil.dip2px(10);
        param2.topMargin=UiUtil.dip2px(10);
        content.addView(titleView,param2);

        desView=new TextView(getContext());
        desView.getPaint().setTextSize(UiUtil.dip2px(11));
        desView.setTextColor(Colors.black45);
        desView.setMaxLines(1);
        desView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams param3=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // The description sits at the bottom 10dp up, the title at the top 10dp down; both are one
        // line and cut with an ellipsis.
        param3.gravity=Gravity.BOTTOM;
        param3.leftMargin=param2.leftMargin;
        param3.rightMargin=param1.rightMargin+param1.width+ UiUtil.dip2px(10);
        param3.bottomMargin=UiUtil.dip2px(10);
        content.addView(desView,param3);


        // Centred prompt row made of a label followed by a small plus icon.
        addLayout=new LinearLayout(getContext());
        addLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams param4=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        param4.gravity=Gravity.CENTER;
        addView(addLayout,param4);

        TextView addText=new TextView(getContext());
        addText.getPaint().setTextSize(UiUtil.dip2px(12));
        addText.setTextColor(Colors.black60);
        addText.setText("目标打卡");
        LinearLayout.LayoutParams param5=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        param5.gravity=Gravity.CENTER_VERTICAL;
        param5.bottomMargin=UiUtil.dip2px(1);
        addLayout.addView(addText,param5);

        addBt=new ImageView(getContext());
        addBt.setImageResource(R.mipmap.add_icon);
        addBt.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
        LinearLayout.LayoutParams param6=new LinearLayout.LayoutParams(UiUtil.dip2px(13),UiUtil.dip2px(13));
        param6.leftMargin=UiUtil.dip2px(6);
        param6.topMargin=UiUtil.dip2px(1);
        addLayout.addView(addBt,param6);

        // Runs after every view exists because setData writes to all of them.
        setData();

        // Clicks on completeBt go to its own listener and do not reach this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data==null){
                    // The screen is started from YushuApplication.getCurrentActivity(), not this
                    // view's context; the two extras are keys read by the target activity.
                    Intent intent = new Intent(YushuApplication.getCurrentActivity(), CreateClockAcitivity.class);
                    intent.putExtra("APP_Definition_ACTION_RECEIVE_USER_GROUP_ID",-1);
                    intent.putExtra("APP_Definition_ACTION_RECEIVE_USER_CREATE_TASK_INFO",true);
                    (YushuApplication.getCurrentActivity()).startActivity(intent);
                }else {
                    Intent intent = new Intent(YushuApplication.getCurrentActivity(), EditClockAcitivity.class);
                    // Passes the goal's id so the edit screen can load it.
                    intent.putExtra("APP_Definition_ACTION_RECEIVE_USER_TASK_ID",data.getId());
                    (YushuApplication.getCurrentActivity()).startActivity(intent);
                }
            }
        });

    }

    /**
     * Whether any stored check-in falls on today's date.
     */
    private boolean isCheckedToday(){
        // A null list counts as not checked today.
        if (data.getCompleteTimes()!=null){
            for (long time:data.getCompleteTimes()){
                if (Util.isSameDay(time,Util.getCurrentTime())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows either the add prompt or the goal content. The button is highlighted only when a
     * check-in falls on today's date.
     */
    private void setData(){
        if (data==null){
            UiUtil.setViewHide(content);
            UiUtil.setViewVisible(addLayout);
        }else {
            UiUtil.setViewHide(addLayout);
            UiUtil.setViewVisible(content);
            // The bitmap comes from IconManager by the goal's icon key.
            icon.setImageBitmap(IconManager.get().getIconBitmap(data.getIcon()));
            titleView.setText(data.getName());
            // A null completion list counts as zero days.
            int times = data.getCompleteTimes()==null?0:data.getCompleteTimes().size();
            // The day count is the number of stored timestamps, e.g. three entries show 3.
            desView.setText("已打卡"+times+"天");
            if (!isCheckedToday()){
                completeBt.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black30)));
            }else {
                completeBt.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.mainThemeWhitebgTextColor1)));
            }
        }
    }

}
