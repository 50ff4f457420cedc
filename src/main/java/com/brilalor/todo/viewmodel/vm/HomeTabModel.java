/*
 * Keeps the home tab's group list and check-task list in two LiveData holders. Both are loaded
 * from StorageManager on IOController's queue and published on the UI thread through
 * UiHandlers.post, since LiveData.setValue must run on the main thread. loadDataInLocal seeds
 * defaults when storage is empty, rebuilds each group's description from its task names, sorts the
 * groups and mirrors both lists into PublicMemoryCacheManager. newGroupItem and delete change one
 * group in storage and publish a fresh copy of the list instead of editing the one observers hold.
 * Each time groupDataResult is set, the groupData field is set to the same list.
 */
package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.core.data.CycleData;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.datatype.CycleType;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.GeneralResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetGroupListResponse;
import com.brilalor.todo.viewmodel.sync.SyncDataManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeTabModel extends ViewModel {
    /**
     * Last group list published to groupDataResult, read by getOpenGroup; it starts empty, never
     * null.
     */
    private List<GroupData> groupData = new ArrayList<GroupData>();
    private List<CheckTaskData> checkData = new ArrayList<CheckTaskData>();
    /**
     * Raw holder whose values are List<GroupData>; removeLocalData and newGroupItem read it back
     * with an unchecked cast.
     */
    private MutableLiveData groupDataResult = new MutableLiveData();
    private MutableLiveData checkDataResult = new MutableLiveData();
    /**
     * Static, so shared by every instance; each constructor run appends four more names, while
     * insertDefaultData reads only indices 0 to 3, which keep the first four appended.
     */
    public static List<String> DefaultGroupNames = new ArrayList<String>();
    /**
     * Time of the last loadDataInLocal call that passed the throttle, in Util.getCurrentTime
     * units; starting at 0 lets the first call through.
     */
    private long lastLoadLocalTime = 0;
    /**
     * Descriptions indexed like DefaultGroupNames; a group without tasks keeps its stored
     * description only when that text appears in this list.
     */
    private List<String> defaultDesList = new ArrayList<String>();

    public LiveData getCheckDataResult() {
        return checkDataResult;
    }


    public LiveData getGroupDataResult() {
        return groupDataResult;
    }

    public HomeTabModel() {
        initConfig();
    }

    /**
     * Index 4 of the descriptions is the placeholder also written to groups whose description is
     * not kept; indices 2 and 3 hold the same text.
     */
    private void initConfig() {
        defaultDesList.add("生活事务、个人管理、社交维护、 休闲娱乐");
        defaultDesList.add("职业任务、技能提升、团队协作、 职业规划");
        defaultDesList.add("学科知识、兴趣拓展、自我提升、 实践应用");
        defaultDesList.add("学科知识、兴趣拓展、自我提升、 实践应用");
        defaultDesList.add("暂无内容");

        DefaultGroupNames.add("我的小日常");
        DefaultGroupNames.add("工作");
        DefaultGroupNames.add("学习");
        DefaultGroupNames.add("其他");
    }

    /**
     * Storage is updated first; if nothing has been published yet the method stops there,
     * otherwise d is removed from a copy so the list observers already hold is not changed under
     * them.
     */
    private void removeLocalData(GroupData d) {
        StorageManager.get().removeGroup(d);
        List<GroupData> current = (List<GroupData>) this.groupDataResult.getValue();
        if (current == null || current.isEmpty()) {
            return;
        }
        current = new ArrayList<>(current);
        current.remove(d);
        groupData = current;
        groupDataResult.setValue(current);
    }

    /**
     * A group with an empty server id exists only locally, so it is removed without a request;
     * otherwise the server delete must succeed first, and on a non-2xx reply or a transport
     * failure a message is posted to the UI and the local copy stays.
     */
    public void delete(GroupData d) {
        if (Strings.isEmpty(d.getServerId())) {
            removeLocalData(d);
            return;
        }

        AppFacade.get().deleteGroup(d.getServerId(), new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (!response.isSuccessful()) {
                    UiHandlers.post(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.showText("移除组失败，请稍后重试");
                        }
                    });
                    return;
                }

                // remove in local
                removeGroupLocally(HomeTabModel.this, d);
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showText("移除组失败，请稍后重试");
                    }
                });
            }
        });
    }

    /**
     * Returns the first group of the last published list, which after loadDataInLocal is the one
     * with the smallest create time; null before anything is loaded.
     */
    public GroupData getOpenGroup() {
        if (groupData.isEmpty()) {
            return null;
        }
        return groupData.get(0);
    }

    /**
     * Builds four default groups with fresh ids and create times now, now+1, now+2 and now+3, so
     * the create-time sort in loadDataInLocal keeps this order even when all four are built in the
     * same clock tick: for now = 1000 they get 1000 to 1003. The fourth group takes color row 5
     * and icon 3. The LiveData update is posted because this runs on the IO task, while cache and
     * storage are written on the calling thread.
     */
    public void insertDefaultData() {
        List<GroupData> defaultDatas = new ArrayList<GroupData>();

        GroupData defaultData = new GroupData();
        defaultData.setId(Util.generateObjectId());
        defaultData.setOwnerId(MindMe.get().getUserId());
        defaultData.setName(DefaultGroupNames.get(0));
        defaultData.setDes(defaultDesList.get(0));
        defaultData.setFillcolor(Colors.GroupColors[0][0]);
        defaultData.setStrokecolor(Colors.GroupColors[0][1]);
        defaultData.setSyncTime(0);
        defaultData.setIcon(IconManager.GroupIcons[0].icon);
        defaultData.setLastEditTime(Util.getCurrentTime());
        defaultData.setCreateTime(Util.getCurrentTime());
        defaultDatas.add(defaultData);

        defaultData = new GroupData();
        defaultData.setId(Util.generateObjectId());
        defaultData.setOwnerId(MindMe.get().getUserId());
        defaultData.setName(DefaultGroupNames.get(1));
        defaultData.setDes(defaultDesList.get(1));
        defaultData.setFillcolor(Colors.GroupColors[1][0]);
        defaultData.setStrokecolor(Colors.GroupColors[1][1]);
        defaultData.setSyncTime(0);
        defaultData.setIcon(IconManager.GroupIcons[1].icon);
        defaultData.setLastEditTime(Util.getCurrentTime());
        defaultData.setCreateTime(Util.getCurrentTime() + 1);

        defaultDatas.add(defaultData);
        defaultDesList.add(defaultData.getDes());



        defaultData = new GroupData();
        defaultData.setId(Util.generateObjectId());
        defaultData.setOwnerId(MindMe.get().getUserId());
        defaultData.setName(DefaultGroupNames.get(2));
        defaultData.setDes(defaultDesList.get(2));
        defaultData.setFillcolor(Colors.GroupColors[2][0]);
        defaultData.setStrokecolor(Colors.GroupColors[2][1]);
        defaultData.setSyncTime(0);
        defaultData.setIcon(IconManager.GroupIcons[2].icon);
        defaultData.setLastEditTime(Util.getCurrentTime());
        defaultData.setCreateTime(Util.getCurrentTime() + 2);
        defaultDatas.add(defaultData);

        defaultDesList.add(defaultData.getDes());

        defaultData = new GroupData();
        defaultData.setId(Util.generateObjectId());
        defaultData.setName(DefaultGroupNames.get(3));
        defaultData.setOwnerId(MindMe.get().getUserId());
        defaultData.setDes(defaultDesList.get(3));
        defaultData.setFillcolor(Colors.GroupColors[5][0]);
        defaultData.setStrokecolor(Colors.GroupColors[5][1]);
        defaultData.setSyncTime(0);
        defaultData.setIcon(IconManager.GroupIcons[3].icon);
        defaultData.setLastEditTime(Util.getCurrentTime());
        defaultData.setCreateTime(Util.getCurrentTime() + 3);
        defaultDatas.add(defaultData);

        UiHandlers.post(() -> {
            groupData = defaultDatas;
            groupDataResult.setValue(defaultDatas);
        });

        PublicMemoryCacheManager.get().setGroupDataList(defaultDatas);

        StorageManager.get().saveAllGroupData(defaultDatas);
    }

    public void loadData() {
        loadDataInLocal();
    }

    /**
     * Drops any call within 2000 units of the last accepted one in either direction: last accepted
     * at 10000, a call at 11500 gives |1500| < 2000 and returns. The stamp is taken before
     * queueing, so calls made while the IO task still runs are dropped too.
     */
    public void loadDataInLocal() {
        if (Math.abs(Util.getCurrentTime() - lastLoadLocalTime) < 2000) {
            return;
        }

        lastLoadLocalTime = Util.getCurrentTime();

        IOController.get().queueExecutTask(() -> {
            List<GroupData> cachedGroupData = StorageManager.get().getAllGroupData();
            List<CheckTaskData> checkDatas = StorageManager.get().getAllCheckTaskData();
            // The default check task is seeded only when none is stored and the install time is
            // less than 15 * 1000 units ago, so emptying the list later does not bring it back;
            // the stored list is added to, so it must be mutable.
            if (checkDatas.isEmpty()  && (Util.getCurrentTime() - StorageManager.get().getInstallTime() < 15 * 1000)) {
                CheckTaskData defaultData = newCheckTask();

                checkDatas.add(defaultData);
                StorageManager.get().saveCheckTaskData(defaultData);
            }

            PublicMemoryCacheManager.get().setChechTaskDataList(checkDatas);

            List<CheckTaskData> viewDatas = new ArrayList<CheckTaskData>();
            for (CheckTaskData d : checkDatas) {
                // Keeps every unarchived task and archived ones with no completion times; only an
                // archived task with at least one completion time is left out of the view.
                if (d.getCompleteTimes() == null || d.getCompleteTimes().isEmpty() || !d.isArchive()) {
                    viewDatas.add(d);
                }
            }

            UiHandlers.post(() -> {
                checkData = viewDatas;
                checkDataResult.setValue(viewDatas);
            });

            // With no stored groups the defaults are inserted and the description and sort steps
            // are skipped; the check list has already been posted above.
            if (cachedGroupData == null || cachedGroupData.isEmpty()) {
                insertDefaultData();
                return;
            }

            for (GroupData groupData : cachedGroupData) {
                List<TaskData> tasks = StorageManager.get().getTaskDatasByGroupId(groupData.getId());
                String des = "";
                // Names are joined with ", " until the text reaches 50 characters; the length is
                // checked before appending, so a 48-character text plus a 10-character name
                // becomes 60 before the loop stops.
                for (TaskData task : tasks) {
                    if (des.length() >= 50) {
                        break;
                    }
                    if (Strings.isEmpty(des)) {
                        des = task.getName();
                    } else {
                        des = des + ", " + task.getName();
                    }
                }

                // When no name was gathered, a description found in defaultDesList is kept and any
                // other becomes the placeholder.
                if (Strings.isEmpty(des)) {
                    if (!this.defaultDesList.contains(groupData.getDes())) {
                        groupData.setDes("暂无内容");
                    }
                } else {
                    groupData.setDes(des);
                }
                groupData.setFileCount(tasks.size());
            }

            // The cache is handed the list before it is sorted by create time ascending, equal
            // times ordered by name.
            PublicMemoryCacheManager.get().setGroupDataList(cachedGroupData);
            cachedGroupData.sort(Comparator.comparingLong(GroupData::getCreateTime)
                    .thenComparing(GroupData::getName));
            UiHandlers.post(() -> {
                groupData = cachedGroupData;
                groupDataResult.setValue(cachedGroupData);
            });
        });
    }

    public void loadServerGroups() {
        AppFacade.get().getGroupList(new Callback<GetGroupListResponse>() {
            @Override
            public void onResponse(Call<GetGroupListResponse> call, Response<GetGroupListResponse> response) {
                if (!response.isSuccessful()) {
                   return;
                }
            }

            @Override
            public void onFailure(Call<GetGroupListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Static bridge through which delete's callback reaches the private removeLocalData of the
     * captured model.
     */
    static void removeGroupLocally(HomeTabModel tabModel, GroupData d) {
       tabModel.removeLocalData(d);
    }

    /**
     * Builds the check task seeded by loadDataInLocal: empty completion times, deadline 0 and a
     * WEEK_REGULAR cycle whose time list holds 2 through 7 then 1. The second setIcon replaces the
     * first, so the icon ends as GroupIcons[0].icon.
     */
    public CheckTaskData newCheckTask() {
        CheckTaskData checkData = new CheckTaskData();
        checkData.setId(Util.generateObjectId());
        checkData.setName("学习");
        checkData.setIcon("study.png");
        checkData.setCompleteTimes(new ArrayList<>());
        checkData.setSyncTime(0);
        checkData.setCreateTime(Util.getCurrentTime());
        checkData.setIcon(IconManager.GroupIcons[0].icon);
        checkData.setStartTime(Util.getCurrentTime());
        checkData.setDeadline(0);
        checkData.setLastEditTime(Util.getCurrentTime());
        checkData.setCreateTime(Util.getCurrentTime());
        CycleData cycle = new CycleData();
        cycle.setType(CycleType.WEEK_REGULAR);
        List<Integer> weekRegularSelectedItem = new ArrayList<>();
        weekRegularSelectedItem.add(2);
        weekRegularSelectedItem.add(3);
        weekRegularSelectedItem.add(4);
        weekRegularSelectedItem.add(5);
        weekRegularSelectedItem.add(6);
        weekRegularSelectedItem.add(7);
        weekRegularSelectedItem.add(1);
        cycle.setTime(weekRegularSelectedItem);
        checkData.setCycle(cycle);
        return checkData;
    }

    /**
     * The owner id is the logged-in user's id or an empty string. The group is saved and handed to
     * SyncDataManager before the published list is replaced by a copy with it appended; setValue
     * is called directly, so this must run on the main thread.
     */
    public void newGroupItem() {
        GroupData newData = new GroupData();
        newData.setId(Util.generateObjectId());
        if (MindMe.get().isLogin()) {
            newData.setOwnerId(MindMe.get().getUserId());
        } else {
            newData.setOwnerId("");
        }

        newData.setName(UiUtil.getString(R.string.new_group_title_label));
        newData.setDes("暂无内容");
        newData.setFillcolor(Colors.GroupColors[0][0]);
        newData.setStrokecolor(Colors.GroupColors[0][1]);
        newData.setSyncTime(0);
        newData.setCreateTime(Util.getCurrentTime());
        newData.setIcon(IconManager.GroupIcons[0].icon);
        newData.setLastEditTime(Util.getCurrentTime());
        newData.setCreateTime(Util.getCurrentTime());

        StorageManager.get().saveGroupData(newData);

        SyncDataManager.get().updateGroup(newData);

        List<GroupData> current = (List<GroupData>) groupDataResult.getValue();
        if (current == null) {
            current = new ArrayList<>();
        }
        current = new ArrayList<>(current);
        current.add(newData);
        groupData = current;
        groupDataResult.setValue(current);
        // After the copy: the cache's list may be the one delivered to observers.
        PublicMemoryCacheManager.get().putGroupData(newData);
    }

    /**
     * loadData is throttled, but sync runs on every call.
     */
    public void onResume() {
        loadData();
        sync();
    }

    public void sync() {
        SyncDataManager.get().sync();
    }
}
