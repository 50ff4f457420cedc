/*
 * Robolectric UI tests of sign-in, profile, binding, logout, settings and About flows, run against
 * the test server that AppTest exposes as server. Each test starts the main tabs, taps visible
 * labels to move from screen to screen, and checks the signed-in state through MindMe and
 * StorageManager. The static helpers walk view trees to find text fields and web views. They read
 * the shadow application's queue of started activities to tell when a screen was opened, and they
 * chain the taps from the Me tab through the consent dialog. Because loginStarted drains that
 * queue and next() takes from it, the order of taps and checks matters.
 */
package com.brilalor.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.login.OneClickLoginAcitivity;
import com.brilalor.todo.main.login.PhoneLoginAcitivity;
import com.brilalor.todo.main.setting.AboutActivity;
import com.brilalor.todo.main.setting.BingPhoneActivity;
import com.brilalor.todo.main.setting.EditNameActivity;
import com.brilalor.todo.main.setting.EditUserProfileActivity;
import com.brilalor.todo.main.setting.SettingViewActivity;
import com.brilalor.todo.main.setting.WebLoadActivity;
import com.brilalor.todo.viewmodel.facade.MindMe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.fly.FlySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sign-in, the profile page, bindings, logout and the settings and About pages. */
public class AccountsTest extends AppTest {

    /** Whether an activity was started and not yet taken by next(). */
    private static boolean started() {
        // peekNextStartedActivity leaves the intent queued, so a following next() can still take
        // the same activity.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** Whether the login screen was among the activities started since the last look. */
    private static boolean loginStarted() {
        boolean found = false;
        // getNextStartedActivity removes each intent it returns, so this loop leaves the queue
        // empty even after a match.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // The |= keeps found true once any queued intent names the login activity, whatever
            // follows it.
            found |= i.getComponent().getClassName().equals(OneClickLoginAcitivity.class.getName());
        }
        return found;
    }

    /** The text field with this hint (null: the first field). */
    private static EditText field(View root, String hint) {
        // A null hint argument accepts the first EditText met; otherwise the field's hint must
        // equal the given text.
        if (root instanceof EditText && (hint == null || hint.contentEquals(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        // Depth-first over children in order, returning the first match, so with a null hint the
        // topmost field in layout order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The code the server sent to this phone, with one digit changed. */
    private static String wrongCode(String phone) {
        String code = server.lastCaptcha(phone);
        // Swaps only the first digit and keeps the length, e.g. "1234" becomes "2234" and "5678"
        // becomes "1678", so the code is well formed but wrong.
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    /** Starts the app again as a new process would (new singletons, Application.onCreate). */
    private MainTabActivity restart() throws Exception {
        newProcess();
        return startMain();
    }

    /** From the logged-out Me tab header to the login screen. */
    private static OneClickLoginAcitivity loginScreen(MainTabActivity main) {
        tap(root(meTab(main)), "登录/注册");
        // next() must find the login activity started from main, so this fails if the header tap
        // opened anything else.
        return next(main, OneClickLoginAcitivity.class);
    }

    /** Taps a login choice: first the consent dialog asks to agree to the terms, then it goes on. */
    private static void agreeAndTap(OneClickLoginAcitivity login, String choice) {
        tap(root(login), choice);
        // The consent dialog has its own window, so its decor view is searched for the agree
        // button instead of the login screen's tree.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        tap(root(login), choice);
    }

    /** Signs in with the one-click login (the carrier's test number), landing on new main tabs. */
    private static MainTabActivity oneClickLogin(OneClickLoginAcitivity login) {
        agreeAndTap(login, "本机号码一键登录");
        // Sign-in completes asynchronously, so the test waits for a queued activity start before
        // next() takes it.
        waitFor("signed in", AccountsTest::started);
        return next(login, MainTabActivity.class);
    }

    @Test
    public void oneClickLoginAsksForConsentThenLandsSignedIn() {
        // as on a new install, the carrier SDK has been given no privacy grant
        FlySDK.submitPolicyGrantResult(false);
        // With the grant withheld, the first tap below only raises the consent dialog.
        OneClickLoginAcitivity login = loginScreen(startMain());
        tap(root(login), "本机号码一键登录");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(100);
        // After 100 ms with the dialog still open, no activity has started and nobody is signed
        // in: the login waits for consent.
        assertTrue(!started() && !MindMe.get().isLogin());
        // Showing the dialog alone does not grant the carrier SDK policy; only agreeing does.
        assertFalse(FlySDK.isPolicyGranted());
        MainTabActivity main = oneClickLogin(login);
        assertEquals("13800000000", MindMe.get().getPhone());
        // The stored current-user id is the signed-in account's id, which is what a restart
        // restores from.
        assertEquals(MindMe.get().getUserId(), StorageManager.get().getMeId());
        // The header line has two spaces after "ID:", exactly as matched here.
        assertTrue(texts(root(meTab(main))).contains("ID:  " + MindMe.get().getUsername()));
    }

    @Test
    public void phoneLoginTakesAnElevenDigitNumberAndTheSmsCode() {
        OneClickLoginAcitivity login = loginScreen(startMain());
        agreeAndTap(login, "手机验证码登录");
        PhoneLoginAcitivity page = next(login, PhoneLoginAcitivity.class);
        View root = root(page);
        String phone = newPhone();
        EditText phoneInput = field(root, "请输入手机号");
        EditText codeInput = field(root, "请输入验证码");
        // Ten digits of an eleven-digit number is refused at once with the wrong-number toast.
        phoneInput.setText(phone.substring(0, 10));
        tap(root, "获取验证码");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phoneInput.setText(phone);
        // The field formats the number in 3-4-4 groups, e.g. 13812345678 shows as 138-1234-5678.
        assertEquals(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7), phoneInput.getText().toString());
        tap(root, "获取验证码");
        waitFor("countdown", () -> withText(root, "60s后重新获取") != null);
        idle(1000);
        // One second of idle time moves the countdown from 60s to 59s.
        assertTrue(texts(root).contains("59s后重新获取"));

        codeInput.setText("123");
        tap(root, "登录");
        // A three-digit code is refused synchronously, because the toast is asserted without
        // waiting.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        codeInput.setText(wrongCode(phone));
        tap(root, "登录");
        // A full-length wrong code goes to the server, and its refusal arrives later, hence the
        // wait.
        waitFor("refusal", () -> ShadowToast.showedToast("验证码不正确"));
        assertTrue(!started() && !MindMe.get().isLogin());
        codeInput.setText(server.lastCaptcha(phone));
        tap(root, "登录");
        waitFor("signed in", AccountsTest::started);
        next(page, MainTabActivity.class);
        assertEquals(phone, MindMe.get().getPhone());
    }

    @Test
    public void weChatLoginTheProfilePageAndTheNextStart() throws Exception {
        OneClickLoginAcitivity login = loginScreen(startMain());
        agreeAndTap(login, "微信登录");
        waitFor("signed in", AccountsTest::started);
        MainTabActivity main = next(login, MainTabActivity.class);
        String id = MindMe.get().getUsername();
        Activity me = meTab(main);
        // The header shows the nickname, the ID line and the upgrade entry, so the account is not
        // a member.
        assertTrue(texts(root(me)).containsAll(Arrays.asList("微信测试用户", "ID:  " + id, "升级 Pro")));

        tap(root(me), "微信测试用户");
        EditUserProfileActivity profile = next(main, EditUserProfileActivity.class);
        tap(root(profile), id);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the ID row on the profile copies the username to the clipboard.
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(root(profile), "手机号");
        BingPhoneActivity bind = next(profile, BingPhoneActivity.class);
        String phone = newPhone();
        field(root(bind), "请输入手机号").setText(phone);
        tap(root(bind), "获取验证码");
        // countdownPoint is a private field read by reflection; it rises above zero once the code
        // request has started the countdown.
        waitFor("code sent", () -> (int) ReflectionHelpers.getField(bind, "countdownPoint") > 0);
        String code = server.lastCaptcha(phone);
        // a second tap within the minute sends no new code, so the first one stays good
        tap(root(bind), "获取验证码");
        field(root(bind), "请输入验证码").setText(code);
        tap(root(bind), "绑定");
        waitFor("phone bound", bind::isFinishing);
        // The bound phone is written to the stored user record, not only shown.
        assertEquals(phone, StorageManager.get().getUser().getPhone());

        tap(root(profile), "昵称");
        EditNameActivity name = next(profile, EditNameActivity.class);
        // The name page is searched with a null hint, so its first text field is taken.
        field(root(name), null).setText("小猫新名字");
        tap(root(name), "确定");
        waitFor("name saved", name::isFinishing);

        // The next start restores the user from the database and refreshes the profile from the server.
        MainTabActivity again = restart();
        // The nickname comes back from the server after the restart, so the wait polls until it
        // matches.
        waitFor("profile refreshed", () -> "小猫新名字".equals(MindMe.get().getNickname()));
        assertEquals(phone, MindMe.get().getPhone());
        assertTrue(texts(root(meTab(again))).containsAll(Arrays.asList("小猫新名字", "ID:  " + id, "升级 Pro")));
    }

    @Test
    public void bindWeChatThenLogOutOnTheProfilePage() {
        MainTabActivity main = oneClickLogin(loginScreen(startMain()));
        // The ID line copies the ID; the rest of the header row opens the profile.
        ((View) withText(root(meTab(main)), "ID:  " + MindMe.get().getUsername()).getParent()).performClick();
        EditUserProfileActivity profile = next(main, EditUserProfileActivity.class);
        tap(root(profile), "微信");
        waitFor("WeChat bound", () -> texts(root(profile)).contains("已绑定"));
        // The first social binding holds the openid that the stub server issues, recognised by its
        // prefix.
        assertTrue(StorageManager.get().getUser().getSocials().get(0).getOpenid().startsWith("stub-wx-openid-"));

        tap(root(profile), "退出登录");
        assertTrue(profile.isFinishing() && !MindMe.get().isLogin());
        // Logout empties the stored current-user id, which is asserted as the empty string.
        assertEquals("", StorageManager.get().getMeId());
        // Tab 0 is clicked, and then loginScreen must find the logged-out header label again.
        main.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
        loginScreen(main);
    }

    @Test
    public void settingsPageOpensAppSettingsGivesTheAuthCodeAndLogsOut() {
        MainTabActivity main = oneClickLogin(loginScreen(startMain()));
        tap(root(meTab(main)), "设置");
        SettingViewActivity settings = next(main, SettingViewActivity.class);
        tap(root(settings), "打开小猫Todo系统设置页面");
        Intent appSettings = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.getAction());
        // The app-details intent targets this package, e.g. data "package:" followed by the app's
        // package name.
        assertEquals("package:" + settings.getPackageName(), appSettings.getDataString());

        idle(500);
        TextView code = withText(root(settings), "获取授权码");
        tap(root(settings), "获取授权码");
        waitFor("code", () -> !"获取授权码".contentEquals(code.getText()));
        // The code must be exactly six uppercase hex characters, e.g. "0A1B2C"; the assertion
        // message shows the actual text.
        assertTrue(code.getText().toString(), code.getText().toString().matches("[0-9A-F]{6}"));
        code.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(root(settings), "退出登录");
        assertTrue(settings.isFinishing() && !MindMe.get().isLogin());
        // After logout from settings, the login screen is started from elsewhere, so the started
        // queue is polled.
        waitFor("login screen", AccountsTest::loginStarted);
    }

    @Test
    public void anExpiredTokenSendsBackToLogin() {
        MainTabActivity main = oneClickLogin(loginScreen(startMain()));
        // The server no longer knows the token (as after its restart); the settings page's
        // request for the authorization code is refused.
        MindMe.get().setAuthorization("expired-token");
        tap(root(meTab(main)), "设置");
        next(main, SettingViewActivity.class);
        waitFor("login screen", AccountsTest::loginStarted);
        assertTrue(!MindMe.get().isLogin());
        // The refusal logs out and clears the stored current-user id, just as a manual logout
        // does.
        assertEquals("", StorageManager.get().getMeId());
    }

    @Test
    public void deletingTheAccountRemovesItsGroupsAndLogsOut() {
        MainTabActivity main = oneClickLogin(loginScreen(startMain()));
        // Groups arrive by sync after sign-in, so their ids can only be collected once the list is
        // non-empty.
        waitFor("the groups", () -> !StorageManager.get().getAllGroupData().isEmpty());
        List<String> ids = new ArrayList<>();
        StorageManager.get().getAllGroupData().forEach(g -> ids.add(g.getId()));
        tap(root(meTab(main)), "设置");
        SettingViewActivity settings = next(main, SettingViewActivity.class);
        tap(root(settings), "注销");
        tap(popup(), "确定");
        // the signed-out Home may seed new starter groups
        waitFor("groups removed", () -> StorageManager.get().getAllGroupData().stream().noneMatch(g -> ids.contains(g.getId())));
        assertTrue(!MindMe.get().isLogin());
        waitFor("login screen", AccountsTest::loginStarted);
    }

    @Test
    public void aboutPageShowsTheVersionAndOpensThePrivacyPage() {
        MainTabActivity main = startMain();
        tap(root(meTab(main)), "关于");
        AboutActivity about = next(main, AboutActivity.class);
        assertTrue(texts(root(about)).contains("小猫ToDo v1.0"));
        tap(root(about), "隐私政策");
        WebLoadActivity page = next(about, WebLoadActivity.class);
        // The privacy page loads Config.privacyProtocolUrl into the first WebView found in its
        // layout.
        assertEquals(Config.privacyProtocolUrl, shadowOf(webView(root(page))).getLastLoadedUrl());
    }

    private static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        // The instanceof test in the loop condition makes a plain view end the loop at once and
        // return null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
