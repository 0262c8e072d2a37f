/*
 * Drives the task, clock-in and withdraw tabs from the app's start against the local server, whose
 * `Account` for this device each test resets with `freshUser()` before changing it. Tests open a
 * tab by tapping its title and waiting for a text, find views by exact visible text, climb to the
 * list row that holds them, and tap with clock moves that get past the app's tap guards. Refresh
 * is driven by calling the swipe layout's private listener, and the WeChat sign-in answer is sent
 * through the SDK's own sender before `WXEntryActivity` is launched from the intent that sender
 * starts.
 */
package com.zalvabex.yiqu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvabex.yiqu.AppTestBase;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.activity.MainActivity;
import com.zalvabex.yiqu.activity.SettingActivity;
import com.zalvabex.yiqu.activity.WithdrawRecordActivity;
import com.zalvabex.yiqu.dialog.WithdrawGuideDialog;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.wxapi.WXEntryActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Account;

/**
 * The task page, the clock-in page and the withdraw page (issue 5), each job from the app's start.
 * A tall screen keeps every row of the lists on it.
 */
@Config(qualifiers = "h2000dp")
public class TaskMineJobsTest extends AppTestBase {

    /**
     * Each test is a new process, but Robolectric keeps the app's statics and restarts the clock:
     * the tap guard's stamps are cleared. Frames run only as the test moves the clock: by default
     * each frame moves it, so anything that keeps asking for frames (the tier badge, the danmu,
     * the looping music) would keep setup()'s idle running for ever. Animations end at once.
     */
    @Before
    public void newProcess() {
        // Frames then run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // A scale of 0 makes every animator end as soon as it starts.
        ValueAnimator.setDurationScale(0);
    }

    @Test
    public void taskPageListsRefreshesAndGoSwitchesToQuiz() throws Exception {
        MainActivity m = startApp();
        // Called after the start, so the account exists; its state is cleared before the test sets
        // the values it needs.
        Account a = freshUser();
        a.correctToday = 2;
        // Tab 1 opens once "答对5题" is shown; the returned view is the pager.
        View page = openTab(m, 1, "答对5题");
        assertTrue(texts(page).containsAll(List.of("看视频领元宝", "去观看", "答对5题", "+200元宝", "2/5", "去完成")));

        a.correctToday = 5;
        SwipeRefreshLayout swipe = page.findViewById(R.id.cq);
        // The server now reports 5 right answers, and the refresh must redraw the row as "5/5"
        // with a claim button and stop the spinner.
        pullToRefresh(swipe);
        waitUntil(() -> texts(row(page, "答对5题")).containsAll(List.of("5/5", "领取")));
        assertFalse(swipe.isRefreshing());
        assertTrue(texts(page).stream().anyMatch(t -> t.startsWith("今日元宝 0，可领取任务")));

        // With 5 of 20 answered, tapping the unfinished row moves the pager back to page 0.
        tapRow(page, "答对20题");
        waitUntil(() -> pager(m).getCurrentItem() == 0);
    }

    @Test
    public void finishedTasksArePaidPlainAndDoubledByAVideo() {
        MainActivity m = startApp();
        Account a = freshUser();
        // Enough for both the 5- and 20-answer tasks to be claimable.
        a.correctToday = 20;
        View page = openTab(m, 1, "答对5题");
        // The task page's reward tip, where both claims' amounts appear.
        View tip = page.findViewById(R.id.Jj);

        tapRow(page, "答对5题");
        View dialog = dialogWith("直接领取");
        assertTrue(texts(dialog).contains("+200"));
        tap(dialog, "直接领取");
        waitUntil(() -> texts(tip).contains("+200"));
        waitUntil(() -> texts(row(page, "答对5题")).contains("已完成") && texts(m.findViewById(R.id.Zn)).contains("200"));
        assertEquals(200, a.coins);

        tapRow(page, "答对20题");
        // The video choice doubles the task's 500 coins to 1000 and adds 20 cash units, shown as
        // "0.20元": 200 + 1000 = 1200 coins in all.
        tap(dialogWith("+500"), "看视频 奖励翻倍");
        waitUntil(() -> texts(tip).containsAll(List.of("+1000", "+0.20元")));
        waitUntil(() -> texts(row(page, "答对20题")).contains("已完成") && texts(m.findViewById(R.id.Xn)).contains("0.20元"));
        assertEquals(List.of("1200"), texts(m.findViewById(R.id.Zn)));
        assertEquals(1200, a.coins);
        assertEquals(20, a.cash);
        assertTrue(a.tasksClaimedToday.containsAll(List.of("answer_5", "answer_20")));
    }

    @Test
    public void coinVideoRowPaysOnceThenCoolsDown() {
        MainActivity m = startApp();
        Account a = freshUser();
        View page = openTab(m, 1, "去观看");
        TextView button = page.findViewById(R.id.task_coin_button);

        tapRow(page, "看视频领元宝");
        waitUntil(() -> texts(page.findViewById(R.id.Jj)).contains("+100"));
        // A countdown text from "00:20" to "00:39" shows the cooldown has started after the
        // payment.
        waitUntil(() -> button.getText().toString().matches("00:[23]\\d"));
        assertEquals(100, a.coins);

        tapRow(page, "看视频领元宝");
        // A tap during the cooldown only shows a wait toast; the coins stay at 100.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("请\\d+秒后再来"));
        idle(500);
        assertEquals(100, a.coins);

        // Both clocks move on: the server's by 30 s, the device's by 31 one-second steps so each
        // countdown tick runs.
        server.advanceClock(30_000);
        for (int i = 0; i < 31; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        waitUntil(() -> "去观看".equals(button.getText().toString()));
        tapRow(page, "看视频领元宝");
        waitUntil(() -> a.coins == 200);
    }

    @Test
    public void helpIconOpensClockInWhereTodayIsClaimedOnce() {
        MainActivity m = startApp();
        Account a = freshUser();
        View page = openTab(m, 1, "去观看");
        // The help icon `R.id.M7` switches the pager to page 3, the clock-in page.
        tap(page.findViewById(R.id.M7));
        waitUntil(() -> pager(m).getCurrentItem() == 3);
        // The row text holds four spaces between its parts, matched exactly.
        waitUntil(() -> find(page, "第1天    +100元宝    今日可签") != null);
        assertTrue(texts(page).contains("已累计签到0天"));

        TextView claim = page.findViewById(R.id.task_clock_claim);
        tap(claim);
        waitUntil(() -> "今日已签到".equals(claim.getText().toString()));
        assertEquals("签到成功，获得100元宝", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(page).containsAll(List.of("已累计签到1天", "第1天    +100元宝    已签到", "第2天    +150元宝    未签到")));
        // After claiming, the button reads as claimed and is disabled, and the server holds one
        // day.
        assertFalse(claim.isEnabled());
        assertEquals(100, a.coins);
        assertEquals(1, a.clockinDays.size());
    }

    @Test
    public void withdrawPageShowsBalancesTiersAndATiersRules() {
        MainActivity m = startApp();
        Account a = freshUser();
        // Cash is in hundredths of a yuan, so 50 shows as "0.50元"; the asserts show 3500 coins as
        // "=0.35元".
        a.cash = 50;
        a.coins = 3500;
        a.correctTotal = 5;
        openTab(m, 2, "新人专享");
        View mine = m.findViewById(R.id.Up);
        assertTrue(texts(mine).containsAll(List.of("0.50元", "3500", "=0.35元", "0.30元", "新人专享",
                "1.00元", "答对30题", "5.00元", "答对100题", "0.35元", "全部提现", "提现说明")));

        // Tapping a tier shows its rules; 5 of the 30 required answers reads "5/30" and unmet.
        tapRow(mine, "答对30题");
        waitUntil(() -> find(mine, "累计答对30题") != null);
        assertTrue(texts(mine).containsAll(List.of("提现条件", "5/30", "未完成")));
    }

    @Test
    public void unboundUserBindsWechatFromTheWithdrawButton() {
        MainActivity m = startApp();
        Account a = freshUser();
        a.coins = 3500;
        openTab(m, 2, "全部提现");
        View mine = m.findViewById(R.id.Up);
        // `R.id.Ql` is the withdraw button; with no WeChat bound it opens the binding dialog.
        tap(mine.findViewById(R.id.Ql));
        tap(dialogWith("如何绑定微信？"), "微信提现（绑定微信）");
        assertEquals("正在启动微信...", ShadowToast.getTextOfLatestToast());

        // Failed answers: the user refuses in WeChat; the server refuses the code.
        wechatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        waitUntil(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "");
        waitUntil(() -> "微信授权失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, prefs().getInt("SP_USER_IS_LOGIN", 0));
        assertEquals("", a.openid);

        wechatAnswers(BaseResp.ErrCode.ERR_OK, "code-1");
        waitUntil(() -> prefs().getInt("SP_USER_IS_LOGIN", 0) == 1);
        assertTrue(a.loggedIn && !a.openid.isEmpty());
        // The page refetched: the avatar from the server replaces the placeholder art.
        ImageView avatar = mine.findViewById(R.id.Il);
        // A bitmap not created from a resource (`getCreatedFromResId` is -1) shows the avatar came
        // from the server.
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
        assertEquals(a.wxAvatar, prefs().getString("SP_USER_PIC", ""));
        assertEquals(a.wxName, prefs().getString("SP_USER_NAME", ""));
    }

    @Test
    public void boundUserWithdrawsAndSeesTheRecords() throws Exception {
        // Stored before the start so the app treats the user as signed in from the first page.
        prefs().edit().putInt("SP_USER_IS_LOGIN", 1).commit();
        MainActivity m = startApp();
        Account a = freshUser();
        a.openid = "o-test";
        a.cash = 50;
        a.coins = 3500;
        a.correctTotal = 5;
        openTab(m, 2, "新人专享");
        View mine = m.findViewById(R.id.Up);

        tapRow(mine, "新人专享");
        waitUntil(() -> find(mine, "累计答对3题") != null);
        // The count before any withdraw, to show which withdraws ran an ad.
        int ads = AppConfig.getInstance().getPlayAdNum();
        tap(mine.findViewById(R.id.Ql));
        assertTrue(texts(dialogWith("红包提现成功")).contains("0.30元"));
        // The page refetches: the balance falls and the used once-only tier's rules show it.
        waitUntil(() -> texts(mine).containsAll(List.of("0.20元", "0/1")));
        assertEquals(20, a.cash);
        assertEquals(ads, AppConfig.getInstance().getPlayAdNum()); // this tier has no ad
        // The day's first cash withdraw earns coins: the guide dialog tells them, the header shows them.
        assertEquals(3800, a.coins);
        tap(dialogWith("红包提现成功"), "确定");
        List<String> guide = texts(dialogWith("获得300金币"));
        assertTrue(guide.toString(), guide.containsAll(List.of("今日首次提现奖励已存入元宝，继续答题还能提现", "继续答题")));
        waitUntil(() -> texts(m.findViewById(R.id.Zn)).equals(List.of("3800")));

        // A tier above the balance: the page's own check refuses it; the server is not asked.
        tapRow(mine, "答对30题");
        waitUntil(() -> find(mine, "累计答对30题") != null);
        tap(mine.findViewById(R.id.Ql));
        assertEquals("红包券不足，刷视频可得红包券", ShadowToast.getTextOfLatestToast());

        // Coins (0.35元 of them) are checked against the coin balance, not the 0.20元 of cash.
        tapRow(mine, "全部提现");
        // Time for the coin tier's reply to land before the button is tapped, since no rule text
        // can be waited for.
        idle(1500); // the page draws no coin rules; their reply (all met) lands meanwhile
        tap(mine.findViewById(R.id.Ql));
        // The asserts show 3800 coins withdrawn as "0.38元", leaving `R.id.Gl` at "0".
        assertTrue(texts(dialogWith("元宝提现成功")).contains("0.38元"));
        waitUntil(() -> texts(mine.findViewById(R.id.Gl)).equals(List.of("0")));
        assertEquals(0, a.coins);
        assertEquals(2, a.records.size());
        tap(dialogWith("元宝提现成功"), "确定"); // no coins this time: no guide dialog
        idle(500);
        // The guide dialog stays at one shown instance, the one from the first cash withdraw.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WithdrawGuideDialog).count());

        // A tier of 1元 shows the withdraw ad first, then withdraws.
        a.cash = 150;
        a.correctTotal = 30;
        pullToRefresh(mine.findViewById(R.id.Up));
        waitUntil(() -> texts(mine).contains("1.50元"));
        tapRow(mine, "答对30题");
        waitUntil(() -> find(mine, "30/30") != null);
        tap(mine.findViewById(R.id.Ql));
        assertTrue(texts(dialogWith("红包提现成功")).contains("1.00元"));
        // This tier runs one ad, and the server keeps 150 - 100 = 50 cash units.
        assertEquals(ads + 1, AppConfig.getInstance().getPlayAdNum());
        assertEquals(50, a.cash);

        tap(mine.findViewById(R.id.Cl));
        // The records button starts `WithdrawRecordActivity`; its intent is taken and launched,
        // and all three withdraws must be listed.
        Activity records = launch(WithdrawRecordActivity.class, waitForStarted(WithdrawRecordActivity.class)).get();
        waitUntil(() -> texts(records.getWindow().getDecorView()).containsAll(List.of("1.00元", "0.38元", "0.30元")));
    }

    @Test
    public void settingsLinkOpensSettings() {
        MainActivity m = startApp();
        openTab(m, 2, "设置");
        tap(m.findViewById(R.id.Hl));
        Activity settings = launch(SettingActivity.class, waitForStarted(SettingActivity.class)).get();
        assertTrue(texts(settings.getWindow().getDecorView()).containsAll(List.of("设置", "用户协议", "隐私政策")));
    }

    /** WeChat's answer to the sign-in request, sent the way WeChat sends it (the SDK's sender). */
    private void wechatAnswers(int errCode, String code) {
        // The state must be the same text the app's sign-in request used, "bind_tx_wx".
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "bind_tx_wx";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        // The response goes into the bundle with the key the SDK's sender reads, then the token
        // key is added.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Reports WeChat's package name, so the message goes out as if sent by WeChat.
        Context wechat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // The sender must accept the message; the entry activity is then launched from the intent
        // it started.
        assertTrue(MMessageActV2.send(wechat, args));
        launch(WXEntryActivity.class, waitForStarted(WXEntryActivity.class));
    }

    /** This device's user on the server, reset to a new user's state. */
    private static Account freshUser() {
        // The account under this device's equipment id.
        Account a = server.user(AppConfig.getInstance().getEquipmentId());
        // Reset while holding the server object's lock, so code locking that object never sees a
        // half-reset account.
        synchronized (server) {
            a.cash = a.coins = 0;
            a.correctToday = a.correctTotal = a.coinVideosToday = 0;
            a.lastCoinVideoAt = 0;
            a.tasksClaimedToday.clear();
            a.clockinDays.clear();
            a.records.clear();
            a.usedOnceTiers.clear();
            a.openid = a.wxName = a.wxAvatar = "";
            a.loggedIn = false;
        }
        return a;
    }

    /** Taps the bottom tab and waits until the pages show the text; returns the pager. */
    private static View openTab(MainActivity m, int index, String text) {
        // Collects the tab titles under `R.id.hl` in depth-first order, so `index` counts titles
        // as they appear.
        List<View> titles = new ArrayList<>();
        collectTitles(m.findViewById(R.id.hl), titles);
        tap(titles.get(index));
        // The pager switch is checked right after the tap; only the page's content is waited for.
        assertEquals(index, pager(m).getCurrentItem());
        View page = pager(m);
        waitUntil(() -> find(page, text) != null);
        return page;
    }

    private static void collectTitles(View v, List<View> out) {
        if (v instanceof CommonPagerTitleView) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTitles(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static ViewPager pager(MainActivity m) {
        return m.findViewById(R.id.ol);
    }

    /**
     * A pull on the list: the spinner shows and the page's refresh listener runs (as the spinner's
     * view animation ends, which Robolectric does not draw).
     */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The swipe layout keeps its listener in the private `mListener`; calling it directly
        // stands in for the pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Waits for a shown dialog with this text and returns its view. */
    private static View dialogWith(String text) {
        // Each poll scans every shown dialog still showing; if several hold the text, the last one
        // wins.
        View[] found = new View[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View find(View v, String text) {
        // Any view that is not VISIBLE, invisible or gone, hides its whole subtree from the
        // search.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An exact match on the whole text; the first match in depth-first order is returned.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list holding this text. */
    private static View row(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), v);
        // Climbs from the text to the view whose parent is a `RecyclerView`, that is the row
        // holding it.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void tapRow(View root, String text) {
        tap(row(root, text));
    }

    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), v);
        tap(v);
    }

    /**
     * Taps as a user does, well after the last tap: utils/ClickGuard drops taps within 500 ms and
     * locks the withdraw button for 2 s (device clock); xUtils' @Event drops taps within 300 ms of
     * real time.
     */
    private static void tap(View v) {
        // First 350 ms, past the 300 ms window `@Event` applies on real time.
        idle(350);
        // Then two seconds on the main looper, past ClickGuard's 500 ms window and its two-second
        // lock of the withdraw button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        v.performClick();
    }
}
