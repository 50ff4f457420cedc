/*
 * A white card with a bold name at the top left and, below it, a horizontal RecyclerView of chips
 * fed by ViewHorizontalListAdapter. A chip click travels from the chip to the adapter to this
 * view. This view reports it to its own delegate tagged with its own name, so one delegate can
 * tell several cards apart. refreshData replaces the chip list.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.main.home.data.ViewHorizontalData;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.ViewHorizontalCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewHorizontalScrollView extends BaseFrameLayout implements ViewHorizontalCellViewDelegate {
    public  ViewHorizontalCellViewDelegate delegate;
    private List<ViewHorizontalData> datas = new ArrayList<>();
    private LinearLayout content;
    private TextView rightDes;
    private ImageView rightIcon;
    private int width ;
    private int height ;

    private String name = "";
    private ViewHorizontalListAdapter adapter;
    private RecyclerView listView;

    public ViewHorizontalScrollView(@NonNull Context context, String name, List<ViewHorizontalData> datas, int width, int height) {
        super(context);
        this.width  = UiUtil.getScreenWidth();
        this.height = UiUtil.dip2px(100);
        this.datas = datas;
        this.name = name;
        // width and height are in pixels and size the list in initView, so they must be set before
        // that call.
        this.width  = width;
        this.height = height;
        initView();
    }

    private TextView title;



    private void initView() {

        this.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));


        int padding = UiUtil.dip2px(10);

        title = new TextView(getContext());
        title.getPaint().setTextSize(UiUtil.dip2px(14));
        title.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(Colors.black60);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(1);
        title.setText(name);
        rightIcon = new ImageView(getContext());



        FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tp.topMargin = padding;
        tp.leftMargin = padding;

        addView(title, tp);



        // The list starts 30dp down: the 10dp title margin plus 20dp for the title line.
        int listTop = tp.topMargin + UiUtil.dip2px(20);


        // The list is 20dp narrower and 30dp shorter than the card. At a density of 3, a width of
        // 1080 and a height of 300 give a 1020 by 210 list.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(width - padding * 2, height - listTop);
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        lp1.topMargin = listTop;
        lp1.bottomMargin = UiUtil.dip2px(0);
        listView = new RecyclerView(getContext());
        addView(listView, lp1);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        listView.setItemAnimator(animator);
        adapter = new ViewHorizontalListAdapter(getContext(), datas);
        // Stable ids must be set before setAdapter, because RecyclerView rejects the change once
        // the adapter has registered observers.
        adapter.setHasStableIds(true);
        listView.setAdapter(adapter);
        // Makes this view the receiver of every chip selection the adapter relays.
        adapter.delegate = this;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        listView.setLayoutManager(layoutManager);

    }

    @Override
    public void onSelected(ViewHorizontalData data, String name) {
        if(delegate!= null){
            // The name passed up from the adapter is ignored in favor of this view's own name.
            delegate.onSelected(data, this.name);
        }
    }

    public String getName() {
        return name;
    }

    public void refreshData(List<ViewHorizontalData> datas) {
        this.datas = datas;
        // Keeps datas and the adapter on the same list, then rebinds all chips.
        this.adapter.putData(datas);
    }
}
