/*
 * Robolectric tests that drive the app's screens end to end against the shared test server and
 * shared preferences inherited from AppTestBase, covering audit mode, the account and settings
 * pages, the web page, consent, start-up, the red bag and logging. Each test seeds preferences or
 * server state, launches an activity, taps views through the tap helper and checks toasts, stored
 * preferences, started intents or server records. Server accounts and logs outlive a single test,
 * so tests snapshot counts first and compare against them. The private helpers at the end read
 * view state and reach private adapter lists by reflection.
 */
package com.zalvabex.yiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zalvabex.yiqu.AppTestBase;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.common.AppConstants;
import com.zalvabex.yiqu.host.MainProcessShadow;
import com.zalvabex.yiqu.net.response.CYQuestionItemInfo;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.utils.SignUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.Account;

/**
 * Members used here without a definition, such as server, prefs, idle, launch, waitUntil, startApp
 * and waitForStarted, are inherited from AppTestBase.
 */
public class SettingsJobsTest extends AppTestBase {

    /** Job 1: with audit mode on, the quiz pays nothing and goes on; the library and settings pages work. */
    @Test
    public void auditModeShowsQuizLibraryAndSettings() {
        // Audit mode is a server setting; the finally block turns it off so later tests start
        // without it even if an assertion fails.
        server.setAudit(true);
        try {
            MainActivity main = startApp();
            assertTrue(AppConfig.getInstance().isAuditMode());
            ViewPager pager = main.findViewById(R.id.ol);
            // The pager holds three pages, used below as quiz at 0, idiom library at 1 and
            // settings at 2.
            assertEquals(3, pager.getAdapter().getCount());

            // The quiz: fill the grid, the server counts the answer and pays nothing, the next grid shows.
            // (The server keeps this device's account from earlier tests: compare with its state now.)
            Account user = server.user(AppConfig.getInstance().getEquipmentId());
            // Snapshot the account totals now so the checks below measure only this answer, e.g.
            // answered 5 before means 6 is expected after.
            int answered = user.answeredTotal, correct = user.correctTotal, cash = user.cash, coins = user.coins;
            int results = user.results.size();
            List<CYQuestionItemInfo> first = solveGrid(main);
            waitUntil(() -> user.answeredTotal == answered + 1);
            // Compares list identity, not contents: the adapter holding a different list object is
            // taken as the next question having loaded.
            waitUntil(() -> items(main.findViewById(R.id.H5)) != first); // another question's tiles
            assertEquals(correct + 1, user.correctTotal);
            // Unchanged cash, coins and result count show that audit mode paid nothing for the
            // correct answer.
            assertEquals(cash, user.cash);
            assertEquals(coins, user.coins);
            assertEquals(results, user.results.size());

            // The idiom library lists QuestionDB.db's idioms in id order.
            pager.setCurrentItem(1, false);
            ListView lib = main.findViewById(R.id.lib_list);
            // Fifteen entries are expected, with the first and last idioms fixing the id order.
            assertEquals(15, lib.getAdapter().getCount());
            assertEquals("一马当先：作战时策马冲在最前面。形容领先，带头。", lib.getAdapter().getItem(0));
            assertTrue(lib.getAdapter().getItem(14).toString().startsWith("滥竽充数："));

            // Settings: nickname and account, then each row.
            pager.setCurrentItem(2, false);
            String id = AppConfig.getInstance().getEquipmentId();
            assertEquals("游客" + AppConfig.getInstance().getUserCode(), text(main, R.id.op));
            assertEquals(id, text(main, R.id.up));
            assertEquals(SettingQuestionActivity.class.getName(), tap(main, R.id.ip).getComponent().getClassName());
            assertEquals(AppConstants.supportUrl, webUrl(tap(main, R.id.kp)));
            assertEquals(server.getBaseUrl() + "/h5/agreement.html", webUrl(tap(main, R.id.mp)));
            assertEquals(server.getBaseUrl() + "/h5/privacy.html", webUrl(tap(main, R.id.lp)));

            // Logout: refused while logged out; asks first when logged in, then clears the flag.
            tap(main, R.id.jp);
            // At this point the login flag is not set, so logout only shows the refusal toast and
            // opens no dialog.
            assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
            // Marks the user as logged in directly in preferences so the next logout tap asks for
            // confirmation.
            prefs().edit().putInt("SP_USER_IS_LOGIN", 1).putString("SP_USER_NAME", "小明").commit();
            tap(main, R.id.jp);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否注销账号", shadowOf(ask).getMessage().toString());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
            assertEquals("您的账号已成功注销", ShadowToast.getTextOfLatestToast());
            // The default of -1 makes this distinguish a stored 0 from a missing key.
            assertEquals(0, prefs().getInt("SP_USER_IS_LOGIN", -1));
            assertEquals("", prefs().getString("SP_USER_NAME", null));

            // The personalised-recommendation switch.
            CheckBox personal = main.findViewById(R.id.qp);
            // Each toggle must show the toast for the new state; toggling twice leaves the box as
            // it was.
            personal.setChecked(!personal.isChecked());
            assertEquals(personal.isChecked() ? "个性化推荐已开启" : "个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
            personal.setChecked(!personal.isChecked());
            assertEquals(personal.isChecked() ? "个性化推荐已开启" : "个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        } finally {
            server.setAudit(false);
        }
    }

    /** Job 2: the account page shows the user, opens its pages, deletes reminders, logs out and switches the domain. */
    @Test
    public void accountPageWorks() {
        // Seeds the user, phone and code shown on the page, plus stored domain choice 2, which
        // switchDomain relies on at the end.
        prefs().edit().putString("SP_USER_NAME", "小明").putInt("SP_USER_IS_LOGIN", 1).putString("phonenumber", "13800000000")
                .putString("usercode", "YQ2026").putString("SP_URL_PRIVACY", server.getBaseUrl() + "/h5/privacy.html")
                .putInt("sp_app_static_final_domain", 2).commit();
        Application app = RuntimeEnvironment.getApplication();
        SettingQuestionActivity page = launch(SettingQuestionActivity.class, new Intent(app, SettingQuestionActivity.class)).get();
        assertEquals("小明", text(page, R.id.op));
        assertEquals("13800000000", text(page, R.id.np));
        assertEquals("YQ2026", text(page, R.id.up));
        // The avatar is checked by the resource it was created from, since Robolectric drawables
        // carry no pixels.
        assertEquals(R.mipmap.T0, shadowOf(((ImageView) page.findViewById(R.id.I7)).getDrawable()).getCreatedFromResId());

        assertEquals("http://api.example/agreement/userAgreement?sysname=yiqu", webUrl(tap(page, R.id.mp)));
        assertEquals(server.getBaseUrl() + "/h5/privacy.html", webUrl(tap(page, R.id.lp)));
        Intent settings = tap(page, R.id.kp);
        // This row opens the system app-details settings for the app's own package rather than a
        // web page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zalvabex.yiqu", settings.getDataString());

        // Reminders are deleted only with the calendar permission.
        tap(page, R.id.Or);
        // Without the calendar permissions the tap records no delete on the content resolver.
        assertTrue(shadowOf(app.getContentResolver()).getDeleteStatements().isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        tap(page, R.id.Or);
        List<ShadowContentResolver.DeleteStatement> deleted = shadowOf(app.getContentResolver()).getDeleteStatements();
        // With the permissions granted, three deletes are recorded; the first targets calendar
        // events whose selection argument is the reminder title built from string L0.
        assertEquals(3, deleted.size());
        assertEquals(CalendarContract.Events.CONTENT_URI, deleted.get(0).getUri());
        assertEquals("工作辛苦了来" + app.getString(R.string.L0) + "放松一下吧", deleted.get(0).getSelectionArgs()[0]);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        tap(page, R.id.jp);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(0, prefs().getInt("SP_USER_IS_LOGIN", -1));
        // After logout the name is cleared while the phone number stays shown.
        assertEquals("", text(page, R.id.op));
        assertEquals("13800000000", text(page, R.id.np));
        tap(page, R.id.jp);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        switchDomain(page);
    }

    /** Job 3: the settings screen shows the user's phone and code, opens its pages, goes back, and switches the domain. */
    @Test
    public void settingScreenWorks() {
        // Only phone, code and the stored domain choice are seeded; no login flag is needed for
        // this screen.
        prefs().edit().putString("phonenumber", "13800000000").putString("usercode", "YQ2026")
                .putInt("sp_app_static_final_domain", 2).commit();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        SettingActivity page = launch(SettingActivity.class, open).get();
        assertEquals("设置", text(page, R.id.Ds));
        // The phone and code are joined by one space into a single text view.
        assertEquals("13800000000 YQ2026", text(page, R.id.Qq));
        assertEquals("http://api.example/agreement/userAgreement?sysname=yiqu", webUrl(tap(page, R.id.Lj)));
        assertEquals("http://api.example/agreement/privacy?sysname=yiqu", webUrl(tap(page, R.id.Ij)));
        tap(page, 2131231811);
        // Tapping the view with the id above finishes the page, so the domain switch is run on a
        // freshly launched instance.
        assertTrue(page.isFinishing());

        switchDomain(launch(SettingActivity.class, open).get());
    }

    /** Job 4: a relative path loads signed on the base URL, an absolute URL as it is; title and back. */
    @Test
    public void webPageLoadsSignedPathsAndSteps() {
        // A known equipment id lets the signed query be checked for it.
        AppConfig.getInstance().setEquipmentId("dev-42");
        WebViewActivity page = launch(WebViewActivity.class, webIntent("/h5/agreement.html")).get();
        WebView web = page.findViewById(R.id.qt);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries the message text so a failed prefix check shows what was loaded.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/h5/agreement.html?sysname=yiqu&token=&vc="));
        Map<String, String> query = new TreeMap<>();
        // Uri.getQuery returns the decoded query; each pair is split at its first '=' only, so a
        // value containing '=' stays whole, and the TreeMap keeps keys ordered.
        for (String pair : Uri.parse(url).getQuery().split("&")) {
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        assertEquals("dev-42", query.get("equipmentid"));
        // Signing the rebuilt parameters again must give the same value the page sent in its sppid
        // header.
        assertEquals(SignUtil.sign(query, null), shadowOf(web).getLastAdditionalHttpHeaders().get("sppid"));

        // Feeding a title through the chrome client shows that the page copies received titles
        // into its title view.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", text(page, R.id.Ds));
        // The user follows a link (Robolectric's WebView keeps no history of its own loads).
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(server.getBaseUrl() + "/h5/privacy.html");
        tap(page, R.id.Zj);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        tap(page, R.id.Zj);
        assertTrue(page.isFinishing());

        String absolute = server.getBaseUrl() + "/h5/privacy.html";
        WebView plain = launch(WebViewActivity.class, webIntent(absolute)).get().findViewById(R.id.qt);
        assertEquals(absolute, shadowOf(plain).getLastLoadedUrl());
        // An absolute URL is loaded unchanged and without any signing headers.
        assertTrue(shadowOf(plain).getLastAdditionalHttpHeaders().isEmpty());
    }

    /** Job 5: revoking consent clears it and closes; the next start asks for consent before going on. */
    @Test
    public void revokedConsentIsAskedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        prefs().edit().putBoolean("AGREE_PRIVACY", true).commit();
        RecallYSActivity recall = launch(RecallYSActivity.class, new Intent(app, RecallYSActivity.class)).get();
        tap(recall, R.id.vs);
        // The default of true makes this pass only if false was written.
        assertFalse(prefs().getBoolean("AGREE_PRIVACY", true));
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        assertTrue(recall.isFinishing());

        Robolectric.buildActivity(RTSplashActivity.class, new Intent(app, RTSplashActivity.class)).setup();
        androidx.appcompat.app.AlertDialog consent = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertNotNull(consent.findViewById(R.id.privacy_policy));
        // Half a second passes with the dialog open and no activity started: the start waits on
        // consent.
        idle(500);
        assertNull(shadowOf(app).getNextStartedActivity());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The default of false makes this pass only if the positive button stored true.
        assertTrue(prefs().getBoolean("AGREE_PRIVACY", false));
        assertNotNull(waitForStarted(MainActivity.class));
    }

    /** Job 5, device values: with the phone-state permission the start looks up and stores the IMEI and IMSI. */
    @Test
    public void startStoresThePhoneIds() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The shadow TelephonyManager returns these values, and with the permission granted the
        // start stores them under imei and imsi.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        prefs().edit().putBoolean("AGREE_PRIVACY", true).commit();
        Robolectric.buildActivity(RTSplashActivity.class, new Intent(app, RTSplashActivity.class)).setup();
        assertEquals("860000000000001", prefs().getString("imei", null));
        assertEquals("460001234567890", prefs().getString("imsi", null));
        assertNotNull(waitForStarted(MainActivity.class));
    }

    /** Job 5, processes: the app started again in a process of another name keeps its WebView data apart. */
    @Test
    public void otherProcessGetsItsOwnWebViewData() throws Exception {
        String name = MainProcessShadow.PACKAGE + ":web";
        // Starts a real child process, a cat waiting on stdin, whose process name is set with exec
        // -a to the web process name, so looking up that pid gives that name; it stays alive until
        // destroyed in the finally block.
        java.lang.Process other = new ProcessBuilder("bash", "-c", "exec -a " + name + " cat").start();
        // The private static mainPid is read and saved first so the finally block can put it back
        // for later tests.
        Field pid = MainProcessShadow.class.getDeclaredField("mainPid");
        pid.setAccessible(true);
        Object mainPid = pid.get(null);
        try {
            pid.set(null, (int) other.pid());
            ShadowApplication.setProcessName(name);
            // Running the application's onCreate again repeats start-up under the new process name
            // and pid.
            RuntimeEnvironment.getApplication().onCreate();
            // WebViewFactory is reached by reflection to read the data-directory suffix set during
            // start-up, which must equal the full process name.
            assertEquals(name, ReflectionHelpers.callStaticMethod(Class.forName("android.webkit.WebViewFactory"), "getDataDirectorySuffix"));
        } finally {
            pid.set(null, mainPid);
            other.destroy();
        }
    }

    /** Job 6: the red bag cycles its images and counts them; the image opens the start without an ad, close closes. */
    @Test
    public void redBagCyclesAndOpensTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        prefs().edit().putBoolean("AGREE_PRIVACY", true).commit();
        Intent open = new Intent(app, RedBagActivity.class);
        // The expected images follow the launch count: launches 1, 2 and 3 show g, f and e, and
        // launch 4 shows g again, so the cycle has three images.
        int[] images = {R.mipmap.g, R.mipmap.f, R.mipmap.e, R.mipmap.g};
        RedBagActivity bag = null;
        for (int i = 0; i < images.length; i++) {
            bag = launch(RedBagActivity.class, open).get();
            assertEquals(images[i], shadowOf(((ImageView) bag.findViewById(R.id.vt)).getDrawable()).getCreatedFromResId());
            // The stored count goes up by exactly one per launch, reaching 4 after the loop.
            assertEquals(i + 1, prefs().getInt("SP_ABTEST_RED_BAG_COUNT", 0));
        }
        Intent start = tap(bag, R.id.vt);
        assertEquals(RTSplashActivity.class.getName(), start.getComponent().getClassName());
        // The default of true means the extra must be present and false.
        assertFalse(start.getBooleanExtra("isShowAd", true));
        assertEquals("RedBagA", start.getStringExtra("RedBagA"));
        assertTrue(bag.isFinishing());
        // Snapshot the guide count so the start from the red bag can be shown to add exactly one.
        int guided = AppConfig.getInstance().getOpenGuideTimes();
        Robolectric.buildActivity(RTSplashActivity.class, start).setup();
        assertNotNull(waitForStarted(MainActivity.class));
        assertEquals(guided + 1, AppConfig.getInstance().getOpenGuideTimes());

        RedBagActivity closed = launch(RedBagActivity.class, open).get();
        // The close view starts no activity, so tap returns null, and the page finishes.
        assertNull(tap(closed, R.id.t7));
        assertTrue(closed.isFinishing());
    }

    /** Job 8: the event log and the message log reach the server signed (it stores only signed bodies). */
    @Test
    public void eventAndMessageLogsReachTheServer() {
        // Logs from earlier tests stay on the server, so only entries past these sizes are
        // searched.
        int events = server.eventLogs().size(), messages = server.messageLogs().size();
        MainActivity main = startApp();
        String id = AppConfig.getInstance().getEquipmentId();
        // The event is polled for because logs reach the server asynchronously after start.
        waitUntil(() -> find(server.eventLogs(), events, "page", "app_sys_permission") != null);
        JsonObject event = find(server.eventLogs(), events, "page", "app_sys_permission");
        assertEquals(id, event.get("equipmentid").getAsString());
        assertEquals("mobile", event.get("logtype").getAsString());
        assertEquals("show", event.get("event").getAsString());

        ((ViewPager) main.findViewById(R.id.ol)).setCurrentItem(1, false);
        // Only the second-tab log is waited for; the home log is then read directly, which relies
        // on it being stored first.
        waitUntil(() -> find(server.messageLogs(), messages, "logName", "第二个Tab") != null);
        JsonObject first = find(server.messageLogs(), messages, "logName", "首页");
        JsonObject second = find(server.messageLogs(), messages, "logName", "第二个Tab");
        assertEquals(id, first.get("equipmentid").getAsString());
        assertEquals("page_one", first.get("categoryThree").getAsString());
        // The first page log reports a new install (1) and the second does not (0), while both
        // share one clueId that is not -1.
        assertEquals(1, first.get("isNewInstall").getAsInt());
        assertEquals(first.get("clueId").getAsString(), first.get("startClueId").getAsString());
        assertNotEquals("-1", first.get("clueId").getAsString());
        assertEquals(0, second.get("isNewInstall").getAsInt());
        assertEquals(first.get("clueId").getAsString(), second.get("clueId").getAsString());
        // The install time stored on the server for this device must match the one the app keeps.
        assertEquals(server.user(id).installDate, AppConfig.getInstance().getNewInstallTime());
    }

    /** The first log stored after the first `from` whose key has this value, or null. */
    private static JsonObject find(List<JsonObject> all, int from, String key, String value) {
        // subList skips entries stored before the snapshot; a from larger than the list size
        // throws.
        for (JsonObject log : all.subList(from, all.size())) {
            if (log.has(key) && value.equals(log.get(key).getAsString())) return log;
        }
        return null;
    }

    private static Intent webIntent(String url) {
        // The URL is nested in a bundle under webViewBundle, the same keys webUrl reads back.
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", url);
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("webViewBundle", bundle);
    }

    /** The hidden domain switcher (stored choice 2): five quick taps, the code, then picking 0 leaves the app. */
    private void switchDomain(android.app.Activity page) {
        // The taps below call performClick directly, with no idle between them, so they count as
        // quick taps; only the fifth shows the code panel.
        View codePanel = page.findViewById(R.id.Yj);
        for (int i = 0; i < 4; i++) {
            page.findViewById(R.id.ak).performClick();
        }
        assertEquals(View.GONE, codePanel.getVisibility());
        page.findViewById(R.id.ak).performClick();
        assertEquals(View.VISIBLE, codePanel.getVisibility());
        // An empty code, then a wrong one, each give their own toast and keep panel ek hidden.
        tap(page, R.id.wr);
        assertEquals("不知道暗号，不能获取宝藏！", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.m6)).setText("1234");
        tap(page, R.id.wr);
        assertEquals("不知道暗号别瞎输入！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.ek).getVisibility());
        ((EditText) page.findViewById(R.id.m6)).setText("1602");
        tap(page, R.id.wr);
        assertEquals(View.GONE, codePanel.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ek).getVisibility());
        assertEquals(R.drawable.K4, shadowOf(page.findViewById(R.id.Zr).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.K4, shadowOf(page.findViewById(R.id.as).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.L4, shadowOf(page.findViewById(R.id.Yr).getBackground()).getCreatedFromResId());
        // Picking row Zr stores choice 0, replacing the seeded 2, and closes the page.
        tap(page, R.id.Zr);
        assertEquals(0, prefs().getInt("sp_app_static_final_domain", -1));
        assertEquals("环境修改成功，重启app生效！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view and returns the activity it started (or null). */
    private static Intent tap(android.app.Activity a, int id) {
        // Past xUtils' 300 ms (real time) and ClickGuard's 500 ms (clock) between taps.
        idle(350);
        // Advances the main looper's clock a full second so delayed clock work runs before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
        // Lets work posted by the click run before reading the started activity.
        idle(50);
        // getNextStartedActivity takes the oldest start off the shadow's queue, so a start left
        // unread earlier would be returned instead of this tap's.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The page a WebViewActivity intent opens. */
    private static String webUrl(Intent i) {
        // Fails fast when the intent targets another activity; a null intent throws here instead.
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        return i.getBundleExtra("webViewBundle").getString("loadUrl");
    }

    /** Fills every hidden tile of the shown grid with its right character; returns the grid's items. */
    private List<CYQuestionItemInfo> solveGrid(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.H5);
        RecyclerView answers = main.findViewById(R.id.G5);
        // Polls until the grid adapter exists and holds tiles, since the question loads
        // asynchronously.
        waitUntil(() -> items(grid) != null && !items(grid).isEmpty());
        List<CYQuestionItemInfo> tiles = items(grid);
        for (CYQuestionItemInfo tile : tiles) {
            // Only tiles with is_hide equal to 1 need filling; shown tiles are skipped.
            if (tile.getIs_hide() != 1) continue;
            // The answer list is read again for every tile because each click changes which
            // characters are selected.
            List<CYQuestionItemInfo> chars = items(answers);
            for (int i = 0; i < chars.size(); i++) {
                // The first unselected character with the tile's index is picked, so two hidden
                // tiles sharing an index get two different characters.
                if (chars.get(i).getIndex() == tile.getIndex() && !chars.get(i).isSelected()) {
                    // The click goes to child I5 of the row's view, not to the row itself.
                    answers.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.I5).performClick();
                    idle(50);
                    break;
                }
            }
        }
        // Returns the list read before filling, so its identity can be compared with the next
        // grid's.
        return tiles;
    }

    @SuppressWarnings("unchecked")
    private static List<CYQuestionItemInfo> items(RecyclerView list) {
        try {
            // Reads the private items field declared on BaseRVAdapter, which the grid and answer
            // adapters are cast to through it.
            Field f = com.zalvabex.yiqu.cy.adapter.BaseRVAdapter.class.getDeclaredField("items");
            f.setAccessible(true);
            // Returns null when no adapter is set yet, letting waitUntil keep polling instead of
            // failing.
            return list.getAdapter() == null ? null : (List<CYQuestionItemInfo>) f.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            // A reflection failure is rethrown as an AssertionError so the test fails with the
            // cause.
            throw new AssertionError(e);
        }
    }
}
