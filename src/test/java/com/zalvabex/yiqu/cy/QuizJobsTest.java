/*
 * Drives the quiz page from the app's start against the local server, whose per-user `Account`
 * state each test reads through `server.user(user)`. Setup pauses frames, gives every test a new
 * equipment id, and logs each media source the players are given, so a test can wait for a sound
 * by comparing against the source `sound()` builds for a raw resource. The helpers read the page's
 * private `currentQuestion` and private dialog factories by reflection, find tile and pad cells in
 * the page's two lists, and tap with short idles. `tips()` must be attached before the action
 * whose reward tip it should catch, since it records only tips added later.
 */
package com.zalvabex.yiqu.cy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.yiqu.AppTestBase;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.activity.MainActivity;
import com.zalvabex.yiqu.activity.RTSplashActivity;
import com.zalvabex.yiqu.cy.fragment.MainQuizFragment;
import com.zalvabex.yiqu.dialog.LuckDrawDialog;
import com.zalvabex.yiqu.dialog.NewRedPacketDialog;
import com.zalvabex.yiqu.dialog.NewUserDialog;
import com.zalvabex.yiqu.dialog.RedPacketDialog;
import com.zalvabex.yiqu.dialog.RewardResultDialog;
import com.zalvabex.yiqu.net.response.CYQuestionInfo;
import com.zalvabex.yiqu.net.response.CYQuestionItemInfo;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.sound.SpConfig;
import com.zalvabex.yiqu.utils.ClickGuard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import server.Account;

/** The idiom quiz page (issue 4), each job from the launcher against the replacement server. */
@Config(qualifiers = "w360dp-h800dp") // a phone tall enough to lay out the whole grid
public class QuizJobsTest extends AppTestBase {

    /** The raw sounds the players were given, in order. */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();
    /**
     * The equipment id of this test's device, also the key under which `server.user` returns its
     * account.
     */
    private String user;

    @Before
    public void newDeviceAndSoundLog() throws Exception {
        // Frames come as the clock moves on; otherwise the page's endless animations (the danmu
        // scroll, the moving frame) make every idle run on for ever.
        ShadowChoreographer.setPaused(true);
        // A new device for each test, so the server's per-user state starts empty.
        user = "quiz-" + UUID.randomUUID();
        // Set before any start, so the pages that come up use this id and `server.user(user)`
        // later finds the same account.
        AppConfig.getInstance().setEquipmentId(user);
        // Raw resources reach the player as file descriptors; naming each source "raw@" plus its
        // start offset lets `sound()` rebuild an equal `DataSource` from the resource's offset.
        // Both sides must use this same form, or `played.contains` never matches.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // Called for each source a player prepares: the source is logged and given a 200 ms
        // duration with no preparation delay, so playback can go on without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }

    /** Job 1: fill the grid (wrong, emptied, right), submit, reward, next idiom and next page. */
    @Test
    public void answeringFillsGridSubmitsRewardsAndLoadsNextPage() {
        // With 99 stored, the first idiom is asserted to be cy-1-98, and after two right answers
        // the count is asserted to read 101 (99 + 2).
        prefs().edit().putInt("SP_ANSWERED_COUNT", 99).commit(); // the last two idioms of page 1
        MainActivity main = startApp();
        List<List<String>> tips = tips(main);
        MainQuizFragment quiz = quiz(main);
        waitUntil(() -> question(quiz) != null);
        CYQuestionInfo q = question(quiz);
        assertEquals("cy-1-98", q.getQuestion_id());
        List<CYQuestionItemInfo> items = q.getItems();
        // The first hidden tile of the grid; the page starts with it selected and its `R.id.tl`
        // view visible.
        int first = blanks(q).get(0);
        assertTrue(items.get(first).isSelected());
        assertEquals(View.VISIBLE, tileHolder(quiz, first).itemView.findViewById(R.id.tl).getVisibility());

        // A wrong character marks the tile wrong; a tap on the wrong tile empties it again.
        int wrong = padIndex(q, -1);
        tap(pad(quiz, wrong));
        // The item states the asserts rely on: 2 after a wrong character, 0 once emptied, 1 when
        // right.
        assertEquals(2, items.get(first).getState());
        assertEquals(q.getChars().get(wrong).getChar_txt(), tile(quiz, first).getText().toString());
        // The used pad character is hidden while it sits in the tile and shown again once the tile
        // is emptied.
        assertEquals(View.INVISIBLE, pad(quiz, wrong).getVisibility());
        waitUntil(() -> played.contains(sound(R.raw.a)));
        tap(tile(quiz, first));
        assertEquals(0, items.get(first).getState());
        assertEquals("", tile(quiz, first).getText().toString());
        assertEquals(View.VISIBLE, pad(quiz, wrong).getVisibility());

        // A right character stays and plays the right sound.
        tap(tile(quiz, first));
        tap(pad(quiz, padIndex(q, first)));
        assertEquals(1, items.get(first).getState());
        assertEquals(items.get(first).getChar_txt(), tile(quiz, first).getText().toString());
        waitUntil(() -> played.contains(sound(R.raw.b)));

        // The full grid is submitted; this user's first right answer opens the novice red packet.
        solve(quiz);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NewRedPacketDialog);
        Account a = server.user(user);
        assertEquals(1, a.correctTotal);
        waitUntil(() -> played.contains(sound(R.raw.i))); // the submit sound
        // `tapGuarded` first moves the clock 600 ms, past ClickGuard's 500 ms window from the last
        // tap.
        tapGuarded(ShadowDialog.getLatestDialog().findViewById(R.id.cn));
        // The novice packet's tip; the same 30 cash units and 300 coins are the starting totals in
        // the doubled-reward test.
        assertEquals(List.of("红包", "+0.30元", "金币", "+300"), tips.get(0));

        // The next idiom follows; with direct_get 1 the reward is claimed through /answer/profit.
        waitUntil(() -> "cy-1-99".equals(question(quiz).getQuestion_id()));
        // The bar restarts at 0 for the new idiom and its maximum is that idiom's character count.
        ProgressBar bar = quiz.getView().findViewById(R.id.gn);
        assertEquals(0, bar.getProgress());
        assertEquals(question(quiz).getChars().size(), bar.getMax());
        // Totals before the second answer, so the tip's amounts can be checked as differences.
        int cash = a.cash;
        int coins = a.coins;
        solve(quiz);
        waitUntil(() -> tips.size() == 2);
        assertEquals(2, a.correctTotal);
        assertEquals(2, a.streak);
        assertTrue(a.cash > cash && a.coins > coins);
        // The tip shows the cash difference as a bare number, while the header below formats the
        // total with `yuan`.
        assertEquals(List.of("红包", "+" + (a.cash - cash), "金币", "+" + (a.coins - coins)), tips.get(1));
        // For example 330 cash units and 600 coins must read "3.30元" and "600".
        waitUntil(() -> header(main).equals(List.of(yuan(a.cash), "" + a.coins)));
        TextView number = quiz.getView().findViewById(R.id.yn);
        waitUntil(() -> "第3题".equals(number.getText().toString()));

        // That was the page's last idiom: page 2 loads and its first idiom is shown.
        waitUntil(() -> "cy-2-0".equals(question(quiz).getQuestion_id()));
        // 99 stored at the start plus the two right answers of this test.
        assertEquals(101, prefs().getInt("SP_ANSWERED_COUNT", 0));
        assertEquals(2, prefs().getInt("SP_SERIAL_RIGHT", 0));
    }

    /** Job 1, error path: a failed grid load shows the T3 toast instead of crashing. */
    @Test
    public void failedGridLoadShowsToast() throws Exception {
        // The start as startApp() makes it, but the home screen comes up pointed at a closed port.
        prefs().edit().putBoolean("AGREE_PRIVACY", true).commit();
        // The same start as `startApp()`: privacy agreed, the splash set up, then its intent for
        // `MainActivity` taken.
        Robolectric.buildActivity(RTSplashActivity.class).setup();
        Intent next = waitForStarted(MainActivity.class);
        // Binding port 0 gets a free local port; closing it right away leaves a port where
        // connections are refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        // Changed only after the splash has run, so the home screen's requests are the ones sent
        // to the closed port.
        prefs().edit().putString("sp_app_interface_domain", "http://127.0.0.1:" + closed.getLocalPort()).commit();
        MainActivity main = launch(MainActivity.class, next).get();
        String t3 = main.getString(R.string.T3);
        waitUntil(() -> t3.equals(ShadowToast.getTextOfLatestToast()));
        // Extra time for any late work; the idiom must stay null and the activity must not be
        // finishing.
        idle(500);
        assertNull(question(quiz(main)));
        assertFalse(main.isFinishing());
    }

    /** Job 2: on a direct_get 0 answer the stand-in's rewarded video runs and the doubled reward is paid once. */
    @Test
    public void everyThirdRewardIsDoubledAfterTheVideo() {
        MainActivity main = startApp();
        List<List<String>> tips = tips(main);
        MainQuizFragment quiz = quiz(main);
        // The novice reward, then two direct rewards, then the server asks for a video.
        for (int n = 0; n < 4; n++) {
            String id = "cy-1-" + n;
            waitUntil(() -> question(quiz) != null && id.equals(question(quiz).getQuestion_id()));
            solve(quiz);
            if (n == 0) {
                waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NewRedPacketDialog);
                tapGuarded(ShadowDialog.getLatestDialog().findViewById(R.id.cn));
            } else {
                // A copy of `n` the lambda can capture.
                int shown = n;
                waitUntil(() -> tips.size() == shown + 1);
            }
        }
        Account a = server.user(user);
        // The fourth result in `a.results`' iteration order, taken as the answer whose reward was
        // doubled.
        Account.Result doubled = new ArrayList<>(a.results.values()).get(3);
        assertTrue(doubled.claimed);
        assertEquals(1, a.videosToday);
        // Expected totals: the novice amounts plus every other result's amounts, the doubled one
        // counted twice (a doubled result of 10 cash units adds 20).
        int cash = 30, coins = 300; // the novice reward
        for (Account.Result r : a.results.values()) {
            if (!r.novice) {
                cash += r == doubled ? 2 * r.cash : r.cash;
                coins += r == doubled ? 2 * r.coins : r.coins;
            }
        }
        assertEquals(cash, a.cash);
        assertEquals(coins, a.coins);
        waitUntil(() -> played.contains(sound(R.raw.f))); // the sound before the video
        assertTrue(ShadowToast.showedToast("看视频领取双倍奖励"));
        assertTrue(ShadowToast.showedToast("观看视频获得翻倍奖励"));
        // Two more seconds with no fifth tip shows the doubled reward was tipped once.
        idle(2000);
        assertEquals(4, tips.size());
        // The fourth tip shows twice the stored amounts of the doubled result.
        assertEquals(List.of("红包", "+" + 2 * doubled.cash, "金币", "+" + 2 * doubled.coins), tips.get(3));
        waitUntil(() -> "cy-1-4".equals(question(quiz).getQuestion_id()));
    }

    /** Job 3: two danmu rows from /answer/danmu/list; the switch hides them and is kept across a restart. */
    @Test
    public void danmuRowsShowAndTheirSwitchIsKept() {
        // A first start so the account exists; its name and withdraw records are then set for the
        // next start's danmu to return.
        startApp();
        Account a = server.user(user);
        a.wxName = "弹幕测试";
        a.records.add(record("0.30元", "2099-01-01 00:00:02")); // the newest withdraws come first
        a.records.add(record("1.00元", "2099-01-01 00:00:01"));
        MainActivity main = startApp();
        View page = quiz(main).getView();
        TextView text1 = page.findViewById(R.id.Nn);
        TextView text2 = page.findViewById(R.id.On);
        // The asserts show the name cut to its first character plus "**".
        waitUntil(() -> text1.getText().toString().equals("弹** 刚刚提现了 0.30元"));
        assertEquals("弹** 刚刚提现了 1.00元", text2.getText().toString());
        View row1 = page.findViewById(R.id.Sn);
        View row2 = page.findViewById(R.id.Tn);
        // `onScreen` needs the view shown and some part of it inside the window's visible area.
        waitUntil(() -> onScreen(row1) && onScreen(row2)); // both scroll in from the right

        CheckBox danmuSwitch = page.findViewById(R.id.Jn);
        assertTrue(danmuSwitch.isChecked());
        assertTrue(onScreen(main.findViewById(R.id.fk))); // the box shows beside the switch, over neither
        touch(danmuSwitch);
        waitUntil(() -> !onScreen(row1) && !onScreen(row2));
        // The switch is kept in `SpConfig` under "quiz_tips_switch"; reading with a default of
        // true proves false was written.
        assertFalse(SpConfig.getInstance().getBoolean("quiz_tips_switch", true));

        // A new home screen keeps the switch off: the danmu loads but does not scroll in.
        View again = quiz(startApp()).getView();
        // The second row's text being set shows the danmu has loaded before the three-second idle
        // that would let the rows scroll in.
        waitUntil(() -> ((TextView) again.findViewById(R.id.On)).getText().length() > 0);
        idle(3000);
        CheckBox switchAgain = again.findViewById(R.id.Jn);
        assertFalse(switchAgain.isChecked());
        assertFalse(onScreen(again.findViewById(R.id.Sn)) || onScreen(again.findViewById(R.id.Tn)));
        switchAgain.performClick();
        // Read with a default of false, so a true here can only come from the click writing it.
        assertTrue(SpConfig.getInstance().getBoolean("quiz_tips_switch", false));
    }

    /**
     * Job 4: the new-user welcome on a new install's first start only, the music, the luck draw
     * and the red packet dialogs with their server calls.
     */
    @Test
    public void newUserMusicLuckDrawAndRedPacketDialogs() throws Exception {
        MainActivity main = startApp();
        List<List<String>> tips = tips(main);
        MainQuizFragment quiz = quiz(main);
        // The last shown `NewUserDialog`; `latest` fails the test if none was shown.
        NewUserDialog welcome = latest(NewUserDialog.class);
        assertTrue(welcome.isShowing());
        tap(welcome.findViewById(R.id.quiz_new_user_start));
        assertFalse(welcome.isShowing());
        // Read with a default of true, so false proves the start button stored it.
        assertFalse(prefs().getBoolean("SP_IS_SHOW_NEW_USER", true));
        waitUntil(() -> played.contains(sound(R.raw.d))); // the looped background music

        // The novice red packet closed by its close icon reports nothing claimed.
        NewRedPacketDialog novice = (NewRedPacketDialog) call(quiz, "getNoviceCoinDialog");
        // Starts true, so the final assert passes only if the listener ran with `done` false.
        boolean[] claimed = {true};
        novice.setResultListener((done, text) -> claimed[0] = done);
        novice.show();
        waitUntil(novice::isShowing);
        tap(novice.findViewById(R.id.J7));
        assertFalse(novice.isShowing() || claimed[0]);

        // The luck draw (ready after five right answers): /answer/luck/luck, then a cash or coins tip.
        Account a = server.user(user);
        // Set on the server so the draw's request counts as ready.
        a.luckProgress = 5;
        int cash = a.cash;
        int coins = a.coins;
        LuckDrawDialog draw = (LuckDrawDialog) call(quiz, "getLuckDrawDialog");
        draw.show();
        tapGuarded(draw.findViewById(R.id.quiz_luck_draw_start));
        waitUntil(() -> tips.size() == 1);
        assertEquals(1, a.luckDraws);
        assertFalse(draw.isShowing());
        // A coin win must show the coin difference; otherwise the tip shows the cash difference
        // formatted by `yuan`.
        assertEquals(a.coins > coins ? List.of("金币", "+" + (a.coins - coins)) : List.of("红包", "+" + yuan(a.cash - cash)), tips.get(0));
        waitUntil(() -> header(main).equals(List.of(yuan(a.cash), "" + a.coins)));

        // The red packet: its task list (/answer/luck/dayCashPop), then /answer/luck/luckPop and the result dialog.
        int cash2 = a.cash;
        RedPacketDialog packet = (RedPacketDialog) call(quiz, "getPrizeDialog");
        packet.show();
        RecyclerView tasks = packet.findViewById(R.id.quiz_red_packet_tasks);
        // The packet's task list is filled from the server's reply; three rows mark that reply as
        // shown.
        waitUntil(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 3);
        tapGuarded(packet.findViewById(R.id.quiz_red_packet_open));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
        assertTrue(a.cash > cash2);
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.quiz_result_desc);
        // For example a 30-unit gain must read "恭喜获得0.30元红包，已存入余额".
        assertEquals("恭喜获得" + yuan(a.cash - cash2) + "红包，已存入余额", desc.getText().toString());

        startApp(); // a second start does not welcome again
        // `ShadowDialog` keeps every dialog shown during the test, so a count of 1 covers both
        // starts.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NewUserDialog).count());
    }

    // ------------------------------------------------------------------ helpers

    private static Account.Record record(String amount, String time) {
        // A withdraw record for the server's account; `optime` and `receivedtime` both take the
        // given time, which orders the danmu.
        Account.Record r = new Account.Record();
        r.amountid = "cash_30";
        r.kind = "cash";
        r.withdraw = amount;
        r.status = "提现成功";
        r.optime = time;
        r.receivedtime = time;
        return r;
    }

    /** The home header's cash and coins. */
    private static List<String> header(MainActivity main) {
        // Reads the two header texts as shown, in the order cash, coins.
        return List.of(((TextView) main.findViewById(R.id.Xn)).getText().toString(),
                ((TextView) main.findViewById(R.id.Zn)).getText().toString());
    }

    /**
     * Cash units are hundredths of a yuan: 330 gives "3.30元" and 30 gives "0.30元", the remainder
     * padded to two digits.
     */
    private static String yuan(int units) {
        return units / 100 + "." + String.format("%02d", units % 100) + "元";
    }

    /** The last shown dialog of a class. */
    private static <T extends Dialog> T latest(Class<T> cls) {
        // Keeps overwriting the match while scanning the shown dialogs, so the last shown instance
        // is returned.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d)) {
                found = d;
            }
        }
        assertNotNull(cls.getSimpleName(), found);
        return cls.cast(found);
    }

    /** Calls one of the page's private dialog factories (nothing on the page opens these dialogs). */
    private static Object call(Object target, String method) throws ReflectiveOperationException {
        // Looks only at methods declared on the runtime class itself and takes none with
        // parameters.
        java.lang.reflect.Method m = target.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(target);
    }

    /** Whether any part of the view is on the screen. */
    private static boolean onScreen(View v) {
        // The rectangle is only needed for the call's boolean result.
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static MainQuizFragment quiz(MainActivity main) {
        // Returns the first `MainQuizFragment` the activity's fragment manager holds; no such page
        // fails the test.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainQuizFragment) {
                return (MainQuizFragment) f;
            }
        }
        throw new AssertionError("no quiz page");
    }

    /** The idiom the page shows (its private currentQuestion). */
    private static CYQuestionInfo question(MainQuizFragment quiz) {
        try {
            // Read again on every call, so waits that poll it see the page move to the next idiom.
            Field f = MainQuizFragment.class.getDeclaredField("currentQuestion");
            f.setAccessible(true);
            return (CYQuestionInfo) f.get(quiz);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Integer> blanks(CYQuestionInfo q) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < q.getItems().size(); i++) {
            // Hidden items, that is the tiles to fill, in grid order.
            if (q.getItems().get(i).getIs_hide() == 1) {
                out.add(i);
            }
        }
        return out;
    }

    /** The pad position of the character whose target tile is {@code tile} (-1: a distractor). */
    private static int padIndex(CYQuestionInfo q, int tile) {
        // The first pad character whose target index matches; -1 matches a character meant for no
        // tile.
        for (int i = 0; i < q.getChars().size(); i++) {
            if (q.getChars().get(i).getIndex() == tile) {
                return i;
            }
        }
        throw new AssertionError("no character for tile " + tile);
    }

    /** Taps each blank that is not yet right, then its character. */
    private static void solve(MainQuizFragment quiz) {
        CYQuestionInfo q = question(quiz);
        for (int t : blanks(q)) {
            // Tiles already right are skipped, so a partly filled grid is completed without
            // emptying anything.
            if (q.getItems().get(t).getState() != 1) {
                tap(tile(quiz, t));
                tap(pad(quiz, padIndex(q, t)));
            }
        }
    }

    private static RecyclerView.ViewHolder tileHolder(MainQuizFragment quiz, int pos) {
        // `R.id.H5` is the tile grid; `pad` reads `R.id.G5`, the character list.
        return holder(quiz.getView().findViewById(R.id.H5), pos);
    }

    /** The laid-out cell at an adapter position (a new idiom is laid out at the next frame). */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int pos) {
        // Waits until no layout is pending and the cell exists, so a cell from the previous idiom
        // is not returned.
        waitUntil(() -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos);
    }

    private static TextView tile(MainQuizFragment quiz, int pos) {
        return tileHolder(quiz, pos).itemView.findViewById(R.id.J5);
    }

    private static TextView pad(MainQuizFragment quiz, int pos) {
        // Reads the pad cell's `R.id.I5` text view at that position.
        return holder(quiz.getView().findViewById(R.id.G5), pos).itemView.findViewById(R.id.I5);
    }

    /** The home screen's reward tip (R.id.Kj is also used inside a page, so the direct child of the root). */
    private static ViewGroup tip(MainActivity main) {
        // The parent of the pager `R.id.ol` is searched only among its direct children for
        // `R.id.Kj`.
        ViewGroup root = (ViewGroup) main.findViewById(R.id.ol).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.Kj) {
                return (ViewGroup) root.getChildAt(i);
            }
        }
        throw new AssertionError("no reward tip");
    }

    private static void tap(View v) {
        v.performClick();
        // A short idle so the click's posted work runs before the next check.
        idle(50);
    }

    /** A tap on a button behind ClickGuard, which drops taps less than 500 ms after the last one. */
    private static void tapGuarded(View v) {
        // Moves the main looper's clock 600 ms so the tap falls outside the 500 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(v);
    }

    /** Every reward tip the home screen shows from now on, as its shown texts. */
    private static List<List<String>> tips(MainActivity main) {
        List<List<String>> out = new CopyOnWriteArrayList<>();
        // A view holds one hierarchy listener, so a later `tips` call on the same screen stops
        // this list from growing.
        tip(main).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Each tip view added to the container is recorded as its texts at the moment it
                // is added.
                out.add(texts(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return out;
    }

    /** The data source a player gets for a raw resource. */
    private static DataSource sound(int raw) {
        // The descriptor is closed by try-with-resources; only its start offset is kept, in the
        // same "raw@" form the setup's transform gives.
        try (android.content.res.AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(raw)) {
            return DataSource.toDataSource("raw@" + fd.getStartOffset());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
