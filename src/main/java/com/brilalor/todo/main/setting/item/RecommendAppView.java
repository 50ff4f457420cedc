/*
 * Builds a 110dp tall card with a bold heading and a horizontal row of three app entries, each
 * showing an icon cropped to a circle above a one-line caption. Only the first entry has a click
 * handler, which opens an app market page through AppMarketUtil using the current activity. The
 * other two entries reuse the same icon with empty captions. initView creates contentLayout before
 * the title and the row are added to it.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.utils.AppMarketUtil;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class RecommendAppView extends BaseFrameLayout  {
    private FrameLayout contentLayout;
    private TextView titleLabel;
    private LinearLayout appLayout;

    private int avatarSize=UiUtil.dip2px(60);
    public RecommendAppView(Context context) {
        super(context);
        initView();
    }

    /**
     * Creates a vertical icon-and-caption cell, appends it to appLayout at once, and returns it so
     * the caller can attach a click handler; appLayout must already exist.
     */
    private LinearLayout addAppView(int mipMapId,String title,int leftMargin){
        LinearLayout appCellLayout=new LinearLayout(getContext());
        appCellLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin=leftMargin;
        appLayout.addView(appCellLayout,layoutParams);

        ImageView iconImage=new ImageView(getContext());
        // Icons are a fixed 30dp square, centered above the caption.
        LinearLayout.LayoutParams imageParams=new LinearLayout.LayoutParams(UiUtil.dip2px(30),UiUtil.dip2px(30));
        imageParams.gravity=Gravity.CENTER_HORIZONTAL;
        appCellLayout.addView(iconImage,imageParams);

        // Glide loads the resource id asynchronously and crops it to a circle before it is shown.
        Glide.with(getContext())
                .load(mipMapId)
                .circleCrop()
                .into(iconImage);

        TextView titleLabel=new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleLabel.setTextColor(Colors.black50);
        titleLabel.setGravity(Gravity.START);
        titleLabel.setMaxLines(1);
        titleLabel.setText(title);

        LinearLayout.LayoutParams titleParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity=Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin=UiUtil.dip2px(5);
        appCellLayout.addView(titleLabel,titleParams);

        return appCellLayout;
    }

    private void createAppaView(){

        appLayout=new LinearLayout(getContext());
        appLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The row is 50dp tall and starts 55dp down, below the title placed 15dp from the top.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,UiUtil.dip2px(50));
        layoutParams.leftMargin=UiUtil.dip2px(0);
        layoutParams.topMargin=UiUtil.dip2px(55);
        contentLayout.addView(appLayout,layoutParams);

        // Left margins act as gaps between cells: 15dp before the first and second, 25dp before
        // the third.
        LinearLayout app1 =addAppView(R.mipmap.app_mindmap_icon,"寻简思维导图",UiUtil.dip2px(15));
        addAppView(R.mipmap.add_app_icon,
                "",UiUtil.dip2px(15));
        addAppView(R.mipmap.add_app_icon,"", UiUtil.dip2px(25));

        // The click handler goes on the whole cell returned by addAppView, so both the icon and
        // the caption respond.
        app1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs an activity from the application; the package identifier passed here picks
                // the listing to open.
                AppMarketUtil.openAppInMarket(YushuApplication.getCurrentActivity(),"mind.brilalor.com");

            }
        });
    }

    private void createTitle(){
        titleLabel=new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setTextColor(Colors.black60);
        titleLabel.setGravity(Gravity.START);
        titleLabel.setMaxLines(1);
        titleLabel.setText("推荐应用");

        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin=UiUtil.dip2px(15);
        layoutParams.topMargin=UiUtil.dip2px(15);
        contentLayout.addView(titleLabel,layoutParams);


    }


    private void initView(){

        contentLayout=new FrameLayout(getContext());
        // The fixed 110dp height covers the title and the 50dp row starting at 55dp.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,UiUtil.dip2px(110));
        layoutParams.rightMargin=UiUtil.dp(0);
        layoutParams.leftMargin=UiUtil.dip2px(0);
        this.addView(contentLayout,layoutParams);

        createTitle();
        createAppaView();

    }


}
