/*
 * Shows the tasks of one custom list. The list id and title come from the launching Intent's
 * extras, and the cell data is read from PublicMemoryCacheManager under that id. initView builds a
 * full-screen RecyclerView backed by TaskListAdapter, with an empty-box image centred over it that
 * is visible only while the list is empty. The activity is the adapter's delegate. A cell tap
 * opens the task in EditTaskAcitivity, the cell menu offers edit or delete, and completion toggles
 * go to CustomTaskListModel. Tasks that carry a password must pass a password popup before they
 * can be edited or deleted.
 */
package com.brilalor.todo.main.home;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.brilalor.todo.R;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.home.item.TaskCellView;
import com.brilalor.todo.main.home.item.TaskListAdapter;
import com.brilalor.todo.main.uidefer.InputPasswordViewDelegate;
import com.brilalor.todo.main.uidefer.TaskCellViewDelegate;
import com.brilalor.todo.main.widget.InputPasswordView;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.vm.CustomTaskListModel;

import java.util.ArrayList;
import java.util.List;

public class CustomTaskListAcitivity extends BaseActivity implements TaskCellViewDelegate {

    private RecyclerView listView;
    private TaskListAdapter adapter;
    private CustomTaskListModel viewModel;
    /**
     * Used as the cache key for the cell data; it keeps its default when the Intent carries no
     * extras.
     */
    private String customTaskListId = "";
    private String titleName = "";
    private ImageView emptyView;
    /**
     * Starts empty, is replaced by the cached list in getBundleExtras and by setData, and is
     * handed to the adapter in whatever state it has when createListView runs.
     */
    private List<TaskCellViewData> listArray = new ArrayList<>();


    /**
     * The 100×100 image is centred in root and added after the list, so it draws on top of it. Its
     * starting visibility is decided once from listArray; later changes go through setData.
     */
    private void createEmptyView(){
        emptyView = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UiUtil.dip2px(100),UiUtil.dip2px(100));
        params.gravity = Gravity.CENTER;
        emptyView.setImageResource(R.mipmap.empty_box);
        root.addView(emptyView,params);
        if(listArray.isEmpty()){
            UiUtil.setViewVisible(emptyView);
        }else{
            UiUtil.setViewHide(emptyView);
        }
    }


    private void createListView(){
        int height = getRootHeight();
        // The list's top is pushed down by the status bar height; the other margins are zero.
        int margintop = UiUtil.getStatusBarHeight();
        int marginBottom = UiUtil.dip2px(0);
        int leftMarign = UiUtil.dip2px(0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        params.topMargin = margintop;
        params.bottomMargin = marginBottom;
        params.leftMargin = leftMarign;
        params.rightMargin = UiUtil.dip2px(0);
        listView = new RecyclerView(this);
        root.addView(listView,params);
        SimpleItemAnimator animator = new DefaultItemAnimator();
        listView.setItemAnimator(animator);

        adapter = new TaskListAdapter(this,listArray);
        adapter.setHasStableIds(true); //必须调 使用viewholder.getItemId
        listView.setAdapter(adapter);
        // Cell taps, completion toggles and menu requests from the adapter call back into the
        // TaskCellViewDelegate methods at the end of this class.
        adapter.delegate = this;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
    }

    /**
     * A single colour is shared by the title text and the back-button tint, so both change
     * together.
     */
    private int getStrokecolor(){
        return Colors.black60;
    }

    @Override
    protected Typeface getTitleTypeface() {
        return Typeface.defaultFromStyle(Typeface.BOLD);
    }

    @Override
    protected int getBarBackgroundColor() {
        return Colors.mainThemeColor;
    }

    @Override
    protected void setActionBar() {
        super.setActionBar();
        // The base class may leave the title view null; returning here avoids tinting views that
        // were never created.
        if(actionBarTitle == null){
            return;
        }

        actionBarTitle.setTextColor(getStrokecolor());
        backButton.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(getStrokecolor())));

    }

    @Override
    protected void onActivityTransitionStart() {
    }

    @Override
    protected void setEnterTransition() {
    }

    @Override
    protected void getBundleExtras() {
        // With no Intent or no extras, the id and title keep their field defaults and listArray
        // stays empty.
        if(getIntent() == null){
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){return;}
        customTaskListId = bundle.getString("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_LIST_ID","");
        // The title falls back to "任务列表" when the extra is missing.
        titleName = bundle.getString("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_TITLE","任务列表");

        // This replaces the list object itself, so createListView must run after this for the
        // adapter to receive the cached list.
        listArray = PublicMemoryCacheManager.get().getTaskCellViewData(customTaskListId);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        int bgcolor = Colors.mainThemeColor;
        UiUtil.setStatusBarLightMode(this,bgcolor);
        setActionBar();
        root.setBackgroundColor(bgcolor);
        setActionTitle(titleName);
        // The list is created before the empty image so that the image is stacked above the list
        // in root.
        createListView();
        createEmptyView();
    }

    @Override
    protected String getActionBarTitle() {
        return "任务列表";
    }

    @Override
    protected void onKeyboardStateChanged(int state, int keyboardHeight) {
        super.onKeyboardStateChanged(state, keyboardHeight);
    }

    @Override
    protected void setViewModel() {
        viewModel = new ViewModelProvider(this).get(CustomTaskListModel.class);
    }


    /**
     * Toggles the empty image and pushes the new list to the adapter. emptyView and adapter are
     * created in initView, so this needs initView to have run first.
     */
    public void setData(List<TaskCellViewData> listArray){
        this.listArray = listArray;
        if(listArray.isEmpty()){
            UiUtil.setViewVisible(emptyView);
        }else{
            UiUtil.setViewHide(emptyView);
        }
        adapter.putData(this.listArray);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * The full task object goes through the shared cache, while only its id travels in the Intent.
     */
    private void openEditTask(TaskData taskData){
        PublicMemoryCacheManager.get().setTaskData(taskData);
        Intent intent = new Intent(this, EditTaskAcitivity.class);
        intent.putExtra("APP_Definition_ACTION_RECEIVE_USER_TASK_ID",taskData.getId());
        startActivity(intent);
    }

    /**
     * isDelete picks the action taken after a correct password: deletion, or opening the editor.
     */
    private void showPasswordPopup(final TaskData data, boolean isDelete){
        final PopupBgHelper bgHelper = new PopupBgHelper();
        bgHelper.showMask(this);

        // Phones use the screen width less 80dp, and pads use a fixed 300dp. For example, with
        // screen width 1080 and dip2px(80) = 240, the width is 840 and the x offset below is (1080
        // − 840) / 2 = 120.
        Size size = new Size(UiUtil.getScreenWidth() - UiUtil.dip2px(80), UiUtil.dip2px(150));
        if(UiUtil.isPad()){
            size = new Size(UiUtil.dip2px(300), UiUtil.dip2px(150));
        }

        InputPasswordView clickMenuView = new InputPasswordView(this,size);
        int width = size.getWidth();
        int height = size.getHeight();
        PopupWindow popupWindow = new PopupWindow(clickMenuView,width, height,true);
        popupWindow.setElevation(16);

        int screenHeight = UiUtil.getScreenHeight() ;
        int popHeight = size.getHeight();
        // Worked example: screen height 2340, popup 450, status bar 80, top bar 150 gives (2340 −
        // 450) / 2 − 80 − 150 = 715.
        int topMargin = (screenHeight - popHeight) / 2 - UiUtil.getStatusBarHeight() - getTopBarHeight();
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY,(UiUtil.getScreenWidth() - size.getWidth())/2,topMargin);
        // However the popup closes, the background mask is removed with it.
        popupWindow.setOnDismissListener(()->{
            bgHelper.dismissMask();
        });

        clickMenuView.callback = new InputPasswordViewDelegate() {
            @Override
            public void onCancal() {
                popupWindow.dismiss();
                bgHelper.dismissMask();

            }

            @Override
            public void onOk(String password) {
                // On a mismatch the popup stays open and shows "密码错误", so the user can try again.
                if(Strings.equals(data.getPassword(),password)){
                    popupWindow.dismiss();
                    if(isDelete){
                        // The view model deletes the stored task, and removing the row by id
                        // updates the visible list without a reload.
                        viewModel.delete(data);
                        adapter.removeItemById(data.getId());
                    }else{
                        openEditTask(data);
                    }
                }else{
                    UiUtil.showText("密码错误");
                }
            }
        };

    }

    /**
     * Shows a 200dp-wide edit/delete menu over the tapped cell. Tasks without a password are acted
     * on directly; the others go through showPasswordPopup.
     */
    private void showCustomPopup(TaskCellView view) {
        PopupBgHelper bgHelper = new PopupBgHelper();
        bgHelper.showMask(this);

        View clickMenuView = LayoutInflater.from(view.getContext()).inflate(R.layout.custom_menu, null);
        int width = UiUtil.dip2px(200);
        PopupWindow popupWindow = new PopupWindow(clickMenuView,width, WindowManager.LayoutParams.WRAP_CONTENT,true);

        int xoffset = (UiUtil.getScreenWidth() - width) / 2;
        // showAsDropDown places the menu below the anchor, so shifting it up by the cell's height
        // aligns it with the cell's top. The x offset is measured from the cell's left edge, so it
        // centres the menu on screen when the cell starts at the screen's left edge.
        int yoffset = -view.getHeight();

        popupWindow.setElevation(16);

        popupWindow.showAsDropDown(view,xoffset,yoffset);
        popupWindow.setOnDismissListener(()->{
            bgHelper.dismissMask();
        });
        clickMenuView.findViewById(R.id.menu_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before any follow-up, so at most one popup and mask are
                // left showing.
                popupWindow.dismiss();
                if(Strings.isEmpty(view.getData().getPassword())){
                    openEditTask(view.getData());
                }else{
                    showPasswordPopup(view.getData(),false);
                }


            }
        });
        clickMenuView.findViewById(R.id.menu_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // A task without a password is deleted at once; otherwise the password popup runs
                // in delete mode.
                if(Strings.isEmpty(view.getData().getPassword())){
                    viewModel.delete(view.getData());
                    adapter.removeItemById(view.getData().getId());

                }else{
                    showPasswordPopup(view.getData(),true);
                }
            }
        });
    }

    @Override
    public void onClickTaskCell(TaskCellViewData data) {
        // Cells whose data reports empty do nothing on a tap.
        if(data.isEmpty()){
            return;
        }
        if(Strings.isEmpty(data.taskData.getPassword())){
            openEditTask(data.taskData);
        }else{
            showPasswordPopup(data.taskData,false);
        }
    }

    @Override
    public void showMenu(TaskCellView view) {
        showCustomPopup(view);
    }

    @Override
    public void onClickTaskCompleted(TaskCellViewData data, boolean isCompleted) {
        TaskData taskData = data.taskData;
        // Cells without a task object are ignored; the others have their completed state stored
        // through the view model.
        if(taskData != null){
            viewModel.setTaskCompleted(taskData,isCompleted);
        }
    }
}
