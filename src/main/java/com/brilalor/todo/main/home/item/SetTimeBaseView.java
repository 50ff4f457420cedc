/*
 * Provides the shared frame for the time-setting sheets. initView adds a white, elevated panel
 * anchored to the bottom, then adds a header to it with a centred title and a right-hand button.
 * Subclasses supply the title, the button text and the button action through three overridable
 * hooks. createHeader reads these hooks while initView runs, so an override must not rely on
 * subclass fields that are set only after initView.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

abstract class SetTimeBaseView
    extends BaseFrameLayout {

    private FrameLayout headerView;
    /**
     * Created in initView and null before that call; subclasses add their own content into it.
     */
    protected FrameLayout contentView;

    /**
     * Builds no views; a subclass constructor must call initView afterwards.
     */
    public SetTimeBaseView(Context context) {
        super(context);
    }
    
    protected void initView() {
        FrameLayout.LayoutParams contentLayoutParams = 
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.BOTTOM;
        contentLayoutParams.leftMargin = 0;
        contentLayoutParams.bottomMargin = 0;
        this.contentView = new FrameLayout(this.getContext());
        // Because the panel is clickable, it consumes taps that land on it, so they do not reach
        // this outer view or anything behind it.
        this.contentView.setClickable(true);
        this.addView(this.contentView, contentLayoutParams);
        this.contentView.setBackground(UiUtil.getDrawable(
                new float[]{
                        UiUtil.dip2px(20), UiUtil.dip2px(20),
                        UiUtil.dip2px(20), UiUtil.dip2px(20),
                        0, 0, 
                        0, 0,
                },
                0, 0, Colors.white));
        this.contentView.setElevation(UiUtil.dip2px(10));
        
        // The header can only be built once contentView exists, since the header is added as
        // contentView's first child.
        this.createHeader();
    }
    
    private void createHeader(){
        FrameLayout.LayoutParams headerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                UiUtil.dip2px(42));
        headerLayoutParams.leftMargin = 0;
        headerLayoutParams.topMargin = UiUtil.dip2px(0);
        this.headerView = new FrameLayout(this.getContext());
        this.contentView.addView(this.headerView, headerLayoutParams);
        
        TextView titleView = new TextView(this.getContext());
        titleView.getPaint().setTextSize(UiUtil.dip2px(16));
        titleView.setTextColor(Colors.black80);
        titleView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setMaxLines(1);
        titleView.setText(this.getTitleText());
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        this.headerView.addView(titleView, titleParams);
        
        Button rightBt = new Button(this.getContext());
        FrameLayout.LayoutParams rightBtParams = new FrameLayout.LayoutParams(UiUtil.dip2px(70),
                FrameLayout.LayoutParams.MATCH_PARENT);
        rightBtParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        rightBtParams.rightMargin = UiUtil.dip2px(0);
        rightBt.setPadding(0, 0, 0, 0);
        rightBt.setGravity(Gravity.CENTER);
        rightBt.setText(this.rightBtText());
        rightBt.setTextColor(Colors.cancelButtonColor);
        rightBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightBt.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
        this.headerView.addView(rightBt, rightBtParams);
        rightBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickRightBt();
            }
        });

        
    }
    
    /**
     * The default does nothing, so a subclass that does not override it gets a header button with
     * no effect.
     */
    protected void onClickRightBt(){}
    
    protected String rightBtText(){
        return UiUtil.getString(R.string.Global_Complete);
    }
    
    protected String getTitleText(){
        return "Time";
    }
}
