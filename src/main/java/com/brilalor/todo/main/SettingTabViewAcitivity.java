/*
 * Builds the "me" tab entirely in code as a scrolling column with a task-count header followed by
 * three tappable rows. Data flows from the view model's result into setTaskData, which passes only
 * the four list sizes on to the header. Every resume refreshes the header and asks the model to
 * load again. Tapping in-progress, delayed or completed in the header places the model's current
 * list in the shared memory cache under a fixed key and opens the custom list screen with that
 * key. The archive tap and the row taps only start their own screens.
 */
package com.brilalor.todo.main;

import android.content.Intent;
import android.util.Size;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelProvider;

import com.brilalor.todo.R;
import com.brilalor.todo.main.baseui.MainTabBaseActivity;
import com.brilalor.todo.main.home.ClockArchiveListAcitivity;
import com.brilalor.todo.main.home.CustomTaskListAcitivity;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.setting.AboutActivity;
import com.brilalor.todo.main.setting.SettingViewActivity;
import com.brilalor.todo.main.setting.ShareAppActivity;
import com.brilalor.todo.main.setting.data.MeTabData;
import com.brilalor.todo.main.setting.item.MeHeaderView;
import com.brilalor.todo.main.uidata.MeTabItemViewData;
import com.brilalor.todo.main.uidefer.MeHeaderDelegate;
import com.brilalor.todo.main.widget.MeTabItemView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.vm.MeTabModel;

import java.util.List;

/**
 * "我的"Tab：用户信息头部（头像、会员、任务计数），下面是免费领取会员、设置、关于
 */
public class SettingTabViewAcitivity extends MainTabBaseActivity implements MeHeaderDelegate, MeTabItemView.MeTabItemViewDelegate {

    private ScrollView scrollView;
    private LinearLayout contentView;
    private MeHeaderView meHeaderView;

    private MeTabItemView shareAppItemView;
    private MeTabItemView settingItemView;
    private MeTabItemView aboutItemView;

    private MeTabModel viewModel;

    /**
     * Fills root with a scroll view whose single vertical column receives the header and then the
     * rows. The order of the addView calls here is the order on screen.
     */
    @Override
    protected void initView() {
        scrollView = new ScrollView(this);
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        root.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The column wraps its content height, so the scroll view can scroll once the header plus
        // rows are taller than the screen.
        scrollView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // One Size feeds both the header's constructor and its layout params, so what the header
        // draws and the space it gets always match: screen width by 250dp.
        Size headerSize = new Size(UiUtil.getScreenWidth(), UiUtil.dip2px(250));
        meHeaderView = new MeHeaderView(this, headerSize);
        meHeaderView.delegate = this;
        contentView.addView(meHeaderView, new LinearLayout.LayoutParams(headerSize.getWidth(), headerSize.getHeight()));
        // Zero counts until the first load is published, instead of the header's placeholder numbers.
        setTaskData(new MeTabData());

        // Only the first row has a top margin, a 10dp gap that splits the rows from the header.
        // The first two rows draw bottom lines as dividers, and the last row has none.
        shareAppItemView = addItemView(new MeTabItemViewData(R.mipmap.gift_icon, "免费领取会员"), UiUtil.dip2px(10));
        shareAppItemView.showBottomLine();
        settingItemView = addItemView(new MeTabItemViewData(R.mipmap.setting_page_setting_icon, UiUtil.getString(R.string.Global_Setting)), 0);
        settingItemView.showBottomLine();
        aboutItemView = addItemView(new MeTabItemViewData(R.mipmap.about_icon, UiUtil.getString(R.string.Global_About)), 0);
    }

    /**
     * Appends a full-width row 50dp tall to the column and makes this activity its delegate, so
     * taps reach onClick(MeTabItemViewData). The returned view is kept so that onClick can match
     * rows by data.
     */
    private MeTabItemView addItemView(MeTabItemViewData data, int topMargin) {
        MeTabItemView itemView = new MeTabItemView(this, data);
        itemView.delegate = this;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(50));
        layoutParams.topMargin = topMargin;
        contentView.addView(itemView, layoutParams);
        return itemView;
    }

    /**
     * Only the sizes are read, so all four lists in MeTabData must be non-null or this throws. The
     * counts reach the header in-progress, delayed, completed, then archive order.
     */
    private void setTaskData(MeTabData data) {
        meHeaderView.setTaskData(data.inProgressList.size(), data.delayList.size(), data.completeList.size(),
                data.checkArchiveList.size());
    }

    @Override
    protected void setViewModel() {
        // The provider is scoped to this activity, so the same MeTabModel is returned for as long
        // as the activity's view-model store lives.
        viewModel = new ViewModelProvider(this).get(MeTabModel.class);
        // Observing with this activity as lifecycle owner delivers results only while it is at
        // least started, and the observer goes away on destroy.
        viewModel.getMeTabDataResult().observe(this, (data) -> {
            setTaskData((MeTabData) data);
        });
    }

    /**
     * Relies on initView and setViewModel having run already, because both meHeaderView and
     * viewModel are dereferenced here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Login state or membership may have changed on another screen.
        meHeaderView.refreshUi();
        viewModel.loadData();
        // The status bar is set again on every resume, and the current login state is passed with
        // it.
        MainTabActivity.setSettingTabViewStatusBarBackground(Colors.settingStatusBarColor, MindMe.get().isLogin());
    }

    /**
     * The list goes through the shared memory cache; only its key and the title are put in the
     * intent.
     */
    private void openCustomTaskList(String listId, String title, List<TaskCellViewData> list) {
        // The list is cached before the activity starts, so the key already holds it when the next
        // screen reads it. Each fixed key is overwritten on every tap.
        PublicMemoryCacheManager.get().putCustomTaskCellViewData(listId, list);
        Intent intent = new Intent(this, CustomTaskListAcitivity.class);
        intent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_LIST_ID", listId);
        intent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_TITLE", title);
        startActivity(intent);
    }

    @Override
    public void onClickInProgress() {
        openCustomTaskList("in_progress_list", "进行中", viewModel.getInProgressList());
    }

    @Override
    public void onClickDelay() {
        openCustomTaskList("delay_list", "延迟事务", viewModel.getDelayList());
    }

    @Override
    public void onClickComplete() {
        openCustomTaskList("complete_list", "已完成", viewModel.getCompleteList());
    }

    @Override
    public void onClickArchive() {
        // The archive screen is opened with no extras and without going through the cache.
        startActivity(new Intent(this, ClockArchiveListAcitivity.class));
    }

    /**
     * Data that matches none of the three rows is ignored.
     */
    @Override
    public void onClick(MeTabItemViewData data) {
        // Rows are matched by identity of their data objects.
        if (data == shareAppItemView.data) {
            startActivity(new Intent(this, ShareAppActivity.class));
        } else if (data == settingItemView.data) {
            startActivity(new Intent(this, SettingViewActivity.class));
        } else if (data == aboutItemView.data) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }
}
