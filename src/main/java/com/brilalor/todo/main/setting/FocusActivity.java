/*
 * Runs a focus countdown screen where the user picks a preset duration, then starts, pauses,
 * resumes or cancels a session, and can browse or delete past sessions. The countdown itself is
 * driven by the FocusManager singleton, which reports back through the delegate callbacks onTick
 * and onFinish. The activity mirrors its state in isRunning, timeLeftInMillis, totalTime and
 * currentFocusData. Each session is one FocusData record, saved through FocusModel when it starts,
 * pauses and finishes. The history popup is rebuilt from whatever list FocusModel last delivered,
 * sorted newest first and split by day.
 */
package com.brilalor.todo.main.setting;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.FocusManager;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.setting.data.FocusCellData;
import com.brilalor.todo.main.setting.item.FocusCellView;
import com.brilalor.todo.main.setting.item.HoistoryFocusView;
import com.brilalor.todo.main.uidefer.FocusCellViewDelegate;
import com.brilalor.todo.main.uidefer.FocusDelegate;
import com.brilalor.todo.main.uidefer.TipPopupViewDelegate;
import com.brilalor.todo.main.widget.MindButton;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.main.widget.TipPopupView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.FocusData;
import com.brilalor.todo.viewmodel.vm.FocusModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as FocusDelegate to receive countdown ticks and completion, and as FocusCellViewDelegate so
 * history cells can ask for their delete menu.
 */
public class FocusActivity extends BaseActivity implements FocusCellViewDelegate, FocusDelegate {

    private TextView tvTimer;
    private TextView tvStatus;
    private ProgressBar progressCircle;
    private Button btnControl;
    private LinearLayout layoutTimeOptions;
    private Button closeBtn;
    private ImageView musicIcon;
    private MindButton shutButton;

    private FocusModel viewModel;
    /**
     * True only while counting down; pausing, finishing and cancelling all set it false, and the
     * control button's click branches on it.
     */
    private boolean isRunning = false;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms; onTick overwrites it, and the close button resets it to
     * totalTime.
     */
    private long timeLeftInMillis = 30 * 60 * 1000; // 初始30分钟
    /**
     * Used as the divisor in updateProgressCircle, so it has to stay positive; every preset parses
     * to a positive minute count.
     */
    private long totalTime = 30 * 60 * 1000; // 总时间
    private String currentTitle = "";
    private int tomatoCount = 0;
    private boolean isMusic = true;
    /**
     * The record of the session in progress. Null means no session, which is also the only state
     * in which the duration buttons respond; onFinish clears it.
     */
    private FocusData currentFocusData;
    private AudioTrack audioTrack;
    /**
     * Replaced wholesale by the FocusModel observer and sorted in place by setHoistoryData.
     */
    private List<FocusData> historyFocusDatas = new ArrayList<>();
    /**
     * Raised only around the onFinish call from the close button, so that onFinish records the
     * real elapsed time.
     */
    private boolean isCancelling = false;

    /**
     * Each row is {label, minutes}, and the minutes are parsed with Long.parseLong when used, e.g.
     * "45" gives 45 * 60 * 1000 = 2,700,000 ms. Row 0 is the default selection, and row order
     * decides which of the three button rows an option lands in.
     */
    private final String[][] timeOptions = {
            {"专注 5分钟", "5"},
            {"专注 10分钟", "10"},
            {"专注 15分钟", "15"},
            {"专注 30分钟", "30"},
            {"专注 45分钟", "45"},
            {"专注 60分钟", "60"},
            {"专注 1分钟", "1"},
            {"专注 20分钟", "20"},
            {"专注 25分钟", "25"},
            {"深呼吸 5分钟", "5"},
            {"快速回顾 5分钟", "5"},
            {"快速学习 10分钟", "10"},
            {"单词记忆 10分钟", "10"},
            {"深度阅读 15分钟", "15"},
            {"语法练习 15分钟", "15"},
            {"慢走 25分钟", "25"},
            {"深度工作 25分钟", "25"},
            {"代码编写 25分钟", "25"},
            {"运动 30分钟", "30"},
            {"系统学习 30分钟", "30"},
            {"长篇阅读 30分钟", "30"},
            {"深度专注 45分钟", "45"},
            {"课程学习 45分钟", "45"},
            {"专题研究 45分钟", "45"},
            {"学习 60分钟", "60"},
            {"沉浸式学习 60分钟", "60"},
            {"完整章节 60分钟", "60"},
            {"背单词 15分钟", "15"},
            {"英语阅读 30分钟", "30"},
            {"听力练习 25分钟", "25"},
            {"口语跟读 20分钟", "20"},
            {"语法学习 45分钟", "45"},
            {"写作练习 60分钟", "60"},
            {"数学解题 25分钟", "25"},
            {"物理实验 45分钟", "45"},
            {"化学公式 30分钟", "30"},
            {"历史复习 40分钟", "40"},
            {"地理记忆 20分钟", "20"},
            {"生物学习 35分钟", "35"},
            {"编程学习 45分钟", "45"},
            {"代码调试 30分钟", "30"},
            {"算法练习 60分钟", "60"},
            {"设计制图 50分钟", "50"},
            {"视频剪辑 75分钟", "75"},
            {"摄影后期 40分钟", "40"},
            {"邮件处理 25分钟", "25"},
            {"会议准备 30分钟", "30"},
            {"报告撰写 60分钟", "60"},
            {"数据分析 45分钟", "45"},
            {"PPT制作 50分钟", "50"},
            {"客户沟通 40分钟", "40"},
            {"晨跑 30分钟", "30"},
            {"瑜伽练习 45分钟", "45"},
            {"力量训练 60分钟", "60"},
            {"有氧运动 40分钟", "40"},
            {"拉伸放松 20分钟", "20"},
            {"太极练习 30分钟", "30"},
            {"午间小憩 25分钟", "25"},
            {"冥想静心 15分钟", "15"},
            {"深呼吸 10分钟", "10"},
            {"眼部放松 5分钟", "5"},
            {"音乐欣赏 30分钟", "30"},
            {"茶歇时光 20分钟", "20"},
            {"阅读时光 60分钟", "60"},
            {"手工制作 90分钟", "90"},
            {"烹饪学习 45分钟", "45"},
            {"园艺打理 40分钟", "40"},
            {"棋类对弈 50分钟", "50"},
            {"书法练习 30分钟", "30"},
            {"马拉松专注 90分钟", "90"},
            {"完整课程 90分钟", "90"},
            {"项目冲刺 90分钟", "90"},
            {"终极专注 120分钟", "120"},
            {"完整项目 120分钟", "120"},
            {"深度工作坊 120分钟", "120"},
            {"真题模拟 120分钟", "120"},
            {"知识点背诵 45分钟", "45"},
            {"错题复习 30分钟", "30"},
            {"亲子阅读 30分钟", "30"},
            {"作业辅导 45分钟", "45"},
            {"游戏互动 25分钟", "25"},
            {"书籍阅读 50分钟", "50"},
            {"在线课程 60分钟", "60"},
            {"技能学习 75分钟", "75"},
    };
    /**
     * Filled in the same order as timeOptions, so index 0 here is the button for timeOptions[0],
     * which initConfig relies on.
     */
    private List<Button> timeOptionButtons = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_focus;
    }

    @Override
    protected String getActionBarTitle() {
        return "小猫钟";
    }

    @Override
    protected int getBarTitleColor() {
        return Colors.getUiColor(0xFF6D00);
    }

    @Override
    protected Typeface getTitleTypeface() {
        return Typeface.defaultFromStyle(Typeface.BOLD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Builds the option buttons before updateCountDownText and before initConfig is posted;
        // initConfig reads timeOptionButtons.get(0), so it needs them to exist.
        UiUtil.setViewHide(root);
        setActionBar();
        UiUtil.setStatusBarLightMode(this, Colors.white);
        FocusManager.get().addDelegate(this);

        tvTimer = findViewById(R.id.tv_timer);
        tvStatus = findViewById(R.id.tv_status);
        progressCircle = findViewById(R.id.progress_circle);
        btnControl = findViewById(R.id.btn_control);
        layoutTimeOptions = findViewById(R.id.layout_time_options);
        closeBtn = findViewById(R.id.btn_close_control);
        musicIcon = findViewById(R.id.music);
        musicIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black80)));
        setupTimeOptions();
        updateCountDownText();
        UiUtil.setViewHide(closeBtn);
        UiUtil.setViewHide(musicIcon);
        btnControl.setOnClickListener(v -> {
            if (isRunning) {
                pauseTimer();
            } else {
                startTimer();
            }
        });
        // Cancels the manager's session, then reuses onFinish with isCancelling raised so the
        // partial time is saved and currentFocusData is cleared. After that it resets the display
        // to the full selected duration.
        closeBtn.setOnClickListener(v -> {
            FocusManager.get().cancel();
            isCancelling = true;
            onFinish();
            isCancelling = false;
            timeLeftInMillis = totalTime;
            updateCountDownText();
            progressCircle.setProgress(100);
            UiUtil.setViewHide(musicIcon);
        });

        musicIcon.setOnClickListener(view -> {
            isMusic = !isMusic;
            // FocusManager keeps the flag, and initConfig reads it back when the screen reopens on
            // a live session.
            FocusManager.get().setMusic(isMusic);
            setMusicIcon();
        });


        // Restoring from FocusManager is posted rather than run inline at the end of initView.
        UiHandlers.post(new Runnable() {
            @Override
            public void run() {
                initConfig();
            }
        });
    }

    /**
     * Picks one of three starting states. Paused or running: copy the session from FocusManager
     * and show the matching controls. Neither: select the first preset, e.g. "5" gives 300,000 ms
     * and a "05:00" display. All three then refresh the text and the progress ring.
     */
    private void initConfig() {
        if (FocusManager.get().isPause()) {
            currentTitle = FocusManager.get().getTitle();
            timeLeftInMillis = FocusManager.get().getTimeLeftInMillis();
            totalTime = FocusManager.get().getTotalTime();
            currentFocusData = FocusManager.get().getFocusData();
            isMusic = FocusManager.get().isMusic();
            setMusicIcon();
            UiUtil.setViewVisible(closeBtn);
            UiUtil.setViewVisible(musicIcon);
            pauseViewStatus();
        } else if (FocusManager.get().isRunning()) {
            currentTitle = FocusManager.get().getTitle();
            timeLeftInMillis = FocusManager.get().getTimeLeftInMillis();
            totalTime = FocusManager.get().getTotalTime();
            currentFocusData = FocusManager.get().getFocusData();
            isMusic = FocusManager.get().isMusic();
            setMusicIcon();
            UiUtil.setViewVisible(closeBtn);
            UiUtil.setViewVisible(musicIcon);
            isRunning = true;
            btnControl.setText("暂停");
            setStatus("专注中");
        } else {
            if (timeOptions.length > 0) {
                selectTimeOption(timeOptionButtons.get(0));
                String[] ts = timeOptions[0];
                currentTitle = ts[0];
                // The chained assignment gives totalTime and timeLeftInMillis the same value, so a
                // fresh selection starts with zero elapsed.
                totalTime = timeLeftInMillis = Long.parseLong(ts[1]) * 60 * 1000;
                setStatus("专注");
            }
        }
        updateCountDownText();
        updateProgressCircle();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so FocusManager callbacks no longer reach this activity's views.
        FocusManager.get().removeDelegate(this);
        super.onDestroy();
    }

    /**
     * Stacks three horizontal rows, each 30dp tall, inside a FrameLayout. Because a FrameLayout
     * overlaps its children, each row's top margin positions it: row 2 sits at 0 + 30 + 10 = 40dp
     * and row 3 at 40 + 30 + 10 = 80dp.
     */
    private void setupTimeOptions() {
        layoutTimeOptions.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout rootLinearLayout = new FrameLayout(this);
        LinearLayout.LayoutParams rootContainLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutTimeOptions.addView(rootLinearLayout, rootContainLayoutParams);

        int leftMargin = UiUtil.dip2px(10);
        FrameLayout.LayoutParams vParams;
        LinearLayout l1;
        {
            l1 = new LinearLayout(this);
            l1.setOrientation(LinearLayout.HORIZONTAL);
            vParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    UiUtil.dip2px(30)
            );
            rootLinearLayout.addView(l1, vParams);
        }
        FrameLayout.LayoutParams vParams2;
        LinearLayout l2;
        {
            l2 = new LinearLayout(this);
            l2.setOrientation(LinearLayout.HORIZONTAL);
            vParams2 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    UiUtil.dip2px(30)
            );
            vParams2.topMargin = vParams.topMargin + vParams.height + UiUtil.dip2px(10);
            rootLinearLayout.addView(l2, vParams2);
        }
        FrameLayout.LayoutParams vParams3;
        LinearLayout l3;
        {
            l3 = new LinearLayout(this);
            l3.setOrientation(LinearLayout.HORIZONTAL);
            vParams3 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    UiUtil.dip2px(30)
            );
            vParams3.topMargin = vParams2.topMargin + vParams2.height + UiUtil.dip2px(10);
            rootLinearLayout.addView(l3, vParams3);
        }


        for (int i = 0; i < timeOptions.length; i++) {
            Button button = new Button(this);
            button.setText(timeOptions[i][0]);
            // The tag duplicates the minutes string; the click handler reads timeOptions[position]
            // instead.
            button.setTag(timeOptions[i][1]);
            button.setBackgroundResource(R.drawable.time_option_button);
            button.setTextColor(Colors.black50);
            button.setPadding(UiUtil.dip2px(8), UiUtil.dip2px(0), UiUtil.dip2px(8), UiUtil.dip2px(0));
            button.setElevation(0);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            button.setStateListAnimator(null);
            LinearLayout.LayoutParams p =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            UiUtil.dip2px(26)
                    );
            p.leftMargin = leftMargin;
            button.setLayoutParams(p);
            // Copied into an effectively final local so the click lambda can capture this
            // iteration's index.
            int position = i;
            button.setOnClickListener(v -> {
                // Durations can only be changed while stopped; taps during a running or paused
                // session are ignored.
                if (!isRunning && currentFocusData == null) {
                    selectTimeOption(button);
                    String sTime = timeOptions[position][1];
                    currentTitle = timeOptions[position][0];
                    setStatus("专注");
                    setNewTime(Long.parseLong(sTime) * 60 * 1000);
                }
            });

            // 按钮分三行排列
            if (i < timeOptions.length / 3) {
                l1.addView(button);
            } else if (i < (int) (timeOptions.length * 0.66f)) {
                l2.addView(button);
            } else {
                l3.addView(button);
            }
            timeOptionButtons.add(button);
        }
    }

    /**
     * Resets every button to the unselected style before highlighting one, so at most one option
     * looks selected.
     */
    private void selectTimeOption(Button button) {
        for (int j = 0; j < timeOptionButtons.size(); j++) {
            Button btn = timeOptionButtons.get(j);
            btn.setBackgroundResource(R.drawable.time_option_button);
            btn.setTextColor(Colors.black50);
        }
        button.setBackgroundResource(R.drawable.time_option_button_selected);
        button.setTextColor(Colors.white);
    }

    /**
     * Sets the ring straight to 100 without animation, because a new duration always starts full.
     */
    private void setNewTime(long timer) {
        totalTime = timer;
        timeLeftInMillis = totalTime;
        updateCountDownText();
        progressCircle.setProgress(100);
    }

    /**
     * Creates and saves a record only when none exists. A resume after pause therefore reuses the
     * same record and id instead of adding a history entry. For a fresh start the saved elapsed
     * time is totalTime - timeLeftInMillis = 0. The remaining time, not the total, is handed to
     * FocusManager, so a resume continues from where it stopped. This relies on viewModel having
     * been assigned in setViewModel.
     */
    private void startTimer() {
        if (currentFocusData == null) {
            currentFocusData = new FocusData();
            currentFocusData.setId(Util.generateObjectId());
            currentFocusData.setName(currentTitle);
            currentFocusData.setCreateTime(Util.getCurrentTime());
            currentFocusData.setTotleTime(totalTime);
            currentFocusData.setTime(totalTime - timeLeftInMillis);
            viewModel.saveTaskData(currentFocusData);
        }
        FocusManager.get().setTitle(currentTitle);
        FocusManager.get().start(timeLeftInMillis, totalTime, currentFocusData);
        UiUtil.setViewVisible(closeBtn);
        UiUtil.setViewVisible(musicIcon);
        isRunning = true;
        btnControl.setText("暂停");
        setStatus("专注中");
    }


    /**
     * timeLeftInMillis holds the last value reported by onTick, so the saved elapsed time is
     * accurate to one tick.
     */
    private void pauseTimer() {
        FocusManager.get().pause();
        pauseViewStatus();
        UiUtil.setViewVisible(closeBtn);
        if (currentFocusData != null) {
            currentFocusData.setTime(totalTime - timeLeftInMillis);
            viewModel.saveTaskData(currentFocusData);
        }
    }

    /**
     * Shared by pauseTimer and the paused branch of initConfig, so both paths show the same
     * controls.
     */
    private void pauseViewStatus() {
        isRunning = false;
        btnControl.setText("继续");
        setStatus("已暂停");
        UiUtil.setViewVisible(closeBtn);
    }

    private void updateProgressCircle() {
        // Multiplies before dividing so integer division keeps the percentage, e.g. 900,000 * 100
        // / 1,800,000 = 50.
        int progress = (int) ((timeLeftInMillis * 100) / totalTime);
        progressCircle.setProgress(progress);
        ValueAnimator animator = ValueAnimator.ofInt(progressCircle.getProgress(), progress);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            progressCircle.setProgress(animatedValue);
        });
        animator.start();
    }

    private void updateCountDownText() {
        // Whole minutes are not wrapped into hours, e.g. 7,200,000 ms shows "120:00". %02d is only
        // a minimum width.
        int minutes = (int) (timeLeftInMillis / 1000) / 60;
        int seconds = (int) (timeLeftInMillis / 1000) % 60;
        String timeFormatted = String.format("%02d:%02d", minutes, seconds);
        tvTimer.setText(timeFormatted);
    }

    private void setStatus(String s) {
        // With a title, the text reads e.g. "专注 30分钟: 专注中"; without one, only the state word is
        // shown.
        if (Strings.isEmpty(currentTitle)) {
            tvStatus.setText(s);
        } else {
            tvStatus.setText(currentTitle + ": " + s);
        }
    }

    private void setMusicIcon() {
        if (isMusic) {
            musicIcon.setImageResource(R.mipmap.music_icon);
            musicIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black80)));
        } else {
            musicIcon.setImageResource(R.mipmap.music_mute_icon);
            musicIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
        }
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick stores the remaining time and redraws both the digits and the ring.
        timeLeftInMillis = millisUntilFinished;
        updateCountDownText();
        updateProgressCircle();
    }

    /**
     * Reached both when FocusManager completes a session and from the close button. Clearing
     * currentFocusData at the end unlocks the duration buttons and makes the next start create a
     * new record. Example: total 1,800,000 and left 1,800,000 gives 0 < 1500, so 1,800,000 is
     * saved.
     */
    @Override
    public void onFinish() {
        isRunning = false;
        setStatus("完成");
        btnControl.setText("重新开始");
        UiUtil.setViewHide(closeBtn);

        if (currentFocusData != null) {
            // Less than 1.5 s elapsed on finish means the countdown ran out in a way that left the
            // counter near full, so the whole planned time is recorded instead of an almost-zero
            // figure. A cancel from the close button always records the real elapsed time.
            if (!isCancelling && totalTime - timeLeftInMillis < 1500) {
                currentFocusData.setTime(totalTime);
            } else {
                currentFocusData.setTime(totalTime - timeLeftInMillis);
            }
            viewModel.saveTaskData(currentFocusData);
        }
        currentFocusData = null;
    }

    /**
     * The action bar's back button is repurposed to open the history panel; leaving the screen
     * goes through the shut button instead.
     */
    @Override
    protected void onBackBtn() {
        showHoistoryFocusView();
    }

    /**
     * Swaps the back icon for a history icon and adds a shut button at the end of the title's
     * parent FrameLayout. The -11dp right margin offsets the button's 11dp padding so its icon
     * lines up with the edge. Nothing is customised when the base class created no title view.
     */
    @Override
    protected void setActionBar() {
        super.setActionBar();
        if (actionBarTitle == null) {
            return;
        }
        backButton.setImageResource(R.mipmap.history_icon);
        backButton.setImageTintList(ColorStateList.valueOf(Colors.black80));
        backButton.setPadding(UiUtil.dip2px(10));
        actionBarTitle.getPaint().setTextSize(UiUtil.dip2px(20));
        FrameLayout parent = (FrameLayout) actionBarTitle.getParent();
        shutButton = new MindButton(this);
        FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(UiUtil.dip2px(38), UiUtil.dip2px(38));
        vParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        vParams.rightMargin = -UiUtil.dip2px(11);
        shutButton.setImageResource(R.mipmap.shut_icon);
        shutButton.setScaleType(ImageView.ScaleType.FIT_XY);
        shutButton.setPadding(UiUtil.dip2px(11));
        shutButton.setImageTintList(ColorStateList.valueOf(Colors.black80));
        shutButton.setCorners(0, 0, Colors.black50_a, Colors.clear);
        shutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShut();
            }

        });
        parent.addView(shutButton, vParams);
    }

    @Override
    protected void setViewModel() {
        // The observer replaces the history list and refreshes the popup contents, and loadData
        // triggers the first delivery.
        viewModel = new ViewModelProvider(this).get(FocusModel.class);
        viewModel.getFocusDataResult().observe(this, list -> {
            historyFocusDatas = list;
            setHoistoryData();
        });
        viewModel.loadData();
    }

    /**
     * Unregisters before leaving so ticks stop reaching this screen right away. It does not call
     * cancel, so the session state stays in FocusManager for initConfig to read back on the next
     * visit.
     */
    private void onShut() {
        FocusManager.get().removeDelegate(this);
        this.onBackPressed();
    }

    private HoistoryFocusView hoistoryFocusView;

    public void showHoistoryFocusView() {
        // The panel takes 80% of the screen width, or a fixed 350dp on pads; -1 is the
        // MATCH_PARENT value for the height.
        int width = (int) (UiUtil.getScreenWidth() * 0.8f);
        int height = -1;
        if (UiUtil.isPad()) {
            width = UiUtil.dip2px(350);
        }
        SoftInputManager.hideSoftInput();
        // The panel view is created once and reused across openings, keeping its delegate link to
        // this activity.
        if (hoistoryFocusView == null) {
            hoistoryFocusView = new HoistoryFocusView(this);
            hoistoryFocusView.delegate = this;
            FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(width, height);
            vParams.gravity = Gravity.LEFT;
            vParams.leftMargin = 0;
            vParams.bottomMargin = 0;
        }
        // Fills the panel before showing it, because setHoistoryData skips the update while the
        // view is still null.
        setHoistoryData();

        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(this);
        // A focusable PopupWindow; when it closes, the dimming mask is removed 200 ms later
        // through UiHandlers.
        PopupWindow popWin = new PopupWindow(hoistoryFocusView, width, height, true);
        popWin.setElevation(16);
        popWin.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        popWin.setOnDismissListener(() -> UiHandlers.postDelayed(popupBgHelper::dismissMask, 200));
    }

    /**
     * Sorts records newest first by creation time, then inserts a date header cell whenever the
     * month-day-week string changes from the previous record. Example: two records on one day and
     * one on the day before give header, record, record, header, record.
     */
    private void setHoistoryData() {
        Collections.sort(historyFocusDatas, (idea, t1) -> Long.compare(t1.getCreateTime(), idea.getCreateTime()));
        List<FocusCellData> hoistoryDatas = new ArrayList<>();
        if (!historyFocusDatas.isEmpty()) {
            String lastTimeString = "";
            for (int i = 0; i < historyFocusDatas.size(); i++) {
                FocusData focusData = historyFocusDatas.get(i);
                String timeString = Util.getTimeFormatMDAndWeek(focusData.getCreateTime());
                if (!Strings.equalsIgnoreCase(timeString, lastTimeString)) {
                    hoistoryDatas.add(new FocusCellData(focusData.getCreateTime()));
                }
                hoistoryDatas.add(new FocusCellData(focusData));
                lastTimeString = timeString;
            }
        }
        if (hoistoryFocusView != null) {
            hoistoryFocusView.setListArray(hoistoryDatas);
        }
    }

    @Override
    public void showMenu(FocusCellView view) {
        // Date header cells carry no FocusData, so long-pressing them does nothing.
        if (view.getData().data == null) {
            return;
        }

        TipPopupView popupView = new TipPopupView(this, "温馨提示", "确认删除该记录吗？", new TipPopupViewDelegate() {
            @Override
            public void onOk() {
                // Deletion goes through FocusModel. Cancelling the prompt leaves the record
                // untouched.
                viewModel.delete(view.getData().data);
            }

            @Override
            public void onCancel() {

            }
        });
        popupView.popup();
    }
}
