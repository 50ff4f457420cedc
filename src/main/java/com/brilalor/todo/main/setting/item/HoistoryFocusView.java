/*
 * Shows a white panel with a vertical list of focus rows, plus a centred empty-state image while
 * the list has no items. The same list instance is handed to the adapter, and setListArray
 * replaces it in both places before updating the image. Menu requests pass from a cell to the
 * adapter, then to this view, then to its delegate.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.setting.data.FocusCellData;
import com.brilalor.todo.main.uidefer.FocusCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class HoistoryFocusView extends BaseFrameLayout implements FocusCellViewDelegate {

    public FocusCellViewDelegate delegate;
    private HoistoryFocusListAdapter adapter;

    private RecyclerView listView;
    private ImageView emptyView;

    /**
     * Starts as an empty list, so the empty image shows before any data arrives.
     */
    private List<FocusCellData> listArray = new ArrayList<>();

    public HoistoryFocusView(Context context) {
        super(context);
        setConfig();
        initView();
    }

    private void setConfig() {
    }


    private void createEmptyView() {
        emptyView = new ImageView(getContext());

        int size = UiUtil.dip2px(85);
        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        emptyView.setImageResource(R.mipmap.empty_box);
        // Added after the list, so the image draws above it.
        addView(emptyView, layoutParams);

        if (listArray.isEmpty()) {
            UiUtil.setViewVisible(emptyView);
        } else {
            UiUtil.setViewHide(emptyView);
        }

    }

    private void createListView() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.topMargin = UiUtil.dip2px(5);
        layoutParams.bottomMargin = UiUtil.dip2px(5);
        layoutParams.leftMargin = UiUtil.dip2px(0);
        layoutParams.rightMargin = UiUtil.dip2px(0);
        listView = new RecyclerView(getContext());
        addView(listView, layoutParams);

        // DefaultItemAnimator animates the single insertions that the adapter's addItem reports.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        listView.setItemAnimator(animator);

        adapter = new HoistoryFocusListAdapter(getContext(), listArray);
        // Stable ids, taken from the item hashCode, must be enabled before the adapter is
        // attached, because RecyclerView rejects the change once it is observing the adapter.
        adapter.setHasStableIds(true);
        listView.setAdapter(adapter);
        // Makes this view the adapter's delegate, so menu requests from cells reach this view's
        // showMenu.
        adapter.delegate = this;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
    }

    private void initView() {
        this.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.white));
        // The list is created before the empty view, so the image draws on top and can read the
        // initial listArray.
        createListView();
        createEmptyView();
    }

    /**
     * The new list must be non-null, since isEmpty is called on it. The adapter then holds this
     * same instance.
     */
    public void setListArray(List<FocusCellData> listArray) {
        this.listArray = listArray;
        adapter.putData(this.listArray);
        if (this.listArray.isEmpty()) {
            UiUtil.setViewVisible(emptyView);
        } else {
            UiUtil.setViewHide(emptyView);
        }
    }

    @Override
    public void showMenu(FocusCellView cellView) {
        // With no delegate set, menu requests are dropped without effect.
        if (delegate == null) {
            return ;
        }
        delegate.showMenu(cellView);

    }

}
