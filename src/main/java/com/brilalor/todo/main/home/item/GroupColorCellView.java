/*
 * Shows one round colour swatch from a pair of colours, with a small dot in the centre that marks
 * it as selected. The swatch is filled with colors[0] and edged with colors[1], or with colors[0]
 * when that colour counts as dark. A tap only informs the delegate; selection changes come from
 * outside through setSelectedView.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.GroupColorCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class GroupColorCellView extends BaseFrameLayout implements View.OnClickListener{
    private Size size;
    public GroupColorCellViewDelegate delegate;
    private FrameLayout selectedView;
    private FrameLayout backgroupView;
    /**
     * Needs at least two entries: index 0 is the fill and index 1 the edge and dot colour.
     */
    private int[] colors;

    public GroupColorCellView(Context context, int[] colors, Size size) {
        super(context);
        this.colors=colors;
        this.size=size;
        initView();
    }

    protected void initView() {
        setClipChildren(false);
        backgroupView=new FrameLayout(getContext());
        // The swatch takes the full size given, and height / 2 as the corner radius makes it round
        // when width equals height.
        LayoutParams backParam=new LayoutParams(size.getWidth(),size.getHeight());
        backParam.gravity=Gravity.CENTER;
        addView(backgroupView,backParam);
        if(Colors.isDarkColor(colors[0])){
            backgroupView.setBackground(UiUtil.getDrawable(size.getHeight()/2,UiUtil.dip2px(2),Colors.getUiColor(colors[0]),Colors.getUiColor(colors[0])));

        }else {
            backgroupView.setBackground(UiUtil.getDrawable(size.getHeight()/2,UiUtil.dip2px(2),Colors.getUiColor(colors[1]),Colors.getUiColor(colors[0])));
        }

        int iconInset=UiUtil.dip2px(12);

        selectedView=new FrameLayout(getContext());
        LayoutParams param=new LayoutParams(iconInset,iconInset);
        param.gravity=Gravity.CENTER;
        addView(selectedView,param);
        // A 12dp dot in colors[1], centred over the swatch.
        selectedView.setBackground(UiUtil.getDrawable(iconInset/2,0,0,Colors.getUiColor(colors[1])));
        UiUtil.setViewHide(selectedView);

        setOnClickListener(this);
    }

    /**
     * Selection is read from the dot's visibility; there is no separate flag, and this replaces
     * View's own isSelected.
     */
    public boolean isSelected(){
        return selectedView.getVisibility()==VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if(delegate!=null){
            // The cell does not toggle itself; the delegate receives the cell and decides which
            // swatch to mark.
            delegate.onSelectedColorView(this);
        }
    }

    public void setSelectedView(boolean isSelected){
        if(isSelected){
            UiUtil.setViewVisible(selectedView);
        }else {
            UiUtil.setViewHide(selectedView);
        }
    }

    public int[] getColors() {
        return colors;
    }
}
