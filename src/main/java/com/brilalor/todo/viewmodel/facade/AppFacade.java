/*
 * Gives the app one entry point to the server API. Each public method packs its arguments into a
 * request object, passes it to the matching ApiService method and enqueues the returned Retrofit
 * Call with the caller's Callback. Nothing is returned, and no state is kept between calls apart
 * from the ApiService taken from RetrofitClient when the shared instance is built. Results arrive
 * asynchronously: HTTP replies, including error statuses, go to the callback's onResponse, and
 * transport failures go to onFailure. Only editUserProfile reads other app state, taking the user
 * id from MindMe.
 */
package com.brilalor.todo.viewmodel.facade;

import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.facade.inbound.BingPhoneResponse;
import com.brilalor.todo.viewmodel.facade.inbound.BingWXResponse;
import com.brilalor.todo.viewmodel.facade.inbound.CaptchaResponse;
import com.brilalor.todo.viewmodel.facade.inbound.CreateOrderResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GeneralResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetGroupListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetGroupMembersResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetPriceResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetTasksResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetUserAuthResponse;
import com.brilalor.todo.viewmodel.facade.inbound.InstallResponse;
import com.brilalor.todo.viewmodel.facade.inbound.JoinGroupLinkResponse;
import com.brilalor.todo.viewmodel.facade.inbound.LoginResponse;
import com.brilalor.todo.viewmodel.facade.inbound.QueryOrderResponse;
import com.brilalor.todo.viewmodel.facade.inbound.SearchUserResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateGroupListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateGroupResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateTaskListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateTaskResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UserAuthResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UserPrifileResponse;
import com.brilalor.todo.viewmodel.facade.outbound.BingPhoneRequest;
import com.brilalor.todo.viewmodel.facade.outbound.BingWXRequest;
import com.brilalor.todo.viewmodel.facade.outbound.CaptchaRequest;
import com.brilalor.todo.viewmodel.facade.outbound.ChangeGroupOwnerRequest;
import com.brilalor.todo.viewmodel.facade.outbound.CloseJoinGroupLinkRequest;
import com.brilalor.todo.viewmodel.facade.outbound.CreateOrderRequest;
import com.brilalor.todo.viewmodel.facade.outbound.DeleteGroupMemberRequest;
import com.brilalor.todo.viewmodel.facade.outbound.DeleteGroupRequest;
import com.brilalor.todo.viewmodel.facade.outbound.DeleteTaskRequest;
import com.brilalor.todo.viewmodel.facade.outbound.EditPrifileRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetGroupListRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetGroupMembersRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetPriceRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetTasksRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetUserAuthRequest;
import com.brilalor.todo.viewmodel.facade.outbound.InstallRequest;
import com.brilalor.todo.viewmodel.facade.outbound.JoinGroupLinkRequest;
import com.brilalor.todo.viewmodel.facade.outbound.LoginRequest;
import com.brilalor.todo.viewmodel.facade.outbound.OneClickLoginRequest;
import com.brilalor.todo.viewmodel.facade.outbound.QueryOrderRequest;
import com.brilalor.todo.viewmodel.facade.outbound.QuitGroupRequest;
import com.brilalor.todo.viewmodel.facade.outbound.RegisterPushRequest;
import com.brilalor.todo.viewmodel.facade.outbound.SearchUserRequest;
import com.brilalor.todo.viewmodel.facade.outbound.ShareAppRequest;
import com.brilalor.todo.viewmodel.facade.outbound.UpdateGroupListRequest;
import com.brilalor.todo.viewmodel.facade.outbound.UpdateGroupRequest;
import com.brilalor.todo.viewmodel.facade.outbound.UpdateTaskListRequest;
import com.brilalor.todo.viewmodel.facade.outbound.UpdateTaskRequest;
import com.brilalor.todo.viewmodel.facade.outbound.UserAuthRequest;
import com.brilalor.todo.viewmodel.facade.outbound.UserPrifileRequest;
import com.brilalor.todo.viewmodel.facade.protocol.ApiService;
import com.brilalor.todo.viewmodel.facade.retrofit.RetrofitClient;

import java.util.List;

import retrofit2.Callback;

/**
 * Used through the shared instance from get(). Each method builds a fresh Call, so the same method
 * can be called again without reusing an already executed Call.
 */
public class AppFacade {

    /**
     * Created by the first get() call and then kept in this static field.
     */
    private static AppFacade sharedInstance;

    /**
     * Set once per instance, so with the shared instance RetrofitClient.getApiService() runs a
     * single time. Every method below sends through it.
     */
    private ApiService apiService = RetrofitClient.getApiService();

    /**
     * synchronized so that two threads calling this for the first time at once cannot each create
     * their own instance.
     */
    public static synchronized AppFacade get() {
        if (sharedInstance == null) {
            sharedInstance = new AppFacade();
        }
        return sharedInstance;
    }


    /**
     * Returns at once, and the BingPhoneResponse reaches the callback later. Nothing here updates
     * MindMe; MindMe.bingPhonse is what stores a phone locally.
     */
    public void bingPhone(String userId, String phone, String captcha, Callback<BingPhoneResponse> callback) {
        BingPhoneRequest inboundMessage = new BingPhoneRequest(userId, phone, captcha);
        apiService.bingPhone(inboundMessage).enqueue(callback);
    }

    /**
     * All six values are forwarded unchanged in one BingWXRequest. MindMe is not touched here;
     * MindMe.bingWX records a social account locally.
     */
    public void bingWX(int type, String openid, String nickName, String nickUrl, String unionId, String accessToken, Callback<BingWXResponse> callback) {
        BingWXRequest inboundMessage = new BingWXRequest(type, openid, nickName, nickUrl, unionId, accessToken);
        apiService.bingWX(inboundMessage).enqueue(callback);
    }

    /**
     * The phone and the type string are passed through as given, with no check before sending.
     */
    public void captcha(String phone, String type, Callback<CaptchaResponse> callback) {
        CaptchaRequest inboundMessage = new CaptchaRequest(phone, type);
        apiService.captcha(inboundMessage).enqueue(callback);
    }

    /**
     * The reply is a GeneralResponse, the same type used by the other group and task changes below
     * that return no specific data.
     */
    public void changeOwner(String userId, String groupId, Callback<GeneralResponse> callback) {
        ChangeGroupOwnerRequest inboundMessage = new ChangeGroupOwnerRequest(userId, groupId);
        apiService.changeOwner(inboundMessage).enqueue(callback);
    }

    /**
     * The query id, the auth code and the firendVerify flag all go out in one UserAuthRequest.
     * getAuthCodeRequest is the argument-free read call for the same feature.
     */
    public void createAuthCodeRequest(String qeuryId, String authCode, boolean firendVerify, Callback<UserAuthResponse> callback) {
        UserAuthRequest inboundMessage = new UserAuthRequest(qeuryId, authCode, firendVerify);
        apiService.createAuthCodeRequest(inboundMessage).enqueue(callback);
    }

    /**
     * autoPay is sent as an int rather than a boolean. The order id in the reply can later be
     * passed to queryOrder.
     */
    public void createOrder(String priceId, int autoPay, Callback<CreateOrderResponse> callback) {
        CreateOrderRequest inboundMessage = new CreateOrderRequest(priceId, autoPay);
        apiService.createOrder(inboundMessage).enqueue(callback);
    }

    public void deleteGroup(String groupId, Callback<GeneralResponse> callback) {
        DeleteGroupRequest inboundMessage = new DeleteGroupRequest(groupId);
        apiService.deleteGroup(inboundMessage).enqueue(callback);
    }

    /**
     * The operator id travels with the member and group ids, so the caller states who performs the
     * removal.
     */
    public void deleteMember(String memberId, String groupId, String operatorId, Callback<GeneralResponse> callback) {
        DeleteGroupMemberRequest inboundMessage = new DeleteGroupMemberRequest(memberId, groupId, operatorId);
        apiService.deleteMember(inboundMessage).enqueue(callback);
    }

    public void deleteTask(String taskId, Callback<GeneralResponse> callback) {
        DeleteTaskRequest inboundMessage = new DeleteTaskRequest(taskId);
        apiService.deleteTask(inboundMessage).enqueue(callback);
    }

    /**
     * The user id is read from MindMe at call time, not passed in. After logOut it is therefore
     * the empty string that logOut leaves behind.
     */
    public void editUserProfile(String nickName, String userIcon, String memo, Callback<GeneralResponse> callback) {
        EditPrifileRequest inboundMessage = new EditPrifileRequest(MindMe.get().getUserId(), nickName, userIcon, memo);
        apiService.editUserProfile(inboundMessage).enqueue(callback);
    }

    /**
     * Builds a request with no caller data. getGroupList and getPrice follow the same pattern.
     */
    public void getAuthCodeRequest(Callback<GetUserAuthResponse> callback) {
        GetUserAuthRequest inboundMessage = new GetUserAuthRequest();
        apiService.getAuthCodeRequest(inboundMessage).enqueue(callback);
    }

    public void getGroupList(Callback<GetGroupListResponse> callback) {
        GetGroupListRequest inboundMessage = new GetGroupListRequest();
        apiService.getGroupList(inboundMessage).enqueue(callback);
    }

    public void getGroupMembers(String groupId, Callback<GetGroupMembersResponse> callback) {
        GetGroupMembersRequest inboundMessage = new GetGroupMembersRequest(groupId);
        apiService.getGroupMembers(inboundMessage).enqueue(callback);
    }

    /**
     * daysValid is forwarded unchanged; no range check happens here.
     */
    public void getInviteGroupLink(String groupId, int daysValid, Callback<JoinGroupLinkResponse> callback) {
        JoinGroupLinkRequest inboundMessage = new JoinGroupLinkRequest(groupId, daysValid);
        apiService.getInviteGroupLink(inboundMessage).enqueue(callback);
    }

    public void getPrice(Callback<GetPriceResponse> callback) {
        GetPriceRequest inboundMessage = new GetPriceRequest();
        apiService.getPrice(inboundMessage).enqueue(callback);
    }

    /**
     * The id list goes into the request as given, and an empty list is not filtered out before
     * sending.
     */
    public void getTasks(List<String> taskIds, Callback<GetTasksResponse> callback) {
        GetTasksRequest inboundMessage = new GetTasksRequest(taskIds);
        apiService.getTasks(inboundMessage).enqueue(callback);
    }

    public void getUserProfile(String userId, Callback<UserPrifileResponse> callback) {
        UserPrifileRequest inboundMessage = new UserPrifileRequest(userId);
        apiService.getUserProfile(inboundMessage).enqueue(callback);
    }

    /**
     * The createUser flag and the type are sent together in one InstallRequest.
     */
    public void install(int type, boolean createUser, Callback<InstallResponse> callback) {
        InstallRequest inboundMessage = new InstallRequest(type, createUser);
        apiService.install(inboundMessage).enqueue(callback);
    }

    /**
     * One of two login overloads. Both send to the same ApiService.login endpoint and differ only
     * in which LoginRequest constructor builds the body.
     */
    public void login(String username, String password, String token, Callback<LoginResponse> callback) {
        LoginRequest inboundMessage = new LoginRequest(username, password, token);
        apiService.login(inboundMessage).enqueue(callback);
    }

    /**
     * The enable flag is forwarded as given, so this one call covers both states of the group's
     * join link.
     */
    public void onCloseJoinLink(String groupId, boolean enable, Callback<GeneralResponse> callback) {
        CloseJoinGroupLinkRequest inboundMessage = new CloseJoinGroupLinkRequest(groupId, enable);
        apiService.closeJoinLink(inboundMessage).enqueue(callback);
    }

    /**
     * Replies with the same LoginResponse type as login, here written with its full package name.
     */
    public void oneClickLogin(String accessToken, String openId, String unionid, Callback<com.brilalor.todo.viewmodel.facade.inbound.LoginResponse> callback) {
        OneClickLoginRequest inboundMessage = new OneClickLoginRequest(accessToken, openId, unionid);
        apiService.oneClickLogin(inboundMessage).enqueue(callback);

    }


    /**
     * Takes an order id such as the one returned through createOrder.
     */
    public void queryOrder(String orderId, Callback<QueryOrderResponse> callback) {
        QueryOrderRequest inboundMessage = new QueryOrderRequest(orderId);
        apiService.queryOrder(inboundMessage).enqueue(callback);
    }

    public void quitGroup(String groupId, Callback<GeneralResponse> callback) {
        QuitGroupRequest inboundMessage = new QuitGroupRequest(groupId);
        apiService.quitGroup(inboundMessage).enqueue(callback);
    }

    /**
     * The push token is paired with a numeric type and sent as given.
     */
    public void registerPush(String pushToken, int type, Callback<GeneralResponse> callback) {
        RegisterPushRequest inboundMessage = new RegisterPushRequest(pushToken, type);
        apiService.registerPush(inboundMessage).enqueue(callback);
    }


    /**
     * Looks a user up by phone only. The result comes back as a SearchUserResponse.
     */
    public void searchUser(String phone, Callback<SearchUserResponse> callback) {
        SearchUserRequest inboundMessage = new SearchUserRequest(phone);
        apiService.searchUser(inboundMessage).enqueue(callback);
    }

    /**
     * The content string is sent unchanged alongside the phone.
     */
    public void sendShareAppRequest(String phone, String content, Callback<GeneralResponse> callback) {
        ShareAppRequest inboundMessage = new ShareAppRequest(phone, content);
        apiService.sendShareAppRequest(inboundMessage).enqueue(callback);
    }


    /**
     * Sends a single GroupData. updateGroupList sends many in one request.
     */
    public void updateGroup(GroupData group, Callback<UpdateGroupResponse> callback) {
        UpdateGroupRequest inboundMessage = new UpdateGroupRequest(group);
        apiService.updateGroup(inboundMessage).enqueue(callback);
    }

    public void updateGroupList(List<GroupData> groups, Callback<UpdateGroupListResponse> callback) {
        UpdateGroupListRequest inboundMessage = new UpdateGroupListRequest(groups);
        apiService.updateGroupList(inboundMessage).enqueue(callback);
    }

    /**
     * Sends a single TaskData. updateTaskList sends many in one request.
     */
    public void updateTask(TaskData task, Callback<UpdateTaskResponse> callback) {
        UpdateTaskRequest inboundMessage = new UpdateTaskRequest(task);
        apiService.updateTask(inboundMessage).enqueue(callback);
    }

    public void updateTaskList(List<TaskData> tasks, Callback<UpdateTaskListResponse> callback) {
        UpdateTaskListRequest inboundMessage = new UpdateTaskListRequest(tasks);
        apiService.updateTaskList(inboundMessage).enqueue(callback);
    }

    /**
     * Second login overload. It builds the LoginRequest from type, openid, wxCode, nickName,
     * nickUrl and accessToken instead of a username and password.
     */
    public void login(int type, String openid, String wxCode, String nickName, String nickUrl, String accessToken, Callback<LoginResponse> callback) {
        LoginRequest inboundMessage = new LoginRequest(type, openid, wxCode, nickName, nickUrl, accessToken);
        apiService.login(inboundMessage).enqueue(callback);
    }
}
