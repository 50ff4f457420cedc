/*
 * Presents four task priority cells as a single-choice list and reports the chosen level. The
 * level passed to the constructor is checked first. Tapping a cell re-checks the list, informs the
 * delegate, and closes the panel 100 ms later, so the new check mark shows briefly. The cancel
 * button closes the panel without reporting anything.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.main.uidefer.TaskLevelSelectCellViewDelegate;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;

import java.util.ArrayList;
import java.util.List;

public class SetLevelView extends SetTimeBaseView implements TaskLevelSelectCellViewDelegate {

    /**
     * The default is replaced by the constructor argument before initView runs.
     */
    private TaskLevelType taskLevelType = TaskLevelType.NOURGENT_IMPORTANT;
    private List<TaskLevelSelectCellView> cellList = new ArrayList<>();
    private LinearLayout contentLinearLayout;

    public SetTimeDelegate delegate;

    public SetLevelView(Context context,TaskLevelType taskLevelType) {
        super(context);
        this.taskLevelType = taskLevelType;
        initView();
    }

    /**
     * Each cell gets a fixed 40 dp height and reports taps back to this view through its delegate.
     */
    private void createLevelCellView(LinearLayout linearLayout,TaskLevelType taskLevelType){
        TaskLevelSelectCellView taskLevelSelectCellView = new TaskLevelSelectCellView(getContext(),taskLevelType);
        int height = UiUtil.dip2px(40);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        linearLayout.addView(taskLevelSelectCellView,layoutParams);

        taskLevelSelectCellView.delegate = this;
        cellList.add(taskLevelSelectCellView);
    }


    /**
     * Each cell is checked only when its type equals the given one, so at most one cell stays
     * checked.
     */
    public void checkSelected(TaskLevelType type){
        for (TaskLevelSelectCellView view : cellList){
            view.setChechBoxValue(view.getType() == type);
        }

    }

    @Override
    protected void initView() {
        super.initView();

        cellList = new ArrayList<>();

        FrameLayout.LayoutParams contentlayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT ,FrameLayout.LayoutParams.WRAP_CONTENT);
        contentlayoutParams.topMargin = UiUtil.dip2px(45);
        contentlayoutParams.bottomMargin = UiUtil.dp(30);

        //内容布局。
        contentLinearLayout = new LinearLayout(getContext());
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(contentLinearLayout,contentlayoutParams);

        //创建四个cell
        createLevelCellView(contentLinearLayout,TaskLevelType.URGENT_IMPORTANT);
        createLevelCellView(contentLinearLayout,TaskLevelType.NOURGENT_IMPORTANT);
        createLevelCellView(contentLinearLayout,TaskLevelType.URGENT_UNIMPORTANT);
        createLevelCellView(contentLinearLayout,TaskLevelType.NOURGENT_UNIMPORTANT);


        checkSelected(taskLevelType);

    }

    @Override
    protected String rightBtText(){
        return UiUtil.getString(R.string.Global_Cancel);
    }

    @Override
    protected String getTitleText() {
        return "选择优先级";
    }

    /**
     * Closing goes through the delegate when one is set; otherwise the view hides itself.
     */
    @Override
    protected void onClickRightBt() {
        if(delegate != null){
            delegate.hideDeadlineTimeView();
        }else {
            UiUtil.setViewHide(this);
        }
    }

    @Override
    public void onSelectedTaskLevel(TaskLevelType type) {
       checkSelected(type);
       if (delegate != null){
           delegate.setLevel(type);
       }
       // Delaying the close lets the updated check mark render before the panel goes away.
       UiHandlers.postDelayed(new Runnable() {
           @Override
           public void run() {
               onClickRightBt();
           }
       },100);
    }
}
