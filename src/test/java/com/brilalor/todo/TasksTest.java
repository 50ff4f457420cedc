/*
 * Drives the group and task screens from the Home tab through Robolectric, then checks what
 * reached storage. openGroup starts MainTabActivity, keeps it in main and the Home tab in home,
 * and opens a group's list page. The helpers then open the create sheet, set a lock password,
 * quick-add tasks and tap rows on the edit page. Database writes run on their own thread, so
 * checks go through saved or waitFor rather than reading storage directly. Tests also cover the
 * member task limit, locked tasks, search, the filtered list from the Me tab and the file and text
 * export.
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
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.home.CustomTaskListAcitivity;
import com.brilalor.todo.main.home.EditTaskAcitivity;
import com.brilalor.todo.main.home.SearchTaskAcitivity;
import com.brilalor.todo.main.home.TaskListAcitivity;
import com.brilalor.todo.main.home.item.ChangeGroupView;
import com.brilalor.todo.main.home.item.CreateTaskBottomItemView;
import com.brilalor.todo.main.home.item.CreateTaskView;
import com.brilalor.todo.main.home.item.EditGroupInfoView;
import com.brilalor.todo.main.home.item.EnergySelectView;
import com.brilalor.todo.main.home.item.GroupColorCellView;
import com.brilalor.todo.main.home.item.GroupIconSelectView;
import com.brilalor.todo.main.home.item.IconTitleItemView;
import com.brilalor.todo.main.home.item.SelectDateView;
import com.brilalor.todo.main.home.item.SelectRemindTimeView;
import com.brilalor.todo.main.home.item.SetDeadlineTimeView;
import com.brilalor.todo.main.home.item.SetLevelView;
import com.brilalor.todo.main.home.item.SetPassWrodView;
import com.brilalor.todo.main.home.item.SubTaskView;
import com.brilalor.todo.main.home.item.TaskAddViewBt;
import com.brilalor.todo.main.home.item.TaskCellView;
import com.brilalor.todo.main.home.item.TaskEnergySelectCellView;
import com.brilalor.todo.main.home.item.TaskLevelSelectCellView;
import com.brilalor.todo.main.home.item.TextSelectCellView;
import com.brilalor.todo.main.setting.item.BuyMemberView;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.main.widget.InputPasswordView;
import com.brilalor.todo.main.widget.YushuDatePicker;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.datatype.CycleType;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

/** Groups and their tasks, from the Home tab: list, create, edit, complete, delete, lock, search, export. */
public class TasksTest extends AppTest {
    /**
     * main and home are set by the instance openGroup. Tests that reach the Home or Me tab depend
     * on it having run first.
     */
    private MainTabActivity main;
    private Activity home;

    /**
     * Returns the first task cell in the activity whose data has the given name, or null if no
     * cell matches.
     */
    private static TaskCellView cell(Activity a, String name) {
        for (TaskCellView v : all(root(a), TaskCellView.class)) {
            if (v.getData() != null && name.equals(v.getData().getName())) {
                return v;
            }
        }
        return null;
    }

    /** The task as stored (the database writes on its own thread), once it satisfies the condition. */
    private static TaskData saved(String name, Predicate<TaskData> condition) {
        // condition lets a test wait for a particular change, such as completion, rather than just
        // the row existing.
        waitFor(name + " saved", () -> storedTask(name) != null && condition.test(storedTask(name)));
        return storedTask(name);
    }

    /** Starts the app and taps the group's card on the Home tab. */
    private TaskListAcitivity openGroup(String name) {
        main = startMain();
        home = currentTab(main);
        return openGroup(main, name);
    }

    private static CreateTaskView openSheet(TaskListAcitivity list) {
        // The add button opens the create sheet; idle(300) lets it appear before it is looked up.
        find(root(list), TaskAddViewBt.class).performClick();
        idle(300);
        return find(root(list), CreateTaskView.class);
    }

    private static void setPassword(View sheet, String password) {
        // Types the password into the lock panel and confirms it; the panel can be inside the
        // create sheet or in the edit page's popup.
        SetPassWrodView lock = find(sheet, SetPassWrodView.class);
        find(lock, EditText.class).setText(password);
        find(lock, Button.class, "确定").performClick();
        idle(300);
    }

    private static void quickAdd(TaskListAcitivity list, String name, String password) {
        CreateTaskView sheet = openSheet(list);
        find(sheet, EditText.class).setText(name);
        if (password != null) {
            // The fourth bottom item of the create sheet (index 3) opens the lock panel.
            all(sheet, CreateTaskBottomItemView.class).get(3).performClick();
            setPassword(sheet, password);
        }
        find(sheet, Button.class, "完成").performClick();
        idle(300);
    }

    private static void tapItem(Activity a, String title) {
        find(root(a), IconTitleItemView.class, title).performClick();
        idle(300);
    }

    @Test
    public void editGroupNameColourAndIcon() {
        TaskListAcitivity list = openGroup("工作");
        // The group title is the first text field on the list page; giving it focus opens the edit
        // sheet.
        EditText title = find(root(list), EditText.class);
        title.requestFocus();
        idle(500);
        EditGroupInfoView sheet = find(root(list), EditGroupInfoView.class);
        title.setText("");
        find(sheet, Button.class, "完成").performClick();
        assertEquals("分组名不能为空", ShadowToast.getTextOfLatestToast());
        // An empty name is refused with a toast and the old name comes back.
        assertEquals("工作", title.getText().toString());

        title.requestFocus();
        idle(500);
        sheet = find(root(list), EditGroupInfoView.class);
        // Picks colour index 3; the saved fill colour must be the first entry of that colour in
        // Colors.GroupColors.
        all(sheet, GroupColorCellView.class).get(3).performClick();
        ((View) withText(sheet, "图标").getParent()).performClick();
        idle(300);
        List<RecyclerView> pages = all(find(sheet, GroupIconSelectView.class), RecyclerView.class);
        // The sixth icon on the last page of the icon picker; the stored icon name is checked
        // below.
        pages.get(pages.size() - 1).getChildAt(5).performClick();
        title.setText("一二三四五六七八九十一二三四五六七八");
        // The title field keeps only 16 characters, so the 18 typed become 16.
        assertEquals("一二三四五六七八九十一二三四五六", title.getText().toString());
        find(sheet, Button.class, "完成").performClick();
        idle(300);

        GroupData saved = storedGroup("一二三四五六七八九十一二三四五六");
        assertNotNull(saved);
        assertEquals(Colors.GroupColors[3][0], saved.getFillcolor());
        assertEquals("meeting.png", saved.getIcon());
    }

    @Test
    public void createTasksWithQuickAddSheetUpToTheMemberLimit() {
        TaskListAcitivity list = openGroup("学习");
        CreateTaskView sheet = openSheet(list);
        find(sheet, EditText.class).setText("明天背单词");
        ((View) withText(sheet, TaskLevelType.NOURGENT_IMPORTANT.getString()).getParent()).performClick();
        all(find(sheet, SetLevelView.class), TaskLevelSelectCellView.class).get(0).performClick();
        idle(300);
        ((View) withText(sheet, "1").getParent()).performClick();
        all(find(sheet, EnergySelectView.class), TaskEnergySelectCellView.class).get(2).performClick();
        idle(300);
        // Bottom item 0 opens the reminder picker; the option for five minutes before is stored as
        // 300000 ms.
        all(sheet, CreateTaskBottomItemView.class).get(0).performClick();
        SelectRemindTimeView remind = find(sheet, SelectRemindTimeView.class);
        find(remind, TextSelectCellView.class, "提前5分钟").performClick();
        find(remind, Button.class, "确定").performClick();
        idle(300);
        all(sheet, CreateTaskBottomItemView.class).get(3).performClick();
        setPassword(sheet, "1234");
        find(sheet, Button.class, "完成").performClick();
        idle(300);
        assertNotNull(cell(list, "明天背单词"));
        // No deadline is picked for the first two tasks. The deadlines checked below follow the
        // day word in each name, set at 18:00.
        quickAdd(list, "后天考试", null);
        sheet = openSheet(list);
        find(sheet, EditText.class).setText("整理笔记");
        // Bottom item 1 opens the deadline panel, where 明天 gives tomorrow at 09:30.
        all(sheet, CreateTaskBottomItemView.class).get(1).performClick();
        find(find(sheet, SetDeadlineTimeView.class), IconTitleItemView.class, "明天").performClick();
        idle(300);
        find(sheet, Button.class, "完成").performClick();
        idle(300);

        TaskData task = saved("明天背单词", t -> true);
        Calendar c = Calendar.getInstance();
        // Tomorrow at 18:00:00.000 local time; DAY_OF_MONTH + 1 rolls into the next month when
        // needed.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + 1, 18, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        assertEquals(c.getTimeInMillis(), task.getDeadline());
        assertEquals(TaskLevelType.URGENT_IMPORTANT, task.getLevel());
        assertEquals(3, task.getEnergyValue());
        assertEquals(5 * 60 * 1000L, task.getRemindDatas().get(0).getRemindTime());
        assertEquals("1234", task.getPassword());
        // One day later, for the task named with the day after tomorrow.
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(c.getTimeInMillis(), saved("后天考试", t -> true).getDeadline());
        // Back to tomorrow and moved to 09:30, the deadline the 明天 option of the deadline panel
        // gives.
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 30);
        assertEquals(c.getTimeInMillis(), saved("整理笔记", t -> true).getDeadline());

        // A non-member's group holds three tasks: the fourth brings the membership offer.
        find(root(list), TaskAddViewBt.class).performClick();
        // The fourth add opens the purchase view instead of the create sheet.
        assertTrue(popup() instanceof BuyMemberView);
        assertNull(find(root(list), CreateTaskView.class));
    }

    @Test
    public void markDoneAndDeleteInTheGroupList() {
        TaskListAcitivity list = openGroup("我的小日常");
        quickAdd(list, "买牛奶", null);
        quickAdd(list, "取快递", null);
        // The checkbox flips completion, and the second tap undoes it; each change is checked once
        // it is stored.
        find(cell(list, "买牛奶"), CheckBoxView.class).performClick();
        saved("买牛奶", TaskData::isCompleted);
        find(cell(list, "买牛奶"), CheckBoxView.class).performClick();
        saved("买牛奶", t -> !t.isCompleted());

        cell(list, "取快递").performLongClick();
        // A long press opens the task menu, where the delete item removes the task from storage
        // and from the list.
        popup().findViewById(R.id.menu_delete).performClick();
        idle(300);
        waitFor("取快递 deleted", () -> storedTask("取快递") == null);
        assertNull(cell(list, "取快递"));
    }

    @Test
    public void editTaskSaveReopenAndDelete() {
        TaskListAcitivity list = openGroup("工作");
        quickAdd(list, "写周报", null);
        cell(list, "写周报").performClick();
        EditTaskAcitivity edit = next(list, EditTaskAcitivity.class);

        // The first SubTaskView holds the task's own name; changing it renames the task.
        find(all(root(edit), SubTaskView.class).get(0), EditText.class).setText("写月报");
        tapItem(edit, "添加子任务，分解事情步骤");
        // A new subtask is added last, so it is the last SubTaskView.
        List<SubTaskView> subs = all(root(edit), SubTaskView.class);
        find(subs.get(subs.size() - 1), EditText.class).setText("收集数据");
        tapItem(edit, "优先级");
        // Level entry 3 gives NOURGENT_UNIMPORTANT, and energy entry 4 gives 5.
        all(popup(), TaskLevelSelectCellView.class).get(3).performClick();
        idle(300);
        tapItem(edit, "能量值");
        all(popup(), TaskEnergySelectCellView.class).get(4).performClick();
        idle(300);
        tapItem(edit, "截止时间");
        find(popup(), IconTitleItemView.class, "选择日期和时间").performClick();
        // The month argument is 0-based, so this is January 15, 2030.
        find(popup(), YushuDatePicker.class).updateDate(2030, 0, 15);
        find(find(popup(), SelectDateView.class), Button.class, "确定").performClick();
        // The longer idle gives the date and time popups time to close before the next row is
        // tapped.
        idle(1000);
        tapItem(edit, "分配时间");
        List<NumberPicker> wheels = all(popup(), NumberPicker.class);
        wheels.get(0).setValue(1);
        // NumberPicker.setValue does not call the change listener, so each listener is invoked by
        // hand with the new value.
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), 0, 1);
        // The first wheel at 1 gives WEEK, and the second wheel at 2 gives 3 days, stored as 3 ×
        // 86400000 ms.
        wheels.get(1).setValue(2);
        shadowOf(wheels.get(1)).getOnValueChangeListener().onValueChange(wheels.get(1), 0, 2);
        find(popup(), Button.class, "确定").performClick();
        idle(300);
        tapItem(edit, "提醒");
        find(popup(), TextSelectCellView.class, "提前1小时").performClick();
        find(popup(), Button.class, "确定").performClick();
        idle(300);
        tapItem(edit, "重复周期");
        find(popup(), IconTitleItemView.class, "每月").performClick();
        idle(300);
        tapItem(edit, "备注");
        find(popup(), EditText.class).setText("带上电脑");
        find(popup(), Button.class, "确定").performClick();
        idle(300);
        tapItem(edit, "密码设置");
        setPassword(popup(), "8888");
        find(root(edit), Button.class, "保存").performClick();
        // A valid save closes the edit page at once.
        assertTrue(edit.isFinishing());

        TaskData task = saved("写月报", t -> true);
        // Once the name field is changed, the added subtask is the first entry in the stored
        // subtask list.
        assertEquals("收集数据", task.getSubTasks().get(0).getName());
        assertEquals(TaskLevelType.NOURGENT_UNIMPORTANT, task.getLevel());
        assertEquals(5, task.getEnergyValue());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(task.getDeadline());
        assertEquals(2030, c.get(Calendar.YEAR));
        assertEquals(15, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(CycleType.WEEK, task.getAllocationTimeType());
        assertEquals(3 * 86400000L, task.getAllocationTime());
        assertEquals(60 * 60 * 1000L, task.getRemindDatas().get(0).getRemindTime());
        assertEquals(CycleType.MONTH, task.getCycle().getType());
        assertEquals("带上电脑", task.getNotes().getMessage());
        assertEquals("8888", task.getPassword());

        // Reopened (the password asked for first), the form shows what was saved.
        cell(list, "写月报").performClick();
        // Opening a locked task first asks for its password in a popup.
        InputPasswordView ask = (InputPasswordView) popup();
        find(ask, EditText.class).setText("8888");
        find(ask, Button.class, "确定").performClick();
        edit = next(list, EditTaskAcitivity.class);
        List<String> shown = texts(root(edit));
        // The reopened form shows level, energy, cycle, notes and reminder as text, and the
        // password masked as ***.
        for (String s : new String[]{"Ⅳ 不重要不紧急", "5 点", "每月", "带上电脑", "提前1小时", "***"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // The second SubTaskView holds the first subtask.
        assertEquals("收集数据", find(all(root(edit), SubTaskView.class).get(1), EditText.class).getText().toString());

        find(all(root(edit), SubTaskView.class).get(0), EditText.class).setText("");
        find(root(edit), Button.class, "保存").performClick();
        // An empty name is refused with a toast and the page stays open.
        assertEquals("任务名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        find(root(edit), Button.class, "删除").performClick();
        // Delete asks for confirmation; after it, the page closes and storage ends up empty.
        find(popup(), Button.class, "确定").performClick();
        assertTrue(edit.isFinishing());
        waitFor("deleted", () -> StorageManager.get().getAllTaskData().isEmpty());
    }

    @Test
    public void aLockedTaskAsksForItsPasswordToOpenOrDelete() {
        TaskListAcitivity list = openGroup("我的小日常");
        quickAdd(list, "日记", "1234");
        cell(list, "日记").performClick();
        InputPasswordView ask = (InputPasswordView) popup();
        find(ask, EditText.class).setText("0000");
        find(ask, Button.class, "确定").performClick();
        // A wrong password shows a toast and opens nothing.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        find(ask, EditText.class).setText("1234");
        find(ask, Button.class, "确定").performClick();
        next(list, EditTaskAcitivity.class);

        cell(list, "日记").performLongClick();
        popup().findViewById(R.id.menu_delete).performClick();
        ask = (InputPasswordView) popup();
        find(ask, EditText.class).setText("4321");
        find(ask, Button.class, "确定").performClick();
        // A wrong password on delete also keeps the task.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(cell(list, "日记"));
        find(ask, EditText.class).setText("1234");
        // The right password carries on with the delete.
        find(ask, Button.class, "确定").performClick();
        waitFor("日记 deleted", () -> storedTask("日记") == null);
    }

    @Test
    public void searchFromTheHomeHeaderMarkDoneAndOpen() {
        TaskListAcitivity list = openGroup("工作");
        quickAdd(list, "写周报", null);
        quickAdd(list, "开周会", null);
        cell(list, "写周报").performClick();
        // The task is opened once and its page closed before the search starts.
        next(list, EditTaskAcitivity.class).finish();
        ((View) withText(root(home), "搜索任务").getParent()).performClick();
        SearchTaskAcitivity search = next(home, SearchTaskAcitivity.class);
        EditText input = find(root(search), EditText.class);
        input.setText("周报");
        // The search runs on the keyboard's search action.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("results", () -> cell(search, "写周报") != null);
        // Only names containing 周报 are listed.
        assertNull(cell(search, "开周会"));

        // Three taps leave the task completed; after each tap the test waits for the stored value
        // to match.
        find(cell(search, "写周报"), CheckBoxView.class).performClick();
        saved("写周报", TaskData::isCompleted);
        find(cell(search, "写周报"), CheckBoxView.class).performClick();
        saved("写周报", t -> !t.isCompleted());
        find(cell(search, "写周报"), CheckBoxView.class).performClick();
        saved("写周报", TaskData::isCompleted);
        // Opened from the results, the task is the one just marked done, and saving keeps it so.
        cell(search, "写周报").performClick();
        EditTaskAcitivity edit = next(search, EditTaskAcitivity.class);
        assertEquals("写周报", find(root(edit), EditText.class).getText().toString());
        find(root(edit), Button.class, "保存").performClick();
        // Saving after completion keeps it completed, and the save happens after completion, with
        // lastEditTime greater than completeTime.
        assertTrue(saved("写周报", t -> t.getLastEditTime() > t.getCompleteTime()).isCompleted());
    }

    @Test
    public void filteredListFromTheMeTab() {
        TaskListAcitivity list = openGroup("我的小日常");
        quickAdd(list, "交电费", null);
        quickAdd(list, "买菜", null);
        // Tab index 2 is the Me tab.
        main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        idle(500);
        Activity me = currentTab(main);
        View inProgress = (View) withText(root(me), "进行中").getParent();
        // The in-progress card counts the two open tasks before it can be opened.
        waitFor("counts", () -> texts(inProgress).contains("2"));
        inProgress.performClick();
        CustomTaskListAcitivity filtered = next(me, CustomTaskListAcitivity.class);
        // The filtered list supports the same toggle, delete and open actions as the group list.
        idle(300);

        find(cell(filtered, "交电费"), CheckBoxView.class).performClick();
        saved("交电费", TaskData::isCompleted);
        find(cell(filtered, "交电费"), CheckBoxView.class).performClick();
        saved("交电费", t -> !t.isCompleted());
        cell(filtered, "买菜").performLongClick();
        popup().findViewById(R.id.menu_delete).performClick();
        idle(300);
        waitFor("买菜 deleted", () -> storedTask("买菜") == null);
        assertNull(cell(filtered, "买菜"));
        cell(filtered, "交电费").performClick();
        next(filtered, EditTaskAcitivity.class);
    }

    @Test
    public void menuEditShowsOnePanelAndAGroupNameWithASlashIsShared() throws Exception {
        TaskListAcitivity list = openGroup("工作");
        button(list, R.mipmap.more_icon).performClick();
        popup().findViewById(R.id.menu_edit).performClick();
        idle(500);
        // The menu's edit item shows exactly one edit panel.
        assertEquals(1, all(root(list), EditGroupInfoView.class).size());
        find(root(list), EditText.class).setText("工作/周报");
        find(find(root(list), EditGroupInfoView.class), Button.class, "完成").performClick();
        idle(300);
        // Confirming removes the panel.
        assertTrue(all(root(list), EditGroupInfoView.class).isEmpty());

        button(list, R.mipmap.more_icon).performClick();
        popup().findViewById(R.id.menu_tasks_share).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Uri file = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The slash in the group name becomes an underscore in the exported file name.
        assertEquals("工作_周报.txt", file.getLastPathSegment());
    }

    @Test
    public void tappingOutsideTheGroupPickerKeepsTheTypedTask() {
        TaskListAcitivity list = openGroup("学习");
        CreateTaskView sheet = openSheet(list);
        find(sheet, EditText.class).setText("读书");
        ((View) find(sheet, ImageView.class).getParent()).performClick();
        // The image's parent opens the group picker inside the sheet.
        assertTrue(find(sheet, ChangeGroupView.class).isShown());
        // Tapping the sheet's first child, outside the picker, closes only the picker; the sheet
        // stays attached.
        sheet.getChildAt(0).performClick();
        assertNotNull(sheet.getParent());
        // The typed name is still in the field.
        assertEquals("读书", find(sheet, EditText.class).getText().toString());
    }

    @Test
    public void exportTheGroupAsAFileAndShareATaskAsText() throws Exception {
        TaskListAcitivity list = openGroup("学习");
        quickAdd(list, "背单词", null);
        button(list, R.mipmap.more_icon).performClick();
        popup().findViewById(R.id.menu_tasks_share).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("学习.txt", file.getLastPathSegment());
        // The export is written under the app's external documents folder, in shared_files, named
        // after the group.
        String text = new String(Files.readAllBytes(new File(
                list.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "shared_files/学习.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("学习 DATE: "));
        // The file starts with the group name and DATE:, and each task's share text follows a
        // blank line.
        assertTrue(text, text.contains("\n\n" + saved("背单词", t -> true).getShareText()));

        cell(list, "背单词").performClick();
        EditTaskAcitivity edit = next(list, EditTaskAcitivity.class);
        // The share button on the edit page is the one with no text, so every unlabelled button is
        // tapped.
        for (Button button : all(root(edit), Button.class)) {
            if (button.getText().length() == 0) {
                button.performClick();
            }
        }
        chooser = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the task name followed by a blank line.
        assertTrue(shared, shared.startsWith("背单词\n\n"));
    }
}
