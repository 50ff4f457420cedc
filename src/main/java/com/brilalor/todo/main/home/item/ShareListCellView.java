/*
 * Shows one group member as a row. initView builds a 40dp rounded panel inset 15dp on each side,
 * and createName fills it with an avatar, a name on the left, and on the right a role text plus an
 * underlined exit text that starts hidden. setValue fills the row from a GroupMemberData, choosing
 * owner, member or pending-registration text, and loads the avatar through Glide. Long presses and
 * taps on the exit text are reported to the delegate together with this cell, and getData returns
 * the member bound to it.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.main.home.data.GroupMemberData;
import com.brilalor.todo.main.uidefer.ShareMemberListDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.facade.MindMe;

public class ShareListCellView
    extends FrameLayout
    implements View.OnClickListener {

    /**
     * Receives showMenu on a long press and quitGroup from the exit text; when it is null, both
     * gestures do nothing.
     */
    public ShareMemberListDelegate delegate;
    protected GroupMemberData data;
    private FrameLayout contentView;
    private ImageView avatarImage;
    private TextView nameLabel;
    private TextView roleLabel;
    private TextView exitLabel;
    private int avatarSize = UiUtil.dip2px(30);

    public ShareListCellView(Context context) {
        super(context);
        this.initView();
    }

    private void createName() {
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(this.avatarSize,
                this.avatarSize);
        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageLayoutParams.leftMargin = UiUtil.dip2px(15);
        this.avatarImage = new ImageView(this.getContext());
        this.contentView.addView(this.avatarImage, imageLayoutParams);

        this.nameLabel = new TextView(this.getContext());
        this.nameLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        this.nameLabel.setTextColor(Colors.black70);
        this.nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        this.nameLabel.setMaxLines(1);
        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Places the name to the right of the avatar: a 15dp margin, plus the 30dp avatar, plus a
        // 10dp gap gives a 55dp left margin.
        titleLayoutParams.leftMargin = imageLayoutParams.leftMargin + imageLayoutParams.width + UiUtil.dip2px(10);
        this.contentView.addView(this.nameLabel, titleLayoutParams);

        this.roleLabel = new TextView(this.getContext());
        this.roleLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        this.roleLabel.setTextColor(Colors.black50);
        this.roleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        this.roleLabel.setMaxLines(1);
        FrameLayout.LayoutParams roleLabelLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The role text and the exit text share the same end gravity and 15dp margin, so they
        // overlap until setValue moves the role text to 50dp whenever the exit text is shown.
        roleLabelLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        roleLabelLayoutParams.rightMargin = UiUtil.dip2px(15);
        this.contentView.addView(this.roleLabel, roleLabelLayoutParams);
        
        this.exitLabel = new TextView(this.getContext());
        this.exitLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        this.exitLabel.setTextColor(Colors.black40);
        this.exitLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        this.exitLabel.setMaxLines(1);
        this.exitLabel.setText("退出");
        this.exitLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | exitLabel.getPaintFlags());
        FrameLayout.LayoutParams exitLabelLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        exitLabelLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        exitLabelLayoutParams.rightMargin = UiUtil.dip2px(15);
        this.contentView.addView(this.exitLabel, exitLabelLayoutParams);
        // 默认隐藏
        UiUtil.setViewHide(this.exitLabel);
        this.exitLabel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.quitGroup(ShareListCellView.this);
                }
            }
        });
    }

    private void loadAvatar() {
        // A non-empty avatar path is turned into a full URL and drawn as a circle, showing the
        // placeholder while it loads and on error; an empty path sets the placeholder image
        // directly.
        if (!Strings.isEmpty(this.data.groupMember.getAvatar())) {
            Glide.with(this.getContext())
                    .load(URLUtils.addResourcePrefix(this.data.groupMember.getAvatar()))
                    .placeholder(R.mipmap.avatar_placeholder)
                    .error(R.mipmap.avatar_placeholder)
                    .circleCrop()
                    .into((ImageView) this.avatarImage);
        } else {
            ((ImageView) this.avatarImage).setImageResource(R.mipmap.avatar_placeholder);
        }
    }

    @Override
    public void onClick(View v) {
        
    }
    
    private void onLongClick(){
        if(this.delegate != null){
            this.delegate.showMenu(this);
        }
    }

    protected void initView() {
        Size contentSize = new Size(UiUtil.getScreenWidth() - UiUtil.dip2px(30),
                UiUtil.dip2px(40));
        this.contentView = new FrameLayout(this.getContext());
        FrameLayout.LayoutParams pickCalendarViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                contentSize.getHeight());
        pickCalendarViewParams.leftMargin = pickCalendarViewParams.rightMargin = UiUtil.dip2px(15);
        this.addView(this.contentView, pickCalendarViewParams);
        this.contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8), 
                0, 0, Colors.black20));

        this.createName();

        this.setOnClickListener(this);
        this.setOnLongClickListener(view -> {
            this.onLongClick();
            // Returning true marks the long press as handled.
            return true;
        });
    }
    
    public void setValue(GroupMemberData data) {
        this.data = data;
        // A null value is stored, but the labels, exit text and avatar keep whatever the previous
        // bind set.
        if(data == null){
            return;
        }
        // 重置
        UiUtil.setViewHide(this.exitLabel);
        // The exit text and the role margin are reset because a reused row may still carry the
        // values set for an earlier member.
        FrameLayout.LayoutParams roleLabelLayoutParams = (FrameLayout.LayoutParams) this.roleLabel.getLayoutParams();
        roleLabelLayoutParams.rightMargin = UiUtil.dip2px(15);
        
        // The owner case applies when the group's owner id equals the member's user id. Otherwise
        // a non-empty user id means a registered member, and an empty one means an invited phone
        // number, shown masked through formatPhoneNumberForCover.
        if(Strings.equals(data.groupData.getOwnerId(), data.groupMember.getUserId())) {
            // 群主
            this.nameLabel.setText(data.groupMember.getNickname());
            this.roleLabel.setText("所有者");
        } else if(!Strings.isEmpty(data.groupMember.getUserId())){
            // 群普通成员
            this.nameLabel.setText(data.groupMember.getNickname());
            this.roleLabel.setText("成员");
            // Only the row whose user id matches MindMe's user id gets the exit text; an owner
            // never reaches this check, so the owner's own row has none.
            if(Strings.equals(data.groupMember.getUserId(), MindMe.get().getUserId())) {
                // 是自己，添加退出入口
                UiUtil.setViewVisible(this.exitLabel);
                roleLabelLayoutParams.rightMargin = UiUtil.dip2px(50);
            }
        } else {
            // 即将加入的用户，用户尚未注册
            String phoneNumber = data.groupMember.getPhone();
            if(!Strings.isEmpty(phoneNumber)){
                phoneNumber = Util.formatPhoneNumberForCover(phoneNumber);
            }
            this.nameLabel.setText(phoneNumber);
            this.roleLabel.setText("等待注册加入");
        }
        // The margin object was changed in place, so it is set back on the view for the new margin
        // to take effect in layout.
        this.roleLabel.setLayoutParams(roleLabelLayoutParams);
        this.loadAvatar();
    }
    
    public GroupMemberData getData(){
        return this.data;
    }
}
