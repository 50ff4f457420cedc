/*
 * A Fragment base class whose view is a bare FrameLayout made in onCreateView and then filled by
 * the subclass hook initView. Callers use init to store a fallback context, a rect, a content top
 * and a window flag. getContext returns the stored context whenever the fragment itself has none.
 * setData runs refreshView and swallows its exceptions, and two helpers give item containers
 * rounded backgrounds for the selected and unselected states.
 */
package com.brilalor.todo.main.home.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class BasePageView extends Fragment {
    /**
     * Starts at 85 and is overwritten by init.
     */
    public int contentTop = 85;
    public boolean isWindow = false;
    protected FrameLayout root;
    protected Rect rect = new Rect();
    protected int margin = UiUtil.dip2px(15);

    /**
     * Set only by init. getContext returns it while the fragment has no context of its own.
     */
    protected Context safeContext;

    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context == null) {
            return this.safeContext;
        }
        return context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container, the root uses the current activity, or the shared application context
        // when there is no current activity.
        if (container == null) {
            Activity current = YushuApplication.getCurrentActivity();
            if (current == null) {
                root = new FrameLayout(YushuApplication.getSharedContext());
            } else {
                root = new FrameLayout(current);
            }
        } else {
            root = new FrameLayout(container.getContext());
        }
        root.setClipChildren(true);
        // Runs after root exists, so subclasses can add their children to root here.
        initView();
        return root;
    }

    protected void removeViewByParent(View view) {
        // Does nothing for a null view or a view with no parent. The parent is assumed to be a
        // ViewGroup.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }



    protected void setBottomItemSetBackground(FrameLayout selector, boolean isSelect, int radius) {
        if (selector == null) {
            return;
        }
        // The first four entries are zero and the last four hold radius. The selected and
        // unselected states differ only in the last colour argument.
        float[] radiusArr = {0, 0, 0, 0, radius, radius, radius, radius};

        if (isSelect) {
            selector.setBackground(
                    UiUtil.getDrawable(
                            radiusArr,
                            0, Colors.black30, Colors.black50_a));
        } else {
            selector.setBackground(
                    UiUtil.getDrawable(
                            radiusArr,
                            0, Colors.black30, Colors.white));
        }
    }

    protected void setTopItemSetBackground(FrameLayout selector, boolean isSelect, int radius) {
        if (selector == null) {
            return;
        }
        // This is the mirror of the bottom helper: radius is in the first four entries and zero in
        // the last four.
        float[] radiusArr = {radius, radius, radius, radius, 0, 0, 0, 0};

        if (isSelect) {
            // 选择状态
            selector.setBackground(
                    UiUtil.getDrawable(
                            radiusArr,
                            0, Colors.black30, Colors.black50_a));
        } else {
            // 默认状态
            selector.setBackground(
                    UiUtil.getDrawable(
                            radiusArr,
                            0, Colors.black30, Colors.white));
        }
    }

    protected void initView() {

    }

    public void setData() {
        // A failure in a subclass's refreshView is printed and goes no further than here.
        try {
            refreshView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshView() {
    }

    /**
     * Must be called before the fragment loses its context for the getContext fallback to work. It
     * replaces the rect object rather than copying into it.
     */
    public void init(Context context, Rect rect, int contentTop, boolean isWindow) {
        this.safeContext = context;
        this.rect = rect;
        this.contentTop = contentTop;
        this.isWindow = isWindow;
    }


    /**
     * These hooks do nothing here, so subclasses override only the ones they need.
     */
    public void openIconPanel() {

    }

    public void closePopupPanel() {

    }

    public void removeAll() {

    }

    public void changePicturesStyle() {

    }


}
