/*
 * Renders one FocusCellData row in one of two layouts. A date header shows one bold date at the
 * bottom of the row. A focus record shows an icon on a vertical timeline line, with the name,
 * focus duration and creation date. initView builds all the views once with placeholder text.
 * setValue then reapplies visibility, font and label position on every bind, because a reused row
 * may switch between the two layouts. Taps and long presses pass this view to delegate.showMenu.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.setting.data.FocusCellData;
import com.brilalor.todo.main.uidefer.FocusCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

public class FocusCellView extends FrameLayout implements View.OnClickListener {

    /**
     * Row height in pixels. initView computes label offsets from it, so the constructor sets it
     * before calling initView.
     */
    public int height = 0;

    private FrameLayout contentView;


    private TextView nameLabel;
    private ImageView nameImage;
    private View lineView;
    private TextView dateView;
    private TextView timeView;

    public FocusCellViewDelegate delegate;
    protected FocusCellData data;


    public FocusCellView(Context context, int height) {
        super(context);
        UiUtil.dip2px(40);
        this.height = height;
        initView();
    }

    /**
     * Only record rows, those with non-null data.data, open the menu on a long press. setValue
     * must already have supplied a non-null value.
     */
    private void onLongClick() {
        if (delegate != null && data.data != null) {
            delegate.showMenu(this);
        }
    }


    protected void initView() {
        contentView = new FrameLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = UiUtil.dip2px(0);
        layoutParams.rightMargin = layoutParams.leftMargin = margin;
        addView(contentView, layoutParams);
        nameImage = new ImageView(getContext());
        // The icon is a 20 dp square, 5 dp from the left edge and vertically centred.
        layoutParams = new LayoutParams(UiUtil.dip2px(20), UiUtil.dip2px(20));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = UiUtil.dip2px(5);

        lineView = new View(getContext());
        LayoutParams lineLayoutParams = new LayoutParams(UiUtil.dip2px(1.0f),
                LayoutParams.MATCH_PARENT);
        lineLayoutParams.gravity = Gravity.LEFT;
        // Centres the 1 dp line under the icon: a 5 dp margin plus half of 20 dp puts it 15 dp
        // from the left, forming a timeline through every record row.
        lineLayoutParams.leftMargin = layoutParams.leftMargin + layoutParams.width / 2;
        contentView.addView(lineView, lineLayoutParams);
        lineView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(0), 0, 0, Colors.black40_a));

        // The icon is added after the line so it draws on top. Its white background then hides the
        // line behind it.
        contentView.addView(nameImage, layoutParams);
        nameImage.setImageResource(R.mipmap.focus_icon);

        nameImage.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black50)));

        nameImage.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.white));
        int padding = UiUtil.dip2px(4);
        // 4 dp of padding on each side leaves a 12 dp glyph inside the 20 dp box.
        nameImage.setPadding(padding, padding, padding, padding);

        // labels
        nameLabel = new TextView(getContext());

        nameLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        nameLabel.setTextColor(Colors.black70);
        nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nameLabel.setMaxLines(1);
        LayoutParams labelLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLayoutParams.gravity = Gravity.LEFT;
        // Starts the text 5 dp past the icon's right edge: 5 + 20 + 5 = 30 dp from the left.
        labelLayoutParams.leftMargin = layoutParams.leftMargin + layoutParams.width + UiUtil.dip2px(5);
        // Puts the label's top 14 dp above the row's vertical centre, so the name sits in the
        // upper half.
        labelLayoutParams.topMargin = height / 2 - UiUtil.dip2px(14);
        contentView.addView(nameLabel, labelLayoutParams);

        // time view
        timeView = new TextView(getContext());

        timeView.getPaint().setTextSize(UiUtil.dip2px(10));
        timeView.setTextColor(Colors.black45);
        timeView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        timeView.setMaxLines(1);
        LayoutParams timeViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeViewLayoutParams.gravity = Gravity.LEFT;
        timeViewLayoutParams.leftMargin = labelLayoutParams.leftMargin;
        // The duration starts at the vertical centre, directly below the name.
        timeViewLayoutParams.topMargin = height / 2 + UiUtil.dip2px(0);
        contentView.addView(timeView, timeViewLayoutParams);
        timeView.setText("专注时长：5分钟");

        // date view
        dateView = new TextView(getContext());
        dateView.getPaint().setTextSize(UiUtil.dip2px(10));
        dateView.setTextColor(Colors.black45);
        dateView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        dateView.setMaxLines(1);


        LayoutParams dateViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateViewLayoutParams.gravity = Gravity.END;
        dateViewLayoutParams.rightMargin = UiUtil.dip2px(15);
        // The date is right-aligned 15 dp from the end and starts 3 dp below the name's top,
        // roughly level with the name.
        dateViewLayoutParams.topMargin = labelLayoutParams.topMargin + UiUtil.dip2px(3);
        contentView.addView(dateView, dateViewLayoutParams);
        dateView.setText("2025.10.13 10:25");

        // Returning true consumes the long press, so the click listener does not also fire.
        this.setOnLongClickListener(view -> {
            onLongClick();
            return true;
        });
        this.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // A tap opens the menu for header rows as well, because it does not check data.data.
        if(delegate != null) {
            delegate.showMenu(this);
        }
    }

    /**
     * A null value is stored and returns early, leaving every view showing what it had before.
     */
    public void setValue(FocusCellData value) {
        data = value;
        if(data == null) {
            return ;
        }
        Size fs;

        FrameLayout.LayoutParams labelLayoutParams = (FrameLayout.LayoutParams) nameLabel.getLayoutParams();

        // Header layout: hide the icon, line, duration and date, and show the formatted timestamp
        // in bold 16 dp.
        if (data.isShowTime()) {
            UiUtil.setViewHide(nameImage);
            UiUtil.setViewHide(lineView);
            UiUtil.setViewHide(timeView);
            UiUtil.setViewHide(dateView);
            nameLabel.getPaint().setTextSize(UiUtil.dip2px(16));
            nameLabel.setTextColor(Colors.black70);
            nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            String nn = Util.getTimeFormatMDAndWeek(data.time);
            nameLabel.setText(nn);

            labelLayoutParams.leftMargin = UiUtil.dip2px(5);
            fs = UiUtil.caluleText(nameLabel.getText().toString(), 16, true);
            // Places the date text 2 dp above the row's bottom, using the text height that
            // UiUtil.caluleText measures at 16 dp bold.
            labelLayoutParams.topMargin = height - fs.getHeight() - UiUtil.dip2px(2);

        } else if (data.data != null) {
            UiUtil.setViewVisible(nameImage);
            UiUtil.setViewVisible(lineView);
            UiUtil.setViewVisible(timeView);
            UiUtil.setViewVisible(dateView);
            nameLabel.getPaint().setTextSize(UiUtil.dip2px(14));
            nameLabel.setTextColor(Colors.black60);
            nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            String nn = data.data.getName();
            nameLabel.setText(nn);

            FrameLayout.LayoutParams nameImageLayoutParams = (FrameLayout.LayoutParams) nameImage.getLayoutParams();

            // Recomputes the same 30 dp offset that initView set, undoing the 5 dp offset left by
            // an earlier header bind.
            labelLayoutParams.leftMargin = nameImageLayoutParams.leftMargin + nameImageLayoutParams.width + UiUtil.dip2px(5);
            fs = UiUtil.caluleText(nameLabel.getText().toString(), 14, false);
            // Puts the name's bottom at the vertical centre, just above the duration, which starts
            // there.
            labelLayoutParams.topMargin = height / 2 - fs.getHeight();

            dateView.setText(Util.getTimeFormatForMindGridTime(data.data.getCreateTime()));

            // Times are treated as milliseconds. Within one second of the total, the total is
            // shown instead. For example, 299400 with a total of 300000 becomes 300000, which
            // prints "05:00" rather than "04:60".
            long time = data.data.getTime();
            if(Math.abs(time - data.data.getTotleTime()) < 1000) {
                time = data.data.getTotleTime();
            }
            // Minutes are truncated and seconds rounded up. For example, 125300 gives m = 2 and s
            // = ceil(5.3) = 6, which prints "02:06".
            int m = (int)(time / 1000) / 60;
            int s = (int) Math.ceil(( time / 1000.0f) % 60);

            String ts = String.format("%02d:%02d", m, s);
            timeView.setText("专注时长 " + ts);

        }
        // Setting the layout params again requests a new layout, so the changed margins take
        // effect.
        nameLabel.setLayoutParams(labelLayoutParams);


    }

    public FocusCellData getData() {
        return data;
    }

}
