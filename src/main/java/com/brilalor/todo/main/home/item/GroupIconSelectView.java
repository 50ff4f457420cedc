/*
 * Shows a 230dp bottom panel where the user picks a group icon from pages of icons, with a
 * TabLayout under the pager. setupViewPager flattens every icon category from IconManager into one
 * list and marks the cell whose name equals the group's current icon. On a tap it moves the
 * selection flag to the tapped cell, refreshes the affected page or cells through the adapter, and
 * reports the icon to the delegate.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.MarginPageTransformer;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.core.common.data.IconCategoryData;
import com.brilalor.todo.core.common.data.IconCell;
import com.brilalor.todo.main.uidefer.GroupIconSelectViewDelegate;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.GroupData;

import java.util.ArrayList;
import java.util.List;

public class GroupIconSelectView extends FrameLayout {
    public GroupIconSelectViewDelegate delegate;
    private FrameLayout contentView;
    protected LinearLayout viewPagerContent;
    private ViewPager2 viewPager2;
    private TabLayout tabLayout;
    private GroupData groupData;
    private IconPagerAdapter adapter;
    public GroupIconSelectView(Context context, GroupData groupData) {
        super(context);
        this.groupData=groupData;
        initView();
    }

    private void initView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(230));
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = 0;
        params.bottomMargin = 0;
        contentView = new FrameLayout(getContext());
        // A clickable panel consumes its touches, so taps on empty space do not reach views behind
        // it.
        contentView.setClickable(true);
        addView(contentView, params);
        int titleInset = UiUtil.dip2px(20);
        int descInset = titleInset;
        int is = titleInset;
        int ii = titleInset;

        contentView.setClipChildren(false);
        viewPagerContent=new LinearLayout(getContext());
        viewPagerContent.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams viewPagerContentParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  params.height);
        viewPagerContentParam.leftMargin = 0;
        viewPagerContentParam.topMargin = 0;
        contentView.addView(viewPagerContent,viewPagerContentParam);

        int vTop=UiUtil.dip2px(0);
        viewPager2=new ViewPager2(getContext());
        // vTop is 0, so the pager takes the whole 230dp container height.
        LinearLayout.LayoutParams viewParam=new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  viewPagerContentParam.height-vTop);
        viewParam.leftMargin=0;
        viewParam.topMargin=UiUtil.dip2px(0);
        viewPagerContent.addView(viewPager2,viewParam);

        tabLayout=new TabLayout(getContext());
        LinearLayout.LayoutParams tabLayoutParam=new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLayoutParam.gravity=Gravity.CENTER_HORIZONTAL;
        tabLayoutParam.leftMargin=0;
        tabLayoutParam.topMargin=UiUtil.dip2px(10);
        viewPagerContent.addView(tabLayout,tabLayoutParam);
        setupViewPager();
    }

      private void setupViewPager() {
          List<IconCell>list=new ArrayList<>();
          for(IconCategoryData data:IconManager.get().groupIconData.data){
             for(IconCell cd:data.data){
                 list.add(cd);
                 // The flag is written onto the IconCell objects held by IconManager, so the
                 // selection stays on those shared objects after this view is gone.
                 cd.isSelected=Strings.equals(cd.name,groupData.getIcon());
             }
          }

          int size=5;
          if(UiUtil.isPad()){
              size=8;
          }
          // size * 3 is passed to the adapter: 15 on phones and 24 on tablets.
          adapter= new IconPagerAdapter(list, size*3,(iconCell -> {
              IconCell old = null;
              for (IconCell cd : list) {
                  if (cd.isSelected) {
                      old = cd;
                  }
                  // Clears every flag except the tapped cell's. old keeps the last cell that was
                  // selected before, which is the tapped cell itself when it is tapped again.
                  cd.isSelected=Strings.equals(cd.name,iconCell.name);
              }
              if (old == null) {
                  // With no earlier selection only the visible page is refreshed; otherwise the
                  // adapter gets both the new and the old cell to redraw.
                  adapter.refreshPage(viewPager2.getCurrentItem());
              } else {

                  adapter.refreshPageBuyData( iconCell,old);
              }

              // delegate is used without a null check, so it must be set before the user can tap
              // an icon.
              delegate.onClickGroupSelectIcon(iconCell);
          }));
        // The adapter must be set before TabLayoutMediator.attach, which throws if the pager has
        // no adapter; the empty configurator gives one untitled tab per page.
        viewPager2.setAdapter(adapter);

        // 关联TabLayout与ViewPager2
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
        }).attach();
         // The number passed to MarginPageTransformer is 16dp converted to pixels.
         viewPager2.setPageTransformer(new MarginPageTransformer(UiUtil.dip2px(16)));
    }

}
