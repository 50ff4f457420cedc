/*
 * Builds the home tab in code: a 40 dp header with the date and an add button is laid over a
 * RecyclerView of groups. HomeTabModel supplies groups and check tasks through LiveData observers
 * that feed the adapter. The adapter reports search, long-press and tap events back through
 * GroupCellViewDelegate. An in-app broadcast reloads the groups after a sync. The adapter built in
 * initView is used by the observers set in setViewModel, and titleLabel built in setHeaderView is
 * used in onResume, so those steps must come first.
 */
package com.brilalor.todo.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.AppBroadcastManager;
import com.brilalor.todo.core.common.Definition;
import com.brilalor.todo.main.baseui.MainTabBaseActivity;
import com.brilalor.todo.main.home.SearchTaskAcitivity;
import com.brilalor.todo.main.home.TaskListAcitivity;
import com.brilalor.todo.main.home.item.GroupCellView;
import com.brilalor.todo.main.home.item.GroupListAdapter;
import com.brilalor.todo.main.uidefer.GroupCellViewDelegate;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.vm.HomeTabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Tab：顶部日期和新建分组按钮，下面是分组列表（头部为搜索栏和打卡目标条）
 */
public class HomTabViewAcitivity extends MainTabBaseActivity implements GroupCellViewDelegate {

    /**
     * Its date text is refreshed on every onResume.
     */
    private TextView titleLabel;
    private ImageView addButton;
    private RecyclerView recyclerView;
    private GroupListAdapter adapter;

    /**
     * Obtained through ViewModelProvider, so it survives configuration changes of this activity.
     */
    private HomeTabModel viewModel;
    // 同步完成后刷新分组
    private final BroadcastReceiver updateGroupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, because AppBroadcastManager posts every delivery there.
            viewModel.loadDataInLocal();
        }
    };

    @Override
    protected void initView() {
        root.setBackgroundColor(Colors.homeStatusBarColor);

        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupListAdapter(this, new ArrayList<>());
        // The delegate is set before the adapter is attached, so cell and search callbacks reach
        // this activity from the first bind.
        adapter.delegate = this;
        recyclerView.setAdapter(adapter);

        FrameLayout.LayoutParams recyclerViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The list starts below the 40 dp header that setHeaderView adds to root afterwards.
        recyclerViewLp.topMargin = UiUtil.dip2px(40);
        // Added before the header, so the FrameLayout draws the header on top of the list.
        root.addView(recyclerView, recyclerViewLp);

        setHeaderView();
    }

    private void setHeaderView() {
        FrameLayout headerView = new FrameLayout(this);
        FrameLayout.LayoutParams headerViewPramas = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(40));
        headerViewPramas.gravity = Gravity.TOP;
        root.addView(headerView, headerViewPramas);

        titleLabel = new TextView(this);
        // Paint text size is in pixels, hence dip2px; being dp rather than sp, it does not follow
        // the system font scale.
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(16));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setTextColor(Colors.black80);
        titleLabel.setMaxLines(1);

        FrameLayout.LayoutParams titleLabelLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleLabelLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        titleLabelLp.leftMargin = UiUtil.dip2px(15);
        headerView.addView(titleLabel, titleLabelLp);

        addButton = new ImageView(this);
        int inset = UiUtil.dip2px(10);
        // On a 40 dp button, 10 dp of padding on each side leaves 40 - 2 × 10 = 20 dp for the
        // icon.
        addButton.setPadding(inset, inset, inset, inset);
        addButton.setImageResource(R.mipmap.add_icon);
        addButton.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.mainThemeTextColor)));

        FrameLayout.LayoutParams addButtonLp = new FrameLayout.LayoutParams(UiUtil.dip2px(40), UiUtil.dip2px(40));
        addButtonLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addButtonLp.rightMargin = UiUtil.dip2px(5);
        headerView.addView(addButton, addButtonLp);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view model creates the group; the list refresh arrives through the
                // group-data observer.
                viewModel.newGroupItem();
            }
        });
    }

    @Override
    protected void setViewModel() {
        viewModel = new ViewModelProvider(this).get(HomeTabModel.class);

        // Observers bound to this activity's lifecycle only deliver while it is started and are
        // removed on destroy.
        viewModel.getGroupDataResult().observe(this, (data) -> {
            adapter.putData((List) data);
        });

        viewModel.getCheckDataResult().observe(this, (data) -> {
            adapter.setCheckData((List) data);
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Receives only the group-update action sent through the in-app bus.
        AppBroadcastManager.getInstance().registerReceiver(updateGroupReceiver, new IntentFilter(Definition.ACTION_RECEIVE_UPDATE_GROUP_UI));
    }

    @Override
    protected void removeEvent() {
        super.removeEvent();
        // The anonymous receiver holds a reference to this activity, so unregistering stops the
        // bus from keeping it alive.
        AppBroadcastManager.getInstance().unregisterReceiver(updateGroupReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 日期在每次回到首页时刷新
        titleLabel.setText(Util.getHomeTopTimeFormat());
        // Loads the groups and check tasks (at most once per 2 s) and starts a sync.
        viewModel.onResume();
        // Matches the status bar colour to the home background and passes the current login state
        // along.
        MainTabActivity.setSettingTabViewStatusBarBackground(Colors.homeStatusBarColor, MindMe.get().isLogin());
    }

    @Override
    public void onClickSearch() {
        startActivity(new Intent(this, SearchTaskAcitivity.class));
    }

    /**
     * Long press on a group: a menu with a single delete item over the cell.
     */
    @Override
    public void showMenu(GroupCellView cellView) {
        PopupBgHelper bgHelper = new PopupBgHelper();
        // The mask is shown first and removed in the dismiss listener, so it goes away however the
        // menu closes.
        bgHelper.showMask(this);

        View menuView = LayoutInflater.from(cellView.getContext()).inflate(R.layout.delete_menu, null);
        int width = UiUtil.dip2px(200);
        // Focusable, so the back key or a touch outside dismisses it.
        PopupWindow popupWindow = new PopupWindow(menuView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Centres the menu when the cell starts at the screen edge: on a 1080 px screen with a 600
        // px menu the offset is (1080 - 600) / 2 = 240.
        int xoffset = (UiUtil.getScreenWidth() - width) / 2;
        popupWindow.setElevation(16);
        // A drop-down sits below its anchor; the negative cell height lifts it so it overlaps the
        // pressed cell.
        popupWindow.showAsDropDown(cellView, xoffset, -cellView.getHeight());
        popupWindow.setOnDismissListener(() -> {
            bgHelper.dismissMask();
        });

        menuView.findViewById(R.id.menu_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also removes the mask before the delete runs.
                popupWindow.dismiss();
                viewModel.delete(cellView.getData());
            }
        });
    }

    /**
     * The group is passed by id; TaskListAcitivity looks it up in PublicMemoryCacheManager, where
     * HomeTabModel has put every group it loaded or created.
     */
    @Override
    public void onClickGroupCell(GroupData groupData, GroupCellView cellView) {
        Intent intent = new Intent(this, TaskListAcitivity.class);
        // The key is a literal here, so the receiving screen must read exactly the same text.
        intent.putExtra("APP_Definition_ACTION_RECEIVE_USER_GROUP_ID", groupData.getId());
        startActivity(intent);
    }
}
