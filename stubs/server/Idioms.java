package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the app's backend (which can't be had): the question bank of the replacement
 * server. It loads real idioms from the data file stubs/server/idioms.txt and builds, the same
 * for the same page every time, the idiom-grid pages (CYQuestionInfo) and the two-option pages
 * (QuestionInfo) that /answer/list serves.
 */
class Idioms {
    /** Questions on one two-option page. */
    static final int QA_PAGE_SIZE = 10;

    final List<String> words = new ArrayList<>();
    /** Character -> (idiom number, position) pairs, for crossing idioms. */
    private final Map<Character, List<int[]>> byChar = new HashMap<>();

    Idioms(Path file) throws IOException {
        Set<String> seen = new LinkedHashSet<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String w = line.trim();
            if (w.length() == 4 && !w.startsWith("#")) seen.add(w);
        }
        words.addAll(seen);
        for (int n = 0; n < words.size(); n++) {
            for (int p = 0; p < 4; p++) {
                byChar.computeIfAbsent(words.get(n).charAt(p), k -> new ArrayList<>()).add(new int[]{n, p});
            }
        }
    }

    // ---------------------------------------------------------------- idiom grid

    /** One grid page: pagesize questions with ids "cy-PAGE-POS". */
    JsonArray gridPage(int page, int pagesize) {
        JsonArray questions = new JsonArray();
        for (int pos = 0; pos < pagesize; pos++) questions.add(gridQuestion(page, pos));
        return questions;
    }

    /** A placed idiom: its number, first cell (row, col) and direction. */
    private static class Placed {
        int word, row, col;
        boolean across;
        Placed(int word, int row, int col, boolean across) { this.word = word; this.row = row; this.col = col; this.across = across; }
        int r(int p) { return across ? row : row + p; }
        int c(int p) { return across ? col + p : col; }
    }

    /** Builds the grid question at (page, pos); null when the ids do not name one. */
    JsonObject gridQuestion(int page, int pos) {
        if (page < 1 || pos < 0) return null;
        for (int attempt = 0; ; attempt++) {
            JsonObject q = tryGrid(new Random(page * 1_000_003L + pos * 7919L + attempt * 104_729L));
            if (q != null) {
                q.addProperty("question_id", "cy-" + page + "-" + pos);
                return q;
            }
        }
    }

    private JsonObject tryGrid(Random rnd) {
        // Place 2 to 4 idioms; each new one crosses a placed one at a shared character.
        List<Placed> placed = new ArrayList<>();
        Map<Long, Character> cells = new HashMap<>();
        placed.add(new Placed(rnd.nextInt(words.size()), 0, 0, true));
        put(cells, placed.get(0));
        int want = 2 + rnd.nextInt(3);
        for (int tries = 0; placed.size() < want && tries < 40; tries++) {
            Placed base = placed.get(rnd.nextInt(placed.size()));
            int p = rnd.nextInt(4);
            char ch = words.get(base.word).charAt(p);
            List<int[]> cands = byChar.get(ch);
            int[] cand = cands.get(rnd.nextInt(cands.size()));
            if (used(placed, cand[0])) continue;
            Placed w = base.across
                    ? new Placed(cand[0], base.r(p) - cand[1], base.c(p), false)
                    : new Placed(cand[0], base.r(p), base.c(p) - cand[1], true);
            if (fits(cells, w)) {
                placed.add(w);
                put(cells, w);
            }
        }
        if (placed.size() < 2) return null;
        int minR = Integer.MAX_VALUE, minC = Integer.MAX_VALUE, maxR = Integer.MIN_VALUE, maxC = Integer.MIN_VALUE;
        for (long key : cells.keySet()) {
            int r = (int) (key >> 32), c = (int) key;
            minR = Math.min(minR, r); maxR = Math.max(maxR, r);
            minC = Math.min(minC, c); maxC = Math.max(maxC, c);
        }
        int cols = maxC - minC + 1, rows = maxR - minR + 1;
        if (cols > 8 || rows > 8) return null;

        // Item positions (row-major) of each idiom, in reading order.
        List<List<Integer>> wordCells = new ArrayList<>();
        for (Placed w : placed) {
            List<Integer> list = new ArrayList<>();
            for (int p = 0; p < 4; p++) list.add((w.r(p) - minR) * cols + (w.c(p) - minC));
            wordCells.add(list);
        }
        char[] grid = new char[rows * cols];
        for (Map.Entry<Long, Character> e : cells.entrySet()) {
            grid[((int) (e.getKey() >> 32) - minR) * cols + ((int) (long) e.getKey() - minC)] = e.getValue();
        }

        // Blanks: one or two per idiom, never two blanks with the same character.
        Set<Integer> hidden = new LinkedHashSet<>();
        Set<Character> hiddenChars = new LinkedHashSet<>();
        for (List<Integer> wc : wordCells) {
            List<Integer> order = new ArrayList<>(wc);
            Collections.shuffle(order, rnd);
            int n = 1 + rnd.nextInt(2);
            for (int cell : order) {
                if (n == 0) break;
                if (hidden.contains(cell)) { n--; continue; }
                if (hiddenChars.contains(grid[cell])) continue;
                hidden.add(cell);
                hiddenChars.add(grid[cell]);
                n--;
            }
            boolean any = false;
            for (int cell : wc) any |= hidden.contains(cell);
            if (!any) return null;
        }

        JsonArray items = new JsonArray();
        for (int i = 0; i < grid.length; i++) {
            JsonObject it = new JsonObject();
            it.addProperty("index_x", i % cols);
            it.addProperty("index_y", i / cols);
            it.addProperty("index", i);
            it.addProperty("char_txt", grid[i] == 0 ? "" : String.valueOf(grid[i]));
            it.addProperty("state", 0);
            it.addProperty("is_hide", hidden.contains(i) ? 1 : 0);
            it.addProperty("is_same", 0);
            if (grid[i] != 0) addWords(it, i, placed, wordCells);
            items.add(it);
        }

        // Candidate characters: the blanks' characters plus distractors, a multiple of four.
        List<JsonObject> pool = new ArrayList<>();
        for (int cell : hidden) {
            JsonObject ch = new JsonObject();
            ch.addProperty("index", cell);
            ch.addProperty("char_txt", String.valueOf(grid[cell]));
            ch.addProperty("state", 0);
            ch.addProperty("is_hide", 0);
            addWords(ch, cell, placed, wordCells);
            pool.add(ch);
        }
        int size = (hidden.size() + 2 + 3) / 4 * 4;
        Set<Character> taken = new LinkedHashSet<>(hiddenChars);
        while (pool.size() < size) {
            char d = words.get(rnd.nextInt(words.size())).charAt(rnd.nextInt(4));
            if (!taken.add(d)) continue;
            JsonObject ch = new JsonObject();
            ch.addProperty("index", -1);
            ch.addProperty("char_txt", String.valueOf(d));
            ch.addProperty("state", 0);
            ch.addProperty("is_hide", 0);
            ch.add("chengyu_index", new JsonArray());
            pool.add(ch);
        }
        Collections.shuffle(pool, rnd);
        JsonArray chars = new JsonArray();
        pool.forEach(chars::add);

        StringBuilder answer = new StringBuilder();
        for (Placed w : placed) answer.append(answer.length() > 0 ? "," : "").append(words.get(w.word));
        JsonObject q = new JsonObject();
        q.addProperty("type", 0);
        q.addProperty("grids", cols);
        q.add("items", items);
        q.add("chars", chars);
        q.addProperty("answer", answer.toString());
        q.addProperty("desc", "");
        return q;
    }

    /** Adds chengyu (the idioms through the cell) and chengyu_index (their item positions). */
    private void addWords(JsonObject o, int cell, List<Placed> placed, List<List<Integer>> wordCells) {
        JsonArray names = new JsonArray();
        JsonArray lists = new JsonArray();
        for (int k = 0; k < placed.size(); k++) {
            if (!wordCells.get(k).contains(cell)) continue;
            names.add(words.get(placed.get(k).word));
            JsonArray l = new JsonArray();
            wordCells.get(k).forEach(l::add);
            lists.add(l);
        }
        o.add("chengyu", names);
        o.add("chengyu_index", lists);
    }

    private static long key(int r, int c) { return ((long) r << 32) | (c & 0xffffffffL); }

    private void put(Map<Long, Character> cells, Placed w) {
        for (int p = 0; p < 4; p++) cells.put(key(w.r(p), w.c(p)), words.get(w.word).charAt(p));
    }

    /** The idiom fits where every cell is free or already holds its character (one crossing). */
    private boolean fits(Map<Long, Character> cells, Placed w) {
        int shared = 0;
        for (int p = 0; p < 4; p++) {
            Character have = cells.get(key(w.r(p), w.c(p)));
            if (have == null) continue;
            if (have != words.get(w.word).charAt(p)) return false;
            shared++;
        }
        return shared == 1;
    }

    private static boolean used(List<Placed> placed, int word) {
        for (Placed p : placed) if (p.word == word) return true;
        return false;
    }

    // ---------------------------------------------------------------- two-option page

    /** One two-option page: QA_PAGE_SIZE questions with ids "qa-PAGE-POS". */
    JsonArray qaPage(int page) {
        JsonArray questions = new JsonArray();
        for (int pos = 0; pos < QA_PAGE_SIZE; pos++) questions.add(qaQuestion(page, pos));
        return questions;
    }

    /** "Fill the missing character" question: answer is the character, error_answer another one. */
    JsonObject qaQuestion(int page, int pos) {
        if (page < 1 || pos < 0 || pos >= QA_PAGE_SIZE) return null;
        int n = ((page - 1) * QA_PAGE_SIZE + pos) % words.size();
        String w = words.get(n);
        int blank = (page + pos) % 4;
        char right = w.charAt(blank);
        Random rnd = new Random(page * 31L + pos);
        char wrong;
        do {
            wrong = words.get(rnd.nextInt(words.size())).charAt(rnd.nextInt(4));
        } while (wrong == right);
        JsonObject q = new JsonObject();
        q.addProperty("question_id", "qa-" + page + "-" + pos);
        q.addProperty("type", 1);
        q.addProperty("desc", "补全成语：" + w.substring(0, blank) + "＿" + w.substring(blank + 1));
        q.addProperty("answer", String.valueOf(right));
        q.addProperty("error_answer", String.valueOf(wrong));
        q.addProperty("play_url", "");
        return q;
    }
}
