/*
 * A RecyclerView adapter that shows a list of CheckTaskData as CheckTaskCellView rows of fixed
 * height. It acts as each cell's delegate and passes taps and long-press menu requests on to its
 * own delegate. The adapter stores the list reference it is given and changes that same list on
 * remove and insert, so the caller's list changes too. Each edit is followed by a narrow
 * notification, while putData swaps the whole list and rebinds everything.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.main.uidefer.CheckTaskCellViewDelegate;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

import java.util.ArrayList;
import java.util.List;

public class CheckTaskListAdapter extends RecyclerView.Adapter implements CheckTaskCellViewDelegate {
    public CheckTaskCellViewDelegate delegate;
    /**
     * Read in onCreateViewHolder, so a change affects only holders created afterwards.
     */
    public int cellHeight = UiUtil.dip2px(65);
    protected Context context;
    protected List<CheckTaskData> dataList;


    public CheckTaskListAdapter(Context context, List<CheckTaskData> dataList) {
        List<String> timesId = new ArrayList<>();

        this.context = context;
        this.dataList = dataList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckTaskCellView element;

        public ViewHolder(CheckTaskCellView itemView) {
            super(itemView);
            element = itemView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckTaskCellView view = new CheckTaskCellView(context);
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                cellHeight
        );
        params.leftMargin = 0;
        params.topMargin = 0;
        // Each cell reports its events to this adapter, which relays them to delegate.
        view.delegate = this;
        view.setLayoutParams(params);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Any holder that is not this adapter's own type is left unbound.
        if (holder instanceof ViewHolder) {
            CheckTaskData data = dataList.get(pos);
            ((ViewHolder) holder).element.setValue(data);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return dataList.get(position).hashCode();
    }

    @Override
    public void onClickTaskCell(CheckTaskData task) {
        if (delegate != null) {
            delegate.onClickTaskCell(task);
        }
    }

    @Override
    public void showMenu(CheckTaskCellView view) {
        if (delegate != null) {
            delegate.showMenu(view);
        }
    }

    public void putData(List<CheckTaskData> data) {
        // The list must not be null, because getItemCount calls size on it.
        dataList = data;
        notifyDataSetChanged();
    }

    private int findItemPositionById(String id) {
        // Linear scan by id that returns the first match, or -1 when none is found.
        for (int i = 0; i < dataList.size(); i++) {
            if (Strings.equals(dataList.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }
    public void removeItemById(String id) {
        int position = findItemPositionById(id);
        if (position != -1) {
            dataList.remove(position);
            // The range update rebinds every row from the removed position to the end. For
            // example, removing index 1 from 5 items leaves 4 and refreshes positions 1 to 3.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, dataList.size() - position);
        }
    }

    /**
     * 添加一个新的item
     */
    public void addItem(CheckTaskData newItem) {
        dataList.add(newItem);
        // The new item is appended, so it always lands at the last position.
        notifyItemInserted(dataList.size() - 1);
    }

    /**
     * 在指定位置添加一个新的item
     */
    public void addItemAtPosition(int position, CheckTaskData newItem) {
        // The position must be from 0 to the current size, or List.add throws. Inserting at 2 into
        // 4 items leaves 5 and refreshes positions 2 to 4.
        dataList.add(position, newItem);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, dataList.size() - position);
    }

}
