/*
 * Builds one check-in task card: a 40dp icon at left, the task name, an info line and an arrow at
 * the right edge. The info line reads "打卡", a small dot, a calendar icon and a completion count.
 * initView makes a white card inset 15dp on each side and adds its children in a fixed order. This
 * order is required because createName reads the icon's layout params and createTaskInfo reads the
 * name label's. setValue fills the card from a CheckTaskData. A tap sends that data to the
 * delegate, and a long press sends the cell itself so a menu can be shown.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.main.uidefer.CheckTaskCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

/**
 * CheckTaskCell
 * 显示图标、名称和打卡信息
 */
public class CheckTaskCellView extends FrameLayout implements View.OnClickListener {

    /**
     * Set by setValue, even to null, and passed to the delegate on each tap.
     */
    protected CheckTaskData data;
    public CheckTaskCellViewDelegate delegate;
    /**
     * The visible card. setValue makes it visible and gives it an 8dp-rounded white background.
     */
    private FrameLayout contentView;
    private LinearLayout infoContent;
    private ImageView icon;
    private TextView nameLabel;
    /**
     * The only info text kept as a field, because setValue rewrites it with the completion count.
     */
    private TextView calendarText;

    public CheckTaskCellView(Context context) {
        super(context);
        initView();
    }

    /**
     * 创建右侧箭头
     */
    private void createArrowIcon() {
        // A 14dp arrow, vertically centred and 15dp in from the card's right edge.
        LayoutParams params = new LayoutParams(
                UiUtil.dip2px(14),
                UiUtil.dip2px(14)
        );
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;

        params.rightMargin = UiUtil.dip2px(15);

        ImageView itemIcon = new ImageView(getContext());
        itemIcon.setImageResource(R.mipmap.arrow_right_light_gray);
        itemIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
        contentView.addView(itemIcon, params);
    }

    /**
     * 创建前部icon图标
     */
    private void createIcon() {
        icon = new ImageView(getContext());
        // 5dp padding on each side inside the 40dp box leaves a 30dp image area. The box sits 10dp
        // from the card's left edge.
        icon.setPadding(
                UiUtil.dip2px(5), UiUtil.dip2px(5),
                UiUtil.dip2px(5), UiUtil.dip2px(5));
        LayoutParams params = new LayoutParams(
                UiUtil.dip2px(40), UiUtil.dip2px(40)
        );
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = UiUtil.dip2px(10);

        contentView.addView(icon, params);
    }

    /**
     * 创建打卡等信息文字
     */
    private TextView createInfoText(
            LinearLayout layout, String text, int resId, int x, int textColor) {

        // When resId > -1, a 12dp tinted icon takes the x margin and the text sits 2dp after it.
        // With -1, no icon is added and x goes to the text. For example, "今天" gets an 8dp gap
        // before its icon, while "打卡" gets a -1dp margin.
        if (resId > -1) {
            ImageView calendarIcon = new ImageView(getContext());
            calendarIcon.setImageResource(resId);
            calendarIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    UiUtil.dip2px(12),
                    UiUtil.dip2px(12)
            );
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = x;
            layout.addView(calendarIcon, params);
        }

        TextView textView = new TextView(getContext());
        // The size is set on the Paint in pixels converted from 12dp, not through the TextView's
        // own size unit.
        textView.getPaint().setTextSize(UiUtil.dip2px(12));
        textView.setTextColor(Colors.getUiColor(textColor));
        textView.getPaint().setTypeface((Typeface.defaultFromStyle(Typeface.NORMAL)));
        textView.setMaxLines(1);
        textView.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER_VERTICAL;
        if (resId > -1) {
            params.leftMargin = UiUtil.dp(2);
        } else {
            params.leftMargin = x;
        }
        layout.addView(textView, params);

        return textView;
    }

    /**
     * 创建设置名称等图标
     */
    private void createName() {
        nameLabel = new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        nameLabel.setTextColor(Colors.black70);
        nameLabel.getPaint().setTypeface((Typeface.defaultFromStyle(Typeface.NORMAL)));
        nameLabel.setMaxLines(1);

        // Requires createIcon to have run first, since it reads the icon's layout params. The left
        // margin is 10dp + 40dp + 6dp, which is 56dp, so the name starts 6dp after the icon box.
        LayoutParams icParams = (LayoutParams) icon.getLayoutParams();
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.LEFT;
        params.leftMargin = icParams.leftMargin + icParams.width + UiUtil.dip2px(6);
        // Top-left gravity with a 10dp top margin keeps the name in the upper half of the 58dp
        // card.
        params.topMargin = UiUtil.dip2px(10);

        contentView.addView(nameLabel, params);
    }

    private View createSeparatorView(LinearLayout linearLayout) {
        View view = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                UiUtil.dip2px(2),
                UiUtil.dip2px(2)
        );
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = UiUtil.dip2px(8);
        linearLayout.addView(view, params);
        // A radius of half the 2dp height rounds the square into a dot, and the 8dp margin spaces
        // it from "打卡".
        view.setBackground(UiUtil.getDrawable(params.height / 2, 0, 0, Colors.black40));
        return view;
    }

    private void createTaskInfo() {
        // Requires createName to have run first. The info line shares the name's 56dp left margin,
        // so both columns line up.
        LayoutParams lp = (LayoutParams) nameLabel.getLayoutParams();
        infoContent = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                UiUtil.dip2px(22)
        );
        // A 22dp-tall line sitting 8dp above the card's bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = lp.leftMargin;
        params.bottomMargin = UiUtil.dip2px(8);

        contentView.addView(infoContent, params);
        //打卡数
        int color = Colors.black40;
        // The -1dp margin moves "打卡" 1dp left of the name's margin.
        createInfoText(infoContent, "打卡", -1, -UiUtil.dip2px(1), color);
        // 中间分割符
        createSeparatorView(infoContent);
        // "今天" is shown only until the first non-null setValue replaces it with the count.
        calendarText = createInfoText(infoContent, "今天", R.mipmap.calendar_icon, UiUtil.dip2px(8), color);
    }

    private void onLongClick() {
        if (delegate != null) {
            delegate.showMenu(this);
        }
    }

    protected void initView() {
        // The card is 58dp tall. Inside the adapter's default 65dp cell, this leaves 7dp below it,
        // since the card is added at the top.
        Size contentSize = new Size(
                UiUtil.getScreenWidth() - UiUtil.dip2px(15 * 2),
                UiUtil.dip2px(58));

        contentView = new FrameLayout(getContext());
        LayoutParams contentParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                contentSize.getHeight()
        );
        contentParams.leftMargin = contentParams.rightMargin = UiUtil.dip2px(15);
        addView(contentView, contentParams);

        // The order matters because each create step reads layout params that the one before it
        // set.
        createIcon();
        createName();
        createTaskInfo();
        createArrowIcon();

        setOnClickListener(this);
        // Returning true consumes the long press, so no tap is reported after it.
        setOnLongClickListener(v -> {
            onLongClick();
            return true;
        });
    }

    @Override
    public void onClick(View view) {
        if (delegate != null) {
            delegate.onClickTaskCell(data);
        }
    }

    public void setValue(CheckTaskData data) {
        this.data = data;
        // A null value is stored, so a later tap reports null, but the displayed views keep
        // whatever they showed before.
        if (data == null) {
            return;
        }
        UiUtil.setViewVisible(contentView);
        this.contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8), 0, 0, Colors.white));

        nameLabel.setText(data.getName());
        // The count shown is the number of complete times minus one. Three entries give "完成2次".
        // Both one entry and zero entries give "完成0次". getCompleteTimes must not return null.
        if (data.getCompleteTimes().size() > 1) {
            calendarText.setText("完成" + (data.getCompleteTimes().size() - 1) + "次");
        } else {
            calendarText.setText("完成0次");
        }
        icon.setImageBitmap(IconManager.get().getIconBitmap(data.getIcon()));
    }

    public CheckTaskData getData() {
        return data;
    }
}
