/*
 * Renders one task row in a list: a rounded white card holding a completion checkbox, the task
 * name, a small info line (fixed label, deadline, optional first reminder) and a right arrow, or
 * just a thin divider when the row's data is empty. Views are built once in initView and reused,
 * and setValue rebinds them to a TaskCellViewData, choosing strike-through, checkbox color,
 * deadline color and reminder visibility from the task and its group. Taps, long presses and
 * checkbox toggles go to the delegate, and a checkbox toggle first writes the completed flag into
 * the bound task. Tasks with a password show their name as a blurred bitmap.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.uidefer.CheckBoxClickDelegate;
import com.brilalor.todo.main.uidefer.TaskCellViewDelegate;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.RemindData;
import com.brilalor.todo.viewmodel.core.data.TaskData;

public class TaskCellView extends FrameLayout implements View.OnClickListener, CheckBoxClickDelegate {
    public TaskCellViewDelegate delegate;

    protected CheckBoxView checkBoxView;
    private View lineView;
    private FrameLayout contentView;
    private TextView calendarText;
    private TextView nameLabel;
    private ImageView nameImage;
    private LinearLayout infoContent;
    private View remindSeparator;
    private TextView remindText;

    /**
     * Last value passed to setValue; the click handlers read it, so they expect setValue to have
     * run first.
     */
    protected TaskCellViewData data;

    public TaskCellView(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        // Only the height of this size is used: the card is 58dp tall and inset 15dp from each
        // side of the cell.
        Size size = new Size(UiUtil.getScreenWidth() - UiUtil.dip2px(30), UiUtil.dip2px(58));
        contentView = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, size.getHeight());
        params.leftMargin = params.rightMargin = UiUtil.dip2px(15);
        addView(contentView, params);

        lineView = new View(getContext());
        // One-pixel divider pinned to the cell's bottom with the same 15dp side insets as the
        // card; setValue shows it only for empty rows.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = params.rightMargin = UiUtil.dip2px(15);
        params.bottomMargin = 0;
        addView(lineView, params);
        lineView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(0), 0, 0, Colors.black20_a));

        // Order matters: createName reads the checkbox's layout params and createTaskInfo reads
        // the name label's, so each must run after the one it reads.
        createCheckBox();
        createName();
        createTaskInfo();
        createIcon();

        setOnClickListener(this);
        // Returning true consumes the long press so the normal click does not also fire.
        setOnLongClickListener(v -> {
            onLongClick();
            return true;
        });
    }

    private void createCheckBox() {
        LayoutParams params = new LayoutParams(UiUtil.dip2px(38), UiUtil.dip2px(38));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = UiUtil.dip2px(7);
        // The 38dp box is inset 8dp on every side, leaving a 22dp square whose corner radius is
        // 38/2 - 8 = 11dp, which draws it as a circle.
        checkBoxView = new CheckBoxView(getContext(), false, new CGRect(UiUtil.dip2px(8), UiUtil.dip2px(8), params.width - UiUtil.dip2px(8) * 2, params.height - UiUtil.dip2px(8) * 2), params.height / 2 - UiUtil.dip2px(8), Colors.black60);
        checkBoxView.delegate = this;
        contentView.addView(checkBoxView, params);
    }

    private void createIcon() {
        LayoutParams params = new LayoutParams(UiUtil.dip2px(14), UiUtil.dip2px(14));
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.rightMargin = UiUtil.dip2px(15);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.mipmap.arrow_right_light_gray);
        icon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
        contentView.addView(icon, params);
    }

    private void createName() {
        nameLabel = new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        nameLabel.setTextColor(Colors.black70);
        nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nameLabel.setMaxLines(1);

        LayoutParams params = (LayoutParams) checkBoxView.getLayoutParams();
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.LEFT;
        // The name starts right of the checkbox: 7dp margin + 38dp box + 6dp gap = 51dp from the
        // card's left edge.
        params1.leftMargin = params.leftMargin + params.width + UiUtil.dip2px(6);
        params1.topMargin = UiUtil.dip2px(10);
        contentView.addView(nameLabel, params1);

        // Image view placed exactly over the name label; it holds the blurred name for password
        // tasks and stays hidden otherwise.
        nameImage = new ImageView(getContext());
        params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.LEFT;
        params1.leftMargin = params.leftMargin + params.width + UiUtil.dip2px(6);
        params1.topMargin = UiUtil.dip2px(10);
        contentView.addView(nameImage, params1);
        UiUtil.setViewHide(nameImage);
    }

    private void createTaskInfo() {
        LayoutParams nameLabelFrame = (LayoutParams) nameLabel.getLayoutParams();
        infoContent = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, UiUtil.dip2px(22));
        params.gravity = Gravity.BOTTOM;
        // Aligns the info line with the name label's left edge, 51dp in.
        params.leftMargin = nameLabelFrame.leftMargin;
        params.bottomMargin = UiUtil.dip2px(8);
        contentView.addView(infoContent, params);

        // A resource of -1 means the text gets no icon and takes the given margin itself.
        createInfoText(infoContent, "任务", -1, -UiUtil.dip2px(1), Colors.black40);

        createSeparatorView(infoContent);

        int imageR = R.mipmap.calendar_icon;
        // Kept so setValue can replace this initial text with the formatted deadline and recolor
        // it.
        calendarText = createInfoText(infoContent, "今天", imageR, UiUtil.dip2px(8), Colors.black40);
    }

    private View createSeparatorView(LinearLayout infoContent) {
        View separatorView = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtil.dip2px(2), UiUtil.dip2px(2));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = UiUtil.dip2px(8);
        infoContent.addView(separatorView, params);
        separatorView.setBackground(UiUtil.getDrawable(params.height / 2, 0, 0, Colors.black40));
        return separatorView;
    }

    private TextView createInfoText(LinearLayout infoContent, String str, int res, int leftMargin, int textColor) {
        // Any non-negative resource id adds a 12dp tinted icon before the text; the icon then
        // takes leftMargin and the text sits 2dp after it.
        if (res > -1) {
            ImageView calendarIcon = new ImageView(getContext());
            calendarIcon.setImageResource(res);
            calendarIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtil.dip2px(12), UiUtil.dip2px(12));
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = leftMargin;
            infoContent.addView(calendarIcon, params);
        }
        TextView calendarText = new TextView(getContext());
        calendarText.getPaint().setTextSize(UiUtil.dip2px(12));
        calendarText.setTextColor(Colors.getUiColor(textColor));
        calendarText.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        calendarText.setMaxLines(1);
        calendarText.setText(str);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = res > -1 ? UiUtil.dp(2) : leftMargin;
        infoContent.addView(calendarText, params);
        return calendarText;
    }

    private void onLongClick() {
        // The menu is offered only for rows bound to a real task; empty rows ignore long presses.
        if (delegate != null && data.taskData != null) {
            delegate.showMenu(this);
        }
    }

    public TaskData getData() {
        return data.taskData;
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
            delegate.onClickTaskCell(data);
        }
    }

    @Override
    public void onClickCheckBox(boolean value) {
        if (delegate != null) {
            // Writes the new completed flag into the bound task and re-renders before notifying,
            // so the cell already shows the new state when the delegate reacts; with no delegate
            // the task is left unchanged.
            data.taskData.setCompleted(value);
            setValue(data);
            delegate.onClickTaskCompleted(data, value);
        }
    }

    public void setValue(TaskCellViewData data) {
        this.data = data;
        if (data == null) return;

        // Empty rows show only the divider and hide the card.
        if (data.isEmpty()) {
            UiUtil.setViewVisible(lineView);
            UiUtil.setViewHide(contentView);
            contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8), 0, 0, Colors.white));
        } else {
            UiUtil.setViewVisible(contentView);
            UiUtil.setViewHide(lineView);
            contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8), 0, 0, Colors.white));

            nameLabel.setText(data.taskData.getName());
            // Completed tasks are struck through and greyed; the checkbox takes the group's fill
            // color when that color is dark, else the group's stroke color, while open tasks use
            // black60.
            if (data.taskData.isCompleted()) {
                nameLabel.setPaintFlags(nameLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                nameLabel.setTextColor(Colors.black50);
                if (Colors.isDarkColor(data.groupData.getFillcolor())) {
                    checkBoxView.setSelectedColor(data.groupData.getFillcolor());
                } else {
                    checkBoxView.setSelectedColor(data.groupData.getStrokecolorForUi());
                }
            } else {
                // The flag must be cleared explicitly because the same cell is rebound to other
                // tasks.
                nameLabel.setPaintFlags(nameLabel.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                nameLabel.setTextColor(Colors.black70);
                checkBoxView.setSelectedColor(Colors.black60);
            }
            checkBoxView.setData(data.taskData.isCompleted());

            // Deadline color: grey for completed tasks, warnColor once the deadline has passed,
            // and remindColor when the time left drops below a tenth of the task's span.
            if (data.taskData.isCompleted()) {
                calendarText.setTextColor(Colors.black40);
            } else {
                if (Util.getCurrentTime() > data.taskData.getDeadline()) {
                    calendarText.setTextColor(Colors.warnColor);
                } else {
                    // The span runs from creation, or from the start time when one is set (greater
                    // than 0), to the deadline.
                    long totalTime = data.taskData.getDeadline() - data.taskData.getCreateTime();
                    if (data.taskData.getStartTime() > 0) {
                        totalTime = data.taskData.getDeadline() - data.taskData.getStartTime();
                    }
                    // Example: created at hour 0 with the deadline at hour 100 gives a 10h
                    // threshold, so the text turns remindColor from hour 90 on.
                    long remindTime = (long) (totalTime * 0.1);
                    // leftTime is milliseconds until the deadline; the check below also needs the
                    // threshold under 30 days, so spans of 300 days or more stay grey until
                    // overdue.
                    long leftTime = data.taskData.getDeadline() - Util.getCurrentTime();
                    // 30 days in milliseconds
                    if (remindTime < 2592000000L && remindTime > leftTime) {
                        calendarText.setTextColor(Colors.remindColor);
                    } else {
                        calendarText.setTextColor(Colors.black40);
                    }
                }
            }

            calendarText.setText(Util.getTimeFormatForTaskCellTime(data.taskData.getDeadline()));

            // The separator and reminder text are created lazily the first time a bound task has
            // reminders, appended after the deadline, and are only shown or hidden on later binds.
            if (data.taskData.getRemindDatas().isEmpty()) {
                UiUtil.setViewHide(remindSeparator);
                UiUtil.setViewHide(remindText);
            } else {
                if (remindSeparator != null) {
                    UiUtil.setViewVisible(remindSeparator);
                } else {
                    remindSeparator = createSeparatorView(infoContent);
                }

                if (remindText != null) {
                    UiUtil.setViewVisible(remindText);
                } else {
                    data.taskData.getRemindDatas();
                    remindText = createInfoText(infoContent, "", R.mipmap.remind_icon, UiUtil.dip2px(8), Colors.black40);
                }
                // Only the first reminder's name is displayed.
                remindText.setText(((RemindData) data.taskData.getRemindDatas().get(0)).getName());
            }
        }

        // Divider color follows the group's fill: translucent white on dark fills, translucent
        // black otherwise; this runs for empty and non-empty rows alike.
        if (Colors.isDarkColor(data.groupData.getFillcolor())) {
            lineView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(0), 0, 0, Colors.white30));
        } else {
            lineView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(0), 0, 0, Colors.black20_a));
        }

        // Runs last so it can swap out the name label after its text and style are set.
        setNameForPassword(data);
    }

    private void setNameForPassword(TaskCellViewData data) {
        if (data != null && data.taskData != null && Strings.isEmpty(data.taskData.getPassword()) == false) {
            // Posted so the label has been laid out and drawn with the new text before its drawing
            // cache is captured.
            nameLabel.post(new Runnable() {
                @Override
                public void run() {
                    nameLabel.setDrawingCacheEnabled(true);
                    nameLabel.buildDrawingCache();
                    Bitmap bmp = nameLabel.getDrawingCache();
                    if (bmp != null) {
                        // The cache bitmap belongs to the view and is released below, so a copy is
                        // blurred with radius 15 and shown in the overlay image in place of the
                        // label.
                        bmp = bmp.copy(Bitmap.Config.ARGB_8888, false);
                        bmp = Util.blur(YushuApplication.getCurrentActivity(), bmp, 15);
                        nameImage.setImageBitmap(bmp);
                        UiUtil.setViewHide(nameLabel);
                        UiUtil.setViewVisible(nameImage);
                    }
                    // Freed whether or not a bitmap was produced.
                    nameLabel.destroyDrawingCache();
                }
            });
            return;
        }

        // Tasks without a password, or rows without task data, get the plain label back, undoing
        // an earlier blurred bind.
        UiUtil.setViewHide(nameImage);
        UiUtil.setViewVisible(nameLabel);
    }

}
