package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (which can't be had): the in-memory state of one user of the
 * replacement server. Cash is in integer units of 0.01 元; coins are whole coins
 * (10000 coins = 1 元). Fields are public so tests can read them through BackendServer.user(id).
 */
public class Account {
    /** A reward issued by /answer/question (or the novice reward), claimed once through /answer/profit. */
    public static class Result {
        public String resultid;
        public String questionId;
        public int cash;
        public int coins;
        public boolean novice;
        public boolean claimed;
    }

    /** One withdraw, as /withdraw/list shows it. */
    public static class Record {
        public String amountid;
        public String kind;          // "cash" or "coin"
        public int profit;           // cash units (0.01 元)
        public String withdraw;      // amount text, e.g. "0.30元"
        public String status;        // "提现成功" or "待审核"
        public String optime;
        public String receivedtime;
        public String reason = "";
    }

    public final String id;
    public final long createdAt;
    public int cash;
    public int coins;

    // answering
    public int answeredTotal;
    public int correctTotal;
    public int streak;
    public final Set<String> rewardedQuestions = new LinkedHashSet<>();
    public final Map<String, Result> results = new LinkedHashMap<>();
    public boolean noviceGiven;

    // daily counters (reset when the day changes)
    public String day = LocalDate.now().toString();
    public int answeredToday;
    public int correctToday;
    public int boxOpensToday;
    public int videosToday;
    public int withdrawsToday;
    public int coinVideosToday;
    public final Set<String> tasksClaimedToday = new LinkedHashSet<>();

    // box and coin-video row
    public long lastBoxAt;
    public long lastCoinVideoAt;
    public String coinVideoResultid;

    // luck: 1 = needs answers, 2 = draw ready, 3 = cooling down
    public int luckProgress;
    public long luckCoolUntil;
    public int luckDraws;
    public long redPacketUntil;

    // withdraw and WeChat
    public final List<Record> records = new ArrayList<>();
    public final Set<String> usedOnceTiers = new LinkedHashSet<>();
    public String openid = "";
    public String wxName = "";
    public String wxAvatar = "";
    public boolean loggedIn;

    // clock-in (sign-in) days, as yyyy-MM-dd
    public final Set<String> clockinDays = new LinkedHashSet<>();

    // permission places asked (/userinfo/mbpri), install date (/event/v1/log), logs of this user
    public final Map<String, Integer> permissionAsks = new HashMap<>();
    public String installDate = "";
    public final List<JsonObject> logs = new ArrayList<>();

    // test hook: when action is set, /answer/account/info fails with this ret_action and message
    public String action = "";
    public String actionMsg = "";

    private int seq;

    Account(String id, long now) {
        this.id = id;
        this.createdAt = now;
    }

    /** A fresh id without ',' (the app joins ids with ',' in its encrypted data). */
    String nextId(String prefix) {
        return prefix + Integer.toHexString(id.hashCode() & 0xfffff) + "x" + (++seq);
    }

    /** Resets the daily counters when the date changes. */
    void rollDay(String today) {
        if (today.equals(day)) return;
        day = today;
        answeredToday = correctToday = boxOpensToday = videosToday = withdrawsToday = coinVideosToday = 0;
        tasksClaimedToday.clear();
    }

    boolean bound() {
        return !openid.isEmpty();
    }

    /** A snapshot of the state, for tests. */
    JsonObject toJson() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }
}
