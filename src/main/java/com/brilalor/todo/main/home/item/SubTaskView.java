/*
 * Builds one row of a task's step list: a sub-step row when `data` is non-null, otherwise a row
 * for the parent task taken from `taskData`. `initView` places, by fixed margins inside the
 * FrameLayout, a check box, a single-line text field, a trailing action button and a markdown
 * message area below them, then calls `setData` to sync strike-through, check state and message
 * with the model. Check box clicks come back through `onClickCheckBox`, which writes completion
 * into the model and re-runs `setData`. The action button calls `deleagte` with either
 * `removeSubTask` or `onAiChat`, and `LineView` draws the tree connector for sub-steps, shaped by
 * `isLastPoint`.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import code.CodePlugin;
import heading.HeadingPlugin;
import link.LinkPlugin;
import list.ListPlugin;
import quote.QuotePlugin;
import renderer.RendererBuilder;
import table.TablePlugin;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.uidefer.CheckBoxClickDelegate;
import com.brilalor.todo.main.uidefer.SubTaskViewDeleagte;
import com.brilalor.todo.main.widget.CGPath;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.utils.BreathingColorAnimator;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.SubTask;
import com.brilalor.todo.viewmodel.core.data.TaskData;

import java.lang.reflect.Field;

public class SubTaskView extends FrameLayout implements CheckBoxClickDelegate {
    private CheckBoxView checkBoxView;
    private EditText taskInput;

    public SubTaskViewDeleagte deleagte;

    /**
     * Read by `LineView.drawLine`: when true the connector ends at the elbow instead of continuing
     * down to the next row.
     */
    private boolean isLastPoint = false;
    private int margin = UiUtil.dip2px(8);

    /**
     * Non-null marks this row as a sub-step. That selects the connector line, the remove icon,
     * normal-weight text and a 20dp right margin on the input.
     */
    private SubTask data;
    /**
     * Parent task. Its name is shown when `data` is null, and its completion flag and chat message
     * feed `setData`.
     */
    private TaskData taskData;

    private LineView lineView;
    private FrameLayout moreLayout;
    private ImageView more, loadingImage;

    /**
     * Markdown area under the input row; `setData` hides it unless `taskData` holds a non-empty
     * chat message.
     */
    private TextView chatMessage;

    public SubTaskView(Context context, SubTask data, TaskData taskData0) {
        super(context);
        this.data = data;
        this.taskData = taskData0;
        initView();
    }

    private void hideKeyboard(){
        SoftInputManager.hideSoftInput(getContext(), taskInput);
    }

    private void showKeyboard(){
        SoftInputManager.showSoftInput(getContext(), taskInput);
    }

    /**
     * Prefers the sub-step id, falls back to the task id, and returns an empty string when neither
     * model is set.
     */
    public String getItemId() {
        if (data != null) {
            return data.getId();
        } else if (taskData != null) {
            return taskData.getId();
        }
        return "";
    }

    public String getName() {
        return taskInput.getText().toString();
    }

    protected void initView() {
        int size = UiUtil.dip2px(40);
        int checkBoxSize = UiUtil.dip2px(30);
        int margin = UiUtil.dip2px(7);
        int textSize = 14;
        // With `taskData` set, the check box grows to 36dp, the text to 16, and the left margin
        // stays 7dp.
        if (taskData != null) {
            checkBoxSize = UiUtil.dip2px(36);
            textSize = 16;
        } else {
            // Without `taskData` the check box is pushed right to 7 + 36 - 8 + 5 = 40dp, just past
            // the 16dp connector that starts at 23dp and ends at 39dp.
            margin = UiUtil.dip2px(7) + UiUtil.dip2px(36) - UiUtil.dip2px(8);
            margin += UiUtil.dip2px(5);
        }
        if (data != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UiUtil.dip2px(16), FrameLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = UiUtil.dip2px(23);
            lineView = new LineView(getContext());
            addView(lineView, params);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(checkBoxSize, checkBoxSize);
        // Centers the box in the 40dp row: (40 - 30) / 2 = 5dp for a 30dp box, 2dp for a 36dp box.
        params.topMargin = (size - checkBoxSize) / 2;
        params.leftMargin = margin;

        Context context = getContext();

        int m = UiUtil.dip2px(8);
        // Insets the box by 8dp per side, so a 30dp box gets a 14dp rect and a radius of 15 - 8 =
        // 7dp, which is half the rect side.
        CGRect rect = new CGRect(m, m, params.width - m * 2, params.height - m * 2);

        checkBoxView = new CheckBoxView(context, false, rect, params.height / 2 - m, Colors.black60);
        addView(checkBoxView, params);

        // Routes check box clicks to `onClickCheckBox`.
        checkBoxView.delegate = this;

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, size);
        // Input starts right after the check box, e.g. 40 + 30 = 70dp for a sub-step row without
        // `taskData`.
        params.leftMargin = UiUtil.dip2px(0) + margin + checkBoxSize;
        params.rightMargin = data != null ? UiUtil.dip2px(20) : UiUtil.dip2px(30);
        taskInput = new EditText(context);
        taskInput.setGravity(Gravity.CENTER_VERTICAL);
        taskInput.setHint("添加步骤");
        if (data != null){
            taskInput.setText(data.getName());
        } else {
            // Precondition: when `data` is null, `taskData` must be non-null, since its name is
            // read here.
            taskInput.setText(taskData.getName());
        }
        taskInput.setHintTextColor(Colors.black40);
        taskInput.setTextColor(Colors.black60);
        taskInput.getPaint().setTypeface(Typeface.defaultFromStyle(data != null ? Typeface.NORMAL : Typeface.BOLD));
        taskInput.setPadding(UiUtil.dip2px(5), 0, UiUtil.dip2px(5), 0);
        // The size is converted by `dip2px` and set in pixels, so it scales with screen density
        // but not with the system font scale.
        taskInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(textSize));
        taskInput.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
        // Appends a 40-character limit to the existing filters rather than replacing them, so any
        // filters EditText already carries keep working.
        InputFilter[] filters = taskInput.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter.LengthFilter(40);
        taskInput.setFilters(newFilters);
        taskInput.setMaxLines(1);
        taskInput.setSingleLine(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            taskInput.setTextCursorDrawable(R.drawable.cursor_color);
        } else {
            // Older versions only allow setting the cursor drawable via reflection
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(taskInput, R.drawable.cursor_color);
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        addView(taskInput, params);

        // The action button column is hidden while the field has focus and shown again when focus
        // leaves.
        taskInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                UiUtil.setViewHide(moreLayout);
            } else {
                UiUtil.setViewVisible(moreLayout);
            }
        });

        // Assigned after the focus listener is registered; the listener reads `moreLayout` only
        // when focus changes, by which time this field is set.
        moreLayout = new FrameLayout(context);
        // `params.height` is still the input's 40dp here, so the button column spans the row
        // height and sits at the right edge.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, params.height);
        params.gravity = Gravity.END;
        params.rightMargin = UiUtil.dip2px(0);
        addView(moreLayout, params);

        int moreSize = UiUtil.dip2px(30);
        FrameLayout.LayoutParams moreParams = new FrameLayout.LayoutParams(moreSize, moreSize);
        moreParams.gravity = Gravity.CENTER;

        more = new ImageView(context);
        int padding = UiUtil.dip2px(9);

        if (data != null) {
            more.setImageResource(R.mipmap.remove_icon);
            more.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
        } else {
            // Parent-task row: the icon gets 4dp padding, a caption below it, and a loading image
            // in the same slot.
            padding = UiUtil.dip2px(4);
            more.setImageResource(R.mipmap.deepseek_icon);
            TextView textView = new TextView(getContext());
            textView.getPaint().setTextSize(UiUtil.dip2px(9));
            textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(Colors.getUiColor(0x4d6bfe));
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            textView.setText("Ai分解任务");
            // Raises the icon above center to leave room for the caption: with a 40dp column and a
            // 30dp icon, 20 - 15 - 5 - 3 ≈ -3dp.
            moreParams.topMargin = params.height / 2 - moreParams.height / 2 - UiUtil.dip2px(5) - (int) (padding * 0.75f);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Caption top is the icon top + 30 - 4 + 2, i.e. 28dp down, just under the visible
            // image, since the bottom padding is excluded.
            params.topMargin = moreParams.topMargin + moreParams.height - padding + UiUtil.dip2px(2);
            moreLayout.addView(textView, params);

            new BreathingColorAnimator(textView).start();

            loadingImage = new ImageView(getContext());
            int iconsize = UiUtil.dip2px(28);
            params = new FrameLayout.LayoutParams(iconsize, iconsize);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Centers the 28dp loading image on the 30dp icon box: offset (30 - 28) / 2 = 1dp.
            params.topMargin = moreParams.topMargin + (moreParams.height - params.height) / 2;
            moreLayout.addView(loadingImage, params);
            Glide.with(this).asGif().load(R.mipmap.loading).into(loadingImage);
            // Stays hidden until `showLoading` swaps it in for `more`.
            loadingImage.setVisibility(INVISIBLE);
        }

        more.setPadding(padding, padding, padding, padding);
        moreLayout.addView(more, moreParams);

        // Does nothing without `deleagte`. A sub-step row asks to remove its `data`; a task row
        // passes the current input text to `onAiChat`.
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleagte != null) {
                    if (data != null) {
                        deleagte.removeSubTask(data);
                    } else {
                        deleagte.onAiChat(taskInput.getText().toString());
                    }
                }
            }
        });

        chatMessage = new TextView(context);
        chatMessage.getPaint().setTextSize(UiUtil.dip2px(12));
        chatMessage.setTextColor(Colors.black55);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            chatMessage.setLineHeight(UiUtil.dip2px(18));
        }
        chatMessage.setText("");
        // Capped at half the screen height; together with `ScrollingMovementMethod`, longer
        // messages scroll inside the view.
        chatMessage.setMaxHeight(UiUtil.getScreenHeight() / 2);
        chatMessage.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        chatMessage.setMovementMethod(new ScrollingMovementMethod());
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = UiUtil.dip2px(10);
        params.rightMargin = UiUtil.dip2px(10);
        // Placed directly below the 40dp input row.
        params.topMargin = size + UiUtil.dip2px(0);
        params.bottomMargin = UiUtil.dip2px(10);
        addView(chatMessage, params);

        setData();
    }

    @Override
    public void onClickCheckBox(boolean active) {
        if (data != null) {
            data.setCompleted(active);
        }
        if (taskData != null) {
            taskData.setCompleted(active);
        }
        setData();
    }

    /**
     * Posted so the keyboard hide and focus clear run on a later turn of the UI thread's queue,
     * after the current event completes.
     */
    public void removeFocus() {
        taskInput.post(() -> {
            hideKeyboard();
            taskInput.clearFocus();
        });
    }

    /**
     * Renders the text and shows the area, but does not store it in `taskData`. A later `setData`
     * call re-renders from the notes or hides the area.
     */
    public void setChatMessage(String text) {
        RendererBuilder.create(getContext())
                .add(HeadingPlugin.obtain())
                .add(LinkPlugin.obtain())
                .add(TablePlugin.obtain(getContext()))
                .add(CodePlugin.obtain())
                .add(ListPlugin.obtain())
                .add(QuotePlugin.obtain(getContext()))
                .build()
                .render(chatMessage, text);
        UiUtil.setViewVisible(chatMessage);
    }

    public void setData() {
        // `&&` binds tighter than `||`, so the row counts as completed when either model is
        // completed.
        if (data != null && data.isCompleted() || taskData != null && taskData.isCompleted()) {
            taskInput.setPaintFlags(taskInput.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            taskInput.setTextColor(Colors.black40);
            checkBoxView.setData(true);

        } else {
            // Clears only the strike-through bit and keeps the other paint flags.
            int flag = taskInput.getPaintFlags();
            taskInput.setPaintFlags(flag & ~Paint.STRIKE_THRU_TEXT_FLAG);
            taskInput.setTextColor(Colors.black60);
            checkBoxView.setData(false);
        }

        // Rows without `taskData`, or whose notes have no chat message, get the area cleared and
        // hidden.
        if (taskData != null && taskData.getNotes() != null && !Strings.isEmpty(taskData.getNotes().getChatMessage())) {
            RendererBuilder.create(getContext())
                    .add(HeadingPlugin.obtain())
                    .add(CodePlugin.obtain())
                    .add(LinkPlugin.obtain())
                    .add(TablePlugin.obtain(getContext()))
                    .add(ListPlugin.obtain())
                    .add(QuotePlugin.obtain(getContext()))
                    .build()
                    .render(chatMessage, taskData.getNotes().getChatMessage());
            UiUtil.setViewVisible(chatMessage);
        } else {
            chatMessage.setText("");
            UiUtil.setViewHide(chatMessage);
        }
    }

    /**
     * Posted, like `removeFocus`, so focus and the keyboard request run after the current event.
     */
    public void setFocus() {
        taskInput.post(() -> {
            taskInput.requestFocus();
            showKeyboard();
        });
    }

    /**
     * Only sub-step rows have a `lineView`, so elsewhere only the flag changes.
     */
    public void setIsLastPoint(boolean lastPoint) {
        isLastPoint = lastPoint;
        if (lineView != null) {
            lineView.invalidate();
        }
    }

    /**
     * Only task rows create `loadingImage`; on sub-step rows this returns without effect.
     */
    public void showLoading() {
        if (loadingImage == null) return;
        loadingImage.setVisibility(VISIBLE);
        more.setVisibility(INVISIBLE);
    }

    public void stopLoading() {
        if (loadingImage == null) return;
        loadingImage.setVisibility(INVISIBLE);
        more.setVisibility(VISIBLE);
    }

    /**
     * Inner class, so `drawLine` reads the outer row's `isLastPoint` on every draw.
     */
    class LineView extends View {
        Paint paint;

        LineView(Context context) {
            super(context);
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(UiUtil.dip2px(1));
            paint.setPathEffect(new CornerPathEffect(UiUtil.dip2px(4)));
            paint.setAntiAlias(true);
            paint.setColor(Colors.black30);
        }

        /**
         * With x = 2dp the path runs from the top down to mid-height, then right to 18dp. If not
         * last, it returns along the same lines and continues down to the bottom, linking to the
         * next row. The 4dp CornerPathEffect rounds the elbow.
         */
        private void drawLine(Canvas canvas) {
            int height = getHeight();
            int width = UiUtil.dip2px(18);
            Path path = new CGPath();
            float x = UiUtil.dip2px(2);
            path.moveTo(x, 0);
            path.lineTo(x, height / 2);
            path.lineTo(width, height / 2);
            if (!isLastPoint) {
                path.lineTo(x, height / 2);
                path.lineTo(x, 0);
                path.lineTo(x, height);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawLine(canvas);
        }
    }


}
