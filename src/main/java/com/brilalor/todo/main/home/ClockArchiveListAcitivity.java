/*
 * Shows archived check tasks in a full-screen RecyclerView under a themed action bar, and shows a
 * centered image instead when the list is empty. setViewModel gets ClockArchiveListModel, observes
 * its check-data LiveData and asks it to load. Each emitted list goes through setData, which swaps
 * the backing list, toggles the empty image and hands the list to CheckTaskListAdapter. The
 * adapter reports back through CheckTaskCellViewDelegate. A tap opens the editor for that task. A
 * menu request shows a popup whose edit item opens the editor and whose delete item removes the
 * task through the view model and the adapter.
 */
package com.brilalor.todo.main.home;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.home.item.CheckTaskCellView;
import com.brilalor.todo.main.home.item.CheckTaskListAdapter;
import com.brilalor.todo.main.uidefer.CheckTaskCellViewDelegate;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.vm.ClockArchiveListModel;

import java.util.ArrayList;
import java.util.List;

public class ClockArchiveListAcitivity extends BaseActivity implements CheckTaskCellViewDelegate {
  private RecyclerView listView;
  private CheckTaskListAdapter adapter;
  /**
   * Backing list given to the adapter at creation; setData replaces the reference with each list
   * the view model emits.
   */
  private List<CheckTaskData> listArray = new ArrayList<>();

  private ImageView emptyView;
  private ClockArchiveListModel viewModel;

  /**
   * Adds a 100dp square image centered in root. Its first visibility follows whatever listArray
   * holds when the view is built, and setData keeps it in step after that.
   */
  private void createEmptyView() {
    emptyView = new ImageView(this);
    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(UiUtil.dip2px(100), UiUtil.dip2px(100));
    param.gravity = Gravity.CENTER;

    emptyView.setImageResource(R.mipmap.empty_box);
    root.addView(emptyView, param);
    if (listArray.isEmpty()) {
      UiUtil.setViewVisible(emptyView);
    }else {
      UiUtil.setViewHide(emptyView);
    }
  }

  private void createListView() {
    int height = getRootHeight() - UiUtil.getStatusBarHeight();
    int top = UiUtil.dip2px(0);
    int left = UiUtil.dip2px(0);
    int right = UiUtil.dip2px(0);
    int bottom = UiUtil.dip2px(0);

    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    param.gravity = Gravity.LEFT;
    // A top margin equal to the status bar height keeps the first row below the status bar, while
    // the list still fills the rest of root.
    param.topMargin = UiUtil.getStatusBarHeight();
    param.bottomMargin = bottom;
    param.leftMargin = left;
    param.rightMargin = right;

    listView = new RecyclerView(this);
    root.addView(listView, param);
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    listView.setItemAnimator(itemAnimator);
    adapter = new CheckTaskListAdapter(this, listArray);

    // Called before setAdapter because RecyclerView throws if stable ids change once the adapter
    // has observers. Stable ids let DefaultItemAnimator match rows by item id across data changes.
    adapter.setHasStableIds(true);

    listView.setAdapter(adapter);
    // The adapter reports taps and menu requests back to this activity through the delegate.
    adapter.delegate = this;

    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
    listView.setLayoutManager(layoutManager);
  }

  private int getStrokecolor() {
    return Colors.black60;
  }

  @Override
  protected int getBarBackgroundColor() {
    return Colors.mainThemeColor;
  }

  @Override
  protected Typeface getTitleTypeface() {
    return Typeface.defaultFromStyle(Typeface.BOLD);
  }

  @Override
  protected void getBundleExtras() {

  }

  @Override
  protected void initView() {
    int editTaskBgColor = Colors.mainThemeColor;
    UiUtil.setStatusBarLightMode(this, editTaskBgColor);
    setActionBar();
    root.setBackgroundColor(editTaskBgColor);

    createListView();
    createEmptyView();
  }

  @Override
  public void onClickTaskCell(CheckTaskData data) {
    openEditTask(data);
  }

  private void openEditTask(CheckTaskData data) {
    // Starts the editor from the application's current activity. It passes the task id under the
    // same extra key that CreateClockAcitivity.getBundleExtras reads.
    Intent intent = new Intent(YushuApplication.getCurrentActivity(), EditClockAcitivity.class);
    intent.putExtra("APP_Definition_ACTION_RECEIVE_USER_TASK_ID", data.getId());
    YushuApplication.getCurrentActivity().startActivity(intent);
  }

  @Override
  public void showMenu(CheckTaskCellView view) {
    showCustomPopup(view);
  }

  private void showCustomPopup(CheckTaskCellView view) {
    PopupBgHelper helper = new PopupBgHelper();
    // The dim mask is shown before the popup and removed only in the dismiss listener, so every
    // way the popup closes clears it, including the edit and delete items.
    helper.showMask(this);

    View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.custom_menu, null);
    int width = UiUtil.dip2px(200);
    // The popup is 200dp wide and focusable. The xoff below is half the leftover screen width,
    // measured from the anchor's left edge: a 1080px screen and a 600px popup give (1080 - 600) /
    // 2 = 240. A yoff of minus the cell height lifts the popup from the cell's bottom edge to its
    // top edge.
    PopupWindow popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    // 计算使PopupWindow水平居中的偏移量
    int xoff = (UiUtil.getScreenWidth() - width) / 2;
    popupWindow.setElevation(16);
    // 显示PopupWindow
    popupWindow.showAsDropDown(view, xoff, -view.getHeight());
    // 设置PopupWindow的dismiss事件
    popupWindow.setOnDismissListener(() -> {
      helper.dismissMask();
    });

    // 设置PopupWindow内部的控件点击事件
    contentView.findViewById(R.id.menu_edit).setOnClickListener(v -> {
      popupWindow.dismiss();
      openEditTask(view.getData());
    });

    contentView.findViewById(R.id.menu_delete).setOnClickListener(v -> {
      popupWindow.dismiss();
      // Deletes through the view model, then removes the row from the adapter by id, so the list
      // updates without waiting for a new emission.
      viewModel.delete(view.getData());
      adapter.removeItemById(view.getData().getId());
    });

  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  protected void onKeyboardStateChanged(int state, int height) {
    super.onKeyboardStateChanged(state, height);
  }

  @Override
  protected void setEnterTransition() {

  }

  @Override
  protected void setViewModel() {
    viewModel = new ViewModelProvider(this).get(ClockArchiveListModel.class);

    viewModel.getCheckDataResult().observe(this, list -> {
      // Each emission replaces the displayed list; loadData below triggers the first one.
      setData((List) list);
    });

    viewModel.loadData();
  }

  @Override
  protected void onActivityTransitionStart() {

  }

  @Override
  protected String getActionBarTitle() {
    return "归档打卡列表";
  }

  @Override
  protected void setActionBar() {
    super.setActionBar();
    // When the base class leaves actionBarTitle unset, the title and back button keep their
    // default colors.
    if(actionBarTitle == null){
      return;
    }

    actionBarTitle.setTextColor(getStrokecolor());
    backButton.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(getStrokecolor())));
  }

  /**
   * Uses adapter and emptyView, so createListView and createEmptyView must already have run. An
   * empty list shows the image, and the adapter still receives the list.
   */
  public void setData(List<CheckTaskData> list) {
    this.listArray = list;
    if (listArray.isEmpty()) {
      UiUtil.setViewVisible(emptyView);
    }else {
      UiUtil.setViewHide(emptyView);
    }
    adapter.putData(listArray);
  }

  @Override
  protected void onResume() {
    super.onResume();

  }
}
