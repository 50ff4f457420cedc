/*
 * Feeds a RecyclerView with one search-and-add header row followed by one cell per group.
 * onCreateViewHolder picks the view from the type that getItemViewType returns, and
 * onBindViewHolder shifts positions by one, so row N shows dataList[N-1]. The adapter makes itself
 * the delegate of every header and cell it creates. It passes search, cell-click and menu events
 * on to its own delegate field when that field is set. putData swaps the group list and
 * setCheckData swaps the header's check-task list, and each then notifies the rows it changed.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.main.baseui.SearchAndAddView;
import com.brilalor.todo.main.uidefer.GroupCellViewDelegate;
import com.brilalor.todo.main.uidefer.SearchAndAddViewDelegate;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.core.data.GroupData;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupCellViewDelegate, SearchAndAddViewDelegate {

    private static final int TYPE_HEADER = 0; // 头部项类型
    private static final int TYPE_ITEM = 1;   // 普通项类型
    private static final int TYPE_FOOTER = 2; // 尾部项类型

    /**
     * Receives the passed-on events; while it is null, taps on the header and the cells are
     * dropped.
     */
    public GroupCellViewDelegate delegate;
    protected List<GroupData> dataList = new ArrayList<>();
    /**
     * Starts empty, so the header binds an empty list until setCheckData is called.
     */
    protected List<CheckTaskData> checkDataList = new ArrayList<>();
    protected Context context;

    /**
     * Keeps the caller's list reference rather than a copy, so later outside edits to that list
     * show only after a notify call.
     */
    public GroupListAdapter(Context context, List<GroupData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only position 0 yields TYPE_HEADER, so every other view type gets a group cell: either a
        // 130dp tall header or an 82dp tall cell, both full width.
        if (viewType == TYPE_HEADER) {
            SearchAndAddView view = new SearchAndAddView(context, false);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UiUtil.dip2px(130));
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            view.setLayoutParams(layoutParams);
            view.delegate = this;
            return new ViewHeaderHolder(view);
        } else {
            GroupCellView view = new GroupCellView(this.context);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UiUtil.dip2px(82));
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            view.delegate = this;
            view.setLayoutParams(layoutParams);
            return new ViewHolder(view);
        }
    }

    static class ViewHeaderHolder extends RecyclerView.ViewHolder {
        public SearchAndAddView element;

        public ViewHeaderHolder(@NonNull SearchAndAddView v) {
            super(v);
            element = v;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public GroupCellView element;

        public ViewHolder(@NonNull GroupCellView v) {
            super(v);
            element = v;
        }
    }

    @Override
    public int getItemCount() {
        // With 3 groups the count is 4: row 0 is the header, and rows 1 to 3 show groups 0 to 2.
        return dataList.size() + 1; // +1 是因为 HeaderHolder 是一个特殊项
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // The header always reports id 0, and a group row reports its GroupData's hashCode, so the
        // ids follow that class's hashCode.
        if (position == 0) {
            return 0;
        }
        return dataList.get(position - 1).hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            GroupData element = dataList.get(position - 1); // -1 是因为头部占用了第一个位置
            ((ViewHolder) holder).element.setValue(element);
        } else if (holder instanceof ViewHeaderHolder) {
            ((ViewHeaderHolder) holder).element.setData(checkDataList);
        }
    }

    public void putData(List<GroupData> dataList) {
        // The old list is held only to compare its size with the new one.
        List<GroupData> dataList1 = this.dataList;
        this.dataList = dataList;
        // Only a same-size single-item list gets a partial refresh, of the single group at
        // position 1 (position 0 is the header).
        if (dataList1.size() == dataList.size()) {
            if (dataList.size() == 1) {
                notifyItemChanged(1);
            } else {
                notifyDataSetChanged();
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the header's list and refreshes only row 0, so the group rows are not rebound.
     */
    public void setCheckData(List<CheckTaskData> checkDataList) {
        this.checkDataList = checkDataList;
        notifyItemChanged(0);
    }

    @Override
    public void onClickSearch() {
        if (delegate != null) {
            delegate.onClickSearch();
        }
    }

    @Override
    public void onClickGroupCell(GroupData v, GroupCellView cell) {
        if (delegate != null) {
            delegate.onClickGroupCell(v, cell);
        }
    }

    @Override
    public void showMenu(GroupCellView cell) {
        if (delegate != null) {
            delegate.showMenu(cell);
        }
    }

    @Override
    public void onClickAdd() {

    }
}
