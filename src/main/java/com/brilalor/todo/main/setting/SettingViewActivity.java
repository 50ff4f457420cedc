/*
 * Builds the settings screen in code and handles its actions: opening this app's system settings
 * page, fetching or creating an authorization code, logging out and cancelling the account.
 * initView places every piece inside the inherited root by margins, with the menu box first and
 * the auth-code panel set under it using the menu box's own top margin and height. The auth-code
 * TextView also holds state: while it still shows the placeholder text, a tap asks the server for
 * a new code, and once a code has replaced it, a tap copies the code instead. Network callbacks
 * post their view updates through UiHandlers.
 */
package com.brilalor.todo.main.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.AppBroadcastManager;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.uidata.MeTabItemViewData;
import com.brilalor.todo.main.uidefer.MenuItemLayoutDelegate;
import com.brilalor.todo.main.uidefer.TipPopupViewDelegate;
import com.brilalor.todo.main.widget.MeTabItemView;
import com.brilalor.todo.main.widget.MenuItemLayout;
import com.brilalor.todo.main.widget.TipPopupView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.GetUserAuthResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UserAuthResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingViewActivity extends BaseActivity implements MeTabItemView.MeTabItemViewDelegate, MenuItemLayoutDelegate {

    /**
     * Rounded vertical box for the first menu group; built in initView and filled by addItemView
     * with index 0.
     */
    private LinearLayout mLinearLayoutMenu0;
    /**
     * Kept as a field because the auth-code panel's top margin is derived from this box's
     * topMargin and height.
     */
    private FrameLayout.LayoutParams mLinearLayoutMenu0Params;
    private LinearLayout mLinearLayoutMenu1;

    private ScrollView scrollView;
    private LinearLayout contentView;

    private Button logoutUIButton;
    private Button logoffUIButton;

    /**
     * Shows either the placeholder prompt or a fetched code; the click handler compares against
     * the placeholder to choose between requesting and copying.
     */
    private TextView code;

    private int itemViewHeight = UiUtil.dip2px(40);
    /**
     * Held so onSelectItemView can tell, by comparing data references, which row was tapped.
     */
    private MenuItemLayout openSystemSettingsItemView;

    /**
     * Creates a 55dp-high row with this activity as its delegate and appends it to the container
     * picked by index; an index other than 0 or 1 returns a row that is attached nowhere.
     */
    private MenuItemLayout addItemView(MeTabItemViewData data, int index) {
        MenuItemLayout menuItemLayout = new MenuItemLayout(this, data, this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UiUtil.dip2px(55));
        switch (index) {
            case 0:
            {
                mLinearLayoutMenu0.addView(menuItemLayout, layoutParams);
                break;
            }
            case 1:
            {
                mLinearLayoutMenu1.addView(menuItemLayout, layoutParams);
                break;
            }
        }

        return menuItemLayout;
    }

    /**
     * Adds the auth-code panel to root at the given top margin, then calls getAuthCode so a
     * logged-in user's existing code can replace the placeholder.
     */
    private void createAuthCode(int topMargin){

        LinearLayout linearLayoutAuthCode;

        linearLayoutAuthCode = new LinearLayout(this);
        linearLayoutAuthCode.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6),0,0,Colors.black20));
        linearLayoutAuthCode.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        linearLayoutParams.leftMargin = UiUtil.dip2px(15);
        linearLayoutParams.rightMargin = UiUtil.dip2px(15);
        // Children of root are positioned here only by their margins, so this value alone decides
        // whether the panel overlaps the menu box above it.
        linearLayoutParams.topMargin = topMargin;
        root.addView(linearLayoutAuthCode, linearLayoutParams);
        //添加授权码
        code = new TextView(this);

        code.getPaint().setTextSize(UiUtil.dip2px(16));
        code.setTextColor(Colors.fd5537);
        code.setGravity(Gravity.CENTER);
        code.setText("获取授权码");

        LinearLayout.LayoutParams codeLayoutParams = new LinearLayout.LayoutParams(UiUtil.dip2px(150), UiUtil.dip2px(40));
        codeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        codeLayoutParams.topMargin = UiUtil.dip2px(15);
        linearLayoutAuthCode.addView(code, codeLayoutParams);
        code.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8),0,0,Colors.black30));
        //文本
        TextView textView = new TextView(this);
        textView.getPaint().setTextSize(UiUtil.dip2px(12));
        textView.setTextColor(Colors.black45);
        textView.setText("对【寻简思维导图】的授权码，将授权码填入寻简思维导图后，在寻简思维导图里可以生成一个您的ToDo全景图，并且可以给每一个任务&事项添加详细实施步骤");

        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = Gravity.LEFT;
        textViewLayoutParams.topMargin = UiUtil.dip2px(8);
        textViewLayoutParams.rightMargin = textViewLayoutParams.leftMargin = UiUtil.dip2px(17);
        textViewLayoutParams.bottomMargin = UiUtil.dip2px(10);
        linearLayoutAuthCode.addView(textView, textViewLayoutParams);

        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any text other than the placeholder counts as an already loaded code, so the tap
                // copies it and makes no request.
                if(!Strings.equals("获取授权码",code.getText().toString())){
                    UiUtil.copyText(code.getText().toString());
                    return;
                }

                // Asks the server to create a code; on success a non-empty code is shown
                // upper-cased, while an empty one leaves the placeholder so the next tap tries
                // again.
                AppFacade.get().createAuthCodeRequest("", "yushu_mindmap", true,new Callback<UserAuthResponse>() {
                    @Override
                    public void onResponse(Call<UserAuthResponse> call, Response<UserAuthResponse> response) {
                        if(response.isSuccessful()) {
                            UiHandlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!Strings.isEmpty(response.body().getAuthCode())) {

                                        code.setText(response.body().getAuthCode().toUpperCase());
                                    }
                                }
                            });
                        } else {
                            UiUtil.showText("删除失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserAuthResponse> call, Throwable t) {
                        UiUtil.showText("删除失败，请稍后重试");
                    }
                });
            }
        });

        getAuthCode();
    }


    /**
     * Fetches the code the server already holds for this user; it sends nothing when no user is
     * logged in, and a failure or an empty code leaves the placeholder in place.
     */
    private void getAuthCode(){

        //判断是否登录
        if(!MindMe.get().isLogin())
            return;

        AppFacade.get().getAuthCodeRequest(new Callback<GetUserAuthResponse>() {

            @Override
            public void onFailure(Call<GetUserAuthResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<GetUserAuthResponse> call, Response<GetUserAuthResponse> response) {
                if(response.isSuccessful()) {
                    UiHandlers.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!Strings.isEmpty(response.body().getAuthCode())) {
                                code.setText(response.body().getAuthCode().toUpperCase());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Required by MeTabItemViewDelegate and left empty; row taps are handled in onSelectItemView.
     */
    @Override
    public void onClick(MeTabItemViewData data) {

    }

    /**
     * Clears the login, broadcasts the go-to-login action for any listening receiver, and closes
     * this screen.
     */
    private void loginOut() {
        MindMe.get().logOut();
        AppBroadcastManager.getInstance().sendBroadcast("APP_Definition_ACTION_RECEIVE_GOTO_LOGIN");
        finish();
    }

    /**
     * Asks for confirmation first; only onOk cancels the account, and onCancel does nothing.
     */
    private void logoff() {
        new TipPopupView(this, "温馨提示", "确认注销账号吗？", new TipPopupViewDelegate() {
            @Override
            public void onOk() {

                // Removal of all stored groups is queued on the IO controller and logout follows
                // at once without waiting, so the screen can close while removal is still running.
                IOController.get().queueExecutTask(new Runnable() {
                    @Override
                    public void run() {
                        //至此整个导图数据删除了
                        StorageManager.get().removeAllGroup();
                    }
                });

                loginOut();
            }

            @Override
            public void onCancel() {

            }
        }).popup();
    }

    /**
     * Whatever the request or result code, any result returned to this screen closes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }


    /**
     * Opens this package's entry in the system app settings; if that intent cannot be started, the
     * general settings page is tried instead.
     */
    private void openAppDetailsPage() {
        try {
            Intent intent = new Intent
                    ("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package scheme carrying this app's package name selects this app's details page.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            openSystemSettings();
        }
    }

    /**
     * Last fallback: the general settings page, and a toast asking the user to go there by hand if
     * even that cannot start.
     */
    private void openSystemSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            UiUtil.showText("打开失败，请手动前往设置");
        }
    }

    /**
     * The comparison is by reference, so only the settings row's own data object opens the details
     * page; any other row does nothing here.
     */
    @Override
    public void onSelectItemView(MeTabItemViewData data) {
        if(openSystemSettingsItemView.data == data) {
            openAppDetailsPage();
        }
    }

    /**
     * Creates a vertical content column inside a scroll view that fills root below the status bar.
     */
    private void setScrollView() {
        scrollView = new ScrollView(this);
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Offsets the scroll view by the status bar height so its top is not drawn under the
        // status bar.
        layoutParams.topMargin = UiUtil.getStatusBarHeight();
        root.addView(scrollView, layoutParams);

        FrameLayout.LayoutParams scrollViewLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        scrollViewLayoutParams.topMargin = 0;
        scrollViewLayoutParams.leftMargin = 0;
        scrollView.addView(contentView, scrollViewLayoutParams);
    }

    @Override
    protected String getActionBarTitle() {
        return UiUtil.getString(R.string.Global_Setting);
    }

    /**
     * Builds the screen in order: status bar and action bar, the scroll view, the two bottom
     * buttons, then the settings box with the auth-code panel beneath it.
     */
    @Override
    protected void initView() {
        int color = Colors.white;

        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(color));

        setActionBar();

        root.setBackgroundColor(Colors.white);

        //布局
        setScrollView();

        // Both bottom buttons are 85% of the screen width and 44dp tall, anchored bottom-center;
        // with cancel at 30dp its top sits 74dp up, so logout's bottom edge at 80dp leaves a 6dp
        // gap between them.
        FrameLayout.LayoutParams logoutLayoutParams = new FrameLayout.LayoutParams((int) (UiUtil.getScreenWidth() * 0.85),
                UiUtil.dip2px(44));

        logoutLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        logoutLayoutParams.bottomMargin = UiUtil.dip2px(80);

        logoutUIButton = new Button(this);
        logoutUIButton.setText(UiUtil.getString(R.string.Login_Sign_Out_Title));
        logoutUIButton.setTextColor(color);
        logoutUIButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        logoutUIButton.setBackground(UiUtil.getDrawable(logoutLayoutParams.height / 2, 0, 0, Colors.mainThemeWhitebgTextColor1));
        root.addView(logoutUIButton, logoutLayoutParams);

        logoutUIButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               loginOut();
            }
        });

        FrameLayout.LayoutParams logoffLayoutParams = new FrameLayout.LayoutParams((int) (UiUtil.getScreenWidth() * 0.85),
                UiUtil.dip2px(44));
        logoffLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        logoffLayoutParams.bottomMargin = UiUtil.dip2px(30);

        logoffUIButton = new Button(this);
        logoffUIButton.setText("注销");
        logoffUIButton.setTextColor(Colors.black50);
        logoffUIButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        logoffUIButton.setBackground(UiUtil.getDrawable(logoffLayoutParams.height / 2, 0, 0, Colors.clear));
        root.addView(logoffUIButton, logoffLayoutParams);

        logoffUIButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoff();
            }
        });


        {//setting

            mLinearLayoutMenu0 = new LinearLayout(this);
            mLinearLayoutMenu0.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8), 0, 0, Colors.black20));

            mLinearLayoutMenu0.setOrientation(LinearLayout.VERTICAL);
            // Fixed 90dp height holds the 55dp settings row plus 35dp for the hint text below it.
            mLinearLayoutMenu0Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(90));
            mLinearLayoutMenu0Params.leftMargin = UiUtil.dip2px(15);
            mLinearLayoutMenu0Params.rightMargin = UiUtil.dip2px(15);
            mLinearLayoutMenu0Params.topMargin = UiUtil.dip2px(20);
            root.addView(mLinearLayoutMenu0, mLinearLayoutMenu0Params);


            openSystemSettingsItemView = addItemView(new MeTabItemViewData(R.mipmap.setting_page_setting_icon,"打开小猫Todo系统设置页面",false,""), 0);

            TextView textView = new TextView(this);
            textView.getPaint().setTextSize(UiUtil.dip2px(12));
            textView.setTextColor(Colors.black45);
            textView.setText("任务添加附件、通知等权限，检查是否打开，如果没打开，建议打开，否则部分功能无法正常使用");

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;
            // The negative margin pulls the hint 8dp up into the bottom of the 55dp row so it fits
            // in the fixed-height box.
            layoutParams.topMargin = -UiUtil.dip2px(8);
            layoutParams.rightMargin = layoutParams.leftMargin = UiUtil.dip2px(17);
            mLinearLayoutMenu0.addView(textView, layoutParams);

            // Places the auth panel 15dp below the menu box: 20dp + 90dp + 15dp = 125dp from
            // root's top, each part converted to pixels.
            createAuthCode(mLinearLayoutMenu0Params.topMargin + mLinearLayoutMenu0Params.height + UiUtil.dip2px(15));
        }

    }
}
