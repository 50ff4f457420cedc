/*
 * Every app test extends this base. Three @Before methods point the app at one replacement server
 * shared by the whole run, make Retrofit deliver callbacks on the main looper, and move
 * CacheFileManager's paths into the current test's files folder. The @After method lets pending
 * work run out and then nulls the app's singleton fields, so the next Application builds them
 * anew. The static helpers drive the UI: time passes only when the main looper is idled, so
 * waitFor and idle advance it while real threads do the network and IO work. next builds the
 * activities that Robolectric only records as started, and view lookups walk depth-first while
 * skipping invisible subtrees.
 */
package com.brilalor.todo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.storage.CacheFileManager;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.home.TaskListAcitivity;
import com.brilalor.todo.main.home.item.GroupCellView;
import com.brilalor.todo.main.splash.SplashActivity;
import com.brilalor.todo.stubserver.ReplacementServer;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.retrofit.RetrofitClient;
import com.brilalor.todo.viewmodel.vm.LoginViewModel;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the replacement server on 127.0.0.1 with the app pointed at it, and
 * the app's singletons dropped before each test so that each test starts as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so a single server serves every test in the JVM; tests read the sign-in codes it
     * recorded.
     */
    protected static ReplacementServer server;

    private static final String[] SINGLETONS = {
            "viewmodel.facade.AccountListManager", "viewmodel.facade.MindMe", "viewmodel.facade.AppFacade",
            "viewmodel.sync.TaskFileUploadManager", "viewmodel.sync.SyncDataManager",
            "viewmodel.core.PublicMemoryCacheManager", "core.http.UploadImageManager",
            "core.storage.StorageManager", "core.storage.CacheFileManager", "core.storage.MemCacheManager",
            "core.storage.db.StorageDBHelper", "utils.NetworkMonitor", "core.common.FocusManager",
            "core.common.AppBroadcastManager", "core.common.GroundDetector", "core.common.DispatchQueueManager",
    };

    @Before
    public void startApp() throws Exception {
        // Started on first use and reused by every later test.
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        // Assigned before every test, so the app's calls go to the shared server.
        Config.serverRoot = server.rootUrl();
        // Android 15's activity launch asks the SDK-sandbox flag for a system context that
        // Robolectric has none of; the tab host launches its tabs' activities through it.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // Replaces the static FEATURE_FLAGS, so later flag reads in this class loader get the fake
        // with the sandbox context turned off.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /**
     * Static, so the Platform trick below runs once per JVM and is not repeated in later tests.
     */
    private static boolean retrofitOnMainThread;

    /**
     * Retrofit hands its callbacks to the main thread, as the app's callers expect, only on a VM
     * that names itself Dalvik; it picks its platform once, so that is done here before any call.
     */
    @Before
    public void deliverRetrofitCallbacksOnMainThread() throws Exception {
        if (!retrofitOnMainThread) {
            String vm = System.getProperty("java.vm.name");
            // The property is swapped only while Platform is loaded, and the finally block
            // restores it even if loading fails.
            System.setProperty("java.vm.name", "Dalvik");
            try {
                // initialize=true runs Platform's static setup now, while the VM name still reads
                // Dalvik.
                Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            retrofitOnMainThread = true;
        }
    }

    /**
     * The folder the CacheFileManager paths were last moved into; null before the first test.
     */
    private static String filesFolder;

    /**
     * CacheFileManager keeps the files folder of the first test's app in statics; each test's app
     * has its own folder (the FileProvider serves only that one), so they are pointed at it, and
     * the FileProvider's roots kept from an earlier test are dropped.
     */
    @Before
    public void pointFilePathsAtThisApp() throws Exception {
        // On the first test the paths still hold the first app's base, read from
        // ApplicationBasePath.
        String first = filesFolder != null ? filesFolder
                : ReflectionHelpers.getStaticField(CacheFileManager.class, "ApplicationBasePath");
        String now = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath();
        for (Field f : CacheFileManager.class.getDeclaredFields()) {
            // Only static, non-final String fields are rewritten: static finals cannot be set
            // through reflection, and other types hold no path.
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == String.class) {
                f.setAccessible(true);
                String path = (String) f.get(null);
                if (path != null && path.startsWith(first)) {
                    // Swaps the prefix. With first A/files and now B/files, A/files/images becomes
                    // B/files/images; a path outside first is left alone.
                    f.set(null, now + path.substring(first.length()));
                }
            }
        }
        filesFolder = now;
        // FileProvider keeps the path roots it has resolved in sCache; an empty map makes it
        // resolve them again for this app.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Starts the app from its launcher activity; on a first start the privacy panel waits for Agree. */
    protected static SplashActivity launch() {
        // setup runs create, start and resume; then 3.5 s of looper time runs the splash's delayed
        // work.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3500);
        return splash;
    }

    /** Starts the app as a user does, agreeing to the privacy terms if asked, and returns the main tabs. */
    protected static MainTabActivity startMain() {
        SplashActivity splash = launch();
        TextView agree = withText(splash.getWindow().getDecorView(), "同意并继续");
        // Null when the privacy panel is not shown, and then there is nothing to agree to.
        if (agree != null) {
            agree.performClick();
        }
        MainTabActivity main = next(splash, MainTabActivity.class);
        idle(500);
        // Home's groups are loaded, or seeded, on the IO thread
        waitFor("the groups", () -> !StorageManager.get().getAllGroupData().isEmpty());
        return main;
    }

    /** Starts the app's process again: new singletons and Application.onCreate, storage kept. */
    protected void newProcess() throws Exception {
        // The order matters: old work is drained and the singletons dropped first, so onCreate
        // builds new ones over the same stored data.
        resetSingletons();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The image button made from the given picture. */
    protected static View button(Activity a, int resId) {
        for (ImageView v : all(root(a), ImageView.class)) {
            // Matches on the resource id the drawable was created from, as recorded by its shadow;
            // image views without a drawable are skipped.
            if (v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == resId) {
                return v;
            }
        }
        throw new AssertionError("no button " + resId);
    }

    /** The activity shown in the main tabs' current tab. */
    protected static Activity currentTab(MainTabActivity main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The Me tab of the main tabs. */
    protected static Activity meTab(MainTabActivity main) {
        // Index 2 is the Me tab. 300 ms of looper time lets the tab's activity come up before it
        // is read.
        main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        idle(300);
        return currentTab(main);
    }

    /** The window's root view of an activity. */
    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The content of the popup shown last. */
    protected static View popup() {
        // Robolectric keeps the application's most recently shown popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the group's card on the Home tab and returns its task list. */
    protected static TaskListAcitivity openGroup(MainTabActivity main, String name) {
        Activity home = currentTab(main);
        // Group cards appear only after the groups load off the main thread, so the wait comes
        // before the lookup.
        waitFor("groups", () -> !all(root(home), GroupCellView.class).isEmpty());
        // find returns the first card whose visible texts include the name, and fails the test
        // with the screen's texts when there is none.
        find(root(home), GroupCellView.class, name).performClick();
        TaskListAcitivity list = next(home, TaskListAcitivity.class);
        idle(300);
        return list;
    }

    /** The stored group of that name, or null. */
    protected static GroupData storedGroup(String name) {
        // A linear scan, so with duplicate names the first one in storage order is returned.
        for (GroupData g : StorageManager.get().getAllGroupData()) {
            if (name.equals(g.getName())) {
                return g;
            }
        }
        return null;
    }

    /** The stored task of that name, or null. */
    protected static TaskData storedTask(String name) {
        for (TaskData t : StorageManager.get().getAllTaskData()) {
            if (name.equals(t.getName())) {
                return t;
            }
        }
        return null;
    }

    /** A new 11-digit phone number. */
    protected static String newPhone() {
        // The suffix is zero-padded to eight digits after 139, so 42 gives 13900000042 and every
        // number has 11 digits.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Drops the app's singletons, so that the next test's Application builds them anew. */
    @After
    public void resetSingletons() throws Exception {
        // What the test left under way, the background queue, server calls and the callbacks
        // they post to the main looper (which the next test keeps), runs out while this test's
        // singletons are still there: afterwards it would run in the next test's app.
        Retrofit retrofit = ReflectionHelpers.getStaticField(RetrofitClient.class, "retrofit");
        // Without a Retrofit instance no call can be running, and a fresh Dispatcher reports 0.
        Dispatcher calls = retrofit == null ? new Dispatcher() : ((OkHttpClient) retrofit.callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            CountDownLatch done = new CountDownLatch(1);
            // A marker task on the IO queue; its count-down shows that the queue has reached it.
            // The await returns after 10 s at most.
            IOController.get().queueExecutTask(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            // The drain stops only when no HTTP call is running and the main looper has nothing
            // due. Otherwise the main looper gets another pass, until 10 s of wall clock have
            // passed.
            if (calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        for (String name : SINGLETONS) {
            Class<?> c;
            try {
                c = Class.forName("com.brilalor.todo." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                // Nulls every static, non-final field that can hold an instance of the class. That
                // is the singleton field, but also any static field typed as Object or another
                // supertype.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && f.getType().isAssignableFrom(c)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper and lets background work finish until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The wait is bounded by 10 s of wall clock, not looper time, and the assertion fails with
        // the given description.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each pass moves the looper on by 100 ms of simulated time, then sleeps 20 ms of real
            // time so background threads can post their results.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more pass runs anything that was posted as the condition became true.
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass on the main looper (posted and delayed work runs). */
    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the next intent from Robolectric's record of started activities; nothing runs
        // until setup builds the activity below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, intent != null);
        // The started class must be exactly the expected one, so a subclass fails.
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        // Passing the intent gives the new activity its extras; setup runs create, start and
        // resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** All texts shown under a view. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible view hides its whole subtree, so neither it nor its children add texts.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Texts come in depth-first order, each parent before its
        // children.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The visible view under root whose text is the given one. */
    protected static TextView withText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE) {
            // Only an exact match of the whole text counts.
            if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
                return (TextView) root;
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The visible views of the given class under a view, added to out. */
    protected static <T extends View> List<T> all(View v, Class<T> c, List<T> out) {
        // A view is taken only if it is visible, and an invisible group is not entered, so nothing
        // under it is returned.
        if (c.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            out.add(c.cast(v));
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), c, out);
            }
        }
        return out;
    }

    /** The visible views of the given class under a view. */
    protected static <T extends View> List<T> all(View v, Class<T> c) {
        return all(v, c, new ArrayList<>());
    }

    /** The first visible view of the given class under a view, or null. */
    protected static <T extends View> T find(View v, Class<T> c) {
        List<T> l = all(v, c);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The view of the class under root that shows the text (any, if text is null). */
    protected static <T extends View> T find(View root, Class<T> c, String text) {
        for (T v : all(root, c)) {
            if (text == null || texts(v).contains(text)) {
                return v;
            }
        }
        // The failure message lists every visible text under root, to show what was on screen.
        throw new AssertionError("no " + c.getSimpleName() + " showing " + text + " in " + texts(root));
    }

    /** Clicks the view showing the text, or the nearest parent that takes the click. */
    protected static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no \"" + text + "\" in " + texts(root), v);
        tap(v);
    }

    /** Clicks the view, or the nearest parent that takes the click. */
    protected static void tap(View v) {
        // Climbs to the first ancestor with a click listener, as a touch on a label reaches its
        // clickable row. The 100 ms idle then runs what the click posted.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(100);
    }

    /** Signs in by phone through the app's login view model with the code the server sent; returns the number. */
    protected static String signIn(String phone) {
        LoginViewModel login = new LoginViewModel();
        // Requests a code for the number with the +86 country code; the server records the code it
        // sends.
        login.captcha("+86", phone);
        waitFor("the sign-in code", () -> server.lastCaptcha(phone) != null);
        // Signs in with exactly the code the server recorded, then waits until MindMe reports the
        // login.
        login.login("+86", phone, server.lastCaptcha(phone));
        waitFor("sign-in", () -> MindMe.get().isLogin());
        return phone;
    }
}
