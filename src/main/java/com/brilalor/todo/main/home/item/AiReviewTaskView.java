/*
 * Builds a white panel with a bold title, a scrollable vertical column and a bottom bar with a
 * close button and a copy button. The constructor stores the width and calls initView, which
 * creates scrollView and contentView before createLoading and createTextView add their views to
 * that column. Because of that order, the loading GIF sits above the message text. setChatMessage
 * feeds in output: a non-empty message hides the GIF, is rendered as markdown and scrolls the
 * column to its end. A close tap reaches the outside only through the delegate, which may be null,
 * while copy works on its own through UiUtil.copyText.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.noties.markwon.Markwon;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.AiReviewTaskViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;

public class AiReviewTaskView extends BaseFrameLayout {
    public AiReviewTaskViewDelegate delegate;
    private int width = UiUtil.getScreenWidth();
    /**
     * Used both as the bottom bar's height and as the scroll view's bottom margin, so the
     * scrolling area ends where the bar begins.
     */
    private int bottomHeight = UiUtil.dip2px(55);
    private ImageView loadingImage;
    private TextView chatMessage;
    private ScrollView scrollView;
    private LinearLayout contentView;

    /**
     * The given width replaces the screen-width default before initView runs.
     */
    public AiReviewTaskView(Context context, int width) {
        super(context);
        this.width = width;
        initView();
    }

    private void createBottomView(){
        FrameLayout bottomView = new FrameLayout(getContext());
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,bottomHeight);
        rl.gravity = Gravity.BOTTOM;
        addView(bottomView,rl);

        int padding = UiUtil.dip2px(15);
        // Screen width minus three paddings is split into three equal shares; close takes one
        // share and copy takes two. Example: screen 1080px, padding 45px gives fenzhiWidth (1080 -
        // 135) / 3 = 315 and buttonWidth 630. Close then spans 45 to 360 and copy spans 405 to
        // 1035, which leaves 45px on the right.
        int fenzhiWidth = (UiUtil.getScreenWidth() - padding * 3) / 3;
        int buttonWidth = fenzhiWidth * 2;
        rl = new FrameLayout.LayoutParams(fenzhiWidth,UiUtil.dip2px(35));

        Button closeButton = new Button(getContext());
        closeButton.setText("关闭");
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        closeButton.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8),0,0, Colors.black20));
        closeButton.setTextColor(Colors.black45);
        closeButton.setPadding(0,0,0,0);
        // Clearing elevation and the state list animator removes the default button shadow and
        // press lift, so only the flat rounded background is drawn.
        closeButton.setElevation(0);
        closeButton.setStateListAnimator(null);

        rl.gravity = Gravity.CENTER_VERTICAL;
        rl.leftMargin = padding;
        bottomView.addView(closeButton, rl);

        // Reusing rl.height gives both buttons the same 35dp height.
        FrameLayout.LayoutParams copyRl = new FrameLayout.LayoutParams(buttonWidth,rl.height);

        Button copyButton = new Button(getContext());
        copyButton.setText("复制");
        copyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        copyButton.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8),0,0, Colors.mainThemeWhitebgTextColor1));
        copyButton.setTextColor(Colors.white);
        copyButton.setElevation(0);
        copyButton.setStateListAnimator(null);
        copyButton.setPadding(0,0,0,0);
        copyRl.gravity = Gravity.CENTER_VERTICAL;
        // place the copy button right of the close button
        copyRl.leftMargin = padding + (rl.leftMargin + rl.width);
        bottomView.addView(copyButton, copyRl);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.onCloseAiReviewView();
                }
            }
        });
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If there is no text to copy, the listener shows a notice through UiUtil.showText
                // and returns without touching the clipboard.
                if(chatMessage.getText() == null || Strings.isEmpty(chatMessage.getText().toString())){
                    UiUtil.showText("没有内容");
                    return;
                }
                UiUtil.copyText(chatMessage.getText().toString());
            }
        });

    }
    private void createLoading(){
        loadingImage = new ImageView(getContext());
        loadingImage = new ImageView(getContext());
        // The 28dp square is the first child of contentView, so it sits above the message text
        // added afterwards; the GIF keeps playing until setChatMessage hides it.
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(UiUtil.dip2px(28),UiUtil.dip2px(28));
        rl.leftMargin = UiUtil.dip2px(15);
        rl.topMargin = UiUtil.dip2px(5);
        contentView.addView(loadingImage, rl);
        Glide.with(this)
                .asGif()
                .load(R.mipmap.loading)
                .into(loadingImage);
    }
    private void createTextView(){
        chatMessage = new TextView(getContext());
        chatMessage.getPaint().setTextSize(UiUtil.dip2px(14));
        chatMessage.setTextColor(Colors.black60);
        // setLineHeight exists only from API 28, so older devices keep the default line spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            chatMessage.setLineHeight(UiUtil.dip2px(20));
        }
        chatMessage.setText("");
        chatMessage.setMovementMethod(new ScrollingMovementMethod());
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        llp.leftMargin = UiUtil.dip2px(15);
        llp.rightMargin = UiUtil.dip2px(15);
        llp.topMargin = UiUtil.dip2px(5);
        // The 20dp bottom margin leaves space under the last line inside the scrolled content.
        llp.bottomMargin = UiUtil.dip2px(20);
        contentView.addView(chatMessage, llp);
    }

    private void initView() {
        // Of the eight radius values, the first four are 15dp and the last four are zero, which in
        // Android's corner-radii order are the top-left and top-right pairs.
        setBackground(UiUtil.getDrawable(new float[]{UiUtil.dip2px(15),UiUtil.dip2px(15),UiUtil.dip2px(15),UiUtil.dip2px(15),0,0,0,0},0,0, Colors.white));
        TextView titleView = new TextView(getContext());
        titleView.getPaint().setTextSize(UiUtil.dip2px(16));
        titleView.setTextColor(Colors.black80);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText("Ai复盘全部任务");
        titleView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        rl.gravity = Gravity.CENTER_HORIZONTAL;
        rl.topMargin = UiUtil.dip2px(10);
        addView(titleView, rl);

        scrollView = new ScrollView(getContext());
        contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // The 45dp top margin keeps the scroll area below the title.
        rl.topMargin = UiUtil.dip2px(45);
        rl.bottomMargin = bottomHeight;
        addView(scrollView, rl);
        FrameLayout.LayoutParams scrollRl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollRl.topMargin = 0;
        scrollRl.leftMargin = 0;
        scrollView.addView(contentView, scrollRl);

        // The loading image must be added before the text view so it appears above it in the
        // vertical column.
        createLoading();
        createTextView();
        createBottomView();

    }
    public void setChatMessage(String message) {
        // An empty or null message only clears the text; the loading image keeps whatever
        // visibility it had.
        if (Strings.isEmpty(message)) {
            chatMessage.setText("");
        } else {
            UiUtil.setViewHide(loadingImage);
            // render the message as markdown into the text view
            Markwon.builder(getContext()).usePlugin(io.noties.markwon.core.CorePlugin.create()).usePlugin(io.noties.markwon.html.HtmlPlugin.create()).usePlugin(io.noties.markwon.ext.strikethrough.StrikethroughPlugin.create()).usePlugin(io.noties.markwon.ext.tables.TablePlugin.create(getContext())).usePlugin(io.noties.markwon.linkify.LinkifyPlugin.create()).usePlugin(io.noties.markwon.ext.tasklist.TaskListPlugin.create(getContext()))
                    .build().setMarkdown(chatMessage,message);

            // The scroll is posted so it runs after the new text is laid out. Child 0 is
            // contentView, so its height is then the full content height and the end of the
            // message comes into view.
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0,scrollView.getChildAt(0).getHeight());
                }
            });
        }
    }


}
