/*
 * A bottom panel for choosing a repeat cycle: it stacks a two-column CyclePicker, a row of seven
 * weekday toggles and an OK button, in that order. The picker reports type changes back through
 * CyclePickerDelegate, and the weekday row is shown only for value 1. Each weekday's on/off state
 * is kept as a Boolean tag on its TextView, and weekTextList holds them by index, with 0 as 周日 and
 * 6 as 周六. On OK, the picker columns and the selected weekdays are packed into a CycleData for the
 * delegate.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.CyclePickerDelegate;
import com.brilalor.todo.main.uidefer.SelectCycleViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.CycleData;
import com.brilalor.todo.viewmodel.datatype.CycleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择周期视图。
 */
public class SelectCycleView extends BaseFrameLayout implements CyclePickerDelegate {

    public SelectCycleView(Context context) {
        super(context);
        initView();
    }

    public SelectCycleViewDelegate delegate;
    private LinearLayout content;
    private Button okButton;
    private CyclePicker cyclePicker;
    private LinearLayout weekLayout;
    // 18 小时（毫秒）
    private long todayTime = 64800000L;
    private List<TextView> weekTextList = new ArrayList<>();

    private void createCyclePicker() {
        cyclePicker = new CyclePicker(getContext());
        // Registering here routes picker type changes to onCycleTypeValueChanged, which toggles
        // the weekday row.
        cyclePicker.delegate = this;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(200));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = UiUtil.dip2px(10);
        content.addView(cyclePicker, params);
    }

    private void createOkBt() {
        // The width is the screen minus 30dp, so the centred button has a 15dp gap on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtil.getScreenWidth() - UiUtil.dip2px(30), UiUtil.dip2px(40));
        okButton = new Button(getContext());
        okButton.setText(R.string.Global_Ok);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        okButton.setBackground(UiUtil.getDrawable(params.height / 2, 0, 0, Colors.themeButtonSelectedColor));
        okButton.setTextColor(UiUtil.colors(R.color.white));
        okButton.setPadding(0, 0, 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = UiUtil.dip2px(15);
        params.bottomMargin = UiUtil.dip2px(5);
        content.addView(okButton, params);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int twoColumnsValue = cyclePicker.getOneColumnsValue();
                int threeColumnsValue = cyclePicker.getTwoColumnsValue();

                // Without a delegate, pressing OK does nothing.
                if (delegate != null) {
                    CycleType cycleType = CycleType.from(twoColumnsValue);
                    CycleData data = new CycleData();
                    data.setType(cycleType);
                    data.setName(cycleType.getString());

                    List<Integer> time = new ArrayList<>();
                    // The time list always starts with the second column's value plus one. For
                    // WEEK it is followed by the indices of the toggled weekdays. For example,
                    // second column 1 with Monday and Wednesday on gives [2, 1, 3]; other types
                    // give a single element.
                    if (cycleType == CycleType.WEEK) {
                        time.add(threeColumnsValue + 1);
                        for (int i = 0; i < weekTextList.size(); i++) {
                            if ((Boolean) weekTextList.get(i).getTag()) {
                                time.add(i);
                            }
                        }
                    } else
                        time.add(threeColumnsValue + 1);

                    data.setTime(time);

                    delegate.onSelectCycle(data);
                }
            }
        });
    }

    private void createWeekLayout() {
        weekLayout = new LinearLayout(getContext());
        weekLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams weekLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtil.dip2px(40));
        weekLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        weekLayoutParams.bottomMargin = UiUtil.dip2px(8);
        content.addView(weekLayout, weekLayoutParams);

        // The row is 7 × 35dp labels plus 6 × 10dp gaps, 305dp in all, centred because its width
        // is wrap_content.
        for (int i = 0; i < 7; i++) {
            TextView titleLabel = new TextView(getContext());
            titleLabel.getPaint().setTextSize(UiUtil.dip2px(10));
            titleLabel.setTextColor(Colors.black50);
            titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleLabel.setMaxLines(1);
            titleLabel.setEllipsize(TextUtils.TruncateAt.END);
            titleLabel.setGravity(Gravity.CENTER);
            if (i == 0) {
                titleLabel.setText("周日");
            } else if (i == 1) {
                titleLabel.setText("周一");
            } else if (i == 2) {
                titleLabel.setText("周二");
            } else if (i == 3) {
                titleLabel.setText("周三");
            } else if (i == 4) {
                titleLabel.setText("周四");
            } else if (i == 5) {
                titleLabel.setText("周五");
            } else {
                titleLabel.setText("周六");
            }
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(UiUtil.dip2px(35), UiUtil.dip2px(35));
            titleParams.gravity = Gravity.CENTER_VERTICAL;
            titleParams.leftMargin = UiUtil.dip2px(i == 0 ? 0 : 10);
            weekLayout.addView(titleLabel, titleParams);

            // The label whose index equals getCurrentTimeWeek() minus one starts selected. Every
            // label gets a Boolean tag in one of these branches, which the click handler and the
            // OK handler cast without a null check.
            if (Util.getCurrentTimeWeek() - 1 == i) {
                titleLabel.setTag(true);
                // The same half-height value is passed in the selected and unselected styles, so
                // toggling changes only the colours.
                titleLabel.setBackground(UiUtil.getDrawable(titleParams.height / 2, 0, 0, Colors.mainThemeColor80));
                titleLabel.setTextColor(Colors.white);
            } else {
                titleLabel.setTag(false);
                titleLabel.setBackground(UiUtil.getDrawable(titleParams.height / 2, 0, 0, Colors.black20));
                titleLabel.setTextColor(Colors.black50);
            }

            titleLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the tag and restyles the label to match, so the tag is always
                    // the state that the OK handler reads.
                    boolean isSelected = (boolean) titleLabel.getTag();
                    titleLabel.setTag(!isSelected);

                    if ((boolean) titleLabel.getTag()) {
                        titleLabel.setBackground(UiUtil.getDrawable(titleParams.height / 2, 0, 0, Colors.mainThemeColor80));
                        titleLabel.setTextColor(Colors.white);
                    } else {
                        titleLabel.setBackground(UiUtil.getDrawable(titleParams.height / 2, 0, 0, Colors.black20));
                        titleLabel.setTextColor(Colors.black50);
                    }
                }
            });

            weekTextList.add(titleLabel);
        }

        // The row starts hidden and appears only when the picker reports value 1.
        UiUtil.setViewInVisible(weekLayout);
    }

    private void initView() {
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = UiUtil.dip2px(0);
        addView(content, params);

        // The call order fixes the vertical stacking: picker on top, weekdays, then the button.
        createCyclePicker();
        createWeekLayout();
        createOkBt();
    }

    @Override
    public void onCycleTypeValueChanged(int value) {
        if (value == 1) {
            UiUtil.setViewVisible(weekLayout);
        } else {
            UiUtil.setViewInVisible(weekLayout);
        }
    }
}
