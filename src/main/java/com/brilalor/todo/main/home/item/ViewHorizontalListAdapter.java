/*
 * Binds a list of ViewHorizontalData to ViewHorizontalCellView chips in a RecyclerView, using a
 * single view type. Each chip is sized to its content across and fills the list's height. The
 * adapter sets itself as each chip's delegate and passes selections up to its own delegate
 * unchanged. putData swaps the whole list and rebinds every chip.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.main.home.data.ViewHorizontalData;
import com.brilalor.todo.main.uidefer.ViewHorizontalCellViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class ViewHorizontalListAdapter extends RecyclerView.Adapter implements ViewHorizontalCellViewDelegate {
    public  ViewHorizontalCellViewDelegate delegate;
    protected Context context;
    protected List<ViewHorizontalData> dataList =  new ArrayList<>();

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHorizontalCellView     element;

        public ViewHolder(@NonNull ViewHorizontalCellView itemView) {
            super(itemView);
            element = itemView;
        }
    }



    @Override
    public void onSelected(ViewHorizontalData data, String name) {
        // With no delegate set, selections stop here.
        if(delegate!= null){
            delegate.onSelected(data, name);
        }
    }

    public ViewHorizontalListAdapter(Context context, List<ViewHorizontalData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHorizontalCellView itemView = new ViewHorizontalCellView(context);
        // Wrap width lets text chips and icon chips differ in width, while the height fills the
        // horizontal list.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
        lp.leftMargin = 0;
        lp.topMargin = 0;
        itemView.delegate = this;
        itemView.setLayoutParams(lp);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder1;
            ViewHorizontalData viewData = dataList.get(position);
            // setData both fills and lays out the chip, and attaches its child views on the first
            // bind.
            holder.element.setData(viewData);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so any holder can be reused for any position.
        return  0;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // ViewHorizontalScrollView turns on stable ids, so RecyclerView uses this value to match
        // rows across notifyDataSetChanged.
        return (long) dataList.get(position).hashCode();
    }

    public void putData(List<ViewHorizontalData> dataList) {
        // The list is held by reference, and chips flip selected on these same objects.
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }
}
