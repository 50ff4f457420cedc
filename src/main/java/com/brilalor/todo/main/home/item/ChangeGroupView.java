/*
 * A panel listing every stored group as a selectable row, with the group passed to the constructor
 * checked. initView adds a vertical list below the title. It reads all groups on the IO queue and
 * builds the rows on the UI thread, then marks the initial group. Picking a row re-checks the list
 * and reports the group to the delegate. After 100 ms the panel closes through the same path as
 * the cancel button: the delegate hides it, or it hides itself when there is no delegate.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.uidefer.GroupSelectCellViewDelegate;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.GroupData;

import java.util.ArrayList;
import java.util.List;

public class ChangeGroupView extends SetTimeBaseView implements GroupSelectCellViewDelegate {
    public SetTimeDelegate delegate;
    /**
     * Holds the rows in storage order. checkSelected walks this list.
     */
    private List<GroupSelectCellView> cellList = new ArrayList<>();
    private LinearLayout contentLinearLayout;
    /**
     * The group checked once the rows load. Later selections do not update this field.
     */
    private GroupData groupData;

    public ChangeGroupView(Context context, GroupData groupData) {
        super(context);
        this.groupData = groupData;
        initView();
    }

    private void createLevelCellView(LinearLayout selector, GroupData data) {
        GroupSelectCellView cell = new GroupSelectCellView(getContext(), data);
        selector.addView(cell,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        UiUtil.dip2px(40)
                )
        );
        cell.delegate = this;
        cellList.add(cell);
    }

    public void checkSelected(GroupData groupData) {
        // A row is checked exactly when its id equals the argument's id. The argument must be
        // non-null, since its getId is called for every row.
        for (GroupSelectCellView cell : cellList) {
            cell.setChechBoxValue(Strings.equals(cell.getValue().getId(), groupData.getId()));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Each run of initView starts with an empty row list.
        cellList = new ArrayList<>();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = UiUtil.dip2px(45);
        params.bottomMargin = UiUtil.dp(30);
        contentLinearLayout = new LinearLayout(getContext());
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // contentView comes from SetTimeBaseView. The margins keep the list 45dp below its top and
        // 30dp above its bottom.
        contentView.addView(contentLinearLayout, params);

        // 先获取所有的groupIds
        IOController.get().queueExecutTask(() -> {
            List<GroupData> list = StorageManager.get().getAllGroupData();
            // A null or empty result leaves the panel with no rows and posts nothing to the UI
            // thread.
            if (list == null || list.isEmpty()) {
                return;
            }
            // Adding the rows is posted to the UI thread because views are changed here.
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    for (GroupData element : list) {
                        createLevelCellView(contentLinearLayout, element);
                    }
                    // Marks the constructor's group, not any group chosen since then.
                    checkSelected(groupData);
                }
            });
        });

    }

    @Override
    protected String getTitleText() {
        return "选择分组";
    }

    @Override
    protected String rightBtText() {
        return UiUtil.getString(R.string.Global_Cancel);
    }

    @Override
    protected void onClickRightBt() {
        // This path serves both the cancel button and the close after a selection.
        if (delegate != null) {
            delegate.hideDeadlineTimeView();
        } else {
            UiUtil.setViewHide(ChangeGroupView.this);
        }
    }

    @Override
    public void onSelectedGroup(GroupData data) {
        checkSelected(data);
        if (delegate != null) {
            delegate.changeGroup(data);
        }
        // 隐藏自己
        UiHandlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                onClickRightBt();
            }
        }, 100);
    }
}
