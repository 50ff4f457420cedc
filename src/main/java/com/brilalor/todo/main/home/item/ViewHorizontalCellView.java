/*
 * A selectable chip that shows text, an icon, or an icon above text, chosen from the
 * ViewHorizontalData flags each time setData runs. Neither constructor adds a child view: initView
 * creates the title and icon, but they are attached only on the first setData and reused after
 * that with their existing layout params. When a delegate is set, a click flips data.selected on
 * the shared data object, reports it to the delegate and redraws through setData.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.main.home.data.ViewHorizontalData;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.ViewHorizontalCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class ViewHorizontalCellView extends BaseFrameLayout {

    private ViewHorizontalData data;
    private TextView title;
    private ImageView icon;
    public ViewHorizontalCellViewDelegate delegate;

    public ViewHorizontalCellView(@NonNull Context context, ViewHorizontalData data) {
        super(context);
        this.data = data;
        // Stores data but does not display it; setData must still be called.
        initView();
    }

    public ViewHorizontalCellView(@NonNull Context context) {
        super(context);
        // Leaves data null, so setData must run before the first handled click, which reads data.
        initView();
    }

    private void initView() {
        title = new TextView(getContext());
        title.getPaint().setTextSize(UiUtil.dip2px(12));
        title.setTextColor(Colors.black50);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(1);
        title.setPadding(UiUtil.dip2px(15),UiUtil.dip2px(2),UiUtil.dip2px(15),UiUtil.dip2px(2));

        icon = new ImageView(getContext());
        icon.setPadding(UiUtil.dip2px(8),UiUtil.dip2px(8),UiUtil.dip2px(8),UiUtil.dip2px(8));


        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a delegate a click changes nothing, not even the selected flag.
                if (delegate != null) {
                    // Toggles the flag on the data object itself, so any list holding that object
                    // sees the new state without being replaced.
                    data.selected = !data.selected;
                    // Sends an empty name; ViewHorizontalScrollView replaces it with its own name.
                    delegate.onSelected(data, "");
                    setData(data);
                }
            }
        });
    }

    public void setData(ViewHorizontalData data) {
        this.data = data;

        FrameLayout.LayoutParams ip = (FrameLayout.LayoutParams) icon.getLayoutParams();
        FrameLayout.LayoutParams tp = (FrameLayout.LayoutParams) title.getLayoutParams();
        // New params are made only when the view has none, so values such as margins set by an
        // earlier call stay unless the branch below overwrites them.
        if(ip==null){
            ip = new FrameLayout.LayoutParams(UiUtil.dip2px(40), UiUtil.dip2px(40));
        }
        if(tp == null){
            tp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, UiUtil.dip2px(28));
        }

        if (data.isIcon() && data.isText()) {
            ip.gravity = Gravity.CENTER_HORIZONTAL;
            tp.gravity= Gravity.CENTER_HORIZONTAL;
            ip.topMargin =  UiUtil.dip2px(2);
            // Puts the title under the 40dp icon: 2dp plus 40dp plus 5dp places it about 47dp from
            // the top.
            tp.topMargin = ip.topMargin + ip.height + UiUtil.dip2px(5);
            title.setText(data.value);
            icon.setImageBitmap(IconManager.get().getIconBitmap(data.icon));

            if (data.selected) {
                icon.setBackground(UiUtil.getDrawable(ip.height / 2, UiUtil.dip2px(2), Colors.mainThemeWhitebgTextColor1, Colors.clear));
            } else {
                icon.setBackground(UiUtil.getDrawable(ip.height / 2, UiUtil.dip2px(2.f), Colors.black20, Colors.clear));
            }
            // addView throws if the view already has a parent, so each view is attached only once
            // and later binds just update it.
            if (icon.getParent() == null) {
                addView(icon, ip);
            }
            if (title.getParent() == null) {
                addView(title, tp);
            }
        }else if (data.isText()) {
            title.setText(data.value);
            tp.gravity = Gravity.CENTER;
            tp.leftMargin = UiUtil.dip2px(5);
            tp.rightMargin = UiUtil.dip2px(5);
            tp.topMargin = UiUtil.dip2px(5);
            tp.bottomMargin = UiUtil.dip2px(5);

            if (data.selected) {
                title.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), 0, 0, Colors.mainThemeWhitebgTextColor1));
                title.setTextColor(Colors.white);
            } else {
                title.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), 0, 0, Colors.black20));
                title.setTextColor(Colors.black50);
            }
            if (title.getParent() == null) {
                addView(title, tp);
            }
        } else {
            icon.setImageBitmap(IconManager.get().getIconBitmap(data.icon));
            ip.gravity = Gravity.CENTER;
            ip.leftMargin = UiUtil.dip2px(5);
            ip.rightMargin = UiUtil.dip2px(5);

            if (data.selected) {
                icon.setBackground(UiUtil.getDrawable(ip.height / 2, UiUtil.dip2px(2), Colors.mainThemeWhitebgTextColor1, Colors.clear));
            } else {
                icon.setBackground(UiUtil.getDrawable(ip.height / 2, UiUtil.dip2px(2.f), Colors.black20, Colors.clear));
            }

            if (icon.getParent() == null) {
                addView(icon, ip);
            }
        }
        // Applies the params even to a view this branch did not attach, so they are already stored
        // if a later call adds it.
        title.setLayoutParams(tp);
        icon.setLayoutParams(ip);
    }

}
