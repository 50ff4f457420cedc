/*
 * Runs the app's real start the way the launcher would and records each screen on the way. The
 * launcher activity is read from the manifest through the package manager. The splash and privacy
 * screens are idled through, the terms are accepted if they are offered, and the run ends on the
 * main tabs. Each screen is printed as its visible texts and drawn into a PNG, numbered in order
 * by the shots counter.
 */
package com.brilalor.todo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README, "Start"): starts the app as Android does and ends on the Home tab,
 * printing the texts of each screen it passes and writing a screenshot of each to target/screens/.
 * The test run leaves it out (pom.xml); run it with
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h852dp-xxhdpi")
public class AppStart extends AppTest {
    /** The app's Config (Robolectric's Config is imported), where the install reply sets serverLocalTimeDifference. */
    private static final Class<?> SERVER_CLOCK = com.brilalor.todo.core.common.Config.class;
    /**
     * The static field that the install reply fills. It is nulled before Agree, so seeing it set
     * again marks the reply's arrival.
     */
    private static final String SERVER_TIME = "serverLocalTimeDifference";
    /**
     * Counts screenshots for the file names. JUnit makes a new instance per test, so each run
     * starts at 01.
     */
    private int shots = 0;

    @Test
    public void start() throws Exception {
        System.out.println("replacement server: " + server.rootUrl());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The launcher activity, as the home screen finds it in the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by the manifest's launcher name, so the run follows whatever
        // activity the manifest declares.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        View decor = splash.getWindow().getDecorView();
        // 500 ms now and 3000 ms below add up to the 3.5 s that launch() waits, split so the
        // splash can be captured before the privacy panel.
        idle(500);
        screen(splash, "splash");
        idle(3000);
        screen(splash, "privacy");
        View agree = withText(decor, "同意并继续");
        // Null when the privacy panel is not shown, and then no install reply is waited for.
        if (agree != null) {
            // Only the install reply sets the server clock difference again.
            ReflectionHelpers.setStaticField(SERVER_CLOCK, SERVER_TIME, null);
            System.out.println("tap: 同意并继续");
            agree.performClick();
            waitFor("the install reply", () -> ReflectionHelpers.getStaticField(SERVER_CLOCK, SERVER_TIME) != null);
            System.out.println("install registered with the server; install time saved: "
                    + StorageManager.get().getInstallTime());
        }
        MainTabActivity main = next(splash, MainTabActivity.class);
        View home = currentTab(main).getWindow().getDecorView();
        // Groups load on the IO thread, so the test waits until a group card's text is drawn on
        // Home before taking the screenshot.
        waitFor("the Home tab's groups", () -> withText(home, "我的小日常") != null);
        idle(500);
        screen(main, "home");
        // The current tab's class name must begin with HomTab, which confirms the run ended on
        // Home.
        assertTrue(currentTab(main).getClass().getSimpleName().startsWith("HomTab"));
    }

    /** Prints the texts of the activity's screen and writes its screenshot to target/screens/NN-name.png. */
    private void screen(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + "): " + texts(decor));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A window that was never laid out has width 0, and createBitmap rejects a zero size. The
        // window is measured and laid out at display size instead: 393 by 852 dp at xxhdpi (3x)
        // gives 1179 by 2556 pixels.
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // ++shots numbers the files in call order, for example 01-splash.png, 02-privacy.png and
        // 03-home.png on a first start.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file.getAbsolutePath());
    }
}
