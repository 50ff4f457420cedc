/*
 * Subtask callbacks: remove a subtask, or start an AI chat with a string.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.viewmodel.core.data.SubTask;

public interface SubTaskViewDeleagte {
    void removeSubTask(SubTask subTask);

    void onAiChat(String string);
}
