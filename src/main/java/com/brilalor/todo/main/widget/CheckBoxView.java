/*
 * Tappable check box built as a FrameLayout with two children: a centred background view sized to
 * rect, and a RectView that draws a white check-mark path. Each tap or setData call flips or sets
 * value and then runs setViewStatus, which restyles the background and shows or hides the check
 * mark. Tap changes are also reported to the optional delegate.
 */
package com.brilalor.todo.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.uidefer.CheckBoxClickDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class CheckBoxView extends FrameLayout implements View.OnClickListener {
    public boolean value;
    /**
     * Border width of the box outline; selectedLineWidth is the stroke of the check mark.
     */
    final int strokeWidth = UiUtil.dip2px(1.0f);
    final int selectedLineWidth = UiUtil.dip2px(2.0f);
    private View bgView;
    private int corners;
    private int selectedColor = Colors.getUiColor(0xFFC75D);
    private CGRect rect;
    public CheckBoxClickDelegate delegate;
    private RectView rectView;
    Paint paint = new Paint();
    /**
     * Check-mark stroke: rounded caps, 2dp wide, with a small corner effect so the bend between
     * the two segments is softened.
     */
    private boolean isDrag = true;

    public CheckBoxView(Context context, boolean value, CGRect rect) {
        // Defaults to 1dp corners and the black50 colour for border and fill.
        this(context, value, rect, UiUtil.dip2px(1.0f), Colors.getUiColor(Colors.black50));
    }

    public CheckBoxView(Context context, boolean value, CGRect rect, int corners, int selectedColor) {
        super(context);
        this.rect = rect;
        this.value = value;
        this.corners = corners;
        this.selectedColor = selectedColor;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(selectedLineWidth);
        paint.setPathEffect(new CornerPathEffect(UiUtil.dip2px(0.5f)));
        paint.setAntiAlias(true);
        paint.setColor(Colors.white);
        initView();
        setClipChildren(false);
        setClickable(true);
    }

    private void initView() {
        bgView = new View(getContext());
        // The background box is exactly rect's size and centred; RectView is added with default
        // params, so it fills the frame.
        LayoutParams layoutParams = new LayoutParams(rect.size.getWidth(), rect.size.getHeight());
        layoutParams.gravity = Gravity.CENTER;
        addView(bgView, layoutParams);
        rectView = new RectView(getContext());
        addView(rectView);
        setViewStatus();
        setOnClickListener(this);
    }

    private void setBackground() {
        if (value) {
            // Checked fills the box with the selected colour; unchecked keeps the same border but
            // a clear fill.
            bgView.setBackground(UiUtil.getDrawable(corners, strokeWidth, selectedColor, selectedColor));
        } else {
            bgView.setBackground(UiUtil.getDrawable(corners, strokeWidth, selectedColor, Colors.clear));
        }

        // Gives the frame itself a clear drawable so only the child box is visible.
        super.setBackground(UiUtil.getDrawable(0, 0, Colors.clear, Colors.clear));
    }

    private void setViewStatus() {
        setBackground();
        if (value) {
            UiUtil.setViewVisible(rectView);
            // Invalidated when shown so the check mark is redrawn with the current rect and paint.
            rectView.invalidate();

        } else {
            UiUtil.setViewHide(rectView);
        }
    }

    @Override
    public void onClick(View v) {
        // The state flips and is redrawn before the delegate is told, so the delegate sees the new
        // value.
        value = !value;
        setViewStatus();
        if (delegate == null) return;
        delegate.onClickCheckBox(value);
    }

    public void setData(boolean value) {
        this.value = value;
        setViewStatus();
    }

    public void setData(boolean value, CGRect rect) {
        // The new rect is used by the next check-mark draw; the background view keeps the size set
        // when it was added.
        this.rect = rect;
        this.value = value;
        setViewStatus();
    }

    public void setSelectedColor(int selectedColor) {
        // Reapplied at once, so the border and fill switch colour immediately.
        this.selectedColor = selectedColor;
        setViewStatus();
    }

    public boolean isChecked() {
        return value;
    }

    /**
     * Draws only the check mark; its visibility is toggled by setViewStatus rather than by
     * checking value here.
     */
    class RectView extends View {

        public RectView(Context context) {
            super(context);
        }

        private void drawLine(Canvas canvas) {
            CGPath cgPath = new CGPath();
            Size size = rect.size;

            // Points are fractions of rect, offset by rect's origin; for a 20x20 rect at (0,0) the
            // path runs (4.74, 10.7) to (7.44, 14.28) to (15.26, 5.72).
            float first_x = rect.x + size.getWidth() * 0.237f;
            float first_y = rect.y + size.getHeight() * 0.535f;
            float second_x = rect.x + size.getWidth() * 0.372f;
            float second_y = rect.y + size.getHeight() * 0.714f;
            float last_x = rect.x + size.getWidth() * 0.763f;
            float last_y = rect.y + size.getHeight() * 0.286f;

            cgPath.moveTo(first_x, first_y);
            cgPath.lineTo(second_x, second_y);
            cgPath.lineTo(last_x, last_y);
            canvas.drawPath(cgPath, paint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawLine(canvas);
        }
    }
}
