/*
 * Shows the signed-in user's profile as rows in a white rounded card: avatar, nickname, id, phone
 * and social account, followed by a logout button. createItems builds the rows once from MindMe.
 * refreshUi runs on every onResume and rewrites the phone, social and nickname descriptions, so
 * changes made in EditNameActivity, BingPhoneActivity or the social bind flow appear on return.
 * Row clicks open those editors, copy the id, start a social login and bind, or log out. A social
 * account counts as bound when any entry in getSocials has type 1, and createItems, bingWX and
 * refreshUi each repeat that check.
 */
package com.brilalor.todo.main.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.login.share.AppShareSDK;
import com.brilalor.todo.main.setting.item.TitleDesIconItemView;
import com.brilalor.todo.main.uidata.MeTabItemViewData;
import com.brilalor.todo.main.uidefer.AppShareSDKDelegate;
import com.brilalor.todo.main.widget.MeTabItemView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.BingWXResponse;
import com.brilalor.todo.viewmodel.facade.inbound.data.SocialAccount;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserProfileActivity extends BaseActivity implements MeTabItemView.MeTabItemViewDelegate{

    private ScrollView scrollView;

    private LinearLayout contentView;

    private TitleDesIconItemView avatarItem;

    private TitleDesIconItemView nicknameItem;

    private TitleDesIconItemView idItem;

    private TitleDesIconItemView phoneItem;

    private TitleDesIconItemView weixinItem;

    private Button logoutUIButton;

    private int itemViewHeight = UiUtil.dip2px(40);

    @Override
    protected int getBarBackgroundColor() {
        return Colors.black20;
    }

    protected String getActionBarTitle()
    {
        return "个人资料";
    }

    protected Typeface getTitleTypeface(){
        return Typeface.defaultFromStyle(Typeface.BOLD);
    }


    protected void initView() {
        // One color drives the status bar mode, the root background and the action bar, so all
        // three match.
        int darkModeColor = Colors.black20;
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(darkModeColor));
        setActionBar();
        {
            root.setBackgroundColor(darkModeColor);
            // setScrollView creates contentView, which the card and the logout button below are
            // added to.
            setScrollView();
        }
        // The card is a vertical LinearLayout with 10dp corners, 15dp side margins and 10dp inner
        // padding at top and bottom, and each row in it is 50dp tall.
        LinearLayout.LayoutParams logListLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout logListView = new LinearLayout(this);{
            logListView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10),0,0, Colors.white));
            logListView.setOrientation(LinearLayout.VERTICAL);
            logListLP.leftMargin = UiUtil.dip2px(15);
            logListLP.rightMargin = UiUtil.dip2px(15);
            logListLP.topMargin = UiUtil.dip2px(20);
            contentView.addView(logListView,logListLP);
            logListView.setPadding(0, UiUtil.dip2px(10), 0, UiUtil.dip2px(10));
        }

        createItems(logListView);

        createLogoutBt();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result finishes this screen, whatever the request or result code.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume re-reads MindMe and updates the row texts. refreshUi writes to the row fields,
        // so the rows must already exist by then.
        refreshUi();
    }

    private void createItems(LinearLayout logListView)
    {
        String avatar = MindMe.get().getAvatar();
        // When no avatar is stored, the literal "empty" is passed as the icon argument in place of
        // an empty string.
        avatarItem = addItemView(logListView, Strings.isEmpty(avatar) ? "empty": avatar,R.mipmap.arrow_right_light_gray, "头像", "");
        nicknameItem = addItemView(logListView, "", R.mipmap.arrow_right_light_gray, "昵称", MindMe.get().getNickname());
        // This row carries the copy icon, and its click handler copies the username.
        idItem = addItemView(logListView, "", R.mipmap.copy_icon, "小猫号", MindMe.get().getUsername());
        int icon = R.mipmap.arrow_right_light_gray;
        String phoneDes = "未绑定";
        // Once a phone is stored, the arrow resource is replaced by -1. createItems shows the raw
        // number here, while refreshUi later writes the covered form from
        // formatPhoneNumberForCover.
        if (!Strings.isEmpty(MindMe.get().getPhone()))
        {
            phoneDes = MindMe.get().getPhone();
            icon = -1;
        }
        phoneItem = addItemView(logListView, "", icon, "手机号", phoneDes);

        // icon and phoneDes are reset and reused for the social row, so values left from the phone
        // row cannot leak into it.
        icon = R.mipmap.arrow_right_light_gray;
        phoneDes = "未绑定";
        if (MindMe.get().getSocials() != null)
        {
            for (SocialAccount s: MindMe.get().getSocials())
            {
                // The first type-1 account marks the row as bound and stops the scan. A null list
                // or a list with no type-1 entry leaves it unbound with the arrow.
                if (s.getType() == 1)
                {
                    phoneDes = "已绑定";
                    icon = -1;
                    break;
                }
            }
        }
        weixinItem = addItemView(logListView, "", icon, "微信", phoneDes);
    }

    private void createLogoutBt()
    {
        // The button is 85% of the screen width, truncated to an int. For example, 1080px gives
        // 918px.
        LinearLayout.LayoutParams logoutBtnLP = new LinearLayout.LayoutParams((int) (UiUtil.getScreenWidth() * 0.85),
                UiUtil.dip2px(44));
        logoutUIButton = new Button(this);{
            logoutBtnLP.gravity = Gravity.CENTER_HORIZONTAL;
            logoutBtnLP.topMargin = UiUtil.dip2px(50);
            logoutBtnLP.bottomMargin = UiUtil.dip2px(50);
            logoutUIButton.setText(UiUtil.getString(R.string.Login_Sign_Out_Title));
            logoutUIButton.setTextColor(Colors.mainThemeWhitebgTextColor1);
            logoutUIButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            // The first drawable argument is half the 44dp height, 22dp, with a white fill behind
            // the theme-colored text.
            logoutUIButton.setBackground(UiUtil.getDrawable(logoutBtnLP.height /2,0,0, Colors.white));
            contentView.addView(logoutUIButton, logoutBtnLP);
        }
    }

    private TitleDesIconItemView addItemView(LinearLayout rootView, String icon, int bottomIcon, String title, String des)
    {
        TitleDesIconItemView ret = new TitleDesIconItemView(this, 0,icon, bottomIcon, title, des);
        // Every row gets the full card width and a fixed 50dp height, whatever text it holds.
        rootView.addView(ret, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(50)));
        return ret;
    }

    private void setScrollView()
    {
        scrollView = new ScrollView(this);
        contentView = new LinearLayout(this);{
            contentView.setOrientation(LinearLayout.VERTICAL);
        }
        FrameLayout.LayoutParams scrollViewLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        {
            scrollViewLP.topMargin = UiUtil.getStatusBarHeight();
            root.addView(scrollView, scrollViewLP);
        }
        FrameLayout.LayoutParams contentViewLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        {
            contentViewLP.topMargin = 0;
            contentViewLP.leftMargin = 0;
            scrollView.addView(contentView, contentViewLP);
        }
    }


    protected void setAction() {
        super.setAction();
        // Each listener reads MindMe when clicked rather than when wired, so it acts on the
        // current phone, social and nickname state.
        phoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bingPhone(phoneItem);
            }
        });
        weixinItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bingWX();
            }
        });
        nicknameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNickname();
            }
        });
        idItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.copyText(MindMe.get().getUsername());
            }
        });
        logoutUIButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });
    }

    private void editNickname()
    {
        // The editor is started from YushuApplication's current activity, not from this instance.
        Activity activity = YushuApplication.getCurrentActivity();
        activity.startActivity(new Intent(activity, EditNameActivity.class));
    }

    private void loginOut()
    {
        // Clears the session through MindMe, then closes the screen.
        MindMe.get().logOut();
        finish();
    }

    private void bingPhone(TitleDesIconItemView view)
    {
        // A phone that is already bound makes the click a no-op, consistent with the row losing
        // its arrow.
        if (!Strings.isEmpty(MindMe.get().getPhone()))
            return;
        Activity activity = YushuApplication.getCurrentActivity();
        activity.startActivity(new Intent(activity, BingPhoneActivity.class));
    }

    private void bingWX()
    {
        // Returns early when a type-1 social account is already bound, using the same check as
        // createItems and refreshUi.
        if (MindMe.get().getSocials() != null)
        {
            for (SocialAccount acc: MindMe.get().getSocials())
            {
                if (acc.getType() == 1)
                    return;
            }
        }
        AppShareSDK shareSDK = new AppShareSDK();
        // A successful social login hands its type, ids, profile and token to AppFacade.bingWX.
        // Only a successful response records the openId in MindMe and refreshes the rows.
        shareSDK.login(EditUserProfileActivity.this, new AppShareSDKDelegate() {
            @Override
            public void login(int type, String openId, String unionId, String nickname, String avatar, String accessToken) {
                AppFacade.get().bingWX(type, openId, unionId, nickname, avatar, accessToken, new Callback<BingWXResponse>() {
                    @Override
                    public void onResponse(Call<BingWXResponse> call, Response<BingWXResponse> response) {
                        if (response.isSuccessful())
                        {
                            MindMe.get().bingWX(openId);
                            refreshUi();
                        }
                    }

                    @Override
                    public void onFailure(Call<BingWXResponse> call, Throwable t) {
                        // A transport failure shows a toast, while a non-successful HTTP response
                        // leaves the screen unchanged.
                        UiUtil.showText("绑定失败");
                    }
                });
            }
        });
    }

    /**
     * The phone number is shown masked through formatPhoneNumberForCover, and the social row reads
     * "bound" only when a type-1 account exists. The nickname is re-read so a change saved in
     * EditNameActivity shows up on return.
     */
    private void refreshUi(){
        String phoneDes = "未绑定";
        if (!Strings.isEmpty(MindMe.get().getPhone()))
        {
            phoneDes = Util.formatPhoneNumberForCover(MindMe.get().getPhone());
        }
        phoneItem.setDes(phoneDes);
        String wxDes = "未绑定";
        if (MindMe.get().getSocials() != null)
        {
            for (SocialAccount acc : MindMe.get().getSocials())
            {
                if (acc.getType() == 1)
                {
                    wxDes = "已绑定";
                    break;
                }
            }
        }
        weixinItem.setDes(wxDes);
        nicknameItem.setDes(MindMe.get().getNickname());
    }

    @Override
    public void onClick(MeTabItemViewData data) {

    }
}
