/*
 * Lays out a horizontally scrolling row of ClockCellView cards, one per CheckTaskData, padded with
 * cards built from null entries. refreshUi rebuilds the whole row from the datas list each time it
 * runs. setData supplies a new list directly, while loadData reads every stored item on the IO
 * queue and posts the rebuild back to the UI thread. Card width is chosen so two cards fill a
 * phone screen or six fill a tablet.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

import java.util.ArrayList;
import java.util.List;

public class ClockView extends BaseFrameLayout {
    private int width = UiUtil.getScreenWidth();
    private LinearLayout content;

    /**
     * Starts empty, so the first refreshUi from initView shows only null-backed cards.
     */
    private List<CheckTaskData> datas = new ArrayList<>();
    /**
     * Cells currently shown, tracked so the next refreshUi can detach them.
     */
    private List<ClockCellView> viewList = new ArrayList<>();

    public ClockView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        HorizontalScrollView svView = new HorizontalScrollView(getContext());
        svView.setHorizontalScrollBarEnabled(false);
        svView.setVerticalScrollBarEnabled(false);
        svView.setClipChildren(true);
        svView.setPadding(0,0,0,0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        lp.rightMargin = UiUtil.dip2px(15);
        addView(svView,lp);

        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        svView.addView(content,clp);

        refreshUi();
    }

    private void loadData() {
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                // The list is replaced on the IO thread, and refreshUi reads it only after the
                // post reaches the UI thread.
                datas = StorageManager.get().getAllCheckTaskData();
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshUi();
                    }
                });
            }
        });
    }

    private void refreshUi() {
        // Each old cell is removed from its parent before the list is cleared, so a rebuild never
        // appends new cards after old ones.
        for(ClockCellView cellView:viewList){
            if(cellView!=null && cellView.getParent()!=null){
                ViewGroup group = (ViewGroup) cellView.getParent();
               group.removeView(cellView);
            }
        }
        viewList.clear();

        List<CheckTaskData> datas = new ArrayList<>();
        // Pads to at least two entries with null, and null entries still get a ClockCellView.
        for(int n=0;n<Math.max(this.datas.size(),2);n++){
            if(this.datas.size()>n){
                datas.add(this.datas.get(n));
            }else{
                datas.add(null);
            }
        }

        // One trailing null is added when there are fewer than six entries and the last is a real
        // item: 0 items give [null, null], 1 gives [item, null], 2 give [item, item, null], and 6
        // or more get none.
        if(datas.size()<6 && datas.get(datas.size()-1)!=null){
            datas.add(null);
        }
        int p1 = UiUtil.dip2px(10);
        int p2 = UiUtil.dip2px(15);
        int w;
        if(UiUtil.isPad()){
            // Subtracts three 10dp gaps and two 15dp margins: on a 1080px phone where 10dp is 30px
            // and 15dp is 45px, (1080 - 90 - 90) / 2 = 450px per card.
            w = (UiUtil.getScreenWidth()-p1*3-p2*2)/6;
        }else{
            w = (UiUtil.getScreenWidth()-p1*3-p2*2)/2;
        }


        int i = 0;
        for(;i<datas.size();i++){
            CheckTaskData taskData = datas.get(i);
            ClockCellView clockCellView = new ClockCellView(getContext(),taskData);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w,LayoutParams.MATCH_PARENT);
            llp.gravity = Gravity.CENTER_VERTICAL;
            llp.leftMargin = p1;

            content.addView(clockCellView,llp);
            viewList.add(clockCellView);
        }

    }

    /**
     * Keeps the caller's list itself and rebuilds at once; the list must not be null, since
     * refreshUi reads its size.
     */
    public void setData(List<CheckTaskData> data) {
        this.datas = data;
        refreshUi();
    }
}
