/*
 * Builds a white panel with a two-column grid of 42 preset share background images above a bottom
 * bar holding a gallery button and a cancel button. The constructor fills imageList before it
 * builds any views, so the list already holds every entry when ImageAdapter is created. A tapped
 * grid cell reports its position, which onImageSelected turns into that entry's URL for the
 * delegate. The gallery button also goes through the delegate, while cancel just hides this panel.
 * The owner must assign delegate before the user taps an image or the gallery button, because both
 * handlers call it without a null check.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.brilalor.todo.main.home.data.ImageItem;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.ClockShareSelectImageDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ClockShareSelectImage extends BaseFrameLayout {

    /**
     * Assigned from outside after construction; it gets the gallery request and the chosen image's
     * URL.
     */
    public ClockShareSelectImageDelegate delegate;
    private RecyclerView listView;
    private ImageAdapter adapter;
    /**
     * Total panel height in pixels as given by the caller; only the grid's height is derived from
     * it.
     */
    private int height;
    /**
     * Grid position i maps straight to imageList.get(i), so the order of the add calls in
     * setConfig is the order shown in the grid.
     */
    private List<ImageItem> imageList = new ArrayList<>();

    /**
     * setConfig must run before initView, because createListView hands imageList to the adapter as
     * soon as it is built.
     */
    public ClockShareSelectImage(Context context, int height) {
        super(context);
        this.height = height;
        setConfig();
        initView();
    }

    /**
     * Lays out an 85dp bar pinned to the bottom with two stacked 40dp buttons. The gallery button
     * sits at the top of the bar and the cancel button sits 45dp down, so together they fill the
     * bar exactly (40 + 45 = 85).
     */
    private void createBottomBt() {
        FrameLayout barLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams barLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(85));
        barLayoutParams.gravity = Gravity.BOTTOM;
        barLayoutParams.bottomMargin = UiUtil.dip2px(0);
        addView(barLayout, barLayoutParams);

        Button okBt = new Button(getContext());
        FrameLayout.LayoutParams okBtParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(40));
        okBtParams.gravity = Gravity.CENTER_HORIZONTAL;
        okBtParams.leftMargin = UiUtil.dip2px(10);
        okBtParams.rightMargin = UiUtil.dip2px(10);
        okBt.setText("选择相册图片");
        okBt.setTextColor(Colors.mainThemeWhitebgTextColor1);
        okBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        okBt.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8), UiUtil.dip2px(1), Colors.mainThemeWhitebgTextColor1, Colors.white));
        okBt.setElevation(0);
        barLayout.addView(okBt, okBtParams);
        // Sends the gallery request to the owner instead of handling it here, so delegate must be
        // set by this point.
        okBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onPhoneGallery();
            }
        });

        Button bottomBt = new Button(getContext());
        FrameLayout.LayoutParams bottomBtParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(40));
        bottomBtParams.gravity = Gravity.CENTER_HORIZONTAL;
        // okBtParams.topMargin is still the default 0, so this gives 0 + 40dp + 5dp = 45dp, which
        // leaves a 5dp gap below the gallery button.
        bottomBtParams.topMargin = okBtParams.topMargin + okBtParams.height + UiUtil.dip2px(5);
        bottomBtParams.leftMargin = UiUtil.dip2px(10);
        bottomBtParams.rightMargin = UiUtil.dip2px(10);
        bottomBt.setText("取消");
        bottomBt.setTextColor(Colors.black40);
        bottomBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bottomBt.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
        barLayout.addView(bottomBt, bottomBtParams);
        // Cancel only hides this view through UiUtil.setViewHide and calls no delegate method, so
        // the owner is not told about the dismissal.
        bottomBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtil.setViewHide(ClockShareSelectImage.this);
            }
        });
    }

    private void createListView() {
        // Makes the grid 100dp shorter than the panel. For example, with height 1000px at density
        // 2 the grid is 1000 - 200 = 800px tall. It then spans 5dp to height - 95dp, which leaves
        // a 10dp gap above the 85dp bar.
        FrameLayout.LayoutParams lp5 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - UiUtil.dip2px(100));
        lp5.gravity = Gravity.CENTER_HORIZONTAL;
        lp5.topMargin = UiUtil.dip2px(5);
        listView = new RecyclerView(getContext());
        addView(listView, lp5);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        listView.setItemAnimator(itemAnimator);
        // Two columns, so the 42 entries fill 21 rows that scroll inside the grid's fixed height.
        GridLayoutManager grid = new GridLayoutManager(getContext(), 2);
        listView.setLayoutManager(grid);
        // The adapter only reports a position, and this class turns that position into data
        // through onImageSelected.
        this.adapter = new ImageAdapter(imageList, position -> onImageSelected(position));
        listView.setAdapter(adapter);
    }

    private void initView() {
        // Sets only the panel's white rounded background; the children are added afterwards.
        setBackground(UiUtil.getDrawable(UiUtil.dip2px(8), 0, 0, Colors.white));
        // The grid is added before the bar, so the FrameLayout draws the bar on top of the grid
        // wherever the two overlap.
        createListView();
        createBottomBt();
    }

    private void onImageSelected(int position) {
        // The position must lie in 0..41 for the 42 entries, or List.get throws
        // IndexOutOfBoundsException.
        ImageItem imageItem = imageList.get(position);
        // Passes on only the getUrl() value, not the whole item, so the delegate never sees the
        // thumbnail path or the label.
        delegate.onSelectedImage(imageItem.getUrl());
    }

    /**
     * Fills imageList with 42 entries that share one path prefix. Entry i at grid position i uses
     * backgroup_(i+1).png and backgroup_(i+1)_thumb.png, so position 0 maps to backgroup_1.png.
     * Each entry also carries a keyword label as its third argument.
     */
    private void setConfig() {
        String home = "r/public/share_backgroup/";
        imageList.add(new ImageItem(home + "backgroup_1.png", home + "backgroup_1_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_2.png", home + "backgroup_2_thumb.png", "健身、男、运动、撸铁"));
        imageList.add(new ImageItem(home + "backgroup_3.png", home + "backgroup_3_thumb.png", "健身、女、运动、跑步"));
        imageList.add(new ImageItem(home + "backgroup_4.png", home + "backgroup_4_thumb.png", "跑，跑步，男，运动，健身"));
        imageList.add(new ImageItem(home + "backgroup_5.png", home + "backgroup_5_thumb.png", "跑，跑步，女，运动，健身"));
        imageList.add(new ImageItem(home + "backgroup_6.png", home + "backgroup_6_thumb.png", "爬山，登山，男，运动，健身"));
        imageList.add(new ImageItem(home + "backgroup_7.png", home + "backgroup_7_thumb.png", "散步，走路，女，运动，健身"));
        imageList.add(new ImageItem(home + "backgroup_8.png", home + "backgroup_8_thumb.png", "瑜伽，锻炼，男，运动"));
        imageList.add(new ImageItem(home + "backgroup_9.png", home + "backgroup_9_thumb.png", "瑜伽，锻炼，女，运动，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_10.png", home + "backgroup_10_thumb.png", "游泳，运动，男，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_11.png", home + "backgroup_11_thumb.png", "游泳，运动，女，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_12.png", home + "backgroup_12_thumb.png", "羽毛球，男，运动，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_13.png", home + "backgroup_13_thumb.png", "羽毛球，女，运动，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_14.png", home + "backgroup_14_thumb.png", "篮球，男，运动，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_15.png", home + "backgroup_15_thumb.png", "篮球，女，运动，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_16.png", home + "backgroup_16_thumb.png", "跳绳，男，运动，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_17.png", home + "backgroup_17_thumb.png", "跳绳，女，运动，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_18.png", home + "backgroup_18_thumb.png", "骑行，骑自行车，自行车，男，运动，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_19.png", home + "backgroup_19_thumb.png", "骑行，骑自行车，自行车，女，运动，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_20.png", home + "backgroup_20_thumb.png", "平板支撑，男，运动，锻炼"));
        imageList.add(new ImageItem(home + "backgroup_21.png", home + "backgroup_21_thumb.png", "平板支撑，女，运动，锻炼"));
        // From entry 22 through 42, every entry reuses the same label as entry 1, so no label in
        // this range tells these images apart.
        imageList.add(new ImageItem(home + "backgroup_22.png", home + "backgroup_22_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_23.png", home + "backgroup_23_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_24.png", home + "backgroup_24_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_25.png", home + "backgroup_25_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_26.png", home + "backgroup_26_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_27.png", home + "backgroup_27_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_28.png", home + "backgroup_28_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_29.png", home + "backgroup_29_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_30.png", home + "backgroup_30_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_31.png", home + "backgroup_31_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_32.png", home + "backgroup_32_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_33.png", home + "backgroup_33_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_34.png", home + "backgroup_34_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_35.png", home + "backgroup_35_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_36.png", home + "backgroup_36_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_37.png", home + "backgroup_37_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_38.png", home + "backgroup_38_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_39.png", home + "backgroup_39_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_40.png", home + "backgroup_40_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_41.png", home + "backgroup_41_thumb.png", "公园，散步"));
        imageList.add(new ImageItem(home + "backgroup_42.png", home + "backgroup_42_thumb.png", "公园，散步"));
    }
}
