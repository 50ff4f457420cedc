/*
 * Builds a task-editing screen entirely in code and keeps one cached TaskData in step with it.
 * getBundleExtras looks the task up by the id in the launch Intent, then initView stacks white
 * rounded cards (name and subtasks, priority and energy, deadline, allocation time, reminders and
 * cycle, notes and attachments, password) inside a ScrollView, with the save button pinned to
 * root. Each row opens a bottom PopupWindow whose picker calls back into this activity; the
 * callback writes into taskData, refreshes the row text and dismisses the popup. Edits stay in
 * memory until save or delete hands taskData to EditTaskModel, except an AI chat reply, which
 * replaces the subtasks and is saved at once.
 */
package com.brilalor.todo.main.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.http.FileDownloader;
import com.brilalor.todo.core.storage.CacheFileManager;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.home.item.AttachmentCellView;
import com.brilalor.todo.main.home.item.EnergySelectView;
import com.brilalor.todo.main.home.item.IconTitleItemView;
import com.brilalor.todo.main.home.item.NotesEditView;
import com.brilalor.todo.main.home.item.NumberSelectedPickerView;
import com.brilalor.todo.main.home.item.SelectRemindTimeView;
import com.brilalor.todo.main.home.item.SetCycleView;
import com.brilalor.todo.main.home.item.SetDeadlineTimeView;
import com.brilalor.todo.main.home.item.SetLevelView;
import com.brilalor.todo.main.home.item.SetPassWrodView;
import com.brilalor.todo.main.home.item.SubTaskView;
import com.brilalor.todo.main.login.OneClickLoginAcitivity;
import com.brilalor.todo.main.setting.item.BuyMemberView;
import com.brilalor.todo.main.uidefer.AttachmentCellViewDelegate;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.main.uidefer.SubTaskViewDeleagte;
import com.brilalor.todo.main.uidefer.TipPopupViewDelegate;
import com.brilalor.todo.main.widget.AppFilePicker;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.main.widget.TipPopupView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.MarkdownParser;
import com.brilalor.todo.utils.OpenFileUtil;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.AttachmentData;
import com.brilalor.todo.viewmodel.core.data.CycleData;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.RemindData;
import com.brilalor.todo.viewmodel.core.data.SubTask;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.core.data.TaskNotesData;
import com.brilalor.todo.viewmodel.datatype.CycleType;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.sync.TaskFileUploadManager;
import com.brilalor.todo.viewmodel.vm.ChatViewModel;
import com.brilalor.todo.viewmodel.vm.EditTaskModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the delegate for its subtask cells, its bottom pickers and its attachment cells,
 * so all edit callbacks arrive here and operate on the same taskData and popupWindow fields.
 */
public class EditTaskAcitivity extends BaseActivity implements SubTaskViewDeleagte, SetTimeDelegate, AttachmentCellViewDelegate {
    /**
     * Taken from PublicMemoryCacheManager in getBundleExtras; initView and every card builder
     * dereference it, so the launch Intent must carry an id that is present in that cache.
     * Callbacks mutate this object in place rather than a copy made here.
     */
    private TaskData taskData;
    /**
     * Stays empty when the Intent has no extras; setViewModel passes it to EditTaskModel either
     * way.
     */
    private String taskId = "";
    private LinearLayout contentView;
    private ScrollView scrollView;
    /**
     * Cells inside nameContentView in display order. The first is the cell for the task name
     * itself, recognised elsewhere by getItemId() equal to taskData.getId(); the rest are subtask
     * cells, and setSubTaskViewPoint relies on this order to flag the last one.
     */
    private List<SubTaskView> subTaskViewList = new ArrayList<>();
    /**
     * Mirrors the AttachmentCellView children of attachmentContentLayout so they can be detached
     * and have their delegate cleared on rebuild.
     */
    private List<AttachmentCellView> attachmentCellViewList = new ArrayList<>();
    private LinearLayout nameContentView;
    private IconTitleItemView addSubTaskView;
    private IconTitleItemView levelItemView;
    private IconTitleItemView remindItemView;
    private IconTitleItemView notesItemView;
    private IconTitleItemView deadlineItemView;
    private IconTitleItemView cycleItemView;
    private IconTitleItemView passwordItemView;
    private IconTitleItemView allocationTimeItemView;
    private IconTitleItemView energyItemView;
    private EnergySelectView energySelectView;
    private NotesEditView notesEditView;
    private LinearLayout attachmentContentLayout;
    private SetLevelView setLevelView;
    private SelectRemindTimeView setRemindTimeView;
    private SetDeadlineTimeView setDeadlineTimeView;
    private SetPassWrodView setPassWrodView;
    private NumberSelectedPickerView allocationTimePickerView;
    private SetCycleView setCycleView;
    private Button saveButton;
    /**
     * Refers only to the most recently opened picker popup; hideDeadlineTimeView dismisses
     * whatever this holds, which is why every picker callback can share it.
     */
    private PopupWindow popupWindow;
    /**
     * Created in setViewModel; used for the final save and for deletion.
     */
    private EditTaskModel viewModel;
    /**
     * Supplies AI replies that are parsed into subtasks; see the observers in setViewModel.
     */
    private ChatViewModel chatViewModel;

    @Override
    protected String getActionBarTitle() {
        return "编辑任务";
    }

    @Override
    protected int getBarBackgroundColor() {
        return Colors.editTaskBgColor;
    }

    @Override
    protected Typeface getTitleTypeface() {
        return Typeface.defaultFromStyle(Typeface.BOLD);
    }

    @Override
    protected void getBundleExtras() {
        // With no Intent or no extras, taskId stays empty and taskData stays null.
        if (getIntent() == null) return;
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        // The id is the key into the in-memory cache; an absent key yields the empty default.
        taskId = extras.getString("APP_Definition_ACTION_RECEIVE_USER_TASK_ID", "");
        taskData = PublicMemoryCacheManager.get().getTaskData(taskId);
    }

    @Override
    protected void initView() {
        // The same background colour is used for the status bar, the root and (through
        // getBarBackgroundColor) the action bar, so the screen reads as one surface.
        int bgColor = Colors.editTaskBgColor;
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(bgColor));
        setActionBar();
        setRightButton(R.mipmap.share_icon, Colors.black60);
        root.setBackgroundColor(bgColor);
        scrollView = new ScrollView(this);
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams scrollViewLp = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollViewLp.topMargin = 0;
        // Reserves space under the scroll view for the floating save button: its 44dp height plus
        // 20dp bottom margin is 64dp, inside this 70dp margin, so the last card is never hidden
        // under it.
        scrollViewLp.bottomMargin = UiUtil.dip2px(70);
        root.addView(scrollView, scrollViewLp);
        FrameLayout.LayoutParams conetentLp = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        conetentLp.topMargin = 0;
        conetentLp.leftMargin = 0;
        scrollView.addView(contentView, conetentLp);
        // The card builders each append to contentView, so the order of these calls is the
        // on-screen order; they also assign the row fields that the picker callbacks later update.
        createTaskNameView();
        createLevelView();
        createTaskInfo();
        createNotesView();
        createPasswordView();
        createDeleteBt();
        // Added to root rather than contentView, so it stays fixed while the cards scroll.
        createSaveBt();
        // Hands the task to TaskFileUploadManager as soon as the screen is built, the same call
        // openSystemFile makes after a file is added.
        TaskFileUploadManager.get().uploadTaskFile(taskData);
    }

    @Override
    protected void onKeyboardStateChanged(int keyboardHeight, int nowKeyBoardHeight) {
        super.onKeyboardStateChanged(keyboardHeight, nowKeyBoardHeight);
        // When the keyboard is up and the password editor is attached, its bottom margin is raised
        // to the keyboard height so it sits above the keyboard; the cast requires FrameLayout
        // layout params on that view.
        if (keyboardHeight > 0) {
            if (setPassWrodView != null && setPassWrodView.getParent() != null) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) setPassWrodView.getLayoutParams();
                p.bottomMargin = keyboardHeight;
                setPassWrodView.setLayoutParams(p);
            }
        }
        // A height of 10 or less is treated as the keyboard being closed, which drops focus from
        // any subtask name field.
        if (keyboardHeight <= 10) {
            removeFocus();
        }
    }


    private void removeFocus() {
        // Covers the task-name cell too, since it is the first entry of subTaskViewList.
        for (int i = 0; i < subTaskViewList.size(); i++) {
            SubTaskView itemView = subTaskViewList.get(i);
            itemView.removeFocus();
        }
    }

    @Override
    protected void setActionBar() {
        super.setActionBar();
        // Each guard returns quietly, so a screen without a title or custom action bar view simply
        // has no tap-to-unfocus behaviour.
        if (actionBarTitle == null) return;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;
        if (actionBar.getCustomView() == null) return;
        actionBar.getCustomView().setOnClickListener(v -> {
            removeFocus();
        });
    }

    private void createTaskNameView() {
        // Holds the task-name cell, the subtask cells and, last, the add-subtask row;
        // createTaskCell and refreshSubTaskView depend on the add row being after every cell.
        nameContentView = new LinearLayout(this);
        nameContentView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin equals the status bar height, pushing the first card down by that amount.
        lp.topMargin = UiUtil.getStatusBarHeight();
        lp.leftMargin = UiUtil.dip2px(15);
        lp.rightMargin = UiUtil.dip2px(15);
        lp.bottomMargin = UiUtil.dip2px(0);
        nameContentView.setPadding(0, UiUtil.dip2px(10), 0, UiUtil.dip2px(10));
        contentView.addView(nameContentView, lp);
        nameContentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));
        // The name cell is built with a null subtask and the whole taskData, while subtask cells
        // below get the subtask and a null task; SubTaskView tells the two kinds apart from these
        // arguments.
        subTaskViewList.add(createTaskCell(nameContentView, null, taskData));
        // getSubTasks() is dereferenced without a null check, so the task must carry a list,
        // possibly empty.
        if (!taskData.getSubTasks().isEmpty()) {
            for (int i = 0; i < taskData.getSubTasks().size(); i++) {
                SubTask item = taskData.getSubTasks().get(i);
                SubTaskView itemView = createTaskCell(nameContentView, item, null);
                boolean isLastPoint = false;
                if (i == taskData.getSubTasks().size() - 1) {
                    isLastPoint = true;
                }
                itemView.setIsLastPoint(isLastPoint);
                subTaskViewList.add(itemView);
            }
        }
        // Recomputes the last-cell flag over the whole list including the name cell: with two
        // subtasks the list has three cells and only the third is flagged, overriding the flag the
        // loop above gave.
        setSubTaskViewPoint();
        // Tapping this row inserts a blank subtask cell directly above it.
        addSubTaskView = new IconTitleItemView(this, 0, R.mipmap.add_icon, "添加子任务，分解事情步骤", "", false);
        addSubTaskView.setStyle(Colors.mainThemeColor60, Colors.mainThemeColor60);
        LinearLayout.LayoutParams lpx = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(30));
        lpx.leftMargin = UiUtil.dip2px(3);
        lpx.topMargin = UiUtil.dip2px(0);
        lpx.rightMargin = UiUtil.dip2px(15);
        nameContentView.addView(addSubTaskView, lpx);
        // The new subtask goes into taskData at once with an empty name and a fresh id;
        // extractionData later drops any subtask whose cell name is still empty, so abandoned
        // blanks are not saved.
        addSubTaskView.setOnClickListener(v -> {
            SubTask item = new SubTask();
            item.setId(Util.generateObjectId());
            item.setName("");
            item.setCreateTime(Util.getCurrentTime());
            SubTaskView itemView = createTaskCell(nameContentView, item, null);
            subTaskViewList.add(itemView);
            taskData.getSubTasks().add(item);
            itemView.setFocus();
            setSubTaskViewPoint();
        });
    }

    @Override
    public void removeSubTask(SubTask item) {
        // Matches by id and removes only the first match from the model, then the first matching
        // cell from the list and layout.
        for (int i = 0; i < taskData.getSubTasks().size(); i++) {
            if (Strings.equals(taskData.getSubTasks().get(i).getId(), item.getId())) {
                taskData.getSubTasks().remove(i);
                break;
            }
        }
        for (int i = 0; i < subTaskViewList.size(); i++) {
            if (Strings.equals(subTaskViewList.get(i).getItemId(), item.getId())) {
                SubTaskView view = subTaskViewList.get(i);
                // Clearing the delegate stops the detached cell from calling back into this
                // activity.
                view.deleagte = null;
                if (view.getParent() != null) {
                    LinearLayout contentView = (LinearLayout) view.getParent();
                    contentView.removeView(view);
                }
                subTaskViewList.remove(i);
                break;
            }
        }
    }

    private void setSubTaskViewPoint() {
        // Example: with three cells, indices 0 and 1 get false and index 2 gets true; an empty
        // list does nothing.
        for (int i = 0; i < subTaskViewList.size(); i++) {
            SubTaskView itemView = subTaskViewList.get(i);
            boolean isLastPoint = false;
            if (i == subTaskViewList.size() - 1) {
                isLastPoint = true;
            }
            itemView.setIsLastPoint(isLastPoint);
        }
    }

    private SubTaskView createTaskCell(LinearLayout parent, SubTask subTask, TaskData taskData) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        SubTaskView itemView = new SubTaskView(this, subTask, taskData);
        // The insert position is the count of leading SubTaskView children, so the cell goes after
        // the existing cells and before the add-subtask row. Children [cell, cell, add row] give
        // index 2; an empty parent gives 0.
        int index = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof SubTaskView) {
                index = i + 1;
            } else {
                break;
            }
        }
        // Set before adding, so the cell can report deletions and AI requests back through
        // removeSubTask and onAiChat.
        itemView.deleagte = this;
        parent.addView(itemView, index, lp);
        return itemView;
    }

    private void createLevelView() {
        // Second card: priority first, then energy value; the energy row text is the integer
        // followed by the unit suffix.
        LinearLayout infoCardView = new LinearLayout(this);
        infoCardView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtil.dip2px(15);
        lp.leftMargin = UiUtil.dip2px(15);
        lp.rightMargin = UiUtil.dip2px(15);
        infoCardView.setPadding(0, UiUtil.dip2px(10), 0, UiUtil.dip2px(10));
        contentView.addView(infoCardView, lp);
        infoCardView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));
        createLevelTv(infoCardView);
        // The description is rebuilt in the same form by setEnergy, so both places must change
        // together.
        energyItemView = new IconTitleItemView(this, 0, R.mipmap.energy_icon, "能量值", taskData.getEnergyValue() + " 点");
        energyItemView.removeIconColor();
        LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(32));
        la.topMargin = UiUtil.dip2px(5);
        infoCardView.addView(energyItemView, la);
        energyItemView.setOnClickListener(v -> showEnergyView());
    }

    private void showEnergyView() {
        // The picker openers below share this flow: hide the keyboard, build the picker once and
        // reuse it, show a dim mask, wrap the picker in a new PopupWindow, and remove the mask
        // after dismissal.
        SoftInputManager.hideSoftInput();
        // Built once and kept, so its initial value comes from taskData at the first open; later
        // opens show the picker as it was left.
        if (energySelectView == null) {
            energySelectView = new EnergySelectView(this, taskData.getEnergyValue());
            energySelectView.delegate = this;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.leftMargin = 0;
            lp.bottomMargin = 0;
        }
        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);
        // A new window is created on each open while the content view is reused; the final true
        // makes the popup focusable so it receives key events, and the window is replaced in
        // popupWindow for hideDeadlineTimeView.
        popupWindow = new PopupWindow(energySelectView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        int h = UiUtil.getScreenHeight();
        // With no gravity, a y of the full screen height drives the window to the bottom edge,
        // where it is kept on screen, giving a bottom-sheet look.
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, h);
        // The mask is removed 200 ms after the popup closes, letting the popup's exit finish
        // before the background brightens.
        popupWindow.setOnDismissListener(() -> {
            UiHandlers.postDelayed(() -> {
                popupBgHelper.dismissMask();
            }, 200);
        });
    }

    private void createTaskInfo() {
        LinearLayout infoCardView = new LinearLayout(this);
        infoCardView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtil.dip2px(15);
        lp.leftMargin = UiUtil.dip2px(15);
        lp.rightMargin = UiUtil.dip2px(15);
        infoCardView.setPadding(0, UiUtil.dip2px(10), 0, UiUtil.dip2px(10));
        contentView.addView(infoCardView, lp);
        infoCardView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));
        // Third card: deadline, allocated time, reminders and repeat cycle, in that order.
        createDeadlineTv(infoCardView);
        allocationTimeItemView = new IconTitleItemView(this, 1,
                R.mipmap.time_allocation_icon, "分配时间", taskData.getAllocationTimeDes());
        LinearLayout.LayoutParams lpd = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(35));
        lpd.topMargin = UiUtil.dip2px(5);
        infoCardView.addView(allocationTimeItemView, lpd);
        allocationTimeItemView.setOnClickListener(v -> showAllocationTimePickerView());
        // Reminder names are joined with a vertical-bar separator: names A and B give "A | B", and
        // an empty list leaves the placeholder. A reminder with an empty name leaves the text
        // empty, so the next name starts the list with no separator.
        String remindDes = "无";
        if (!taskData.getRemindDatas().isEmpty()) {
            remindDes = "";
            for (RemindData data : taskData.getRemindDatas()) {
                if (Strings.isEmpty(remindDes)) {
                    remindDes = data.getName();
                } else {
                    remindDes += " | " + data.getName();
                }
            }
        }
        remindItemView = new IconTitleItemView(this, 2,
                R.mipmap.remind_icon, "提醒", remindDes);
        LinearLayout.LayoutParams lpn = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(35));
        lpn.topMargin = UiUtil.dip2px(5);
        infoCardView.addView(remindItemView, lpn);
        remindItemView.setOnClickListener(v -> showSetRemindView());
        // A null cycle shows the placeholder; otherwise the cycle's own description is used, as
        // setCycle does later.
        String cycle = "无";
        if (taskData.getCycle() != null) {
            cycle = taskData.getCycle().getDes();
        }
        cycleItemView = new IconTitleItemView(this, 4,
                R.mipmap.cycle_icon, "重复周期", cycle);
        LinearLayout.LayoutParams lcel = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(35));
        lcel.topMargin = UiUtil.dip2px(5);
        infoCardView.addView(cycleItemView, lcel);
        cycleItemView.setOnClickListener(v -> showCycleView());
    }

    private void showCycleView() {
        SoftInputManager.hideSoftInput();
        // Unlike the other pickers, this one is built without the task's current value.
        if (setCycleView == null) {
            setCycleView = new SetCycleView(this);
            setCycleView.delegate = this;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.leftMargin = 0;
            lp.bottomMargin = 0;
        }
        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);
        popupWindow = new PopupWindow(setCycleView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        int h = UiUtil.getScreenHeight();
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, h);
        popupWindow.setOnDismissListener(() -> {
            UiHandlers.postDelayed(() -> {
                popupBgHelper.dismissMask();
            }, 200);
        });
    }

    private void showAllocationTimePickerView() {
        SoftInputManager.hideSoftInput();
        // Seeded with the task's current allocation type and amount at first open.
        if (allocationTimePickerView == null) {
            allocationTimePickerView = new NumberSelectedPickerView(this,
                    taskData.getAllocationTimeType(), taskData.getAllocationTime());
            allocationTimePickerView.delegate = this;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.leftMargin = 0;
            lp.bottomMargin = SoftInputManager.getKeyboardHeight();
        }
        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);
        popupWindow = new PopupWindow(allocationTimePickerView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        int h = UiUtil.getScreenHeight();
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, h);
        popupWindow.setOnDismissListener(() -> {
            UiHandlers.postDelayed(() -> {
                popupBgHelper.dismissMask();
            }, 200);
        });
    }

    private void createNotesView() {
        // Fourth card: notes preview, attachment row, then the list of attachment cells.
        LinearLayout bottomCardView = new LinearLayout(this);
        bottomCardView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtil.dip2px(15);
        lp.leftMargin = UiUtil.dip2px(15);
        lp.rightMargin = UiUtil.dip2px(15);
        bottomCardView.setPadding(0, UiUtil.dip2px(10), 0, UiUtil.dip2px(10));
        contentView.addView(bottomCardView, lp);
        bottomCardView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));
        // The preview shows at most the first 16 characters of the note, and is coloured with the
        // theme colour when the note has text.
        String des = "无";
        if (taskData.getNotes() != null) {
            if (!Strings.isEmpty(taskData.getNotes().getNotesMessage())) {
                des = taskData.getNotes().getMessage().substring(0, Math.min(16, taskData.getNotes().getNotesMessage().length()));
            }
        }
        notesItemView = new IconTitleItemView(this, 4, R.mipmap.notes_icon, "备注", des);
        if (taskData.getNotes() != null) {
            if (!Strings.isEmpty(taskData.getNotes().getMessage())) {
                notesItemView.setDesColor(Colors.mainThemeColor50);
            }
        }
        bottomCardView.addView(notesItemView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(35)));
        notesItemView.setOnClickListener(v -> showNotesEditView());
        IconTitleItemView attachmentView = new IconTitleItemView(this, 4,
                R.mipmap.attachment_icon, "附件", "点击添加");
        bottomCardView.addView(attachmentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(35)));
        // Non-members may add a file only while the task has no attachments, so they can hold at
        // most one; for everyone the add is refused once four already exist (size above 3).
        // Otherwise control goes to the base class's checkFileSelectPermissions.
        attachmentView.setOnClickListener(v -> {
            if (!MindMe.get().isMember()) {
                if (taskData.getAttachmentDatas() != null &&
                        !taskData.getAttachmentDatas().isEmpty()) {
                    new BuyMemberView(this).popup();
                    return;
                }
            }
            if (taskData.getAttachmentDatas() != null && taskData.getAttachmentDatas().size() > 3) {
                UiUtil.showText("附件不能超过4个");
                return;
            }
            checkFileSelectPermissions();
        });
        // Holds the attachment cells; hidden when the task has none.
        attachmentContentLayout = new LinearLayout(this);
        attachmentContentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomCardView.addView(attachmentContentLayout, layoutParams);
        addAttachmentCellViewList();
    }

    private void addAttachmentCellViewList() {
        // Rebuilds from taskData: visibility follows whether the list is non-empty, old cells are
        // detached first, then one cell is created per attachment in list order.
        if (taskData.getAttachmentDatas() != null && !taskData.getAttachmentDatas().isEmpty()) {
            UiUtil.setViewVisible(attachmentContentLayout);
        } else {
            UiUtil.setViewHide(attachmentContentLayout);
        }
        // Delegates are cleared so detached cells no longer report clicks or removals here.
        for (AttachmentCellView cellView : attachmentCellViewList) {
            if (cellView.getParent() != null) {
                cellView.delegate = null;
                attachmentContentLayout.removeView(cellView);
            }
        }
        attachmentCellViewList.clear();
        if (taskData.getAttachmentDatas() == null) {
            return;
        }
        for (int i = 0; i < taskData.getAttachmentDatas().size(); i++) {
            AttachmentData item = taskData.getAttachmentDatas().get(i);
            // Cell width is the screen width less 60dp; the height of 0 in the Size is passed
            // through as given.
            AttachmentCellView cell = new AttachmentCellView(this,
                    item, new Size(UiUtil.getScreenWidth() - UiUtil.dip2px(60), 0));
            cell.delegate = this;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            attachmentContentLayout.addView(cell, lp);
            attachmentCellViewList.add(cell);
        }
    }

    private void showNotesEditView() {
        SoftInputManager.hideSoftInput();
        if (notesEditView == null) {
            // Created empty and filled on each open below, so reopening always shows the note
            // currently stored on the task.
            notesEditView = new NotesEditView(this, "");
            notesEditView.delegate = this;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.leftMargin = 0;
            lp.bottomMargin = 0;
        }
        // With no notes object the editor keeps whatever text it last held.
        if (taskData.getNotes() != null) {
            notesEditView.setData(taskData.getNotes().getNotesMessage());
        }
        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);
        popupWindow = new PopupWindow(notesEditView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        int h = UiUtil.getScreenHeight();
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, h);
        popupWindow.setOnDismissListener(() -> {
            UiHandlers.postDelayed(() -> {
                popupBgHelper.dismissMask();
            }, 200);
        });
    }

    private void createPasswordView() {
        LinearLayout bottomCardView = new LinearLayout(this);
        bottomCardView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtil.dip2px(15);
        lp.leftMargin = UiUtil.dip2px(15);
        lp.rightMargin = UiUtil.dip2px(15);
        bottomCardView.setPadding(0, UiUtil.dip2px(10), 0, UiUtil.dip2px(10));
        contentView.addView(bottomCardView, lp);
        bottomCardView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white));
        // The password itself is never shown; any non-empty value appears as three asterisks, and
        // setPassword keeps the same rule.
        String des = Strings.isEmpty(taskData.getPassword()) ? "无" : "***";
        passwordItemView = new IconTitleItemView(
                this, 5, R.mipmap.lock_icon, "密码设置", des);
        bottomCardView.addView(passwordItemView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(35)));
        passwordItemView.setOnClickListener(v -> showPasswordView());
    }

    private void showPasswordView() {
        SoftInputManager.hideSoftInput();
        // On first open the editor is seeded with the stored password; on later opens it is reset
        // to the stored value and focused again.
        if (setPassWrodView == null) {
            setPassWrodView = new SetPassWrodView(this, taskData.getPassword());
            setPassWrodView.delegate = this;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.leftMargin = 0;
            lp.bottomMargin = SoftInputManager.getKeyboardHeight();
        } else {
            setPassWrodView.setPassword(taskData.getPassword());
            setPassWrodView.setFocus();
        }
        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);
        popupWindow = new PopupWindow(setPassWrodView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        int keyboardH = SoftInputManager.getKeyboardHeight();
        if (keyboardH < 20) {
            UiUtil.dip2px(200);
        }
        // The popup is placed at screen height minus keyboard height, so it sits above a known
        // keyboard: a 2400 px screen with a 900 px keyboard gives y = 1500.
        int h = UiUtil.getScreenHeight() - SoftInputManager.getKeyboardHeight();
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, h);
        popupWindow.setOnDismissListener(() -> {
            UiHandlers.postDelayed(() -> {
                popupBgHelper.dismissMask();
            }, 200);
        });
    }

    private void createDeadlineTv(LinearLayout parent) {
        // The deadline text comes from Util.getTimeFormatForTaskCellTime, the same formatter
        // setDeadlineTime and the share text use.
        deadlineItemView = new IconTitleItemView(this, 1,
                R.mipmap.calendar_icon, "截止时间",
                Util.getTimeFormatForTaskCellTime(taskData.getDeadline()));
        parent.addView(deadlineItemView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(35)));
        deadlineItemView.setOnClickListener(v -> showSetDeadlineView());
    }

    private void showSetDeadlineView() {
        SoftInputManager.hideSoftInput();
        if (setDeadlineTimeView == null) {
            // Seeded with the deadline at first open and reused afterwards.
            setDeadlineTimeView = new SetDeadlineTimeView(this, taskData.getDeadline());
            setDeadlineTimeView.delegate = this;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.leftMargin = 0;
            lp.bottomMargin = SoftInputManager.getKeyboardHeight();
        }
        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);
        popupWindow = new PopupWindow(setDeadlineTimeView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        int h = UiUtil.getScreenHeight();
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, h);
        popupWindow.setOnDismissListener(() -> {
            UiHandlers.postDelayed(() -> {
                popupBgHelper.dismissMask();
            }, 200);
        });
    }

    private void showSetRemindView() {
        if (setRemindTimeView == null) {
            // Receives the task's reminder list at first open and reports the new selection
            // through setRemindTime.
            setRemindTimeView = new SelectRemindTimeView(this, taskData.getRemindDatas());
            setRemindTimeView.delegate = this;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.leftMargin = 0;
            lp.bottomMargin = SoftInputManager.getKeyboardHeight();
        }
        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);
        popupWindow = new PopupWindow(setRemindTimeView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        int h = UiUtil.getScreenHeight();
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, h);
        popupWindow.setOnDismissListener(() -> {
            UiHandlers.postDelayed(() -> {
                popupBgHelper.dismissMask();
            }, 200);
        });
    }

    private void createLevelTv(LinearLayout parent) {
        // getLevel() is dereferenced directly, so the task must always carry a priority.
        levelItemView = new IconTitleItemView(this, 0,
                R.mipmap.level_priority_icon, "优先级", taskData.getLevel().getString());
        parent.addView(levelItemView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(32)));
        levelItemView.setOnClickListener(v -> openLevelView());
    }

    private void openLevelView() {
        SoftInputManager.hideSoftInput();
        if (setLevelView == null) {
            // Seeded with the current priority at first open; setLevel reports the choice.
            setLevelView = new SetLevelView(this, taskData.getLevel());
            setLevelView.delegate = this;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.leftMargin = 0;
            lp.bottomMargin = SoftInputManager.getKeyboardHeight();
        }
        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);
        popupWindow = new PopupWindow(setLevelView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        int h = UiUtil.getScreenHeight();
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, h);
        popupWindow.setOnDismissListener(() -> {
            UiHandlers.postDelayed(() -> {
                popupBgHelper.dismissMask();
            }, 200);
        });
    }

    private void createDeleteBt() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                UiUtil.dip2px(100), UiUtil.dip2px(40));
        // Placed last in the scrolling content, centred, as a borderless text button.
        Button saveBt = new Button(this);
        saveBt.setText(R.string.Global_Delete);
        saveBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Corner radius half the 40dp height gives a pill shape; the fill is transparent, so only
        // the text shows.
        saveBt.setBackground(UiUtil.getDrawable(lp.height / 2, 0, 0, Colors.clear));
        saveBt.setTextColor(UiUtil.colors(R.color.black40));
        saveBt.setPadding(0, 0, 0, 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = UiUtil.dip2px(45);
        lp.bottomMargin = UiUtil.dip2px(20);
        contentView.addView(saveBt, lp);
        saveBt.setOnClickListener(v -> {
            deleteTask();
        });
    }

    private void deleteTask() {
        // Deletion needs confirmation; cancelling leaves the task untouched.
        TipPopupView popupView = new TipPopupView(this, "温馨提示", "确认删除该任务吗？",
                new TipPopupViewDelegate() {
                    @Override
                    public void onOk() {
                        // Deletes through EditTaskModel and closes the screen immediately,
                        // discarding unsaved edits.
                        viewModel.delete(taskData);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        popupView.popup();
    }

    private void createSaveBt() {
        // Width is the screen width minus 60dp; the corner radius of half the 44dp height makes it
        // fully rounded.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                UiUtil.getScreenWidth() - UiUtil.dip2px(60), UiUtil.dip2px(44));
        saveButton = new Button(this);
        saveButton.setText("保存");
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        saveButton.setBackground(UiUtil.getDrawable(lp.height / 2, 0, 0, Colors.themeButtonSelectedColor));
        saveButton.setTextColor(UiUtil.colors(R.color.white));
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = UiUtil.dip2px(20);
        root.addView(saveButton, lp);
        // Saving is the only path that copies typed names back into taskData; pickers already
        // wrote their values as they were chosen.
        saveButton.setOnClickListener(v -> extractionData());
    }

    private void extractionData() {
        // Walks every cell: the name cell's text becomes the task name, and each subtask cell's
        // text is written to the subtask with the same id.
        for (int i = 0; i < subTaskViewList.size(); i++) {
            SubTaskView itemView = subTaskViewList.get(i);
            String name = itemView.getName();
            if (Strings.equals(itemView.getItemId(), taskData.getId())) {
                taskData.setName(itemView.getName());
            }
            // A subtask whose cell text is empty is removed from the model; the break right after
            // removal keeps the loop from reading past the shifted list.
            for (int b = 0; b < taskData.getSubTasks().size(); b++) {
                SubTask item = taskData.getSubTasks().get(b);
                if (Strings.equals(itemView.getItemId(), item.getId())) {
                    if (Strings.isEmpty(name)) {
                        taskData.getSubTasks().remove(b);
                        break;
                    }
                    item.setName(name);
                }
            }
        }
        // This check runs after the copy loop, so empty-named subtasks have already been dropped
        // from taskData even when saving is refused.
        if (Strings.isEmpty(taskData.getName())) {
            UiUtil.showText("任务名不能为空");
            return;
        }
        viewModel.saveTaskData(taskData);
        finish();
    }

    @Override
    protected void setViewModel() {
        // The task id is set before loadData so the model loads the same task this screen edits.
        viewModel = new ViewModelProvider(this).get(EditTaskModel.class);
        viewModel.setTaskId(taskId);
        viewModel.getTaskDataResult().observe(this, taskData -> {
        });
        viewModel.loadData();
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.getChatResponse().observe(this, content -> {
            if (Strings.isEmpty(content)) {
                return;
            }
            content = MarkdownParser.cleanMarkdown(content);
            // Replies are split on the @ marker; the first and last pieces are discarded as
            // surrounding text. For "intro@A@\n@B@end" the pieces are intro, A, a newline, B, end,
            // and the newline trims to nothing and is skipped.
            String[] arr = content.split("@");
            List<String> items = new ArrayList<>();
            for (int i = 0; i < arr.length; i++) {
                if (i == 0 || i == arr.length - 1) {
                    continue;
                }
                String item = arr[i];
                item = item.trim();
                // Only names of 2 to 14 characters are kept here, in line with the 12-character
                // limit the prompt asks for.
                if (item.length() <= 1 || item.length() >= 15) {
                    continue;
                }
                items.add(item);
                SubTask task = new SubTask();
                task.setId(Util.generateObjectId());
                task.setName(item);
                task.setCreateTime(Util.getCurrentTime());
            }
            // Existing subtasks are replaced only when at least one item was parsed, so a reply
            // without markers leaves them intact.
            if (!items.isEmpty()) {
                taskData.getSubTasks().clear();
                for (int i = 0; i < items.size(); i++) {
                    SubTask task = new SubTask();
                    task.setId(Util.generateObjectId());
                    task.setName(items.get(i));
                    task.setCreateTime(Util.getCurrentTime());
                    taskData.getSubTasks().add(task);
                }
            }
            // Runs even when nothing was parsed, rebuilding the cells from taskData.
            refreshSubTaskView();
        });
        chatViewModel.getIsLoading().observe(this, isLoading -> {
            // Acts only when loading has just finished, then parses the final reply a second time.
            if (isLoading) {
                return;
            }
            String content = chatViewModel.getChatResponseValue();
            if (isLoading || Strings.isEmpty(content)) {
                return;
            }
            content = MarkdownParser.cleanMarkdown(content);
            String[] arr = content.split("@");
            List<String> items = new ArrayList<>();
            for (int i = 0; i < arr.length; i++) {
                if (i == 0 || i == arr.length - 1) {
                    continue;
                }
                String item = arr[i];
                item = item.trim();
                // This pass keeps names of 1 to 14 characters, one character wider than the
                // response observer.
                if (item.length() <= 0 || item.length() >= 15) {
                    continue;
                }
                items.add(item);
                SubTask task = new SubTask();
                task.setId(Util.generateObjectId());
                task.setName(item);
                task.setCreateTime(Util.getCurrentTime());
            }
            if (!items.isEmpty()) {
                taskData.getSubTasks().clear();
                for (int i = 0; i < items.size(); i++) {
                    SubTask task = new SubTask();
                    task.setId(Util.generateObjectId());
                    task.setName(items.get(i));
                    task.setCreateTime(Util.getCurrentTime());
                    taskData.getSubTasks().add(task);
                }
            }
            refreshSubTaskView();
            // The AI result is saved straight away, without waiting for the save button, and the
            // name cell's spinner is stopped.
            viewModel.saveTaskData(taskData);
            closeAILoading();
        });
        chatViewModel.getErrorMessage().observe(this, message -> {
            // An error message is shown as a toast and ends the spinner started by onAiChat.
            if (Strings.isEmpty(message)) {
                return;
            }
            UiUtil.showText(message);
            closeAILoading();
        });
    }

    private void refreshSubTaskView() {
        SubTaskView rootView = null;
        // Keeps the name cell and detaches every other cell from nameContentView.
        for (SubTaskView subTaskView : subTaskViewList) {
            if (Strings.equals(subTaskView.getItemId(), taskData.getId())) {
                rootView = subTaskView;
            } else {
                nameContentView.removeView(subTaskView);
            }
        }
        // The add row is detached before rebuilding so createTaskCell's scan sees only cells and
        // appends each new one after the previous; it is re-added at the end.
        nameContentView.removeView(addSubTaskView);
        subTaskViewList.clear();
        // The list is rebuilt with the name cell first, preserving the order the rest of this
        // class relies on.
        subTaskViewList.add(rootView);
        if (!taskData.getSubTasks().isEmpty()) {
            for (int i = 0; i < taskData.getSubTasks().size(); i++) {
                SubTask item = taskData.getSubTasks().get(i);
                SubTaskView itemView = createTaskCell(nameContentView, item, null);
                boolean isLastPoint = false;
                if (i == taskData.getSubTasks().size() - 1) {
                    isLastPoint = true;
                }
                itemView.setIsLastPoint(isLastPoint);
                subTaskViewList.add(itemView);
            }
        }
        nameContentView.addView(addSubTaskView);
    }

    private void startAILoading() {
        // The spinner belongs to the name cell, found by matching the task id; closeAILoading
        // looks it up the same way.
        for (SubTaskView item : subTaskViewList) {
            if (Strings.equals(item.getItemId(), taskData.getId())) {
                item.showLoading();
                break;
            }
        }
    }

    private void closeAILoading() {
        for (SubTaskView item : subTaskViewList) {
            if (Strings.equals(item.getItemId(), taskData.getId())) {
                item.stopLoading();
                break;
            }
        }
    }

    @Override
    public void hideDeadlineTimeView() {
        // Closes whichever picker popup was opened last; every picker callback below calls this
        // after storing its value.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void hideRemindTimeView() {

    }

    @Override
    public void setDeadlineTime(long time) {
        // Writes the new deadline, reformats the row with the shared time formatter, then closes
        // the picker.
        taskData.setDeadline(time);
        deadlineItemView.setDes(Util.getTimeFormatForTaskCellTime(taskData.getDeadline()));
        hideDeadlineTimeView();
    }

    @Override
    public void changeGroup(GroupData groupData) {

    }

    @Override
    public void setAllocationTime(CycleType cycleType, long allocationTime) {
        // Type and amount are stored together, and the row shows the task's own description of the
        // pair.
        taskData.setAllocationTime(allocationTime);
        taskData.setAllocationTimeType(cycleType);
        allocationTimeItemView.setDes(taskData.getAllocationTimeDes());
        hideDeadlineTimeView();
    }

    @Override
    public void setCycle(CycleData cycleData) {
        taskData.setCycle(cycleData);
        cycleItemView.setDes(cycleData.getDes());
        hideDeadlineTimeView();
    }

    @Override
    public void setEnergy(int energy) {
        taskData.setEnergyValue(energy);
        energyItemView.setDes(taskData.getEnergyValue() + " 点");
        hideDeadlineTimeView();
    }

    @Override
    public void setNotes(String notes) {
        // A notes object is created on first use so the message can be stored on it.
        if (taskData.getNotes() == null) {
            TaskNotesData _notes = new TaskNotesData();
            taskData.setNotes(_notes);
        }
        taskData.getNotes().setNotesMessage(notes);
        String des = "无";
        // Empty text restores the placeholder in the neutral colour; otherwise the preview is at
        // most 16 characters in the theme colour, matching createNotesView.
        if (taskData.getNotes() != null && !Strings.isEmpty(taskData.getNotes().getMessage())) {
            des = taskData.getNotes().getMessage().substring(0, Math.min(16, taskData.getNotes().getMessage().length()));
            notesItemView.setDesColor(Colors.mainThemeColor50);
        } else {
            notesItemView.setDesColor(Colors.black50);
        }
        notesItemView.setDes(des);
        hideDeadlineTimeView();
    }

    @Override
    public void setLevel(TaskLevelType levelType) {
        taskData.setLevel(levelType);
        levelItemView.setDes(levelType.getString());
        hideDeadlineTimeView();
    }

    @Override
    public void setRemindTime(List<RemindData> datas) {
        // The row text is rebuilt with the same join rule as in createTaskInfo.
        taskData.setRemindDatas(datas);
        String remindDes = "无";
        if (!taskData.getRemindDatas().isEmpty()) {
            remindDes = "";
            for (RemindData data : taskData.getRemindDatas()) {
                if (Strings.isEmpty(remindDes)) {
                    remindDes = data.getName();
                } else {
                    remindDes += " | " + data.getName();
                }
            }
        }
        remindItemView.setDes(remindDes);
        hideDeadlineTimeView();
    }

    @Override
    public void setPassword(String password) {
        // Any non-empty password is masked in the row; an empty one shows the placeholder.
        taskData.setPassword(password);
        passwordItemView.setDes(Strings.isEmpty(password) ? "无" : "***");
        hideDeadlineTimeView();
    }

    @Override
    public void onAiChat(String goal) {
        // Logged-out users are sent to the login screen started from the application's current
        // activity, and no request is sent.
        if (!MindMe.get().isLogin()) {
            Activity activity = YushuApplication.getCurrentActivity();
            activity.startActivity(new Intent(activity, OneClickLoginAcitivity.class));
            return;
        }
        if (Strings.isEmpty(goal)) {
            UiUtil.showText("目标不能为空");
            return;
        }
        if (!MindMe.get().isMember()) {
            // Non-members are stopped by the purchase popup once the total count exceeds 15 or
            // today's count exceeds 2; for example a today count of 3 blocks the request.
            int addAiTimesCount = StorageManager.get().getUseAiAddTimes();
            int todayAddAiTimesCount = StorageManager.get().getTodayUseAiAddTimes();
            if (addAiTimesCount > 15 || todayAddAiTimesCount > 2) {
                new BuyMemberView(this).popup();
                return;
            }
        }
        // Wraps the goal in a prompt asking for short subtasks each enclosed in @ markers, the
        // format the chat observers split on.
        goal = "待办【" + goal + "】，给我分解出几条子任务（任务实现和注意事项），每个子任务文字长度控制在12个字以内，给出的每个子任务前后各加上一个特殊符号@，便于我提取";
        // A separate copy is needed because goal is reassigned and so cannot be captured by the
        // anonymous delegate below.
        String _goal = goal;
        // With no subtasks the request goes out at once; otherwise the user must confirm, since a
        // parsed reply replaces all current subtasks.
        if (taskData.getSubTasks().isEmpty()) {
            startAILoading();
            chatViewModel.sendMessage(goal, "deepseek-v3.1");
            return;
        }
        TipPopupView popupView = new TipPopupView(this, "温馨提示",
                "Ai将生成子任务，会删除当前子任务，确认当前操作吗？",
                new TipPopupViewDelegate() {
                    @Override
                    public void onOk() {
                        startAILoading();
                        chatViewModel.sendMessage(_goal, "deepseek-v3.1");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        popupView.popup();
    }

    @Override
    protected void openFilePicker() {
        AppFilePicker.openFilePicker(1048577);
    }

    @Override
    protected void openSystemFile(Uri uri) {
        String fileName = AppFilePicker.getFileName(uri);
        String fileType = AppFilePicker.getFileType(uri);
        // Files larger than 20 MB (20 × 1024 × 1024 = 20,971,520 bytes) are refused with the
        // formatted size in the message; that bound also keeps the size within an int for setSize.
        long fileSize = CacheFileManager.get().getFileSize(uri);
        //single file size can't more than 20M
        if (fileSize > 20 * 1024 * 1024) {
            UiUtil.showText("附件不能超过20M, 你选取的文件："
                    + CacheFileManager.get().formatFileSize(fileSize));
            return;
        }
        // The picked file is copied into local cache storage and the attachment records that local
        // path; an empty result aborts the add.
        String newPath = CacheFileManager.get().saveFileToLocal(uri);
        if (Strings.isEmpty(newPath)) {
            UiUtil.showText("添加文件失败");
            return;
        }
        List<AttachmentData> attachmentDatas = taskData.getAttachmentDatas();
        if (attachmentDatas == null) {
            attachmentDatas = new ArrayList<>();
            taskData.setAttachmentDatas(attachmentDatas);
        }
        AttachmentData item = new AttachmentData();
        item.setUrl(newPath);
        item.setType(fileType);
        item.setName(fileName);
        item.setCreateTime(Util.getCurrentTime());
        // The new cell is appended directly rather than rebuilding through
        // addAttachmentCellViewList, and the layout is made visible in case this is the first
        // attachment.
        item.setSize((int) fileSize);
        attachmentDatas.add(item);
        AttachmentCellView cell = new AttachmentCellView(this,
                item, new Size(UiUtil.getScreenWidth() - UiUtil.dip2px(60), 0));
        cell.delegate = this;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        attachmentContentLayout.addView(cell, lp);
        attachmentCellViewList.add(cell);
        UiUtil.setViewVisible(attachmentContentLayout);
        TaskFileUploadManager.get().uploadTaskFile(taskData);
    }

    @Override
    public void onClickAttachment(AttachmentData item) {
        String path = item.getUrl();
        // Paths starting with "http" or "r/task/" are treated as remote and mapped to their local
        // cache path; an existing cached file is opened directly.
        if (path.startsWith("http") || path.startsWith("r/task/")) {
            String localPath = CacheFileManager.get().getHttpUrlToLocalPath(path);
            if (new File(localPath).exists()) {
                path = localPath;
            } else {
                UiUtil.showText("正在下载...");
                // Otherwise the file is downloaded and the method returns; callbacks may run off
                // the main thread, so each one posts its toast or file opening through
                // runOnUiThread.
                FileDownloader.downloadFile(path, this,
                        new FileDownloader.DownloadCallback() {
                            @Override
                            public void onStart(long totalSize) {
                                runOnUiThread(() -> UiUtil.showText("开始下载..."));
                            }

                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                runOnUiThread(() -> UiUtil.showText(
                                        "下载中..." + formatSize(currentSize) + "/" + formatSize(totalSize)));
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Once downloaded, the file is opened with a view intent, or a
                                // toast is shown when OpenFileUtil returns no intent.
                                runOnUiThread(() -> {
                                    Intent showIntent = OpenFileUtil.openFile(file.getPath());
                                    if (showIntent == null) {
                                        UiUtil.showText("文件不存在");
                                    } else {
                                        showIntent.setAction(Intent.ACTION_VIEW);
                                        startActivity(showIntent);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                runOnUiThread(() -> UiUtil.showText("下载失败: " + errorMessage));
                            }

                            @Override
                            public void onPaused(long currentSize, long totalSize) {
                                runOnUiThread(() -> UiUtil.showText(
                                        "已暂停: " + formatSize(currentSize) + "/" + formatSize(totalSize)));
                            }

                            @Override
                            public void onCancelled() {
                                runOnUiThread(() -> UiUtil.showText("下载已取消"));
                            }
                        });
                return;
            }
        }
        // Local paths and cache hits open here with the same null check as the download path.
        Intent showIntent = OpenFileUtil.openFile(path);
        if (showIntent == null) {
            UiUtil.showText("文件不存在");
        } else {
            showIntent.setAction(Intent.ACTION_VIEW);
            startActivity(showIntent);
        }
    }

    /**
     * 格式化文件大小
     */
    private String formatSize(long size) {
        // Picks the unit by magnitude: 512 gives "512 B", 1536 gives "1.5 KB" and 5,242,880 gives
        // "5.0 MB"; String.format uses the default locale, so the decimal separator can differ.
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1f KB", (double) size / 1024);
        } else {
            return String.format("%.1f MB", (double) size / (1024 * 1024));
        }
    }

    @Override
    public void onRemoveAttachment(AttachmentData item) {
        // Matches by object identity, so only the exact AttachmentData instance a cell was built
        // with is removed, from both the task and the layout.
        for (AttachmentCellView cell : attachmentCellViewList) {
            if (cell.getData() == item) {
                taskData.getAttachmentDatas().remove(item);
                attachmentContentLayout.removeView(cell);
            }
        }
    }

    public boolean saveTaskPathUrl(String id, String oldUrl, String newUrl) {
        if (!Strings.equals(id, id)) {
            return false;
        }
        // The stored copy is updated at the first attachment whose URL equals oldUrl, while the
        // in-memory task below updates every match.
        TaskData storedTask = StorageManager.get().getTaskDataById(id);
        boolean storedChanged = false;
        if (storedTask != null) {
            for (AttachmentData data : storedTask.getAttachmentDatas()) {
                if (Strings.equals(data.getUrl(), oldUrl)) {
                    data.setUrl(newUrl);
                    storedChanged = true;
                    break;
                }
            }
        }
        boolean changed = false;
        // Each in-memory attachment with the old URL is repointed to the new one.
        for (AttachmentData data : taskData.getAttachmentDatas()) {
            if (Strings.equals(data.getUrl(), oldUrl)) {
                data.setUrl(newUrl);
                changed = true;
            }
        }
        // When nothing in memory matched, the method returns true without writing the stored copy.
        if (!changed) {
            return true;
        }
        if (storedChanged) {
            StorageManager.get().saveTaskData(storedTask);
        }
        return changed;
    }

    @Override
    protected void onClickRightButton() {
        try {
            // Share text: task name, then one dashed line per named subtask, the notes, the
            // formatted deadline, the user's display name, the app name and a fixed link.
            String shareText = "";
            shareText += taskData.getName();
            for (SubTask subTask : taskData.getSubTasks()) {
                if (Strings.isEmpty(subTask.getName())) {
                    continue;
                }
                shareText += "\n - " + subTask.getName();
            }
            if (taskData.getNotes() != null) {
                String notes = taskData.getNotes().getMessage();
                if (!Strings.isEmpty(notes)) {
                    shareText += "\n\n[备注]" + notes;
                }
            }
            shareText += "\n\n" + Util.getTimeFormatForTaskCellTime(taskData.getDeadline());
            shareText += "\n\n@" + MindMe.get().getShowName();
            shareText += "\n#" + UiUtil.getString(R.string.app_name);
            shareText += "\nhttps://todo-app.example";
            Intent intent = OpenFileUtil.getTextIntent(shareText);
            // A chooser lets the user pick the target app; when no app can take the text, a toast
            // is shown instead.
            startActivity(Intent.createChooser(intent, "分享到"));
        } catch (ActivityNotFoundException e) {
            UiUtil.showText("未找到可用的分享应用");
        } catch (Throwable e) {
            // Any other failure while building or sending the share is only logged.
            Logger.log(e);
        }
    }

}
