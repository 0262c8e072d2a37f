/*
 * Base class for end-to-end Robolectric tests. Before each test it wipes the app's static state,
 * starts the in-process backend once per run and writes the backend's address into the app's
 * preferences. After each test it destroys every activity the app still tracks. Subclasses drive
 * the app through startApp, waitForStarted, waitUntil, idle and touch, which advance the main
 * looper in step with real time so that network threads can answer.
 */
package com.zalvabex.yiqu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvabex.yiqu.activity.MainActivity;
import com.zalvabex.yiqu.activity.RTSplashActivity;

import com.zalvabex.yiqu.config.PrefKeys;
import com.zalvabex.yiqu.db.manager.QuestionDatabase;
import com.zalvabex.yiqu.db.manager.QuizRepository;
import com.zalvabex.yiqu.event.EventBus;
import com.zalvabex.yiqu.log.JHMessageLogReportUtils;
import com.zalvabex.yiqu.settings.ActivityTracker;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.settings.ConfigCache;
import com.zalvabex.yiqu.sound.SpConfig;
import com.zalvabex.yiqu.utils.ClickGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Runs the app as its host does: the replacement server on this machine, the app pointed at it
 * through its own setting, and the launcher started from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static and not reset by freshProcess, so every test in the run shares one server and its
     * account state.
     */
    protected static BackendServer server;

    @Before
    public void freshProcessPointedAtServer() throws Exception {
        freshProcess();
        if (server == null) {
            // Started on the first test only; later tests reuse the running server.
            server = BackendServer.start();
        }
        // Written for every test because Robolectric gives each test a new application with empty
        // preferences; commit makes the value visible before any screen starts.
        prefs().edit().putString("sp_app_interface_domain", server.getBaseUrl()).commit();
        // The device plays any sound it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * Robolectric runs every test in one class loader, so the app's static state (cached prefs,
     * device values, open databases, bus, click times) would outlive the test that set it. Each
     * test starts the way a new process does.
     */
    private static void freshProcess() throws Exception {
        // Only these classes are reset; a static field in any other app class keeps its value from
        // earlier tests.
        for (Class<?> c : new Class<?>[]{AppConfig.class, ConfigCache.class, ClickGuard.class, PrefKeys.class, EventBus.class,
                SpConfig.class, QuestionDatabase.class, QuizRepository.class, JHMessageLogReportUtils.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    // A one-element array of a primitive type holds that type's default, so an int
                    // becomes 0 and a boolean false; reference fields become null.
                    f.set(null, f.getType().isPrimitive() ? Array.get(Array.newInstance(f.getType(), 1), 0) : null);
                }
            }
        }
    }

    /** Destroys the screens a test leaves open: they would answer the next test's events. */
    @After
    @SuppressWarnings("unchecked")
    public void closeScreens() throws Exception {
        // The tracker's private static list holds the activities the app still counts as open.
        Field open = ActivityTracker.class.getDeclaredField("activities");
        open.setAccessible(true);
        // Each activity is destroyed through its shadow's controller, so it runs the full
        // lifecycle the way Robolectric's own builder would.
        Field controller = ShadowActivity.class.getDeclaredField("controller");
        controller.setAccessible(true);
        // A copy is iterated, so the loop is unaffected if destroying an activity changes the
        // tracked list.
        for (Activity activity : new ArrayList<>((List<Activity>) open.get(null))) {
            ((ActivityController<?>) controller.get(shadowOf(activity))).destroy();
        }
    }

    protected static android.content.SharedPreferences prefs() {
        // The preference file the app reads its settings from; tests both seed it and read it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("gaoshou_db", Context.MODE_PRIVATE);
    }

    /** Starts the launcher, answers the consent prompt when asked, and returns the home screen. */
    protected MainActivity startApp() {
        return startApp(new Intent(RuntimeEnvironment.getApplication(), RTSplashActivity.class));
    }

    protected MainActivity startApp(Intent launch) {
        // Consent is seeded so that the splash goes straight on to the home screen; the first test
        // in HomeJobsTest leaves it unset in order to see the prompt.
        prefs().edit().putBoolean("AGREE_PRIVACY", true).commit();
        // The splash only records an intent for the home screen; the home screen is then built by
        // hand from that same intent.
        Robolectric.buildActivity(RTSplashActivity.class, launch).setup();
        Intent next = waitForStarted(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Gives the home screen about 1.5 s to finish its first requests before the test acts on
        // it.
        idle(1500);
        return main;
    }

    /** Waits for the app to start an activity of the given class, and returns its intent. */
    protected Intent waitForStarted(Class<? extends Activity> cls) {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each call takes the next intent off the queue, so intents for other classes are
            // consumed and dropped while waiting.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Runs the main looper (and lets the network threads answer) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The limit is in real time because replies come from threads that the looper clock does
        // not drive.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
        }
    }

    /** Runs the main looper for about this many real milliseconds. */
    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // Each round advances the looper clock by 20 ms and sleeps 10 ms of real time, so the
            // clock runs ahead: idle(50) makes about five rounds, or about 100 ms on the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // A last pass runs whatever the earlier rounds posted for the current clock time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger on the middle of the view, given to its window as a device gives it: a view drawn
     * over this one takes the touch.
     */
    protected static void touch(View view) {
        int[] at = new int[2];
        // Window coordinates are used because the events go to the root view, which routes them by
        // position.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events are at the same point, with the up 50 ms after the down, which a view takes
        // as a click.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(50);
    }

    /** The texts of the shown TextViews under a view. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view is skipped together with all its children; only each view's own
        // visibility is checked.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
