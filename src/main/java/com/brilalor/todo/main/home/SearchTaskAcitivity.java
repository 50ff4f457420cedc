/*
 * Searches tasks by keyword. A search field at the top calls performSearch: blank text clears the
 * results locally, and other text goes to SearchTaskViewModel.search. Results come back through
 * the view model's observed result into setData, which fills a TaskListAdapter and shows an
 * empty-box image when nothing matched. root holds a ScrollView whose vertical LinearLayout stacks
 * the search bar above the RecyclerView, while the empty image sits directly in root over both. A
 * cell tap opens EditTaskAcitivity, after a password check when the task has a password, and
 * completion toggles go to the view model by task id.
 */
package com.brilalor.todo.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.home.item.TaskCellView;
import com.brilalor.todo.main.home.item.TaskListAdapter;
import com.brilalor.todo.main.uidefer.InputPasswordViewDelegate;
import com.brilalor.todo.main.uidefer.TaskCellViewDelegate;
import com.brilalor.todo.main.widget.InputPasswordView;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.vm.SearchTaskViewModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchTaskAcitivity extends BaseActivity implements TaskCellViewDelegate {

    private ScrollView scrollView;
    private LinearLayout contentView;
    private FrameLayout searchView;
    private EditText inputText;
    private ImageView searchIcon;

    private RecyclerView listView;
    private TaskListAdapter adapter;
    private ImageView emptyView;
    /**
     * Starts empty, so the list begins blank and the empty image starts visible until the first
     * search result arrives.
     */
    private List<TaskCellViewData> listArray = new ArrayList<>();
    private SearchTaskViewModel viewModel;



    private void createEmptyView(){
        emptyView = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UiUtil.dip2px(100),UiUtil.dip2px(100));
        params.gravity = Gravity.CENTER;
        // With centre gravity in a FrameLayout, a negative top margin lifts the image above the
        // centre. For example, screen height 2000 moves it up by 500.
        params.topMargin = - UiUtil.getScreenHeight() / 4;
        emptyView.setImageResource(R.mipmap.empty_box);
        root.addView(emptyView,params);
        if(listArray.isEmpty()){
            UiUtil.setViewVisible(emptyView);
        }else{
            UiUtil.setViewHide(emptyView);
        }
    }

    private void createListView(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        params.topMargin = UiUtil.dip2px(10);
        params.bottomMargin = UiUtil.dip2px(0);
        params.leftMargin = UiUtil.dip2px(0);
        params.rightMargin = UiUtil.dip2px(0);
        listView = new RecyclerView(this);
        // The list goes into the vertical contentView after the search bar, so it sits directly
        // below the bar.
        contentView.addView(listView,params);
        SimpleItemAnimator animator = new DefaultItemAnimator();
        listView.setItemAnimator(animator);

        adapter = new TaskListAdapter(this,listArray);
        adapter.setHasStableIds(true); //必须调 使用viewholder.getItemId
        listView.setAdapter(adapter);
        // Cell taps and completion toggles from the adapter call back into this activity.
        adapter.delegate = this;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
    }

    private void performSearch(String text){
        // Blank input clears the results without querying the view model.
        if(Strings.isEmpty(text)){
            setData( new ArrayList<>());
            return;
        }
        // No list is returned here; matches arrive later through the observer registered in
        // setViewModel.
        viewModel.search(text);
    }


    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only takes effect when inputText holds focus, which is why the delayed task below
        // requests focus first.
        imm.showSoftInput(inputText,InputMethodManager.SHOW_IMPLICIT);
    }


    private void createTopView(){
        int topMargin = UiUtil.dip2px(15);
        int buttonWidth = UiUtil.dip2px(40);
        // The bar spans the screen width less 15dp on each side, and the 15dp left margin centres
        // it.
        LinearLayout.LayoutParams managerButtonParams = new LinearLayout.LayoutParams(UiUtil.getScreenWidth() - topMargin * 2,UiUtil.dip2px(34));
        searchView = new FrameLayout(this);
        managerButtonParams.leftMargin = topMargin;
        contentView.addView(searchView,managerButtonParams);
        searchView.setBackground(UiUtil.getDrawable(managerButtonParams.height / 2,0,0,-1));

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(UiUtil.dip2px(16), UiUtil.dip2px(16));
        iconParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = UiUtil.dip2px(15);

        searchIcon = new ImageView(this);
        searchIcon.setImageResource(R.mipmap.search_icon);
        searchView.addView(searchIcon,iconParams);

        // Leaves room for the left margin, the icon and the 40dp kept free on the right for the
        // cancel button. For example, at 3 px per dp on a 1080-wide screen: 1080 − 90 − 120 − 45 −
        // 48 = 777.
        int edittextWidth = UiUtil.getScreenWidth() - topMargin * 2 - buttonWidth - iconParams.leftMargin - iconParams.width;
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(edittextWidth,FrameLayout.LayoutParams.MATCH_PARENT);
        // The text starts 6dp to the right of the icon (15 + 16 + 6 = 37dp).
        textParams.leftMargin = iconParams.leftMargin + iconParams.width + UiUtil.dip2px(6);
        textParams.rightMargin = 0;
        textParams.gravity = Gravity.CENTER_VERTICAL;

        inputText = new EditText(this);
        inputText.setGravity(Gravity.CENTER_VERTICAL);
        inputText.setPadding(0,0,0,0);
        inputText.setBackground(UiUtil.getDrawable(0,0,0,Colors.clear));
        inputText.setHint("搜索任务：请输入关键字");
        inputText.setText("");
        inputText.setHintTextColor(Colors.black40);
        inputText.setTextColor(Colors.mainThemeWhitebgTextColor1);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX,UiUtil.dip2px(14));
        inputText.setMaxLines(1);
        // Copies the existing filters and appends an 18-character limit. setFilters replaces the
        // whole array, so copying keeps the filters already installed.
        InputFilter[] filters = inputText.getFilters();
        int length = filters.length;
        InputFilter[] newfilters = new InputFilter[length+1];
        System.arraycopy(filters, 0, newfilters, 0, length);
        newfilters[length] = new InputFilter.LengthFilter(18);
        inputText.setFilters(newfilters);
        inputText.setMaxLines(1);
        inputText.setSingleLine(true);

        inputText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // Shows a search action on the soft keyboard, which the editor-action listener below turns
        // into a search.
        inputText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // API 29 and up have a public setter for the cursor drawable. Older versions write the
        // private TextView field by reflection, and if that fails the error is logged and the
        // default cursor stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            inputText.setTextCursorDrawable(R.drawable.cursor_color);
        } else {
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(inputText, R.drawable.cursor_color);
            } catch (Exception ignored) {
                Logger.log(ignored);
            }
        }

        // The keyboard's search action runs the search with the current text and consumes the
        // event.
        inputText.setOnEditorActionListener((v, actionId, event)->{
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(inputText.getText().toString());
                return true;
            }
            return false;
        });

        inputText.setOnKeyListener((v, keyCode, event)->{
            // Hardware Enter triggers only on key release, so one press searches once rather than
            // twice.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                performSearch(inputText.getText().toString());
                return true;
            }
            return false;
        });

        searchView.addView(inputText,textParams);

        // After a 1000 ms delay the field takes focus and the keyboard is requested, so the user
        // can type without tapping.
        UiHandlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputText.requestFocus();
                showKeyboard();
            }
        },1000);

        // Sized from the bar height: with a 34dp bar the button is 42dp wide and 26dp tall, with a
        // 13dp corner radius.
        FrameLayout.LayoutParams cancelButtonParams = new FrameLayout.LayoutParams(managerButtonParams.height + UiUtil.dip2px(4) * 2,managerButtonParams.height - UiUtil.dip2px(4) * 2);
        cancelButtonParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        cancelButtonParams.rightMargin = UiUtil.dip2px(4);
        TextView cancelButton = new TextView(this);
        cancelButton.setBackground(UiUtil.getDrawable(cancelButtonParams.height / 2,0,0,Colors.mainThemeWhitebgTextColor1));
        cancelButton.setGravity(Gravity.CENTER);

        cancelButton.getPaint().setTextSize(UiUtil.dip2px(12));
        cancelButton.setTextColor(Colors.white);
        cancelButton.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        cancelButton.setMaxLines(1);
        cancelButton.setText("取消");
        searchView.addView(cancelButton,cancelButtonParams);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finish so it does not linger over the previous
                // screen.
                UiUtil.hideSoftKeyboard();
                finish();
            }
        });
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
    protected void initView() {
        int bgcolor = Colors.mainThemeColor10;
        // The status bar is styled from the same light background colour that fills root.
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(bgcolor));
        root.setBackgroundColor(bgcolor);

        scrollView = new ScrollView(this);
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // contentView sits 10dp below root's top inside the ScrollView, and its height follows its
        // content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = UiUtil.dip2px(10);
        root.addView(scrollView,params);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        scrollView.addView(contentView,layoutParams);

        // Order matters: the search bar must be added before the list to sit above it, and the
        // list's adapter must exist before results reach setData.
        createTopView();
        createListView();
        createEmptyView();
    }

    @Override
    protected String getActionBarTitle() {
        return "搜索添加好友";
    }


    @Override
    protected void setViewModel() {
        viewModel = new ViewModelProvider(this).get(SearchTaskViewModel.class);
        // Using the activity as the owner ties the observation to this screen; each result list is
        // passed to setData.
        viewModel.getTaskDataResult().observe(this, result -> setData(result));
    }

    /**
     * Shows the empty image for an empty result and hides it otherwise, then hands the new list to
     * the adapter.
     */
    private void setData(List<TaskCellViewData> listArray){
        if(listArray.isEmpty()){
            UiUtil.setViewVisible(emptyView);
        }else{
            UiUtil.setViewHide(emptyView);
        }
        this.listArray = listArray;
        adapter.putData(this.listArray);
    }


    private void openEditTask(TaskData taskData){
        // The task object goes through the shared cache, while only its id goes in the Intent.
        PublicMemoryCacheManager.get().setTaskData(taskData);
        Intent intent = new Intent(this, EditTaskAcitivity.class);
        intent.putExtra("APP_Definition_ACTION_RECEIVE_USER_TASK_ID",taskData.getId());
        startActivity(intent);
    }

    /**
     * Editing is the only action here, so there is no delete flag.
     */
    private void showPasswordPopup(final TaskData data){
        final PopupBgHelper bgHelper = new PopupBgHelper();
        bgHelper.showMask(this);

        // Same sizing as for phones and pads elsewhere: screen width less 80dp, or a fixed 300dp
        // on pads, with a height of 150dp.
        Size size = new Size(UiUtil.getScreenWidth() - UiUtil.dip2px(80), UiUtil.dip2px(150));
        if(UiUtil.isPad()){
            size = new Size(UiUtil.dip2px(300), UiUtil.dip2px(150));
        }

        InputPasswordView clickMenuView = new InputPasswordView(this,size);
        PopupWindow popupWindow = new PopupWindow(clickMenuView,size.getWidth(), size.getHeight(),true);
        popupWindow.setElevation(16);

        // Centres the popup vertically, then lifts it by the status bar and top bar heights.
        int topMargin = (UiUtil.getScreenHeight() - size.getHeight()) / 2 - UiUtil.getStatusBarHeight() - getTopBarHeight();
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY,(UiUtil.getScreenWidth() - size.getWidth())/2,topMargin);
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
                // A correct password closes the popup and opens the editor; a wrong one shows
                // "密码错误" and keeps the popup open.
                if(Strings.equals(data.getPassword(),password)){
                    popupWindow.dismiss();
                    openEditTask(data);
                }else{
                    UiUtil.showText("密码错误");
                }
            }
        };
    }

    @Override
    public void onClickTaskCell(TaskCellViewData data) {
        // Tasks with no password open directly; the others go through the password popup first.
        if(Strings.isEmpty(data.taskData.getPassword())){
            openEditTask(data.taskData);
        }else{
            showPasswordPopup(data.taskData);
        }
    }

    @Override
    public void onClickTaskCompleted(TaskCellViewData data, boolean isCompleted) {
        TaskData taskData = data.taskData;
        if(taskData != null){
            // Only the task id is passed to the view model here, not the task object.
            viewModel.setTaskCompleted(taskData.getId(),isCompleted);
        }
    }

    @Override
    public void showMenu(TaskCellView view) {
    }
}
