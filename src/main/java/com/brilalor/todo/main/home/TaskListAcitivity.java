/*
 * Shows and edits the tasks of one task group, looked up by the group id passed in the launching
 * intent. The group comes from the shared memory cache in getBundleExtras, and nearly every method
 * reads groupData, so a missing group ends the activity. TaskListModel loads the tasks; its
 * observer passes them to setData, which wraps them in row data, pads with empty rows and hands
 * them to TaskListAdapter. The action-bar title is an EditText whose focus switches between normal
 * mode and group-edit mode. Overlay panels for creating tasks, editing the group and sharing are
 * added to root and closed through their own close methods.
 */
package com.brilalor.todo.main.home;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.ShareUtils;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.home.item.CreateTaskView;
import com.brilalor.todo.main.home.item.EditGroupInfoView;
import com.brilalor.todo.main.home.item.ShareListView;
import com.brilalor.todo.main.home.item.TaskAddViewBt;
import com.brilalor.todo.main.home.item.TaskCellView;
import com.brilalor.todo.main.home.item.TaskDescribeView;
import com.brilalor.todo.main.home.item.TaskListAdapter;
import com.brilalor.todo.main.setting.item.BuyMemberView;
import com.brilalor.todo.main.uidefer.EditGroupInfoViewDeleagte;
import com.brilalor.todo.main.uidefer.InputPasswordViewDelegate;
import com.brilalor.todo.main.uidefer.TaskAddViewDelegate;
import com.brilalor.todo.main.uidefer.TaskCellViewDelegate;
import com.brilalor.todo.main.widget.InputPasswordView;
import com.brilalor.todo.main.widget.MindButton;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.vm.TaskListModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives callbacks from the task rows, the create-task panel and the group-edit panel through
 * the three delegate interfaces, and routes them to the view model, the adapter or an overlay
 * panel.
 */
public class TaskListAcitivity  extends BaseActivity implements TaskCellViewDelegate , TaskAddViewDelegate, EditGroupInfoViewDeleagte {

    private RecyclerView listView;
    private TaskListAdapter adapter;
    /**
     * Real task rows first, then empty padding rows whose taskData is null; setData replaces the
     * whole list on every load.
     */
    private List<TaskCellViewData> listArray;
    private TaskListModel viewModel;
    /**
     * Stays empty until getBundleExtras reads it; changeGroup keeps it equal to groupData's id so
     * a repeated switch to the same group is ignored.
     */
    private String groupId = "";
    private EditText titleInput;
    /**
     * Must be non-null before initView runs, because the bar colour, the title and each new panel
     * read it.
     */
    private GroupData groupData;
    private MindButton moreButton;
    private MindButton addMemberButton;
    private boolean isEditGroupInfo = false;
    private boolean isCreateTask = false;
    private TaskAddViewBt addTaskAddView;
    private TaskDescribeView taskDescribeView;
    private CreateTaskView createTaskView;
    private EditGroupInfoView editGroupInfoView;
    private ShareListView shareListView;

    /**
     * Starts with an empty list so the adapter built in createListView has data before the first
     * load arrives.
     */
    public TaskListAcitivity(){
        listArray = new ArrayList<>();
    }

    /**
     * Shows the group menu over the dimmed screen; the mask is removed only by the dismiss
     * listener, so each path that closes the popup also clears the mask.
     */
    private void onMore(View anchor){

        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);

        View popupView = LayoutInflater.from(anchor.getContext()).inflate(
                com.brilalor.todo.R.layout.task_list_menu, null);
        int width = UiUtil.dip2px(200);
        final PopupWindow popupWindow = new PopupWindow(popupView,  width, -2, true);

        // With a 200dp popup, dx is -180dp, so the menu spans from 180dp left of the anchor's left
        // edge to 20dp past it.
        int dx = -width + UiUtil.dip2px(20);

        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(16.0F);
        }
        //显示在下方, 传入相对偏移
        popupWindow.showAsDropDown(anchor, dx, -anchor.getHeight());

        popupWindow.setOnDismissListener(()->{
            popupBgHelper.dismissMask();
        });

        View editView = popupView.findViewById(R.id.menu_edit);
        editView.setOnClickListener(v -> {
            popupWindow.dismiss();

            UiHandlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEditGroupInfoStatus(true);
                }
            }, 300);

        });

        View shareTasksView = popupView.findViewById(R.id.menu_tasks_share);

        shareTasksView.setOnClickListener(v -> {
            popupWindow.dismiss();
            sendTasks();
        });
    }

    /**
     * Builds one text block, the group name, "DATE: " with today's date and the nickname when
     * logged in, then one line per real task, and shares it as a file named after the group.
     */
    private void sendTasks(){

        String title = groupData.getName();

        String date = "DATE: " + Util.getTimeFormatYearMonthDay( Util.getCurrentTime() );

        title = title + " " + date;

        if( MindMe.get().isLogin() ){
            String nickname = MindMe.get().getNickname();
            title = title + " " + nickname;
        }

        title = title + "\n";

        for( TaskCellViewData item : listArray ){
            // Padding rows hold no task, so they add nothing to the shared text.
            if(  item.isEmpty() ){
                continue;
            }

            title = title + "\n" + item.taskData.getShareText() ;

        }

        ShareUtils.shareTextAsFile(this, title, groupData.getName() );
    }

    /**
     * The list fills root below the status bar and keeps 70dp free at the bottom, enough for the
     * 50dp add bar plus its 15dp bottom margin.
     */
    private void  createListView(){

        int rootHeight = getRootHeight();
        int statusBarHeight = UiUtil.getStatusBarHeight();
        int bottomHeight = UiUtil.dip2px(70);

        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        listParams.gravity = Gravity.LEFT;
        listParams.topMargin = UiUtil.getStatusBarHeight();
        listParams.bottomMargin =  UiUtil.dip2px(70);
        listParams.leftMargin = UiUtil.dip2px(0);
        listParams.rightMargin = UiUtil.dip2px(0);

        listView = new RecyclerView(this);

        root.addView( listView, listParams);

        RecyclerView.ItemAnimator itemAnimator=new DefaultItemAnimator();
        listView.setItemAnimator(itemAnimator);

        adapter = new TaskListAdapter(this, listArray);
        // Stable ids must be set before setAdapter, because RecyclerView throws once the adapter
        // has observers registered.
        adapter.setHasStableIds(true);
        listView.setAdapter(adapter);
        adapter.delegate = this;

        LinearLayoutManager manager=new LinearLayoutManager(this);
        listView.setLayoutManager(manager);

    }

    /**
     * Adds the bottom add-task bar and the hint text shown at the top when the group has no tasks;
     * setData toggles the hint's visibility.
     */
    private void createAddTaskAddView(){

        addTaskAddView = new TaskAddViewBt(this, groupData);

        FrameLayout.LayoutParams addTaskAddViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(50));

        addTaskAddViewParams.gravity = Gravity.BOTTOM;
        addTaskAddViewParams.bottomMargin = UiUtil.dip2px(15);
        addTaskAddViewParams.leftMargin = UiUtil.dip2px(15);
        addTaskAddViewParams.rightMargin = UiUtil.dip2px(15);

        root.addView( addTaskAddView, addTaskAddViewParams);

        addTaskAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateTaskView();
            }
        });

        // Created here so that setGroupColor and setData, which both use it, find it already
        // built.
        taskDescribeView = new TaskDescribeView(this, getStrokecolor(), UiUtil.getString(R.string.Add_Task_Info));

        FrameLayout.LayoutParams describeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        describeParams.gravity = Gravity.LEFT;
        describeParams.topMargin = UiUtil.getStatusBarHeight() ;
        describeParams.leftMargin = UiUtil.dip2px(15);
        describeParams.rightMargin = UiUtil.dip2px(15);

        root.addView( taskDescribeView, describeParams);

    }

    private void addMember(){
        showShareListView();
    }

    /**
     * Replaces the plain bar title with an editable EditText in the same frame, and adds the more
     * and add-member buttons to its right; later methods rely on titleInput, moreButton and
     * addMemberButton existing.
     */
    @Override
    protected void setActionBar(){

        super.setActionBar();

        if( actionBarTitle == null ){
            return;
        }

        actionBarTitle.setTextColor( getStrokecolor() );
        backButton.setImageTintList( ColorStateList.valueOf( Colors.getUiColor( getStrokecolor()) ) );

        UiUtil.setViewHide(actionBarTitle);
        FrameLayout actionFrameLayout = (FrameLayout)backButton.getParent();
        FrameLayout textFrameLayout = (FrameLayout) actionBarTitle.getParent();

        // Initial width only; setEditGroupInfoStatus resets it to the full screen width or to the
        // screen width minus 145dp.
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                UiUtil.getScreenWidth() - UiUtil.dip2px(95),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        textParams.gravity = Gravity.CENTER;

        titleInput = new EditText(this);
        titleInput.setBackground( UiUtil.getDrawable(0, 0, 0, Colors.clear) );

        titleInput.setHint("请输入");
        if( Colors.isDarkColor( getStrokecolor() ) ){
            titleInput.setHintTextColor( getStrokecolor() );
        }else{
            titleInput.setHintTextColor( getStrokecolor() );
        }

        titleInput.setTextColor( getStrokecolor() );
        titleInput.setTextSize( TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(16) );
        titleInput.getPaint().setTypeface( getTitleTypeface() );
        titleInput.setText( groupData.getName() );
        titleInput.setGravity(Gravity.CENTER);

        InputFilter[] inputFilters = new InputFilter[1];//表示过滤器有多少个
        // Caps the group name typed here at 16 characters.
        inputFilters[0] = new InputFilter.LengthFilter(16);//表示最大输入长度
        titleInput.setFilters(inputFilters);

        titleInput.setMaxLines(1);
        titleInput.setSingleLine(true);

        // API 29 and later set the cursor drawable directly; older versions set TextView's private
        // cursor resource by reflection, and on failure the error is logged and the default cursor
        // stays.
        if (Build.VERSION.SDK_INT >= 29) {
            titleInput.setTextCursorDrawable( UiUtil.getDrawable(0, UiUtil.dip2px(2), getStrokecolor()));
        } else {
            try {
                Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorDrawableRes.setAccessible(true);
                fCursorDrawableRes.set(titleInput, R.drawable.cursor_color);
            } catch (Exception e) {
                Logger.log( e );
            }
        }

        titleInput.addTextChangedListener(new TextWatcher() {

            private int lastLength;
            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 记录原始长度
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Focus is the switch for edit mode: gaining it opens the group-edit panel and shades the
        // title background, losing it restores the bar.
        titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus ){
                    setEditGroupInfoStatus( true );

                    titleInput.setBackground(

                            UiUtil.getDrawable( UiUtil.dip2px(0), 0, 0, Colors.getUiColorByAlpha( Colors.black80, 0.12) )

                            );

                }else{
                    setEditGroupInfoStatus( false );

                    titleInput.setBackground(

                            UiUtil.getDrawable( 0, 0, 0, Colors.clear )

                    );

                }
            }
        });

        textFrameLayout.addView( titleInput, textParams);

        moreButton = new MindButton(this);

        // The 38dp button with 11dp padding leaves a 16dp icon, and the -11dp right margin pushes
        // the padding past the frame edge so the icon itself lines up with the edge.
        FrameLayout.LayoutParams moreButtonParams = new FrameLayout.LayoutParams(UiUtil.dip2px(38), UiUtil.dip2px(38));
        moreButtonParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        moreButtonParams.rightMargin = -UiUtil.dip2px(11);
        moreButton.setImageResource(R.mipmap.more_icon);
        moreButton.setScaleType(ImageView.ScaleType.FIT_XY);
        moreButton.setPadding(UiUtil.dip2px(11));
        moreButton.setImageTintList( ColorStateList.valueOf( Colors.getUiColor( getStrokecolor() ) ));
        moreButton.setCorners(0, 0, Colors.black50_a, Colors.clear );

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMore(moreButton);
            }
        });

        textFrameLayout.addView( moreButton, moreButtonParams);

        addMemberButton = new MindButton(this);
        FrameLayout.LayoutParams addMemberButtonParams = new FrameLayout.LayoutParams(UiUtil.dip2px(38), UiUtil.dip2px(38));
        addMemberButtonParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // The margin comes to -11dp + 38dp = 27dp, which places this button directly left of the
        // more button.
        addMemberButtonParams.rightMargin = moreButtonParams.rightMargin + moreButtonParams.width + UiUtil.dip2px(0);
        addMemberButton.setImageResource(R.mipmap.task_add_member);
        addMemberButton.setScaleType(ImageView.ScaleType.FIT_XY);
        addMemberButton.setPadding(UiUtil.dip2px(14),UiUtil.dip2px(10), UiUtil.dip2px(6),UiUtil.dip2px(10) );
        addMemberButton.setImageTintList( ColorStateList.valueOf( Colors.getUiColor( getStrokecolor() ) ));
        addMemberButton.setCorners(0, 0, Colors.black50_a, Colors.clear );

        addMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMember();
            }
        });

        textFrameLayout.addView( addMemberButton, addMemberButtonParams);

    }

    private int getStrokecolor(){

        return groupData.getStrokecolorForUi();

    }

    /**
     * Switches the action bar between edit mode (panel open, keyboard shown, buttons hidden, title
     * at full screen width) and normal mode (keyboard hidden, back, more and add-member buttons
     * shown, title narrowed).
     */
    private void setEditGroupInfoStatus( boolean show ){

        ViewGroup.LayoutParams layoutParams = titleInput.getLayoutParams();

        if( show ){

            showEditGroupInfoView();

            SoftInputManager.showSoftInput(this, titleInput);

            UiUtil.setViewHide(backButton);
            UiUtil.setViewHide(moreButton);
            UiUtil.setViewHide(addMemberButton);
            // The right button is hidden in both modes, so it never shows on this screen.
            UiUtil.setViewHide(rightButton);

            layoutParams.width = UiUtil.getScreenWidth();

        }else{

            // If the title still has focus, clearing it fires the focus listener, which calls this
            // method with false again; that nested call finds no focus left to clear.
            hideSoftInput();

            UiUtil.setViewVisible(backButton);
            UiUtil.setViewVisible(moreButton);
            UiUtil.setViewVisible(addMemberButton);
            UiUtil.setViewHide(rightButton);

            // 145dp leaves room for the back button on the left and the two 38dp buttons on the
            // right.
            layoutParams.width = UiUtil.getScreenWidth() - UiUtil.dip2px(145);
        }

        titleInput.setLayoutParams( layoutParams );
    }

    /**
     * Clearing focus here also ends edit mode through the title's focus listener.
     */
    public void hideSoftInput(){
        SoftInputManager.hideSoftInput();
        titleInput.clearFocus();
    }

    /**
     * Expects at least two entries, fill colour then stroke colour; icons and text turn white on a
     * dark fill and otherwise use the UI form of the stroke colour.
     */
    @Override
    public void setGroupColor(int[] colors ){

        int fillColor = colors[0];
        int strokeColor = colors[1];

        int uiColor = Colors.getUiColor(  strokeColor );

        if(  Colors.isDarkColor(fillColor) ){
            uiColor = Colors.white;
        }else {
            if (Colors.isDarkColor(strokeColor)) {
                uiColor = Colors.getUiColor(strokeColor);
            }
        }

        // The status bar, root and action bar all take the fill colour so the whole screen matches
        // the group.
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(  fillColor ));

        root.setBackgroundColor( Colors.getUiColor( fillColor ) );

        backButton.setImageTintList( ColorStateList.valueOf( uiColor ) );
        moreButton.setImageTintList( ColorStateList.valueOf( uiColor ) );
        addMemberButton.setImageTintList( ColorStateList.valueOf( uiColor ) );

        titleInput.setTextColor( uiColor );

        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null ){
            actionBar.setBackgroundDrawable( new ColorDrawable( Colors.getUiColor( fillColor ) ) );
        }

        taskDescribeView.setTextColor(uiColor );
        addTaskAddView.setColors( Colors.getUiColor( fillColor ), uiColor );

        // Each row keeps its own groupData reference, so the new colours are written there and the
        // list is re-sent for the cells to redraw.
        for( TaskCellViewData item : listArray ){
            item.groupData.setFillcolor( colors[0] );
            item.groupData.setStrokecolor( colors[1] );
        }

        adapter.putData(listArray);

    }

    /**
     * Reads the group id and the two start-up flags, then fetches the group from the cache; when
     * no group is found the activity finishes.
     */
    @Override
    protected void getBundleExtras() {

        if( getIntent() == null ){
            return;
        }

        Bundle bundle = getIntent().getExtras();
        if( bundle == null ){
            return;
        }

        groupId = bundle.getString("APP_Definition_ACTION_RECEIVE_USER_GROUP_ID", "");
        isEditGroupInfo = bundle.getBoolean("APP_Definition_ACTION_RECEIVE_USER_EDIT_GROUP_INFO", false);
        isCreateTask = bundle.getBoolean("APP_Definition_ACTION_RECEIVE_USER_CREATE_TASK_INFO", false);

        groupData = PublicMemoryCacheManager.get().setGroupDataList(groupId);
        if( groupData == null ){
            finish();
            return;
        }
    }

    /**
     * Padding rows do nothing; a task with a password opens the editor only after the password
     * prompt.
     */
    @Override
    public void onClickTaskCell(TaskCellViewData item ) {

        hideSoftInput();

        if( item.isEmpty() ){
            return;
        }

        if( Strings.isEmpty( item.taskData.getPassword() ) ){
            openEditTask(item.taskData);
        }else{
            showPasswordPopup(item.taskData, false);
        }

    }

    @Override
    public void onClickTaskCompleted(TaskCellViewData item, boolean completed ) {

        // Padding rows have no taskData, so ticking one is ignored.
        if( item.taskData != null ){
            viewModel.setTaskCompleted( item.taskData.getId() , completed);
        }
    }

    /**
     * Switching to the group already shown is a no-op; otherwise the view model moves to the new
     * group and the screen is recoloured with its colours.
     */
    @Override
    public void changeGroup(GroupData groupData) {

        if( Strings.equals( groupData.getId(), groupId )){
            return;
        }

        this.groupData = groupData;
        groupId = groupData.getId();

        viewModel.changeGroup(groupData);

        setGroupColor( new int[] {  groupData.getFillcolor(), groupData.getStrokecolor()} );
    }

    @Override
    protected void onActivityTransitionStart() {

    }

    /**
     * The observer rebuilds the rows and resets the title from groupData on every result, so a
     * saved rename appears after the next load.
     */
    @Override
    protected void setViewModel() {

        viewModel = new ViewModelProvider(this).get(TaskListModel.class);
        viewModel.setGroupId( groupId );

        viewModel.getTaskDataResult().observe(this, result -> {

            setData( (List<TaskData>) result );
            setActionTitle( groupData.getName() );

        });

        viewModel.loadData();

    }

    /**
     * Wraps the tasks in row data and appends empty rows so the list always reaches past the
     * visible area.
     */
    public void setData(List<TaskData> array ){

        // A fresh list is built rather than cleared, and putData passes it to the adapter at the
        // end.
        listArray = new ArrayList<>();

        if( array.isEmpty() ){

            UiUtil.setViewVisible( taskDescribeView );

        }else{
            UiUtil.setViewHide( taskDescribeView );
        }

        for( int i = 0; i < array.size(); i ++ ){
            TaskCellViewData item = new TaskCellViewData(  array.get(i) , groupData);
            listArray.add( item );
        }

        // The visible list height is the screen minus the top bar, the status bar and the 50dp add
        // bar.
        int listHeight = UiUtil.getScreenHeight() -  getTopBarHeight() -  UiUtil.getStatusBarHeight() - UiUtil.dip2px(50);
        // For example a 1500px list with 150px cells gives maxCount 10; this needs adapter, so
        // createListView must run before any data arrives.
        int maxCount = (int) Math.ceil((float) listHeight / ((float) adapter.cellHeight ));

        int addCount = 0;

        // With 4 tasks and maxCount 10, 10 - 4 + 1 = 7 empty rows follow, one more than fills the
        // screen; an empty group gets maxCount + 1. When tasks already overflow, 3 blank rows are
        // added.
        if( listArray.size() <= maxCount ){
            addCount = maxCount - array.size() + 1;
        }else{
            addCount = 3;
        }

        int i = 0;

        while ( i < addCount ) {

            TaskCellViewData item = new TaskCellViewData(  null, groupData);
            listArray.add(item);

            i = i + 1;
        }

        adapter.putData(listArray);
    }

    /**
     * Stores the task in the shared memory cache and also passes its id as an extra to the edit
     * screen.
     */
    private void openEditTask(TaskData taskData ){

        PublicMemoryCacheManager.get().setTaskData( taskData );

        Intent intent = new Intent(this, EditTaskAcitivity.class);
        intent.putExtra("APP_Definition_ACTION_RECEIVE_USER_TASK_ID", taskData.getId());

        startActivity(intent);

    }

    /**
     * Asks for the task's password and, if it matches, either deletes the task or opens the
     * editor, depending on isDelete.
     */
    private void showPasswordPopup( TaskData taskData, boolean isDelete ){

        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);

        // Width is the screen less 80dp (40dp each side), or a fixed 300dp on tablets; height is
        // always 150dp.
        Size size = new Size( UiUtil.getScreenWidth() - UiUtil.dip2px(80) , UiUtil.dip2px(150) );

        if( UiUtil.isPad() ){
            size = new Size( UiUtil.dip2px(300) , UiUtil.dip2px(150) );
        }

        InputPasswordView inputPasswordView = new InputPasswordView( this, size);

        final PopupWindow popupWindow = new PopupWindow( inputPasswordView, size.getWidth(), size.getHeight(), true);

        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(16.0F);
        }

        int dx = (UiUtil.getScreenWidth() - size.getWidth() )/2;
        // The offsets centre the dialog; the vertical one then moves it up by the status bar and
        // top bar heights.
        int dy = (UiUtil.getScreenHeight() - size.getHeight() )/2 - UiUtil.getStatusBarHeight() - getTopBarHeight();

        // 显示弹窗
        popupWindow.showAtLocation(root, 0, dx, dy );

        popupWindow.setOnDismissListener(()->{
            popupBgHelper.dismissMask();
        });

        inputPasswordView.callback = new InputPasswordViewDelegate() {
            @Override
            public void onCancal() {
                popupWindow.dismiss();
                popupBgHelper.dismissMask();
            }

            @Override
            public void onOk(String text) {
                // A wrong password keeps the dialog open and only shows a message, so the user can
                // try again.
                if(  Strings.equals( taskData.getPassword() , text)  ){

                    popupWindow.dismiss();

                    if( isDelete ){
                        viewModel.delete( taskData );

                        // The row is removed from the adapter at once, without waiting for the
                        // view model's next result.
                        adapter.removeItemById( taskData.getId() );

                    }else{
                        openEditTask( taskData );
                    }

                }else{
                    UiUtil.showText( "密码错误" );
                }
            }
        };

    }

    /**
     * Row menu, opened through showMenu, offering edit and delete; both actions go through the
     * password prompt when the task has a password.
     */
    private void showCustomPopup( TaskCellView taskCellView ) {

        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);

        // 创建弹窗视图
        View popupView = LayoutInflater.from(taskCellView.getContext()).inflate(
                com.brilalor.todo.R.layout.custom_menu, null);

        // 创建弹窗对象
        int width = UiUtil.dip2px(200);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                width, -2, true);

        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(16.0F);
        }

        // Centres the 200dp menu across the screen: an offset of half the spare width from the
        // cell's left edge, with its top on the cell's top.
        int dx = (UiUtil.getScreenWidth() - width )/2;

        // 显示弹窗
        popupWindow.showAsDropDown( taskCellView, dx, -taskCellView.getHeight());

        // 设置关闭监听
        popupWindow.setOnDismissListener(()->{
            popupBgHelper.dismissMask();
        });

        View editView = popupView.findViewById(R.id.menu_edit);
        // 添加你的点击事件 具体的功能操作
        editView.setOnClickListener(v -> {
            // 关闭弹窗
            popupWindow.dismiss();

            if( Strings.isEmpty( taskCellView.getData().getPassword() )  ){

                openEditTask( taskCellView.getData() );
            }else{
                showPasswordPopup( taskCellView.getData(), false);
            }
        });

        View deleteView = popupView.findViewById(R.id.menu_delete);
        // 添加你的点击事件 具体的功能操作
        deleteView.setOnClickListener(v -> {
            // 关闭弹窗
            popupWindow.dismiss();

            // Without a password the task is deleted in the view model and removed from the
            // adapter right away.
            if( Strings.isEmpty( taskCellView.getData().getPassword() )  ){
                viewModel.delete( taskCellView.getData() );

                adapter.removeItemById( taskCellView.getData().getId() );
            }else{
                showPasswordPopup( taskCellView.getData(), true );
            }
        });

    }

    @Override
    public void addTask(TaskData taskData) {
        viewModel.addTask(taskData);
    }

    @Override
    public void showMenu(TaskCellView view) {
        hideSoftInput();
        showCustomPopup( view );
    }

    /**
     * Cancelling puts back the stored group name, dropping whatever was typed into the title.
     */
    @Override
    public void onEditGroupInfoClose() {
        titleInput.setText(  groupData.getName() );
        hideSoftInput();
    }

    @Override
    public void onEditGroupInfoComplete(GroupData groupData) {

        // An empty title is rejected with a message and the panel stays open.
        if( Strings.isEmpty( titleInput.getText().toString() )){
            UiUtil.showText("分组名不能为空");
            return;
        }

        // The typed title is written into the group passed in by the panel, and that object is
        // what gets saved.
        groupData.setName( titleInput.getText().toString() );

        viewModel.saveGroupData(groupData);

        hideSoftInput();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setEnterTransition() {

    }

    @Override
    protected int getBarBackgroundColor() {
        return groupData.getFillcolor();
    }

    @Override
    protected String getActionBarTitle() {
        return groupData.getName();
    }

    /**
     * Order matters: setActionBar builds the title and buttons, createListView the adapter, and
     * createAddTaskAddView the hint and add bar, all before any delayed call or data load can use
     * them.
     */
    @Override
    protected void initView() {

        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(  groupData.getFillcolor() ));

        setActionBar();

        root.setBackgroundColor( Colors.getUiColor( groupData.getFillcolor() ));

        createListView();
        createAddTaskAddView();

        String newGroup = UiUtil.getString(R.string.new_group_title_label);

        if( isEditGroupInfo ){

            // Both branches wait 200ms before setting the title mode, so edit mode or normal mode
            // is applied after the screen is built.
            UiHandlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEditGroupInfoStatus( true );
                }
            }, 200);

        }else{

            UiHandlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEditGroupInfoStatus( false );
                }
            }, 200);
        }

        // Opens the create-task panel at start-up when the launching intent asked for it, then
        // clears the flag.
        if( isCreateTask ){

            UiHandlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCreateTaskView();
                    isCreateTask = false;
                }
            }, 200);
        }

    }

    /**
     * Counts real tasks; a non-member who already has three or more sees the membership offer
     * instead of the panel, so such a user can create at most three tasks here.
     */
    private void showCreateTaskView(){

        int count = 0;

        for( TaskCellViewData item : listArray ){
            if(!item.isEmpty()){
                count = count + 1;
            }
        }

        if ( !MindMe.get().isMember() ) {

            if( count > 2 ){
                BuyMemberView buyMemberView = new BuyMemberView(this);
                buyMemberView.popup();

                return;
            }
        }

        // Closes the group-edit panel first without hiding the keyboard, then adds a new
        // full-screen create panel.
        hideEditGroupInfoView(false);

        createTaskView = new CreateTaskView(this , groupData);
        createTaskView.delegate = this;

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = Gravity.BOTTOM;
        frameLayoutParams.bottomMargin = 0;

        root.addView( createTaskView, frameLayoutParams);

    }

    /**
     * Closes any share list still attached before adding a new one, so only the newest stays on
     * screen.
     */
    private void showShareListView(){

        hideShareListView(false);

        shareListView = new ShareListView(this , groupData);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = Gravity.BOTTOM;
        frameLayoutParams.bottomMargin = 0;

        root.addView( shareListView, frameLayoutParams);

    }

    private void showEditGroupInfoView(){

        // One edit panel at a time: the title's focus listener asks again while it is showing.
        if( editGroupInfoView != null && editGroupInfoView.getParent() != null ){
            return;
        }

        // The create panel is closed so the edit panel does not open over it.
        hideCreateTaskView(false);

        if( createTaskView != null && createTaskView.getParent() != null ){
            createTaskView.close();
        }

        editGroupInfoView = new EditGroupInfoView(this , groupData);
        editGroupInfoView.delegate = this;

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = Gravity.BOTTOM;
        frameLayoutParams.bottomMargin = 0;

        root.addView( editGroupInfoView, frameLayoutParams);

    }

    /**
     * Each hide method closes its panel only while attached to a parent, and hides the keyboard
     * only when asked.
     */
    private void hideCreateTaskView( boolean hideSoftInput){

        if( createTaskView != null && createTaskView.getParent() != null ){
            createTaskView.close();
        }

        if( hideSoftInput ){
            hideSoftInput();
        }
    }

    private void hideEditGroupInfoView( boolean hideSoftInput){

        if( editGroupInfoView != null && editGroupInfoView.getParent() != null ){
            editGroupInfoView.close();
        }

        if( hideSoftInput ){
            hideSoftInput();
        }
    }

    private void hideShareListView( boolean hideSoftInput){

        if( shareListView != null && shareListView.getParent() != null ){
            shareListView.close();
        }

        if( hideSoftInput ){
            hideSoftInput();
        }
    }

    @Override
    protected Typeface getTitleTypeface() {
        return Typeface.defaultFromStyle(Typeface.BOLD);
    }

    /**
     * Reloads the tasks each time the activity returns to the foreground; the observer then
     * rebuilds the rows from the new result.
     */
    @Override
    protected void onResume() {
        super.onResume();

        viewModel.loadData();
    }

    /**
     * Passes the keyboard state to whichever of the create and edit panels is currently attached.
     */
    @Override
    protected void onKeyboardStateChanged( int isVisible, int keyboardHigh) {
        super.onKeyboardStateChanged( isVisible, keyboardHigh);

        if( createTaskView != null && createTaskView.getParent() != null ){
            createTaskView.refreshUi( isVisible );
        }

        if( editGroupInfoView != null && editGroupInfoView.getParent() != null ){
            editGroupInfoView.refreshUi( isVisible );
        }

    }

}
