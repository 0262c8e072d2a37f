package com.zalvabex.yiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.zalvabex.yiqu.AppTestBase;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.cy.fragment.MainQuizFragment;
import com.zalvabex.yiqu.dialog.BoxDialog;
import com.zalvabex.yiqu.fragment.MainMineFragment;
import com.zalvabex.yiqu.fragment.MainTaskFragment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Account;

/** The start and the home screen (issue 7), each job from the launcher against the replacement server. */
public class HomeJobsTest extends AppTestBase {

    /** Job 1: consent on a fresh install, then the home screen with the counted-up balance, the tabs and the notification. */
    @Test
    public void startAsksConsentThenShowsBalanceTabsAndNotification() {
        Robolectric.buildActivity(RTSplashActivity.class).setup();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(prefs().getBoolean("AGREE_PRIVACY", false));
        Intent next = waitForStarted(MainActivity.class);
        String id = prefs().getString("equipmentid", "");
        Account user = server.user(id);
        user.cash = 250;
        user.coins = 4321;
        prefs().edit().putFloat("SP_LAST_AMOUNT", 1.0f).putInt("SP_LAST_AMOUNT_YB", 1000).commit();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).create();
        MainActivity main = controller.get();
        TextView cash = main.findViewById(R.id.Xn);
        TextView coins = main.findViewById(R.id.Zn);
        List<String> shown = record(cash);
        controller.start().postCreate(null).resume().visible();
        waitUntil(() -> "2.50元".equals(cash.getText().toString()) && "4321".equals(coins.getText().toString()));
        float first = Float.parseFloat(shown.get(0).replace("元", ""));
        assertTrue(shown.toString(), first >= 1.0f && first < 2.5f && shown.size() > 2);

        List<CommonPagerTitleView> tabs = tabs(main);
        assertEquals(3, tabs.size());
        ViewPager pager = main.findViewById(R.id.ol);
        Class<?>[] pages = {MainQuizFragment.class, MainTaskFragment.class, MainMineFragment.class};
        for (int i = 0; i < 3; i++) {
            tabs.get(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i)));
        }

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ongoing = shadowOf(nm).getNotification(17);
        assertNotNull(ongoing);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View shownView = ongoing.contentView.apply(main, null);
        List<String> notified = texts(shownView);
        assertTrue(notified.toString(), notified.contains("2.50元") && notified.contains("4321"));
    }

    /** Job 2: the box shows "领取", its dialog plays the video, /answer/box/profit pays, then a 60 s countdown. */
    @Test
    public void boxPaysCoinsAfterVideoThenCountsDown() {
        MainActivity main = startApp();
        Account user = server.user(prefs().getString("equipmentid", ""));
        user.lastBoxAt = 0;
        TextView label = main.findViewById(R.id.gs);
        waitUntil(() -> "领取".equals(label.getText().toString()));
        int coins = user.coins;
        int videos = adShows();

        tap(main.findViewById(R.id.fk));
        BoxDialog dialog = (BoxDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.box_dialog_open).performClick();
        assertEquals(main.getString(R.string.Q4), ShadowToast.getTextOfLatestToast());
        View tip = tipView(main);
        waitUntil(() -> user.coins > coins && tip.getVisibility() == View.VISIBLE);
        assertEquals(videos + 1, adShows());
        assertFalse(dialog.isShowing());
        assertTrue(texts(tip).toString(), texts(tip).contains("+" + (user.coins - coins)));
        assertTrue(label.getText().toString(), label.getText().toString().matches("01:00|00:5\\d"));

        tap(main.findViewById(R.id.fk));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("宝箱还需等待00:5\\d才能开启"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The home screen's reward tip (the withdraw page has a view of the same id). */
    private static View tipView(MainActivity main) {
        ViewGroup root = (ViewGroup) main.findViewById(R.id.ol).getParent();
        View tip = root.getChildAt(root.getChildCount() - 1);
        assertEquals(R.id.Kj, tip.getId());
        return tip;
    }

    /** Ad shows of the stand-in's reward video, as the app logs them to the server. */
    private static int adShows() {
        return (int) server.eventLogs().stream().filter(l -> "ad_check_cached".equals(l.get("page").getAsString())).count();
    }

    /** A tap past ClickGuard's 500 ms window; a dialog it shows is posted, so the looper runs after. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle(50);
    }

    /** Every text a TextView is given from now on. */
    private static List<String> record(TextView view) {
        List<String> out = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                out.add(s.toString());
            }
        });
        return out;
    }

    private static List<CommonPagerTitleView> tabs(MainActivity main) {
        List<CommonPagerTitleView> out = new ArrayList<>();
        find(main.findViewById(R.id.hl), out);
        return out;
    }

    private static void find(View v, List<CommonPagerTitleView> out) {
        if (v instanceof CommonPagerTitleView) {
            out.add((CommonPagerTitleView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
