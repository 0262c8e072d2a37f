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
            String word = line.trim();
            if (word.length() == 4 && !word.startsWith("#")) seen.add(word);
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
            JsonObject question = tryGrid(new Random(page * 1_000_003L + pos * 7919L + attempt * 104_729L));
            if (question != null) {
                question.addProperty("question_id", "cy-" + page + "-" + pos);
                return question;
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
            char shared = words.get(base.word).charAt(p);
            List<int[]> crossings = byChar.get(shared);
            int[] crossing = crossings.get(rnd.nextInt(crossings.size()));
            if (used(placed, crossing[0])) continue;
            Placed w = base.across
                    ? new Placed(crossing[0], base.r(p) - crossing[1], base.c(p), false)
                    : new Placed(crossing[0], base.r(p), base.c(p) - crossing[1], true);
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
        for (List<Integer> cellsOfWord : wordCells) {
            List<Integer> order = new ArrayList<>(cellsOfWord);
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
            for (int cell : cellsOfWord) any |= hidden.contains(cell);
            if (!any) return null;
        }

        JsonArray items = new JsonArray();
        for (int i = 0; i < grid.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("index_x", i % cols);
            item.addProperty("index_y", i / cols);
            item.addProperty("index", i);
            item.addProperty("char_txt", grid[i] == 0 ? "" : String.valueOf(grid[i]));
            item.addProperty("state", 0);
            item.addProperty("is_hide", hidden.contains(i) ? 1 : 0);
            item.addProperty("is_same", 0);
            if (grid[i] != 0) addWords(item, i, placed, wordCells);
            items.add(item);
        }

        // Candidate characters: the blanks' characters plus distractors, a multiple of four.
        List<JsonObject> pool = new ArrayList<>();
        for (int cell : hidden) {
            JsonObject candidate = new JsonObject();
            candidate.addProperty("index", cell);
            candidate.addProperty("char_txt", String.valueOf(grid[cell]));
            candidate.addProperty("state", 0);
            candidate.addProperty("is_hide", 0);
            addWords(candidate, cell, placed, wordCells);
            pool.add(candidate);
        }
        int size = (hidden.size() + 2 + 3) / 4 * 4;
        Set<Character> taken = new LinkedHashSet<>(hiddenChars);
        while (pool.size() < size) {
            char distractor = words.get(rnd.nextInt(words.size())).charAt(rnd.nextInt(4));
            if (!taken.add(distractor)) continue;
            JsonObject candidate = new JsonObject();
            candidate.addProperty("index", -1);
            candidate.addProperty("char_txt", String.valueOf(distractor));
            candidate.addProperty("state", 0);
            candidate.addProperty("is_hide", 0);
            candidate.add("chengyu_index", new JsonArray());
            pool.add(candidate);
        }
        Collections.shuffle(pool, rnd);
        JsonArray chars = new JsonArray();
        pool.forEach(chars::add);

        StringBuilder answer = new StringBuilder();
        for (Placed w : placed) answer.append(answer.length() > 0 ? "," : "").append(words.get(w.word));
        JsonObject question = new JsonObject();
        question.addProperty("type", 0);
        question.addProperty("grids", cols);
        question.add("items", items);
        question.add("chars", chars);
        question.addProperty("answer", answer.toString());
        question.addProperty("desc", "");
        return question;
    }

    /** Adds chengyu (the idioms through the cell) and chengyu_index (their item positions). */
    private void addWords(JsonObject item, int cell, List<Placed> placed, List<List<Integer>> wordCells) {
        JsonArray names = new JsonArray();
        JsonArray lists = new JsonArray();
        for (int k = 0; k < placed.size(); k++) {
            if (!wordCells.get(k).contains(cell)) continue;
            names.add(words.get(placed.get(k).word));
            JsonArray positions = new JsonArray();
            wordCells.get(k).forEach(positions::add);
            lists.add(positions);
        }
        item.add("chengyu", names);
        item.add("chengyu_index", lists);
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
        int index = ((page - 1) * QA_PAGE_SIZE + pos) % words.size();
        String word = words.get(index);
        int blank = (page + pos) % 4;
        char right = word.charAt(blank);
        Random rnd = new Random(page * 31L + pos);
        char wrong;
        do {
            wrong = words.get(rnd.nextInt(words.size())).charAt(rnd.nextInt(4));
        } while (wrong == right);
        JsonObject question = new JsonObject();
        question.addProperty("question_id", "qa-" + page + "-" + pos);
        question.addProperty("type", 1);
        question.addProperty("desc", "补全成语：" + word.substring(0, blank) + "＿" + word.substring(blank + 1));
        question.addProperty("answer", String.valueOf(right));
        question.addProperty("error_answer", String.valueOf(wrong));
        question.addProperty("play_url", "");
        return question;
    }
}
