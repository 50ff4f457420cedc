/*
 * Binds a list of FocusCellData to FocusCellView rows of a fixed height in a RecyclerView. The
 * adapter keeps the caller's list by reference, so addItem appends to that same list. Each created
 * cell uses the adapter as its delegate, and the adapter forwards menu requests to its own
 * delegate.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.main.setting.data.FocusCellData;
import com.brilalor.todo.main.uidefer.FocusCellViewDelegate;
import com.brilalor.todo.utils.UiUtil;

import java.util.List;

public class HoistoryFocusListAdapter extends RecyclerView.Adapter implements FocusCellViewDelegate {

    protected Context context = null;
    protected List<FocusCellData> dataList = null;
    /**
     * Row height in pixels, read each time a row is created, so a change affects only rows created
     * later.
     */
    public int cellHeight = UiUtil.dip2px(45);

    public FocusCellViewDelegate delegate;

    public HoistoryFocusListAdapter(Context context, List<FocusCellData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    /**
     * Appends to the shared list, then reports a single insertion at the last index.
     */
    public void addItem(FocusCellData data) {
        dataList.add(data);
        this.notifyItemInserted(dataList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's hashCode as its stable id. FocusCellData does not override hashCode, so
        // ids follow object identity rather than contents.
        return dataList.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's own ViewHolder type is bound; any other holder is left untouched.
        if (holder instanceof ViewHolder) {
            FocusCellData d = dataList.get(position);
            ViewHolder vh = (ViewHolder) holder;
            vh.element.setValue(d);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FocusCellView view = new FocusCellView(context, cellHeight);
        // The row's height matches the height passed to the cell, so the cell's internal offsets
        // line up with the space it gets.
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        // Routes the cell's taps and long presses through this adapter's showMenu.
        view.delegate = this;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }


    /**
     * Replaces the list reference and redraws every row; no per-item diff is done.
     */
    public void putData(List<FocusCellData> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public void showMenu(FocusCellView cellView) {
        if (delegate != null) {
            delegate.showMenu(cellView);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FocusCellView element;

        public ViewHolder(FocusCellView element) {
            super(element);
            this.element = element;
        }
    }


    public void onClickTaskCell(FocusCellData data) {


    }

}
