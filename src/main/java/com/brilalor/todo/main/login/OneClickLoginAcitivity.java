/*
 * Runs the one-click phone login screen on top of the shared login layout, adding a one-click
 * button, an SMS-code button and a WeChat entry. Each entry first checks the consent box and shows
 * the consent dialog if it is unticked. Ticking the box, or agreeing in the dialog, reports
 * consent to FlySDK and starts FlyVerify.preVerify, whose callback sets prefetchResult. The
 * one-click button reads that flag to either open FlyVerify's authorisation page or fall back to
 * PhoneLoginAcitivity. Tokens from FlyVerify or WeChat go to OneClickLoginModel.login, and the
 * LiveData observers set in setViewModel open MainTabActivity on a non-null response or toast an
 * error.
 */
package com.brilalor.todo.main.login;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.fly.FlySDK;
import cn.fly.verify.FlyVerify;
import cn.fly.verify.GetTokenCallback;
import cn.fly.verify.PageCallback;
import cn.fly.verify.PreVerifyCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.UiSettings;
import cn.fly.verify.datatype.VerifyResult;

import com.brilalor.todo.R;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.login.share.AppShareSDK;
import com.brilalor.todo.main.uidefer.AppShareSDKDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.inbound.LoginResponse;
import com.brilalor.todo.viewmodel.vm.OneClickLoginModel;

public class OneClickLoginAcitivity extends LoginBaseAcitivity{
    private FrameLayout weixinLayout;
    private Button btnOneClickLogin;
    /**
     * Written only by the preVerify callbacks and read by the one-click button. It stays false
     * until a preVerify completes, so a tap before then falls back to SMS login. Unticking the box
     * does not reset it.
     */
    private boolean prefetchResult = false;
    private Button switchSmsLoginBt;
    /**
     * Created in setViewModel; the login callbacks assume it is already set.
     */
    private OneClickLoginModel viewModel;

    private void gotoPhoneLoginView(){
        Intent intent = new Intent(this, PhoneLoginAcitivity.class);
        startActivity(intent);
    }

    /**
     * The privacy grant is reported, and the phone pre-verified, only once the user has ticked
     * the agreement box (or agreed in the consent dialog).
     */
    @Override
    public void onClickCheckBox(boolean checked) {
        // Unticking returns early, so consent is never withdrawn from the SDK here.
        if (!checked) {
            return;
        }
        // The grant reaches FlySDK before the preVerify request is made, so that request only ever
        // follows the user's consent.
        FlySDK.submitPolicyGrantResult(true);
        // The result arrives asynchronously. Each tick starts a new request, and the last callback
        // to finish decides prefetchResult.
        FlyVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                prefetchResult = true;
            }
            @Override
            public void onFailure(VerifyException e) {
                prefetchResult = false;
            }
        });
    }

    /**
     * Wires the one-click button. It is called at the end of initView because btnOneClickLogin is
     * created there.
     */
    private void oneClickInit(){
        btnOneClickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!cbAgreement.isChecked()) {
                    // Agreeing in the dialog ticks the box and starts preVerify, but this login is
                    // not retried, so the user must tap again.
                    showDialog();
                    return;
                }
                // A failed or still-pending preVerify sends the user to the SMS-code screen
                // instead of the authorisation page.
                if (!prefetchResult) {
                    UiUtil.showText("手机卡存在异常，进入验证码登录页面");
                    gotoPhoneLoginView();
                } else {
                    // The settings are pushed to FlyVerify on every tap, just before verify opens
                    // its page.
                    setVerifyUiSettings();
                    FlyVerify.verify(new PageCallback() {
                        // Page events are ignored; only the token callback below drives the flow.
                        @Override
                        public void pageCallback(int i, String data) {
                        }
                    }, new GetTokenCallback() {
                        @Override
                        public void onFailure(VerifyException e) {
                            // Failure only shows a message. The user stays on this screen and can
                            // choose SMS or WeChat.
                            UiUtil.showText("你的手机无法一键登录，请选择其他方式登录");
                        }
                        @Override
                        public void onComplete(VerifyResult data) {
                            String  opToken = data.getOpToken();
                            String token = data.getToken();
                            String operator = data.getOperator();
                            // The arguments go in the order token, opToken, operator. The outcome
                            // comes back through the observers in setViewModel, not as a return
                            // value.
                            viewModel.login(token,
                                    opToken,
                                    operator);
                        }
                    });
                }
            }
        });
    }
    /**
     * Starts WeChat authorisation through AppShareSDK. The delegate forwards platform, user id,
     * name, icon, token and custom field to the six-argument login, whose result reaches the same
     * observers as one-click login.
     */
    private void wxLogin(){
        //接入微信登录
        AppShareSDK appShareSDK = new AppShareSDK();
        appShareSDK.login(this, new AppShareSDKDelegate() {
            @Override
            public void login(int platform, String userId, String userName, String userIcon, String token, String customField) {
                viewModel.login(platform,
                        userId,
                        userName,
                        userIcon,
                        token,
                        customField);
            }
        });
    }

    @Override
    protected String getActionBarTitle() {
        return UiUtil.getString(R.string.one_click_login_title);
    }

    @Override
    protected void initView() {
        super.initView();
        // The cast holds because the base class added topIconImage to the FrameLayout root with
        // FrameLayout params. This line must follow super.initView(), which creates the icon.
        FrameLayout.LayoutParams layoutImage = (FrameLayout.LayoutParams) topIconImage.getLayoutParams();

        // Button width is the screen width less 60dp. A pad in landscape uses half the screen
        // width instead, e.g. 1000px on a 2000px-wide screen.
        int width57Percent = UiUtil.getScreenWidth() - UiUtil.dip2px(60);
        if (UiUtil.isPad() &
                UiUtil.getScreenWidth() > UiUtil.getScreenHeight()) {
            width57Percent = UiUtil.getScreenWidth()/2;
        }
        FrameLayout.LayoutParams layoutButtonOneClick = new FrameLayout.LayoutParams(
                width57Percent,
                UiUtil.dip2px(44));
        btnOneClickLogin = new Button(this);
        btnOneClickLogin.setText("本机号码一键登录");
        btnOneClickLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnOneClickLogin.setBackground(UiUtil.getDrawable(
                layoutButtonOneClick.height / 2,
                0,
                0,
                Colors.themeButtonSelectedColor));
        btnOneClickLogin.setTextColor(UiUtil.colors(R.color.white));
        layoutButtonOneClick.gravity = Gravity.CENTER_HORIZONTAL;
        if (UiUtil.isPad()) {
            // On a pad, the two buttons and the 20dp gap between them are centred vertically. With
            // a 2000px-high screen, 100px buttons and a 40px gap, the top margin is (2000 - 200 -
            // 40) / 2 = 880px.
            layoutButtonOneClick.topMargin = (UiUtil.getScreenHeight() - 2 * layoutButtonOneClick.height - UiUtil.dip2px(20))/2;
        } else {
            // On a phone the button sits 20dp below the icon, whose top margin and 150dp height
            // the base class set as fixed pixel values.
            layoutButtonOneClick.topMargin = layoutImage.topMargin + layoutImage.height + UiUtil.dip2px(20);
        }
        root.addView(btnOneClickLogin, layoutButtonOneClick);

        // The SMS button copies the one-click button's size and is placed 20dp below it.
        FrameLayout.LayoutParams layoutButtonSms = new FrameLayout.LayoutParams(
                layoutButtonOneClick.width,
                layoutButtonOneClick.height);
        switchSmsLoginBt = new Button(this);
        switchSmsLoginBt.setText("手机验证码登录");
        switchSmsLoginBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        switchSmsLoginBt.setBackground(UiUtil.getDrawable(
                layoutButtonSms.height / 2,
                0,
                0,
                Colors.themeButtonNormalColor));
        switchSmsLoginBt.setTextColor(Colors.mainThemeWhitebgTextColor1);
        layoutButtonSms.gravity = Gravity.CENTER_HORIZONTAL;
        layoutButtonSms.topMargin =  layoutButtonOneClick.topMargin + layoutButtonOneClick.height + UiUtil.dip2px(20);
        root.addView(switchSmsLoginBt, layoutButtonSms);


        weixinLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutWeixin = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutWeixin.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        // The WeChat block sits 100dp above the bottom, clear of the agreement row, which the base
        // class places 35dp up.
        layoutWeixin.bottomMargin = UiUtil.dip2px(100);
        root.addView(weixinLayout, layoutWeixin);

        ImageView weixinImage = new ImageView(this);
        weixinImage.setImageResource(R.mipmap.auth_login_wechat);
        // The WeChat icon is a square whose side equals the buttons' height.
        FrameLayout.LayoutParams layoutImageWeixin = new FrameLayout.LayoutParams(
                layoutButtonSms.height,
                layoutButtonSms.height);
        layoutImageWeixin.gravity = Gravity.CENTER_HORIZONTAL;
        weixinLayout.addView(weixinImage, layoutImageWeixin);

        TextView tvWxLogin = new TextView(this);
        tvWxLogin.getPaint().setTextSize(UiUtil.dip2px(12));
        tvWxLogin.setTextColor(Colors.black80);
        tvWxLogin.setText("微信登录");
        FrameLayout.LayoutParams loyoutTvWxLogin = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        loyoutTvWxLogin.gravity = Gravity.CENTER_HORIZONTAL;
        // The label goes 5dp under the icon. The icon's top margin is the default 0, so this works
        // out to the icon's height plus 5dp.
        loyoutTvWxLogin.topMargin = layoutImageWeixin.topMargin + layoutImageWeixin.height + UiUtil.dip2px(5);
        weixinLayout.addView(tvWxLogin, loyoutTvWxLogin);

        oneClickInit();
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void setAction(){
        super.setAction();
        // Both listeners use views made in initView, so this must run after it. Each gates its
        // action on the consent box the same way the one-click button does.
        switchSmsLoginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!cbAgreement.isChecked()) {
                    showDialog();
                    return;
                }
                gotoPhoneLoginView();
            }
        });
        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!cbAgreement.isChecked()) {
                    showDialog();
                    return;
                }
                wxLogin();
            }
        });
    }

    /**
     * Describes the look of FlyVerify's authorisation page and registers it with
     * FlyVerify.setUiSettings. The one-click handler calls this before each verify.
     */
    public void setVerifyUiSettings(){
        final UiSettings settings;
        settings = new UiSettings.Builder()
                //          沉浸式状态栏，显示在状态栏之下
                .setImmersiveTheme(true)
                //          关闭页状态文字颜色，true为黑色，false为白色
                .setImmersiveStatusTextColorBlack(true)
                //          授权页面背景
                .setBackgroundImgId(UiUtil.getDrawable(Colors.mainThemeColor10))
                //          导航栏背景颜色
                .setNavColorId(Colors.mainThemeColor10)
                //        导航条标题
                .setNavTextId("一键登录")
                //        导航条标题颜色
                .setNavTextColorId(Color.BLACK)
                //        导航条关闭图片
                .setNavCloseImgId(UiUtil.getDrawableResource(R.mipmap.navbar_btn_back))
                //      导航条是否隐藏，true为隐藏，false为显示
                .setNavHidden(false)
                //      导航条是否透明，true为透明
                .setNavTransparent(true)
                //      导航条关闭按钮是否隐藏，true为隐藏，false为显示
                .setNavCloseImgHidden(false)
                //导航条标题大小
                .setNavTextSize(16)
                //导航条关闭图标大小（宽高一致）
                .setNavCloseImgWidth(20)
                //导航条关闭图标大小（宽高一致）
                .setNavCloseImgHeight(20)
                //导航条关闭图标左侧相对X轴偏移
                .setNavCloseImgOffsetX(15)
                //导航条关闭图标左侧相对Y轴偏移
                .setNavCloseImgOffsetY(15)
                //只隐藏号码的影藏颜色
                .setNumberColorId(Color.BLACK)
                //只隐藏号码的影藏大小
                .setNumberSizeId(20)
                //只隐藏号码的影藏开关
                .setNumberHidden(false)
                //      切换账号文本颜色，传入颜色id
                .setSwitchAccColorId(Colors.black40)
                //      切换账号文本大小
                .setSwitchAccTextSize(14)
                //      切换账号开关，true为隐藏，false为显示
                .setSwitchAccHidden(false)
                //      切换其他登录文本，只在三网合一授权时有效。注意此接口当前并不表示某一种登录方式的切换按钮，而是所有弹授权页页面的通用按钮，限三网合一授权时有效
                .setSwitchAccText("其他方式登录")
                //      checkbox是否默认选中，true为默认选中，false为默认不选中
                .setCheckboxDefaultState(false)
                //      checkbox是否隐藏，true为隐藏，false为显示
                .setCheckboxHidden(false)
                //      checkbox x轴缩放比例
                .setCheckboxScaleX(1.4f)
                //      checkbox y轴缩放比例
                .setCheckboxScaleY(1.4f)
                //      协议文字默认字体颜色
                .setAgreementColorId(-99762)
                //      协议栏到屏幕底部距离，单位dp
                .setAgreementOffsetBottomY(15)
                //      协议文字基色
                .setAgreementBaseTextColorId(Color.BLACK)
                //      协议文字字体大小
                .setAgreementTextSize(12)
                //      中国移动自己的隐私条款标题
                .setAgreementCmccText("《中国移动服务条款》")
                //      中国联通自己的隐私条款标题
                .setAgreementCuccText("《中国联通服务条款》")
                //      中国电信自己的隐私条款标题
                .setAgreementCtccText("《中国电信服务条款》")
                //      协议头部文字
                .setAgreementTextStart("同意")
                //      协议连接符
                .setAgreementTextAnd1("和")
                //      协议连接符
                .setAgreementTextAnd2("、")
                //      协议结尾文字
                .setAgreementTextEnd("并使用本机号登录")
                //     隐私栏是否隐藏，true为隐藏，false为显示
                .setAgreementHidden(false)
                //     授权页背景是否可点击关闭页面，true为可点击关闭页面，false为禁止点击
                .setBackgroundClickClose(false)
                //     slogan的控制的bottom位置
                .setSloganOffsetBottomY(45)
                //     slogan的字体的大小
                .setSloganTextSize(12)
                //     slogan的字体的颜色
                .setSloganTextColor(Colors.black40)
                //     是否隐藏slogan的信息
                .setSloganHidden(false)
                .build();
        FlyVerify.setUiSettings(settings);
    }
    @Override
    protected void setViewModel(){
        // ViewModelProvider(this) scopes the model to this activity, so the model is kept across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(OneClickLoginModel.class);
        // Observed with this activity as lifecycle owner, so updates are delivered only while it
        // is started, and the observers are removed on destroy.
        viewModel.getLoginResult().observe(this, new Observer(){
            @Override
            public void onChanged(Object given0) {
                LoginResponse response = (LoginResponse)given0;
                // A null response is ignored; any other response opens the main tab screen.
                if(response != null){
                    Intent intent = new Intent(OneClickLoginAcitivity.this, MainTabActivity.class);
                    startActivity(intent);
                }
            }
        });
        viewModel.getErrorMessage().observe(this, new Observer(){
            @Override
            public void onChanged(Object given0) {
                String errorMsg = (String)given0;
                // Null messages are skipped; any other message shows as a short toast.
                if(errorMsg != null)
                    Toast.makeText(OneClickLoginAcitivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
