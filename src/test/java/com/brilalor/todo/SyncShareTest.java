/*
 * Drives the app's screens under Robolectric while OkHttp calls act as the same or another user on
 * the test server at server.rootUrl(), checking local storage, the server's answers, toasts and
 * started intents. The static helpers post, data, serverGroup, open and join talk to the server,
 * and backHome, openSyncedList, shareSheet and menu walk the UI to the screen a test needs. Sync
 * and list reloads are throttled, so tests pair real Thread.sleep calls with idle() and waitFor()
 * polling instead of asserting at once. The phone field is the one state shared between helpers:
 * openSyncedList sets it and a later test step reuses it.
 */
package com.brilalor.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brilalor.todo.core.common.MindUncaughtExceptionHandler;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.home.CustomTaskListAcitivity;
import com.brilalor.todo.main.home.TaskListAcitivity;
import com.brilalor.todo.main.home.item.CreateTaskView;
import com.brilalor.todo.main.home.item.GroupCellView;
import com.brilalor.todo.main.home.item.ShareListCellView;
import com.brilalor.todo.main.home.item.ShareListView;
import com.brilalor.todo.main.home.item.TaskAddViewBt;
import com.brilalor.todo.main.home.item.TaskCellView;
import com.brilalor.todo.main.setting.ShareAppActivity;
import com.brilalor.todo.main.setting.item.BuyMemberButton;
import com.brilalor.todo.main.setting.item.BuyMemberView;
import com.brilalor.todo.main.setting.item.PaymentMethodsCellView;
import com.brilalor.todo.main.setting.item.PricesCellView;
import com.brilalor.todo.main.setting.item.UpgradeView;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.vm.MeTabModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sync of groups and tasks, shared lists and their members, push registration, membership purchase, feedback, crash log. */
public class SyncShareTest extends AppTest {

    /**
     * Number signed in by openSyncedList; a test reads it only after that call, to get a server
     * token for the same user as the app.
     */
    private String phone;


    /** A call to the server as another device with the given token would make it. */
    private static JsonObject post(String token, String path, Object body) throws Exception {
        // Serializes body with Gson, so a JsonObject, a plain object or a wrapped array all become
        // the request's JSON; a null token sends no Authorization header.
        Request.Builder request = new Request.Builder().url(server.rootUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)));
        if (token != null) {
            // The raw token is the whole header value, with no scheme prefix.
            request.header("Authorization", token);
        }
        // Try-with-resources closes the response even when the status assertion fails; any non-2xx
        // status fails the test with the path and code in the message.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            assertTrue(path + ": " + response.code(), response.isSuccessful());
            // The reply must be a JSON object: an array or an empty body throws here instead of
            // returning.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Wraps one item as a one-element array, so a GroupData becomes {"data":[{...}]}, the shape
     * group/update_list and group/task_list are sent.
     */
    private static JsonObject data(Object item) {
        JsonObject body = new JsonObject();
        JsonElement list = new Gson().toJsonTree(new Object[]{item});
        body.add("data", list);
        return body;
    }

    /**
     * Body for calls that name one group; Gson writes it as {"groupId":"<server id>"}.
     */
    private static class GroupId {
        final String groupId;

        GroupId(String groupId) {
            this.groupId = groupId;
        }
    }

    /** Makes a group on the server as another device; returns its server id. */
    private static String serverGroup(String token, String name) throws Exception {
        GroupData g = new GroupData();
        // A random 64-bit value in hex as the local id, so two calls never send the same id and
        // each makes its own group.
        g.setId(Long.toHexString(new Random().nextLong()));
        g.setName(name);
        g.setIcon("meeting.png");
        g.setCreateTime(System.currentTimeMillis());
        g.setLastEditTime(System.currentTimeMillis());
        // The server's reply lists the saved groups under "data"; the first entry's serverId is
        // the id later calls use for this group.
        return post(token, "group/update_list", data(g)).getAsJsonArray("data").get(0).getAsJsonObject().get("serverId").getAsString();
    }

    /** The Home tab shown again (after another tab), as a user returns to it. */
    private static Activity backHome(MainTabActivity main) {
        // Switching to tab 2 and back to tab 0 makes Home show again, which is what starts a sync
        // and a reload from storage; 300 ms of idle lets each switch settle.
        main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        idle(300);
        main.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
        idle(300);
        return currentTab(main);
    }

    /** Signs in, starts the app (the first sync gives the lists server ids) and opens the list. */
    private TaskListAcitivity openSyncedList(String name) throws Exception {
        // Order matters: the app starts first, then signs in, so the first return to Home syncs as
        // the signed-in user.
        MainTabActivity main = startMain();
        phone = signIn(newPhone());
        backHome(main);
        // Checks for null before reading getServerId, since the list may not be stored yet on
        // early polls.
        waitFor("lists synced", () -> storedGroup(name) != null && storedGroup(name).getServerId() != null);
        // Without this wait the second return to Home could fall inside the throttle and show
        // lists still lacking server ids.
        Thread.sleep(2000); // Home reads its lists from storage at most once each 2 s
        Activity home = backHome(main);
        // Waits until the cell on screen carries the server id, so the opened list and its share
        // sheet work with the synced group.
        waitFor("Home reloaded", () -> find(root(home), GroupCellView.class, name).getData().getServerId() != null);
        return openGroup(main, name);
    }

    /** Taps the list's add-member button: the share sheet. */
    private static ShareListView shareSheet(TaskListAcitivity list) {
        // Finds the add-member button by the resource its drawable was made from, not by id or
        // text, and clicks every ImageView that matches.
        for (ImageView button : all(root(list), ImageView.class, new ArrayList<>())) {
            if (button.getDrawable() != null
                    && shadowOf(button.getDrawable()).getCreatedFromResId() == R.mipmap.task_add_member) {
                button.performClick();
            }
        }
        // A null text makes find return the first ShareListView, the sheet the click opened.
        return find(root(list), ShareListView.class, null);
    }

    /** Opens the invite link as the holder of the token does; returns the HTTP status. */
    private static int open(String url, String token) throws Exception {
        // Returns the status without asserting, so a caller can expect 400 for a closed link as
        // well as 200.
        Request request = new Request.Builder().url(url).header("Authorization", token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    /** A user who signs in elsewhere with this name and joins through the link; returns their user id. */
    private static String join(String url, String nickname) throws Exception {
        // A fresh phone number gives a new server user; the nickname is set first so the member
        // list can show that name.
        String token = server.signIn(newPhone());
        JsonObject name = new JsonObject();
        name.addProperty("nickname", nickname);
        post(token, "user/edit_base_profile", name);
        assertEquals(200, open(url, token));
        // Reads back the joined user's id, which the owner test compares with the list's ownerId
        // after a hand-over.
        return post(token, "user/get_profile", new JsonObject()).get("userId").getAsString();
    }

    private static void menu(ShareListView sheet, String member, int item) {
        // A long click on the member's cell opens the popup; the item id picks the action,
        // menu_delete or menu_edit in the tests below.
        find(sheet, ShareListCellView.class, member).performLongClick();
        popup().findViewById(item).performClick();
    }

    @Test
    public void syncUploadsLocalGroupsAndTasksAndTakesInTheServersChanges() throws Exception {
        MainTabActivity main = startMain();
        // While still signed out, adds a task to the local list 工作, so the later sync has a list
        // and a task to upload.
        TaskListAcitivity list = openGroup(main, "工作");
        find(root(list), TaskAddViewBt.class, null).performClick();
        idle(300);
        CreateTaskView sheet = find(root(list), CreateTaskView.class, null);
        find(sheet, EditText.class, null).setText("写周报");
        find(sheet, Button.class, "完成").performClick();
        idle(300);
        list.finish();

        // Signed in; another device of the same user has put a list with a task on the server.
        String token = server.signIn(signIn(newPhone()));
        String trip = serverGroup(token, "旅行");
        String old = serverGroup(token, "旧清单");
        TaskData task = new TaskData();
        // Deriving the task id from the group's server id keeps it distinct in each run.
        task.setId("t" + trip);
        task.setName("订机票");
        task.setGroupServerId(trip);
        task.setLastEditTime(System.currentTimeMillis());
        post(token, "group/task_list", data(task));

        backHome(main);
        waitFor("server list arrived", () -> storedTask("订机票") != null);
        // The downloaded task points at the local id of the group stored for the server id it was
        // sent with.
        assertEquals(storedGroup("旅行").getId(), storedTask("订机票").getGroupId());
        waitFor("local lists uploaded", () -> storedGroup("工作").getServerId() != null);
        String lists = post(token, "group/get_group_list", new JsonObject()).toString();
        // Both lists made locally before sign-in now exist on the server.
        assertTrue(lists, lists.contains("\"工作\"") && lists.contains("我的小日常"));
        // The second server list is stored here before it is deleted, so the later absence is
        // caused by the deletion.
        assertNotNull(storedGroup("旧清单"));

        // The other device deletes a list: the next sync (at most one each 3 s) removes it here.
        // A task is uploaded once its list has a server id (so at the latest by this sync).
        post(token, "group/delete_group", new GroupId(old));
        // Waits out the 3 s sync throttle so the next return to Home syncs again.
        Thread.sleep(3000);
        backHome(main);
        waitFor("deleted list gone", () -> storedGroup("旧清单") == null);
        assertNotNull(storedGroup("旅行"));
        waitFor("local task uploaded", () -> storedTask("写周报").getServerId() != null);
        JsonObject onServer = post(token, "group/get_group_list", new JsonObject());
        assertTrue(onServer.get("tasksInfo").toString().contains(storedTask("写周报").getServerId()));
        assertFalse(onServer.toString().contains("旧清单"));

        // Marked done in a filtered list (the Me tab's 进行中, read again from storage at most each
        // 5 s), the task goes up again.
        Thread.sleep(5000);
        Activity me = meTab(main);
        // Reads the Me tab's view model by reflection; the list object is re-read in the lambda,
        // so its contents change as the model reloads.
        List<TaskCellViewData> inProgress = ((MeTabModel) ReflectionHelpers.getField(me, "viewModel")).getInProgressList();
        // A task with a server id shows the Me tab has read storage after the upload.
        waitFor("the Me tab's lists read again", () -> inProgress.stream().anyMatch(c -> c.taskData.getServerId() != null));
        ((View) withText(root(me), "进行中").getParent()).performClick();
        CustomTaskListAcitivity filtered = next(me, CustomTaskListAcitivity.class);
        idle(300);
        // Clicking the task's check box marks it done, which should send it to the server again.
        find(find(root(filtered), TaskCellView.class, "写周报"), CheckBoxView.class).performClick();
        JsonObject ids = new JsonObject();
        ids.add("ids", new Gson().toJsonTree(new String[]{storedTask("写周报").getServerId()}));
        waitFor("done on the server", () -> {
            try {
                // post throws checked exceptions, which the lambda cannot declare, so they are
                // rethrown as AssertionError to fail the test.
                return post(token, "group/get_tasks", ids).toString().contains("\"isCompleted\":true");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void shareAListByInviteLinkThatASecondUserOpensToJoin() throws Exception {
        TaskListAcitivity list = openSyncedList("工作");
        ShareListView sheet = shareSheet(list);
        waitFor("members", () -> texts(sheet).contains("所有者"));
        // Before anyone joins, the sheet lists one member, the owner.
        assertEquals(1, all(sheet, ShareListCellView.class, new ArrayList<>()).size());
        // The switch label reads 开启 whenever invites are off.
        assertTrue(texts(sheet).contains("开启")); // no link made yet

        tap(sheet, "邀请加入...");
        // Peeks until the chooser is started, then takes it, so the wait consumes nothing.
        waitFor("share chooser", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("邀请你加入 「工作」组") && text.contains("有效期：1天"));
        // The link is the third line of the shared text, and it must point at the test server.
        String url = text.split("\n")[2];
        assertTrue(url, url.startsWith(server.rootUrl()));
        assertTrue(texts(sheet).contains("关闭邀请"));

        // Closed, the link lets nobody in; reopened, it does.
        String friend = server.signIn(newPhone());
        tap(sheet, "关闭邀请");
        waitFor("invites closed", () -> withText(sheet, "开启") != null);
        // With invites closed the server answers 400 to the same link; once reopened, 200 lets the
        // friend join.
        assertEquals(400, open(url, friend));
        tap(sheet, "开启");
        waitFor("invites open", () -> withText(sheet, "关闭邀请") != null);
        assertEquals(200, open(url, friend));

        tap(sheet, "完成");
        // Reopening the sheet reloads members, which now include the friend under 成员.
        ShareListView again = shareSheet(list);
        waitFor("new member listed", () -> texts(again).contains("成员"));
        assertEquals(2, all(again, ShareListCellView.class, new ArrayList<>()).size());
        // The stored group also holds both members, not just the sheet.
        assertEquals(2, storedGroup("工作").getGroupMembers().size());
    }

    @Test
    public void ownerRemovesAMemberHandsTheListOverThenLeavesIt() throws Exception {
        TaskListAcitivity list = openSyncedList("学习");
        String sid = storedGroup("学习").getServerId();
        JsonObject link = new JsonObject();
        link.addProperty("groupId", sid);
        // Asks the server for a link for the synced group with duration 1, as the owner.
        link.addProperty("duration", 1);
        // The owner's own token, from the phone number openSyncedList signed in with.
        String mine = server.signIn(phone);
        String url = post(mine, "group/join_link", link).get("url").getAsString();
        String ming = join(url, "小明");
        // Two joiners: one is removed below and the other is handed the list.
        join(url, "小红");

        ShareListView sheet = shareSheet(list);
        waitFor("members", () -> texts(sheet).containsAll(Arrays.asList("小明", "小红")));
        menu(sheet, "小红", R.id.menu_delete);
        waitFor("member removed", () -> !texts(sheet).contains("小红"));
        // The server's member list drops the removed user too, not just the sheet.
        assertFalse(post(mine, "group/members", new GroupId(sid)).toString().contains("小红"));

        menu(sheet, "小明", R.id.menu_edit);
        waitFor("owner changed", () -> ming.equals(storedGroup("学习").getOwnerId()));
        // After the hand-over the server names the joined user as owner.
        assertEquals(ming, post(mine, "group/members", new GroupId(sid)).get("ownerId").getAsString());
        // Now a member only: no invite switch, no member menu.
        tap(sheet, "关闭邀请");
        // Only an owner may close invites; as a member the tap gives this toast and nothing else.
        assertEquals("只有所有者才能关闭", ShadowToast.getTextOfLatestToast());
        find(sheet, ShareListCellView.class, "小明").performLongClick();
        // As a member a long click on a cell opens no menu.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        tap(sheet, "退出");
        waitFor("left", () -> ShadowToast.showedToast("退出成功"));
        // Leaving deletes the stored group; after 1 s of idle the list screen is finishing.
        assertNull(storedGroup("学习"));
        idle(1000);
        assertTrue(list.isFinishing());
        // The server no longer lists the group for the former owner.
        assertFalse(post(mine, "group/get_group_list", new JsonObject()).toString().contains(sid));
    }

    @Test
    public void pushTokenFromHmsIsRegisteredOnHuaweiDevicesOnly() throws Exception {
        // Default Robolectric manufacturer is not HUAWEI, so starting the app adds no token.
        int before = server.pushTokens().size();
        startMain();
        Thread.sleep(300);
        assertEquals(before, server.pushTokens().size());

        String maker = Build.MANUFACTURER;
        // Overrides Build.MANUFACTURER for the second start only; the finally restores it so later
        // tests see the real value.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        try {
            startMain();
            waitFor("token registered", () -> server.pushTokens().size() > before);
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
        // The new token is taken at index before, which relies on the server's map keeping
        // insertion order.
        String token = new ArrayList<>(server.pushTokens().keySet()).get(before);
        assertTrue(token, token.startsWith("stub-hms:com.brilalor.todo:YOUR_HUAWEI_APP_ID:"));
    }

    @Test
    public void buyingMembershipMakesAnOrderThatIsPolledAndGrantsNothingItself() throws Exception {
        MainTabActivity main = startMain();
        signIn(newPhone());
        find(root(meTab(main)), UpgradeView.class, null).performClick();
        BuyMemberView buy = (BuyMemberView) popup();
        // The sheet loads its plans from the server; three cells show they arrived.
        waitFor("plans", () -> all(buy, PricesCellView.class, new ArrayList<>()).size() == 3);
        find(buy, PaymentMethodsCellView.class, "支付宝支付").performClick();
        find(buy, BuyMemberButton.class, null).performClick();
        // orderId starts as an empty string and is set once the server makes an order.
        waitFor("order made", () -> !"".equals(ReflectionHelpers.getField(buy, "orderId")));
        String order = ReflectionHelpers.getField(buy, "orderId");

        // Alipay is cancelled and the order stays unpaid: the poll goes on every 3 s.
        for (int i = 0; i < 2; i++) {
            idle(3000);
            Thread.sleep(300);
            idle(100);
        }
        assertFalse(ShadowToast.showedToast("支付成功"));
        // An unpaid order neither shows the paid toast nor makes the user a member.
        assertFalse(MindMe.get().isMember());
        // Even an order that reads as paid leaves membership to the server's profile.
        server.markOrderPaid(order);
        // The next poll sees the order marked paid.
        idle(3000);
        waitFor("paid order seen", () -> ShadowToast.showedToast("支付成功"));
        // Once the paid order is seen, orderId returns to empty.
        assertEquals("", ReflectionHelpers.getField(buy, "orderId"));
        idle(1000);
        // Membership still comes only from the server's profile, which this order did not change.
        assertFalse(MindMe.get().isMember());
    }

    @Test
    public void feedbackChecksEmailThenContentSendsThemAndOpensTheMarket() {
        MainTabActivity main = startMain();
        tap(root(meTab(main)), "免费领取会员");
        ShareAppActivity page = next(main, ShareAppActivity.class);
        List<EditText> fields = all(root(page), EditText.class, new ArrayList<>());
        // The page's first EditText is the content and the second the email.
        EditText content = fields.get(0);
        EditText mail = fields.get(1);
        int sent = server.feedbackMessages().size();

        tap(root(page), "提交");
        // Checks run in order: email present, email shaped like an address, then content; each
        // failure shows its toast and sends nothing.
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        mail.setText("cat@example");
        tap(root(page), "提交");
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        mail.setText("cat@example.com");
        tap(root(page), "提交");
        assertEquals("请输入参与活动的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.feedbackMessages().size());
        content.setText("3月1日在应用商店写了好评");
        tap(root(page), "提交");
        waitFor("sent", () -> ShadowToast.showedToast("提交成功"));
        // The new message sits at the index counted before submitting.
        JsonObject message = JsonParser.parseString(server.feedbackMessages().get(sent)).getAsJsonObject();
        assertEquals("3月1日在应用商店写了好评", message.get("content").getAsString());
        assertEquals("cat@example.com", message.get("email").getAsString());

        // The market link opens an installed market on the app's page; with none it does nothing.
        tap(root(page), "去应用市场夸夸小猫ToDo");
        // With no market app installed, the tap starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.huawei.appmarket";
        market.activityInfo.name = "com.huawei.appmarket.MainActivity";
        // Registers a fake market app for ACTION_MAIN; the tap then sends a view intent pinned to
        // that package.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN), market);
        tap(root(page), "去应用市场夸夸小猫ToDo");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.brilalor.todo", opened.getDataString());
        assertEquals("com.huawei.appmarket", opened.getPackage());
    }

    @Test
    public void aCrashOnAnyThreadIsWrittenToTheLogFileAndItsPathKept() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // The app installs its handler as the process default at start.
        assertTrue(installed instanceof MindUncaughtExceptionHandler);
        // The handler hands the crash on to the one it replaced, which on a device ends the process.
        List<Throwable> handedOn = new ArrayList<>();
        // Replaces the handler it chains to, so the crash is collected in a list instead of ending
        // the test process.
        ReflectionHelpers.setField(installed, "defaultUEH", (Thread.UncaughtExceptionHandler) (t, e) -> handedOn.add(e));
        IllegalStateException crash = new IllegalStateException("测试崩溃");
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        // The handler runs on the worker before it ends, so after join the log and handedOn are
        // complete.
        worker.join();

        assertEquals(Arrays.asList(crash), handedOn);
        // The handler stores the log file's path in Hawk under this key.
        String path = Hawk.get("errorlogFilePath");
        String log = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("Message: 测试崩溃") && log.contains("java.lang.IllegalStateException: 测试崩溃"));
    }
}
