/*
 * An in-memory store for pets, interests, groups, tasks, check tasks and per-group task cell
 * lists, reached through the lazily created instance from get(). Lookups scan a list with
 * Strings.equals on ids and return null when nothing matches. The put and set methods for single
 * items remove one entry with the same id before appending, so the replacement moves to the end of
 * the list. The list setters adopt the caller's list and ignore null. Only get() is synchronized,
 * and start() calls loadLocalData, which has an empty body.
 */
package com.brilalor.todo.viewmodel.core;

import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.InterestCellData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.facade.inbound.data.Pet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicMemoryCacheManager{
    private List<Pet>                   petList;
    private List<InterestCellData>      interestList;
    private List<GroupData>             groupList;
    private List<TaskData>              taskDataList;
    private List<CheckTaskData>         checkTaskDataList;
    private Map<String, List<TaskCellViewData>> customTaskDataListMap;

    private static PublicMemoryCacheManager sharedInstance;
    /**
     * Creation happens under the class lock, so concurrent first calls share one instance. The
     * constructor is public, though, so separate instances can still be created elsewhere.
     */
    public static synchronized PublicMemoryCacheManager get() {
        if(sharedInstance == null)
            sharedInstance = new PublicMemoryCacheManager();
        return sharedInstance;
    }

    public PublicMemoryCacheManager(){
        petList 				  = new ArrayList<Pet>();
        interestList 			  = new ArrayList<InterestCellData>();
        groupList 				  = new ArrayList<GroupData>();
        taskDataList              = new ArrayList<TaskData>();
        checkTaskDataList         = new ArrayList<CheckTaskData>();
        customTaskDataListMap     = new HashMap<String, List<TaskCellViewData>>();
    }

    public void start(){
        loadLocalData();
    }

    public CheckTaskData getCheckTaskData(String id){
        for (CheckTaskData checkTaskData: checkTaskDataList){
            if (Strings.equals(checkTaskData.getId(),id)){
                return checkTaskData;
            }
        }
        return null;
    }

    public int getCheckTaskDataListCount(){
        return checkTaskDataList.size();
    }

    /**
     * For an unknown id this returns a new empty list that is not stored, so items added to it
     * never reach the cache. For a known id it returns the stored list itself.
     */
    public List<TaskCellViewData> getTaskCellViewData(String id){
        if(customTaskDataListMap.containsKey(id)){
            return customTaskDataListMap.get(id);
        }
        return new ArrayList<>();
    }

    public TaskData getTaskData(String taskId){
        for (TaskData taskData : taskDataList){
            if(Strings.equals(taskData.getId(), taskId)){
                return taskData;
            }
        }
        return null;
    }

    /**
     * Breaking right after remove ends the for-each before its iterator advances again, which is
     * what keeps the removal from throwing. For example, a list [A, B] given a new A becomes [B,
     * A'].
     */
    public void putCheckTaskData(CheckTaskData checkTaskData){
        if (checkTaskData == null) return;
        for (CheckTaskData item: checkTaskDataList){
            if (Strings.equals(item.getId(),checkTaskData.getId())){
                checkTaskDataList.remove(item);
                break;
            }
        }
        checkTaskDataList.add(checkTaskData);
    }

    /**
     * Replaces any earlier list for that groupId. A stored null list makes getTaskCellViewData
     * return null for that id, because containsKey is still true.
     */
    public void putCustomTaskCellViewData(String groupId, List<TaskCellViewData> taskCellViewDataList){
        customTaskDataListMap.put(groupId,taskCellViewDataList);
    }

    public void putGroupData(GroupData groupData){
        if (groupData == null)return;
        for (GroupData data: groupList){
            if (Strings.equals(data.getId(),groupData.getId())){
                groupList.remove(data);
                break;
            }
        }
        groupList.add(groupData);
    }

    /**
     * Reads only: it returns the first group whose id matches, or null, and leaves groupList
     * unchanged.
     */
    public GroupData setGroupDataList(String id){
        for (GroupData data: groupList){
            if (Strings.equals(data.getId(),id)){
                return data;
            }
        }
        return null;
    }


    public void setTaskData(TaskData taskData){
        if (taskData == null)return;
        // Replaces an entry with the same id, so getTaskData returns the task last handed in.
        for (TaskData data: taskDataList){
            if (Strings.equals(data.getId(),taskData.getId())){
                taskDataList.remove(data);
                break;
            }
        }
        taskDataList.add(taskData);
    }

    private void loadLocalData() {
    }

    public void setChechTaskDataList(List<CheckTaskData> checkTaskDataList) {
        if (checkTaskDataList == null) return;
        // The caller's list object itself becomes the cache, so later putCheckTaskData calls
        // modify that same list.
        this.checkTaskDataList = checkTaskDataList;
    }

    public void setGroupDataList(List<GroupData> groupList) {
        if(groupList == null) return;
        this.groupList = groupList;
    }
}
