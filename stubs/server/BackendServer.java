package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Stand-in for the app's backend, which can't be had: a small working replacement served over
 * HTTP on 127.0.0.1 at a port it picks. Every call is a POST of a JSON body with the header
 * sppid (checked as the app's SignUtil makes it); `data` fields are Base64 of comma-separated
 * text. It keeps each user's state in memory (see Account) and answers every reply from that
 * state and the request. Cash is in integer units of 0.01 元 (yuan strings where the app's
 * class holds a String); 10000 coins = 1 元. The app reaches it through the pref
 * "sp_app_interface_domain" in prefs file "gaoshou_db" holding getBaseUrl().
 * <p>
 * Withdraw rules: the user's first cash withdraw of the day earns WITHDRAW_COINS_PER_UNIT coins
 * per 0.01 元 it pays, credited at once and announced with a message (coin_amount, coin_msg);
 * a coin withdraw or a later one that day earns nothing ("0" and ""). A cash tier of 1 元 or
 * more shows the withdraw ad first (location_code WITHDRAW_AD); the others send "".
 */
public class BackendServer {
    static final long BOX_COOLDOWN = 60_000, COIN_VIDEO_COOLDOWN = 30_000, LUCK_COOLDOWN = 120_000, RED_PACKET_COOLDOWN = 300_000;
    static final int COIN_VIDEO_LIMIT = 10, COIN_VIDEO_COINS = 100, LUCK_ANSWERS = 5, NOVICE_CASH = 30, NOVICE_COINS = 300, COIN_MIN_UNITS = 30;
    static final int WITHDRAW_COINS_PER_UNIT = 10;
    static final String WITHDRAW_AD = "reward_video";
    static final int[] CLOCKIN_COINS = {100, 150, 200, 250, 300, 400, 500};
    static final String DATA_FILE = "stubs/server/idioms.txt";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /** Daily tasks: code, title, counter, target, coins, cash units. */
    private static final Object[][] TASKS = {
            {"answer_5", "答对5题", "correct", 5, 200, 0},
            {"answer_20", "答对20题", "correct", 20, 500, 10},
            {"box_3", "开启宝箱3次", "box", 3, 300, 0},
            {"video_3", "观看视频3次", "video", 3, 300, 0},
            {"withdraw_1", "完成1次提现", "withdraw", 1, 500, 0},
    };
    /** Cash withdraw tiers: amountid, profit (units), title, once-only, correct answers needed, clock-in days needed. */
    private static final Object[][] TIERS = {
            {"cash_30", 30, "新人专享", true, 3, 0},
            {"cash_100", 100, "答对30题", false, 30, 0},
            {"cash_500", 500, "答对100题", false, 100, 3},
    };

    private final HttpServer http;
    private final Idioms idioms;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<JsonObject> eventLogs = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> messageLogs = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean audit;
    private volatile long clockOffset;

    private BackendServer() throws IOException {
        idioms = new Idioms(Paths.get(DATA_FILE));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- for tests

    /** The audit flag that /userinfo/equipment answers as isAudit. */
    public void setAudit(boolean audit) {
        this.audit = audit;
    }

    /** Moves the server's clock forward (cooldowns, days). */
    public void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** Stored /event/log bodies. */
    public List<JsonObject> eventLogs() {
        return new ArrayList<>(eventLogs);
    }

    /** Stored /event/v1/log bodies. */
    public List<JsonObject> messageLogs() {
        return new ArrayList<>(messageLogs);
    }

    /** The live state of a user, or null. */
    public synchronized Account user(String equipmentid) {
        return accounts.get(equipmentid);
    }

    /** A snapshot of a user's state as JSON, or null. */
    public synchronized JsonObject account(String equipmentid) {
        Account a = accounts.get(equipmentid);
        return a == null ? null : a.toJson();
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                page(ex, path);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req;
            try {
                JsonElement e = JsonParser.parseString(body);
                req = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                req = new JsonObject();
            }
            JsonObject reply;
            if (!sign(req).equals(ex.getRequestHeaders().getFirst("sppid"))) {
                reply = err("签名错误");
            } else {
                synchronized (this) {
                    reply = route(path, req);
                }
            }
            send(ex, reply == null ? 404 : 200, (reply == null ? err("接口不存在") : reply).toString(), "application/json;charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, err("服务器错误").toString(), "application/json;charset=utf-8");
        }
    }

    private void page(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/h5/avatar/")) {
            byte[] png = Base64.getDecoder().decode(PNG);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(png);
            }
        } else if (path.equals("/h5/agreement.html") || path.equals("/h5/privacy.html")) {
            String title = path.contains("agreement") ? "用户协议" : "隐私政策";
            send(ex, 200, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>本页由替代服务器提供。</p></body></html>", "text/html;charset=utf-8");
        } else {
            send(ex, 404, "not found", "text/plain");
        }
    }

    private static void send(HttpExchange ex, int code, String text, String type) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The app's SignUtil: sorted top-level non-null key=value pairs joined by '&', md5 of joined+"juhe". */
    static String sign(JsonObject o) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) continue;
            sorted.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb + "juhe");
    }

    /** md5 hex over the low 8 bits of each char, as the app's Md5Util does. */
    static String md5(String s) {
        try {
            byte[] in = new byte[s.length()];
            for (int i = 0; i < in.length; i++) in[i] = (byte) s.charAt(i);
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(in)) sb.append(String.format("%02x", b & 255));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ret_code", 1);
        o.addProperty("msg_desc", "");
        o.addProperty("ret_action", "");
        return o;
    }

    private static JsonObject err(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret_code", 0);
        o.addProperty("msg_desc", msg);
        o.addProperty("ret_action", "");
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The `data` field: Base64 of "id,posId,ecpm" (raw text if it is not Base64), split on ','. */
    private static String[] data(JsonObject req) {
        String text = str(req, "data");
        try {
            text = new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ignored) {
            // kept as sent
        }
        String[] fields = text.split(",", -1);
        return fields.length >= 3 ? fields : new String[]{fields[0], fields.length > 1 ? fields[1] : "", ""};
    }

    /** A video was watched when the ad position id is given. */
    private static boolean video(String[] fields) {
        return !fields[1].isEmpty() && !"null".equals(fields[1]);
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private String today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    private String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static int secondsLeft(long until, long now) {
        return until > now ? (int) ((until - now + 999) / 1000) : 0;
    }

    static String yuan(int units) {
        return (units < 0 ? "-" : "") + Math.abs(units) / 100 + "." + String.format("%02d", Math.abs(units) % 100);
    }

    /** The user: equipmentid if given, else md5 of sysname+mobilebrand+mobilemodel+osversion+channel. */
    private Account user(JsonObject req) {
        String id = str(req, "equipmentid");
        if (id.isEmpty()) {
            id = md5(str(req, "sysname") + str(req, "mobilebrand") + str(req, "mobilemodel") + str(req, "osversion") + str(req, "channel"));
        }
        Account a = accounts.computeIfAbsent(id, k -> new Account(k, now()));
        a.rollDay(today());
        return a;
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject route(String path, JsonObject req) {
        Account a = user(req);
        switch (path) {
            case "/userinfo/equipment": return equipment(a);
            case "/login/wx":
            case "/userinfo/bindWx": return bindWx(a, req);
            case "/answer/account/info": return accountInfo(a);
            case "/answer/guidebar/info": return guideInfo(a);
            case "/answer/box/info": return boxInfo(a);
            case "/answer/box/profit": return boxProfit(a, req);
            case "/answer/list": return req.has("pagesize") ? gridList(req) : qaList(req);
            case "/answer/question": return question(a, req);
            case "/answer/profit": return profit(a, req);
            case "/answer/danmu/list": return danmu();
            case "/answer/luck/info": return luckInfo(a);
            case "/answer/luck/cashToast": return cashToast(a, req);
            case "/answer/luck/luck": return luckDraw(a);
            case "/answer/luck/luckPop": return luckPop(a);
            case "/answer/luck/dayCashPop": return dayCashPop(a);
            case "/answer/task/list": return taskList(a);
            case "/answer/task/info": return taskInfo(a, req);
            case "/answer/task/profit": return taskProfit(a, req);
            case "/answer/withdraw/infoV1": return withdrawInfo(a);
            case "/answer/withdraw/rulesV1": return withdrawRules(a, req);
            case "/answer/withdraw/txV1": return withdraw(a, req);
            case "/withdraw/list": return withdrawList(a, req);
            case "/answer/clockin/list": return clockinList(a);
            case "/answer/clockin/profit": return clockinProfit(a, req);
            case "/userinfo/mbpri": return permission(a, req);
            case "/equipment/initadv": a.logs.add(req); return ok();
            case "/event/log": eventLogs.add(req); a.logs.add(req); return ok();
            case "/event/v1/log": return messageLog(a, req);
            default: return null;
        }
    }

    private JsonObject equipment(Account a) {
        JsonObject o = ok();
        o.addProperty("equipmentid", a.id);
        o.addProperty("isAudit", audit ? 1 : 0);
        o.addProperty("userAgreement", getBaseUrl() + "/h5/agreement.html");
        o.addProperty("serviceAgreementUrl", getBaseUrl() + "/h5/agreement.html");
        o.addProperty("protocolUrl", getBaseUrl() + "/h5/privacy.html");
        o.addProperty("showProtocol", 1);
        o.addProperty("showPermissions", 1);
        o.addProperty("userPic", a.wxAvatar);
        o.addProperty("registerDate", Long.parseLong(time(a.createdAt).substring(0, 10).replace("-", "")));
        o.addProperty("registerTime", a.createdAt);
        JsonObject appUp = new JsonObject();
        appUp.addProperty("isupdate", 0);
        appUp.addProperty("isforce", 0);
        appUp.addProperty("downType", 0);
        appUp.addProperty("installdesc", "");
        appUp.addProperty("installurl", "");
        o.add("appUp", appUp);
        return o;
    }

    /** Binds WeChat from the auth code: a made-up openid, name and avatar derived from it. */
    private JsonObject bindWx(Account a, JsonObject req) {
        String code = str(req, "code");
        if (code.isEmpty()) return err("微信授权失败，请重试");
        String hash = md5(code);
        a.openid = "o" + hash.substring(0, 16);
        a.wxName = "微信用户" + hash.substring(0, 4);
        a.wxAvatar = getBaseUrl() + "/h5/avatar/" + hash.substring(0, 8) + ".png";
        a.loggedIn = true;
        JsonObject o = ok();
        o.addProperty("msg_desc", "绑定成功");
        return o;
    }

    /** The smallest cash tier the user may still use, or null. */
    private Object[] firstTier(Account a) {
        for (Object[] tier : TIERS) if (!a.usedOnceTiers.contains(tier[0])) return tier;
        return null;
    }

    private JsonObject accountInfo(Account a) {
        if (!a.action.isEmpty()) {
            JsonObject error = err(a.actionMsg);
            error.addProperty("ret_action", a.action);
            return error;
        }
        JsonObject o = ok();
        o.addProperty("account_amount", yuan(a.cash));
        Object[] tier = firstTier(a);
        int need = tier == null ? 0 : (int) tier[1] - a.cash;
        o.addProperty("account_tip", tier == null ? "" : need > 0 ? "再赚" + yuan(need) + "元可提现" : "可提现" + yuan((int) tier[1]) + "元");
        o.addProperty("coin_amount", String.valueOf(a.coins));
        int coinNeed = COIN_MIN_UNITS * 100 - a.coins;
        o.addProperty("coin_tip", coinNeed > 0 ? "再攒" + coinNeed + "元宝可提现" : "元宝可提现" + yuan(a.coins / 100) + "元");
        o.addProperty("question_no", a.answeredTotal + 1);
        o.addProperty("right_num", a.correctTotal);
        return o;
    }

    private JsonObject guideInfo(Account a) {
        int claimable = 0;
        for (Object[] task : TASKS) if (taskStatus(a, task) == 2) claimable++;
        boolean canClock = !a.clockinDays.contains(a.day);
        JsonObject o = ok();
        o.addProperty("task_num", claimable);
        o.addProperty("clockin_num", canClock ? 1 : 0);
        o.addProperty("clockin_guide", canClock ? "今日可签到" : "");
        return o;
    }

    private int boxCoins(Account a) {
        return 50 + 10 * Math.min(a.boxOpensToday, 10);
    }

    private JsonObject boxInfo(Account a) {
        JsonObject o = ok();
        o.addProperty("is_show", audit ? 0 : 1);
        o.addProperty("count_down", secondsLeft(a.lastBoxAt + BOX_COOLDOWN, now()));
        o.addProperty("resultid", a.nextId("box"));
        o.addProperty("coin", boxCoins(a));
        return o;
    }

    /** Pays the box once per cooldown (the app opens it only through a video). */
    private JsonObject boxProfit(Account a, JsonObject req) {
        int left = a.lastBoxAt == 0 ? 0 : secondsLeft(a.lastBoxAt + BOX_COOLDOWN, now());
        if (left > 0) return err("宝箱还需" + left + "秒才能开启");
        int coins = boxCoins(a);
        a.coins += coins;
        a.boxOpensToday++;
        a.videosToday++;
        a.lastBoxAt = now();
        JsonObject o = ok();
        o.addProperty("coin_profit", coins);
        return o;
    }

    private JsonObject gridList(JsonObject req) {
        int page = Math.max(1, num(req, "page"));
        int size = num(req, "pagesize");
        size = size <= 0 ? 100 : Math.min(size, 100);
        JsonObject o = ok();
        o.add("questions", idioms.gridPage(page, size));
        return o;
    }

    private JsonObject qaList(JsonObject req) {
        JsonObject o = ok();
        o.add("questions", idioms.qaPage(Math.max(1, num(req, "page"))));
        return o;
    }

    /** The question named by an id "cy-PAGE-POS" or "qa-PAGE-POS", or null. */
    private JsonObject findQuestion(String id) {
        String[] p = id.split("-");
        if (p.length != 3) return null;
        try {
            int page = Integer.parseInt(p[1]), pos = Integer.parseInt(p[2]);
            if ("cy".equals(p[0])) return pos < 100 ? idioms.gridQuestion(page, pos) : null;
            return "qa".equals(p[0]) ? idioms.qaQuestion(page, pos) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private int luckState(Account a) {
        if (a.luckCoolUntil > now()) return 3;
        if (a.luckCoolUntil != 0) {
            a.luckCoolUntil = 0;
            a.luckProgress = 0;
        }
        return a.luckProgress >= LUCK_ANSWERS ? 2 : 1;
    }

    private JsonObject question(Account a, JsonObject req) {
        String qid = str(req, "question_id");
        JsonObject q = findQuestion(qid);
        if (q == null) return err("题目不存在");
        // The grid quiz submits only a completed grid (answer ""); the two-option quiz sends its choice.
        boolean right = qid.startsWith("cy-") || str(req, "answer").equals(str(q, "answer"));
        a.answeredTotal++;
        a.answeredToday++;
        JsonObject o = ok();
        o.addProperty("resultid", "");
        o.addProperty("direct_get", 1);
        o.addProperty("next_direct_get", 1);
        o.addProperty("is_novice", 0);
        if (!right) {
            a.streak = 0;
            o.addProperty("result_desc", "回答错误");
        } else {
            a.streak++;
            a.correctTotal++;
            a.correctToday++;
            if (luckState(a) == 1) a.luckProgress++;
            o.addProperty("result_desc", "回答正确");
            if (!audit && a.rewardedQuestions.add(qid)) reward(a, qid, o);
        }
        int luck = luckState(a);
        o.addProperty("answer_cash", luck);
        o.addProperty("re_a_num", luck == 1 ? LUCK_ANSWERS - a.luckProgress : 0);
        o.addProperty("rem_account", (long) a.cash);
        return o;
    }

    /** Issues the reward of a right answer: the novice reward first (credited at once), later plain results. */
    private void reward(Account a, String qid, JsonObject o) {
        Account.Result result = new Account.Result();
        result.resultid = a.nextId("r");
        result.questionId = qid;
        a.results.put(result.resultid, result);
        if (!a.noviceGiven) {
            a.noviceGiven = true;
            result.novice = true;
            result.claimed = true;
            result.cash = NOVICE_CASH;
            result.coins = NOVICE_COINS;
            a.cash += result.cash;
            a.coins += result.coins;
            o.addProperty("is_novice", 1);
            o.addProperty("novice_resultid", result.resultid);
            o.addProperty("novice_location_code", "reward_video");
            o.addProperty("novice_amount", yuan(result.cash) + "元");
            o.addProperty("novice_coin_amount", String.valueOf(result.coins));
            o.addProperty("pop_desc", "答题赚元宝，满" + yuan(COIN_MIN_UNITS) + "元即可提现");
            return;
        }
        result.cash = Math.max(1, 10 - a.correctTotal / 10);
        result.coins = 50 + 10 * Math.min(a.streak, 10);
        int rewarded = a.results.size() - 1; // without the novice result
        boolean direct = rewarded % 3 != 0;
        o.addProperty("resultid", result.resultid);
        o.addProperty("direct_get", direct ? 1 : 0);
        o.addProperty("next_direct_get", (rewarded + 1) % 3 != 0 ? 1 : 0);
        o.addProperty("adv_type", direct ? 0 : 1);
        o.addProperty("amount", yuan(result.cash));
        o.addProperty("location_code", direct ? "" : "reward_video");
        o.addProperty("forecast_desc", direct ? "" : "看视频领取双倍奖励");
    }

    private JsonObject profit(Account a, JsonObject req) {
        String[] fields = data(req);
        Account.Result result = a.results.get(fields[0]);
        if (result == null) return err("奖励不存在或已领取");
        if (result.claimed && !result.novice) return err("奖励已领取");
        int cash = result.cash, coins = result.coins;
        if (!result.novice) {
            if (video(fields)) {
                cash *= 2;
                coins *= 2;
                a.videosToday++;
            }
            result.claimed = true;
            a.cash += cash;
            a.coins += coins;
        }
        Object[] tier = firstTier(a);
        JsonObject o = ok();
        o.addProperty("profit", cash);
        o.addProperty("coin_profit", coins);
        o.addProperty("amount", yuan(a.cash));
        o.addProperty("profit_desc", "+" + yuan(cash) + "元");
        o.addProperty("rem_amount", yuan(tier == null ? 0 : Math.max(0, (int) tier[1] - a.cash)));
        o.addProperty("pop_withdraw_chance", tier != null && a.cash >= (int) tier[1] ? 1 : 0);
        o.addProperty("location_code", "");
        return o;
    }

    private static String mask(String name) {
        return name.isEmpty() ? "**" : name.charAt(0) + "**";
    }

    /** Danmu built from everyone's withdraw records, newest first. */
    private JsonObject danmu() {
        List<Object[]> all = new ArrayList<>();
        for (Account user : accounts.values()) for (Account.Record record : user.records) all.add(new Object[]{user, record});
        all.sort((x, y) -> ((Account.Record) y[1]).optime.compareTo(((Account.Record) x[1]).optime));
        JsonArray list = new JsonArray();
        for (Object[] entry : all.subList(0, Math.min(20, all.size()))) {
            Account user = (Account) entry[0];
            Account.Record record = (Account.Record) entry[1];
            JsonObject item = new JsonObject();
            item.addProperty("icon", user.wxAvatar.isEmpty() ? getBaseUrl() + "/h5/avatar/default.png" : user.wxAvatar);
            item.addProperty("content", "<font color='#FF4B2B'>" + mask(user.wxName.isEmpty() ? "用户" + user.id : user.wxName)
                    + "</font> 刚刚提现了 <font color='#FF4B2B'>" + record.withdraw + "</font>");
            list.add(item);
        }
        JsonObject o = ok();
        o.add("danmu_list", list);
        return o;
    }

    private JsonObject luckInfo(Account a) {
        int state = luckState(a);
        JsonObject o = ok();
        o.addProperty("answer_cash", state);
        o.addProperty("answer_num", state == 1 ? LUCK_ANSWERS - a.luckProgress : 0);
        o.addProperty("a_count_down", secondsLeft(a.luckCoolUntil, now()));
        o.addProperty("d_count_down", secondsLeft(a.redPacketUntil, now()));
        return o;
    }

    private int redPacketCash(Account a) {
        return 10 + 5 * Math.min(a.correctToday / 10, 4);
    }

    private JsonObject cashToast(Account a, JsonObject req) {
        JsonObject o = ok();
        o.addProperty("balance", yuan(a.cash));
        o.addProperty("cash_amount", yuan(num(req, "type") == 2 ? redPacketCash(a) : 50));
        return o;
    }

    /** The luck draw: coins or cash, then a cooldown. */
    private JsonObject luckDraw(Account a) {
        int state = luckState(a);
        if (state == 1) return err("再答对" + (LUCK_ANSWERS - a.luckProgress) + "题即可抽奖");
        if (state == 3) return err("抽奖冷却中，请" + secondsLeft(a.luckCoolUntil, now()) + "秒后再来");
        Random rnd = new Random(a.id.hashCode() * 31L + a.luckDraws);
        a.luckDraws++;
        a.luckCoolUntil = now() + LUCK_COOLDOWN;
        JsonObject o = ok();
        if (rnd.nextInt(100) < 60) {
            int coins = 100 * (1 + rnd.nextInt(5));
            a.coins += coins;
            o.addProperty("type", 3);
            o.addProperty("luck_desc", "+" + coins);
        } else {
            int cash = 10 * (1 + rnd.nextInt(5));
            a.cash += cash;
            o.addProperty("type", 2);
            o.addProperty("luck_desc", "+" + yuan(cash) + "元");
        }
        return o;
    }

    /** The red packet of the "100%提现" button: cash, then a cooldown. */
    private JsonObject luckPop(Account a) {
        int left = secondsLeft(a.redPacketUntil, now());
        if (left > 0) return err("红包还需" + left + "秒才能领取");
        int cash = redPacketCash(a);
        a.cash += cash;
        a.redPacketUntil = now() + RED_PACKET_COOLDOWN;
        JsonObject o = ok();
        o.addProperty("type", 1);
        o.addProperty("luck_desc", "恭喜获得" + yuan(cash) + "元红包，已存入余额");
        return o;
    }

    private JsonObject dayCashPop(Account a) {
        JsonArray tasks = new JsonArray();
        boolean current = false;
        for (int target : new int[]{10, 30, 50}) {
            JsonObject task = new JsonObject();
            task.addProperty("taskNum", target);
            task.addProperty("userNum", Math.min(a.correctToday, target));
            int status = a.correctToday >= target ? 3 : current ? 1 : 2;
            current |= status == 2;
            task.addProperty("btnStatus", status);
            tasks.add(task);
        }
        JsonObject o = ok();
        o.add("tasks", tasks);
        return o;
    }

    private static int counter(Account a, String name) {
        switch (name) {
            case "correct": return a.correctToday;
            case "box": return a.boxOpensToday;
            case "video": return a.videosToday;
            default: return a.withdrawsToday;
        }
    }

    /** 1 = in progress, 2 = claimable, 3 = claimed. */
    private static int taskStatus(Account a, Object[] task) {
        if (a.tasksClaimedToday.contains(task[0])) return 3;
        return counter(a, (String) task[2]) >= (int) task[3] ? 2 : 1;
    }

    private static Object[] findTask(String code) {
        for (Object[] task : TASKS) if (task[0].equals(code)) return task;
        return null;
    }

    private JsonObject taskList(Account a) {
        JsonObject coin = new JsonObject();
        boolean limit = a.coinVideosToday >= COIN_VIDEO_LIMIT;
        int countDown = a.lastCoinVideoAt == 0 ? 0 : secondsLeft(a.lastCoinVideoAt + COIN_VIDEO_COOLDOWN, now());
        if (a.coinVideoResultid == null) a.coinVideoResultid = a.nextId("cv");
        coin.addProperty("taskType", "coin_video");
        coin.addProperty("title", "看视频领元宝");
        coin.addProperty("desc", "今日已领" + a.coinVideosToday + "/" + COIN_VIDEO_LIMIT + "次");
        coin.addProperty("reward", "+" + COIN_VIDEO_COINS + "元宝");
        coin.addProperty("coin", COIN_VIDEO_COINS);
        coin.addProperty("userNum", a.coinVideosToday);
        coin.addProperty("taskNum", COIN_VIDEO_LIMIT);
        coin.addProperty("btnStatus", limit ? 0 : 1);
        coin.addProperty("taskToast", limit ? "今日观看次数已用完，明天再来" : "");
        coin.addProperty("resultid", a.coinVideoResultid);
        coin.addProperty("countDown", countDown);
        coin.addProperty("localCountDown", countDown);
        coin.addProperty("isShow", 1);
        JsonArray tasks = new JsonArray();
        for (Object[] task : TASKS) {
            int status = taskStatus(a, task);
            JsonObject row = new JsonObject();
            row.addProperty("taskType", (String) task[0]);
            row.addProperty("title", (String) task[1]);
            row.addProperty("userNum", Math.min(counter(a, (String) task[2]), (int) task[3]));
            row.addProperty("taskNum", (int) task[3]);
            row.addProperty("desc", row.get("userNum").getAsInt() + "/" + task[3]);
            row.addProperty("coin", (int) task[4]);
            row.addProperty("cash", yuan((int) task[5]));
            row.addProperty("reward", "+" + task[4] + "元宝" + ((int) task[5] > 0 ? " +" + yuan((int) task[5]) + "元" : ""));
            row.addProperty("btnStatus", status);
            row.addProperty("taskToast", status == 3 ? "今日任务已完成" : status == 1 ? "任务未完成" : "");
            row.addProperty("resultid", (String) task[0]);
            row.addProperty("countDown", 0);
            row.addProperty("localCountDown", 0);
            row.addProperty("isShow", 1);
            tasks.add(row);
        }
        int claimable = 0;
        for (Object[] task : TASKS) if (taskStatus(a, task) == 2) claimable++;
        JsonObject o = ok();
        o.addProperty("task_desc", "今日元宝 <font color='#FF4B2B'>" + a.coins + "</font>，可领取任务 " + claimable + " 个");
        o.add("task_coin", coin);
        o.add("tasks", tasks);
        return o;
    }

    private JsonObject taskInfo(Account a, JsonObject req) {
        Object[] task = findTask(str(req, "taskcode"));
        if (task == null) return err("任务不存在");
        int status = taskStatus(a, task);
        if (status != 2) return err(status == 3 ? "今日任务已完成" : "任务未完成");
        JsonObject o = ok();
        o.addProperty("amount", String.valueOf(task[4]));
        o.addProperty("coin_amount", String.valueOf(task[4]));
        o.addProperty("account_amount", (int) task[5] > 0 ? yuan((int) task[5]) : "");
        o.addProperty("resultid", (String) task[0]);
        o.addProperty("double_resultid", (String) task[0]);
        o.addProperty("pop_style", (int) task[5] > 0 ? "cash" : "coin");
        return o;
    }

    /** Claims the coin-video row (by its resultid) or a task (by its code), doubled after a video. */
    private JsonObject taskProfit(Account a, JsonObject req) {
        String[] fields = data(req);
        int coins, cash = 0;
        if (fields[0].equals(a.coinVideoResultid)) {
            if (a.coinVideosToday >= COIN_VIDEO_LIMIT) return err("今日观看次数已用完，明天再来");
            int countDown = a.lastCoinVideoAt == 0 ? 0 : secondsLeft(a.lastCoinVideoAt + COIN_VIDEO_COOLDOWN, now());
            if (countDown > 0) return err("请" + countDown + "秒后再来");
            coins = COIN_VIDEO_COINS;
            a.coinVideosToday++;
            a.videosToday++;
            a.lastCoinVideoAt = now();
            a.coinVideoResultid = a.nextId("cv");
        } else {
            Object[] task = findTask(fields[0]);
            if (task == null) return err("任务不存在");
            int status = taskStatus(a, task);
            if (status != 2) return err(status == 3 ? "今日任务已完成" : "任务未完成");
            int factor = video(fields) ? 2 : 1;
            if (factor == 2) a.videosToday++;
            coins = (int) task[4] * factor;
            cash = (int) task[5] * factor;
            a.tasksClaimedToday.add((String) task[0]);
        }
        a.coins += coins;
        a.cash += cash;
        JsonObject o = ok();
        o.addProperty("coin_amount", "+" + coins);
        o.addProperty("account_amount", cash > 0 ? "+" + yuan(cash) + "元" : "");
        return o;
    }

    /** Rules of a tier: rows {rule_title, progress, userNum, taskNum, status}, all met -> finish. */
    private JsonArray rules(Account a, String amountid) {
        JsonArray rules = new JsonArray();
        if ("coin_all".equals(amountid)) {
            addRule(rules, "元宝满" + yuan(COIN_MIN_UNITS) + "元", a.coins / 100, COIN_MIN_UNITS);
            return rules;
        }
        for (Object[] tier : TIERS) {
            if (!tier[0].equals(amountid)) continue;
            addRule(rules, "累计答对" + tier[4] + "题", a.correctTotal, (int) tier[4]);
            if ((int) tier[5] > 0) addRule(rules, "累计签到" + tier[5] + "天", a.clockinDays.size(), (int) tier[5]);
            if ((boolean) tier[3]) addRule(rules, "每人限提现1次", a.usedOnceTiers.contains(amountid) ? 0 : 1, 1);
            return rules;
        }
        return null;
    }

    private static void addRule(JsonArray rules, String title, int have, int need) {
        JsonObject rule = new JsonObject();
        rule.addProperty("rule_title", title);
        rule.addProperty("userNum", Math.min(have, need));
        rule.addProperty("taskNum", need);
        rule.addProperty("progress", Math.min(have, need) + "/" + need);
        rule.addProperty("status", have >= need ? 1 : 0);
        rules.add(rule);
    }

    /** The first unmet rule as a button toast, or "" when all are met. */
    private static String unmet(JsonArray rules) {
        for (JsonElement e : rules) {
            JsonObject rule = e.getAsJsonObject();
            if (rule.get("status").getAsInt() == 0) {
                return rule.get("rule_title").getAsString().startsWith("每人限")
                        ? "该档位每人只能提现1次"
                        : "完成条件“" + rule.get("rule_title").getAsString() + "”后可提现（" + rule.get("progress").getAsString() + "）";
            }
        }
        return "";
    }

    private JsonObject withdrawInfo(Account a) {
        JsonArray cashTiers = new JsonArray();
        for (Object[] tier : TIERS) {
            JsonObject row = new JsonObject();
            row.addProperty("amountid", (String) tier[0]);
            row.addProperty("profit", (int) tier[1]);
            row.addProperty("amount", yuan((int) tier[1]));
            row.addProperty("title", (String) tier[2]);
            row.addProperty("exchangeStatus", a.cash >= (int) tier[1] && unmet(rules(a, (String) tier[0])).isEmpty() ? 1 : 0);
            row.addProperty("select", 0);
            cashTiers.add(row);
        }
        JsonArray coinTiers = new JsonArray();
        JsonObject coinTier = new JsonObject();
        coinTier.addProperty("amountid", "coin_all");
        coinTier.addProperty("profit", a.coins); // in coins, as the app checks it against "coin"
        coinTier.addProperty("amount", yuan(a.coins / 100));
        coinTier.addProperty("title", "全部提现");
        coinTier.addProperty("exchangeStatus", a.coins / 100 >= COIN_MIN_UNITS ? 1 : 0);
        coinTier.addProperty("select", 0);
        coinTiers.add(coinTier);
        JsonObject wx = new JsonObject();
        wx.addProperty("bindAppid", "");
        wx.addProperty("bindStatus", a.bound() ? 1 : 0);
        wx.addProperty("username", a.wxName);
        wx.addProperty("userpic", a.wxAvatar);
        JsonObject attention = new JsonObject();
        attention.addProperty("title", "提现说明");
        attention.addProperty("content", "1. 10000元宝=1元，元宝满" + yuan(COIN_MIN_UNITS) + "元可全部提现；\n2. 提现到已绑定的微信，1元以下即时到账，其余1个工作日内审核。");
        JsonObject o = ok();
        o.addProperty("focus", "cash");
        o.add("account_amounts", cashTiers);
        o.add("coin_amounts", coinTiers);
        o.addProperty("account_yuan", yuan(a.cash) + "元");
        o.addProperty("coin_yuan", yuan(a.coins / 100) + "元");
        o.addProperty("coin", (long) a.coins);
        o.addProperty("account", (long) a.cash);
        o.add("wxBind", wx);
        o.add("attention", attention);
        return o;
    }

    private JsonObject withdrawRules(Account a, JsonObject req) {
        JsonArray rules = rules(a, str(req, "amountid"));
        if (rules == null) return err("提现档位不存在");
        int met = 0;
        for (JsonElement e : rules) met += e.getAsJsonObject().get("status").getAsInt();
        String toast = unmet(rules);
        JsonObject o = ok();
        o.addProperty("finish_status", toast.isEmpty() ? 1 : 0);
        o.addProperty("btn_toast", toast);
        Object[] tier = tierOf(str(req, "amountid"));
        o.addProperty("location_code", tier != null && (int) tier[1] >= 100 ? WITHDRAW_AD : "");
        o.addProperty("group_title", "提现条件");
        o.addProperty("group_progress", met + "/" + rules.size());
        o.add("rules", rules);
        return o;
    }

    private JsonObject withdraw(Account a, JsonObject req) {
        String amountid = str(req, "amountid");
        if (!a.bound()) return err("请先绑定微信");
        JsonArray rules = rules(a, amountid);
        if (rules == null) return err("提现档位不存在");
        String toast = unmet(rules);
        if (!toast.isEmpty()) return err(toast);
        int profit;
        boolean coin = "coin_all".equals(amountid);
        if (coin) {
            profit = a.coins / 100;
            a.coins -= profit * 100;
        } else {
            profit = (int) tierOf(amountid)[1];
            if (a.cash < profit) return err("余额不足，再赚" + yuan(profit - a.cash) + "元可提现");
            a.cash -= profit;
            if ((boolean) tierOf(amountid)[3]) a.usedOnceTiers.add(amountid);
        }
        Account.Record record = new Account.Record();
        record.amountid = amountid;
        record.kind = coin ? "coin" : "cash";
        record.profit = profit;
        record.withdraw = yuan(profit) + "元";
        record.optime = time(now());
        record.status = profit <= 100 ? "提现成功" : "待审核";
        record.receivedtime = profit <= 100 ? record.optime : "";
        a.records.add(record);
        int bonus = !coin && a.withdrawsToday == 0 ? profit * WITHDRAW_COINS_PER_UNIT : 0;
        a.coins += bonus;
        a.withdrawsToday++;
        JsonObject o = ok();
        o.addProperty("msg_desc", profit <= 100 ? "提现成功" : "提现申请已提交，等待审核");
        o.addProperty("profit_amount", record.withdraw);
        o.addProperty("coin_amount", String.valueOf(bonus));
        o.addProperty("coin_msg", bonus > 0 ? "今日首次提现奖励已存入元宝，继续答题还能提现" : "");
        return o;
    }

    private static Object[] tierOf(String amountid) {
        for (Object[] tier : TIERS) if (tier[0].equals(amountid)) return tier;
        return null;
    }

    private JsonObject withdrawList(Account a, JsonObject req) {
        List<Account.Record> all = new ArrayList<>(a.records);
        Collections.reverse(all);
        int pageno = num(req, "pageno");
        if (pageno > 0) all = all.subList(Math.min(all.size(), (pageno - 1) * 20), Math.min(all.size(), pageno * 20));
        JsonArray list = new JsonArray();
        for (Account.Record record : all) {
            JsonObject row = new JsonObject();
            row.addProperty("issuccess", "提现成功".equals(record.status) ? 1 : 0);
            row.addProperty("paytype", "wx");
            row.addProperty("profit", record.profit);
            row.addProperty("withdraw", record.withdraw);
            row.addProperty("status", record.status);
            row.addProperty("optime", record.optime);
            row.addProperty("reason", record.reason);
            row.addProperty("receivedtime", record.receivedtime);
            list.add(row);
        }
        JsonObject o = ok();
        o.add("data", list);
        return o;
    }

    private JsonObject clockinList(Account a) {
        boolean signed = a.clockinDays.contains(a.day);
        int done = a.clockinDays.size() - (signed ? 1 : 0); // days signed before today
        int inCycle = done % CLOCKIN_COINS.length;
        JsonArray list = new JsonArray();
        for (int i = 0; i < CLOCKIN_COINS.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("day", i + 1);
            row.addProperty("title", "第" + (i + 1) + "天");
            row.addProperty("coin", CLOCKIN_COINS[i]);
            row.addProperty("status", i < inCycle || (signed && i == inCycle) ? 2 : (i == inCycle ? 1 : 0));
            list.add(row);
        }
        JsonObject o = ok();
        o.addProperty("days", a.clockinDays.size());
        o.addProperty("today_status", signed ? 1 : 0);
        o.addProperty("resultid", "ck" + a.day.replace("-", ""));
        o.add("list", list);
        return o;
    }

    private JsonObject clockinProfit(Account a, JsonObject req) {
        if (a.clockinDays.contains(a.day)) return err("今天已经签到过了");
        String[] fields = data(req);
        int coins = CLOCKIN_COINS[a.clockinDays.size() % CLOCKIN_COINS.length] * (video(fields) ? 2 : 1);
        if (video(fields)) a.videosToday++;
        a.clockinDays.add(a.day);
        a.coins += coins;
        JsonObject o = ok();
        o.addProperty("coin_profit", coins);
        o.addProperty("coin_amount", String.valueOf(coins));
        o.addProperty("account_amount", "");
        o.addProperty("days", a.clockinDays.size());
        return o;
    }

    private JsonObject permission(Account a, JsonObject req) {
        int asked = a.permissionAsks.merge(str(req, "permissionPlace"), 1, Integer::sum);
        JsonObject o = ok();
        o.addProperty("isshow", asked <= 1 ? "1" : "0");
        return o;
    }

    private JsonObject messageLog(Account a, JsonObject req) {
        messageLogs.add(req);
        a.logs.add(req);
        if (a.installDate.isEmpty()) {
            String sent = str(req, "installDate");
            a.installDate = sent.isEmpty() ? today().replace("-", "") : sent;
        }
        JsonObject data = new JsonObject();
        data.addProperty("installDate", a.installDate);
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }
}
