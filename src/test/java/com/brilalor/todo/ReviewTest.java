package com.brilalor.todo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.appwidget.MyAppWidgetProvider;
import com.brilalor.todo.main.home.CustomTaskListAcitivity;
import com.brilalor.todo.main.home.EditTaskAcitivity;
import com.brilalor.todo.main.login.OneClickLoginAcitivity;
import com.brilalor.todo.main.review.item.AbcChartView;
import com.brilalor.todo.main.review.item.FourQuadrantMethodView;
import com.brilalor.todo.main.review.item.FourQuadrantTaskCellView;
import com.brilalor.todo.main.review.item.TaskBarChartInfoCellView;
import com.brilalor.todo.main.review.item.TaskBarChartView;
import com.brilalor.todo.main.review.item.TasksDashboardView;
import com.brilalor.todo.main.review.item.TodayTasksView;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.RemindData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;
import com.brilalor.todo.viewmodel.facade.MindMe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The Review tab (dashboard, charts, drill-downs, sharing), the home-screen widget and task reminders. */
public class ReviewTest extends AppTest {

    /** Saves a task into a group the way the create-task sheet builds it. */
    static void addTask(String group, String name, TaskLevelType level, int energy, boolean done, long deadline, RemindData... reminds) {
        TaskData task = new TaskData();
        task.setId(Util.generateObjectId());
        task.setName(name);
        task.setOwnerId(MindMe.get().getUserId());
        task.setCreateTime(Util.getCurrentTime());
        task.setLastEditTime(Util.getCurrentTime());
        task.setDeadline(deadline);
        task.setLevel(level);
        task.setEnergyValue(energy);
        task.setCompleted(done);
        task.setCompleteTime(done ? Util.getCurrentTime() : 0);
        task.setRemindDatas(new ArrayList<>(Arrays.asList(reminds)));
        task.setSubTasks(new ArrayList<>());
        task.setAttachmentDatas(new ArrayList<>());
        for (GroupData g : StorageManager.get().getAllGroupData()) {
            if (g.getName().equals(group)) task.setGroupId(g.getId());
        }
        StorageManager.get().saveTaskData(task);
    }

    /** Three tasks: one done, one open and due tomorrow, one open and overdue. */
    static void addTasks() {
        long now = Util.getCurrentTime();
        addTask("工作", "写周报", TaskLevelType.URGENT_IMPORTANT, 3, false, now + 86400_000L);
        addTask("学习", "读完一本书", TaskLevelType.NOURGENT_IMPORTANT, 2, true, now + 86400_000L);
        addTask("工作", "交电费", TaskLevelType.URGENT_UNIMPORTANT, 1, false, now - 3600_000L);
    }

    /** Taps the Review tab and returns its activity once its charts show the tasks of addTasks. */
    static Activity openReview(MainTabActivity main) {
        MainTabActivity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
        Activity review = currentTab(main);
        waitFor("the Review tab to load", () -> texts(find(root(review), TodayTasksView.class)).contains("写周报"));
        return review;
    }

    /** The texts a view draws on its canvas, each with the point it is drawn at. */
    static Map<String, PointF> drawn(View v) {
        Map<String, PointF> out = new LinkedHashMap<>();
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.put(text, new PointF(x, y));
            }
        });
        return out;
    }

    /** Starts the activity started last, which must be of the given class, and returns it once shown. */
    static <T extends Activity> T opened(Class<T> c) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(c.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        idle(1000);
        return activity;
    }

    /** The list without its n-th text (a date that depends on today). */
    static List<String> without(List<String> texts, int n) {
        List<String> out = new ArrayList<>(texts);
        out.remove(n);
        return out;
    }

    @Test
    public void reminderIsPostedWhenItsTimeComes() {
        MainTabActivity main = startMain();
        // due in 5 minutes with a reminder 5 minutes before, i.e. now
        RemindData remind = new RemindData();
        remind.setRemindTime(300_000L);
        // made while logged out: it has no owner, and only the signed-in user's tasks remind
        addTask("工作", "倒垃圾", TaskLevelType.URGENT_IMPORTANT, 2, false, Util.getCurrentTime() + 300_000L, remind);
        // log in: the Review tab's AI button asks for it
        MainTabActivity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
        Activity review = currentTab(main);
        ((ViewGroup) withText(root(review), "Ai复盘").getParent()).getChildAt(0).performClick();
        OneClickLoginAcitivity login = opened(OneClickLoginAcitivity.class);
        tap(find(root(login), CheckBoxView.class));
        withText(root(login), "本机号码一键登录").performClick();
        waitFor("the login", () -> MindMe.get().isLogin());
        addTask("工作", "交水费", TaskLevelType.URGENT_IMPORTANT, 2, false, Util.getCurrentTime() + 300_000L, remind);
        // its reminder comes in 55 minutes
        addTask("工作", "开会", TaskLevelType.URGENT_IMPORTANT, 2, false, Util.getCurrentTime() + 3600_000L, remind);
        // after the login the app returns to its main screen, whose reminder check runs each minute
        opened(MainTabActivity.class);
        idle(61_000);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("todo_reminder_channel", posted.get(0).getChannelId());
        assertNotNull(notifications.getNotificationChannel("todo_reminder_channel"));
        assertEquals("提醒：交水费", shadowOf(posted.get(0)).getContentText());
    }

    @Test
    public void reviewTabShowsChartsOfTheUsersTasks() {
        MainTabActivity main = startMain();
        addTasks();
        View review = root(openReview(main));
        // 1 of 3 done: 34% (rounded up), 1 completed, 2 unfinished
        assertEquals(Arrays.asList("34%", "总任务完成度", "-----------------------------------------------", "1", "已完成", "2", "未完成", "任务概况"),
                texts(find(review, TasksDashboardView.class)));
        assertEquals(Arrays.asList("写周报", "交电费", "今日进行中任务"), texts(find(review, TodayTasksView.class)));
        List<String> quadrants = texts(find(review, FourQuadrantMethodView.class));
        assertTrue(quadrants.toString(), quadrants.containsAll(Arrays.asList("重要不紧急 1/1", "[神速] 读完一本书",
                "重要且紧急 0/1", "[进行中] 写周报", "不重要不紧急 0/0", "紧急不重要 0/1", "[滞后*] 交电费")));
        // the bar chart of all tasks (one per level), then one selector per group with its task count
        List<String> bars = texts(find(review, TaskBarChartView.class));
        assertTrue(bars.toString(), bars.containsAll(Arrays.asList("重要不紧急", "任务数1", "不重要不紧急", "任务数0")));
        assertEquals(Arrays.asList("全部任务", "任务 3个", "我的小日常", "任务 0个", "工作", "任务 2个", "学习", "任务 1个", "其他", "任务 0个"),
                bars.subList(bars.size() - 10, bars.size()));
        // ABC: A = urgent and important, B = important not urgent, C = the rest; each with its total energy
        Set<String> abc = drawn(find(review, AbcChartView.class)).keySet();
        assertTrue(abc.toString(), abc.containsAll(Arrays.asList("A", "总能量: 3", "B", "总能量: 2", "C", "总能量: 1")));
    }

    @Test
    public void chartsDrillIntoTheirTasks() {
        MainTabActivity main = startMain();
        addTasks();
        View review = root(openReview(main));
        // a dashboard count opens the list of those tasks
        ((View) withText(find(review, TasksDashboardView.class), "已完成").getParent()).performClick();
        assertTrue(texts(root(opened(CustomTaskListAcitivity.class))).contains("读完一本书"));
        // a task in a quadrant opens that task
        for (FourQuadrantTaskCellView cell : all(review, FourQuadrantTaskCellView.class, new ArrayList<>())) {
            if (texts(cell).contains("[进行中] 写周报")) cell.performClick();
        }
        assertTrue(texts(root(opened(EditTaskAcitivity.class))).contains("写周报"));
        // a column in the bar chart of one group opens the tasks it counts
        for (TaskBarChartInfoCellView cell : all(review, TaskBarChartInfoCellView.class, new ArrayList<>())) {
            if (texts(cell).contains("工作")) cell.performClick();
        }
        for (View v : all(find(review, TaskBarChartView.class), View.class, new ArrayList<>())) {
            if (v.getClass() == View.class && v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        assertEquals(Arrays.asList("写周报", "任务", "重要且紧急 全部任务"), without(texts(root(opened(CustomTaskListAcitivity.class))), 2));
        // a class of the ABC chart, tapped where its letter is drawn, opens its tasks
        AbcChartView abc = find(review, AbcChartView.class);
        PointF a = drawn(abc).get("A");
        abc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a.x, a.y, 0));
        idle(1500);
        assertEquals(Arrays.asList("写周报", "任务", "A类任务"), without(texts(root(opened(CustomTaskListAcitivity.class))), 2));
    }

    @Test
    public void reviewCardIsSharedAsAPng() {
        MainTabActivity main = startMain();
        addTasks();
        View dashboard = find(root(openReview(main)), TasksDashboardView.class);
        ((View) find(dashboard, ImageView.class).getParent()).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brilalor.todo.fileprovider", png.getAuthority());
        // the provider's "cache" path is the app's cache directory
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), png.getPath().substring("/cache/".length()));
        assertTrue(file.getName().endsWith(".png"));
        assertTrue(BitmapFactory.decodeFile(file.getPath()).getWidth() > 50);
    }

    @Test
    public void widgetShowsTotalsAndRedrawsWhenTasksChange() {
        Application app = RuntimeEnvironment.getApplication();
        MainTabActivity main = startMain();
        addTasks();
        // the launcher adds the widget: its provider is enabled (a count in the background), then drawn
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        View widget = widgets.getViewFor(widgets.createWidget(MyAppWidgetProvider.class, R.layout.widget_layout));
        // a second widget placed beside it is drawn too
        View second = widgets.getViewFor(widgets.createWidget(MyAppWidgetProvider.class, R.layout.widget_layout));
        waitFor("the widgets to show the counts", () -> texts(widget).equals(Arrays.asList("3", "34%", "1", "2"))
                && texts(second).equals(texts(widget)));
        // a task is done: the Review tab recounts, and its refresh redraws the widget
        addTask("其他", "买菜", TaskLevelType.NOURGENT_UNIMPORTANT, 1, true, Util.getCurrentTime());
        MainTabActivity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
        // Android has one widget service; Robolectric keeps an AppWidgetManager per context, and
        // the provider gets the context of the sender (the Review tab)
        ((ShadowContextImpl) Shadow.extract(currentTab(main).getBaseContext())).setSystemService(Context.APPWIDGET_SERVICE, manager);
        waitFor("the widget to redraw", () -> texts(widget).equals(Arrays.asList("4", "50%", "2", "2")));
    }
}
