package com.brilalor.todo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brilalor.todo.core.common.AppBroadcastManager;
import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.core.http.EnhancedFileUploader;
import com.brilalor.todo.core.storage.data.User;
import com.brilalor.todo.main.login.OneClickLoginAcitivity;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.CaptchaResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetGroupListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.InstallResponse;
import com.brilalor.todo.viewmodel.facade.retrofit.RetrofitClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The server calls: typed replies, the app-wide reaction to error bodies, the request headers, the server root. */
public class NetworkTest extends AppTest {

    /** Makes one call through the app's facade and waits for the reply its callback gets. */
    @SuppressWarnings("unchecked")
    private static <T> Response<T> call(BiConsumer<AppFacade, Callback<T>> request) {
        AtomicReference<Object> got = new AtomicReference<>();
        request.accept(AppFacade.get(), new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                got.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                got.set(t);
            }
        });
        waitFor("the reply", () -> got.get() != null);
        if (got.get() instanceof Throwable) {
            throw new AssertionError((Throwable) got.get());
        }
        return (Response<T>) got.get();
    }

    @Test
    public void aCallHandsItsTypedBodyToTheCallback() {
        startMain();
        Response<InstallResponse> reply = call((app, cb) -> app.install(0, false, cb));
        assertTrue(reply.body().isSuccess());
        assertEquals(System.currentTimeMillis() / 1000, reply.body().getServerTime(), 60);
    }

    @Test
    public void anExpiredTokenLogsOutAndOtherErrorsShowTheirDesc() {
        startMain();
        User user = new User();
        user.setUserId("u1");
        user.setJwt("a-token-the-server-no-longer-knows");
        MindMe.get().resetUser(user);
        AtomicReference<Intent> goToLogin = new AtomicReference<>();
        AppBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                goToLogin.set(intent);
            }
        }, new IntentFilter("APP_Definition_ACTION_RECEIVE_GOTO_LOGIN"));

        Response<CaptchaResponse> badPhone = call((app, cb) -> app.captcha("+86", "", cb));
        assertEquals(400, badPhone.code());
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(MindMe.get().isLogin());

        Response<GetGroupListResponse> expired = call((app, cb) -> app.getGroupList(cb));
        assertEquals(401, expired.code());
        waitFor("the go-to-login broadcast", () -> goToLogin.get() != null);
        assertFalse(MindMe.get().isLogin());
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OneClickLoginAcitivity.class.getName(), shown.getComponent().getClassName());
    }

    @Test
    public void anErrorPageThatIsNotJsonStillReachesTheCaller() throws Exception {
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        Config.serverRoot = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
        ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", null);
        try {
            Response<InstallResponse> reply = call((app, cb) -> app.install(0, false, cb));
            assertEquals(502, reply.code());
            assertEquals("<html>502 Bad Gateway</html>", reply.errorBody().string());
        } finally {
            ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", null);
            proxy.stop(0);
        }
    }

    @Test
    public void everyRequestCarriesTheDeviceHeadersAndTheSignedInToken() {
        signIn("13900060003");
        Response<GetGroupListResponse> reply = call((app, cb) -> app.getGroupList(cb));
        assertTrue(reply.body().isSuccess());
        Map<String, String> headers = server.lastHeaders();
        assertEquals(MindMe.get().getJwt(), headers.get("Authorization"));
        for (String name : new String[]{"UUID", "Timestamp", "Version", "Device-Type", "Device-Model", "OS-Version",
                "MachineId", "Region", "Language"}) {
            assertFalse(name, Strings.isEmpty(headers.get(name)));
        }
        assertEquals(Util.md5(headers.get("UUID") + "SIGNATURE_SALT"), headers.get("Signature"));
    }

    @Test
    public void serverRootPointsUploadsAndResourcesAtTheLocalServer() throws Exception {
        signIn("13900060004");
        byte[] bytes = "清单附件".getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(file.toPath(), bytes);
        AtomicReference<String> url = new AtomicReference<>();
        EnhancedFileUploader.uploadFile(file.getPath(), "file", new EnhancedFileUploader.UploadCallback() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onSuccess(String fileUrl, String fileName, String path) {
                url.set(fileUrl);
            }

            @Override
            public void onFailure(String error) {
                url.set("failed: " + error);
            }
        });
        waitFor("the upload", () -> url.get() != null);
        String resource = URLUtils.addResourcePrefix(url.get());
        assertTrue(resource, resource.startsWith(server.rootUrl()));
        try (InputStream in = new URL(resource).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
