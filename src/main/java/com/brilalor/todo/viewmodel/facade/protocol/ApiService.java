/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, and Retrofit builds the
 * implementation at runtime. Each method POSTs its single request object as the body and decodes
 * the reply into the response type paired with it. The interface holds no state, so the calls do
 * not depend on each other. The paths fall under four prefixes (/user, /auth, /group and
 * /payment), and the server matches them literally, so spelling and separators must be kept
 * exactly.
 */
package com.brilalor.todo.viewmodel.facade.protocol;

import com.brilalor.todo.viewmodel.facade.inbound.AcceptFriendResponse;
import com.brilalor.todo.viewmodel.facade.inbound.BingPhoneResponse;
import com.brilalor.todo.viewmodel.facade.inbound.BingWXResponse;
import com.brilalor.todo.viewmodel.facade.inbound.CaptchaResponse;
import com.brilalor.todo.viewmodel.facade.inbound.CreateOrderResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GeneralResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetAddFriendListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetFriendListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetGroupListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetGroupMembersResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetInterestResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetPetsResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetPriceResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetTasksResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetUserAuthResponse;
import com.brilalor.todo.viewmodel.facade.inbound.InstallResponse;
import com.brilalor.todo.viewmodel.facade.inbound.JoinGroupLinkResponse;
import com.brilalor.todo.viewmodel.facade.inbound.LoginResponse;
import com.brilalor.todo.viewmodel.facade.inbound.PetInteractiveResponse;
import com.brilalor.todo.viewmodel.facade.inbound.QueryOrderResponse;
import com.brilalor.todo.viewmodel.facade.inbound.SearchUserResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateGroupListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateGroupResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateTaskListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateTaskResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UserAuthResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UserPrifileResponse;
import com.brilalor.todo.viewmodel.facade.outbound.AcceptFriendRequest;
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
import com.brilalor.todo.viewmodel.facade.outbound.GetAddFriendListRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetFriendListRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetGroupListRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetGroupMembersRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetInterestRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetPetsRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetPriceRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetTasksRequest;
import com.brilalor.todo.viewmodel.facade.outbound.GetUserAuthRequest;
import com.brilalor.todo.viewmodel.facade.outbound.InstallRequest;
import com.brilalor.todo.viewmodel.facade.outbound.JoinGroupLinkRequest;
import com.brilalor.todo.viewmodel.facade.outbound.LoginRequest;
import com.brilalor.todo.viewmodel.facade.outbound.OneClickLoginRequest;
import com.brilalor.todo.viewmodel.facade.outbound.PetInteractiveRequest;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A method only builds a Call, and nothing goes over the network until execute() or enqueue() runs
 * on it. A Call can run only once, so a retry needs clone(). Every path starts with a slash, so
 * Retrofit resolves it from the root of the base URL's host and drops any path segment the base
 * URL carries.
 */
public interface ApiService {
    /**
     * Sends phone, platform and the open flag; the result comes back as UserAuthResponse, which is
     * a different type from the one getAuthCodeRequest returns.
     */
    @POST("/user/auth")
    Call<UserAuthResponse> createAuthCodeRequest(@Body UserAuthRequest userAuthRequest);

    /**
     * This is the only endpoint under the /auth prefix; the others sit under /user, /group or
     * /payment.
     */
    @POST("/auth/get_code")
    Call<GetUserAuthResponse> getAuthCodeRequest(@Body GetUserAuthRequest getUserAuthRequest);

    /**
     * The path uses hyphens, while most paths here use underscores. The method shares
     * LoginResponse with login, so one handler can process the result of either login path.
     */
    @POST("/user/one-click-login")
    Call<LoginResponse> oneClickLogin(@Body OneClickLoginRequest oneClickLoginRequest);

    /**
     * 手机验证码 / 第三方（微信）登录
     */
    @POST("/user/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    /**
     * 绑定手机号
     */
    @POST("/user/phone/bind")
    Call<BingPhoneResponse> bingPhone(@Body BingPhoneRequest bingPhoneRequest);

    /**
     * Binds a WeChat account. It pairs with bingPhone above, and each returns its own response
     * type.
     */
    @POST("/user/wechat/bind")
    Call<BingWXResponse> bingWX(@Body BingWXRequest bingWXRequest);

    /**
     * Returns a CaptchaResponse; its request and response types are distinct from the auth-code
     * pair above.
     */
    @POST("/user/captcha")
    Call<CaptchaResponse> captcha(@Body CaptchaRequest captchaRequest);

    /**
     * The body carries only a userId, so the profile fetched is the one that id names.
     */
    @POST("/user/get_profile")
    Call<UserPrifileResponse> getUserProfile(@Body UserPrifileRequest userPrifileRequest);


    /**
     * 修改个人信息
     */
    @POST("/user/edit_base_profile")
    Call<GeneralResponse> editUserProfile(@Body EditPrifileRequest prifileRequest);

    /**
     * 搜索用户
     */
    @POST("/user/search")
    Call<SearchUserResponse> searchUser(@Body SearchUserRequest searchUserRequest);

    /**
     * Posts an InstallRequest and decodes the reply into InstallResponse.
     */
    @POST("/user/install")
    Call<InstallResponse> install(@Body InstallRequest installRequest);

    /**
     * 同意好友请求
     */
    @POST("/user/accept_friend")
    Call<AcceptFriendResponse> acceptFriend(@Body AcceptFriendRequest acceptFriendRequest);

    /**
     * 获取好友请求列表
     */
    @POST("/user/get_friend_request_list")
    Call<GetAddFriendListResponse> getAddFriendList(@Body GetAddFriendListRequest getAddFriendListRequest);

    /**
     * This lists the friends themselves, while getAddFriendList above lists the pending requests.
     */
    @POST("/user/get_friend_list")
    Call<GetFriendListResponse> getFriendList(@Body GetFriendListRequest getFriendListRequest);

    /**
     * The method name and the path differ: it sends a ShareAppRequest to /user/feedback_message
     * and gets the generic GeneralResponse back. Callers know only the method name, and the server
     * sees only the path.
     */
    @POST("/user/feedback_message")
    Call<GeneralResponse> sendShareAppRequest(@Body ShareAppRequest shareAppRequest);

    /**
     * The path is hyphenated (get-interest), so it must not be rewritten with underscores.
     */
    @POST("/user/get-interest")
    Call<GetInterestResponse> getInterests(@Body GetInterestRequest request);

    /**
     * The path is hyphenated (get-pets), like get-interest and one-click-login.
     */
    @POST("/user/get-pets")
    Call<GetPetsResponse> getPets(@Body GetPetsRequest request);

    /**
     * Sends a PetInteractiveRequest and decodes the reply into PetInteractiveResponse.
     */
    @POST("/user/interactive_pet")
    Call<PetInteractiveResponse> petInteractive(@Body PetInteractiveRequest request);

    /**
     * Only the generic GeneralResponse comes back, with no endpoint-specific payload.
     */
    @POST("/user/register_push")
    Call<GeneralResponse> registerPush(@Body RegisterPushRequest request);

    /**
     * 获取清单
     */
    @POST("/group/get_tasks")
    Call<GetTasksResponse> getTasks(@Body GetTasksRequest request);

    /**
     * 同步清单
     */
    @POST("/group/update_list")
    Call<UpdateGroupListResponse> updateGroupList(@Body UpdateGroupListRequest request);

    /**
     * This is the single-group form of updateGroupList: the body wraps one GroupData under data
     * instead of a list.
     */
    @POST("/group/update")
    Call<UpdateGroupResponse> updateGroup(@Body UpdateGroupRequest request);

    /**
     * Takes a list of TaskData under data, while updateTask below sends one TaskData to
     * /group/task.
     */
    @POST("/group/task_list")
    Call<UpdateTaskListResponse> updateTaskList(@Body UpdateTaskListRequest request);

    /**
     * The body is built only through the UpdateTaskRequest constructor, because that class has no
     * setters.
     */
    @POST("/group/task")
    Call<UpdateTaskResponse> updateTask(@Body UpdateTaskRequest request);

    /**
     * Returns the groups as a GetGroupListResponse, while getTasks above returns the task lists.
     */
    @POST("/group/get_group_list")
    Call<GetGroupListResponse> getGroupList(@Body GetGroupListRequest request);

    /**
     * Like the other group actions from here down (except getInviteGroupLink and getGroupMembers),
     * it returns the generic GeneralResponse.
     */
    @POST("/group/change_owner")
    Call<GeneralResponse> changeOwner(@Body ChangeGroupOwnerRequest request);

    /**
     * Closes the join link that getInviteGroupLink below obtains.
     */
    @POST("/group/close_join_link")
    Call<GeneralResponse> closeJoinLink(@Body CloseJoinGroupLinkRequest request);

    /**
     * Deletes the whole group; deleteMember and quitGroup below remove one member instead.
     */
    @POST("/group/delete_group")
    Call<GeneralResponse> deleteGroup(@Body DeleteGroupRequest request);

    /**
     * Removes a member named in DeleteGroupMemberRequest; the reply is only a GeneralResponse.
     */
    @POST("/group/delete_member")
    Call<GeneralResponse> deleteMember(@Body DeleteGroupMemberRequest request);

    /**
     * This endpoint sits under /group, although it deletes a task.
     */
    @POST("/group/delete_task")
    Call<GeneralResponse> deleteTask(@Body DeleteTaskRequest request);

    /**
     * The method name says invite, but the path is /group/join_link and the reply is a
     * JoinGroupLinkResponse.
     */
    @POST("/group/join_link")
    Call<JoinGroupLinkResponse> getInviteGroupLink(@Body JoinGroupLinkRequest request);

    /**
     * Returns the members of a group as a GetGroupMembersResponse.
     */
    @POST("/group/members")
    Call<GetGroupMembersResponse> getGroupMembers(@Body GetGroupMembersRequest request);

    /**
     * Leaves a group; the reply is only a GeneralResponse.
     */
    @POST("/group/quit_group")
    Call<GeneralResponse> quitGroup(@Body QuitGroupRequest request);


    /**
     * Creates an order under the /payment prefix and returns it in a CreateOrderResponse.
     */
    @POST("/payment/create_order")
    Call<CreateOrderResponse> createOrder(@Body CreateOrderRequest request);

    /**
     * The path is written queryorder, with no separator, unlike create_order just above.
     */
    @POST("/payment/queryorder")
    Call<QueryOrderResponse> queryOrder(@Body QueryOrderRequest request);

    /**
     * 获取价格
     */
    @POST("/user/get_price")
    Call<GetPriceResponse> getPrice(@Body GetPriceRequest request);

}
