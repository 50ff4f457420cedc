/*
 * Builds a shareable check-in card for one task inside three stacked bands: a top strip of
 * buttons, the card itself, and a bottom share button. The constructor runs setConfig before
 * initView because the band heights, border presets and slogans it fills are read while the views
 * are created. The card is a border image around a content frame that holds a background picture,
 * a darkening mask, a badge with the day count, the task name, a slogan, the date and the user's
 * nickname. The top buttons cycle border presets and slogans, or open an image picker whose
 * callbacks either hand off to delegate or load the chosen picture. The share button renders only
 * contentLayout to a bitmap.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.core.common.ShareManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.data.ClockShareBorderData;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.ClockShareSelectImageDelegate;
import com.brilalor.todo.main.uidefer.ClockShareViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.facade.MindMe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ClockShareView extends BaseFrameLayout implements ClockShareSelectImageDelegate {
    /**
     * Supplies the task name plus the completion times and archive flag used for the day count.
     */
    private final CheckTaskData taskData;
    /**
     * Full size of this view in pixels; setConfig splits height into the three bands, and the
     * border presets scale with width.
     */
    private final int width;
    private final int height;
    /**
     * Card band height, set in setConfig to height minus both button bands; for example height
     * 2000 at density 3 leaves 2000 - 165 - 90 = 1745.
     */
    private int contentHeight = 0;
    private int topOperationHeight = 0;
    private int bottomOperationHeight = 0;
    private FrameLayout topOperationLayout;
    private FrameLayout bottomOperationLayout;
    private FrameLayout contentLayout;
    private FrameLayout taskDataContentView;
    private ImageView borderBackgroudView;
    private ImageView backgroudImageView;
    private ClockShareSelectImage clockShareSelectImage;
    private FrameLayout backgroudMaskView;
    private ImageView clockBadge;
    /**
     * Filled with exactly four border presets in setConfig; borderDatasIndex selects one and the
     * border button wraps it back to 0 after the last.
     */
    private List<ClockShareBorderData> borderDatas = new ArrayList<>();
    /**
     * Ten fixed slogans added in setConfig; sloganDatasIndex picks the one shown, and the slogan
     * button wraps it the same way.
     */
    private List<String> sloganDatas = new ArrayList<>();
    private TextView slgolantextView;
    private int sloganDatasIndex = 0;
    private int borderDatasIndex = 0;
    /**
     * Starting margins, equal to preset 0's values; they place the border and content views before
     * setBorder overwrites them, and they fix the badge size in createContentView whatever preset
     * is chosen later.
     */
    int borderBackgroudMargin = UiUtil.dip2px(15);
    int taskDataContentMargin = UiUtil.dip2px(22);
    /**
     * Notified only when the user picks the phone gallery in the picker overlay; it may be left
     * null, and onPhoneGallery checks for that.
     */
    public ClockShareViewDelegate delegate;

    public ClockShareView(Context context, int width, int height, CheckTaskData taskData) {
        super(context);
        this.width = width;
        this.height = height;
        this.taskData = taskData;
        // setConfig must come first: initView reads contentHeight, the band heights and both
        // lists, and setSlogan or setBorder would index into empty lists otherwise.
        setConfig();
        initView();
    }

    /**
     * Adds a row to container with a bold 22dip white title and a 12dip dimmed description 32dip
     * below it, both centered and cut to one line with an ellipsis; it returns the title view so
     * the caller can change its text later.
     */
    private TextView addTitleAndDes(LinearLayout container, String title, String des, int width) {
        FrameLayout titleLayout = new FrameLayout(this.getContext());
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        titleLayoutParams.topMargin = UiUtil.dip2px(15);
        titleLayoutParams.bottomMargin = UiUtil.dip2px(15);
        container.addView(titleLayout, titleLayoutParams);

        TextView titleView = new TextView(this.getContext());
        titleView.getPaint().setTextSize(UiUtil.dip2px(22));
        titleView.setTextColor(Colors.white);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(title);
        titleView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleLayout.addView(titleView, titleViewParams);

        TextView desView = new TextView(this.getContext());
        desView.getPaint().setTextSize(UiUtil.dip2px(12));
        desView.setTextColor(Colors.white50);
        desView.setMaxLines(1);
        desView.setEllipsize(TextUtils.TruncateAt.END);
        desView.setText(des);
        FrameLayout.LayoutParams desViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        desViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        desViewLayoutParams.topMargin = UiUtil.dip2px(32);
        titleLayout.addView(desView, desViewLayoutParams);
        return titleView;
    }

    /**
     * Needs contentLayout to exist already, which createShareContentView ensures. The border view
     * is added before the content frame so the content draws over it, and inside the content frame
     * the picture comes before the mask so the mask darkens it. The margins set here only hold
     * until setBorder applies the current preset.
     */
    private void createContentBackgroudView() {
        int backgroudMask = UiUtil.dip2px(15);
        taskDataContentView = new FrameLayout(this.getContext());
        borderBackgroudView = new ImageView(this.getContext());
        backgroudImageView = new ImageView(this.getContext());
        backgroudMaskView = new FrameLayout(this.getContext());

        backgroudImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroudImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        borderBackgroudView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams borderBackgroudViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        borderBackgroudViewLayoutParams.leftMargin = borderBackgroudMargin;
        borderBackgroudViewLayoutParams.rightMargin = borderBackgroudMargin;
        borderBackgroudViewLayoutParams.topMargin = borderBackgroudMargin;
        borderBackgroudViewLayoutParams.bottomMargin = borderBackgroudMargin;

        FrameLayout.LayoutParams taskDataContentViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The content frame sits inside the border by the sum of both margins on every side; for
        // example at density 3 that is 45 + 66 = 111 px.
        taskDataContentViewLayoutParams.leftMargin = taskDataContentMargin + borderBackgroudMargin;
        taskDataContentViewLayoutParams.rightMargin = taskDataContentMargin + borderBackgroudMargin;
        taskDataContentViewLayoutParams.topMargin = taskDataContentMargin + borderBackgroudMargin;
        taskDataContentViewLayoutParams.bottomMargin = taskDataContentMargin + borderBackgroudMargin;

        FrameLayout.LayoutParams backgroundLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams backgroundMaskLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        contentLayout.addView(borderBackgroudView, borderBackgroudViewLayoutParams);
        contentLayout.addView(taskDataContentView, taskDataContentViewLayoutParams);
        taskDataContentView.addView(backgroudImageView, backgroundLayoutParams);
        taskDataContentView.addView(backgroudMaskView, backgroundMaskLayoutParams);

        // A two-colour gradient behind the picture view, drawn wherever the picture has not
        // covered the frame.
        int[] colors = new int[2];
        colors[0] = 0xFFFE7940;
        colors[1] = 0xFFD23C17;
        taskDataContentView.setBackground(UiUtil.getDrawable(0, 0, 0, colors));
        backgroudMaskView.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.black25_a));
        // Both images load asynchronously through Glide; setBorder later reloads the border from
        // the selected preset, and loadBackgroudImage replaces the picture.
        Glide.with(getContext()).load(R.mipmap.task_share_border).into(borderBackgroudView);
        Glide.with(getContext()).load(R.mipmap.clock_bg).into(backgroudImageView);
    }

    private void createContentView() {
        // The badge side is 33% of the content width under the default margins; for example width
        // 1080 at density 3 gives (1080 - 90 - 132) * 0.33 = 283.14, cast down to 283 px.
        int borderSize = (int) ((float) (this.width - this.borderBackgroudMargin * 2 - this.taskDataContentMargin * 2) * 0.33f);
        clockBadge = new ImageView(this.getContext());
        clockBadge.setImageResource(R.mipmap.clock_badge);
        FrameLayout.LayoutParams clockBadgeLayoutParams = new FrameLayout.LayoutParams(borderSize, borderSize);
        clockBadgeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        clockBadgeLayoutParams.topMargin = UiUtil.dip2px(10);
        taskDataContentView.addView(clockBadge, clockBadgeLayoutParams);

        // The day number is the count of recorded completions, less the archive marker. No
        // completions gives "第0天".
        String dayStr = taskData.getCompleteTimes().size() - (taskData.isArchive() ? 1 : 0) + "";
        String dayTips = "第" + dayStr + "天";
        TextView dayCount = new TextView(this.getContext());
        dayCount.getPaint().setTextSize(UiUtil.dip2px(8));
        dayCount.setTextColor(Colors.getUiColor(0xFF8813));
        dayCount.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        dayCount.setMaxLines(1);
        dayCount.setText(dayTips);
        SpannableString spanString = new SpannableString(dayTips);
        // The number is coloured and enlarged by locating it in the full string; the prefix is a
        // single non-digit character, so for "第12天" the span runs from index 1 up to 3.
        int s = dayTips.indexOf(dayStr);
        int e = s + dayStr.length();
        spanString.setSpan(new ForegroundColorSpan(Colors.getUiColor(0xF86A00)), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的前景色
        // The true flag makes 15 a dip size, so the number shows larger than the 8dip text around
        // it.
        spanString.setSpan(new AbsoluteSizeSpan(15, true), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dayCount.setText(spanString);
        FrameLayout.LayoutParams dayCountLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        dayCountLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        dayCountLayoutParams.leftMargin = -UiUtil.dip2px(2);
        // Places the day text 38.5% of the way down the badge; with a 283 px badge that is 108 px
        // plus the badge's own top margin.
        dayCountLayoutParams.topMargin = clockBadgeLayoutParams.topMargin + (int) (borderSize * 0.385f);
        taskDataContentView.addView(dayCount, dayCountLayoutParams);

        TextView taskName = createTextView(taskData.getName(), true, 18, Colors.white);
        taskName.setGravity(Gravity.CENTER);
        taskName.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams taskNameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        taskNameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        taskNameLayoutParams.leftMargin = UiUtil.dip2px(15);
        taskNameLayoutParams.rightMargin = UiUtil.dip2px(15);
        // Puts the task name 10dip below the badge's bottom edge, computed from the badge's top
        // margin plus its height.
        taskNameLayoutParams.topMargin = clockBadgeLayoutParams.topMargin + clockBadgeLayoutParams.height + UiUtil.dip2px(10);
        taskDataContentView.addView(taskName, taskNameLayoutParams);
        setTextViewShadow(taskName, UiUtil.dip2px(4));

        int sloganTipsMargin = UiUtil.dip2px(15);
        TextView sloganTips = new TextView(this.getContext());
        sloganTips.getPaint().setTextSize(UiUtil.dip2px(14));
        sloganTips.setTextColor(Colors.getUiColor(Colors.white60));
        sloganTips.setGravity(Gravity.CENTER);
        sloganTips.setMaxLines(3);

        sloganTips.getPaint()
                .setTypeface(Typeface.createFromAsset(YushuApplication.getApplication().getAssets(), "font/DunHuangFeiTian-XingKaiTi-2.ttf"));
        // The text starts empty, and setSlogan at the end of this method fills it from the current
        // slogan index.
        sloganTips.setText("");
        FrameLayout.LayoutParams sloganTipsLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        sloganTipsLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        sloganTipsLayoutParams.leftMargin = sloganTipsMargin;
        sloganTipsLayoutParams.rightMargin = sloganTipsMargin;
        // The 85dip bottom margin keeps the slogan clear of the date block and the two info lines
        // anchored at the bottom of the same frame.
        sloganTipsLayoutParams.bottomMargin = UiUtil.dip2px(85);
        taskDataContentView.addView(sloganTips, sloganTipsLayoutParams);
        setTextViewShadow(sloganTips, UiUtil.dip2px(3));
        // Kept in a field so the slogan button can replace the text later without rebuilding the
        // card.
        slgolantextView = sloganTips;
        setSlogan();
    }

    /**
     * Adds a dark shadow offset 2dip right and 2dip down, with blur radius r, to keep light text
     * readable over any background picture.
     */
    private void setTextViewShadow(TextView sloganTips, float r) {
        sloganTips.setShadowLayer(r,
                UiUtil.dip2px(2), UiUtil.dip2px(2), Colors.black70_a);
    }

    private void createDataView() {
        // The date pattern comes from a string resource and is applied to Util.getCurrentTime();
        // the weekday text is appended after two spaces.
        String dateStr = new SimpleDateFormat(YushuApplication.context.getString(R.string.Global_Time_YearMonthDay_Format)).format(Util.getCurrentTime());
        String weekDay = Util.weekDay();

        LinearLayout contentContainer = new LinearLayout(this.getContext());
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A vertical column pinned 15dip from the bottom and end of the content frame, with the
        // date line above a 1 px rule.
        containerLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        containerLayoutParams.rightMargin = UiUtil.dip2px(15);
        containerLayoutParams.bottomMargin = UiUtil.dip2px(15);
        taskDataContentView.addView(contentContainer, containerLayoutParams);

        TextView clockTime = createTextView(dateStr + "  " + weekDay, false, 10, Colors.white50);
        LinearLayout.LayoutParams clockTimeLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        clockTimeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        clockTimeLayoutParams.topMargin = UiUtil.dip2px(0);
        contentContainer.addView(clockTime, clockTimeLayoutParams);

        View white50 = new View(this.getContext());
        // The rule uses MATCH_PARENT inside a WRAP_CONTENT column, so it spans the width of the
        // date text.
        LinearLayout.LayoutParams white50LayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        white50LayoutParams.leftMargin = UiUtil.dip2px(0);
        white50LayoutParams.rightMargin = UiUtil.dip2px(0);
        white50LayoutParams.topMargin = UiUtil.dip2px(2);
        white50LayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentContainer.addView(white50, white50LayoutParams);
        white50.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.white50));

        LinearLayout.LayoutParams leftContentLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        leftContentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        leftContentLayoutParams.topMargin = UiUtil.dip2px(1);
    }

    private void createMeInfo() {
        // Shows the current user's nickname from MindMe.
        String email = MindMe.get().getNickname();
        TextView meInfo = createTextView(email, false, 13, Colors.white50);
        FrameLayout.LayoutParams meInfoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        meInfoLayoutParams.leftMargin = UiUtil.dip2px(15);
        meInfoLayoutParams.gravity = Gravity.BOTTOM;
        // The nickname sits 30dip above the bottom and the app label 15dip above it, both at the
        // left, so they stack as two lines under the slogan.
        meInfoLayoutParams.bottomMargin = UiUtil.dip2px(30);
        taskDataContentView.addView(meInfo, meInfoLayoutParams);

        TextView app = createTextView("来自: 小猫ToDo", false, 10, Colors.white50);
        FrameLayout.LayoutParams appLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        appLayoutParams.leftMargin = UiUtil.dip2px(15);
        appLayoutParams.gravity = Gravity.BOTTOM;
        appLayoutParams.bottomMargin = UiUtil.dip2px(15);
        taskDataContentView.addView(app, appLayoutParams);
    }

    /**
     * Makes one button for the top strip: a 14dip white-tinted icon 10dip from the left, with text
     * starting at 10 + 14 + 6 = 30dip and 10dip of room on its right. A wrapped button is
     * therefore its text width plus 40dip.
     */
    private FrameLayout createIconTextView(int res, String result) {
        FrameLayout layout = new FrameLayout(this.getContext());
        ImageView view = new ImageView(this.getContext());
        view.setImageResource(res);
        FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(UiUtil.dip2px(14), UiUtil.dip2px(14));
        imgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        imgLayoutParams.leftMargin = UiUtil.dip2px(10);
        layout.addView(view, imgLayoutParams);
        view.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.white)));

        TextView textView = createTextView(result, false, 14, Colors.white);
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        textLayoutParams.leftMargin = imgLayoutParams.leftMargin + imgLayoutParams.width + UiUtil.dip2px(6);
        textLayoutParams.rightMargin = UiUtil.dip2px(10);
        layout.addView(textView, textLayoutParams);
        return layout;
    }

    /**
     * Shared factory for single-line labels; sizeDip is converted to pixels, and the colour goes
     * through Colors.getUiColor before it is applied.
     */
    private TextView createTextView(String content, boolean bold, int sizeDip, int color) {

        TextView textView = new TextView(this.getContext());
        textView.getPaint().setTextSize(UiUtil.dip2px(sizeDip));
        textView.getPaint().setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        textView.setTextColor(Colors.getUiColor(color));
        textView.setMaxLines(1);
        textView.setText(content);
        return textView;
    }

    private void createOperationView() {
        bottomOperationLayout = new FrameLayout(this.getContext());
        FrameLayout.LayoutParams bottomOperationLayoutParams = new FrameLayout.LayoutParams(width, bottomOperationHeight);
        // The bottom band starts below the top band and the card, so the three bands stack without
        // overlapping.
        bottomOperationLayoutParams.topMargin = contentHeight + topOperationHeight;
        addView(bottomOperationLayout, bottomOperationLayoutParams);

        Button shareButton = new Button(this.getContext());
        FrameLayout.LayoutParams shareButtonLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(40));
        shareButtonLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        shareButtonLayoutParams.leftMargin = UiUtil.dip2px(10);
        shareButtonLayoutParams.rightMargin = UiUtil.dip2px(10);
        shareButton.setText("分享");
        shareButton.setTextColor(Colors.white);
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        shareButton.setBackground(UiUtil.getDrawable(shareButtonLayoutParams.height / 2, 0, 0,
                Colors.mainThemeWhitebgTextColor1));
        bottomOperationLayout.addView(shareButton, shareButtonLayoutParams);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only contentLayout is captured, so the top buttons and the share button stay out
                // of the image; the border, picture, mask and all text are included.
                Bitmap bitmap = UiUtil.viewConversionBitmap(contentLayout, true);
                ShareManager.get().shareBitmap(bitmap, YushuApplication.getCurrentActivity());
            }
        });
    }

    /**
     * The card band is width by contentHeight and starts under the top band. setBorder runs last
     * because it needs borderBackgroudView and taskDataContentView to have their layout params,
     * and it replaces the background colour set here.
     */
    private void createShareContentView() {
        contentLayout = new FrameLayout(this.getContext());
        FrameLayout.LayoutParams topOperationLayoutParams = new FrameLayout.LayoutParams(width, contentHeight);
        topOperationLayoutParams.topMargin = topOperationHeight;
        addView(contentLayout, topOperationLayoutParams);
        contentLayout.setBackground(UiUtil.getDrawable(0, 0, 0, 0xF1EADA));

        createContentBackgroudView();
        createContentView();
        createDataView();
        createMeInfo();
        setBorder();
    }

    /**
     * Lays out three buttons from the right edge using END gravity; each right margin is computed,
     * not measured after layout.
     */
    private void createTopOperationView() {
        topOperationLayout = new FrameLayout(this.getContext());
        FrameLayout.LayoutParams topOperationLayoutParams = new FrameLayout.LayoutParams(width, topOperationHeight);
        topOperationLayoutParams.topMargin = 0;
        addView(topOperationLayout, topOperationLayoutParams);

        FrameLayout selectImageLayout = createIconTextView(R.mipmap.upload_icon, "图片");
        FrameLayout.LayoutParams selectImageLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, UiUtil.dip2px(28));
        selectImageLayoutLayoutParams.gravity = Gravity.END;
        selectImageLayoutLayoutParams.rightMargin = UiUtil.dip2px(0);
        selectImageLayout.setBackground(UiUtil
                .getDrawable(UiUtil.dip2px(6), 0, 0,
                        Colors.mainThemeWhitebgTextColor1));
        topOperationLayout.addView(selectImageLayout, selectImageLayoutLayoutParams);
        selectImageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImage();
            }
        });
        Size caluleText = UiUtil.caluleText("图片", 14, false);

        FrameLayout updateLayout = createIconTextView(R.mipmap.refresh_icon, "边框");
        FrameLayout.LayoutParams updateLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, UiUtil.dip2px(28));
        updateLayoutLayoutParams.gravity = Gravity.END;
        // Each step moves left by one button width plus a 10dip gap: the measured width of "图片" at
        // 14 plus the 40dip icon and padding from createIconTextView. For example, with the label
        // 56 px wide at density 3, the border button's margin is 0 + 56 + 120 + 30 = 206 px.
        updateLayoutLayoutParams.rightMargin = selectImageLayoutLayoutParams.rightMargin + caluleText.getWidth() + UiUtil.dip2px(40) + UiUtil.dip2px(10);
        updateLayout.setBackground(UiUtil
                .getDrawable(UiUtil.dip2px(6), 0, 0,
                        Colors.mainThemeWhitebgTextColor1));
        topOperationLayout.addView(updateLayout, updateLayoutLayoutParams);
        updateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With four presets the index runs 0, 1, 2, 3, 0, so getClockShareBorderData never
                // needs its fallback after a click.
                borderDatasIndex++;
                if (borderDatasIndex >= borderDatas.size()) {
                    borderDatasIndex = 0;
                }
                setBorder();
            }
        });

        FrameLayout updateSlogan = createIconTextView(R.mipmap.clock_message, "描述");
        FrameLayout.LayoutParams updateSloganLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, UiUtil.dip2px(28));
        updateSloganLayoutParams.gravity = Gravity.END;
        updateSloganLayoutParams.rightMargin = updateLayoutLayoutParams.rightMargin + caluleText.getWidth() + UiUtil.dip2px(40) + UiUtil.dip2px(10);
        updateSlogan.setBackground(UiUtil
                .getDrawable(UiUtil.dip2px(6), 0, 0, Colors.mainThemeWhitebgTextColor1));
        topOperationLayout.addView(updateSlogan, updateSloganLayoutParams);
        updateSlogan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through the ten slogans the same way: 0 through 9, then back to 0.
                sloganDatasIndex++;
                if (sloganDatasIndex >= sloganDatas.size()) {
                    sloganDatasIndex = 0;
                }
                setSlogan();

            }
        });
    }

    /**
     * Returns the first preset if the index is past the end of the list; otherwise it returns the
     * preset at the index.
     */
    private ClockShareBorderData getClockShareBorderData() {
        if (borderDatas.size() < borderDatasIndex + 1) {
            return borderDatas.get(0);
        } else {
            return borderDatas.get(borderDatasIndex);
        }
    }

    /**
     * Same bounds fallback as the border getter: the first slogan when the index is out of range.
     */
    private String getSlogan() {
        if (sloganDatas.size() < sloganDatasIndex + 1) {
            return sloganDatas.get(0);
        } else {
            return sloganDatas.get(sloganDatasIndex);
        }
    }

    /**
     * Each band is placed by its own topMargin, so this order does not change positions; it does
     * set drawing order, since later children draw on top.
     */
    private void initView() {
        createTopOperationView();
        createShareContentView();
        createOperationView();
    }

    /**
     * Applies the selected preset to the card. It sets the background colour, sets the border
     * margins, and puts the content frame at border margin plus content margin on each side. For
     * preset 0 at density 3 that is 45 px for the border and 111 px for the content. It then
     * writes the changed params back so layout runs again, and reloads the border image.
     */
    private void setBorder() {
        ClockShareBorderData clockShareBorderData = getClockShareBorderData();
        contentLayout.setBackground(UiUtil.getDrawable(0, 0, 0, clockShareBorderData.backgroudColor));
        FrameLayout.LayoutParams borderBackgroudViewLayoutParams = (FrameLayout.LayoutParams) borderBackgroudView.getLayoutParams();
        FrameLayout.LayoutParams taskDataContentViewLayoutParams = (FrameLayout.LayoutParams) taskDataContentView.getLayoutParams();

        borderBackgroudViewLayoutParams.leftMargin = clockShareBorderData.borderLeftMargin;
        borderBackgroudViewLayoutParams.rightMargin = clockShareBorderData.borderRightMargin;
        borderBackgroudViewLayoutParams.topMargin = clockShareBorderData.borderTopMargin;
        borderBackgroudViewLayoutParams.bottomMargin = clockShareBorderData.borderBottomMargin;

        taskDataContentViewLayoutParams.leftMargin = clockShareBorderData.borderLeftMargin + clockShareBorderData.contentLeftMargin;
        taskDataContentViewLayoutParams.rightMargin = clockShareBorderData.borderRightMargin + clockShareBorderData.contentRightMargin;
        taskDataContentViewLayoutParams.topMargin = clockShareBorderData.borderTopMargin + clockShareBorderData.contentTopMargin;
        taskDataContentViewLayoutParams.bottomMargin = clockShareBorderData.borderBottomMargin + clockShareBorderData.contentBottomMargin;

        borderBackgroudView.setLayoutParams(borderBackgroudViewLayoutParams);
        taskDataContentView.setLayoutParams(taskDataContentViewLayoutParams);

        Glide.with(getContext()).load(clockShareBorderData.borderImage).into(borderBackgroudView);
    }

    /**
     * Must run before any view is built. It fixes the band heights and contentHeight, then builds
     * the presets and slogans that later methods index into.
     */
    private void setConfig() {
        // 操作区域
        bottomOperationHeight = UiUtil.dip2px(55);
        topOperationHeight = UiUtil.dip2px(30);
        // contentHeight can only be worked out after both band heights are set, and presets 1 to 3
        // below scale from it.
        contentHeight = height - bottomOperationHeight - topOperationHeight;

        ClockShareBorderData clockShareBorderData0 = new ClockShareBorderData(0xF1EADA, R.mipmap.task_share_border);
        clockShareBorderData0.setBorderMargin(UiUtil.dip2px(15), UiUtil.dip2px(15), UiUtil.dip2px(15), UiUtil.dip2px(15));
        clockShareBorderData0.setContentMargin(UiUtil.dip2px(22), UiUtil.dip2px(22), UiUtil.dip2px(22), UiUtil.dip2px(22));

        ClockShareBorderData clockShareBorderData1 = new ClockShareBorderData(0xF1F1F1, R.mipmap.clock_share_border_2);
        clockShareBorderData1.setBorderMargin(0, 0, 0, 0);
        // For presets 1 to 3 the content margins are fractions of width and contentHeight, so they
        // scale with the view. For example preset 1 at width 1080 and contentHeight 1745 gives
        // 1080 * 0.093023255 = 100 px at the sides and 1745 * 0.10025707 = 174 px at the top and
        // bottom, after truncation.
        clockShareBorderData1.setContentMargin((int) (this.width * 0.093023255f), (int) (this.contentHeight * 0.10025707f), (int) (this.width * 0.093023255f), (int) (this.contentHeight * 0.10025707f));

        ClockShareBorderData clockShareBorderData2 = new ClockShareBorderData(0xFFFFFF, R.mipmap.clock_share_border_3);
        clockShareBorderData2.setBorderMargin(0, 0, 0, 0);
        clockShareBorderData2.setContentMargin((int) (this.width * 0.05232558f), (int) (this.contentHeight * 0.047079336f), (int) (this.width * 0.05232558f), (int) (this.contentHeight * 0.04359198f));

        ClockShareBorderData clockShareBorderData3 = new ClockShareBorderData(0xFFFFFF, R.mipmap.clock_share_border_4);
        clockShareBorderData3.setBorderMargin(0, 0, 0, 0);
        clockShareBorderData3.setContentMargin((int) (this.width * 0.06395349f), (int) (this.contentHeight * 0.06538797f), (int) (this.width * 0.069767445f), (int) (this.contentHeight * 0.07323453f));

        borderDatas.add(clockShareBorderData0);
        borderDatas.add(clockShareBorderData1);
        borderDatas.add(clockShareBorderData2);
        borderDatas.add(clockShareBorderData3);

        sloganDatas.add("每日一小步，成就大未来");
        sloganDatas.add("坚持打卡，遇见更好的自己");
        sloganDatas.add("习惯成自然，行动铸辉煌");
        sloganDatas.add("目标刻心上，打卡在路上");
        sloganDatas.add("今天不放弃，明天有惊喜");
        sloganDatas.add("自律即自由，打卡见真章");
        sloganDatas.add("点滴坚持，终成山海");
        sloganDatas.add("行动不停，梦想愈近");
        sloganDatas.add("打卡记录成长，坚持改变人生");
        sloganDatas.add("你的坚持，终将闪光");
    }

    /**
     * Reads the slogan at the current index and shows it in the view kept by createContentView,
     * which must have run first.
     */
    private void setSlogan() {
        String slogan = getSlogan();
        slgolantextView.setText(slogan);
    }

    /**
     * Creates the picker overlay on the first tap, covering the whole view and using this class as
     * its callback. It is added last, so it draws above all three bands; later taps only show the
     * same instance again.
     */
    private void showSelectImage() {
        if (clockShareSelectImage == null) {
            clockShareSelectImage = new ClockShareSelectImage(this.getContext(), height);
            clockShareSelectImage.delegate = this;
            FrameLayout.LayoutParams topOperationLayoutParams = new FrameLayout.LayoutParams(width, height);
            topOperationLayoutParams.topMargin = 0;
            addView(clockShareSelectImage, topOperationLayoutParams);
        } else {
            UiUtil.setViewVisible(clockShareSelectImage);
        }
    }

    /**
     * Forwards the gallery choice to delegate when one is set, then hides the overlay either way.
     */
    @Override
    public void onPhoneGallery() {
        if (delegate != null) {
            delegate.onSelectedLocalImage();
        }
        UiUtil.setViewHide(clockShareSelectImage);
    }

    /**
     * Hides the overlay before the chosen picture starts loading into the background.
     */
    @Override
    public void onSelectedImage(String imageUrl) {
        UiUtil.setViewHide(clockShareSelectImage);
        loadBackgroudImage(imageUrl);
    }

    /**
     * Public, so callers can also set the background directly. The URL passes through
     * URLUtils.addResourcePrefix before Glide loads it into the center-cropped picture view under
     * the mask.
     */
    public void loadBackgroudImage(String imageUrl) {
        Glide.with(this.getContext()).load(URLUtils.addResourcePrefix(imageUrl)).into(backgroudImageView);
    }
}
