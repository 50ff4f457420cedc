/*
 * Shows an inflated progress layout as an overlay on a parent the caller supplies, and takes it
 * away when tapped. withView records the parent, adds this view, raises it above its siblings and
 * fades it from half to full opacity over one second. removeWithView detaches it from that parent
 * and is also run by the click listener that initView sets.
 */
package com.brilalor.todo.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilalor.todo.R;

//转圈圈，添加到指定布局上，点击后移除
public class WithProgressView extends FrameLayout {
    /**
     * Set by withView and cleared on removal. Null means the view was not attached through
     * withView, so removeWithView does nothing.
     */
    private ViewGroup rootView;

    public WithProgressView(Context context) {
        super(context);
        initView();
    }

    public WithProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WithProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WithProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_with_progress, null));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeWithView();
            }
        });
    }

    public void removeWithView() {
        if (rootView != null) {
            rootView.removeView(this);
            rootView = null;
        }

    }

    /**
     * Must not be called while this view still has a parent, because adding a view that already
     * has one throws.
     */
    public void withView(ViewGroup view) {
        rootView = view;
        view.addView(this);
        bringToFront();
        setVisibility(View.VISIBLE);
        setAlpha(0.5F);
        animate()
                .alpha(1.0F)
                .setDuration(1000)
                .setListener(null);

    }
}
