/*
 * Supplies ShareListCellView rows to a RecyclerView from a list of GroupMemberData, creating each
 * cell at cellHeight and filling it with setValue. Each cell's delegate is the adapter itself,
 * which passes quitGroup and showMenu on to its own delegate, so a screen only needs to listen to
 * the adapter. The insert and remove helpers change the list and send the matching notifications.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.main.home.data.GroupMemberData;
import com.brilalor.todo.main.uidefer.ShareMemberListDelegate;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareMemberListAdapter
    extends RecyclerView.Adapter
    implements ShareMemberListDelegate {

    protected Context context;
    protected List<GroupMemberData> dataList = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder, so a change affects only cells created afterwards.
     */
    public int cellHeight = UiUtil.dip2px(50);
    public ShareMemberListDelegate delegate;

    public ShareMemberListAdapter(Context context, List<GroupMemberData> dataList) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so addItem and removeItemById change
        // that same list; it must not be null.
        this.dataList = dataList;
    }

    public void addItem(GroupMemberData item) {
        this.dataList.add(item);
        this.notifyItemInserted(this.dataList.size() - 1);
    }

    public void addItemAtPosition(int position, GroupMemberData item) {
        this.dataList.add(position, item);
        this.notifyItemInserted(position);

        // Rows after the insertion point move down by one, so they are also marked as changed to
        // be bound again.
        this.notifyItemRangeChanged(position, this.dataList.size() - position);
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return this.dataList.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            GroupMemberData data = this.dataList.get(position);
            ((ViewHolder) holder).element.setValue(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShareListCellView view = new ShareListCellView(this.context);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams
                (RecyclerView.LayoutParams.MATCH_PARENT,
                        this.cellHeight);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        view.delegate = this;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    public void putData(List<GroupMemberData> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public void quitGroup(ShareListCellView view) {
        if(this.delegate != null){
            this.delegate.quitGroup(view);
        }
    }

    /**
     * 根据成员id查找元素位置
     */
    private int findItemPositionById(String memberId) {
        for (int i = 0; i < this.dataList.size(); i++) {
            // Rows with a null user id are skipped, and the first match wins.
            if (this.dataList.get(i).groupMember.getUserId() != null
                    && Strings.equals(this.dataList.get(i).groupMember.getUserId(), memberId)) {
                return i;
            }
        }
        return -1; // 如果没有找到，返回-1
    }

    public void removeItemById(String memberId) {
        int position = this.findItemPositionById(memberId);
        if (position != -1) {
            this.dataList.remove(position);
            this.notifyItemRemoved(position);
            // For example, removing position 1 from six rows leaves five, so a count of 5 - 1 = 4
            // marks rows 1 to 4 as changed.
            this.notifyItemRangeChanged(position, this.dataList.size() - position);
        }
    }

    @Override
    public void showMenu(ShareListCellView cellView) {
        if(this.delegate != null){
            this.delegate.showMenu(cellView);
        }
    }

    static class ViewHolder
            extends RecyclerView.ViewHolder {

        ShareListCellView element;

        public ViewHolder(ShareListCellView element) {
            super(element);
            this.element = element;
        }
    }
}
