/*
 * Holds the signed-in user as one shared User subclass instance, together with an in-memory friend
 * list and unread counters. The first get() creates it and queues a load through IOController.
 * That load reads the stored User, hands it to stick when it has a user id, and then fetches the
 * profile from the server through AppFacade. Phone, social-account and token changes are written
 * back with StorageManager.updateUser. Membership is derived from the login state and the scaled
 * expiry time.
 */
package com.brilalor.todo.viewmodel.facade;

import com.brilalor.todo.core.common.AppBroadcastManager;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.core.storage.data.User;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.UnreadStatisticsData;
import com.brilalor.todo.viewmodel.facade.inbound.UserPrifileResponse;
import com.brilalor.todo.viewmodel.facade.inbound.data.FriendUser;
import com.brilalor.todo.viewmodel.facade.inbound.data.SocialAccount;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MindMe extends User {

    private static MindMe sharedInstance;

    private List<FriendUser> firendList = new ArrayList<>();


    /**
     * Starts with all four counters at zero. The clear methods reset single fields of whichever
     * object setUnreadData last stored.
     */
    private UnreadStatisticsData unreadData = new UnreadStatisticsData(0, 0, 0, 0);

    public static synchronized MindMe get() {
        if (sharedInstance == null) {
            // The instance is stored before loadUser runs, so the nested get() inside
            // updataUserInfo returns this same object instead of building another.
            sharedInstance = new MindMe();
            sharedInstance.loadUser();
        }
        return sharedInstance;
    }

    private void loadUser() {
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                User user = StorageManager.get().getUser();
                // If there is no stored user, or its id is empty, this instance stays untouched
                // and the server refresh is skipped.
                if (user == null) {
                    return;
                }
                if (Strings.isEmpty(user.getUserId())) {
                    return;
                }
                stick(user);
                updataUserInfo();
            }
        });
    }

    public void bingPhonse(String phone) {
        setPhone(phone);
        StorageManager.get().updateUser(this);
    }

    public void bingWX(String unionid) {
        // A null socials list is replaced with a new one. There is no duplicate check, so binding
        // the same unionid twice adds two type 1 entries.
        List<SocialAccount> accounts = getSocials();
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        SocialAccount account = new SocialAccount();
        account.setType(1);
        account.setOpenid(unionid);
        accounts.add(account);
        setSocials(accounts);
        StorageManager.get().updateUser(this);
    }

    public void clearNewFriendRead() {
        unreadData.newFriendCount = 0;
    }

    public void clearReplyRequestMsgCount() {
        unreadData.replyRequestMsgCount = 0;
    }


    public void clearUnreaPetInteractiveCount() {
        unreadData.unreaPetInteractiveCount = 0;
    }

    //清除未读评价
    public void clearUnreadEvaluateCount() {
        unreadData.unreadEvaluateCount = 0;
    }

    public String getAuthorization() {
        // Never returns null: a missing token yields an empty string.
        if (getJwt() == null) {
            return "";
        }
        return getJwt();
    }

    @Override
    public long getExpiresAt() {
        // Scales the stored value by 1000 on every read, so setExpiresAt keeps the unscaled value.
        // For example, a stored 100 reads back as 100000.
        return super.getExpiresAt() * 1000L;
    }

    public int getFriendListCount() {
        return firendList.size();
    }

    public FriendUser getFriendUser(String userId) {
        // Linear scan that returns the first entry whose user id matches, or null when none does.
        for (FriendUser friendUser : firendList) {
            if (Strings.equals(userId, friendUser.getUserId())) {
                return friendUser;
            }
        }
        return null;
    }

    public String getShowName() {

        if (Strings.isEmpty(getNickname())) {
            return "游客";
        } else {
            return getNickname();
        }
    }


    public boolean isFriend(String userId) {
        for (FriendUser friendUser : firendList) {
            if (Strings.equals(userId, friendUser.getUserId())) {
                return true;
            }
        }
        return false;
    }

    public boolean isLogin() {
        // An empty user id, as left by logOut, counts as logged out.
        return !Strings.isEmpty(getUserId());
    }

    @Override
    public boolean isMember() {
        // Depends only on login state and on the scaled expiry compared with
        // Util.getCurrentTime(), not on the flag that setMember stores.
        if (isLogin() && getExpiresAt() > Util.getCurrentTime()) {
            return true;
        } else {
            return false;
        }
    }

    public void logOut() {
        // Only the user id is cleared, in memory and in storage; the token and profile fields stay
        // set.
        setUserId("");
        StorageManager.get().saveMeId("");
    }

    public void resetUser(User user) {
        stick(user);
    }

    public void setAuthorization(String jwt) {
        ///保存起来
        setJwt(jwt);
        StorageManager.get().updateUser(this);
    }

    public UnreadStatisticsData getUnreadData() {
        return unreadData;
    }

    public void setFriendList(List<FriendUser> friendList) {
        // Keeps the caller's list object itself, so later changes to that list show up here.
        this.firendList = friendList;
    }

    public void setUnreadData(UnreadStatisticsData data) {

        this.unreadData = data;
    }

    public void updataUserInfo() {

        AppFacade.get().getUserProfile(MindMe.get().getUserId(), new Callback<UserPrifileResponse>() {
            @Override
            public void onFailure(Call<UserPrifileResponse> call, Throwable e) {
                Logger.log(e);
            }

            @Override
            public void onResponse(Call<UserPrifileResponse> call, Response<UserPrifileResponse> response) {
                // Non-successful HTTP replies and empty bodies are dropped without touching any
                // field; transport failures are only logged above.
                if (!response.isSuccessful()) {
                    return;
                }
                UserPrifileResponse userPrifileResponse = response.body();
                if (userPrifileResponse == null) {
                    return;
                }
                MindMe.this.setUsername(userPrifileResponse.getUsername());
                MindMe.this.setAvatar(userPrifileResponse.getAvatar());
                MindMe.this.setNickname(userPrifileResponse.getNickname());
                MindMe.this.setExpiresAt(userPrifileResponse.getExpiresAt());
                MindMe.this.setMember(userPrifileResponse.isMember());


                // The broadcast is posted only after all the profile fields are set, so receivers
                // that read MindMe see the new values.
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        AppBroadcastManager.getInstance().sendBroadcast("APP_Definition_ACTION_RECEIVE_UPDATE_USER_INFO");
                    }
                });
            }
        });


    }


}
