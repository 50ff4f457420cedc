/*
 * Builds a full-screen overlay with a centered white card holding a title, a scrollable
 * description whose two labels become links, an agree button and a reject button. The whole view
 * tree is made in code: the constructor calls initView, which first calls setContentView to create
 * the card, the scroll view and the inner vertical layout that the later steps add to. The user's
 * choice leaves only through delegate. Agreeing removes the overlay from its parent and calls
 * gotoPage, and rejecting calls reject. Both clear delegate, so at most one of the two calls ever
 * reaches it.
 */
package com.brilalor.todo.main.splash;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.main.uidefer.PrivacyTipsPanelDelegate;
import com.brilalor.todo.main.widget.MyURLSpan;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class PrivacyTipsPanel extends FrameLayout {

    private TextView contentText;

    private FrameLayout content;
    private android.widget.ScrollView scrollView;
    private LinearLayout contentView;

    private Button completeButton;
    private TextView title;

    private int cornerValue = UiUtil.dip2px(6);
    private int contentHeight;
    private int contentWidth;

    /**
     * Must be set before a button is tapped. If it is null, agree only removes the overlay and
     * reject does nothing.
     */
    public PrivacyTipsPanelDelegate delegate;

    private Button rejectButton;

    public PrivacyTipsPanel(Context context) {
        super(context);
        this.contentHeight = UiUtil.dip2px(320);
        this.contentWidth = UiUtil.getScreenWidth() - UiUtil.dip2px(70);
        // setContentView, called from initView, recomputes contentWidth and contentHeight, so the
        // two values set above are replaced before any layout uses them.
        initView();
    }

    private class OnTvGlobalLayoutListener implements
            ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String contentAfterSplit = autoSplitText(contentText);
            if (!TextUtils.isEmpty(contentAfterSplit)) {
                contentText.setText(contentAfterSplit);
            }
        }
    }

    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); // 原始文本

        final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息

        final float tvWidth = tv.getWidth() - tv.getPaddingLeft()
                - tv.getPaddingRight(); // 控件可用宽度

        // 将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");

        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }

        // 把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    private void initView() {
        setBackground(UiUtil.getDrawable(0, 0, 0, Colors.black50_a));
        this.setClipChildren(false);
        // This must run before the additions below, because content and contentView stay null
        // until setContentView creates them.
        setContentView();

        title = new TextView(getContext());
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The title sits 20dp below the card's top edge, and the scroll view's 55dp top margin in
        // setContentView keeps the description from overlapping it.
        textParams.topMargin = UiUtil.dip2px(20);
        title.setText(R.string.Mind_Privacy_Title);
        title.getPaint().setTextSize(UiUtil.dip2px(16));
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Colors.mainThemeColor80);
        content.addView(title, textParams);

        contentText = new TextView(getContext());
        // At most 20 lines are shown, and longer text ends in an ellipsis on the last line.
        contentText.setMaxLines(20);
        contentText.setLineSpacing(UiUtil.dip2px(4), 1);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        contentText.setTextColor(Colors.black60);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.leftMargin = UiUtil.dip2px(25);
        layoutParams.rightMargin = UiUtil.dip2px(25);
        layoutParams.topMargin = UiUtil.dip2px(4);
        layoutParams.bottomMargin = UiUtil.dip2px(15);

        String s1 = UiUtil.getString(R.string.App_Describe_Title);
        SpannableString spannableString = new SpannableString(s1);
        String s2 = UiUtil.getString(R.string.Privacy_Terms_Of_Service_Easy_Label);
        String s3 = UiUtil.getString(R.string.Privacy_Privacy_Protocol_Easy_Label);
        // indexOf gives -1 when a label is missing from the description. The checks below attach a
        // link only to a label found after position 0, so a missing label stays plain text.
        int i = s1.indexOf(s2);
        int j = s1.indexOf(s3);
        MyURLSpan myURLSpan = new MyURLSpan(Config.termsOfServiceUrl, Colors.mainThemeColor60);
        MyURLSpan myURLSpan2 = new MyURLSpan(Config.privacyProtocolUrl, Colors.mainThemeColor60);
        if (i > 0) {
            // The span covers exactly the label's characters. For example, a 4-character label
            // found at index 10 spans indexes 10 to 14.
            spannableString.setSpan(myURLSpan, i, i + s2.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (j > 0) {
            spannableString.setSpan(myURLSpan2, j, j + s3.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        contentText.setText(spannableString);
        // Without LinkMovementMethod the URL spans are drawn, but taps on them are never delivered
        // to the spans.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.getPaint().setTextSize(UiUtil.dip2px(14));
        contentView.addView(contentText, layoutParams);

        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                UiUtil.dip2px(40));
        // The agree button is 40dp tall and sits 40dp above the card's bottom, so it fills the
        // band from 40dp to 80dp. The reject button fills the band from 2dp to 40dp below it.
        buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        buttonLayoutParams.leftMargin = UiUtil.dip2px(20);
        buttonLayoutParams.rightMargin = UiUtil.dip2px(20);
        buttonLayoutParams.bottomMargin = UiUtil.dip2px(40);

        completeButton = new Button(getContext());
        completeButton.setText(R.string.App_Privacy_Agree);
        completeButton.setTextColor(Colors.white);
        completeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        completeButton.setBackground(UiUtil.getDrawable(buttonLayoutParams.height / 2, 0, 0, Colors.themeOkButtonColor));
        content.addView(completeButton, buttonLayoutParams);
        completeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed before the delegate is called, so it closes even when no
                // delegate is set. The cast holds for both parents SplashActivity uses: the decor
                // view when it is a FrameLayout, and its root FrameLayout.
                if (getParent() != null) {
                    ((FrameLayout) getParent()).removeView(PrivacyTipsPanel.this);
                }
                if (delegate != null) {
                    delegate.gotoPage();
                    // Clearing delegate keeps a second tap from running gotoPage again.
                    delegate = null;
                }
            }
        });

        rejectButton = new Button(getContext());
        FrameLayout.LayoutParams rejectButtonParams = new FrameLayout.LayoutParams(
                UiUtil.dip2px(140), UiUtil.dip2px(38));
        rejectButtonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        rejectButtonParams.bottomMargin = UiUtil.dip2px(2);
        rejectButton.setGravity(Gravity.CENTER);
        rejectButton.setText(R.string.App_Reject_Privacy_Agree);
        rejectButton.setTextColor(Colors.mainThemeColor30);
        rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        rejectButton.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
        content.addView(rejectButton, rejectButtonParams);
        rejectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike agree, reject leaves the panel attached. After delegate is cleared, a
                // later agree tap only removes the overlay.
                if (delegate != null) {
                    delegate.reject();
                    delegate = null;
                }
            }
        });
    }

    /**
     * Sizes the card and builds its containers. On a pad the card is fixed at 360 by 450 dp.
     * Otherwise the width is the screen width minus 70dp and the height is 1.3 times the width: if
     * dip2px(70) gives 210 on a 1080 px screen, the width is 870 and the height is (int)(870*1.3)
     * = 1131. Either size is then clamped so the card never exceeds the screen.
     */
    private void setContentView() {
        if (UiUtil.isPad()) {
            this.contentWidth = UiUtil.dip2px(360);
            this.contentHeight = UiUtil.dip2px(450);
        } else {
            this.contentWidth = UiUtil.getScreenWidth() - UiUtil.dip2px(70);
            this.contentHeight = (int) (contentWidth * 1.3);
        }
        if (contentWidth > UiUtil.getScreenWidth()) {
            contentWidth = UiUtil.getScreenWidth();
        }
        if (contentHeight > UiUtil.getScreenHeight()) {
            contentHeight = UiUtil.getScreenHeight();
        }
        content = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentWidth,
                contentHeight);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(content, layoutParams);
        content.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));
        scrollView = new android.widget.ScrollView(getContext());
        contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);

        scrollView.setVerticalScrollBarEnabled(false);
        FrameLayout.LayoutParams scrollLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The 55dp top margin clears the title and the 102dp bottom margin clears both buttons,
        // which reach 80dp from the bottom. The scroll view therefore owns only the middle band of
        // the card.
        scrollLayoutParams.topMargin = UiUtil.dip2px(55);
        scrollLayoutParams.bottomMargin = UiUtil.dip2px(102);
        content.addView(scrollView, scrollLayoutParams);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = 0;
        layoutParams1.leftMargin = 0;
        // contentView wraps its content height inside the scroll view, so it grows with the text
        // and scrolls once it is taller than the band.
        scrollView.addView(contentView, layoutParams1);
    }
}
