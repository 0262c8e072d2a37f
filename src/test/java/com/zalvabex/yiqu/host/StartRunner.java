/*
 * main runs the nested Start test through JUnit, which gives it a Robolectric environment. Start
 * first stores the server's URL, then builds the splash activity and answers its consent dialog.
 * It then replays the activities the app starts, each built one becoming the front activity. Time
 * advances only through run(), which moves the looper clock and real time together.
 */
package com.zalvabex.yiqu.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvabex.yiqu.activity.RTSplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.BackendServer;

/**
 * The start command's host (README): starts the replacement server, points the app at it, gives
 * the app its main process (MainProcessShadow), launches the manifest's launcher, runs the main
 * looper for a few seconds, prints the texts on screen and saves a screenshot.
 */
public class StartRunner {

    /**
     * Failures print their stack traces, and the exit code is 0 only when the test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes root.draw paint real pixels, and the qualifiers fix the screen at
     * 360x800 dp, which sets the decor view's size for the screenshot.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h800dp")
    public static class Start {
        @Test
        public void start() throws Exception {
            BackendServer server = BackendServer.start();
            // The device plays any sound it is given.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
            Context app = RuntimeEnvironment.getApplication();
            // Done before the first activity is built, and with commit() rather than apply(), so
            // the stored domain is written before the app can read it.
            app.getSharedPreferences("gaoshou_db", Context.MODE_PRIVATE).edit()
                    .putString("sp_app_interface_domain", server.getBaseUrl()).commit();
            Activity front = Robolectric.buildActivity(RTSplashActivity.class).setup().get();
            // Gives the splash 100 ms, so a dialog it shows on start is there to be found.
            run(100);
            Dialog consent = ShadowDialog.getLatestDialog();
            // getLatestDialog may return null or a dialog of another kind; the instanceof check
            // rejects both.
            if (consent instanceof AlertDialog && consent.isShowing()) {
                System.out.println("Consent asked:");
                print(consent.getWindow().getDecorView());
                System.out.println("The user agrees.");
                ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // Forty rounds of 100 ms give the app about four seconds. getNextStartedActivity takes
            // one intent per round, so extra starts wait for later rounds.
            for (int i = 0; i < 40; i++) {
                run(100);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // An intent with no component (an implicit one) can't be built here and is
                // skipped.
                if (next != null && next.getComponent() != null) {
                    // The earlier activity is left as it is; only front moves on. A class that is
                    // missing or not an Activity throws and fails the run.
                    front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                }
            }
            View root = front.getWindow().getDecorView();
            System.out.println("Front activity: " + front.getClass().getSimpleName());
            print(root);
            // Sized from the decor view's laid-out size; a width or height of 0 makes createBitmap
            // throw.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The path is relative to the working directory, and the target folder must exist or
            // FileOutputStream throws.
            File png = new File("target/start.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
            server.stop();
        }

        /**
         * Runs what falls due in the next millis of looper time, then sleeps as long in real time
         * so work on other threads can progress. It then runs whatever those threads posted
         * meanwhile.
         */
        private static void run(long millis) throws InterruptedException {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            Thread.sleep(millis);
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * Walks the tree depth-first. A view that is not VISIBLE is skipped with its whole
         * subtree, and getGlobalVisibleRect drops texts that lie fully outside the visible area.
         */
        private static void print(View v) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
                System.out.println("  " + ((TextView) v).getText());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    print(((ViewGroup) v).getChildAt(i));
                }
            }
        }
    }
}
