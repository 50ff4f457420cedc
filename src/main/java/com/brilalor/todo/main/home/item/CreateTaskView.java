/*
 * Builds, entirely in code, a bottom sheet for entering a new task over a dimmed full-screen
 * backdrop. The white panel holds a group icon, a header with the date and a complete button, a
 * single-line name field, and a scrolling bar of level, remind, deadline, notes and lock items
 * beside an energy button. Each item opens a picker panel that is built on first use and shown
 * while the main panel is hidden; picker callbacks write the chosen values into this view's
 * fields. refreshUi keeps the panel above the keyboard, onComplete turns the name and collected
 * values into a TaskData for the delegate, and close dismisses an open picker before it detaches
 * the view.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.main.uidefer.TaskAddViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.CycleData;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.RemindData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.datatype.CycleType;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;
import com.brilalor.todo.viewmodel.facade.MindMe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the SetTimeDelegate of every picker it creates, so each picker reports its choice
 * straight back into this instance's fields.
 */
public class CreateTaskView extends FrameLayout implements OnClickListener, SetTimeDelegate {
    /**
     * Full-screen translucent layer behind the panel; a tap on it goes through close, so the first
     * tap may only dismiss a picker.
     */
    private FrameLayout backgroupView;
    /**
     * The white task panel. Its vertical position is controlled only through its bottomMargin, and
     * it is hidden by alpha or visibility while a picker is open.
     */
    private FrameLayout contentView;
    private FrameLayout headerView;
    private ImageView groupIcon;
    private TextView timeLabel;
    private Button completeBt;
    private FrameLayout inputContentView;
    private EditText taskInput;
    private LinearLayout bottomContentView;
    private CreateTaskBottomItemView remindIcon;
    private CreateTaskBottomItemView calendarIcon;
    private CreateTaskBottomItemView notesIcon;
    private CreateTaskBottomItemView lockIcon;
    private TextView levelLabel;
    private TextView energyLabel;
    private SelectRemindTimeView setRemindTimeView;
    private SetDeadlineTimeView setDeadlineTimeView;
    private SetLevelView setLevelView;

    private GroupData groupData;
    private EnergySelectView energySelectView;

    /**
     * Last keyboard height passed to refreshUi while the panel was above the keyboard. The picker
     * methods and hideDeadlineTimeView reuse it to put the panel back where it was.
     */
    private int keyboardHeight = 0;
    /**
     * Receives addTask from onComplete, which checks for null, and changeGroup from changeGroup,
     * which calls it directly, so it must be set before the group can be changed.
     */
    public TaskAddViewDelegate delegate;

    /**
     * Default values for a new task. Each is replaced when the matching picker calls back and is
     * copied into the TaskData on completion.
     */
    private TaskLevelType taskLevelType = TaskLevelType.NOURGENT_IMPORTANT;
    private int taskEnergyValue = 1;
    private String password = "";
    /**
     * Passed by reference to SelectRemindTimeView on first use and replaced wholesale by
     * setRemindTime.
     */
    private List<RemindData> remindList = new ArrayList<>();

    public CreateTaskView(Context context, GroupData groupData) {
        super(context);
        this.groupData = groupData;
        initView();
    }

    /**
     * Builds the header before the input, because createInput positions itself from the header's
     * layout params.
     */
    protected void initView() {
        // Clipping is off here and on contentView because the group icon sits half above the
        // panel's top edge and would otherwise be cut off.
        setClipChildren(false);
        backgroupView = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(backgroupView, layoutParams);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Colors.clear, Colors.black30_a, Colors.black30_a, Colors.black30_a});
        backgroupView.setBackgroundColor(Colors.black30_a);

        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(190));
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.leftMargin = 0;
        // Sets the panel's top about 100dp below the top of the screen until refreshUi moves it.
        // For example, with a 2000px screen at 3px per dp: 2000 − 570 − 300 = 1130px bottom
        // margin.
        layoutParams.bottomMargin = UiUtil.getScreenHeight() - layoutParams.height - UiUtil.dip2px(100);
        contentView = new FrameLayout(getContext());
        contentView.setClickable(true);
        this.addView(contentView, layoutParams);
        float[] radius = new float[]{UiUtil.dip2px(20), UiUtil.dip2px(20), UiUtil.dip2px(20), UiUtil.dip2px(20), 0, 0, 0, 0};
        contentView.setBackground(UiUtil.getDrawable(radius, 0, 0, Colors.white));
        // Kept invisible until refreshUi has placed it, so the jump from the starting position to
        // above the keyboard is not seen.
        contentView.setAlpha(0);
        contentView.setClipChildren(false);
        contentView.setElevation(UiUtil.dip2px(10));
        createHeader();
        createInput();

        createBottom();

        // Registering a listener makes the root clickable, so touches on it are consumed here
        // instead of reaching views underneath; onClick itself does nothing.
        setOnClickListener(this);
        backgroupView.setOnClickListener(v -> close());
    }

    /**
     * Lays out the circular group icon that opens the group picker, plus a 42dp header row with
     * the current time text on the left and the complete button on the right.
     */
    private void createHeader() {
        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(UiUtil.dip2px(60), UiUtil.dip2px(60));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // A negative top margin of half the 60dp height places the circle's centre on the panel's
        // top edge.
        layoutParams.topMargin = -layoutParams.height / 2;
        FrameLayout iconLayout = new FrameLayout(getContext());
        contentView.addView(iconLayout, layoutParams);
        // A corner radius of half the height turns the square 60dp frame into a white circle
        // behind the 40dp icon.
        iconLayout.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.white));
        layoutParams = new FrameLayout.LayoutParams(UiUtil.dip2px(40), UiUtil.dip2px(40));
        layoutParams.gravity = Gravity.CENTER;
        groupIcon = new ImageView(getContext());
        groupIcon.setImageBitmap(IconManager.get().getIconBitmap(groupData.getIcon()));
        iconLayout.addView(groupIcon, layoutParams);
        iconLayout.setOnClickListener(v -> onChangeGroupView());

        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(42));
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = UiUtil.dip2px(0);
        headerView = new FrameLayout(getContext());
        contentView.addView(headerView, layoutParams);

        timeLabel = new TextView(getContext());
        timeLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        timeLabel.setTextColor(Colors.black40);
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        timeLabel.getPaint().setTypeface(typeface);
        timeLabel.setMaxLines(1);
        timeLabel.setText(Util.getHomeTopTimeFormat());
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = UiUtil.dip2px(15);
        headerView.addView(timeLabel, layoutParams);

        completeBt = new Button(getContext());
        layoutParams = new FrameLayout.LayoutParams(UiUtil.dip2px(70), LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = UiUtil.dip2px(5);
        completeBt.setPadding(0, 0, 0, 0);
        completeBt.setGravity(Gravity.CENTER);
        completeBt.setText(UiUtil.getString(R.string.Global_Complete));
        // On a dark group fill the fill colour is readable as text; otherwise the group's stroke
        // colour is used. setDeadlineTime and setRemindTime choose their tint the same way.
        if (Colors.isDarkColor(groupData.getFillcolor())) {
            completeBt.setTextColor(Colors.getUiColor(groupData.getFillcolor()));
        } else {
            completeBt.setTextColor(Colors.getUiColor(groupData.getStrokecolorForUi()));
        }
        completeBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        completeBt.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
        headerView.addView(completeBt, layoutParams);
        completeBt.setOnClickListener(v -> onComplete());
    }

    /**
     * Places the pen icon and the task name field in a 60dp row. Its top is the header's margin
     * plus height plus 15dp, which is 0 + 42 + 15 = 57dp.
     */
    private void createInput() {
        FrameLayout.LayoutParams headerLayoutParams = (FrameLayout.LayoutParams) headerView.getLayoutParams();
        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(60));
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = headerLayoutParams.topMargin + headerLayoutParams.height + UiUtil.dip2px(15);
        inputContentView = new FrameLayout(getContext());
        contentView.addView(inputContentView, layoutParams);

        layoutParams = new FrameLayout.LayoutParams(UiUtil.dip2px(20), UiUtil.dip2px(20));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = UiUtil.dip2px(15);
        ImageView penIcon = new ImageView(getContext());
        penIcon.setImageResource(R.mipmap.pen_icon);
        penIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
        inputContentView.addView(penIcon, layoutParams);

        LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(55));
        // Starts the field just right of the pen icon: 15dp margin plus 20dp width gives 35dp.
        lLayoutParams.leftMargin = layoutParams.leftMargin + layoutParams.width + UiUtil.dip2px(0);
        lLayoutParams.rightMargin = UiUtil.dip2px(15);
        lLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        taskInput = new EditText(getContext());
        taskInput.setGravity(Gravity.CENTER_VERTICAL);
        taskInput.setBackground(UiUtil.getDrawable(UiUtil.dip2px(2), 0, 0, Colors.black10));
        taskInput.setHint("添加任务");
        taskInput.setText("");
        taskInput.setHintTextColor(Colors.black40);
        taskInput.setTextColor(Colors.black80);
        taskInput.setPadding(UiUtil.dip2px(10), 0, UiUtil.dip2px(10), 0);
        taskInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(14));
        // Appends a 40-character LengthFilter to the field's existing filters instead of replacing
        // them, so any filters already installed keep working.
        InputFilter[] filters = taskInput.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter.LengthFilter(40);
        taskInput.setFilters(newFilters);
        taskInput.setMaxLines(1);
        taskInput.setSingleLine(true);
        // From API 29 the cursor drawable can be set directly. Older versions write TextView's
        // private cursor resource field through reflection, and any failure there is only logged,
        // leaving the default cursor.
        if (Build.VERSION.SDK_INT >= 29) {
            taskInput.setTextCursorDrawable(R.drawable.cursor_color);
        } else {
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(taskInput, R.drawable.cursor_color);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        inputContentView.addView(taskInput, lLayoutParams);
        // Focus and the keyboard are requested after the field is attached and laid out. Showing
        // the keyboard is what later leads to a refreshUi call with a positive height.
        taskInput.post(() -> {
            taskInput.requestFocus();
            showKeyboard();
        });
    }

    /**
     * Builds a 50dp horizontally scrolling bar that ends 60dp before the right edge and holds the
     * level selector and four icon items in add order. The energy button is placed in the 60dp
     * gap.
     */
    private void createBottom() {
        FrameLayout.LayoutParams layoutParams;
        HorizontalScrollView bottomScrollView = new HorizontalScrollView(getContext());
        bottomScrollView.setClipChildren(true);
        bottomScrollView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams scrollLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(50));
        scrollLayoutParams.gravity = Gravity.BOTTOM;
        scrollLayoutParams.bottomMargin = UiUtil.dip2px(10);
        scrollLayoutParams.leftMargin = 0;
        scrollLayoutParams.rightMargin = UiUtil.dip2px(60);
        contentView.addView(bottomScrollView, scrollLayoutParams);
        FrameLayout.LayoutParams scrollContentLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollContentLayoutParams.gravity = Gravity.BOTTOM;
        scrollContentLayoutParams.bottomMargin = 0;
        scrollContentLayoutParams.leftMargin = 0;
        bottomContentView = new LinearLayout(getContext());
        bottomContentView.setOrientation(LinearLayout.HORIZONTAL);
        bottomScrollView.addView(bottomContentView, scrollContentLayoutParams);
        bottomContentView.setClipChildren(true);
        FrameLayout levelLayout = new FrameLayout(getContext());
        levelLayout.setPadding(UiUtil.dip2px(5), 0, UiUtil.dip2px(5), 0);
        LinearLayout.LayoutParams lLayoutParams;
        lLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UiUtil.dip2px(30));
        lLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        lLayoutParams.leftMargin = UiUtil.dip2px(5);
        bottomContentView.addView(levelLayout, lLayoutParams);
        levelLabel = new TextView(getContext());
        levelLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        // The level label starts from taskLevelType's default; setLevel later updates its colour
        // and text together.
        levelLabel.setTextColor(Colors.getUiColor(taskLevelType.getShowColor()));
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        levelLabel.getPaint().setTypeface(typeface);
        levelLabel.setMaxLines(1);
        levelLabel.setEllipsize(TextUtils.TruncateAt.END);
        levelLabel.setText(taskLevelType.getString());
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = UiUtil.dip2px(5);
        layoutParams.rightMargin = UiUtil.dip2px(7);
        levelLayout.addView(levelLabel, layoutParams);
        layoutParams = new FrameLayout.LayoutParams(UiUtil.dip2px(5), UiUtil.dip2px(4));
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = UiUtil.dip2px(0);
        ImageView arrowIcon = new ImageView(getContext());
        arrowIcon.setImageResource(R.mipmap.arrow_down);
        arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
        levelLayout.addView(arrowIcon, layoutParams);
        levelLayout.setOnClickListener(v -> showSetLevelView());
        // The remind item gets a 3dp left margin and the other three get 5dp. Their order in the
        // bar follows the order of these calls.
        remindIcon = createBottomIcon(bottomContentView, R.mipmap.remind_icon, UiUtil.dip2px(3));
        calendarIcon = createBottomIcon(bottomContentView, R.mipmap.calendar_icon, UiUtil.dip2px(5));
        notesIcon = createBottomIcon(bottomContentView, R.mipmap.notes_icon, UiUtil.dip2px(5));
        lockIcon = createBottomIcon(bottomContentView, R.mipmap.lock_icon, UiUtil.dip2px(5));
        remindIcon.setOnClickListener(v -> showSetRemindView());
        calendarIcon.setOnClickListener(v -> showSetDeadlineView());
        notesIcon.setOnClickListener(v -> showNotesView());
        lockIcon.setOnClickListener(v -> showPasswordView());


        // The energy button fills the space left to the right of the scrolling bar
        FrameLayout.LayoutParams energyLayoutParams =
                new FrameLayout.LayoutParams(scrollLayoutParams.rightMargin, scrollLayoutParams.height);
        FrameLayout energyLayout = new FrameLayout(getContext());
        energyLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        energyLayoutParams.bottomMargin = scrollLayoutParams.bottomMargin;
        energyLayoutParams.rightMargin = 0;
        contentView.addView(energyLayout, energyLayoutParams);
        energyLayout.setBackgroundColor(Colors.white);
        energyLabel = new TextView(getContext());
        energyLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        energyLabel.setTextColor(Colors.getUiColor(0xFDBE44));
        Typeface typeface1 = Typeface.defaultFromStyle(Typeface.NORMAL);
        energyLabel.getPaint().setTypeface(typeface1);
        energyLabel.setMaxLines(1);
        energyLabel.setText("" + taskEnergyValue);
        // Measures the width of a single digit at 14 so the icon can sit just left of the label.
        // Its right margin is 20dp + that width + 2dp.
        Size calulateSize = UiUtil.caluleText("1", 14, false);
        FrameLayout.LayoutParams energyLabelLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        energyLabelLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        energyLabelLayoutParams.rightMargin = UiUtil.dip2px(20);
        energyLayout.addView(energyLabel, energyLabelLayoutParams);
        layoutParams =
                new FrameLayout.LayoutParams(UiUtil.dip2px(18), UiUtil.dip2px(18));
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = energyLabelLayoutParams.rightMargin + calulateSize.getWidth() + UiUtil.dip2px(2);
        ImageView energyIcon = new ImageView(getContext());
        energyIcon.setImageResource(R.mipmap.energy_icon);
        energyLayout.addView(energyIcon, layoutParams);
        energyLayout.setOnClickListener(v -> showEnergyView());
    }

    /**
     * Places the panel directly above a keyboard of the given height; a height of 0 drops the
     * panel to the bottom. Nothing is moved while the password picker is showing, because that
     * picker manages its own margin.
     */
    public void refreshUi(int keyboardHeight) {
        if (this.setPassWrodView != null && this.setPassWrodView.getVisibility() == View.VISIBLE) {
            return;
        }
        FrameLayout.LayoutParams contentViewLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        // The margin starts positive from initView, so the first call with a visible keyboard
        // lands here. It stores the height and reveals the panel on a later frame, after the new
        // margin below has been applied. A call with height 0 reveals the panel at once and leaves
        // the stored height unchanged.
        if (keyboardHeight > 0 && contentViewLayoutParams.bottomMargin > 0) {
            this.keyboardHeight = keyboardHeight;
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    contentView.setAlpha(1);
                }
            });
        } else {
            this.contentView.setAlpha(1);
        }
        contentViewLayoutParams.gravity = Gravity.BOTTOM;
        contentViewLayoutParams.leftMargin = 0;
        // The margin is set after the alpha change is scheduled, so the posted reveal runs after
        // this layout change is queued.
        contentViewLayoutParams.bottomMargin = keyboardHeight;
        this.contentView.setLayoutParams(contentViewLayoutParams);
    }

    /**
     * Intentionally empty; the root only needs to be clickable to consume touches.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * With a non-empty name, builds a TaskData from the collected fields and hands it to the
     * delegate; an empty name adds nothing. Both paths then go through close.
     */
    private void onComplete() {
        String taskName = taskInput.getText().toString();
        if (!Strings.isEmpty(taskName)) {
            TaskData taskData = new TaskData();
            taskData.setName(taskName);
            taskData.setId(Util.generateObjectId());
            taskData.setCreateTime(Util.getCurrentTime());
            taskData.setCompleted(false);
            taskData.setLastEditTime(Util.getCurrentTime());
            // Logged-out users get an empty owner id instead of a user id.
            if (MindMe.get().isLogin()) {
                taskData.setOwnerId(MindMe.get().getUserId());
            } else {
                taskData.setOwnerId("");
            }
            taskData.setSyncTime(0);
            // The deadline item reports a time above 0 only after the deadline picker has set one.
            // Otherwise the deadline is derived from keywords in the task name.
            long deadlineTime = calendarIcon.getTime();
            if (deadlineTime > 0) {
                taskData.setDeadline(deadlineTime);
            } else {
                taskData.setDeadline(getDefaultDeadlineTime());
            }
            taskData.setNotes(null);
            taskData.setPassword(password);
            // The allocation is 28800 × 1000 = 28,800,000 ms (eight hours), paired with a day
            // cycle.
            taskData.setAllocationTime(28800 * 1000);
            taskData.setAllocationTimeType(CycleType.DAY);
            taskData.setLevel(taskLevelType);
            taskData.setEnergyValue(taskEnergyValue);
            taskData.setStartTime(0);
            taskData.setAttachmentDatas(new ArrayList<>());
            // Stores the same list instance that setRemindTime last assigned, not a copy.
            taskData.setRemindDatas(remindList);
            taskData.setSubTasks(new ArrayList<>());
            taskData.setCycle(null);
            if (delegate != null) {
                delegate.addTask(taskData);
            }
        }
        // If a picker is still visible, close only dismisses it and the sheet stays open.
        close();
    }

    public void close() {
        // The first close request only dismisses an open picker and returns to the input. Only a
        // second request with no picker showing removes the view. The group picker is part of
        // this check and is hidden by hideDeadlineTimeView too.
        if (!UiUtil.isViewShow(setDeadlineTimeView) && !UiUtil.isViewShow(setLevelView) && !UiUtil.isViewShow(energySelectView) && !UiUtil.isViewShow(setRemindTimeView) && !UiUtil.isViewShow(setPassWrodView) && !UiUtil.isViewShow(changeGroupView)) {
            // Guards against a second removal when close runs again after the view is already
            // detached. The keyboard is hidden before the view leaves its parent.
            if (getParent() != null) {
                hideSoftInput();
                ((ViewGroup) getParent()).removeView(this);
            }
        } else {
            // With any picker visible, hides every picker and restores the panel instead of
            // closing.
            hideDeadlineTimeView();
        }
    }

    /**
     * Chooses a default deadline from keywords in the current input, checked in order, so the
     * first keyword found wins. The month is passed as month + 1 because Calendar.MONTH counts
     * from 0.
     */
    private long getDefaultDeadlineTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String input = taskInput.getText().toString();
        // Text containing 明天 gets 18:00 one day ahead, and text containing 后天 gets 18:00 two days
        // ahead.
        if (input.contains("明天")) {
            return Util.getTimeInMillis(year, month + 1, day + 1, 18, 0);
        }
        if (input.contains("后天")) {
            return Util.getTimeInMillis(year, month + 1, day + 2, 18, 0);
        }
        // The 今天 keyword selects the next fixed time slot later today. For example, at 17:45 hour
        // is 17, so the first two tests fail, hour <= 18 matches and 20:00 today is returned. From
        // hour 23 on, this block is skipped and the fallback below applies.
        if (input.contains("今天") && hour < 23) {
            //11:59 12:00 16:59 18:00 18:59 20:00 20:59 22:00 22:59 23:30
            if (hour <= 11) {
                return Util.getTimeInMillis(year, month + 1, day, 12, 0);
            }
            if (hour <= 16) {
                return Util.getTimeInMillis(year, month + 1, day, 18, 0);
            }
            if (hour <= 18) {
                return Util.getTimeInMillis(year, month + 1, day, 20, 0);
            }
            if (hour <= 20) {
                return Util.getTimeInMillis(year, month + 1, day, 22, 0);
            }
            return Util.getTimeInMillis(year, month + 1, day, 23, 30);
        }
        // With no keyword, or 今天 at hour 23, the default is 18:00 the next day.
        return Util.getTimeInMillis(year, month + 1, day + 1, 18, 0);
    }

    private void showKeyboard() {
        SoftInputManager.showSoftInput(getContext(), taskInput);
    }

    private void hideSoftInput() {
        SoftInputManager.hideSoftInput();
    }

    /**
     * Hides the keyboard and shows the energy picker, creating it once and re-selecting the
     * current value on later opens. The panel keeps the last keyboard margin while hidden, so it
     * reappears in the same place.
     */
    private void showEnergyView() {
        hideSoftInput();
        if (this.energySelectView == null) {
            this.energySelectView = new EnergySelectView(getContext(), taskEnergyValue);
            this.energySelectView.delegate = this;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            addView(this.energySelectView, layoutParams);
        } else {
            this.energySelectView.checkSelected(taskEnergyValue);
        }
        // Zero alpha plus the hide call keeps the panel out of sight under the picker until
        // hideDeadlineTimeView brings it back.
        contentView.setAlpha(0);
        FrameLayout.LayoutParams contentViewLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        contentViewLayoutParams.bottomMargin = this.keyboardHeight;
        this.contentView.setLayoutParams(contentViewLayoutParams);
        UiUtil.setViewVisible(this.energySelectView);
        UiUtil.setViewHide(contentView);
    }

    /**
     * Same flow as the energy picker, for the urgency and importance level. A reused picker is
     * re-synced to taskLevelType.
     */
    private void showSetLevelView() {
        hideSoftInput();
        if (this.setLevelView == null) {
            this.setLevelView = new SetLevelView(getContext(), taskLevelType);
            this.setLevelView.delegate = this;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            addView(this.setLevelView, layoutParams);
        } else {
            this.setLevelView.checkSelected(taskLevelType);
        }
        contentView.setAlpha(0);
        FrameLayout.LayoutParams contentViewLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        contentViewLayoutParams.bottomMargin = this.keyboardHeight;
        this.contentView.setLayoutParams(contentViewLayoutParams);
        UiUtil.setViewVisible(this.setLevelView);
        UiUtil.setViewHide(contentView);
    }

    /**
     * Same flow, for the group. The picker's choice arrives through changeGroup.
     */
    private void onChangeGroupView() {
        hideSoftInput();
        if (this.changeGroupView == null) {
            this.changeGroupView = new ChangeGroupView(getContext(), groupData);
            this.changeGroupView.delegate = this;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            addView(this.changeGroupView, layoutParams);
        } else {
            this.changeGroupView.checkSelected(groupData);
        }
        contentView.setAlpha(0);
        FrameLayout.LayoutParams contentViewLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        contentViewLayoutParams.bottomMargin = this.keyboardHeight;
        this.contentView.setLayoutParams(contentViewLayoutParams);
        UiUtil.setViewVisible(this.changeGroupView);
        UiUtil.setViewHide(contentView);
    }

    /**
     * The password picker has an input of its own, so it and the panel are offset by
     * SoftInputManager's keyboard height instead of the stored one. refreshUi does nothing while
     * this picker is visible.
     */
    private void showPasswordView() {
        hideSoftInput();
        if (this.setPassWrodView == null) {
            this.setPassWrodView = new SetPassWrodView(getContext(), password);
            this.setPassWrodView.delegate = this;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = SoftInputManager.getKeyboardHeight();
            addView(this.setPassWrodView, layoutParams);
        } else {
            // A reused picker is reloaded with the current password and refocused.
            this.setPassWrodView.setPassword(password);
            this.setPassWrodView.setFocus();
        }
        contentView.setAlpha(0);
        FrameLayout.LayoutParams contentViewLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        contentViewLayoutParams.bottomMargin = SoftInputManager.getKeyboardHeight();
        this.contentView.setLayoutParams(contentViewLayoutParams);
        UiUtil.setViewVisible(this.setPassWrodView);
        UiUtil.setViewHide(contentView);
    }

    private void showNotesView() {

    }

    /**
     * Created once from remindList. A reused picker keeps its own state instead of being
     * re-synced.
     */
    private void showSetRemindView() {
        hideSoftInput();
        if (this.setRemindTimeView == null) {
            this.setRemindTimeView = new SelectRemindTimeView(getContext(), remindList);
            this.setRemindTimeView.delegate = this;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            addView(this.setRemindTimeView, layoutParams);
        }
        contentView.setAlpha(0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        layoutParams.bottomMargin = this.keyboardHeight;
        this.contentView.setLayoutParams(layoutParams);
        UiUtil.setViewVisible(this.setRemindTimeView);
        UiUtil.setViewHide(contentView);
    }

    private void showSetDeadlineView() {
        hideSoftInput();
        if (this.setDeadlineTimeView == null) {
            // The picker's starting time is the keyword-based default computed at first open.
            // Later opens reuse the same picker unchanged.
            this.setDeadlineTimeView = new SetDeadlineTimeView(getContext(), getDefaultDeadlineTime());
            this.setDeadlineTimeView.delegate = this;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            addView(this.setDeadlineTimeView, layoutParams);
        }
        contentView.setAlpha(0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        layoutParams.bottomMargin = this.keyboardHeight;
        this.contentView.setLayoutParams(layoutParams);
        UiUtil.setViewVisible(this.setDeadlineTimeView);
        UiUtil.setViewHide(contentView);
    }

    /**
     * Returns from any picker to the task panel, and is the single path used by close, setPassword
     * and setRemindTime. The visibility switch happens at once. The posted block then restores the
     * stored keyboard margin, keeps the panel transparent, refocuses the name field and shows the
     * keyboard. The panel stays transparent until refreshUi sets its alpha to 1.
     */
    @Override
    public void hideDeadlineTimeView() {
        post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams contentViewLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                contentViewLayoutParams.bottomMargin = keyboardHeight;
                contentView.setAlpha(0);
                contentView.setLayoutParams(contentViewLayoutParams);
                UiUtil.setViewVisible(contentView);
                taskInput.requestFocus();
                showKeyboard();
            }
        });

        // All six pickers are hidden, whichever one was open; hiding a picker that was never
        // created is passed through as null.
        UiUtil.setViewVisible(contentView);
        UiUtil.setViewHide(setDeadlineTimeView);
        UiUtil.setViewHide(setLevelView);
        UiUtil.setViewHide(energySelectView);
        UiUtil.setViewHide(setRemindTimeView);
        UiUtil.setViewHide(setPassWrodView);
        UiUtil.setViewHide(changeGroupView);
    }

    /**
     * Only records the level and updates the label; it does not close the picker itself.
     */
    @Override
    public void setLevel(TaskLevelType level) {
        this.taskLevelType = level;
        levelLabel.setTextColor(Colors.getUiColor(level.getShowColor()));
        levelLabel.setText(taskLevelType.getString());
    }

    /**
     * Only the icon item stores the time, which onComplete reads back through getTime. The tint
     * follows the same dark-fill rule as the complete button.
     */
    @Override
    public void setDeadlineTime(long time) {
        if (Colors.isDarkColor(groupData.getFillcolor())) {
            calendarIcon.setTime(time, groupData.getFillcolor());
        } else {
            calendarIcon.setTime(time, groupData.getStrokecolorForUi());
        }
    }

    /**
     * Updates the label text only; the icon's position was computed for a one-digit width.
     */
    @Override
    public void setEnergy(int energy) {
        this.taskEnergyValue = energy;
        energyLabel.setText("" + taskEnergyValue);
    }

    @Override
    public void setCycle(CycleData cycleData) {

    }

    /**
     * Later colour choices in setDeadlineTime and setRemindTime use the new group. The complete
     * button's colour, set in createHeader, is not recomputed here.
     */
    @Override
    public void changeGroup(GroupData groupData) {
        this.groupData = groupData;
        groupIcon.setImageBitmap(IconManager.get().getIconBitmap(groupData.getIcon()));
        delegate.changeGroup(groupData);
    }

    @Override
    public void setAllocationTime(CycleType allocationTimeType, long time) {

    }

    @Override
    public void setNotes(String text) {

    }

    /**
     * Stores the password for onComplete, then returns to the task panel.
     */
    @Override
    public void setPassword(String password) {
        this.password = password;
        hideDeadlineTimeView();
    }

    /**
     * Shows the name of the first reminder on the remind item, or an empty string when the list is
     * empty. It then returns to the task panel.
     */
    @Override
    public void setRemindTime(List<RemindData> remindList) {
        this.remindList = remindList;
        String remindTime = "";
        if (!remindList.isEmpty()) {
            remindTime = remindList.get(0).getName();
        }
        if (Colors.isDarkColor(groupData.getFillcolor())) {
            remindIcon.setTime(remindTime, groupData.getFillcolor());
        } else {
            remindIcon.setTime(remindTime, groupData.getStrokecolorForUi());
        }
        hideDeadlineTimeView();
    }

    @Override
    public void hideRemindTimeView() {

    }

    /**
     * Builds a 30dp-tall bottom item from an icon given as a string and appends it to the
     * container, so items appear in call order.
     */
    private CreateTaskBottomItemView createBottomIcon(LinearLayout containView, String icon, int leftMargin) {
        CreateTaskBottomItemView layout = new CreateTaskBottomItemView(getContext(), icon);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UiUtil.dip2px(30));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = leftMargin;
        containView.addView(layout, layoutParams);
        return layout;
    }

    /**
     * Same as the string overload, for an icon resource id; createBottom uses this one for its
     * four icons.
     */
    private CreateTaskBottomItemView createBottomIcon(LinearLayout containView, int iconResId, int leftMargin) {
        CreateTaskBottomItemView layout = new CreateTaskBottomItemView(getContext(), iconResId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UiUtil.dip2px(30));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = leftMargin;
        containView.addView(layout, layoutParams);
        return layout;
    }

    /**
     * Pickers created on first use by onChangeGroupView and showPasswordView. While null they
     * count as not shown in close and are skipped by the hide calls.
     */
    private ChangeGroupView changeGroupView;
    private SetPassWrodView setPassWrodView;
}
