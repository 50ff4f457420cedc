/*
 * Builds a screen that invites users to praise the app on other platforms in exchange for
 * membership rewards, and lets them send in proof. initView builds three cards into a vertical
 * column inside a ScrollView on the inherited root: an intro text card, a reward table card and a
 * submission form card. Each card is an outer frame with a translucent white rounded background
 * around an inner white frame. Children of the inner frame are placed only by gravity and
 * topMargin, and each top is computed from earlier siblings' margins plus fixed allowances, so
 * moving one element means updating that chain. One button opens the app market through
 * AppMarketUtil; the other checks the form and sends it through AppFacade, reporting by toast.
 */
package com.brilalor.todo.main.setting;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.brilalor.todo.R;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.utils.AppMarketUtil;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.LatelyUpdateSharedPreferences;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.GeneralResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields: every view built below lives only in local variables and in the click-listener
 * closures that capture them, which is how the submit handler reaches the two edit texts.
 */
public class ShareAppActivity extends BaseActivity {
    @Override
    protected void initView() {
        super.initView();
        // Saves the fixed key "lately_web_item" through LatelyUpdateSharedPreferences each time
        // this screen is set up.
        LatelyUpdateSharedPreferences.saveValue("lately_web_item");
        setActionBar();
        // All three cards are created here in one pass, so the content is rebuilt whenever
        // initView runs.
        setAllContext();

        //设置状态栏深色字体
        UiUtil.setStatusBarLightMode(this, Colors.white);
    }

    @Override
    protected String getActionBarTitle() {
        // A constant title string rather than an R.string resource, so it is not picked up by the
        // app's string resources.
        return "免费领取会员";
    }

    //生成布局
    private void setAllContext(){
        // The background image goes on root itself, behind the ScrollView, so it stays put while
        // the cards scroll over it.
        root.setBackgroundResource(R.mipmap.share_app_background);

        // A ScrollView takes a single direct child, so the three cards go into one vertical
        // LinearLayout that is its only child.
        ScrollView scrollView = new ScrollView(this);
        FrameLayout.LayoutParams scrollViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(scrollView, scrollViewLayoutParams);
        LinearLayout contentViewLinearLyout = new LinearLayout(this);
        contentViewLinearLyout.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT height lets the column grow taller than the screen, which is what gives the
        // ScrollView something to scroll; FrameLayout params fit because ScrollView is a
        // FrameLayout subclass.
        FrameLayout.LayoutParams contentLinearLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(contentViewLinearLyout, contentLinearLayoutParams);

        // The call order is the top-to-bottom order of the cards; setRewardDescriptionView also
        // turns off clipping on this shared column so its header image can reach above its own
        // card.
        setInfoView(contentViewLinearLyout);
        setRewardDescriptionView(contentViewLinearLyout);
        setSubmitView(contentViewLinearLyout);
    }

    /**
     * Adds the intro card: an outer frame with 40dp top and 20dp side margins, and an inner frame
     * inset 10dp on every side, which leaves a 10dp translucent border around one wrapping
     * TextView.
     */
    private void setInfoView(LinearLayout layout){
        FrameLayout backgroundFramelayout = new FrameLayout(this);
        FrameLayout contentFrameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams backgroundFramelayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams)backgroundFramelayoutParam).topMargin = UiUtil.dip2px(40);
        ((LinearLayout.LayoutParams)backgroundFramelayoutParam).leftMargin = UiUtil.dip2px(20);
        ((LinearLayout.LayoutParams)backgroundFramelayoutParam).rightMargin = UiUtil.dip2px(20);
        layout.addView(backgroundFramelayout, backgroundFramelayoutParam);
        ViewGroup.LayoutParams contentFrameLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).topMargin = UiUtil.dip2px(10);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).leftMargin = UiUtil.dip2px(10);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).rightMargin = UiUtil.dip2px(10);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).bottomMargin = UiUtil.dip2px(10);
        backgroundFramelayout.addView(contentFrameLayout, contentFrameLayoutParam);

        // Both frames use a 10dp corner radius; here the second and third arguments to
        // UiUtil.getDrawable are 0, while the edit-text backgrounds further down pass 1 and
        // Colors.black30 in those places.
        backgroundFramelayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.getUiColorByAlpha(Colors.white, 0.75)));
        contentFrameLayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));

        TextView infoTextView = new TextView(this);
        infoTextView.setText("感谢你喜欢小猫ToDo，这里有超多会员奖励等你来拿，前往小红书、B站、抖音、应用商店等平台，夸夸小猫ToDo即可轻松获得会员权益，参与就能拿到！");
        infoTextView.setTextColor(Colors.black60);
        // Paint.setTextSize takes pixels, so the dip2px conversion is what scales the text with
        // screen density; every text in this class is sized this way.
        infoTextView.getPaint().setTextSize(UiUtil.dip2px(14));
        infoTextView.setLineSpacing(UiUtil.dip2px(5), 1);
        FrameLayout.LayoutParams textviewParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textviewParam.leftMargin = UiUtil.dip2px(20);
        textviewParam.rightMargin = UiUtil.dip2px(20);
        textviewParam.topMargin = UiUtil.dip2px(20);
        textviewParam.bottomMargin = UiUtil.dip2px(20);
        // The 20dp margins on all sides, with both frames set to WRAP_CONTENT, make the card's
        // height follow however many lines the text wraps to.
        textviewParam.gravity = Gravity.CENTER_VERTICAL;
        contentFrameLayout.addView(infoTextView, textviewParam);

    }
    private void setRewardDescriptionView(LinearLayout layout){
        FrameLayout backgroundFramelayout = new FrameLayout(this);
        FrameLayout contentFrameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams backgroundFramelayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams)backgroundFramelayoutParam).topMargin = UiUtil.dip2px(30);
        ((LinearLayout.LayoutParams)backgroundFramelayoutParam).leftMargin = UiUtil.dip2px(20);
        ((LinearLayout.LayoutParams)backgroundFramelayoutParam).rightMargin = UiUtil.dip2px(20);
        layout.addView(backgroundFramelayout, backgroundFramelayoutParam);
        ViewGroup.LayoutParams contentFrameLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).topMargin = UiUtil.dip2px(10);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).leftMargin = UiUtil.dip2px(10);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).rightMargin = UiUtil.dip2px(10);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).bottomMargin = UiUtil.dip2px(10);
        backgroundFramelayout.addView(contentFrameLayout, contentFrameLayoutParam);

        ImageView vipTitleImageView = new ImageView(this);
        vipTitleImageView.setImageResource(R.mipmap.share_app_vip_title);
        //标题图片按固定宽高比显示
        int vipTitleImageHeight = UiUtil.dip2px(60);
        // Width follows the height by a fixed factor; for example, if dip2px(60) gives 180 px, the
        // width is (int)(180 × 4.188034188034188) = 753 px.
        int vipTitleImageWidth = (int)(vipTitleImageHeight * 4.188034188034188);
        FrameLayout.LayoutParams vipTitleImageParam = new FrameLayout.LayoutParams(vipTitleImageWidth, vipTitleImageHeight);
        // Centers the image in the outer frame, whose width is the screen minus its two 20dp
        // margins, by splitting the leftover width in half.
        vipTitleImageParam.leftMargin = (UiUtil.getScreenWidth() - UiUtil.dip2px(40) - vipTitleImageParam.width)/2;
        // The negative margin lifts the image 28dp above the outer frame's top edge, into the 30dp
        // gap this card keeps above itself.
        vipTitleImageParam.topMargin = -UiUtil.dip2px(28);

        //关闭裁剪，让标题图片可以超出背景显示
        backgroundFramelayout.setClipChildren(false);
        // The shared column must stop clipping too, because the raised part of the image lies
        // outside this card's bounds.
        layout.setClipChildren(false);

        // Added to the outer frame after the inner one, so it draws on top of the white card.
        backgroundFramelayout.addView(vipTitleImageView, vipTitleImageParam);

        backgroundFramelayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.getUiColorByAlpha(Colors.white, 0.75)));
        contentFrameLayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));

        // setTextView has already attached the view, so the params read back here are its live
        // FrameLayout params; the edits are applied through the setLayoutParams call after them.
        TextView todoTitleTextView = setTextView(contentFrameLayout, "小猫ToDo会员", 0xfd6d06, UiUtil.dip2px(22));
        FrameLayout.LayoutParams todoTitleTextViewLayoutParam = (FrameLayout.LayoutParams)todoTitleTextView.getLayoutParams();
        todoTitleTextViewLayoutParam.topMargin = UiUtil.dip2px(20);
        todoTitleTextViewLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        todoTitleTextView.setLayoutParams(todoTitleTextViewLayoutParam);

        TextView vipRewardTitleTextView = setTextView(contentFrameLayout, "会员奖励", Colors.black60, UiUtil.dip2px(16));
        vipRewardTitleTextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams vipRewardTitleTextViewLayoutParam = (FrameLayout.LayoutParams)vipRewardTitleTextView.getLayoutParams();
        // Each column is half of the screen width minus 100dp; e.g. a 1080 px screen with
        // dip2px(100) = 300 gives (1080 − 300) / 2 = 390 px. All the rows below reuse this width.
        vipRewardTitleTextViewLayoutParam.width = (UiUtil.getScreenWidth() - UiUtil.dip2px(100))/2;
        vipRewardTitleTextViewLayoutParam.leftMargin = UiUtil.dip2px(30);
        // Uses the title's 20dp margin, plus 22dp (the title's text size standing in for its
        // height), plus a 25dp gap: 67dp from the top of the inner frame.
        vipRewardTitleTextViewLayoutParam.topMargin = todoTitleTextViewLayoutParam.topMargin + UiUtil.dip2px(22) + UiUtil.dip2px(25);
        vipRewardTitleTextViewLayoutParam.gravity = Gravity.LEFT;
        vipRewardTitleTextView.setLayoutParams(vipRewardTitleTextViewLayoutParam);

        TextView getStandardTitleTextView = setTextView(contentFrameLayout, "获得标准", Colors.black60, UiUtil.dip2px(16));
        getStandardTitleTextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams getStandardTitleTextViewLayoutParam = (FrameLayout.LayoutParams)getStandardTitleTextView.getLayoutParams();
        getStandardTitleTextViewLayoutParam.width = vipRewardTitleTextViewLayoutParam.width;
        getStandardTitleTextViewLayoutParam.rightMargin = UiUtil.dip2px(20);
        getStandardTitleTextViewLayoutParam.topMargin = vipRewardTitleTextViewLayoutParam.topMargin;
        // RIGHT gravity with a 20dp right margin mirrors the left column's LEFT gravity and 30dp
        // left margin.
        getStandardTitleTextViewLayoutParam.gravity = Gravity.RIGHT;
        getStandardTitleTextView.setLayoutParams(getStandardTitleTextViewLayoutParam);

        // A 1dp divider under the headings at 67 + 16 (heading text size) + 20 = 103dp; it is
        // added to the outer frame, not the inner one, so that margin is measured from the outer
        // frame's edge.
        View dashLineView = new View(this);
        ViewGroup.LayoutParams dashLineViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(1));
        ((LinearLayout.LayoutParams)dashLineViewLayoutParams).leftMargin = UiUtil.dip2px(20);
        ((LinearLayout.LayoutParams)dashLineViewLayoutParams).rightMargin = UiUtil.dip2px(20);
        ((LinearLayout.LayoutParams)dashLineViewLayoutParams).topMargin = vipRewardTitleTextViewLayoutParam.topMargin + UiUtil.dip2px(16) + UiUtil.dip2px(20);
        backgroundFramelayout.addView(dashLineView, dashLineViewLayoutParams);
        dashLineView.setBackgroundColor(Colors.black25);

        int valueViewTextColor = Colors.black55;
        TextView day7TextView = setTextView(contentFrameLayout, "7天", valueViewTextColor, UiUtil.dip2px(12));
        // The span 0–1 covers only the digit, so "7" is drawn at 24dp in
        // Colors.platformValueTitleColor while "天" keeps the view's 12dp size and color. The 14,
        // 60 and 365 rows use end indexes 2, 2 and 3, which must match the digit count if the
        // numbers change.
        SpannableStringBuilder day7SpannableStringBuilder = new SpannableStringBuilder("7天");
        day7SpannableStringBuilder.setSpan(new ForegroundColorSpan(Colors.platformValueTitleColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        day7SpannableStringBuilder.setSpan(new AbsoluteSizeSpan(UiUtil.dip2px(24)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        day7TextView.setText(day7SpannableStringBuilder);
        day7TextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams day7TextViewLayoutParam = (FrameLayout.LayoutParams)day7TextView.getLayoutParams();
        day7TextViewLayoutParam.width = vipRewardTitleTextViewLayoutParam.width;
        day7TextViewLayoutParam.leftMargin = vipRewardTitleTextViewLayoutParam.leftMargin;
        // The first row starts 1dp below the divider's 103dp, at 104dp.
        day7TextViewLayoutParam.topMargin = ((LinearLayout.LayoutParams)dashLineViewLayoutParams).topMargin + UiUtil.dip2px(1);
        day7TextViewLayoutParam.gravity = Gravity.LEFT;
        day7TextView.setLayoutParams(day7TextViewLayoutParam);

        TextView day14TextView = setTextView(contentFrameLayout, "14天", valueViewTextColor, UiUtil.dip2px(12));
        SpannableStringBuilder day14SpannableStringBuilder = new SpannableStringBuilder("14天");
        day14SpannableStringBuilder.setSpan(new ForegroundColorSpan(Colors.platformValueTitleColor), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        day14SpannableStringBuilder.setSpan(new AbsoluteSizeSpan(UiUtil.dip2px(24)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        day14TextView.setText(day14SpannableStringBuilder);
        day14TextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams day14TextViewLayoutParam = (FrameLayout.LayoutParams)day14TextView.getLayoutParams();
        day14TextViewLayoutParam.width = vipRewardTitleTextViewLayoutParam.width;
        day14TextViewLayoutParam.leftMargin = vipRewardTitleTextViewLayoutParam.leftMargin;
        // Rows are a fixed 42dp apart: 104, 146, 188 and 230dp for the 7, 14, 60 and 365 day rows.
        day14TextViewLayoutParam.topMargin = day7TextViewLayoutParam.topMargin + UiUtil.dip2px(42);
        day14TextViewLayoutParam.gravity = Gravity.LEFT;
        day14TextView.setLayoutParams(day14TextViewLayoutParam);

        TextView day60TextView = setTextView(contentFrameLayout, "60天", valueViewTextColor, UiUtil.dip2px(12));
        SpannableStringBuilder day60TextViewLayoutParam = new SpannableStringBuilder("60天");
        day60TextViewLayoutParam.setSpan(new ForegroundColorSpan(Colors.platformValueTitleColor), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        day60TextViewLayoutParam.setSpan(new AbsoluteSizeSpan(UiUtil.dip2px(24)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        day60TextView.setText(day60TextViewLayoutParam);
        day60TextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams day60TextViewLayoutParamLayoutParam = (FrameLayout.LayoutParams)day60TextView.getLayoutParams();
        day60TextViewLayoutParamLayoutParam.width = vipRewardTitleTextViewLayoutParam.width;
        day60TextViewLayoutParamLayoutParam.leftMargin = vipRewardTitleTextViewLayoutParam.leftMargin;
        day60TextViewLayoutParamLayoutParam.topMargin = day14TextViewLayoutParam.topMargin + UiUtil.dip2px(42);
        day60TextViewLayoutParamLayoutParam.gravity = Gravity.LEFT;
        day60TextView.setLayoutParams(day60TextViewLayoutParamLayoutParam);

        TextView day365TextView = setTextView(contentFrameLayout, "365天", valueViewTextColor, UiUtil.dip2px(12));
        SpannableStringBuilder day365SpannableStringBuilder = new SpannableStringBuilder("365天");
        day365SpannableStringBuilder.setSpan(new ForegroundColorSpan(Colors.platformValueTitleColor), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        day365SpannableStringBuilder.setSpan(new AbsoluteSizeSpan(UiUtil.dip2px(24)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        day365TextView.setText(day365SpannableStringBuilder);
        day365TextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams day365TextViewLayoutParamLayoutParam = (FrameLayout.LayoutParams)day365TextView.getLayoutParams();
        day365TextViewLayoutParamLayoutParam.width = vipRewardTitleTextViewLayoutParam.width;
        day365TextViewLayoutParamLayoutParam.leftMargin = vipRewardTitleTextViewLayoutParam.leftMargin;
        day365TextViewLayoutParamLayoutParam.topMargin = day60TextViewLayoutParamLayoutParam.topMargin + UiUtil.dip2px(42);
        day365TextViewLayoutParamLayoutParam.gravity = Gravity.LEFT;
        day365TextView.setLayoutParams(day365TextViewLayoutParamLayoutParam);


        int stardardTextColor = Colors.black55;
        TextView in7DaysTextView = setTextView(contentFrameLayout, "参与必得", stardardTextColor, UiUtil.dip2px(12));
        in7DaysTextView.setGravity(Gravity.CENTER);
        // The requirement entries copy the heading's width and right margin so they line up under
        // it; this first one sits 5dp below its day value, while the other three use their row's
        // top unchanged.
        FrameLayout.LayoutParams in7DaysTextViewLayoutParam = (FrameLayout.LayoutParams)in7DaysTextView.getLayoutParams();
        in7DaysTextViewLayoutParam.width = getStandardTitleTextViewLayoutParam.width;
        in7DaysTextViewLayoutParam.rightMargin = getStandardTitleTextViewLayoutParam.rightMargin;
        in7DaysTextViewLayoutParam.topMargin = day7TextViewLayoutParam.topMargin + UiUtil.dip2px(5);
        in7DaysTextViewLayoutParam.gravity = Gravity.RIGHT;
        in7DaysTextView.setLayoutParams(in7DaysTextViewLayoutParam);

        // The \n splits the requirement over two lines, and CENTER gravity centers each line in
        // the column.
        TextView in14DaysTextView = setTextView(contentFrameLayout, "应用商店五星好\n评+20字评论", stardardTextColor, UiUtil.dip2px(12));
        in14DaysTextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams in14DaysTextViewLayoutParam = (FrameLayout.LayoutParams)in14DaysTextView.getLayoutParams();
        in14DaysTextViewLayoutParam.width = getStandardTitleTextViewLayoutParam.width;
        in14DaysTextViewLayoutParam.rightMargin = getStandardTitleTextViewLayoutParam.rightMargin;
        in14DaysTextViewLayoutParam.topMargin = day14TextViewLayoutParam.topMargin;
        in14DaysTextViewLayoutParam.gravity = Gravity.RIGHT;
        in14DaysTextView.setLayoutParams(in14DaysTextViewLayoutParam);

        TextView in60DaysTextView = setTextView(contentFrameLayout, "抖音、小红书获赞100", stardardTextColor, UiUtil.dip2px(12));
        in60DaysTextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams in60DaysTextViewLayoutParam = (FrameLayout.LayoutParams)in60DaysTextView.getLayoutParams();
        in60DaysTextViewLayoutParam.width = getStandardTitleTextViewLayoutParam.width;
        in60DaysTextViewLayoutParam.rightMargin = getStandardTitleTextViewLayoutParam.rightMargin;
        in60DaysTextViewLayoutParam.topMargin = day60TextViewLayoutParamLayoutParam.topMargin;
        in60DaysTextViewLayoutParam.gravity = Gravity.RIGHT;
        in60DaysTextView.setLayoutParams(in60DaysTextViewLayoutParam);

        TextView in365DaysTextView = setTextView(contentFrameLayout, "抖音、小红书获赞1000\n B站播放10000", stardardTextColor, UiUtil.dip2px(12));
        in365DaysTextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams in365DaysTextViewLayoutParam = (FrameLayout.LayoutParams)in365DaysTextView.getLayoutParams();
        in365DaysTextViewLayoutParam.width = getStandardTitleTextViewLayoutParam.width;
        in365DaysTextViewLayoutParam.rightMargin = getStandardTitleTextViewLayoutParam.rightMargin;
        in365DaysTextViewLayoutParam.topMargin = day365TextViewLayoutParamLayoutParam.topMargin;
        in365DaysTextViewLayoutParam.gravity = Gravity.RIGHT;
        in365DaysTextView.setLayoutParams(in365DaysTextViewLayoutParam);


        Button getVipButton = new Button(this);
        getVipButton.setBackgroundResource(R.mipmap.appshare_button_bg);
        getVipButton.setText("去应用市场夸夸小猫ToDo");
        getVipButton.setTextColor(Colors.getUiColor(0xbd5611));
        getVipButton.getPaint().setTextSize(UiUtil.dip2px(12));
        getVipButton.setPadding(UiUtil.dip2px(0), UiUtil.dip2px(0), UiUtil.dip2px(0), UiUtil.dip2px(0));
        getVipButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // The 130×30dp size is built first, then the width is replaced with the screen minus 80dp.
        // The inner card spans the screen minus 60dp (20dp outer plus 10dp inner margin on each
        // side), so a 10dp left margin also leaves 10dp on the right and centers the button. The
        // height stays 30dp.
        FrameLayout.LayoutParams getVipButtonParams = new FrameLayout.LayoutParams(UiUtil.dip2px(130), UiUtil.dip2px(30));
        getVipButtonParams.width = UiUtil.getScreenWidth() - UiUtil.dip2px(80);
        getVipButtonParams.leftMargin = UiUtil.dip2px(10);
        // 55dp below the last row's top: 230 + 55 = 285dp.
        getVipButtonParams.topMargin = in365DaysTextViewLayoutParam.topMargin + UiUtil.dip2px(55);
        contentFrameLayout.addView(getVipButton, getVipButtonParams);
        getVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the store is handed entirely to AppMarketUtil with this activity as the
                // context.
                AppMarketUtil.jumpToAppMarket(ShareAppActivity.this);
            }
        });

        TextView copyright2025TextView = setTextView(contentFrameLayout, "Copyright © 2025 sample-app.example All rights reserved.", Colors.black30, UiUtil.dip2px(9));
        copyright2025TextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams copyright2025TextViewLayoutParam = (FrameLayout.LayoutParams)copyright2025TextView.getLayoutParams();
        copyright2025TextViewLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        copyright2025TextViewLayoutParam.leftMargin = UiUtil.dip2px(10);
        copyright2025TextViewLayoutParam.rightMargin = UiUtil.dip2px(10);
        // Placed under the button using its height field: 285 + 30 + 5 = 320dp. Its 10dp
        // bottomMargin is the lowest margin in the frame and so sets the space at the bottom of
        // the card.
        copyright2025TextViewLayoutParam.topMargin = getVipButtonParams.topMargin + getVipButtonParams.height + UiUtil.dip2px(5);
        copyright2025TextViewLayoutParam.bottomMargin = UiUtil.dip2px(10);
        // The view spans the full width, so RIGHT gravity does not move it; setGravity(CENTER)
        // above centers the text.
        copyright2025TextViewLayoutParam.gravity = Gravity.RIGHT;
        copyright2025TextView.setLayoutParams(copyright2025TextViewLayoutParam);
    }
    /**
     * Adds the form card: a title, an explanation with a highlighted phrase, a multi-line content
     * field, an email field and a submit button. Positions chain as in the reward card, except
     * that the heights of the explanation and the first hint are measured with UiUtil.caluleText,
     * so the fields below move down when the explanation wraps to more lines. The card's 120dp
     * bottom margin leaves blank scroll space below it.
     */
    private void setSubmitView(LinearLayout layout){
        FrameLayout backgroundFramelayout = new FrameLayout(this);
        FrameLayout contentFrameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams backgroundFramelayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams)backgroundFramelayoutParam).topMargin = UiUtil.dip2px(20);
        ((LinearLayout.LayoutParams)backgroundFramelayoutParam).leftMargin = UiUtil.dip2px(20);
        ((LinearLayout.LayoutParams)backgroundFramelayoutParam).rightMargin = UiUtil.dip2px(20);
        ((LinearLayout.LayoutParams)backgroundFramelayoutParam).bottomMargin = UiUtil.dip2px(120);
        layout.addView(backgroundFramelayout, backgroundFramelayoutParam);
        ViewGroup.LayoutParams contentFrameLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).topMargin = UiUtil.dip2px(10);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).leftMargin = UiUtil.dip2px(10);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).rightMargin = UiUtil.dip2px(10);
        ((LinearLayout.LayoutParams)contentFrameLayoutParam).bottomMargin = UiUtil.dip2px(10);
        backgroundFramelayout.addView(contentFrameLayout, contentFrameLayoutParam);

        backgroundFramelayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.getUiColorByAlpha(Colors.white, 0.75)));
        contentFrameLayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));

        // Styled like the reward card's title: raw 0xfd6d06 through setTextView, 22dp text,
        // centered horizontally at 20dp.
        TextView submitDetailTextView = setTextView(contentFrameLayout, "提交参与详情", 0xfd6d06, UiUtil.dip2px(22));
        FrameLayout.LayoutParams todoTitleTextViewLayoutParam = (FrameLayout.LayoutParams)submitDetailTextView.getLayoutParams();
        todoTitleTextViewLayoutParam.topMargin = UiUtil.dip2px(20);
        todoTitleTextViewLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        submitDetailTextView.setLayoutParams(todoTitleTextViewLayoutParam);

        TextView descriptionTextView = setTextView(contentFrameLayout, "请详细阅读活动内容，按照要求参与活动，先参加活动再提交参与内容后，会在3个工作日内审核，审核通过后，会员会立即添加到账号，全平台通用哦～", Colors.black55, UiUtil.dip2px(14));
        SpannableStringBuilder infoSpannableStringBuilder = new SpannableStringBuilder("请详细阅读活动内容，按照要求参与活动，先参加活动再提交参与内容后，会在3个工作日内审核，审核通过后，会员会立即添加到账号，全平台通用哦～");
        // Indexes 19 to 27 (end exclusive) color the eight characters "先参加活动再提交". The same
        // sentence appears three times in this method (view text, this builder, the measurement
        // below), and all three must stay identical for the highlight and the measured height to
        // stay right.
        infoSpannableStringBuilder.setSpan(new ForegroundColorSpan(Colors.getUiColor(0xfd6d06)), 19, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTextView.setText(infoSpannableStringBuilder);
        descriptionTextView.setLineSpacing(UiUtil.dip2px(5), 1);
        descriptionTextView.setGravity(Gravity.LEFT);
        FrameLayout.LayoutParams descriptionTextViewLayoutParam = (FrameLayout.LayoutParams)descriptionTextView.getLayoutParams();
        descriptionTextViewLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        descriptionTextViewLayoutParam.leftMargin = UiUtil.dip2px(20);
        descriptionTextViewLayoutParam.rightMargin = UiUtil.dip2px(20);
        // 42dp below the title's 20dp margin, so 62dp from the top of the inner frame.
        descriptionTextViewLayoutParam.topMargin = todoTitleTextViewLayoutParam.topMargin + UiUtil.dip2px(42);
        descriptionTextViewLayoutParam.gravity = Gravity.LEFT;
        descriptionTextView.setLayoutParams(descriptionTextViewLayoutParam);

        // Measures the wrapped explanation in the width actually left to it: the screen minus the
        // outer (20+20dp), inner (10+10dp) and text (20+20dp) margins, i.e. the screen minus
        // 100dp, with the same 5dp line spacing as the view.
        Size descriptionTextSize = UiUtil.caluleText("请详细阅读活动内容，按照要求参与活动，先参加活动再提交参与内容后，会在3个工作日内审核，审核通过后，会员会立即添加到账号，全平台通用哦～",
                14, false,
                UiUtil.getScreenWidth() - ((LinearLayout.LayoutParams)backgroundFramelayoutParam).leftMargin - ((LinearLayout.LayoutParams)backgroundFramelayoutParam).rightMargin
                - ((LinearLayout.LayoutParams)contentFrameLayoutParam).leftMargin - ((LinearLayout.LayoutParams)contentFrameLayoutParam).rightMargin
                - descriptionTextViewLayoutParam.leftMargin - descriptionTextViewLayoutParam.rightMargin, UiUtil.dip2px(5));

        TextView inputDateHitTextView = setTextView(contentFrameLayout, "* 输入参与时间、内容描述，便我们审核", Colors.black60, UiUtil.dip2px(12));
        SpannableStringBuilder inputDateHitSpannableStringBuilder = new SpannableStringBuilder("* 输入参与时间、内容描述，便我们审核");
        inputDateHitSpannableStringBuilder.setSpan(new ForegroundColorSpan(Colors.red), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputDateHitTextView.setText(inputDateHitSpannableStringBuilder);
        FrameLayout.LayoutParams inputDateHitTextViewParam = (FrameLayout.LayoutParams)inputDateHitTextView.getLayoutParams();
        // Hint top = 62dp + measured explanation height + 36dp.
        inputDateHitTextViewParam.topMargin = descriptionTextViewLayoutParam.topMargin + (int) descriptionTextSize.getHeight() + UiUtil.dip2px(36);
        inputDateHitTextViewParam.leftMargin = descriptionTextViewLayoutParam.leftMargin;
        inputDateHitTextViewParam.gravity = Gravity.START;
        inputDateHitTextView.setLayoutParams(inputDateHitTextViewParam);

        // This overload is given no width; only the returned height is used, to place the content
        // field.
        Size inputDateHitTextSize = UiUtil.caluleText("* 输入参与时间、内容描述，便我们审核",
                12, false);


        AppCompatEditText contentEditText = new AppCompatEditText(this);
        contentEditText.getPaint().setTextSize(UiUtil.dip2px(14));
        // The LengthFilter stops typed or pasted input at 512 characters.
        contentEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter( 512 ) });
        contentEditText.setTextColor(Colors.black60);
        contentEditText.setHintTextColor(Colors.black40);
        contentEditText.setPadding(UiUtil.dip2px(4), UiUtil.dip2px(5), UiUtil.dip2px(4), UiUtil.dip2px(5));
        contentEditText.setLineSpacing(UiUtil.dip2px(3), 1);
        contentEditText.setHint(UiUtil.getString(R.string.Global_Please_Input));
        // LEFT|TOP keeps the text and hint in the top-left corner of the fixed 100dp box instead
        // of centering them vertically.
        contentEditText.setGravity(Gravity.LEFT | Gravity.TOP);
        contentEditText.setBackground(UiUtil.getDrawable(UiUtil.dip2px(2), 1, Colors.black30, Colors.black10));

        FrameLayout.LayoutParams contentEditTextLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(100));
        contentEditTextLayoutParams.leftMargin = descriptionTextViewLayoutParam.leftMargin;
        contentEditTextLayoutParams.rightMargin = descriptionTextViewLayoutParam.rightMargin;
        // 5dp below the measured hint height; the box's fixed 100dp height is what the email hint
        // below builds on.
        contentEditTextLayoutParams.topMargin = inputDateHitTextViewParam.topMargin + (int) inputDateHitTextSize.getHeight() + UiUtil.dip2px(5);
        contentFrameLayout.addView(contentEditText, contentEditTextLayoutParams);

        TextView editMailHitTextView = setTextView(contentFrameLayout, "* 邮箱, 接收获得奖励通知", Colors.black60, UiUtil.dip2px(12));
        SpannableStringBuilder editMailHitSpannableStringBuilder = new SpannableStringBuilder("* 邮箱, 接收获得奖励通知");
        editMailHitSpannableStringBuilder.setSpan(new ForegroundColorSpan(Colors.red), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editMailHitTextView.setText(editMailHitSpannableStringBuilder);
        FrameLayout.LayoutParams editMailHitTextViewParam = (FrameLayout.LayoutParams)editMailHitTextView.getLayoutParams();
        // Content field top + 100dp + 15dp.
        editMailHitTextViewParam.topMargin = contentEditTextLayoutParams.topMargin + contentEditTextLayoutParams.height + UiUtil.dip2px(15);
        editMailHitTextViewParam.leftMargin = descriptionTextViewLayoutParam.leftMargin;
        editMailHitTextViewParam.gravity = Gravity.START;
        editMailHitTextView.setLayoutParams(editMailHitTextViewParam);

        EditText mailEditText = new EditText(this);
        mailEditText.setHint(R.string.input_email_hit);
        mailEditText.setBackground(UiUtil.getDrawable(UiUtil.dip2px(4), 1, Colors.black30, Colors.black10));
        // Email keyboard variation, kept to one line and capped at 128 characters by the filter
        // below.
        mailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mailEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mailEditText.setSingleLine(true);
        mailEditText.setMaxLines(1);
        mailEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter( 128 ) });
        mailEditText.setPadding(UiUtil.dip2px(2), UiUtil.dip2px(0), UiUtil.dip2px(2), UiUtil.dip2px(0));
        mailEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mailEditText.setHintTextColor(Colors.templateTableHintTextColor);
        mailEditText.getPaint().setTextSize(UiUtil.dip2px(14));
        // This second call replaces the 2dp/0dp padding set a few lines up, so the field ends up
        // with 5dp on every side.
        mailEditText.setPadding(UiUtil.dip2px(5), UiUtil.dip2px(5), UiUtil.dip2px(5), UiUtil.dip2px(5));
        mailEditText.setTextColor(Colors.black60);
        FrameLayout.LayoutParams mailEditTextLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(36));
        mailEditTextLayoutParams.leftMargin = descriptionTextViewLayoutParam.leftMargin;
        mailEditTextLayoutParams.rightMargin = descriptionTextViewLayoutParam.rightMargin;
        // Unlike the measured gaps above, this gap uses a fixed 20dp for the hint line's height.
        mailEditTextLayoutParams.topMargin = editMailHitTextViewParam.topMargin + UiUtil.dip2px(20);
        contentFrameLayout.addView(mailEditText, mailEditTextLayoutParams);

        Button submitButton = new Button(this);
        submitButton.setBackgroundResource(R.mipmap.appshare_button_bg);
        submitButton.setText("提交");
        submitButton.setTextColor(Colors.getUiColor(0xbd5611));
        submitButton.getPaint().setTextSize(UiUtil.dip2px(12));
        submitButton.setPadding(UiUtil.dip2px(0), UiUtil.dip2px(0), UiUtil.dip2px(0), UiUtil.dip2px(0));
        submitButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // Sized and centered like the reward card's button, but 36dp tall: top = email field top +
        // 36dp + 50dp, and the 20dp bottomMargin sets the space below it at the card's bottom.
        FrameLayout.LayoutParams getVipButtonParams = new FrameLayout.LayoutParams(UiUtil.dip2px(130), UiUtil.dip2px(36));
        getVipButtonParams.width = UiUtil.getScreenWidth() - UiUtil.dip2px(80);
        getVipButtonParams.leftMargin = UiUtil.dip2px(10);
        getVipButtonParams.topMargin = mailEditTextLayoutParams.topMargin + mailEditTextLayoutParams.height + UiUtil.dip2px(50);
        getVipButtonParams.bottomMargin = UiUtil.dip2px(20);
        contentFrameLayout.addView(submitButton, getVipButtonParams);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickName = "";
                if(MindMe.get().isLogin())
                    nickName = MindMe.get().getUsername();
                // The email is checked before the content; each failure shows a single toast and
                // returns before anything is sent, so one tap produces at most one message.
                String mailString =  mailEditText.getText().toString();
                if(Strings.isEmpty(mailString)){
                    UiUtil.showText("请输入邮箱");
                    return;
                }
                else if(!Util.isEmailValid(mailString) || mailString.length() > 128){
                    UiUtil.showText("请输入正确的邮箱地址");
                    return;
                }
                // The content is read only after the email passes, then checked for emptiness and
                // a 1024-character limit.
                String contentString = contentEditText.getText().toString();
                if(Strings.isEmpty(contentString)){
                    UiUtil.showText("请输入参与活动的内容");
                    return;
                }
                else if(contentString.length() > 1024){
                    UiUtil.showText("你输入的内容不符合要求");
                    return;
                }

                // Sends the content and email as typed through AppFacade with a Retrofit callback;
                // the fields are not cleared, so each tap that passes the checks sends another
                // request.
                AppFacade.get().sendShareAppRequest(contentString, mailString, new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        // Success is judged only by Retrofit's isSuccessful, an HTTP 2xx status;
                        // the GeneralResponse body is not read.
                        if(response.isSuccessful())
                            UiUtil.showText("提交成功");
                        else
                            UiUtil.showText("提交出错，请稍后提交");
                    }

                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {

                    }
                });
            }
        });
    }

    /**
     * Creates a TextView, passes the given color through Colors.getUiColor, sets the pixel text
     * size on its Paint, and attaches it to parent at once with WRAP_CONTENT, LEFT-gravity
     * FrameLayout params. Since the view is already attached, callers read those params back with
     * getLayoutParams, cast them to FrameLayout.LayoutParams, change margins, width or gravity,
     * and apply them with setLayoutParams.
     */
    private TextView setTextView(FrameLayout parent, String title, int color, int size){
        TextView textView = new TextView(this);
        textView.setText(title);
        // Every color goes through getUiColor here, whether callers pass a raw hex literal such as
        // 0xfd6d06 or a Colors constant.
        textView.setTextColor(Colors.getUiColor(color));
        textView.getPaint().setTextSize(size);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.LEFT;
        parent.addView(textView, layoutParam);
        return textView;
    }
}
