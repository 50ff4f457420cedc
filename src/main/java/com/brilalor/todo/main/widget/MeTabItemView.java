/*
 * Draws one row of a settings list from a MeTabItemViewData: an optional icon, a title, and
 * optionally a right arrow, an on/off switch and a value label on the right. Children are built
 * only by the data constructor or by initDataView; the other constructors give an empty row. A row
 * with a switch reports through the switch's change listener, and any other row reports when the
 * whole row is clicked; both routes hand the same data object to the delegate. The top and bottom
 * divider lines start hidden and are shown on request.
 */
package com.brilalor.todo.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.uidata.MeTabItemViewData;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class MeTabItemView extends FrameLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

    private Switch switchButton;

    protected ImageView icon;

    protected TextView title;

    protected ImageView arrow;

    private View bottomLine;
    private View topLine;

    private TextView valueLabel;

    private boolean isShowArrow = false;

    /**
     * Gets the row's data for both a row click and a switch toggle; for switch rows the caller
     * reads isSwitchSelected to tell them apart.
     */
    public interface MeTabItemViewDelegate {
        void onClick(MeTabItemViewData data);
        
    }

    public MeTabItemViewData data;
    public MeTabItemViewDelegate delegate;

    /**
     * These constructors leave data null and create no children, so the row stays empty until
     * initDataView is called.
     */
    public MeTabItemView(Context context) {
        super(context);
    }

    public MeTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MeTabItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MeTabItemView(Context context, MeTabItemViewData data) {
        super(context);
        this.data = data;
        initView();
    }

    /**
     * Rows built without a switch always report false.
     */
    public boolean getSwitchButton() {
        if (switchButton != null) {
            return switchButton.isChecked();
        }
        return false;
    }

    public void initDataView(MeTabItemViewData data) {
        this.data = data;
        initView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (delegate != null) {
            // data.isSwitchSelected is updated only while a delegate is set; without one, the
            // switch's state is not written back into data.
            data.isSwitchSelected = switchButton.isChecked();
            delegate.onClick(data);
        }
    }

    @Override
    public void onClick(View view) {
        if (delegate != null) {
            delegate.onClick(data);
        }
    }

    public void setIconSize(int size) {
        // Resizing applies only to rows that have an icon; the title then moves so the gap after
        // the icon stays at 6dp.
        if (icon != null && data.isShowIcon()) {
            LayoutParams params = (LayoutParams) icon.getLayoutParams();
            params.width = size;
            params.height = size;
            icon.setLayoutParams(params);

            if (title != null) {
                LayoutParams params1 = (LayoutParams) title.getLayoutParams();
                // For example, at density 3 with a 60px icon: 60 + 60 + 18 = 138px from the left
                // edge.
                params1.leftMargin = params.leftMargin + params.width + UiUtil.dip2px(6);
                title.setLayoutParams(params1);
            }
        }
    }

    public void setSwitchButton(boolean isOpen) {
        if (switchButton != null) {
            switchButton.setChecked(isOpen);
        }
    }

    public void setTitle(String titleString) {
        if (title != null) {
            title.setText(titleString);
        }
    }

    public void setValue(String value) {
        // The label is created on the first call and reused after that; later calls only change
        // its text.
        if (valueLabel == null) {
            valueLabel = new TextView(getContext());
            valueLabel.getPaint().setTextSize(UiUtil.dip2px(14));

            valueLabel.setTextColor(Colors.black60);
            LayoutParams vlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            vlp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            // The right margin is fixed when the label is first created and is not recomputed on
            // later calls.
            if (isShowArrow) {
                vlp.rightMargin = UiUtil.dip2px(20);
            } else {
                vlp.rightMargin = UiUtil.dip2px(15);
            }
            this.addView(valueLabel, vlp);
        }

        valueLabel.setText(value);
    }

    public void showBottomLine() {
        bottomLine.setVisibility(VISIBLE);
    }

    public void showTopLine() {
        topLine.setVisibility(VISIBLE);
    }

    private void initView() {
        // With no data nothing is built, and switchButton, topLine and bottomLine stay null.
        if (data == null) {
            return;
        }
        LayoutParams iconParams = new LayoutParams(UiUtil.dip2px(14), UiUtil.dip2px(14));
        iconParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        iconParams.leftMargin = UiUtil.dip2px(20);
        if (data.isShowIcon()) {
            icon = new ImageView(getContext());
            icon.setImageResource(data.iconResId);
            this.addView(icon, iconParams);
        }

        title = new TextView(getContext());
        title.getPaint().setTextSize(UiUtil.dip2px(14));

        title.setTextColor(Colors.black60);
        title.setText(data.title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // With an icon the title starts at 20 + 14 + 6 = 40dp, and without one at 20dp.
        titleParams.leftMargin = icon != null ? iconParams.leftMargin + iconParams.width + UiUtil.dip2px(6) : UiUtil.dip2px(20);
        this.addView(title, titleParams);



        if (data.isShowArrow) {
            LayoutParams ps = new LayoutParams(UiUtil.dip2px(8), UiUtil.dip2px(17));
            ps.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            ps.rightMargin = UiUtil.dip2px(20);
            arrow = new ImageView(getContext());
            arrow.setImageResource(R.mipmap.indecator_right_gray);
            this.addView(arrow, ps);
        }

        if (data.isShowSwitch) {
            LayoutParams params = new LayoutParams(UiUtil.dip2px(50), UiUtil.dip2px(20));
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.rightMargin = UiUtil.dip2px(20);

            switchButton = new Switch(getContext());
            this.addView(switchButton, params);
            switchButton.setTrackResource(R.drawable.style_switch_track_selector_white);
            switchButton.setThumbResource(R.drawable.style_switch_thumb_selector_white);
            // The listener is attached before the saved state is applied. If a delegate is already
            // set when initDataView runs and the saved state is on, the delegate is called at
            // once.
            switchButton.setOnCheckedChangeListener(this);
            switchButton.setChecked(data.isSwitchSelected);
        } else {
            // A row with a switch gets no row click listener, so tapping it outside the switch
            // reports nothing.
            setOnClickListener(this);
        }

        topLine = new View(getContext());
        bottomLine = new View(getContext());
        topLine.setBackgroundColor(Colors.black30);
        bottomLine.setBackgroundColor(Colors.black30);

        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // Both divider lines start at the title's left margin, so they sit under the text and not
        // under the icon.
        topParams.leftMargin = titleParams.leftMargin;
        topParams.topMargin = 0;
        topParams.gravity = Gravity.TOP;
        addView(topLine, topParams);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        bottomParams.leftMargin = titleParams.leftMargin;
        bottomParams.bottomMargin = 0;
        bottomParams.gravity = Gravity.BOTTOM;
        addView(bottomLine, bottomParams);

        // Both dividers stay hidden until showTopLine or showBottomLine is called. Those methods
        // need initView to have run with data first.
        bottomLine.setVisibility(View.GONE);
        topLine.setVisibility(View.GONE);

        this.setBackgroundResource(R.drawable.setting_tab_item_bg);
    }
}
