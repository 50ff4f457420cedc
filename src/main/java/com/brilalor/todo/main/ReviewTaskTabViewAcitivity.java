/*
 * Builds a review tab screen: a title header, a scrolling column of task analysis views and a
 * floating AI button. On a pad, the dashboard, today list and four-quadrant view share one row,
 * and the bar chart and ABC view share a second row; phones stack the views one under another. The
 * ReviewTaskTabModel publishes LiveData results that the observers in setViewModel route to each
 * view's refreshUi, and onResume reloads them each time the tab comes back. Cell taps open the
 * edit or custom-list screens, handing data over through PublicMemoryCacheManager. The AI button
 * runs login, task-count and quota checks, opens a bottom popup and sends a prompt through
 * ChatViewModel, whose observers then fill that popup.
 */
package com.brilalor.todo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.baseui.MainTabBaseActivity;
import com.brilalor.todo.main.home.CustomTaskListAcitivity;
import com.brilalor.todo.main.home.EditTaskAcitivity;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.home.item.AiReviewTaskView;
import com.brilalor.todo.main.login.OneClickLoginAcitivity;
import com.brilalor.todo.main.review.data.AbcAnalyticalMethodData;
import com.brilalor.todo.main.review.data.AbcAnalyticalMethodDataCell;
import com.brilalor.todo.main.review.data.FourQuadrantMethodCellData;
import com.brilalor.todo.main.review.data.TaskBarChart;
import com.brilalor.todo.main.review.data.TaskBarChartItem;
import com.brilalor.todo.main.review.data.TasksDashboardData;
import com.brilalor.todo.main.review.item.AbcAnalyticalMethodView;
import com.brilalor.todo.main.review.item.FourQuadrantMethodView;
import com.brilalor.todo.main.review.item.TaskBarChartView;
import com.brilalor.todo.main.review.item.TasksDashboardView;
import com.brilalor.todo.main.review.item.TodayTasksView;
import com.brilalor.todo.main.setting.item.BuyMemberView;
import com.brilalor.todo.main.uidefer.AbcAnalyticalMethodDelegate;
import com.brilalor.todo.main.uidefer.AiReviewTaskViewDelegate;
import com.brilalor.todo.main.uidefer.FourQuadrantMethodViewDelegate;
import com.brilalor.todo.main.uidefer.TaskBarChartViewDelegate;
import com.brilalor.todo.main.uidefer.TodayTasksCellViewDelegate;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.utils.BreathingColorAnimator;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.vm.ChatViewModel;
import com.brilalor.todo.viewmodel.vm.ReviewTaskTabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the cell-click delegates of every child view plus the AI popup's close callback, and
 * each child's delegate field is set to this activity when it is created.
 */
public class ReviewTaskTabViewAcitivity extends MainTabBaseActivity implements TodayTasksCellViewDelegate, FourQuadrantMethodViewDelegate, TaskBarChartViewDelegate, AbcAnalyticalMethodDelegate, AiReviewTaskViewDelegate {

    /**
     * Color that onResume passes to MainTabActivity for the status bar; onResume resets it to the
     * review tab color before each use.
     */
    public static int SettingTabViewStateBackgroundColor =  Colors.reviewTabBarColor;

    private TextView titleLabel;
    /**
     * Vertical column inside scrollView; every create* method appends its row or view here, so the
     * call order in initView is the on-screen order.
     */
    private LinearLayout contentView;
    private ScrollView scrollView;

    private TasksDashboardView tasksDashboardView;

    private TodayTasksView todayTasksView;

    private FourQuadrantMethodView fourQuadrantMethodView;

    private TaskBarChartView taskBarChartView;

    private AbcAnalyticalMethodView abcAnalyticalMethodView;

    private ImageView aiIcon;

    /**
     * Created lazily on the first AI review and reused for later popups, so its chat text persists
     * between openings.
     */
    private AiReviewTaskView aiReviewTaskView;

    /**
     * Holds the most recent AI popup; onCloseAiReviewView dismisses this one.
     */
    private PopupWindow popupWindow;


    private ReviewTaskTabModel viewModel;
    private ChatViewModel chatViewModel;

    @Override
    protected boolean isShowNavigat() {
        return false;
    }

    @Override
    protected String getNavigatTitle() {
        return UiUtil.getString( R.string.Global_Setting);
    }


    /**
     * Builds the view tree once; the bar chart and ABC observers in setViewModel call their views
     * without a null check, so these views must exist before data arrives.
     */
    @Override
    protected void initView() {
        root.setBackgroundColor(Colors.reviewTabBarColor);

        scrollView = new ScrollView(this);

        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);

        // The 40dp top margin leaves room for the 40dp header that setHeaderView adds to root, so
        // scrolling content starts below the title.
        FrameLayout.LayoutParams contentViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentViewLp.topMargin = UiUtil.dip2px(40);
        root.addView(scrollView, contentViewLp);

        FrameLayout.LayoutParams scrollViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollViewLp.leftMargin=0;
        scrollViewLp.topMargin = 0;

        scrollView.addView(contentView, scrollViewLp);



        setHeaderView();


        // Pads get two horizontal rows; phones get four stacked blocks in the order top row, bar
        // chart, ABC, four quadrant.
        if(UiUtil.isPad()) {
            createTopViewForPad();

            createTaskBarChartAndAbcAnalyticalView();
        }else{
            createTopView();
            createTaskBarChartView();
            createAbcAnalyticalMethodView();
            createFourQuadrantMethodView();
        }

        // Added last so the floating button sits above the scroll view in root's drawing order.
        createAIButton();

    }



    /**
     * Lays out dashboard, today list and four quadrant side by side, giving the four-quadrant view
     * whatever width the first two leave. Example with a 2400x1600 landscape screen at
     * dip2px(20)=40, dip2px(5)=10: width=(1200-120)/2=540, size=540, width becomes 560,
     * height=560+30=590, and fourQuadrantWidth=2400-560-560-40=1240.
     */
    private void createTopViewForPad(){
        int space = UiUtil.dip2px(20);
        int miniSpace = UiUtil.dip2px(5);
        // Phone default of two equal columns with three gaps; the pad branches replace it with
        // half the screen in landscape or three quarters in portrait.
        int width = (UiUtil.getScreenWidth() - 3*space)/2;
        if(UiUtil.isPad()) {
            if (UiUtil.getScreenWidth() > UiUtil.getScreenHeight()) {
                width = (UiUtil.getScreenWidth()/2 - 3 * space ) / 2;
            }else {
                width = ( (int)(UiUtil.getScreenWidth() * 0.75) - 3 * space) / 2;
            }
        }
        // Each slot is widened by paddingStart while the inner view keeps the square size, giving
        // the child room for its own inset.
        int paddingStart = 2 * miniSpace;
        int size = width;
        width = width + paddingStart;

        // Row is 15dp taller than a slot; the phone version adds 20dp instead.
        int height = width +  UiUtil.dip2px(15);

        LinearLayout contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams contentViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        contentViewLp.topMargin = UiUtil.dip2px(5);
        this.contentView.addView(contentView, contentViewLp);

        Size tasksDashboardViewSize = new Size(size, size);
        TasksDashboardData currentTasksDashboardData = new TasksDashboardData();
        tasksDashboardView = new TasksDashboardView(this, currentTasksDashboardData, tasksDashboardViewSize);

        LinearLayout.LayoutParams tasksDashboardViewLp = new LinearLayout.LayoutParams(width, height);
        tasksDashboardViewLp.gravity = Gravity.CENTER_VERTICAL;
        // Margins are reduced by miniSpace and paddingStart so the extra slot padding does not
        // push the columns further apart.
        tasksDashboardViewLp.leftMargin = space - miniSpace;
        contentView.addView(tasksDashboardView, tasksDashboardViewLp);

        Size todayTasksViewSize = tasksDashboardViewSize;
        todayTasksView = new TodayTasksView(this, new ArrayList<>(), todayTasksViewSize);
        todayTasksView.delegate = this;
        LinearLayout.LayoutParams todayTasksViewPramas = new LinearLayout.LayoutParams(width, height);
        todayTasksViewPramas.gravity = Gravity.CENTER_VERTICAL;
        todayTasksViewPramas.leftMargin = space - paddingStart;
        contentView.addView(todayTasksView, todayTasksViewPramas);

        int fourQuadrantWidth = UiUtil.getScreenWidth() - todayTasksViewPramas.width - tasksDashboardViewLp.width - space;
        Size fourQuadrantMethodViewSize = new Size(fourQuadrantWidth, height);
        fourQuadrantMethodView = new FourQuadrantMethodView(this, new ArrayList<>(), fourQuadrantMethodViewSize);
        fourQuadrantMethodView.delegate = this;

        LinearLayout.LayoutParams fourQuadrantMethodViewLp = new LinearLayout.LayoutParams(fourQuadrantMethodViewSize.getWidth(), fourQuadrantMethodViewSize.getHeight());
        fourQuadrantMethodViewLp.gravity = Gravity.CENTER_VERTICAL;
        // Negative margin pulls the four-quadrant view 5dp left to overlap the padded today slot.
        fourQuadrantMethodViewLp.leftMargin = -miniSpace;

        contentView.addView(fourQuadrantMethodView, fourQuadrantMethodViewLp);


    }

    /**
     * Phone top row of dashboard and today list as two square views in padded slots. Example with
     * a 1080 px screen at dip2px(20)=60, dip2px(5)=15: width=(1080-180)/2=450, size=450, slot
     * width 480, height=480+60=540; margins 45 and 30 make the row 45+480+30+480=1035 px.
     */
    private void createTopView(){

        int space = UiUtil.dip2px(20);
        int miniSpace = UiUtil.dip2px(5);
        int width = (UiUtil.getScreenWidth() - 3*space)/2;
        if(UiUtil.isPad()) {
            if (UiUtil.getScreenWidth() > UiUtil.getScreenHeight()) {
                width = (UiUtil.getScreenWidth()/2 - 3 * space ) / 2;
            }else {
                width = ( (int)(UiUtil.getScreenWidth() * 0.75) - 3 * space) / 2;
            }
        }
        int paddingStart = 2 * miniSpace;
        int size = width;
        width = width + paddingStart;

        // Row height is the padded slot width plus 20dp so the square views have vertical slack
        // when centered.
        int height = width +  UiUtil.dip2px(20);

        LinearLayout contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams contentViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        contentViewLp.topMargin = UiUtil.dip2px(5);
        this.contentView.addView(contentView, contentViewLp);

        Size tasksDashboardViewSize = new Size(size, size);
        TasksDashboardData currentTasksDashboardData = new TasksDashboardData();
        tasksDashboardView = new TasksDashboardView(this, currentTasksDashboardData, tasksDashboardViewSize);

        LinearLayout.LayoutParams tasksDashboardViewLp = new LinearLayout.LayoutParams(width, height);
        tasksDashboardViewLp.gravity = Gravity.CENTER_VERTICAL;
        tasksDashboardViewLp.leftMargin = space - miniSpace;
        contentView.addView(tasksDashboardView, tasksDashboardViewLp);

        // Shares the same Size object as the dashboard, so both views get identical square
        // dimensions.
        Size todayTasksViewSize = tasksDashboardViewSize;
        todayTasksView = new TodayTasksView(this, new ArrayList<>(), todayTasksViewSize);
        todayTasksView.delegate = this;
        LinearLayout.LayoutParams todayTasksViewPramas = new LinearLayout.LayoutParams(width, height);
        todayTasksViewPramas.gravity = Gravity.CENTER_VERTICAL;
        todayTasksViewPramas.leftMargin = space - paddingStart;
        contentView.addView(todayTasksView, todayTasksViewPramas);

    }

    /**
     * Full-width view whose height is the width scaled by 0.618 plus 34dp, truncated after the
     * sum; e.g. 1080 px at density 3 gives (int)(667.44+102)=769.
     */
    private void createFourQuadrantMethodView(){
        Size fourQuadrantMethodViewSize = new Size(UiUtil.getScreenWidth(), (int)(UiUtil.getScreenWidth() * 0.618f + UiUtil.dip2px(34) ));
        fourQuadrantMethodView = new FourQuadrantMethodView(this, new ArrayList<>(), fourQuadrantMethodViewSize);
        fourQuadrantMethodView.delegate = this;

        LinearLayout.LayoutParams fourQuadrantMethodViewLp = new LinearLayout.LayoutParams(fourQuadrantMethodViewSize.getWidth(), fourQuadrantMethodViewSize.getHeight());
        fourQuadrantMethodViewLp.gravity = Gravity.CENTER_VERTICAL;
        fourQuadrantMethodViewLp.topMargin = UiUtil.dip2px(30);
        fourQuadrantMethodViewLp.bottomMargin = UiUtil.dip2px(40);

        contentView.addView(fourQuadrantMethodView, fourQuadrantMethodViewLp);
    }
    private void createTaskBarChartView(){
        // Fixed 340dp tall; width is the full screen on phones, and on a pad half the screen in
        // landscape or three quarters in portrait.
        Size taskBarChartViewSize = new Size(UiUtil.getScreenWidth(), UiUtil.dip2px(340) );
        if(UiUtil.isPad()) {
            if (UiUtil.getScreenWidth() > UiUtil.getScreenHeight()) {
                taskBarChartViewSize = new Size(UiUtil.getScreenWidth()/2, UiUtil.dip2px(340) );
            }else{
                taskBarChartViewSize = new Size((int)(UiUtil.getScreenWidth() * 0.75), UiUtil.dip2px(340) );
            }
        }
        // Starts with null chart data; content only appears when the getTaskBarChartResult
        // observer calls refreshUi.
        taskBarChartView = new TaskBarChartView(this, null, taskBarChartViewSize);
        taskBarChartView.delegate = this;

        LinearLayout.LayoutParams taskBarChartViewLp = new LinearLayout.LayoutParams(taskBarChartViewSize.getWidth(), taskBarChartViewSize.getHeight());
        taskBarChartViewLp.gravity = Gravity.CENTER_VERTICAL;
        taskBarChartViewLp.topMargin = UiUtil.dip2px(30);

        contentView.addView(taskBarChartView, taskBarChartViewLp);
    }

    /**
     * Pad second row: bar chart on the left half and the ABC view on the right. Example with a
     * 2400 px screen and space=40: chart width 1200, ABC width 1200+40=1240, and its -40 left
     * margin makes it overlap the chart by 40 px so it ends at the right edge.
     */
    private void createTaskBarChartAndAbcAnalyticalView(){
        int space = UiUtil.dip2px(20);
        int screenWidth = UiUtil.getScreenWidth();
        int taskBarChartViewWidth = screenWidth / 2;

        LinearLayout taskBarChartAndAbcAnalyticalViewContentView = new LinearLayout(this);
        taskBarChartAndAbcAnalyticalViewContentView.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams taskBarChartAndAbcAnalyticalViewContentViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        taskBarChartAndAbcAnalyticalViewContentViewLp.topMargin = UiUtil.dip2px(30);
        taskBarChartAndAbcAnalyticalViewContentViewLp.bottomMargin = UiUtil.dip2px(50);
        this.contentView.addView(taskBarChartAndAbcAnalyticalViewContentView, taskBarChartAndAbcAnalyticalViewContentViewLp);


        Size taskBarChartViewSize = new Size(taskBarChartViewWidth, UiUtil.dip2px(340) );
        taskBarChartView = new TaskBarChartView(this, null, taskBarChartViewSize);
        taskBarChartView.delegate = this;

        LinearLayout.LayoutParams taskBarChartViewLp = new LinearLayout.LayoutParams(taskBarChartViewSize.getWidth(), taskBarChartViewSize.getHeight());
        taskBarChartViewLp.gravity = Gravity.LEFT;
        taskBarChartViewLp.leftMargin = 0;

        taskBarChartAndAbcAnalyticalViewContentView.addView(taskBarChartView, taskBarChartViewLp);

        int abcAnalyticalViewWidth = screenWidth/2 + space - UiUtil.dip2px(0);

        // The chart area excludes 40dp of horizontal inset and keeps the aspect ratio defined by
        // AbcAnalyticalMethodView; 220dp is added for the content around the chart.
        int abcChartHeight = (int) ((abcAnalyticalViewWidth - UiUtil.dip2px(40)) * AbcAnalyticalMethodView.abcChartAspectRatio);
        Size abcAnalyticalMethodViewSize = new Size(abcAnalyticalViewWidth, abcChartHeight + UiUtil.dip2px(220) );
        abcAnalyticalMethodView = new AbcAnalyticalMethodView(this, null, abcAnalyticalMethodViewSize);
        abcAnalyticalMethodView.delegate = this;

        LinearLayout.LayoutParams abcAnalyticalMethodViewLp = new LinearLayout.LayoutParams(abcAnalyticalMethodViewSize.getWidth(), abcAnalyticalMethodViewSize.getHeight());
        abcAnalyticalMethodViewLp.gravity = Gravity.LEFT;
        abcAnalyticalMethodViewLp.leftMargin = - space;
        taskBarChartAndAbcAnalyticalViewContentView.addView(abcAnalyticalMethodView, abcAnalyticalMethodViewLp);

    }


    /**
     * Uses the same height rule as the pad row: (viewWidth - 40dp) * abcChartAspectRatio + 220dp,
     * with the width chosen as full screen on phones, half in pad landscape and three quarters in
     * pad portrait.
     */
    private void createAbcAnalyticalMethodView(){
        int abcChartHeight = (int) ((UiUtil.getScreenWidth() - UiUtil.dip2px(40)) * AbcAnalyticalMethodView.abcChartAspectRatio);
        Size abcAnalyticalMethodViewSize = new Size(UiUtil.getScreenWidth(), abcChartHeight + UiUtil.dip2px(220) );
        if(UiUtil.isPad()) {
            if (UiUtil.getScreenWidth() > UiUtil.getScreenHeight()) {
                abcChartHeight = (int) (( UiUtil.getScreenWidth()/2 - UiUtil.dip2px(40)) * AbcAnalyticalMethodView.abcChartAspectRatio);
                abcAnalyticalMethodViewSize = new Size(UiUtil.getScreenWidth()/2, abcChartHeight + UiUtil.dip2px(220) );
            }else{
                abcChartHeight = (int) (( (int)(UiUtil.getScreenWidth() * 0.75) - UiUtil.dip2px(40)) * AbcAnalyticalMethodView.abcChartAspectRatio);
                abcAnalyticalMethodViewSize = new Size((int)(UiUtil.getScreenWidth() * 0.75), abcChartHeight + UiUtil.dip2px(220) );
            }
        }
        abcAnalyticalMethodView = new AbcAnalyticalMethodView(this, null, abcAnalyticalMethodViewSize);
        abcAnalyticalMethodView.delegate = this;

        LinearLayout.LayoutParams abcAnalyticalMethodViewLp = new LinearLayout.LayoutParams(abcAnalyticalMethodViewSize.getWidth(), abcAnalyticalMethodViewSize.getHeight());
        abcAnalyticalMethodViewLp.gravity = Gravity.CENTER_VERTICAL;
        abcAnalyticalMethodViewLp.topMargin = UiUtil.dip2px(30);

        contentView.addView(abcAnalyticalMethodView, abcAnalyticalMethodViewLp);
    }

    /**
     * Returns true when the package manager resolves at least one activity for the intent, so
     * callers can check before starting it.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        return list.isEmpty() == false;
    }


    private void onLogin(){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds a 40dp header to root with a centered, bold, single-line title; the height matches the
     * scroll view's top margin.
     */
    private void setHeaderView(){
        ViewGroup headerView = new FrameLayout(this);

        LinearLayout.LayoutParams headerViewPramas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(40));
        headerViewPramas.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        headerViewPramas.topMargin = UiUtil.dip2px(0);

        root.addView(headerView, headerViewPramas);

        titleLabel = new TextView(this);
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(16));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setTextColor(Colors.black80);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setMaxLines(1);
        titleLabel.setText("任务复盘分析");

        FrameLayout.LayoutParams titleLabelLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleLabelLp.gravity = Gravity.CENTER;
        headerView.addView(titleLabel, titleLabelLp);

    }

    /**
     * Reads the login state and then calls countDescribeViewParamsTopMargin, which reads it again;
     * neither call's result is used here.
     */
    private void setUserInfo(){
        MindMe.get().isLogin();

        countDescribeViewParamsTopMargin();
    }


    public void countDescribeViewParamsTopMargin(){
        MindMe.get().isLogin();
    }

    /**
     * This and the next two updaters return without effect when their view has not been built yet,
     * rather than dereferencing null.
     */
    private void updataTasksDashboardView(TasksDashboardData data){
        if(tasksDashboardView == null){
            return;
        }
        tasksDashboardView.refreshUi(data);
    }


    private void updataTodayTasksView(List<TaskCellViewData> list){
        if(todayTasksView == null){
            return;
        }
        todayTasksView.refreshUi(list);
    }

    private void updatafourQuadrantMethod(List<FourQuadrantMethodCellData> data){
        if(fourQuadrantMethodView == null){
            return;
        }
        fourQuadrantMethodView.refreshUi(data);

    }

    /**
     * Wires each ReviewTaskTabModel result to its view, triggers the first load, then wires
     * ChatViewModel's response, loading and error streams to the AI popup and toasts.
     */
    @Override
    protected void setViewModel() {
        viewModel = new ViewModelProvider(this).get(ReviewTaskTabModel.class);
        // Each new dashboard result also sends a refresh broadcast; setPackage limits delivery to
        // receivers inside this app.
        viewModel.getTasksDashboardDataResult().observe(this, (data)->{
            updataTasksDashboardView((TasksDashboardData) data );
            Intent intent = new Intent();
            intent.setAction("com.brilalor.todo.REFRESH_ACTION");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

        });

        viewModel.getTaskCellViewDatasResult().observe(this , (data)->{
            // Raw casts: the LiveData values are treated as lists of the view's cell type without
            // a checked conversion.
            updataTodayTasksView( (List) data );
        });

        viewModel.getFourQuadrantMethodCellDatasResult().observe(this, (data)->{
            updatafourQuadrantMethod( (List) data );
        });

        viewModel.getTaskBarChartResult().observe(this, (data)->{
            taskBarChartView.refreshUi( (TaskBarChart) data);
        });


        viewModel.getAbcAnalyticalMethodDataResult().observe(this, (data)->{
            abcAnalyticalMethodView.refreshUi( (AbcAnalyticalMethodData) data);
        });

        // Starts loading only after all observers are registered; onResume calls loadData again.
        viewModel.loadData();

        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);

        chatViewModel.getChatResponse().observe(this, (data)->{
            // Response text is pushed into the popup as it arrives; empty text, or a popup view
            // that has not yet been created, is ignored.
            if(Strings.isEmpty( (String) data) || aiReviewTaskView == null){
                return;
            }
            aiReviewTaskView.setChatMessage((String) data);
        });

        // Once loading has finished, show the complete response
        chatViewModel.getIsLoading().observe(this, (isLoading)->{
            // While loading, updates come from the response observer; this branch only acts on the
            // transition to not loading.
            if(isLoading){
                return;
            }
            // Reads the latest response directly so the popup shows the final text even when no
            // further response change fires.
            String response = chatViewModel.getChatResponseValue();
            if(!isLoading && !Strings.isEmpty(response) && aiReviewTaskView != null){
                aiReviewTaskView.setChatMessage(response);
            }
        });

        // Non-empty chat errors are shown as a toast; empty messages are dropped.
        chatViewModel.getErrorMessage().observe(this, (errorMessgae)->{
            if(Strings.isEmpty( (String) errorMessgae)){
                return;
            }
            UiUtil.showText((String) errorMessgae );
        });
    }

    private void requestStoreInfo(){

    }


    /**
     * Queries the language environment; the return value is not used here.
     */
    private void requestBaseGlobalConfig(){
        UiUtil.isChineseEnvironmentApp(this);
    }

    private void requestMeInfo(){
        MindMe.get().isLogin();
    }

    /**
     * Runs on every return to this tab: reloads data, refreshes login-related state and reapplies
     * the status bar color together with the current login flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        viewModel.loadData();
        requestBaseGlobalConfig();
        setUserInfo();
        SettingTabViewStateBackgroundColor =  Colors.reviewTabBarColor;
        MainTabActivity.setSettingTabViewStatusBarBackground(SettingTabViewStateBackgroundColor,  MindMe.get().isLogin());
        requestStoreInfo();
        requestMeInfo();
    }

    /**
     * The full task object goes through the shared memory cache and only its id travels in the
     * intent, so the edit screen reads the task from the cache.
     */
    @Override
    public void onClickTodayTasksCell(TaskCellViewData data) {

        PublicMemoryCacheManager.get().setTaskData(data.taskData);

        Intent tabIntent = new Intent(this, EditTaskAcitivity.class);
        tabIntent.putExtra("APP_Definition_ACTION_RECEIVE_USER_TASK_ID", data.taskData.getId());
        startActivity(tabIntent);
    }

    /**
     * A four-quadrant cell tap behaves exactly like a today-list tap.
     */
    @Override
    public void onClickFourQuadrantMethodCell(TaskCellViewData data) {


        this.onClickTodayTasksCell(data);
    }

    @Override
    public void onClickMainMethod() {
    }

    @Override
    public void onClickDesMethod() {
    }
    /**
     * The A, B and C handlers all store their list under the same "abc_list" key and pass that key
     * and a category title, so each tap replaces the list stored by the previous one.
     */
    @Override
    public void onClickAMethod(AbcAnalyticalMethodDataCell data) {
        PublicMemoryCacheManager.get().putCustomTaskCellViewData("abc_list", data.list);
        Intent tabIntent = new Intent(this, CustomTaskListAcitivity.class);
        tabIntent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_LIST_ID", "abc_list");
        tabIntent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_TITLE", "A类任务");
        startActivity(tabIntent);
    }

    @Override
    public void onClickBMethod(AbcAnalyticalMethodDataCell data) {
        PublicMemoryCacheManager.get().putCustomTaskCellViewData("abc_list", data.list);
        Intent tabIntent = new Intent(this, CustomTaskListAcitivity.class);
        tabIntent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_LIST_ID", "abc_list");
        tabIntent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_TITLE", "B类任务");
        startActivity(tabIntent);
    }

    @Override
    public void onClickCMethod(AbcAnalyticalMethodDataCell data) {
        PublicMemoryCacheManager.get().putCustomTaskCellViewData("abc_list", data.list);
        Intent tabIntent = new Intent(this, CustomTaskListAcitivity.class);
        tabIntent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_LIST_ID", "abc_list");
        tabIntent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_TITLE", "C类任务");
        startActivity(tabIntent);
    }

    @Override
    public void onClickTaskBarChartViewCell(TaskBarChartItem data) {

    }

    /**
     * Builds a 46dp round button 20dp from the right and 50dp from the bottom, holding an icon and
     * a small label stacked at the center.
     */
    private void createAIButton(){

        // 创建圆形容器
        FrameLayout circleContainer = new FrameLayout(this);

        // 设置圆形容器大小和位置
        FrameLayout.LayoutParams circleLayoutParams = new FrameLayout.LayoutParams(
                UiUtil.dip2px(46),
                UiUtil.dip2px(46)
        );
        circleLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        circleLayoutParams.rightMargin = UiUtil.dip2px(20);
        circleLayoutParams.bottomMargin = UiUtil.dip2px(50);
        root.addView(circleContainer, circleLayoutParams);

        // 添加阴影效果
        circleContainer.setBackgroundResource(R.drawable.shadow_background_circle);
        circleContainer.setElevation(UiUtil.dip2px(5));

        FrameLayout.LayoutParams aiIconLp = new FrameLayout.LayoutParams(UiUtil.dip2px(22), UiUtil.dip2px(22));
        aiIconLp.gravity = Gravity.CENTER_HORIZONTAL;
        // Centers the 22dp icon vertically then lifts it 2dp to make room for the label; at
        // density 3: 69-33-6=30 px.
        aiIconLp.topMargin =  circleLayoutParams.height / 2 - aiIconLp.height/2 - UiUtil.dip2px(2);
        // The label is pulled up by 16.2 percent of the icon height to sit close under it; at
        // density 3: (int)(66*0.162)=10 px, so the label top is 30+66-10+3=89 px.
        int aiIconTextOffset = (int) (aiIconLp.height * 0.162f);
        aiIcon = new ImageView(this);
        aiIcon.setImageResource(R.mipmap.deepseek_icon);
        aiIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.white)));
        circleContainer.addView(aiIcon, aiIconLp);

        TextView titleLabel = new TextView(this);
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(8));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleLabel.setTextColor(Colors.white);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setMaxLines(1);
        titleLabel.setText("Ai复盘");

        FrameLayout.LayoutParams titleLabelLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleLabelLp.gravity = Gravity.CENTER_HORIZONTAL;
        titleLabelLp.topMargin = aiIconLp.topMargin + aiIconLp.height - aiIconTextOffset + UiUtil.dip2px(1) ;
        circleContainer.addView(titleLabel, titleLabelLp);

        // 设置点击事件
        aiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAiReview(ReviewTaskTabViewAcitivity.this);

            }
        });

        int[] gradientColors = new int[]{
                Colors.mainThemeTextColor,
                0xFFFFFFFF,
                0xFFFEB18D,
                0xFFFFFFFF,
                Colors.mainThemeTextColor,
                0xFFFFFFFF,
                0xFFFEB18D,
                0xFFFFFFFF,
                Colors.mainThemeTextColor,
                0xFFFFFFFF,
                0xFFFEB18D,
                0xFFFFFFFF,
        };

        // Animates the label's color using the listed color sequence over a 5000 duration; it is
        // started at once and never stopped in this class.
        BreathingColorAnimator animator = new BreathingColorAnimator(
                titleLabel,
                5000,
                gradientColors
        );

        animator.start();
    }

    /**
     * Static entry that forwards to the private aiReview of the given activity.
     */
    static void startAiReview(ReviewTaskTabViewAcitivity self){
        self.aiReview();
    }

    /**
     * Gate order matters: login first, then task count, then non-member quota; only a request that
     * passes all three opens the popup and sends the prompt.
     */
    private void aiReview(){
        boolean isLogin = MindMe.get().isLogin();
        if (  !isLogin) {

            // The login screen is started from the application's current activity rather than from
            // this one.
            Activity activity = YushuApplication.getCurrentActivity();
            Intent intent = new Intent(activity, OneClickLoginAcitivity.class);
            activity.startActivity(intent);
            return;
        }

        // Needs at least two tasks; with 0 or 1 the user gets a toast and nothing is sent.
        if (viewModel.getTaskCount() <= 1){
            UiUtil.showText("任务数量太少，不足AI分析");
            return;
        }

        boolean isMamber = MindMe.get().isMember();
        if(!isMamber){
            int useAddTimes = StorageManager.get().getUseAiAddTimes();
            int todayUseAddTimes = StorageManager.get().getTodayUseAiAddTimes();
            // Non-members are blocked once the total use count exceeds 15 or today's exceeds 2,
            // i.e. from the 16th total or 3rd daily count onward, and get the membership popup
            // instead.
            if(useAddTimes > 15 || todayUseAddTimes > 2){
                new BuyMemberView(ReviewTaskTabViewAcitivity.this).popup();
                return;
            }
        }

        chatAiReview();
        // The prompt text is built by the view model from the loaded tasks and sent with a fixed
        // model name; replies arrive via the observers set up in setViewModel.
        String aiMessageConentent = viewModel.getAiMessage();
        chatViewModel.sendMessage(aiMessageConentent, "deepseek-v3.1");

    }

    /**
     * Opens the AI panel as a focusable bottom popup that fills the width and is 80dp shorter than
     * the screen, over a dimming mask.
     */
    private void chatAiReview(){
        int aiReviewTaskViewHeight = UiUtil.getScreenHeight() - UiUtil.dip2px( 80);

        if (aiReviewTaskView == null) {
            aiReviewTaskView = new AiReviewTaskView(ReviewTaskTabViewAcitivity.this, UiUtil.getScreenWidth());
            aiReviewTaskView.delegate = this;

            FrameLayout.LayoutParams timesViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, aiReviewTaskViewHeight);
            timesViewLp.gravity = Gravity.BOTTOM;
            timesViewLp.leftMargin = 0;
            timesViewLp.bottomMargin = 0;
        }

        // A new mask helper is made per popup, and the dismiss listener closes over this instance
        // so the right mask is removed.
        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);

        // -1 is MATCH_PARENT for the width; the focusable flag lets the popup take input and be
        // dismissed by the back key.
        popupWindow = new PopupWindow(aiReviewTaskView, -1, aiReviewTaskViewHeight, true);
        popupWindow.setElevation(16);
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

        // Removes the mask 200 ms after the popup closes, by posting to the UI handler.
        popupWindow.setOnDismissListener(()->{
            UiHandlers.postDelayed(()->{
                popupBgHelper.dismissMask();
            }, 200L);
        });
    }

    /**
     * Called by the AI view's close control; dismissing triggers the listener that later clears
     * the mask.
     */
    @Override
    public void onCloseAiReviewView() {
        popupWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
