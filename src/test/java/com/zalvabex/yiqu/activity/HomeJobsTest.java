/*
 * End-to-end checks of the launcher and the home screen, run against the in-process backend. Each
 * test starts the app through AppTestBase and reads or changes the device user's Account on the
 * server directly. It then drives the screen with taps, clicks and posts on the app's EventBus,
 * and waits on the looper for replies. Private helpers find the tabs, the reward tip, the
 * shortcuts, the calendar inserts and the selected tier items, and force server failures for the
 * action test.
 */
package com.zalvabex.yiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.provider.CalendarContract;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvabex.yiqu.event.EventBus;
import com.zalvabex.yiqu.event.EventMessage;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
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
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvabex.yiqu.AppTestBase;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.cy.fragment.MainQuizFragment;
import com.zalvabex.yiqu.dialog.BanDialog;
import com.zalvabex.yiqu.dialog.BoxDialog;
import com.zalvabex.yiqu.dialog.MessageDialog;
import com.zalvabex.yiqu.fragment.MainMineFragment;
import com.zalvabex.yiqu.fragment.MainTaskFragment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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
        // Built without seeded consent, so the fresh preferences make the splash show its prompt.
        Robolectric.buildActivity(RTSplashActivity.class).setup();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Accepting must store AGREE_PRIVACY, and only then does the splash start the home screen.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(prefs().getBoolean("AGREE_PRIVACY", false));
        Intent next = waitForStarted(MainActivity.class);
        Account user = user();
        // Set on the server before the home screen asks for it; a cash of 250 is expected on
        // screen as 2.50元.
        user.cash = 250;
        user.coins = 4321;
        // The stored last values are where the count-up starts; they are below the server's
        // values, so the shown number has to climb.
        prefs().edit().putFloat("SP_LAST_AMOUNT", 1.0f).putInt("SP_LAST_AMOUNT_YB", 1000).commit();

        // The screen is only created here, so the recorder can be attached before start and resume
        // load and show the balance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).create();
        MainActivity main = controller.get();
        TextView cash = main.findViewById(R.id.Xn);
        TextView coins = main.findViewById(R.id.Zn);
        List<String> shown = record(cash);
        controller.start().postCreate(null).resume().visible();
        waitUntil(() -> "2.50元".equals(cash.getText().toString()) && "4321".equals(coins.getText().toString()));
        float first = Float.parseFloat(shown.get(0).replace("元", ""));
        // The first value set lies between the stored 1.0 and the final 2.5, and more than two
        // values were set, so the balance was counted up and did not jump straight to its final
        // value.
        assertTrue(shown.toString(), first >= 1.0f && first < 2.5f && shown.size() > 2);

        List<CommonPagerTitleView> tabs = tabs(main);
        assertEquals(3, tabs.size());
        ViewPager pager = main.findViewById(R.id.ol);
        Class<?>[] pages = {MainQuizFragment.class, MainTaskFragment.class, MainMineFragment.class};
        // Clicking each tab must move the pager to that index, and the adapter must hold the quiz,
        // task and mine pages in that order.
        for (int i = 0; i < 3; i++) {
            tabs.get(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(((FragmentPagerAdapter) pager.getAdapter()).getItem(i)));
        }

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 17 and must carry FLAG_ONGOING_EVENT.
        Notification ongoing = shadowOf(nm).getNotification(17);
        assertNotNull(ongoing);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Applying the RemoteViews against the activity builds real views, so texts can read what
        // the notification shows.
        View shownView = ongoing.contentView.apply(main, null);
        List<String> notified = texts(shownView);
        assertTrue(notified.toString(), notified.contains("2.50元") && notified.contains("4321"));
    }

    /**
     * Job 2: the box shows "领取", its dialog plays the video, /answer/box/profit pays, then a 60 s
     * countdown, which a restarted home screen resumes.
     */
    @Test
    public void boxPaysCoinsAfterVideoThenCountsDown() {
        MainActivity main = startApp();
        Account user = user();
        // With a zero last-open time the box is expected to be ready, so the test waits for its
        // label to read 领取.
        user.lastBoxAt = 0;
        TextView label = main.findViewById(R.id.gs);
        waitUntil(() -> "领取".equals(label.getText().toString()));
        // The coin total and the ad count before opening; both are compared after the reward.
        int coins = user.coins;
        int videos = adShows();

        // tap is used instead of performClick, so ClickGuard's interval and any view drawn over
        // the box both apply.
        tap(main.findViewById(R.id.fk));
        BoxDialog dialog = (BoxDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.box_dialog_open).performClick();
        // Clicking open must raise the toast at once, before any reward arrives.
        assertEquals(main.getString(R.string.Q4), ShadowToast.getTextOfLatestToast());
        View tip = tipView(main);
        // The reward arrives asynchronously: the server's coin total rises and the reward tip
        // becomes visible.
        waitUntil(() -> user.coins > coins && tip.getVisibility() == View.VISIBLE);
        // Exactly one more ad show is logged, so the payment followed a single video.
        assertEquals(videos + 1, adShows());
        assertFalse(dialog.isShowing());
        // The tip shows the exact gain with the plus sign that TipUtil adds; a gain of 50 shows as
        // +50.
        assertTrue(texts(tip).toString(), texts(tip).contains("+" + (user.coins - coins)));
        // The countdown starts at 60 s; accepting 01:00 or 00:50 to 00:59 allows up to ten seconds
        // of looper time to pass.
        assertTrue(label.getText().toString(), label.getText().toString().matches("01:00|00:5\\d"));

        // During the countdown a tap only toasts the remaining time; the latest dialog is still
        // the dismissed box dialog.
        tap(main.findViewById(R.id.fk));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("宝箱还需等待00:5\\d才能开启"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A new home screen must resume the countdown below a minute, not restart at 01:00 or show
        // 领取.
        TextView again = startApp().findViewById(R.id.gs);
        assertTrue(again.getText().toString(), again.getText().toString().matches("00:[0-5]\\d"));
    }

    /** Job 3: the task badge, the withdraw guide texts on the first two tabs, and the guide dialog of events 7 and 10. */
    @Test
    public void guideBadgeTextsAndDialog() {
        MainActivity main = startApp();
        Account user = user();
        // Today's counters are set on the server before event 8 asks the home screen to refresh;
        // the badge must then read 3.
        user.tasksClaimedToday.clear();
        user.correctToday = 20;
        user.boxOpensToday = 3;
        user.videosToday = 0;
        user.withdrawsToday = 0;
        post(new EventMessage().setType(8));
        TextView badge = main.findViewById(R.id.kl);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));

        List<CommonPagerTitleView> tabs = tabs(main);
        View accountGuide = main.findViewById(R.id.xs);
        View coinGuide = main.findViewById(R.id.Ss);
        // The order 1, 2, 0 sees both guides turn on, off and on again: they are visible on the
        // first two tabs and gone on the third.
        for (int i : new int[]{1, 2, 0}) {
            tabs.get(i).performClick();
            int expected = i < 2 ? View.VISIBLE : View.GONE;
            assertEquals(expected, accountGuide.getVisibility());
            assertEquals(expected, coinGuide.getVisibility());
        }
        assertTrue(((TextView) accountGuide).getText().toString().contains("可提现"));

        ViewPager pager = main.findViewById(R.id.ol);
        View tip = tipView(main);
        // Event 7 is posted while the second tab is showing; handling it must return the pager to
        // the first tab and open the guide dialog with the amount and the message.
        tabs.get(1).performClick();
        post(new EventMessage().setType(7).setAmount("80").setContent("继续答题赚更多"));
        assertEquals(0, pager.getCurrentItem());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(texts(guide.getWindow().getDecorView()).containsAll(Arrays.asList("获得80金币", "继续答题赚更多", "知道了")));
        guide.findViewById(R.id.guide_dialog_close).performClick();
        assertFalse(guide.isShowing());
        // Closing the dialog shows the reward tip with the event's amount, so 80 appears as +80.
        assertTrue(texts(tip).contains("+80"));

        tabs.get(1).performClick();
        // Event 10 leaves the pager on its current tab until the dialog's confirm button moves it
        // to the first tab.
        post(new EventMessage().setType(10).setAmount("90").setContent(""));
        assertEquals(1, pager.getCurrentItem());
        guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.guide_dialog_confirm).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(texts(tip).contains("+90"));

        // A second event 10 checks the dialog's other exit: the withdraw account button opens the
        // third tab on withdraw tab 1.
        post(new EventMessage().setType(10).setAmount("90").setContent(""));
        ShadowDialog.getLatestDialog().findViewById(R.id.guide_dialog_withdraw_account).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, main.getCurrentWithdrawTab());
    }

    /** Job 4: the account and coin entries open the withdraw page on the tier list that getCurrentWithdrawTab names. */
    @Test
    public void withdrawEntriesOpenWithdrawPageOnTheirTab() {
        MainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.ol);
        // Entry number tab - 1 must open the withdraw page with getCurrentWithdrawTab equal to
        // tab: the first entry gives 1 and the second gives 2.
        int[] entries = {R.id.ml, R.id.nl};
        for (int tab = 1; tab <= 2; tab++) {
            // Each round returns to the first tab, where both entries sit.
            tabs(main).get(0).performClick();
            tap(main.findViewById(entries[tab - 1]));
            assertEquals(2, pager.getCurrentItem());
            assertEquals(tab, main.getCurrentWithdrawTab());
            RecyclerView account = main.findViewById(R.id.Sl);
            RecyclerView coin = main.findViewById(R.id.Tl);
            RecyclerView chosen = tab == 1 ? account : coin;
            RecyclerView other = tab == 1 ? coin : account;
            // The selection appears only after the tier lists load, so it is awaited: exactly one
            // item in the chosen list and none in the other.
            waitUntil(() -> selected(chosen) == 1);
            assertEquals(0, selected(other));
        }
    }

    /** Job 5: back once toasts, back again within 2 s closes the home screen. */
    @Test
    public void backTwiceExits() {
        MainActivity main = startApp();
        // The first back press only toasts and leaves the screen running; the second comes
        // straight after, well within the window, and finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Job 6: the two shortcuts are made once (the withdraw one opens the withdraw page, with no box over its 设置, through the
     * launcher), and granting the calendar writes 15 days of reminders at 8, 12 and 18 o'clock.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp") // the start command's phone
    public void shortcutsOnceAndCalendarRemindersAfterGrant() {
        MainActivity main = startApp();
        ShortcutManager shortcuts = main.getSystemService(ShortcutManager.class);
        // Both the dynamic and the pinned lists are read, since Robolectric moves a pinned
        // shortcut out of the dynamic list.
        List<ShortcutInfo> made = shortcuts(shortcuts);
        assertEquals(Arrays.asList("id1", "id2"), made.stream().map(ShortcutInfo::getId).sorted().collect(Collectors.toList()));
        assertTrue(shortcuts.getPinnedShortcuts().get(0).getId().equals("id1"));
        Intent withdraw = made.stream().filter(i -> i.getId().equals("id2")).findFirst().get().getIntent();
        // Launching through the withdraw shortcut's intent must open the home screen on its third
        // tab.
        MainActivity second = startApp(withdraw);
        assertEquals(2, ((ViewPager) second.findViewById(R.id.ol)).getCurrentItem());
        // The box is hidden only after its data has arrived, so the check waits for the private
        // boxInfo field.
        waitUntil(() -> field(second, "boxInfo") != null); // the box reply has come
        assertFalse(second.findViewById(R.id.fk).isShown());
        // Tapping by position proves that nothing covers this entry: the touch reaches it and
        // SettingActivity starts.
        tap(second.findViewById(R.id.Hl));
        waitForStarted(SettingActivity.class);
        // The second start must not add, remove or change any shortcut.
        assertEquals(made, shortcuts(shortcuts));

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_CALENDAR));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // An all-zero results array means every permission was granted, since PERMISSION_GRANTED
        // is 0.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        ShadowContentResolver resolver = shadowOf(main.getContentResolver());
        // 45 inserts are 15 days of three reminders each.
        waitUntil(() -> events(resolver).size() == 45);
        Map<String, Set<Integer>> hours = new HashMap<>();
        Set<Long> days = new HashSet<>();
        for (ContentValues e : events(resolver)) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(e.getAsLong(CalendarContract.Events.DTSTART));
            hours.computeIfAbsent(e.getAsString(CalendarContract.Events.TITLE), k -> new HashSet<>()).add(at.get(Calendar.HOUR_OF_DAY));
            // Days are counted in UTC, so fifteen local days can fall on sixteen UTC day numbers;
            // that is why the check is at least 15 and not exactly 15.
            days.add(e.getAsLong(CalendarContract.Events.DTSTART) / 3_600_000 / 24);
        }
        // Three titles, each always at a single hour, that together cover 8, 12 and 18.
        assertEquals(3, hours.size());
        assertEquals(new HashSet<>(Arrays.asList(8, 12, 18)), hours.values().stream().flatMap(Set::stream).collect(Collectors.toSet()));
        assertTrue(hours.values().stream().allMatch(h -> h.size() == 1));
        assertTrue(days.size() >= 15);
    }

    /** The app's shortcuts, dynamic and pinned (Robolectric moves a pinned one out of the dynamic list). */
    private static List<ShortcutInfo> shortcuts(ShortcutManager manager) {
        List<ShortcutInfo> out = new ArrayList<>(manager.getDynamicShortcuts());
        out.addAll(manager.getPinnedShortcuts());
        return out;
    }

    private static List<ContentValues> events(ShadowContentResolver resolver) {
        List<ContentValues> out = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement st : resolver.getInsertStatements()) {
            // Only inserts into the calendar events table count; any other insert the app makes is
            // ignored.
            if (st.getUri().equals(CalendarContract.Events.CONTENT_URI)) {
                out.add(st.getContentValues());
            }
        }
        return out;
    }

    /** How many tier items of a list are shown selected. */
    private static int selected(RecyclerView list) {
        int n = 0;
        // Only attached child views are counted, so items that are not laid out are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            n += list.getChildAt(i).isSelected() ? 1 : 0;
        }
        return n;
    }

    /** Posts on the app's bus; the home screen handles it on the main looper. */
    private static void post(EventMessage message) {
        // This is the app's own bus class, not greenrobot's; the idle lets the handler run before
        // the caller asserts.
        EventBus.getInstance().post(message);
        idle(50);
    }

    /** Job 7: a failed reply's ret_action toast, login, restart, fenghao and quick, as BaseActivity handles them. */
    @Test
    public void serverActionsOnFailedReply() {
        MainActivity main = startApp();
        Account user = user();
        // With the toast action the message shows as a toast and the home screen stays open.
        failNextAccountInfo(user, "toast", "今日次数已用完");
        waitUntil(() -> "今日次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());

        // Both actions show a MessageDialog with the message; the click must start the launcher
        // with CLEAR_TASK and finish the home screen.
        for (String action : new String[]{"login", "restart"}) {
            failNextAccountInfo(user, action, "登录已失效");
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog message = ShadowDialog.getLatestDialog();
            assertTrue(texts(message.getWindow().getDecorView()).contains("登录已失效"));
            message.findViewById(R.id.r5).performClick();
            Intent restart = waitForStarted(RTSplashActivity.class);
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertTrue(main.isFinishing());
            // Cleared before restarting, or the new home screen's own account request would fail
            // again.
            user.action = "";
            main = startApp();
        }

        // fenghao shows a BanDialog, and the screen stays open until its OK button finishes it.
        failNextAccountInfo(user, "fenghao", "账号已被封禁");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BanDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ban = ShadowDialog.getLatestDialog();
        assertTrue(texts(ban.getWindow().getDecorView()).contains("账号已被封禁"));
        assertFalse(main.isFinishing());
        ban.findViewById(R.id.ban_dialog_ok).performClick();
        idle(50);
        assertTrue(main.isFinishing());

        user.action = "";
        MainActivity last = startApp();
        // quick closes the home screen with no dialog.
        failNextAccountInfo(user, "quick", "");
        waitUntil(last::isFinishing);
        // Cleared at the end so that later requests from this device are not failed, since the
        // server outlives the test.
        user.action = "";
    }

    /** Makes /answer/account/info fail with this action (the server's test hook), then asks the home screen to reload it. */
    private static void failNextAccountInfo(Account user, String action, String msg) {
        user.action = action;
        user.actionMsg = msg;
        // Event 1 makes the home screen request the account info again.
        post(new EventMessage().setType(1));
    }

    /** A private field of the home screen. */
    private static Object field(MainActivity main, String name) {
        try {
            java.lang.reflect.Field f = MainActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(main);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    /** The server's state of this device's user. */
    private static Account user() {
        // The server keys accounts by the device id the app stored under equipmentid; an empty
        // string is passed when none is stored.
        return server.user(prefs().getString("equipmentid", ""));
    }

    /** The home screen's reward tip (the withdraw page has a view of the same id). */
    private static View tipView(MainActivity main) {
        ViewGroup root = (ViewGroup) main.findViewById(R.id.ol).getParent();
        // The tip is the last child beside the pager, and its id is asserted so that a layout
        // change fails loudly instead of picking another view.
        View tip = root.getChildAt(root.getChildCount() - 1);
        assertEquals(R.id.Kj, tip.getId());
        return tip;
    }

    /** Ad shows of the stand-in's reward video, as the app logs them to the server. */
    private static int adShows() {
        // Counts the server's log entries whose page field is ad_check_cached.
        return (int) server.eventLogs().stream().filter(l -> "ad_check_cached".equals(l.get("page").getAsString())).count();
    }

    /** A tap at the view's place past ClickGuard's 500 ms window; a dialog it shows is posted, so the looper runs after. */
    private static void tap(View view) {
        // ClickGuard wants 500 ms on the clock, xUtils' @Event 300 ms of real time.
        idle(350);
        // Advances the looper clock a further second without spending real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(view);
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
                // afterTextChanged fires once for each text set, so the values are added in the
                // order they were shown.
                out.add(s.toString());
            }
        });
        return out;
    }

    private static List<CommonPagerTitleView> tabs(MainActivity main) {
        List<CommonPagerTitleView> out = new ArrayList<>();
        // Titles are collected depth-first under the indicator, in child order.
        find(main.findViewById(R.id.hl), out);
        return out;
    }

    private static void find(View v, List<CommonPagerTitleView> out) {
        // A title view is added without searching inside it, so nested title views are never
        // counted.
        if (v instanceof CommonPagerTitleView) {
            out.add((CommonPagerTitleView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
