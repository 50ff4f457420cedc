/*
 * Shows a bottom panel listing the members of a shared group, with an invite link that can be
 * shared and opened or closed, ownership transfer and member removal. The constructor calls
 * initView, which stacks the header, the member list and the invite section in that order; the
 * list step fills memberList from the cached GroupData and then asks the server for a fresh list.
 * Each server action goes through AppFacade with a Retrofit callback. On success the callback
 * changes memberList, isInviteClose or groupData, saves groupData through StorageManager in some
 * cases, and posts the redraw through UiHandlers. setEmptyView and setInviteStatus read that
 * shared state to refresh the tip overlay and the close label.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.data.GroupMemberData;
import com.brilalor.todo.main.uidefer.EditGroupInfoViewDeleagte;
import com.brilalor.todo.main.uidefer.ShareMemberListDelegate;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.OpenFileUtil;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.GroupMember;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.GeneralResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetGroupMembersResponse;
import com.brilalor.todo.viewmodel.facade.inbound.JoinGroupLinkResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's ShareMemberListDelegate, so rows call back into showMenu and quitGroup
 * here.
 */
public class ShareListView extends FrameLayout implements View.OnClickListener, ShareMemberListDelegate {

    /**
     * May be null. onComplete passes it the group first, and close then reports the close.
     */
    public EditGroupInfoViewDeleagte delegate;
    private LinearLayout contentView;
    private FrameLayout backgroupView;
    private RecyclerView listView;
    private FrameLayout headerView;
    private GroupData groupData;
    private FrameLayout tipLayout;
    private Button completeBt;
    private Button inviteBt;
    private TextView closeLabel;
    private ShareMemberListAdapter adapter;
    private TextView titleLabel;
    private int keyboardHeight = 0;
    /**
     * True when the invite link is closed. getMembers sets it from the server, the close label
     * toggles it, and a newly generated link clears it. It drives setInviteStatus and the
     * non-owner check in onInvite.
     */
    private boolean isInviteClose = false;
    /**
     * The list shown by the adapter. getMembers clears and refills it in place, while deleteMember
     * swaps in a new list, so every change ends with adapter.putData.
     */
    private List<GroupMemberData> memberList = new ArrayList<>();

    /**
     * groupData must be assigned before initView, because every builder reads its colors, members
     * or server id.
     */
    public ShareListView(Context context, GroupData groupData) {
        super(context);
        this.groupData = groupData;

        initView();
    }

    /**
     * Only a member with a user id can become owner; others get a toast and no request. On success
     * the owner id is stored locally and saved, then the rows are redrawn from the unchanged
     * memberList so they can reflect the new owner.
     */
    private void changeOwner(GroupMemberData memberData) {

        if (Strings.isEmpty(memberData.groupMember.getUserId())) {
            UiUtil.showText("没注册用户无法获得【所有者】权限");
            return;
        }

        AppFacade.get().changeOwner(groupData.getServerId(), memberData.groupMember.getUserId(), new Callback<GeneralResponse>() {
            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                UiUtil.showText("删除失败，请稍后重试");
            }

            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {

                // An unsuccessful response changes nothing and shows nothing; only a transport
                // failure shows a toast.
                if (response.isSuccessful()) {
                    groupData.setOwnerId(memberData.groupMember.getUserId());
                    StorageManager.get().saveGroupData(groupData);
                    // View work is posted through UiHandlers instead of being done inside the
                    // network callback.
                    UiHandlers.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.putData(memberList);
                            setEmptyView();
                        }
                    });
                }
            }
        });


    }

    /**
     * Builds the bottom section: the invite button, a tip, and the underlined label that closes or
     * reopens the link. The button uses the group's fill color when Colors.isDarkColor says it is
     * dark and the stroke color otherwise; its text is always white.
     */
    private void createAddButtonView() {

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UiUtil.dip2px(10);
        layoutParams.bottomMargin = UiUtil.dip2px(10);
        contentView.addView(layout, layoutParams);

        LinearLayout.LayoutParams addLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(42));
        addLabelParams.leftMargin = UiUtil.dip2px(20);
        addLabelParams.rightMargin = UiUtil.dip2px(20);
        inviteBt = new Button(getContext());
        inviteBt.setText("邀请加入...");
        inviteBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (Colors.isDarkColor(groupData.getFillcolor())) {
            // A corner radius of half the 42dp height gives fully rounded ends; at density 3 that
            // is 126px tall with a 63px radius.
            inviteBt.setBackground(UiUtil.getDrawable(addLabelParams.height / 2, 0, 0,  Colors.getUiColor(groupData.getFillcolor())));
        } else {
            inviteBt.setBackground(UiUtil.getDrawable(addLabelParams.height / 2, 0, 0,  Colors.getUiColor(getStrokecolor())));
        }
        inviteBt.setTextColor(UiUtil.colors(R.color.white));
        addLabelParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(inviteBt, addLabelParams);

        TextView tipLabel = new TextView(getContext());
        tipLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        tipLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        tipLabel.setTextColor(Colors.black50);
        tipLabel.setText("拥有该邀请链接的小猫ToDo账号的任何人都可以加入和编辑次列表内容。链接有效时长1天");

        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipParams.rightMargin = addLabelParams.rightMargin;
        tipParams.leftMargin = addLabelParams.leftMargin;
        tipParams.topMargin = UiUtil.dip2px(10);
        layout.addView(tipLabel, tipParams);

        inviteBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onInvite();
            }
        });

        closeLabel = new TextView(getContext());
        closeLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        closeLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        closeLabel.setTextColor(Colors.black40);
        closeLabel.setText("关闭邀请");
        closeLabel.setPaintFlags(closeLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        LinearLayout.LayoutParams closeLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeLabelParams.gravity = Gravity.CENTER_HORIZONTAL;
        closeLabelParams.topMargin = UiUtil.dip2px(10);
        closeLabelParams.bottomMargin = UiUtil.dip2px(20);
        layout.addView(closeLabel, closeLabelParams);
        closeLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the owner may toggle the link. isOwner also returns true for a logged-out
                // user.
                if (!isOwner()) {
                    UiUtil.showText("只有所有者才能关闭");
                    return;
                }
                // Sends the opposite of the current state. The local flag flips only after the
                // server accepts it, so a failed call leaves the label as it was.
                AppFacade.get().onCloseJoinLink(groupData.getServerId(), !isInviteClose, new Callback<GeneralResponse>() {
                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {
                        UiUtil.showText("删除失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        if (response.isSuccessful()) {
                            // The flag flips in the callback; the label reads it later in the
                            // posted runnable.
                            isInviteClose = !isInviteClose;
                            UiHandlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    setInviteStatus();
                                }
                            });
                        }
                    }
                });
            }
        });

    }

    /**
     * Builds a 240dp frame holding the RecyclerView, with the empty-state tip laid over it. It
     * fills memberList from the cached members in cached order, so the list shows at once before
     * the server answers.
     */
    private void createAddListView() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(240));
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        lp1.topMargin = UiUtil.dip2px(10);
        contentView.addView(frameLayout, lp1);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp2.gravity = Gravity.LEFT;
        lp2.topMargin = UiUtil.dip2px(0);
        lp2.bottomMargin = UiUtil.dip2px(0);
        lp2.leftMargin = UiUtil.dip2px(0);
        lp2.rightMargin = UiUtil.dip2px(0);

        // A group with no cached members starts with an empty list, so the tip shows until
        // getMembers returns.
        if (groupData.getGroupMembers() == null) {
            memberList.clear();
        } else {
            for (GroupMember groupMember : groupData.getGroupMembers()) {
                memberList.add(new GroupMemberData(groupMember, groupData));
            }
        }
        listView = new RecyclerView(getContext());
        frameLayout.addView(listView, lp2);

        adapter = new ShareMemberListAdapter(getContext(), memberList);
        adapter.setHasStableIds(true);
        listView.setAdapter(adapter);
        // The adapter gets this view as its delegate, which routes row menu and quit actions back
        // to showMenu and quitGroup.
        adapter.delegate = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(linearLayoutManager);

        tipLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams tipParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tipParams3.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.addView(tipLayout, tipParams3);

        ImageView imageView = new ImageView(getContext());
        // The image is a third of the screen width (1080px wide gives 360px), or a fixed 150dp on
        // tablets.
        int size = UiUtil.getScreenWidth() / 3;
        if (UiUtil.isPad()) {
            size = UiUtil.dip2px(150);
        }
        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(size, size);
        imageViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setImageResource(R.mipmap.send_invite);
        tipLayout.addView(imageView, imageViewParams);

        TextView tipLabel = new TextView(getContext());
        tipLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        tipLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        tipLabel.setTextColor(Colors.black50);
        tipLabel.setText("邀请加入的人员，将在此处显示。");

        FrameLayout.LayoutParams tipParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tipParams2.gravity = Gravity.CENTER_HORIZONTAL;
        tipParams2.rightMargin = UiUtil.dip2px(20);
        tipParams2.leftMargin = UiUtil.dip2px(20);
        // Puts the text just under the image. The image's top margin is the default 0, so with a
        // 360px image at density 3 the text starts at 0 + 360 + 30 = 390px.
        tipParams2.topMargin = imageViewParams.topMargin + imageViewParams.height + UiUtil.dip2px(10);
        tipLayout.addView(tipLabel, tipParams2);

        // The tip state is set from the cached list first; getMembers then replaces the list when
        // the server answers.
        setEmptyView();
        getMembers();
    }

    /**
     * Builds the header: a bold, single-line, centered title, and a complete button at the end.
     * The button's text color follows the same dark-fill rule as the invite button.
     */
    private void createHeader() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(42));
        lp.leftMargin = 0;
        lp.topMargin = UiUtil.dip2px(0);
        headerView = new FrameLayout(getContext());
        contentView.addView(headerView, lp);

        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(16));
        titleLabel.setTextColor(Colors.black80);
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setMaxLines(1);
        titleLabel.setEllipsize(TextUtils.TruncateAt.END);
        titleLabel.setText("共享列表");
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;
        lp2.leftMargin = UiUtil.dip2px(15);
        headerView.addView(titleLabel, lp2);

        completeBt = new Button(getContext());
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(UiUtil.dip2px(70), FrameLayout.LayoutParams.MATCH_PARENT);
        lp3.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        lp3.rightMargin = UiUtil.dip2px(5);
        completeBt.setPadding(0, 0, 0, 0);
        completeBt.setGravity(Gravity.CENTER);
        completeBt.setText(UiUtil.getString(R.string.Global_Complete));
        if (Colors.isDarkColor(groupData.getFillcolor())) {
            completeBt.setTextColor(Colors.getUiColor(groupData.getFillcolor()));
        } else {
            completeBt.setTextColor(Colors.getUiColor(groupData.getStrokecolorForUi()));
        }
        completeBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A transparent background removes the default button look, leaving only the colored text.
        completeBt.setBackground(UiUtil.getDrawable(0,0,0,  Colors.clear));

        headerView.addView(completeBt, lp3);

        completeBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onComplete();
            }
        });

    }

    /**
     * Sends the group's server id with both the member's user id and phone. On success the member
     * is dropped from memberList and from the group's stored members, using isSameMember for both.
     */
    private void deleteMember(GroupMemberData memberData) {
        AppFacade.get().deleteMember(groupData.getServerId(), memberData.groupMember.getUserId(), memberData.groupMember.getPhone(), new Callback<GeneralResponse>() {
            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                UiUtil.showText("删除失败，请稍后重试");
            }

            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.isSuccessful()) {
                    List<GroupMemberData> newData = new ArrayList<>();
                    for (GroupMemberData memberData1 : memberList) {
                        // Members are matched by user id, or by phone when the member has no user
                        // id.
                        if (!isSameMember(memberData1.groupMember, memberData.groupMember)) {
                            newData.add(memberData1);
                        }
                    }
                    // When the group has no stored member list, nothing is saved; only the shown
                    // list shrinks.
                    List<GroupMember> groupMembers = groupData.getGroupMembers();
                    if (groupMembers != null) {
                        List<GroupMember> newMembers = new ArrayList<>();

                        for (GroupMember member : groupMembers) {
                            if (!isSameMember(member, memberData.groupMember)) {
                                newMembers.add(member);
                            }
                        }

                        groupData.setGroupMembers(newMembers);
                        StorageManager.get().saveGroupData(groupData);

                    }

                    // The field is swapped in the callback, and the posted runnable reads it when
                    // it runs, so it hands the filtered list to the adapter.
                    memberList = newData;
                    UiHandlers.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.putData(memberList);
                            setEmptyView();
                        }
                    });
                }
            }
        });
    }

    /**
     * A target with a user id matches on user id alone. A target without one matches only members
     * that also have no user id and share its phone, so a member with id u1 and phone p never
     * matches a target known only by phone p.
     */
    private boolean isSameMember(GroupMember member, GroupMember target) {
        if (!Strings.isEmpty(target.getUserId())) {
            return Strings.equals(member.getUserId(), target.getUserId());
        }
        return Strings.isEmpty(member.getUserId()) && Strings.equals(member.getPhone(), target.getPhone());
    }

    /**
     * Does nothing when the group has no server id. On success it adopts a non-empty owner id from
     * the response, then rebuilds memberList in place.
     */
    private void getMembers() {
        if (Strings.isEmpty(groupData.getServerId())) {
            return;
        }
        AppFacade.get().getGroupMembers(groupData.getServerId(), new Callback<GetGroupMembersResponse>() {
            @Override
            public void onFailure(Call<GetGroupMembersResponse> call, Throwable t) {
                UiUtil.showText("删除失败，请稍后重试");
            }

            @Override
            public void onResponse(Call<GetGroupMembersResponse> call, Response<GetGroupMembersResponse> response) {
                if (response.isSuccessful()) {
                    List<GroupMember> groupMembers = response.body().getGroupMembers();
                    if (!Strings.isEmpty(response.body().getOwnerId())) {
                        groupData.setOwnerId(response.body().getOwnerId());
                    }
                    memberList.clear();

                    GroupMemberData me = null;
                    GroupMemberData owner = null;

                    if (groupMembers != null) {
                        for (GroupMember groupMember : groupMembers) {

                            // The current-user check comes first, so an owner who is the current
                            // user is kept as "me" and no separate owner row is made.
                            if (Strings.equals(groupMember.getUserId(), MindMe.get().getUserId())) {
                                me = new GroupMemberData(groupMember, groupData);
                            } else if (Strings.equals(groupMember.getUserId(), groupData.getOwnerId())) {
                                owner = new GroupMemberData(groupMember, groupData);
                            } else {
                                memberList.add(new GroupMemberData(groupMember, groupData));
                            }
                        }

                        if (me != null) {
                            // me is inserted at 0 and then the owner at 0 again, so the order is
                            // owner, me, then the rest in server order: server [A, me, B, owner]
                            // becomes [owner, me, A, B].
                            memberList.add(0, me);
                        }
                        if (owner != null) {
                            memberList.add(0, owner);
                        }
                    }


                    // The group keeps the server's list in server order, not the reordered display
                    // list.
                    groupData.setGroupMembers(groupMembers);


                    // A non-positive effective time means the link is closed; 0 marks it closed,
                    // and any positive value marks it open.
                    isInviteClose = response.body().getInviteEffectiveTime() <= 0;
                    StorageManager.get().saveGroupData(groupData);

                    UiHandlers.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.putData(memberList);
                            setInviteStatus();
                            setInviteStatus();
                            setEmptyView();
                        }
                    });
                } else {
                    UiUtil.showText("删除失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Returns the same value as groupData.getStrokecolorForUi, which the invite button uses for
     * light fills.
     */
    private int getStrokecolor() {
        return groupData.getStrokecolorForUi();
    }

    private void hideSoftInput() {
        SoftInputManager.hideSoftInput();
    }

    /**
     * A logged-out user counts as owner, so every owner-gated action is allowed. Otherwise the
     * stored owner id must equal the current user id.
     */
    private boolean isOwner() {
        if (!MindMe.get().isLogin()) {
            return true;
        }

        return Strings.equals(groupData.getOwnerId(), MindMe.get().getUserId());
    }

    /**
     * The delegate gets the group before close runs, so it sees onEditGroupInfoComplete before
     * onEditGroupInfoClose.
     */
    private void onComplete() {
        if (delegate != null) {
            delegate.onEditGroupInfoComplete(groupData);
        }

        close();
    }

    /**
     * Blocks only a non-owner while the link is closed. An owner can always request a link, and a
     * successful request marks the link open locally.
     */
    private void onInvite() {
        if (!isOwner() && isInviteClose) {
            UiUtil.showText("所有者已关闭邀请链接");
            return;
        }

        AppFacade.get().getInviteGroupLink(groupData.getServerId(), 1, new Callback<JoinGroupLinkResponse>() {
            @Override
            public void onFailure(Call<JoinGroupLinkResponse> call, Throwable t) {
                UiUtil.showText("删除失败，请稍后重试");
            }

            @Override
            public void onResponse(Call<JoinGroupLinkResponse> call, Response<JoinGroupLinkResponse> response) {
                if (response.isSuccessful()) {
                    UiHandlers.post(new Runnable() {
                        @Override
                        public void run() {
                            // Builds the share text line by line: inviter and group name, a
                            // prompt, the URL, a blank line, the time the link was made, its 1-day
                            // validity, and a hashtag of the app name.
                            String text = "";
                            String title = MindMe.get().getNickname() + " 邀请你加入 「" + groupData.getName() + "」组";
                            text = text + title;
                            text = text + "\n" + "点击下方邀请链接加入";
                            text = text + "\n" + response.body().getUrl();
                            String time = Util.getTimeMonthDayHourFormat(Util.getCurrentTime());
                            text = text + "\n" + "\n" + "链接生成时间：" + time;
                            text = text + "\n" + "有效期：1天";
                            text = text + "\n" + "#" + UiUtil.getString(R.string.app_name);

                            isInviteClose = false;
                            // A second post runs the label refresh after this runnable finishes,
                            // that is, after the chooser has been started.
                            UiHandlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    setInviteStatus();
                                }
                            });
                            Intent shareIntent = OpenFileUtil.getTextIntent(text);
                            Intent intent = Intent.createChooser(shareIntent, "邀请");
                            // The chooser starts from the application's current activity, not from
                            // this view's context.
                            YushuApplication.getCurrentActivity().startActivity(intent);

                        }
                    });
                } else {
                    UiUtil.showText("删除失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Shows the tip overlay only while memberList is empty. It is called after each list change so
     * the overlay stays in step with the rows.
     */
    private void setEmptyView() {
        if (memberList.isEmpty()) {
            UiUtil.setViewVisible(tipLayout);
        } else {
            UiUtil.setViewHide(tipLayout);
        }
    }

    /**
     * When closed, the label offers to reopen the link, in the group's fill color if dark or its
     * stroke color otherwise. When open, it shows the grey close text.
     */
    private void setInviteStatus() {
        if (isInviteClose) {
            closeLabel.setText("开启");
            if (Colors.isDarkColor(groupData.getFillcolor())) {
                closeLabel.setTextColor(Colors.getUiColor(groupData.getFillcolor()));
            } else {
                closeLabel.setTextColor(Colors.getUiColor(groupData.getStrokecolorForUi()));
            }
        } else {
            closeLabel.setText("关闭邀请");
            closeLabel.setTextColor(Colors.black40);
        }
    }

    /**
     * Opens the row menu only for the owner, and never on the current user's own row. It dims the
     * activity with a mask that the dismiss listener removes.
     */
    private void showCustomPopup(ShareListCellView anchorView) {
        if (!isOwner()) {
            return;
        }

        if (Strings.equals(MindMe.get().getUserId(), anchorView.getData().groupMember.getUserId())) {
            return;
        }

        PopupBgHelper helper = new PopupBgHelper();
        helper.showMask(YushuApplication.getCurrentActivity());


        View popupView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.custom_menu, null);
        ((TextView)popupView.findViewById(R.id.menu_edit).findViewById(R.id.menu_text)).setText("转移所有者给Ta");

        int popupWidth = UiUtil.dip2px(200);
        PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Offset from the anchor's left edge: a 1080px screen and a 600px popup (200dp at density
        // 3) give (1080 - 600) / 2 = 240px.
        int xOffset = (UiUtil.getScreenWidth() - popupWidth) / 2; // Center the popup horizontally
        int elevation = 16; // Set the elevation
        popupWindow.setElevation(elevation);
        // A y offset of minus the row height makes the popup cover the row rather than drop below
        // it.
        popupWindow.showAsDropDown(anchorView, xOffset, -anchorView.getHeight());
        popupWindow.setOnDismissListener(() -> helper.dismissMask());

        // 为菜单项设置点击事件
        popupView.findViewById(R.id.menu_edit).setOnClickListener(v -> {
            popupWindow.dismiss();
            changeOwner(anchorView.getData());
        });


        // The owner deletes the member. Anyone else leaves the group, but only if the row is their
        // own.
        popupView.findViewById(R.id.menu_delete).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (Strings.equals(MindMe.get().getUserId(), groupData.getOwnerId())) {
                deleteMember(anchorView.getData());
            } else {
                if (Strings.equals(MindMe.get().getUserId(), anchorView.getData().groupMember.getUserId())) {
                    quitGroup(anchorView.getData());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Works only while attached. After removeView the parent is null, so a second call does
     * nothing and the delegate hears onEditGroupInfoClose once.
     */
    public void close() {
        if (this.getParent() != null) {
            hideSoftInput();


            ((ViewGroup)this.getParent()).removeView(this);

            if (delegate != null) {
                delegate.onEditGroupInfoClose();
            }
        }
    }

    /**
     * Lays a transparent full-size background under a bottom-anchored white sheet with 20dp
     * rounded top corners; tapping the background closes the view. The builders add to a vertical
     * layout, so their call order is the order on screen.
     */
    protected void initView() {

        setClipChildren(false);

        backgroupView = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(backgroupView, lp);
        backgroupView.setBackgroundColor(Colors.clear);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.BOTTOM;
        lp2.leftMargin = 0;
        lp2.bottomMargin = UiUtil.dip2px(0);
        contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        // A clickable sheet takes taps on itself, so they do not reach backgroupView behind it and
        // close the panel.
        contentView.setClickable(true);
        this.addView(contentView, lp2);
        float[] radii = {UiUtil.dip2px(20), UiUtil.dip2px(20), UiUtil.dip2px(20), UiUtil.dip2px(20), 0, 0, 0, 0};
        contentView.setBackground(UiUtil.getDrawable(radii,0,0,  Colors.white));
        contentView.setClipChildren(false);
        contentView.setElevation(UiUtil.dip2px(10));

        createHeader();
        createAddListView();
        createAddButtonView();
        this.setOnClickListener(this);

        backgroupView.setOnClickListener(view -> {
            close();
        });
    }

    /**
     * Delegate entry from a row; forwards the row's member to the private quitGroup.
     */
    @Override
    public void quitGroup(ShareListCellView cellView) {
        quitGroup(cellView.getData());
    }

    /**
     * Lifts the sheet by setting its bottom margin to the keyboard height; 0 puts it back at the
     * bottom. The height is stored only when the keyboard is up and the sheet is already lifted.
     * Either way the alpha ends at 1, in that case through a post.
     */
    public void refreshUi(int kbHeight) {
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) contentView.getLayoutParams();

        if (kbHeight > 0 && lp2.bottomMargin > 0) {
            keyboardHeight = kbHeight;
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    contentView.setAlpha(1);
                }
            });

        } else {
            contentView.setAlpha(1);
        }

        lp2.gravity = Gravity.BOTTOM;
        lp2.leftMargin = 0;
        lp2.bottomMargin  = kbHeight;
        contentView.setLayoutParams(lp2);
    }

    @Override
    public void showMenu(ShareListCellView cellView) {
        showCustomPopup(cellView);
    }

    /**
     * Leaves the group on the server. On success it removes the group from local storage, shows a
     * success toast, and finishes the current activity after 1000 ms.
     */
    private void quitGroup(GroupMemberData data) {
        AppFacade.get().quitGroup(groupData.getServerId(), new Callback<GeneralResponse>() {
            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                UiUtil.showText("删除失败，请稍后重试");
            }

            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.isSuccessful()) {
                    StorageManager.get().removeGroup(groupData);

                    UiHandlers.post(() -> {
                        UiUtil.showText("退出成功");
                    });
                    UiHandlers.postDelayed(() -> {
                        YushuApplication.getCurrentActivity().finish();
                    }, 1000);
                }
            }
        });
    }
}
