/*
 * Covers the app's start and main screen: the splash's timed consent dialog, install registration,
 * the accept and reject paths, switching tabs by click and by intent extra, the double-press exit,
 * Home group creation and deletion, and the Me tab counters. The qualifiers fix a phone-sized
 * screen for every test. SERVER_CLOCK and SERVER_TIME reach a static in the app's Config by
 * reflection: the first test nulls it and treats its return as proof that the install reply
 * arrived. homeList blocks until the four default groups are drawn, which the Home tests need
 * before they act.
 */
package com.brilalor.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.HomTabViewAcitivity;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.ReviewTaskTabViewAcitivity;
import com.brilalor.todo.main.SettingTabViewAcitivity;
import com.brilalor.todo.main.home.item.GroupCellView;
import com.brilalor.todo.main.splash.SplashActivity;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The start (splash, privacy consent, install) and the main screen: the tabs, the Home groups, the Me tab. */
@Config(qualifiers = "w393dp-h852dp")
public class StartTest extends AppTest {
    /** The app's Config (Robolectric's Config is imported), where the install reply sets serverLocalTimeDifference. */
    private static final Class<?> SERVER_CLOCK = com.brilalor.todo.core.common.Config.class;
    /**
     * The name is read by reflection, so it must match the static field in the app's Config
     * exactly.
     */
    private static final String SERVER_TIME = "serverLocalTimeDifference";
    /**
     * This extra is the tab index: the test shows 1 selects Review and 2 selects the settings tab.
     */
    private static final String TAB_INDEX = "APP_Definition_ACTION_MAIN_TAB_CURRENT_INDEX";
    private static final List<String> DEFAULT_GROUPS = Arrays.asList("我的小日常", "工作", "学习", "其他");

    /**
     * The current tab's decor view is returned only after all default group names are in its
     * texts.
     */
    private static View homeList(MainTabActivity main) {
        View decor = currentTab(main).getWindow().getDecorView();
        waitFor("the default groups", () -> texts(decor).containsAll(DEFAULT_GROUPS));
        return decor;
    }

    @Test
    public void firstStartAsksConsentThenRegistersTheInstallAndLaterStartsGoStraightToHome() throws Exception {
        // Right after setup the splash shows only its slogan; the consent dialog comes later.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View decor = splash.getWindow().getDecorView();
        assertTrue(texts(decor).contains("暖心小猫管家，共享高效清单"));
        assertNull(withText(decor, "用户协议与隐私政策"));
        // 3.5 s of idle is enough for the splash delay to pass and the consent dialog to appear.
        idle(3500);
        assertNotNull(withText(decor, "用户协议与隐私政策"));
        // Only the install reply sets the server clock difference again.
        ReflectionHelpers.setStaticField(SERVER_CLOCK, SERVER_TIME, null);
        withText(decor, "同意并继续").performClick();
        waitFor("the install reply", () -> ReflectionHelpers.getStaticField(SERVER_CLOCK, SERVER_TIME) != null);
        // An install time above 1 marks a registered install; the reject test expects 1 or less.
        assertTrue(StorageManager.get().getInstallTime() > 1);
        MainTabActivity main = next(splash, MainTabActivity.class);
        assertTrue(splash.isFinishing());
        assertTrue(currentTab(main) instanceof HomTabViewAcitivity);
        // The Home tab has no support action bar.
        assertNull(((HomTabViewAcitivity) currentTab(main)).getSupportActionBar());
        homeList(main);

        // After a new process start, the stored consent means the dialog must not be shown again
        // and the splash goes straight on.
        newProcess();
        SplashActivity again = launch();
        assertNull(withText(again.getWindow().getDecorView(), "用户协议与隐私政策"));
        homeList(next(again, MainTabActivity.class));
    }

    @Test
    public void aSplashLeftBeforeItsTimeOpensNothing() {
        startMain();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is destroyed before its delay ends; 3.5 s later nothing may be started, so
        // leaving early cancels the pending navigation.
        splash.pause().stop().destroy();
        idle(3500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void rejectClosesTheApp() {
        SplashActivity splash = launch();
        withText(splash.getWindow().getDecorView(), "不同意").performClick();
        waitFor("the splash to close", splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // An install time of 1 or less shows the install was never registered.
        assertTrue(StorageManager.get().getInstallTime() <= 1);
    }

    @Test
    public void tabsSwitchAndOpenOnTheTabTheIntentNames() {
        MainTabActivity main = startMain();
        main.findViewById(R.id.main_tab_setting).performClick();
        assertTrue(currentTab(main) instanceof SettingTabViewAcitivity);
        main.getTabHost().getTabWidget().getChildAt(1).performClick();
        assertTrue(currentTab(main) instanceof ReviewTaskTabViewAcitivity);
        main.findViewById(R.id.main_tab_home).performClick();
        assertTrue(currentTab(main) instanceof HomTabViewAcitivity);

        Intent intent = new Intent(main, MainTabActivity.class).putExtra(TAB_INDEX, 2);
        ActivityController<MainTabActivity> opened = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        assertTrue(currentTab(opened.get()) instanceof SettingTabViewAcitivity);
        // A new intent to a running activity switches tabs as well, not only the first launch.
        opened.newIntent(new Intent(main, MainTabActivity.class).putExtra(TAB_INDEX, 1));
        assertTrue(currentTab(opened.get()) instanceof ReviewTaskTabViewAcitivity);
    }

    /** Back ends in finish(), which Robolectric's onBackPressed skips; a press is a call to it here. */
    @Test
    public void exitNeedsASecondBackPressWithinTwoSeconds() {
        MainTabActivity main = startMain();
        // The first press is intercepted: the activity stays open and toasts a hint.
        main.finish();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2.1 s passes the two-second window; the private flag field dropping back to 0 shows the
        // first press expired.
        idle(2100);
        waitFor("the first press to expire", () -> (int) ReflectionHelpers.getField(main, "flag") == 0);
        // After the expiry this press counts as a first press again, so only the next one closes
        // the activity.
        main.finish();
        assertFalse(main.isFinishing());
        main.finish();
        assertTrue(main.isFinishing());
    }

    @Test
    public void addCreatesAGroupListedOnce() {
        MainTabActivity main = startMain();
        View decor = homeList(main);
        ((View) ReflectionHelpers.getField(currentTab(main), "addButton")).performClick();
        idle(100);
        // The new group's title must appear exactly once, so a second row for the same group fails
        // the test.
        assertEquals(1, Collections.frequency(texts(decor), "新建清单"));
        assertTrue(StorageManager.get().getAllGroupData().stream().anyMatch(g -> g.getName().equals("新建清单")));
    }

    @Test
    public void aGroupsMenuDeletesIt() {
        MainTabActivity main = startMain();
        View decor = homeList(main);
        View cell = withText(decor, "工作");
        // The label is climbed up to its GroupCellView, the view that owns the long-press handler.
        while (!(cell instanceof GroupCellView)) {
            cell = (View) cell.getParent();
        }
        cell.performLongClick();
        // The long press opens the group's popup menu, which is the latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_delete).performClick();
        idle(100);
        assertNull(withText(decor, "工作"));
        assertTrue(StorageManager.get().getAllGroupData().stream().noneMatch(g -> g.getName().equals("工作")));
    }

    @Test
    public void meTabShowsLoggedOutStateAndTheTaskCounters() {
        MainTabActivity main = startMain();
        homeList(main);
        GroupData group = StorageManager.get().getAllGroupData().get(0);
        long now = Util.getCurrentTime();
        // All three go into the first group: deadlines one and two hours ahead count as in
        // progress and one an hour past as delayed, with none done, which gives the 2, 1, 0, 0
        // header.
        for (long deadline : new long[] {now + 3600_000, now + 7200_000, now - 3600_000}) {
            TaskData task = new TaskData();
            // The ids are built from each deadline, so the three saved tasks do not overwrite one
            // another.
            task.setId("t" + deadline);
            task.setGroupId(group.getId());
            task.setName("任务");
            task.setDeadline(deadline);
            StorageManager.get().saveTaskData(task);
        }
        main.findViewById(R.id.main_tab_setting).performClick();
        Activity me = currentTab(main);
        List<String> header = Arrays.asList("2", "进行中", "1", "延迟事务", "0", "已完成", "0", "归档打卡");
        // indexOfSubList requires the eight header texts to be adjacent and in this order, not
        // merely present.
        waitFor("the counters", () -> Collections.indexOfSubList(texts(me.getWindow().getDecorView()), header) >= 0);
        assertTrue(texts(me.getWindow().getDecorView()).contains("登录/注册"));
    }
}
