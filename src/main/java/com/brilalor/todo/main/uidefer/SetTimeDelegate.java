/*
 * Carries task settings from option views back to their host: reminders, deadline, level, cycle,
 * group, energy, time allocated for a cycle type, notes and password. Reminders and deadline each
 * have a matching hide call, so the host can close those views.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.viewmodel.core.data.CycleData;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.RemindData;
import com.brilalor.todo.viewmodel.datatype.CycleType;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;

import java.util.List;

public interface SetTimeDelegate {
    void setRemindTime(List<RemindData> datas);

    void hideRemindTimeView();

    void setDeadlineTime(long time);

    void hideDeadlineTimeView();

    void setLevel(TaskLevelType level);

    void setCycle(CycleData cycleData);

    void changeGroup(GroupData groupData);

    void setEnergy(int energy);

    void setAllocationTime(CycleType cycleType, long allocationTime);

    void setNotes(String note);

    void setPassword(String password);
}
