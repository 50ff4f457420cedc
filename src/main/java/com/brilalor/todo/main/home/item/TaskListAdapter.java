/*
 * Feeds a RecyclerView with task rows: each row is a TaskCellView made at a fixed height and
 * filled by setValue from the matching dataList entry. The adapter sets itself as each cell's
 * delegate, so cell callbacks come here and are passed on to the adapter's own delegate when one
 * is set. The list methods change dataList first and then send the matching RecyclerView
 * notification. The list is held by reference rather than copied, so it must be mutable, and
 * changes made to it elsewhere must also be announced.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.uidefer.TaskCellViewDelegate;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter implements TaskCellViewDelegate{
    /**
     * Receives the cell callbacks relayed below; while it is null those callbacks are dropped.
     */
    public  TaskCellViewDelegate delegate;
    protected Context context;
    protected List<TaskCellViewData> dataList;
    /**
     * 65dp is converted to pixels once, when the adapter is built; cells made later by
     * onCreateViewHolder use the value current at that moment.
     */
    public int  cellHeight = UiUtil.dip2px(65);

    public TaskListAdapter(Context context, List<TaskCellViewData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TaskCellView     element;

        public ViewHolder(@NonNull TaskCellView itemView) {
            super(itemView);
            element = itemView;
        }
    }


    @Override
    public void onClickTaskCompleted(TaskCellViewData taskCellData, boolean isChecked) {
        if(this.delegate != null)
            this.delegate.onClickTaskCompleted(taskCellData,isChecked);
    }

    @Override
    public void showMenu(TaskCellView taskCellView) {
        if(this.delegate != null)
            this.delegate.showMenu(taskCellView);
    }

    @Override
    public void onClickTaskCell(TaskCellViewData taskCellData) {
        if(this.delegate != null) {
            this.delegate.onClickTaskCell(taskCellData);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        TaskCellView itemView = new TaskCellView(context);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, cellHeight);
        lp.leftMargin = 0;
        lp.topMargin = 0;
        // Cell events reach the adapter first, and the adapter forwards them to delegate.
        itemView.delegate = this;
        itemView.setLayoutParams(lp);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        // Always true for holders from onCreateViewHolder; any other holder would be left unbound.
        if (holder1 instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder1;
            TaskCellViewData data = dataList.get(position);
            holder.element.setValue(data);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the data object's hashCode widened to long.
        return dataList.get(position).hashCode();
    }

    /**
     * Swaps in the caller's list by reference and rebinds every row; addItem and removeItemById
     * then change that same list.
     */
    public void putData(List<TaskCellViewData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void addItem(TaskCellViewData item) {
        dataList.add(item);
        // Appends at the end, so the new index is the size minus one: with 3 items before the add,
        // the new row is at index 3.
        int position = dataList.size() - 1;
        notifyItemInserted(position);
    }

    public void addItemAtPosition(int position, TaskCellViewData item) {
        dataList.add(position, item);
        notifyItemInserted(position);
        // Rows from position to the end have shifted by one, so they are rebound too. Inserting at
        // 2 into 5 items gives 6 items and marks rows 2 to 5 (count 4) as changed. A position
        // above the size makes List.add throw before any notification is sent.
        notifyItemRangeChanged(position, dataList.size() - position);
    }

    private int findItemPositionById(String id) {
        for (int i = 0; i < dataList.size(); i++) {
            TaskCellViewData item = dataList.get(i);
            // Entries without taskData are skipped, and the first match wins, so a later entry
            // with the same id is not found here.
            if (item.taskData != null && Strings.equals(item.taskData.getId(), id)) {
                return i;
            }
        }
        // -1 means no match; removeItemById then leaves the list and the view untouched.
        return -1;
    }

    public void removeItemById(String id) {
        int position = findItemPositionById(id);
        if (position != -1) {
            dataList.remove(position);
            notifyItemRemoved(position);
            // Removing index 1 from 5 items leaves 4, so rows 1 to 3 (count 3) are rebound at
            // their new positions.
            notifyItemRangeChanged(position, dataList.size() - position);
        }
    }
}
