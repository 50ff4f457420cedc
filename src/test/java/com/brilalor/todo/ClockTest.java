/*
 * Robolectric tests of check-in goals on the Home strip and the goal screen, and of the focus
 * timer opened from a goal, with stored state read back through StorageManager. storeGoal writes
 * goals before startMain, so the app begins with them instead of its seeded ones. cell polls the
 * Home strip until a goal's cell shows up; openGoal, createForm and more chain the taps to the
 * goal screen, the create form and the menu rows. day pages a calendar to the right month and
 * returns a day's cell, and marked reads that cell's colour. Saved state is polled with waitFor
 * after taps.
 */
package com.brilalor.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.home.ClockArchiveListAcitivity;
import com.brilalor.todo.main.home.data.ViewHorizontalData;
import com.brilalor.todo.main.home.CreateClockAcitivity;
import com.brilalor.todo.main.home.EditClockAcitivity;
import com.brilalor.todo.main.home.item.CheckRepetitionCycleView;
import com.brilalor.todo.main.home.item.ClockCalendarView;
import com.brilalor.todo.main.home.item.ClockCellView;
import com.brilalor.todo.main.home.item.ClockTimeView;
import com.brilalor.todo.main.home.item.ViewHorizontalCellView;
import com.brilalor.todo.main.home.item.ViewHorizontalScrollView;
import com.brilalor.todo.main.setting.FocusActivity;
import com.brilalor.todo.main.setting.item.BuyMemberView;
import com.brilalor.todo.main.setting.item.FocusCellView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.core.data.FocusData;
import com.brilalor.todo.viewmodel.datatype.CycleType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/** Check-in goals ("打卡") from the Home tab's strip, and the focus timer opened from a goal. */
public class ClockTest extends AppTest {
    /**
     * Multiplying by the long literal keeps day arithmetic in long: 30 * DAY is 2,592,000,000 ms,
     * which is past the int maximum of 2,147,483,647.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** The figure shown above a caption on the goal screen. */
    private static String figure(Activity a, String caption) {
        // The figure is the first child of the caption's parent, so caption and number must share
        // one group with the number first.
        return ((TextView) ((ViewGroup) withText(root(a), caption).getParent()).getChildAt(0)).getText().toString();
    }

    private static List<CheckTaskData> goals() {
        return StorageManager.get().getAllCheckTaskData();
    }

    /** A goal saved before the app starts (so Home seeds none), every day from `days` days ago. */
    private static CheckTaskData storeGoal(String name, int days, long... completeTimes) {
        CheckTaskData d = new CheckTaskData();
        d.setId(Util.generateObjectId());
        d.setName(name);
        d.setIcon("study.png");
        // Starts `days` days before now; createTime equals the start so the goal reads as created
        // then.
        d.setStartTime(Util.getCurrentTime() - days * DAY);
        d.setCreateTime(d.getStartTime());
        // The varargs are copied into a List<Long>; with none given the goal has an empty
        // completion list.
        List<Long> times = new ArrayList<>();
        for (long t : completeTimes) {
            times.add(t);
        }
        d.setCompleteTimes(times);
        StorageManager.get().saveCheckTaskData(d);
        return d;
    }

    /** The cell of the Home strip that shows the goal (or "目标打卡", the add slot), once loaded. */
    private static ClockCellView cell(MainTabActivity main, String name) {
        Activity home = currentTab(main);
        // A one-element array lets the lambda store the match, because a lambda can only capture
        // effectively final locals; the value assigned inside the condition survives the wait.
        ClockCellView[] found = new ClockCellView[1];
        waitFor("\"" + name + "\" on Home", () -> (found[0] = all(root(home), ClockCellView.class).stream()
                .filter(c -> texts(c).contains(name)).findFirst().orElse(null)) != null);
        return found[0];
    }

    /** Opens the goal with that name from the Home strip. */
    private static EditClockAcitivity openGoal(MainTabActivity main, String name) {
        cell(main, name).performClick();
        return next(main, EditClockAcitivity.class);
    }

    /** The create form, from the strip's add slot once the goal shown is loaded. */
    private static CreateClockAcitivity createForm(MainTabActivity main, String shown) {
        // Waiting for a known goal first ensures the strip has loaded before the add slot is
        // tapped.
        cell(main, shown);
        cell(main, "目标打卡").performClick();
        return next(main, CreateClockAcitivity.class);
    }

    /** The ⋯ menu of the goal screen, then one of its rows. */
    private static void more(EditClockAcitivity edit, String row) {
        // The menu button is found by its drawable resource, not by text.
        button(edit, R.mipmap.more_icon).performClick();
        tap(popup(), row);
    }

    @Test
    public void stripListsGoalsAndChecksInTodayAndUndoes() {
        MainTabActivity main = startMain();
        // 学习 is the goal Home seeds when nothing was stored first.
        ClockCellView cell = cell(main, "学习");
        assertTrue(texts(cell).contains("已打卡0天"));
        // completeBt is private to the cell, so it is reached by reflection.
        View check = ReflectionHelpers.getField(cell, "completeBt");
        check.performClick();
        assertTrue(texts(cell).contains("已打卡1天"));
        waitFor("the check-in saved", () -> goals().get(0).getCompleteTimes().size() == 1);
        // The single stored time falls on today's date.
        assertTrue(Util.isSameDay(goals().get(0).getCompleteTimes().get(0), Util.getCurrentTime()));
        check.performClick();
        assertTrue(texts(cell).contains("已打卡0天"));
        waitFor("the undo saved", () -> goals().get(0).getCompleteTimes().isEmpty());
    }

    @Test
    public void aGoalWithNoCompletionListChecksIn() {
        CheckTaskData goal = storeGoal("读书", 1);
        // Saving the goal with a null list checks that the cell counts it as zero days and can
        // still check in.
        goal.setCompleteTimes(null);
        StorageManager.get().saveCheckTaskData(goal);
        MainTabActivity main = startMain();
        ClockCellView cell = cell(main, "读书");
        assertTrue(texts(cell).contains("已打卡0天"));
        ((View) ReflectionHelpers.getField(cell, "completeBt")).performClick();
        assertTrue(texts(cell).contains("已打卡1天"));
    }

    @Test
    public void checkOnHomeUndoesTodayAfterADayIsBackFilled() {
        long now = Util.getCurrentTime();
        storeGoal("跑步", 10);
        MainTabActivity main = startMain();
        ((View) ReflectionHelpers.getField(cell(main, "跑步"), "completeBt")).performClick();
        // yesterday, marked in the goal's calendar, is stored after today's check-in
        EditClockAcitivity edit = openGoal(main, "跑步");
        // Yesterday is marked after today's check-in, so the stored list holds today and then
        // yesterday.
        day(all(root(edit), ClockCalendarView.class).get(0), now - DAY).performClick();
        ClockCellView cell = cell(main, "跑步");
        ((View) ReflectionHelpers.getField(cell, "completeBt")).performClick();
        // The Home tap now undoes today, not the last entry stored: one day stays, and it is
        // yesterday.
        assertTrue(texts(cell).contains("已打卡1天"));
        waitFor("today's check-in undone", () -> goals().get(0).getCompleteTimes().size() == 1
                && Util.isSameDay(goals().get(0).getCompleteTimes().get(0), now - DAY));
    }

    @Test
    public void createGoalWithNameIconRepeatAndDatesThenEditIt() {
        MainTabActivity main = startMain();
        CreateClockAcitivity create = createForm(main, "学习");
        tap(root(create), "阅读");
        // The second horizontal strip holds the icons; its fourth cell is chosen so the icon
        // differs from the first.
        ViewHorizontalScrollView icons = all(root(create), ViewHorizontalScrollView.class).get(1);
        ViewHorizontalCellView iconCell = all(icons, ViewHorizontalCellView.class).get(3);
        iconCell.performClick();
        tap(root(create), "月定期");
        View repeat = all(root(create), CheckRepetitionCycleView.class).get(0);
        // Under 月定期, tapping "1" selects day 1 of the month.
        tap(repeat, "1");
        // The start picker hands its day to the time view, as its OK button does.
        ClockTimeView time = all(root(create), ClockTimeView.class).get(0);
        long start = Util.getCurrentTime() - 3 * DAY;
        tap(time, "开始时间");
        // onSelectedTime is called directly with the start time, in place of the picker's OK
        // button.
        time.onSelectedTime(start);
        // The end: 自定义 shows the date picker (other chips hide it), 确定 takes its day until 23:59.
        tap(time, "结束时间");
        // Before 自定义 is chosen, the end popup holds no DatePicker.
        assertNull(find(popup(), DatePicker.class));
        tap(popup(), "自定义");
        DatePicker picker = find(popup(), DatePicker.class);
        tap(popup(), "无期限");
        // Choosing 无期限 hides the picker again.
        assertNull(find(popup(), DatePicker.class));
        tap(popup(), "自定义");
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(Util.getCurrentTime() + 30 * DAY);
        // The picker is set to 30 days from now.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(popup(), "确定");
        // Calendar.MONTH counts from 0, so +1 gives the month number this helper is passed, e.g. 2
        // for March becomes 3; 23:59 is the end of that day.
        long end = Util.getTimeInMillis(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 23, 59);
        // A start three days back is shown as 3天前.
        assertTrue(texts(time).toString(), texts(time).contains("3天前"));
        tap(root(create), "保存");
        idle(600);
        assertTrue(create.isFinishing());
        // Two goals means the seeded 学习 plus the new 阅读.
        waitFor("the goal saved", () -> goals().size() == 2);
        CheckTaskData saved = goals().stream().filter(g -> g.getName().equals("阅读")).findFirst().get();
        // The saved icon is the one held in the tapped cell's private data.
        assertEquals(((ViewHorizontalData) ReflectionHelpers.getField(iconCell, "data")).icon, saved.getIcon());
        assertEquals(CycleType.MONTH_REGULAR, saved.getCycle().getType());
        assertFalse(saved.getCycle().getTime().contains(0));
        assertTrue(saved.getCycle().getTime().contains(1));
        // Equal set and list sizes mean day 1 was stored only once.
        assertEquals(new HashSet<>(saved.getCycle().getTime()).size(), saved.getCycle().getTime().size());
        // The start and end keep the exact milliseconds chosen above.
        assertEquals(start, saved.getStartTime());
        assertEquals(end, saved.getDeadline());
        assertTrue(saved.getCompleteTimes().isEmpty());

        // 编辑 from a goal's ⋯ menu opens the same form filled in; the change is saved in place.
        EditClockAcitivity edit = openGoal(main, "学习");
        more(edit, "编辑");
        CreateClockAcitivity form = next(edit, CreateClockAcitivity.class);
        TextView name = all(root(form), android.widget.EditText.class).get(0);
        assertEquals("学习", name.getText().toString());
        name.setText("晨读");
        tap(root(form), "保存");
        waitFor("the change saved", () -> goals().stream().anyMatch(g -> g.getName().equals("晨读")));
        // Still two goals: editing rewrote 学习 as 晨读 rather than adding a goal.
        assertEquals(2, goals().size());
    }

    @Test
    public void nonMemberWithMoreThanTwoGoalsIsOfferedMembership() {
        // Three stored goals are already over the non-member limit, so a fourth cannot be saved.
        storeGoal("跑步", 1);
        storeGoal("早起", 1);
        storeGoal("喝水", 1);
        MainTabActivity main = startMain();
        CreateClockAcitivity create = createForm(main, "跑步");
        tap(root(create), "阅读");
        tap(root(create), "保存");
        idle(600);
        assertTrue(popup() instanceof BuyMemberView);
        assertFalse(create.isFinishing());
        // The refused save leaves the form open and the count at three.
        assertEquals(3, goals().size());
    }

    /** The day's cell in the calendar, paging to its month first. */
    private static TextView day(ClockCalendarView calendar, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Months as one index, year*12 + month, with Calendar's 0-based month made 1-based, e.g.
        // March of year Y gives Y*12+3. The comparison below therefore treats the calendar's
        // current month as 1-based.
        int month = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) + 1;
        List<ImageView> arrows = all(calendar, ImageView.class);
        while (calendar.getCurrentYear() * 12 + calendar.getCurrentMonth() > month) {
            // The first arrow pages back a month and the second pages forward; each loop ends when
            // the indexes match.
            arrows.get(0).performClick();
        }
        while (calendar.getCurrentYear() * 12 + calendar.getCurrentMonth() < month) {
            arrows.get(1).performClick();
        }
        return withText(calendar, String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
    }

    private static boolean marked(TextView day) {
        // Marked days are drawn in white text.
        return day.getCurrentTextColor() == Colors.white;
    }

    @Test
    public void calendarMarksAndTogglesDaysAndTheFiguresFollow() {
        long now = Util.getCurrentTime();
        CheckTaskData goal = storeGoal("跑步", 10, now - 2 * DAY);
        MainTabActivity main = startMain();
        EditClockAcitivity edit = openGoal(main, "跑步");
        ClockCalendarView calendar = all(root(edit), ClockCalendarView.class).get(0);
        // The stored completion two days ago is marked; yesterday is not.
        assertTrue(marked(day(calendar, now - 2 * DAY)));
        assertFalse(marked(day(calendar, now - DAY)));
        assertEquals("1", figure(edit, "完成天数"));
        // The run is 0 because yesterday and today are both unmarked.
        assertEquals("0", figure(edit, "已连续天数"));

        day(calendar, now - DAY).performClick();
        day(calendar, now).performClick();
        assertTrue(marked(day(calendar, now - DAY)));
        assertEquals("3", figure(edit, "完成天数"));
        // Marking yesterday and today makes three adjacent days, so total, current run and best
        // run are all 3.
        assertEquals("3", figure(edit, "已连续天数"));
        assertEquals("3", figure(edit, "最高连续"));
        day(calendar, now - DAY).performClick();
        assertFalse(marked(day(calendar, now - DAY)));
        // With yesterday cleared, only today counts toward the run, and the best run drops to 1,
        // since the two days left are not adjacent.
        assertEquals("1", figure(edit, "已连续天数"));
        assertEquals("1", figure(edit, "最高连续"));
        // The month block counts the month the calendar shows.
        int shown = calendar.getCurrentYear() * 12 + calendar.getCurrentMonth();
        int inMonth = 0;
        for (long t : new long[]{now - 2 * DAY, now}) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(t);
            // Counts the two remaining days that fall in the shown month, e.g. on the 1st, the day
            // two days back sits in the previous month and the count is 1.
            inMonth += c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) + 1 == shown ? 1 : 0;
        }
        assertEquals(String.valueOf(inMonth), figure(edit, "已经坚持"));
        // Two completion times are stored once the toggles are saved.
        waitFor("the days saved", () -> StorageManager.get().getCheckTaskDataById(goal.getId()).getCompleteTimes().size() == 2);
    }

    @Test
    public void archiveFindInArchiveListUnarchiveAndDelete() {
        MainTabActivity main = startMain();
        EditClockAcitivity edit = openGoal(main, "学习");
        more(edit, "归档");
        assertEquals("目标已移动到「我的」->「归档打卡」", ShadowToast.getTextOfLatestToast());
        // Archiving sets the stored flag and shows the toast naming the archive's place.
        waitFor("the goal archived", () -> goals().get(0).isArchive());

        // Tab 2 is the Me tab, which lists 归档打卡.
        main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        idle(500);
        tap(root(currentTab(main)), "归档打卡");
        ClockArchiveListAcitivity archive = next(main, ClockArchiveListAcitivity.class);
        waitFor("the archive list", () -> withText(root(archive), "学习") != null);
        tap(root(archive), "学习");
        EditClockAcitivity archived = next(archive, EditClockAcitivity.class);
        // the archive marker is no completed day, on the screen or on the share card
        assertEquals("0", figure(archived, "完成天数"));
        button(archived, R.mipmap.share_blod_icon).performClick();
        idle(500);
        // The share card says 第0天, matching the zero completed days.
        assertTrue(texts(popup()).toString(), texts(popup()).contains("第0天"));
        more(archived, "取消归档");
        waitFor("the goal unarchived", () -> !goals().get(0).isArchive());

        more(archived, "删除");
        tap(popup(), "确定");
        // Confirming the delete finishes the goal screen at once; the stored list empties later.
        assertTrue(archived.isFinishing());
        waitFor("the goal deleted", () -> goals().isEmpty());
    }

    @Test
    public void shareGoalCardAsPng() throws Exception {
        MainTabActivity main = startMain();
        EditClockAcitivity edit = openGoal(main, "学习");
        button(edit, R.mipmap.share_blod_icon).performClick();
        idle(500);
        tap(popup(), "分享");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent, and its stream extra is the card image.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] head = new byte[4];
        try (InputStream in = edit.getContentResolver().openInputStream(png)) {
            assertEquals(4, in.read(head));
        }
        // The first four bytes match the PNG signature, 0x89 followed by "PNG".
        assertTrue(Arrays.equals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head));
    }

    private static List<FocusData> records() {
        return StorageManager.get().getAllFocusData();
    }

    @Test
    public void focusTimerStartPauseContinueFinishThenHistoryAndDelete() {
        MainTabActivity main = startMain();
        EditClockAcitivity edit = openGoal(main, "学习");
        // Frames come only as time is let pass; otherwise each frame of the progress animation
        // moves the clock on by itself and the countdown runs out at once.
        ShadowChoreographer.setPaused(true);
        button(edit, R.mipmap.focus_icon).performClick();
        FocusActivity focus = next(edit, FocusActivity.class);
        View screen = root(focus);
        idle(100);
        // The one-minute preset gives a 60-second countdown.
        tap(screen, "专注 1分钟");
        tap(screen, "开始");
        assertTrue(texts(screen).contains("专注 1分钟: 专注中"));
        idle(20_000);
        // After 20 s of a 60 s session, 00:40 remains.
        assertTrue(texts(screen).toString(), texts(screen).contains("00:40"));
        tap(screen, "暂停");
        assertTrue(texts(screen).contains("专注 1分钟: 已暂停"));
        // Pausing saves a record already, holding the roughly 20 s that ran.
        waitFor("the paused record", () -> records().size() == 1 && records().get(0).getTime() >= 19_000);
        idle(10_000);
        // While paused, 10 s passes without the clock moving.
        assertTrue(texts(screen).contains("00:40"));
        tap(screen, "继续");
        // 41 s exceeds the 40 s left, so the session finishes.
        idle(41_000);
        assertTrue(texts(screen).toString(), texts(screen).contains("专注 1分钟: 完成"));
        // Finishing updates the same record to the full 60,000 ms instead of adding a second one.
        waitFor("the finished record", () -> records().size() == 1 && records().get(0).getTime() == 60_000);

        button(focus, R.mipmap.history_icon).performClick();
        idle(500);
        View history = popup();
        List<FocusCellView> rows = all(history, FocusCellView.class);
        // Rows whose data is null are skipped, so only a focus record row is taken.
        FocusCellView row = rows.stream().filter(r -> r.getData().data != null).findFirst().get();
        assertTrue(texts(row).toString(), texts(row).contains("专注 1分钟"));
        // A long click asks for confirmation, and 确定 deletes the record.
        row.performLongClick();
        tap(popup(), "确定");
        waitFor("the record deleted", () -> records().isEmpty());
        waitFor("the history emptied", () -> all(history, FocusCellView.class).stream().noneMatch(r -> r.getData().data != null));

        // A session closed at once records the little time it ran, not the planned minute.
        tap(screen, "重新开始");
        idle(500);
        focus.findViewById(R.id.btn_close_control).performClick();
        waitFor("the cancelled record", () -> records().size() == 1);
        // Closing at once stores under 1,500 ms rather than the planned 60,000 ms.
        assertTrue(records().get(0).getTime() < 1500);
    }
}
