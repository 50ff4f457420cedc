/*
 * Builds a scrolling form for creating a check task or editing a cached one. The form stacks, in
 * this order, a name field, a row of recommended goal names, a row of icons, a repetition-cycle
 * picker and a time picker inside a vertical LinearLayout. getBundleExtras looks up the task to
 * edit by id; initView builds the sections, then setData copies that task's values into them.
 * onSelected marks only entries matching the chosen one as selected in the recommendation and icon
 * rows, and a chosen recommendation also fills the name field. The save button validates the name,
 * checks membership, builds a CheckTaskData from the sections and the selected icon, saves it
 * through CreateClockTaskModel and closes the screen half a second later.
 */
package com.brilalor.todo.main.home;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.common.data.IconCategoryData;
import com.brilalor.todo.core.common.data.IconCell;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.home.data.ViewHorizontalData;
import com.brilalor.todo.main.home.item.CheckRepetitionCycleView;
import com.brilalor.todo.main.home.item.ClockTimeView;
import com.brilalor.todo.main.home.item.ViewHorizontalScrollView;
import com.brilalor.todo.main.setting.item.BuyMemberView;
import com.brilalor.todo.main.uidefer.ViewHorizontalCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.core.data.CycleData;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.vm.CreateClockTaskModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CreateClockAcitivity extends BaseActivity implements ViewHorizontalCellViewDelegate {
  private ScrollView scrollView;
  private LinearLayout contentView;
  private ViewHorizontalScrollView recommendView;
  private EditText taskInput;
  private CreateClockTaskModel viewModel;
  private Button saveButton;
  private CheckRepetitionCycleView repetitionCycleView;
  private ClockTimeView clockTimeView;
  private ViewHorizontalScrollView iconView;
  /**
   * Empty unless the intent carries a task id. taskData stays null when there is no bundle or no
   * cached task has that id, and a null taskData means a new task is being created.
   */
  private String taskId = "";
  private CheckTaskData taskData;
  /**
   * Selection state for the two horizontal rows. onClickRightButton and onSelected read the
   * selected flags, and each list is filled only while it is still empty.
   */
  private List<ViewHorizontalData> recommendDatas = new ArrayList<>();
  private List<ViewHorizontalData> iconDatas = new ArrayList<>();

  @Override
  protected int getBarBackgroundColor() {
    return Colors.editTaskBgColor;
  }

  private void createCheckRepetitionCycleView() {
    int margin = UiUtil.dip2px(15);
    // The width leaves a 15dp margin on each side: a 1080px screen at 3 pixels per dp gives 1080 -
    // 2 * 45 = 990px.
    int width = (int) (UiUtil.getScreenWidth() - margin * 2);
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    repetitionCycleView = new CheckRepetitionCycleView(this, width);
    // The activity also registers as this view's delegate; onSelected ignores any name that
    // matches neither horizontal row.
    repetitionCycleView.delegate = this;
    param.gravity = Gravity.CENTER_HORIZONTAL;
    param.topMargin = UiUtil.dip2px(15);
    contentView.addView(repetitionCycleView, param);
  }

  private void createClockTimeView() {
    int margin = UiUtil.dip2px(15);
    int width = (int) (UiUtil.getScreenWidth() - margin * 2);
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    clockTimeView = new ClockTimeView(this, width);
    param.gravity = Gravity.CENTER_HORIZONTAL;
    param.topMargin = UiUtil.dip2px(15);
    // The bottom margin leaves space after the last section of the scrolling form.
    param.bottomMargin = UiUtil.dip2px(30);
    contentView.addView(clockTimeView, param);
  }

  @Override
  protected void getBundleExtras() {
    if (getIntent() == null) {
      return;
    }
    Bundle bundle = getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    // Reads the key that ClockArchiveListAcitivity.openEditTask writes. taskData must be set
    // before initView, because createTaskNameView and setData read it.
    taskId = bundle.getString("APP_Definition_ACTION_RECEIVE_USER_TASK_ID", "");
    taskData = PublicMemoryCacheManager.get().getCheckTaskData(taskId);
  }

  private void createIconView() {
    int margin = UiUtil.dip2px(15);

    if (iconDatas.isEmpty()) {
      // Flattens every icon of every category into one list, with ids counted from 0 in category
      // order.
      List<IconCategoryData> categoryDataList = IconManager.get().groupIconData.data;
      int iconId = 0;
      for (IconCategoryData iconCategoryData : categoryDataList) {
        for (IconCell iconCell : iconCategoryData.data) {
          iconDatas.add(new ViewHorizontalData("", iconCell.path, iconId++));
        }
      }
    }

    // With more than six icons, a random one among the first six is preselected: 10 icons select
    // one of indexes 0 to 5. With one to six icons the first is selected, and with none nothing
    // is. When editing, setData later replaces these flags with the task's own icon.
    if (iconDatas.size() > 6) {
      Random random = new Random();
      int id = random.nextInt(6);
      iconDatas.get(id).selected = true;
    } else if (!iconDatas.isEmpty()) {
      iconDatas.get(0).selected = true;
    }

    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
        (int) (UiUtil.getScreenWidth() - margin * 2),
        UiUtil.dip2px(100));
    iconView = new ViewHorizontalScrollView(this, "图标", iconDatas, param.width, param.height);
    iconView.delegate = this;
    param.topMargin = UiUtil.dip2px(15);
    param.gravity = Gravity.CENTER_HORIZONTAL;
    contentView.addView(iconView, param);
  }

  private void createRecommendView() {
    int margin = UiUtil.dip2px(15);
    // Ten fixed goal names with ids 0 to 9; choosing one copies its value into the name field
    // through onSelected.
    if (recommendDatas.isEmpty()) {
      recommendDatas.add(new ViewHorizontalData("阅读", 0));
      recommendDatas.add(new ViewHorizontalData("锻炼", 1));
      recommendDatas.add(new ViewHorizontalData("早起", 2));
      recommendDatas.add(new ViewHorizontalData("早睡", 3));
      recommendDatas.add(new ViewHorizontalData("背单词", 4));
      recommendDatas.add(new ViewHorizontalData("减肥", 5));
      recommendDatas.add(new ViewHorizontalData("吃药", 6));
      recommendDatas.add(new ViewHorizontalData("戒酒", 7));
      recommendDatas.add(new ViewHorizontalData("吃水果", 8));
      recommendDatas.add(new ViewHorizontalData("戒掉零食", 9));
    }

    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
        (int) (UiUtil.getScreenWidth() - margin * 2),
        UiUtil.dip2px(90));
    recommendView = new ViewHorizontalScrollView(this, "推荐目标", recommendDatas, param.width, param.height);
    recommendView.delegate = this;
    param.topMargin = UiUtil.dip2px(15);
    param.gravity = Gravity.CENTER_HORIZONTAL;
    contentView.addView(recommendView, param);
  }

  private void createTaskNameView() {
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams inputParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // A top margin equal to the status bar height places the name card below the status bar inside
    // the scroll view.
    int top = UiUtil.getStatusBarHeight();
    int left = UiUtil.dip2px(15);
    int right = UiUtil.dip2px(15);
    int bottom = UiUtil.dip2px(0);
    inputParam.topMargin = top;
    inputParam.leftMargin = left;
    inputParam.rightMargin = right;
    inputParam.bottomMargin = bottom;
    layout.setPadding(0, UiUtil.dip2px(10), 0, UiUtil.dip2px(10));
    contentView.addView(layout, inputParam);
    layout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));
    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        UiUtil.dip2px(40));
    param.leftMargin = UiUtil.dip2px(0);
    param.rightMargin = UiUtil.dip2px(0);
    param.gravity = Gravity.CENTER_VERTICAL;
    taskInput = new EditText(this);
    taskInput.setGravity(Gravity.CENTER_VERTICAL);
    if (taskData != null) {
      taskInput.setText(taskData.getName());
    }
    taskInput.setHintTextColor(Colors.black40);
    taskInput.setTextColor(Colors.black80);
    taskInput.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    taskInput.setPadding(UiUtil.dip2px(10), 0, UiUtil.dip2px(10), 0);
    taskInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(16));
    taskInput.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
    taskInput.setHint("输入您要坚持的目标吧～");
    // Appends a 40-character LengthFilter to the field's existing filters instead of replacing
    // them, so any filters already set stay in force.
    InputFilter[] originFilters = taskInput.getFilters();
    InputFilter[] newFilters = new InputFilter[originFilters.length + 1];
    System.arraycopy(originFilters, 0, newFilters, 0, originFilters.length);
    newFilters[originFilters.length] = new InputFilter.LengthFilter(40);
    taskInput.setFilters(newFilters);

    //设置最大行数
    taskInput.setMaxLines(1);
    //设置单行输入，强制文本在一行内
    taskInput.setSingleLine(true);

    // API 29 added a public setter for the cursor drawable. Older versions set the private
    // TextView field by reflection; if that fails, the exception is logged and the default cursor
    // stays.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // API >= 29
      taskInput.setTextCursorDrawable(R.drawable.cursor_color);
    } else {
      try {
        Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
        fCursorDrawableRes.setAccessible(true);
        fCursorDrawableRes.set(taskInput, R.drawable.cursor_color);
      } catch (Exception ex) {
        Logger.log(ex);
      }
    }

    layout.addView(taskInput, param);

    taskInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {

      }
    });
  }

  @Override
  protected void initView() {
    int editTaskBgColor = Colors.editTaskBgColor;
    UiUtil.setStatusBarLightMode(this, Colors.getUiColor(editTaskBgColor));
    setActionBar();
    setRightButton("保存", Colors.black60);
    root.setBackgroundColor(editTaskBgColor);

    scrollView = new ScrollView(this);

    contentView = new LinearLayout(this);
    contentView.setOrientation(LinearLayout.VERTICAL);
    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    param.topMargin = 0;
    param.bottomMargin = UiUtil.dip2px(0);

    root.addView(scrollView, param);

    FrameLayout.LayoutParams scrollViewParam = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    scrollViewParam.topMargin = 0;
    scrollViewParam.leftMargin = 0;
    // root holds the ScrollView, and the ScrollView holds one vertical wrap-content LinearLayout
    // that every create method appends to.
    scrollView.addView(contentView, scrollViewParam);

    // Sections appear in call order. setData must come last because it writes into the views these
    // calls create.
    createTaskNameView();
    createRecommendView();
    createIconView();
    createCheckRepetitionCycleView();
    createClockTimeView();
    setData();
  }

  @Override
  protected void onClickRightButton() {
    String str = taskInput.getText().toString();
    // An empty name stops the save with a toast, and nothing is written.
    if (Strings.isEmpty(str)) {
      // 提示用户，输入的内容为空或长度为0
      UiUtil.showText("请输入目标名称");
      return;
    }

    // Shows the buy prompt and stops the save when MindMe reports a non-member and more than two tasks
    // are cached; the same check also runs when editing.
    if(!MindMe.get().isMember() && PublicMemoryCacheManager.get().getCheckTaskDataListCount() > 2) {
      BuyMemberView view = new BuyMemberView(this);
      view.popup();
      return;
    }

    // A new task gets a fresh id, an empty completion list and the current time as its creation
    // time. When editing, the object from the cache lookup is used instead, which keeps its id,
    // completion times and creation time.
    CheckTaskData taskData = new CheckTaskData();
    taskData.setId(Util.generateObjectId());
    if (this.taskData != null) {
      taskData = this.taskData;
    } else {
      taskData.setCompleteTimes(new ArrayList<>());
      taskData.setCreateTime(Util.getCurrentTime());
    }
    taskData.setName(str);
    List<ViewHorizontalData> datas = iconDatas;
    // Takes the first selected icon. If none is selected and the task has no icon yet, the next
    // step falls back to study.png; an edited task with no selection keeps its old icon.
    for (ViewHorizontalData data : datas) {
      if (data.selected) {
        taskData.setIcon(data.icon);
        break;
      }
    }

    if (Strings.isEmpty(taskData.getIcon())) {
      taskData.setIcon("study.png");
    }
    // Last-edit time, start time, deadline and cycle are overwritten on every save, for new and
    // edited tasks alike.
    taskData.setLastEditTime(Util.getCurrentTime());
    taskData.setStartTime(clockTimeView.getStartTime());
    taskData.setDeadline(clockTimeView.getEndTime());
    CycleData cycleData = new CycleData();
    cycleData.setType(repetitionCycleView.getCycleType());
    cycleData.setTime(repetitionCycleView.getCycleTime());
    taskData.setCycle(cycleData);

    viewModel.saveTaskData(taskData);

    // finish runs on the UI handler 500 ms after saveTaskData is called.
    UiHandlers.postDelayed(new Runnable() {
      @Override
      public void run() {
        finish();
      }
    }, 500);
  }

  @Override
  protected void setViewModel() {
    viewModel = new ViewModelProvider(this).get(CreateClockTaskModel.class);
  }

  /**
   * Runs only when editing and needs the task's cycle to be non-null. It selects every icon whose
   * path equals the task's icon, so an icon missing from the list leaves none selected.
   */
  private void setData() {
    if (taskData == null) {
      return;
    }
    taskInput.setText(taskData.getName());

    for (ViewHorizontalData iconData : iconDatas) {
      iconData.selected = Strings.equals(iconData.icon, taskData.getIcon());
    }

    iconView.refreshData(iconDatas);

    clockTimeView.onSelectedTime(taskData.getStartTime());
    clockTimeView.onSelectedEndTime(taskData.getDeadline());

    repetitionCycleView.setCycleType(taskData.getCycle().getType());
    repetitionCycleView.setCycleTime(taskData.getCycle().getTime());
  }

  @Override
  protected String getActionBarTitle() {
    return "新建目标";
  }

  @Override
  public void onSelected(ViewHorizontalData viewHorizontalData, String name) {
    // Tells the rows apart by name. A recommendation fills the name field and marks only entries
    // with the same value as selected. An icon marks only entries with the same path. Any other
    // name changes nothing.
    if (Strings.equals(name, recommendView.getName())) {
      taskInput.setText(viewHorizontalData.value);
      for (ViewHorizontalData recommendData : recommendDatas) {
        recommendData.selected = Strings.equals(viewHorizontalData.value, recommendData.value);
      }
      recommendView.refreshData(recommendDatas);
    } else if (Strings.equals(name, iconView.getName())) {
      for (ViewHorizontalData recommendData : iconDatas) {
        recommendData.selected = Strings.equals(viewHorizontalData.icon, recommendData.icon);
      }
      iconView.refreshData(iconDatas);
    }
  }
}
