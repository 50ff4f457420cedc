/*
 * Holds the display colors, title and task counters for one quadrant, identified by its
 * TaskLevelType, together with that quadrant's task list. The counters start at zero for the
 * caller to fill.
 */
package com.brilalor.todo.main.review.data;

import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;

import java.util.ArrayList;
import java.util.List;

public class FourQuadrantMethodCellData {

    public TaskLevelType type = TaskLevelType.NOURGENT_IMPORTANT;
    public String title="";
    public int backgroupColor = Colors.white;
    public int titleBackgroupColor = Colors.white;
    public int titleColor = Colors.white;
    public int emptyTitleColor = Colors.white;

    public  int taskTotal=0;
    public  int delayNotCompleted=0;
    public  int dueTaskCount=0;
    public  int notFinished=0;
    public  int completed=0;
    public  int energyValue=0;
    public  int totalEnergyValue=0;
    public List<TaskCellViewData> list = new ArrayList<>();

    public FourQuadrantMethodCellData(TaskLevelType type, int backgroupColor, int titleBackgroupColor, int titleColor, int emptyTitleColor) {
        // Delegates to the six-argument constructor and takes the title from type.getString(), so
        // type must be non-null here.
        this(type,type.getString(),backgroupColor,titleBackgroupColor,titleColor,emptyTitleColor);
    }
    /**
     * Sets only the type; the title stays empty and every color stays Colors.white.
     */
    public FourQuadrantMethodCellData(TaskLevelType type) {
        this.type = type;
    }

    public FourQuadrantMethodCellData(TaskLevelType type,String title,int backgroupColor,int titleBackgroupColor,int titleColor,int emptyTitleColor) {
        this.type = type;
        this.title = title;
        this.backgroupColor = backgroupColor;
        this.titleBackgroupColor = titleBackgroupColor;
        this.titleColor = titleColor;
        this.emptyTitleColor = emptyTitleColor;
    }
}
