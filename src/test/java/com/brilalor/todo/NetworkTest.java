/*
 * Tests the app's HTTP and server-sent-event layers against live sockets: the facade's shared
 * reaction to error replies, replies whose body is not JSON, how the event client switches and
 * ends streams, and the headers every request carries. The call helper sends one request through
 * AppFacade and blocks until its Retrofit callback fires, so each test can assert on the Response.
 * Two tests run their own local HttpServer; the others use startMain, signIn, waitFor and server,
 * inherited from AppTest.
 */
package com.brilalor.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.core.http.SSEClient;
import com.brilalor.todo.core.storage.data.User;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.CaptchaResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetGroupListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.InstallResponse;
import com.brilalor.todo.viewmodel.facade.retrofit.RetrofitClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The server calls: the app-wide reaction to error bodies and the request headers. */
public class NetworkTest extends AppTest {

    /** Makes one call through the app's facade and waits for the reply its callback gets. */
    @SuppressWarnings("unchecked")
    private static <T> Response<T> call(BiConsumer<AppFacade, Callback<T>> request) {
        // Holds either the Response or the Throwable, whichever callback fires; it stays null
        // until then, which is what waitFor polls.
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
        // Blocks until one of the two callbacks has stored a value.
        waitFor("the reply", () -> got.get() != null);
        if (got.get() instanceof Throwable) {
            // A transport failure ends the test with its cause attached, so a test that expects a
            // reply never receives null.
            throw new AssertionError((Throwable) got.get());
        }
        // The only other type ever stored is Throwable, handled above, so what remains is the
        // Response<T> passed to onResponse.
        return (Response<T>) got.get();
    }

    @Test
    public void anErrorBodyShowsItsDescAndKeepsTheUserSignedIn() {
        startMain();
        User user = new User();
        user.setUserId("u1");
        user.setJwt("a-token");
        // A signed-in user is installed first, so the test can check that the error reply does not
        // log them out.
        MindMe.get().resetUser(user);

        // The empty phone number is rejected with 400; the toast must show the description the app
        // takes from the error body.
        Response<CaptchaResponse> badPhone = call((app, cb) -> app.captcha("+86", "", cb));
        assertEquals(400, badPhone.code());
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(MindMe.get().isLogin());
    }

    @Test
    public void anErrorPageThatIsNotJsonStillReachesTheCaller() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the root URL.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        Config.serverRoot = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
        // Retrofit is cached in a static field; clearing it makes the next call build a client
        // that uses the new serverRoot.
        ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", null);
        try {
            Response<InstallResponse> reply = call((app, cb) -> app.install(0, false, cb));
            assertEquals(502, reply.code());
            // The raw HTML reaches the callback unchanged, so a non-JSON error page is not
            // swallowed by the shared error handling.
            assertEquals("<html>502 Bad Gateway</html>", reply.errorBody().string());
        } finally {
            // Cleared again so no later call reuses a client pointing at this proxy after it
            // stops.
            ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", null);
            proxy.stop(0);
        }
    }

    /** What one stream's callback was told, in order; "off main" if a call came on another thread. */
    private static class Stream implements SSEClient.SSECallback {
        /**
         * Callbacks and the test thread can touch the list at the same time, hence a thread-safe
         * list.
         */
        final List<String> got = new CopyOnWriteArrayList<>();

        private void note(String what) {
            // Records "off main" instead of the event when the callback runs on another thread, so
            // an equality check on the list also checks the thread.
            got.add(Looper.myLooper() == Looper.getMainLooper() ? what : "off main");
        }

        @Override
        public void onMessageReceived(String message) {
            note(message);
        }

        @Override
        public void onError(String error) {
            note("error");
        }

        @Override
        public void onConnectionClosed() {
            note("closed");
        }
    }

    @Test
    public void aNewChatStreamEndsTheOldOneAndErrorsComeOnTheMainThread() throws Exception {
        // Each stream sends the piece named by its path, then stays open; /fail answers 500.
        CountDownLatch end = new CountDownLatch(1);
        // Each handler blocks until end is counted down, so the cached pool gives each open stream
        // its own thread; a single thread would never serve the second stream.
        HttpServer sse = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sse.setExecutor(Executors.newCachedThreadPool());
        sse.createContext("/", ex -> {
            // "/a" gives "a"; "/fail" gives "fail", which selects the 500 status below.
            String piece = ex.getRequestURI().getPath().substring(1);
            // A length of 0 means a chunked reply with no fixed end, so the stream stays open
            // after the first event.
            ex.sendResponseHeaders(piece.equals("fail") ? 500 : 200, 0);
            OutputStream out = ex.getResponseBody();
            out.write(("data: " + piece + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            try {
                // Holds the stream open for up to 60 seconds, so any close the client sees comes
                // from the client itself.
                end.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.close();
        });
        sse.start();
        String root = "http://127.0.0.1:" + sse.getAddress().getPort() + "/";
        try {
            SSEClient client = new SSEClient();
            Stream first = new Stream(), second = new Stream(), failed = new Stream();
            client.connect(root + "a", "{}", first);
            waitFor("the first piece", () -> first.got.contains("a"));
            // Opening a second stream on the same client must end the first: it gets "closed" and
            // no "error".
            client.connect(root + "b", "{}", second);
            waitFor("the first stream to close", () -> first.got.contains("closed"));
            waitFor("the second piece", () -> second.got.contains("b"));
            assertEquals(Arrays.asList("a", "closed"), first.got);
            // This refers to the second stream, which is still open.
            assertTrue(client.isConnected());
            // closed on purpose: no error
            client.disconnect();
            waitFor("the second stream to close", () -> second.got.contains("closed"));
            assertEquals(Arrays.asList("b", "closed"), second.got);
            // A 500 status must produce exactly one "error" callback and no "closed", which the
            // assertEquals two lines down checks.
            client.connect(root + "fail", "{}", failed);
            waitFor("the error", () -> !failed.got.isEmpty());
            assertEquals(Arrays.asList("error"), failed.got);
        } finally {
            // Releases every blocked handler before stopping, so the server's threads can finish.
            end.countDown();
            sse.stop(0);
        }
    }

    @Test
    public void everyRequestCarriesTheDeviceHeadersAndTheSignedInToken() {
        signIn("13900060003");
        Response<GetGroupListResponse> reply = call((app, cb) -> app.getGroupList(cb));
        assertTrue(reply.body().isSuccess());
        // The headers of the most recent request received by the test server inherited from
        // AppTest.
        Map<String, String> headers = server.lastHeaders();
        // The Authorization header carries the JWT exactly as stored, with no prefix.
        assertEquals(MindMe.get().getJwt(), headers.get("Authorization"));
        for (String name : new String[]{"UUID", "Timestamp", "Version", "Device-Type", "Device-Model", "OS-Version",
                "MachineId", "Region", "Language"}) {
            assertFalse(name, Strings.isEmpty(headers.get(name)));
        }
        // Signature is the MD5 of the UUID header joined with the literal text SIGNATURE_SALT, so
        // changing either side breaks it.
        assertEquals(Util.md5(headers.get("UUID") + "SIGNATURE_SALT"), headers.get("Signature"));
    }
}
