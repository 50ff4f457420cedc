/*
 * A two-wheel picker for a repeating time allowance: the left wheel picks a cycle (day, week,
 * month or year) and the right wheel picks a duration in milliseconds that belongs to that cycle.
 * initData must run before initView, because the wheels are sized and filled from the lists and
 * maps it builds. currentCycleType and currentTime are the shared selection: both wheel listeners
 * update them, and the confirm button sends them to the delegate. An incoming time of 0 is
 * replaced by five minutes.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.brilalor.todo.R;
import com.brilalor.todo.main.home.data.NumberSelectedData;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.datatype.CycleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数字选择器。
 */
public class NumberSelectedPickerView extends SetTimeBaseView {

    public NumberSelectedPickerView(Context context, CycleType currentCycleType, long currentTime) {
        super(context);

        this.currentCycleType = currentCycleType;
        this.currentTime = currentTime;

        CycleType type = CycleType.NO;

        initData();
        initView();
    }

    public SetTimeDelegate delegate;
    private LinearLayout contentLinearLayout;
    private NumberPicker oneColumns;
    private NumberPicker twoColumns;
    private CycleType currentCycleType;
    /**
     * Maps the left wheel's label to its cycle type; oneColumnsValues keeps the same labels in
     * display order.
     */
    private Map<String, CycleType> oneColumnsValuesMap = new HashMap<>();
    private List<NumberSelectedData<CycleType>> oneColumnsDatas = new ArrayList<>();
    private List<String> oneColumnsValues = new ArrayList<>();
    private long currentTime;
    private List<String> twoColumnsValues = new ArrayList<>();
    /**
     * Keyed by CycleType.toString(); each value holds the right-wheel labels for that type in
     * insertion order.
     */
    private Map<String, String[]> twoColumnsValuesMap = new HashMap<>();
    /**
     * Every duration for every type sits in one list, so lookups must filter by key as well as by
     * name: "1天" appears under WEEK, MONTH and year.
     */
    private List<NumberSelectedData<CycleType>> twoColumnsDatas = new ArrayList<>();

    // 创建列。
    private void createColumns() {
        FrameLayout columns = new FrameLayout(getContext());
        LinearLayout.LayoutParams columnsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(180));
        columnsParams.leftMargin = 0;
        columnsParams.topMargin = UiUtil.dip2px(8);
        columnsParams.bottomMargin = UiUtil.dip2px(8);
        contentLinearLayout.addView(columns, columnsParams);

        oneColumns = new NumberPicker(getContext());
        FrameLayout.LayoutParams oneColumnsParams = new FrameLayout.LayoutParams(UiUtil.dip2px(80), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left wheel's right edge ends at the screen centre, and the right wheel starts there.
        // For example, on a 1080 px screen with 80dp = 240 px, the margins are 300 px and 540 px.
        oneColumnsParams.leftMargin = UiUtil.getScreenWidth() / 2 - oneColumnsParams.width;
        columns.addView(oneColumns, oneColumnsParams);
        // NumberPicker's text colour and size setters exist only from API 29; older devices keep
        // the default look.
        if (Build.VERSION.SDK_INT >= 29) {
            oneColumns.setTextColor(Colors.black80);
            oneColumns.setTextSize(UiUtil.dip2px(20));
        }
        oneColumns.setMinValue(0);
        oneColumns.setMaxValue(oneColumnsValues.size() - 1);
        oneColumns.setDisplayedValues(oneColumnsValues.stream().toArray(String[]::new));
        oneColumns.setWrapSelectorWheel(true);

        // If currentCycleType matches none of the four labels, the wheel stays at index 0, which
        // is DAY.
        for (int i = 0; i < oneColumnsValues.size(); i++) {
            if (currentCycleType == oneColumnsValuesMap.get(oneColumnsValues.get(i))) {
                oneColumns.setValue(i);
                break;
            }
        }

        oneColumns.setOnValueChangedListener((picker, oldVal, newVal) -> {
            CycleType type = oneColumnsValuesMap.get(oneColumnsValues.get(newVal));
            updateTwoValuePicker(type);
            for (NumberSelectedData<CycleType> data : twoColumnsDatas) {
                if (data.key == type) {
                    currentTime = data.time;
                    break;
                }
            }
        });

        twoColumns = new NumberPicker(getContext());
        FrameLayout.LayoutParams twoColumnsParams = new FrameLayout.LayoutParams(oneColumnsParams.width, LinearLayout.LayoutParams.WRAP_CONTENT);
        twoColumnsParams.leftMargin = UiUtil.getScreenWidth() / 2;
        columns.addView(twoColumns, twoColumnsParams);

        twoColumns.setOnValueChangedListener((picker, oldVal, newVal) -> {
            String[] showValues = twoColumns.getDisplayedValues();
            String content = "";
            if (showValues.length > newVal) {
                content = showValues[newVal];
            }
            for (int i = 0; i < twoColumnsDatas.size(); i++) {
                // The name alone is ambiguous across types, so each entry is matched on the
                // current type first.
                if (currentCycleType == twoColumnsDatas.get(i).key) {
                    if (Strings.equals(twoColumnsDatas.get(i).name, content)) {
                        currentTime = twoColumnsDatas.get(i).time;
                        break;
                    }
                }
            }
        });

        // This fills the right wheel for the initially selected type and sets currentCycleType to
        // it.
        updateTwoValuePicker(oneColumnsValuesMap.get(oneColumnsValues.get(oneColumns.getValue())));

        // This selects the right-wheel entry whose name and time both match the incoming
        // currentTime. With the default 300000 under DAY it lands on "5分钟" at index 0. If nothing
        // matches, the wheel stays at index 0 and currentTime is left unchanged.
        for (int i = 0; i < twoColumns.getDisplayedValues().length; i++) {
            String content = twoColumns.getDisplayedValues()[i];
            for (int j = 0; j < twoColumnsDatas.size(); j++) {
                if (currentCycleType == twoColumnsDatas.get(j).key) {
                    if (Strings.equals(twoColumnsDatas.get(j).name, content) && twoColumnsDatas.get(j).time == currentTime) {
                        twoColumns.setValue(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Switching type resets the right wheel to 0 without updating currentTime. The left wheel's
     * listener then sets currentTime to the first duration of the new type.
     */
    private void updateTwoValuePicker(CycleType type) {
        // This yields null for a type that initData never registered. Only DAY, WEEK, MONTH and
        // year have entries.
        String[] values = twoColumnsValuesMap.get(type.toString());
        twoColumns.setMinValue(0);
        twoColumns.setValue(0);
        twoColumns.setMaxValue(values.length - 1);
        twoColumns.setDisplayedValues(values);
        twoColumns.setWrapSelectorWheel(false);
        currentCycleType = type;
    }

    /**
     * This builds the left-wheel labels and, for each type, its right-wheel durations. The loop
     * variable is a raw type, so key needs a cast.
     */
    protected void initData() {
        oneColumnsDatas.add(new NumberSelectedData<>("每天", CycleType.DAY));
        oneColumnsDatas.add(new NumberSelectedData<>("每周", CycleType.WEEK));
        oneColumnsDatas.add(new NumberSelectedData<>("每月", CycleType.MONTH));
        oneColumnsDatas.add(new NumberSelectedData<>("每年", CycleType.year));

        for (NumberSelectedData data : oneColumnsDatas) {
            oneColumnsValuesMap.put(data.name, (CycleType) data.key);
            oneColumnsValues.add(data.name);
            // 时长以毫秒计
            switch ((CycleType) data.key) {
                case DAY:
                    twoColumnsDatas.add(new NumberSelectedData<>("5分钟", 300000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("10分钟", 600000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("15分钟", 900000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("30分钟", 1800000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("45分钟", 2700000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("1小时", 3600000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("1.5小时", 5400000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("2小时", 7200000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("3小时", 10800000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("4小时", 14400000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("5小时", 18000000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("6小时", 21600000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("7小时", 25200000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("8小时", 28800000L, CycleType.DAY));
                    twoColumnsDatas.add(new NumberSelectedData<>("全天(12小时)", 43200000L, CycleType.DAY));
                    break;
                case WEEK:
                    for (int i = 0; i < 7; i++) {
                        // For example, i = 2 gives "3天" with 3 × 86400000 = 259200000 ms.
                        twoColumnsDatas.add(new NumberSelectedData<>((i + 1) + "天", (long) (i + 1) * 86400000L, CycleType.WEEK));
                    }
                    break;
                case MONTH:
                    // "全月" is thirty days, the same value as the "30天" entry added just below it.
                    twoColumnsDatas.add(new NumberSelectedData<>("全月", 2592000000L, CycleType.MONTH));
                    for (int i = 0; i < 30; i++) {
                        twoColumnsDatas.add(new NumberSelectedData<>((i + 1) + "天", (long) (i + 1) * 86400000L, CycleType.MONTH));
                    }
                    break;
                case year:
                    for (int i = 0; i < 15; i++) {
                        twoColumnsDatas.add(new NumberSelectedData<>((i + 1) + "天", (long) (i + 1) * 86400000L, CycleType.year));
                    }
                    for (int i = 0; i < 12; i++) {
                        // Months count as thirty days each, so "12月" is 12 × 2592000000 =
                        // 31104000000 ms.
                        twoColumnsDatas.add(new NumberSelectedData<>((i + 1) + "月", (long) (i + 1) * 2592000000L, CycleType.year));
                    }
                    break;
            }

            // This collects only the names added for the current type. Because every type appends
            // to the shared list, filtering by key keeps each wheel's labels separate.
            List<String> tempTwoValues = new ArrayList<>();
            for (int i = 0; i < twoColumnsDatas.size(); i++) {
                if (data.key == twoColumnsDatas.get(i).key) {
                    tempTwoValues.add(twoColumnsDatas.get(i).name);
                }
            }

            twoColumnsValuesMap.put(((CycleType) data.key).toString(), tempTwoValues.stream().toArray(String[]::new));
        }

        if (currentTime == 0) {
            // Five minutes is the first DAY entry, so the right wheel can find a match for it.
            currentTime = 300000L;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = UiUtil.dip2px(40);
        params.bottomMargin = UiUtil.dp(30);

        // This must exist before createColumns, which adds the wheel row into it.
        contentLinearLayout = new LinearLayout(getContext());
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(contentLinearLayout, params);

        createColumns();
    }

    @Override
    protected void onClickRightBt() {

        if (delegate != null) {
            // This sends the pair last written by the wheel listeners. Without a delegate, the
            // panel only hides itself.
            delegate.setAllocationTime(currentCycleType, currentTime);
        } else
            UiUtil.setViewHide(this);
    }

    @Override
    protected String rightBtText() {
        return UiUtil.getString(R.string.Global_Ok);
    }

    @Override
    protected String getTitleText() {
        return "时间分配";
    }
}
