/*
 * Checks TaskData.getShareText, the line a task gets when a list is exported. The task helper
 * builds an urgent-and-important task called 买牛奶 with an empty subtask list and the given
 * deadline. Each case then changes completion, the deadline, the subtasks or the name, and looks
 * at the prefix, the state tag or the subtask lines.
 */
package com.brilalor.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilalor.todo.viewmodel.core.data.SubTask;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

/** A task's line in an exported list: its state (done, in progress, delayed) and its subtasks. */
public class TaskShareTextTest extends AppTest {
    /**
     * The subtask list starts empty, so each test controls what follows the main line.
     */
    private static TaskData task(long deadline) {
        TaskData task = new TaskData();
        task.setName("买牛奶");
        task.setLevel(TaskLevelType.URGENT_IMPORTANT);
        task.setDeadline(deadline);
        task.setSubTasks(new ArrayList<>());
        return task;
    }

    @Test
    public void stateFollowsCompletionAndDeadline() {
        long now = System.currentTimeMillis();
        TaskData open = task(now + 3600_000);
        // An open task starts with the circle mark, its name and the separator; the assertion
        // message shows the whole text if it fails.
        assertTrue(open.getShareText(), open.getShareText().startsWith("◯ 买牛奶 ｜ "));
        assertTrue(open.getShareText().contains("[进行中]"));
        // A deadline an hour in the past gives the delayed tag, spelled with a space (延 迟).
        assertTrue(task(now - 3600_000).getShareText().contains("[延 迟]"));
        TaskData done = task(now - 3600_000);
        // Completion takes priority over a past deadline, so the done tag is shown.
        done.setCompleted(true);
        assertTrue(done.getShareText().contains("[已完成]"));
    }

    @Test
    public void subtasksAreIndentedAndAnUnnamedTaskIsLeftOut() {
        TaskData task = task(System.currentTimeMillis());
        SubTask sub = new SubTask();
        sub.setName("全脂");
        task.setSubTasks(Collections.singletonList(sub));
        // Each subtask goes on its own line, with five spaces and a bullet before it.
        assertTrue(task.getShareText().endsWith("\n     • 全脂"));
        task.setName("");
        // A task with an empty name gives an empty string, so it is left out of the export.
        assertEquals("", task.getShareText());
    }
}
