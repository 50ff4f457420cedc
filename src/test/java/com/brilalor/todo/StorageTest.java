/*
 * Tests what StorageManager keeps on disk: the config table, the Room database of groups, tasks,
 * check-ins and focus records, and how each reads back after a simulated process restart. restart
 * closes the Room database and the config SQLite helper, clears the singletons and registers
 * storage again, so the reads that follow come from the files. Other tests cover search ranking,
 * migrating a version 1 database, the Room converters on empty and null input, the bitmap memory
 * cache, and check-in statistics per cycle type. Saves are asynchronous, so tests poll with
 * waitFor before reading back.
 */
package com.brilalor.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import androidx.room.RoomDatabase;

import com.brilalor.todo.core.storage.MemCacheManager;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.core.storage.db.Converters;
import com.brilalor.todo.core.storage.db.StorageDBHelper;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.viewmodel.core.data.AttachmentData;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.core.data.CycleData;
import com.brilalor.todo.viewmodel.core.data.FocusData;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.GroupMember;
import com.brilalor.todo.viewmodel.core.data.RemindData;
import com.brilalor.todo.viewmodel.core.data.SubTask;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.core.data.TaskNotesData;
import com.brilalor.todo.viewmodel.datatype.CycleType;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;
import com.brilalor.todo.viewmodel.vm.SearchTaskViewModel;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The app's local data: the config table and the Room database, kept across restarts. */
public class StorageTest extends AppTest {
    /**
     * One day in milliseconds, used to place completion times relative to now.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static StorageManager storage() {
        return StorageManager.get();
    }

    /** Closes both databases and drops the storage singletons; storage starts again as in a new process. */
    private void restart() throws Exception {
        // Walks StorageManager to its Room repository; the Room-generated DAO keeps its database
        // in the field __db, which is closed next so the file is released.
        Object repository = ReflectionHelpers.getField(ReflectionHelpers.getField(storage(), "sqlite"), "userStorage");
        ((RoomDatabase) ReflectionHelpers.getField(ReflectionHelpers.getField(repository, "taskDao"), "__db")).close();
        StorageDBHelper.get().close();
        // Clears the singletons, so the next StorageManager.get() builds fresh instances.
        resetSingletons();
        // Storage must be registered again before any read; it reopens the databases from their
        // files.
        storage().registerDBStorage();
    }

    private static GroupData group(String id, String name) {
        GroupData group = new GroupData();
        group.setId(id);
        group.setName(name);
        group.setCreateTime(System.currentTimeMillis());
        return group;
    }

    private static TaskData task(String id, String groupId, String name) {
        TaskData task = new TaskData();
        task.setId(id);
        task.setGroupId(groupId);
        task.setName(name);
        task.setCreateTime(System.currentTimeMillis());
        return task;
    }

    /**
     * Applies the setters to the item and returns it, so nested objects can be built inline as
     * arguments.
     */
    private static <T> T of(T item, java.util.function.Consumer<T> set) {
        set.accept(item);
        return item;
    }

    @Test
    public void savedDataIsReadBackAfterRestart() throws Exception {
        // -1 is the value before any install time has been saved.
        assertEquals(-1, storage().getInstallTime());
        storage().saveInstallTime();
        long installTime = storage().getInstallTime();
        assertTrue(installTime > 1);
        storage().saveMeId("u1");
        storage().saveServerLocalTimeDifference(-5000);

        GroupData group = group("g1", "工作");
        GroupMember member = new GroupMember();
        member.setNickname("小王");
        group.setGroupMembers(Collections.singletonList(member));
        storage().saveAllGroupData(Collections.singletonList(group));
        TaskData task = task("t1", "g1", "写周报");
        task.setLevel(TaskLevelType.URGENT_IMPORTANT);
        task.setAllocationTimeType(CycleType.WEEK);
        task.setNotes(of(new TaskNotesData(), n -> n.setNotesMessage("周五前")));
        task.setRemindDatas(Collections.singletonList(of(new RemindData(), r -> r.setRemindTime(123L))));
        task.setCycle(of(new CycleData(), c -> { c.setType(CycleType.WEEK_REGULAR); c.setTime(Arrays.asList(2, 6)); }));
        task.setSubTasks(Collections.singletonList(of(new SubTask(), s -> { s.setName("数据"); s.setCompleted(true); })));
        task.setAttachmentDatas(Collections.singletonList(of(new AttachmentData(), a -> a.setUrl("a.png"))));
        storage().saveAllTasks(Arrays.asList(task, task("t2", "g1", "开会")));

        CheckTaskData check = new CheckTaskData();
        check.setId("c1");
        check.setName("跑步");
        check.setIcon("run.png");
        // The -1 entry is kept as a list element; checkInStatisticsFollowTheCycle shows that such
        // an entry makes isArchive true.
        check.setCompleteTimes(new ArrayList<>(Arrays.asList(installTime, -1L)));
        check.setCycle(of(new CycleData(), c -> { c.setType(CycleType.WEEK); c.setTime(Collections.singletonList(3)); }));
        check.setNotes(of(new TaskNotesData(), n -> n.setChatMessage("**坚持**")));
        storage().saveCheckTaskData(check);
        FocusData focus = new FocusData();
        focus.setId("f1");
        focus.setName("读书");
        focus.setTotleTime(1500_000);
        storage().saveFocusData(focus);
        // The focus record is saved last; this waits for it to be readable before the databases
        // are closed.
        waitFor("the writes", () -> storage().getAllFocusData().size() == 1);

        restart();

        assertEquals(installTime, storage().getInstallTime());
        assertEquals("u1", storage().getMeId());
        assertEquals(-5000, storage().getServerLocalTimeDifference());
        // Each object read back must equal the one saved, with its nested notes, reminders, cycle,
        // subtasks, attachments and group members included.
        assertEquals(Collections.singletonList(group), storage().getAllGroupData());
        List<TaskData> tasks = storage().getTaskDatasByGroupId("g1");
        assertEquals(2, tasks.size());
        assertEquals(task, storage().getTaskDataById("t1"));
        assertEquals(check, storage().getCheckTaskDataById("c1"));
        assertEquals(Collections.singletonList(focus), storage().getAllFocusData());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void searchListsMatchingTasksByRelevance() {
        storage().saveGroupData(group("g1", "生活"));
        storage().saveAllTasks(Arrays.asList(task("a", "g1", "早餐喝牛奶"), task("b", "g1", "买牛奶和面包"),
                task("c", "g1", "牛奶"), task("d", "g1", "面包"), task("e", "g1", "牛奶咖啡"), task("f", "g1", "喝牛奶")));
        waitFor("the tasks", () -> storage().getAllTaskData().size() == 6);

        SearchTaskViewModel search = new SearchTaskViewModel();
        search.search("牛奶");
        // The result LiveData stays null until the search finishes.
        waitFor("the results", () -> search.getTaskDataResult().getValue() != null);

        List<String> names = new ArrayList<>();
        for (TaskCellViewData cell : search.getTaskDataResult().getValue()) {
            names.add(cell.taskData.getName());
        }
        // "面包" is left out. The expected order puts the exact match first, then the name starting
        // with the term, then by match position and length: "喝牛奶" (term at index 1, 3 chars)
        // before "买牛奶和面包" (index 1, 6 chars) before "早餐喝牛奶" (index 3).
        assertEquals(Arrays.asList("牛奶", "牛奶咖啡", "喝牛奶", "买牛奶和面包", "早餐喝牛奶"), names);
    }

    @Test
    public void versionOneDatabaseIsMigratedWithItsData() throws Exception {
        storage().saveGroupData(group("g1", "旧分组"));
        storage().saveTaskData(task("t1", "g1", "旧任务"));
        waitFor("the task", () -> storage().getTaskDataById("t1") != null);
        // The files must be closed before they are opened directly with SQLiteDatabase.
        restart();
        // A version 1 file: no check-in or focus tables yet.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(YushuApplication.context.getDatabasePath("todo-app-database").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("DROP TABLE user_check_task");
        old.execSQL("DROP TABLE focus_data");
        // room_master_table holds Room's schema identity hash; dropping it and setting version 1
        // makes Room treat the file as version 1 and run its migration on the next open.
        old.execSQL("DROP TABLE room_master_table");
        old.setVersion(1);
        old.close();

        // This first access after the rewrite opens and migrates the file; the rows written before
        // it must survive.
        assertEquals("旧任务", storage().getTaskDataById("t1").getName());
        assertEquals("旧分组", storage().getGroupDataById("g1").getName());
        CheckTaskData check = new CheckTaskData();
        check.setId("c1");
        check.setIcon("run.png");
        check.setNotes(of(new TaskNotesData(), n -> n.setNotesMessage("早起")));
        storage().saveCheckTaskData(check);
        FocusData focus = new FocusData();
        focus.setId("f1");
        storage().saveFocusData(focus);
        // Saving into the two dropped tables works only if the migration created them again.
        waitFor("the new tables", () -> storage().getAllFocusData().size() == 1);
        assertEquals(check, storage().getCheckTaskDataById("c1"));
    }

    @Test
    public void complexFieldsRoundTripWhenEmptyOrMissing() {
        // An empty list must come back empty, not null; the null cases below must stay null.
        assertEquals(Collections.emptyList(), Converters.toRemindDataList(Converters.fromRemindDataList(new ArrayList<>())));
        assertEquals(Collections.emptyList(), Converters.toSubTaskList(Converters.fromSubTaskList(new ArrayList<>())));
        assertEquals(Collections.emptyList(), Converters.toAttachmentDataList(Converters.fromAttachmentDataList(new ArrayList<>())));
        assertNull(Converters.toRemindDataList(Converters.fromRemindDataList(null)));
        assertNull(Converters.toSubTaskList(Converters.fromSubTaskList(null)));
        assertNull(Converters.toAttachmentDataList(Converters.fromAttachmentDataList(null)));
        assertNull(Converters.toCycleData(Converters.fromCycleData(null)));
        assertNull(Converters.toTaskNotesData(Converters.fromTaskNotesData(null)));
        assertNull(Converters.toLongList(Converters.fromLongList(null)));
        // The cycle type is kept by its number, as the server sends it.
        CycleData cycle = of(new CycleData(), c -> { c.setType(CycleType.MONTH_REGULAR); c.setTime(Arrays.asList(0, 30)); });
        // MONTH_REGULAR is written as the JSON string "6", not as the enum name.
        assertTrue(Converters.fromCycleData(cycle).contains("\"type\":\"6\""));
        assertEquals(cycle, Converters.toCycleData(Converters.fromCycleData(cycle)));
    }

    @Test
    public void aBitmapCachedForAServerImageIsFoundByItsUrl() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        MemCacheManager.get().addBitmapToMemCache("r/task/cat.png", bitmap);
        // assertSame: the cache returns the very bitmap that was added, looked up by the same
        // relative path.
        assertSame(bitmap, MemCacheManager.get().getBitmapFromMemCache("r/task/cat.png"));
    }

    private static long at(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, so month 2 becomes index 1; 9:30 places every time in the
        // middle of its day.
        calendar.set(year, month - 1, day, 9, 30, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void checkInStatisticsFollowTheCycle() {
        // Feb 2024 starts on a Thursday and has 29 days, 21 of them Monday to Friday.
        CheckTaskData workdays = new CheckTaskData();
        // Created before February, so the whole month counts.
        workdays.setCreateTime(at(2024, 1, 1));
        // In Calendar's day-of-week numbering Sunday is 1, so 2 to 6 are Monday to Friday.
        workdays.setCycle(of(new CycleData(), c -> { c.setType(CycleType.WEEK_REGULAR); c.setTime(Arrays.asList(2, 3, 4, 5, 6)); }));
        // Thu, Fri, (weekend is no check-in day) Mon in a row, Tuesday missed, Wednesday; archived.
        workdays.setCompleteTimes(new ArrayList<>(Arrays.asList(at(2024, 2, 1), at(2024, 2, 2), at(2024, 2, 5), at(2024, 2, 7), -1L)));
        // 29 days minus the 8 weekend days (the 3rd, 4th, 10th, 11th, 17th, 18th, 24th, 25th)
        // gives 21.
        assertEquals(21, workdays.getMonthTotalTask(2024, 2));
        assertEquals(4, workdays.getMonthCompleteDays(2024, 2));
        // The 1st, 2nd and 5th are consecutive check-in days because the weekend in between is not
        // due; missing the 6th ends the run, and the 7th starts a new run of 1.
        assertEquals(3, workdays.getMonthMaxConsecutiveDays(2024, 2));
        assertTrue(workdays.isArchive());
        workdays.setDeadline(at(2024, 2, 9));
        // The deadline cuts the month at the 9th: the 1st, 2nd and 5th to 9th give 7.
        assertEquals(7, workdays.getMonthTotalTask(2024, 2));

        // Twice a week: 5 (partial) weeks touch Feb 2024; five times a month.
        workdays.setCycle(of(new CycleData(), c -> { c.setType(CycleType.WEEK); c.setTime(Collections.singletonList(2)); }));
        // A deadline of 0 lifts the cut-off, so the whole month counts again.
        workdays.setDeadline(0);
        // Weeks starting on Monday or on Sunday both give 5 weeks touching February 2024; 5 times
        // 2 is 10.
        assertEquals(10, workdays.getMonthTotalTask(2024, 2));
        workdays.getCycle().setType(CycleType.MONTH);
        workdays.getCycle().setTime(Collections.singletonList(5));
        assertEquals(5, workdays.getMonthTotalTask(2024, 2));
        // Fixed days of the month count from 0: the 1st and the 29th.
        workdays.getCycle().setType(CycleType.MONTH_REGULAR);
        workdays.getCycle().setTime(Arrays.asList(0, 28));
        // With days counted from 0, entries 0 and 28 are the 1st and the 29th, both in February
        // 2024.
        assertEquals(2, workdays.getMonthTotalTask(2024, 2));

        // Every day: three in a row, a gap, then yesterday and the day before; today not yet done.
        long now = System.currentTimeMillis();
        CheckTaskData daily = new CheckTaskData();
        daily.setCreateTime(now - 10 * DAY);
        daily.setCompleteTimes(new ArrayList<>(Arrays.asList(now - 6 * DAY, now - 5 * DAY, now - 4 * DAY, now - 2 * DAY, now - DAY)));
        // Today is not done yet, and that does not break the run: yesterday and the day before
        // give 2.
        assertEquals(2, daily.getRecentConsecutiveDays());
        // Days -6, -5 and -4 form the longest run, 3; the gap at -3 ends it.
        assertEquals(3, daily.getMaxConsecutiveDays());
        // No -1 entry, so the check-in is not archived.
        assertFalse(daily.isArchive());
    }
}
