/*
 * Builds a profile header card for a settings screen entirely in code: a full-size background
 * view, a rounded white card inset 15dp, and inside it a tappable user row, an upgrade banner and
 * four task-count cells along the bottom. The constructor stores the given size and runs initView,
 * which creates the children in a fixed order and then calls refreshUi. refreshUi reads login and
 * membership state from MindMe each time, toggles visibility and recomputes label margins, so it
 * must run after the children exist. Taps open activities from the current activity, open a
 * purchase popup, or go to the public delegate.
 */
package com.brilalor.todo.main.setting.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.login.OneClickLoginAcitivity;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.review.item.TitleDesVerticalLayout;
import com.brilalor.todo.main.setting.EditUserProfileActivity;
import com.brilalor.todo.main.uidefer.MeHeaderDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.facade.MindMe;

public class MeHeaderView extends BaseFrameLayout {

    /**
     * Outer size of the header in pixels; the card height and the bottom cell width are derived
     * from it, and refreshUi(Size) replaces it.
     */
    private Size size;

    private MeHeaderBackgroundView backgroundView;
    private FrameLayout contentLayout;
    private ImageView avatarImage;
    private TextView nameLabel;
    private TextView desLabel;

    private FrameLayout topLayout;

    private UpgradeView upgradeView;

    private TitleDesVerticalLayout delayView;
    private TitleDesVerticalLayout completeView;
    private TitleDesVerticalLayout archiveView;
    private TitleDesVerticalLayout inProgressView;

    /**
     * Avatar edge in pixels. The top row height (avatar plus 30dp) and the banner's top margin
     * (avatar plus 35dp) are both derived from it, so the banner sits just below the row.
     */
    private int avatarSize = UiUtil.dip2px(60);

    private TextView memberLabel;
    private ImageView arrowImage;
    private TextView upgradeLabel;

    /**
     * Receives taps on the four count cells; it may stay null, in which case those taps do
     * nothing.
     */
    public MeHeaderDelegate delegate;

    public MeHeaderView(Context context, Size size) {
        super(context);
        this.size = size;
        initView();
    }

    /**
     * Label margins are computed from the avatar's params object (layoutParams2), and refreshUi
     * later reads those same params objects back through getLayoutParams to recenter the text. The
     * avatar must therefore be added before the labels.
     */
    private void createUserBaseInfo() {
        topLayout = new FrameLayout(getContext());
        UiUtil.dip2px(30);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, avatarSize + UiUtil.dip2px(30));
        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        contentLayout.addView(topLayout, layoutParams);

        topLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is read at tap time, not build time, so the target screen follows
                // the current state even if refreshUi has not run since.
                if (MindMe.get().isLogin()) {
                    // Starts the screen from the application's tracked current activity rather
                    // than from this view's context.
                    Activity activity = YushuApplication.getCurrentActivity();
                    activity.startActivity(new Intent(activity, EditUserProfileActivity.class));
                } else {
                    Activity activity = YushuApplication.getCurrentActivity();
                    activity.startActivity(new Intent(activity, OneClickLoginAcitivity.class));
                }
            }
        });

        FrameLayout.LayoutParams layoutParams2 = new LayoutParams(avatarSize, avatarSize);
        layoutParams2.leftMargin = UiUtil.dip2px(15);
        layoutParams2.topMargin = UiUtil.dip2px(15);
        avatarImage = new ImageView(getContext());
        topLayout.addView(avatarImage, layoutParams2);

        nameLabel = new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(16));
        nameLabel.setTextColor(Colors.black80);
        nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameLabel.setMaxLines(1);
        nameLabel.setEllipsize(TruncateAt.END);
        FrameLayout.LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Initial placement only: the text starts 10dp right of the avatar, at 15 + 60 + 10 = 85dp
        // from the row's left edge. refreshUi overwrites these top margins.
        labelParams.topMargin = layoutParams2.topMargin + UiUtil.dip2px(5);
        labelParams.leftMargin = layoutParams2.leftMargin + layoutParams2.width + UiUtil.dip2px(10);
        topLayout.addView(nameLabel, labelParams);

        desLabel = new TextView(getContext());
        desLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        desLabel.setTextColor(Colors.black40);
        desLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        desLabel.setMaxLines(1);
        desLabel.setEllipsize(TruncateAt.END);
        FrameLayout.LayoutParams desParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // desLabel and memberLabel start at the same spot near the avatar's bottom edge; refreshUi
        // stacks them when both are shown.
        desParams.topMargin = layoutParams2.topMargin + layoutParams2.height - UiUtil.dip2px(5);
        desParams.leftMargin = labelParams.leftMargin;
        topLayout.addView(desLabel, desParams);
        desLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtil.copyText(MindMe.get().getUsername());
            }
        });
        desLabel.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                UiUtil.copyText(MindMe.get().getUsername());
                // Returning false leaves the long press unconsumed, so the framework can still
                // treat the release as a click and copy the text a second time.
                return false;
            }
        });

        memberLabel = new TextView(getContext());
        memberLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        memberLabel.setTextColor(Colors.mainThemeColor50);
        memberLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        memberLabel.setMaxLines(1);
        memberLabel.setEllipsize(TruncateAt.END);
        FrameLayout.LayoutParams memberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        memberParams.topMargin = layoutParams2.topMargin + layoutParams2.height - UiUtil.dip2px(5);
        memberParams.leftMargin = labelParams.leftMargin;
        topLayout.addView(memberLabel, memberParams);

        FrameLayout.LayoutParams arrrowParams = new LayoutParams(UiUtil.dip2px(16), UiUtil.dip2px(16));
        // The arrow is pinned 15dp from the row's right edge and vertically centered; the renew
        // pill is positioned against it.
        arrrowParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        arrrowParams.rightMargin = UiUtil.dip2px(15);

        arrowImage = new ImageView(getContext());
        arrowImage.setImageResource(R.mipmap.arrow_right_light_gray);
        arrowImage.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
        topLayout.addView(arrowImage, arrrowParams);

        upgradeLabel = new TextView(getContext());
        upgradeLabel.getPaint().setTextSize(UiUtil.dip2px(10));
        upgradeLabel.setTextColor(Colors.white);
        upgradeLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        upgradeLabel.setMaxLines(1);
        upgradeLabel.setPadding(UiUtil.dip2px(10), UiUtil.dip2px(5), UiUtil.dip2px(10), UiUtil.dip2px(5));
        upgradeLabel.setText("续费 Pro");
        FrameLayout.LayoutParams upgradeLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        upgradeLabelParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Puts the pill left of the arrow with a 10dp gap, at 15 + 16 + 10 = 41dp from the right
        // edge.
        upgradeLabelParams.rightMargin = arrrowParams.rightMargin + arrrowParams.width + UiUtil.dip2px(10);
        topLayout.addView(upgradeLabel, upgradeLabelParams);
        upgradeLabel.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8), 0, 0, Colors.settingStatusBarColor));
        upgradeLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openBuyMemberView();
            }
        });

    }

    /**
     * The banner spans the card and is 30dp tall. It starts at 60 + 35 = 95dp, which is 5dp below
     * the 90dp top row. refreshUi shows it only for non-members and logged-out users.
     */
    private void createUpgradeView() {
        upgradeView = new UpgradeView(getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dip2px(30));
        layoutParams.topMargin = avatarSize + UiUtil.dip2px(35);

        contentLayout.addView(upgradeView, layoutParams);
        upgradeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openBuyMemberView();
            }
        });
    }

    private void createBottomView() {
        // Each cell gets a quarter of the header width minus the card's two 15dp side margins. For
        // example, 1080px at 3x density gives (1080 - 90) / 4 = 247px. Integer division drops the
        // remainder, which is why the last cell is anchored right instead of chained.
        int width = (size.getWidth() - UiUtil.dip2px(30)) / 4;
        // setTaskData later overwrites this numeric title.
        inProgressView = new TitleDesVerticalLayout(getContext(), "4", "进行中", 18, 12);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = UiUtil.dip2px(20);
        contentLayout.addView(inProgressView, layoutParams);
        inProgressView.setTitleColor(Colors.black80);

        delayView = new TitleDesVerticalLayout(getContext(), "4", "延迟事务", 18, 12);
        FrameLayout.LayoutParams layoutParams2 = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM;
        // Chains each cell's left margin onto the previous one: cell two starts at one width, and
        // cell three at two widths.
        layoutParams2.leftMargin = layoutParams.leftMargin + layoutParams.width;
        layoutParams2.bottomMargin = layoutParams.bottomMargin;
        contentLayout.addView(delayView, layoutParams2);
        delayView.setTitleColor(Colors.black80);

        completeView = new TitleDesVerticalLayout(getContext(), "6", "已完成", 18, 12);
        FrameLayout.LayoutParams layoutParams3 = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.BOTTOM;
        layoutParams3.leftMargin = layoutParams2.leftMargin + layoutParams2.width;
        layoutParams3.bottomMargin = layoutParams.bottomMargin;
        contentLayout.addView(completeView, layoutParams3);
        completeView.setTitleColor(Colors.black80);

        archiveView = new TitleDesVerticalLayout(getContext(), "6", "归档打卡", 18, 12);
        FrameLayout.LayoutParams layoutParams4 = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        // END gravity with a zero right margin keeps the fourth cell flush with the card's right
        // edge.
        layoutParams4.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams4.rightMargin = 0;
        layoutParams4.bottomMargin = layoutParams.bottomMargin;
        contentLayout.addView(archiveView, layoutParams4);
        archiveView.setTitleColor(Colors.black80);

        inProgressView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delegate is checked on each tap, so it can be assigned after construction.
                if(delegate != null) {
                    delegate.onClickInProgress();
                }
            }
        });

        delayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(delegate != null) {
                    delegate.onClickDelay();
                }
            }
        });

        completeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(delegate != null) {
                    delegate.onClickComplete();
                }
            }
        });

        archiveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(delegate != null) {
                    delegate.onClickArchive();
                }
            }
        });

    }

    /**
     * Children are added in z-order: the background first, then the card over it. The create
     * methods need contentLayout to exist. refreshUi must come last because it reads the labels'
     * layout params.
     */
    private void initView() {
        backgroundView = new MeHeaderBackgroundView(getContext(), size);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(backgroundView, layoutParams);

        contentLayout = new FrameLayout(getContext());
        int offset = UiUtil.dip2px(30);
        // The card starts 30dp below the top and ends 10dp above the bottom; for example, a 200dp
        // header yields a 160dp card. refreshUi(Size) forwards a new size only to the background
        // view and does not resize this card.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, size.getHeight() - offset - UiUtil.dip2px(10));
        layoutParams.rightMargin = UiUtil.dp(15);
        layoutParams.leftMargin = UiUtil.dip2px(15);
        layoutParams.topMargin = offset;
        addView(contentLayout, layoutParams);
        contentLayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15), 0, 0, Colors.white));
        contentLayout.setElevation(UiUtil.dip2px(3));

        createUserBaseInfo();
        createUpgradeView();
        createBottomView();
        refreshUi();
    }

    /**
     * For a logged-in user, Glide loads the avatar path after URLUtils.addResourcePrefix and crops
     * it to a circle, showing the placeholder while loading and on error. Logged-out users get the
     * placeholder directly.
     */
    private void loadAvatar() {
        if (MindMe.get().isLogin()) {
            Glide.with(getContext()).load(URLUtils.addResourcePrefix(MindMe.get().getAvatar())).placeholder(R.mipmap.avatar_placeholder).error(R.mipmap.avatar_placeholder).circleCrop().into(avatarImage);
        } else {
            avatarImage.setImageResource(R.mipmap.avatar_placeholder);
        }
    }

    /**
     * Creates a new popup on every tap; both the renew pill and the banner call this.
     */
    private void openBuyMemberView() {
        BuyMemberView view = new BuyMemberView(getContext());
        view.popup();
    }

    /**
     * Stores the new size, forwards it to the background view, then reruns the state-driven
     * refresh.
     */
    public void refreshUi(Size size) {
        this.size = size;
        backgroundView.refreshUi(this.size);
        refreshUi();
    }

    /**
     * Counts become text by string concatenation, so zero shows as "0" and negatives keep their
     * sign.
     */
    public void setTaskData(int inParogressCount, int delayCount, int completeCount, int archiveCount) {
        inProgressView.setTitle("" + inParogressCount);
        delayView.setTitle("" + delayCount);
        completeView.setTitle("" + completeCount);
        archiveView.setTitle("" + archiveCount);
    }

    /**
     * Handles three states: logged out, logged in without membership, and member. It mutates the
     * existing params objects and sets them back so that a new layout pass is requested.
     */
    public void refreshUi() {
        loadAvatar();

        // The avatar's top margin and height define the vertical band that the text block is
        // centered in.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();

        FrameLayout.LayoutParams labelParams = (FrameLayout.LayoutParams) nameLabel.getLayoutParams();
        FrameLayout.LayoutParams desParams = (FrameLayout.LayoutParams) desLabel.getLayoutParams();
        FrameLayout.LayoutParams memberParams = (FrameLayout.LayoutParams) memberLabel.getLayoutParams();

        if (MindMe.get().isLogin()) {
            UiUtil.setViewVisible(desLabel);
            UiUtil.setViewVisible(arrowImage);


            nameLabel.setText(MindMe.get().getNickname());

            desLabel.setText("ID:  " + MindMe.get().getUsername());

            // Measures heights through UiUtil.caluleText using the same size and weight as each
            // label, so the centering math matches the drawn text.
            Size size1 = UiUtil.caluleText(nameLabel.getText().toString(), 16, true);
            Size desSize = UiUtil.caluleText(desLabel.getText().toString(), 12, false);
            int offset = UiUtil.dip2px(2);
            // Members see the expiry line and the renew pill; the upgrade banner is hidden.
            if (MindMe.get().isMember()) {
                // expiry more than 7200 days away counts as a permanent membership
                if (Util.getTimeMillisecond(MindMe.get().getExpiresAt()) > (Util.getCurrentTime() + 622080000000L)) {
                    memberLabel.setText("到期时间：永久会员");
                } else {
                    memberLabel.setText("到期时间：" + Util.getTimeFormatYearMonthDay(Util.getTimeMillisecond(MindMe.get().getExpiresAt())));
                }
                UiUtil.setViewVisible(memberLabel);
                UiUtil.setViewVisible(upgradeLabel);
                UiUtil.setViewHide(upgradeView);

                Size memberSize = UiUtil.caluleText(memberLabel.getText().toString(), 12, false);
                // Centers three lines plus two 2dp gaps on the avatar using avatarTop +
                // (avatarHeight - total) / 2. For example, with a 15dp top, a 60dp avatar and
                // lines of 20, 16 and 16dp, the total is 56dp and the name starts at 15 + 2 =
                // 17dp. A total taller than the avatar gives a negative offset, lifting the text
                // above the avatar's top.
                labelParams.topMargin = layoutParams2.topMargin + (layoutParams2.height - (size1.getHeight() + desSize.getHeight() + memberSize.getHeight() + 2 * offset)) / 2;

                desParams.topMargin = labelParams.topMargin + size1.getHeight() + offset;
                memberParams.topMargin = desParams.topMargin + desSize.getHeight() + offset;

                nameLabel.setLayoutParams(labelParams);
                desLabel.setLayoutParams(desParams);
                memberLabel.setLayoutParams(memberParams);
            } else {
                // Non-members lose the expiry line and the pill, and get the upgrade banner
                // instead.
                UiUtil.setViewHide(memberLabel);
                UiUtil.setViewHide(upgradeLabel);
                UiUtil.setViewVisible(upgradeView);

                // Two lines and one gap: 20 + 16 + 2 = 38dp leaves 22dp, so the name starts at 15
                // + 11 = 26dp.
                labelParams.topMargin = layoutParams2.topMargin + (layoutParams2.height - (size1.getHeight() + desSize.getHeight() + offset)) / 2;
                desParams.topMargin = labelParams.topMargin + size1.getHeight() + offset;

                nameLabel.setLayoutParams(labelParams);
                desLabel.setLayoutParams(desParams);
            }
        } else {
            // Logged out, only the login prompt in nameLabel and the upgrade banner remain visible
            // in the card.
            UiUtil.setViewHide(desLabel);
            UiUtil.setViewHide(arrowImage);
            UiUtil.setViewHide(memberLabel);
            UiUtil.setViewHide(upgradeLabel);
            UiUtil.setViewVisible(upgradeView);

            nameLabel.setText(UiUtil.getString(R.string.Global_Login_Regist));
            labelParams.topMargin = layoutParams2.topMargin + UiUtil.dip2px(5);
            Size size1 = UiUtil.caluleText(nameLabel.getText().toString(), 16, true);
            // Centers the single prompt line on the avatar, replacing the value assigned just
            // above.
            labelParams.topMargin = layoutParams2.topMargin + (layoutParams2.height - size1.getHeight()) / 2;
        }
        // Applied in every branch, so the logged-out margin change also takes effect.
        nameLabel.setLayoutParams(labelParams);
    }
}
