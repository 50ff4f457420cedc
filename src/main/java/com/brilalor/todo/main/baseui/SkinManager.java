/*
 * Supplies the main tab bar's background and its three tab icons as drawables. The assets are
 * loaded through the application's shared context. Each icon is a StateListDrawable that shows the
 * focus image while selected and the normal image otherwise.
 */
package com.brilalor.todo.main.baseui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.brilalor.todo.R;
import com.brilalor.todo.main.YushuApplication;

/**
 * 主Tab栏的皮肤：Tab栏背景和三个Tab图标（选中时用 *_focus_icon）
 */
public class SkinManager {

    private static SkinManager instance;

    /**
     * Created lazily on the first call. The method is synchronized, so concurrent first calls
     * still get one instance.
     */
    public static synchronized SkinManager get() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /**
     * Uses YushuApplication's static context, so nothing may be fetched before
     * YushuApplication.onCreate has set it.
     */
    private Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(YushuApplication.getSharedContext(), resId);
    }

    private StateListDrawable getTabIcon(int normalResId, int focusResId) {
        // A new drawable is built on every call, so each tab view holds its own state rather than
        // sharing one.
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable picks the first state set that matches. The selected state therefore
        // has to be added before the empty set: the empty set matches everything and would hide
        // the focus image if it came first.
        drawable.addState(new int[]{android.R.attr.state_selected}, getDrawable(focusResId));
        drawable.addState(new int[]{}, getDrawable(normalResId));
        return drawable;
    }

    public Drawable getMainTabBgResource() {
        // A colour resource loaded as a drawable, giving a plain white background.
        return getDrawable(R.color.white);
    }

    public StateListDrawable getMainTabHomeIcon() {
        return getTabIcon(R.mipmap.tab_home_icon, R.mipmap.tab_home_focus_icon);
    }

    public StateListDrawable getMainTabDiaryIcon() {
        return getTabIcon(R.mipmap.tab_diary_icon, R.mipmap.tab_diary_focus_icon);
    }

    public StateListDrawable getMainTabSettingIcon() {
        return getTabIcon(R.mipmap.tab_setting_icon, R.mipmap.tab_setting_focus_icon);
    }
}
