/*
 * Checks the generated DAOs and `QuizRepository` on Robolectric's SQLite. The first test builds a
 * session over a new database and reads back what each DAO writes. The other two drop the
 * `QuestionDatabase` and `QuizRepository` singletons first, because Robolectric keeps statics
 * between tests: one installs the shipped question database from its raw zip and runs the
 * repository's reads, writes, deletes and async saves; the other lowers the stored schema version
 * and reopens to show records survive the upgrade. `waitFor` polls because async saves finish on
 * other threads.
 */
package com.zalvabex.yiqu.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.common.db.bean.DailyTaskRecord;
import com.zalvabex.yiqu.common.db.bean.Question;
import com.zalvabex.yiqu.common.db.bean.QuizRecord;
import com.zalvabex.yiqu.common.db.bean.UserFlags;
import com.zalvabex.yiqu.db.dao.DaoMaster;
import com.zalvabex.yiqu.db.dao.DaoSession;
import com.zalvabex.yiqu.db.manager.DatabaseFileUtil;
import com.zalvabex.yiqu.db.manager.QuestionDatabase;
import com.zalvabex.yiqu.db.manager.QuizRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Supplier;

/** Each DAO writes its table and reads it back, through DaoMaster on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void eachDaoWritesAndReadsItsTable() {
        // A session over its own file, "dao-test.db", separate from the database the repository
        // opens.
        DaoSession session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "dao-test.db");
        // DaoMaster leaves the questions table to the shipped QuestionDB.db; create it as that file has it.
        session.getDatabase().execSQL("CREATE TABLE questions (question_id TEXT PRIMARY KEY NOT NULL, desc TEXT,"
                + " content_type TEXT, play_url TEXT, answerId TEXT, answer TEXT, error_answer TEXT)");

        // The record's key is its date text, which `load` takes back.
        session.getDailyTaskRecordDao().insert(new DailyTaskRecord("2026-12-15", 1, 0, 7));
        DailyTaskRecord day = session.getDailyTaskRecordDao().load("2026-12-15");
        assertEquals(1, day.getReward100State());
        assertEquals(0, day.getReward200State());
        assertEquals(7, day.getTodayAnswerNum());

        session.getQuestionDao().insert(new Question("12", "画蛇添足", "1", "", "a1", "添", "减"));
        Question question = session.getQuestionDao().load("12");
        assertEquals("画蛇添足", question.getDesc());
        assertEquals("添", question.getAnswer());
        assertEquals("减", question.getErrorAnswer());

        // `loadAll().get(0)` relies on this row being the only one in the table.
        session.getQuizRecordDao().insert(new QuizRecord("2026-12-15 08:00", 3, 2, 5, 1));
        QuizRecord quiz = session.getQuizRecordDao().loadAll().get(0);
        assertEquals(3, quiz.getAnswerProgress());
        assertEquals(2, quiz.getTotalTrueAnswer());
        assertEquals(5, quiz.getNextRewardPos());
        assertEquals(1, quiz.getCurrentRewardProgress());

        UserFlags flags = new UserFlags();
        flags.setFlagB(true);
        flags.setFlagL(true);
        long id = session.getUserFlagsDao().insert(flags);
        // Clears the session's identity scope, so `load` builds a new entity from the table
        // instead of returning the inserted object.
        session.clear();
        UserFlags read = session.getUserFlagsDao().load(id);
        assertTrue(read.isFlagB());
        // Never set, so it must read back false.
        assertFalse(read.isFlagC());
        assertTrue(read.isFlagL());
    }

    /** QuizRepository on the QuestionDB.db the app installs from its raw zip. */
    @Test
    public void quizRepositoryWorksOnTheInstalledDb() throws Exception {
        // Without this, a singleton left by an earlier test would keep its old database open.
        newProcess();
        // Installed as FragmentLib installs it, where the open helper reads it.
        File db = RuntimeEnvironment.getApplication().getDatabasePath(DatabaseFileUtil.QUESTION_DB_NAME);
        DatabaseFileUtil.copyRawZipToDir(R.raw.questiondb, db.getParent() + File.separator, DatabaseFileUtil.QUESTION_DB_NAME, false);
        QuizRepository repo = QuizRepository.getInstance();

        List<Question> questions = repo.loadQuestions();
        // The shipped file holds 15 questions with ids "1" to "15" in order; index 9 is the
        // question with id "10".
        assertEquals(15, questions.size());
        for (int i = 0; i < questions.size(); i++) {
            assertEquals(String.valueOf(i + 1), questions.get(i).getQuestionId());
        }
        assertEquals("望梅止渴", questions.get(9).getAnswer());

        repo.saveCategory(new QuizRecord("2026-12-15 08:00", 3, 2, 5, 1));
        repo.saveCategory(new QuizRecord("2026-12-16 08:00", 4, 3, 6, 2));
        // Of the two saved records, the asserts expect the second one back.
        assertEquals("2026-12-16 08:00", repo.findFirstCategory().getSaveTime());
        assertEquals(3, repo.findFirstCategory().getTotalTrueAnswer());
        repo.saveAnswer(new DailyTaskRecord("2026-12-16", 1, 0, 7));
        assertEquals(7, repo.findAnswer("2026-12-16").getTodayAnswerNum());
        // A key never saved gives null.
        assertNull(repo.findAnswer("2026-12-15"));
        repo.deleteAllAnswers();
        repo.deleteAllCategories();
        assertNull(repo.findAnswer("2026-12-16"));
        assertNull(repo.findFirstCategory());

        // A new record (no id yet) and a record saved again under its id.
        UserFlags fresh = new UserFlags();
        fresh.setFlagB(true);
        // Each save runs in its own async session, so each is awaited before the next.
        repo.saveStatisticalRecordAsync(fresh);
        // The first record saved without an id is expected under id 1.
        UserFlags first = waitFor(() -> repo.findStatisticalRecord(1));
        assertTrue(first.isFlagB());
        repo.saveStatisticalRecordAsync(new UserFlags(7L, false, true, false, false, false, false, false, false, false, false, false));
        // Waits for flag C, not just any record, so the next save starts only after this one has
        // landed.
        waitFor(() -> { UserFlags f = repo.findStatisticalRecord(7); return f != null && f.isFlagC() ? f : null; });
        repo.saveStatisticalRecordAsync(new UserFlags(7L, false, false, true, false, false, false, false, false, false, false, false));
        UserFlags seventh = waitFor(() -> { UserFlags f = repo.findStatisticalRecord(7); return f != null && f.isFlagD() ? f : null; });
        // The second save under id 7 replaces the whole row: C, set only by the first save, reads
        // false.
        assertFalse(seventh.isFlagC());
    }

    /** An update that raises the schema version keeps the records saved before it. */
    @Test
    public void schemaUpgradeKeepsTheRecords() throws Exception {
        newProcess();
        QuizRepository.getInstance().saveCategory(new QuizRecord("2026-12-15 08:00", 3, 2, 5, 1));
        // One below the current version, so the next open sees an older database and goes through
        // its upgrade.
        QuestionDatabase.getInstance().getDatabase().setVersion(DaoMaster.SCHEMA_VERSION - 1);
        // Closed so the next open starts again from the file.
        QuestionDatabase.getInstance().getDatabase().close();
        newProcess();
        QuizRecord kept = QuizRepository.getInstance().findFirstCategory();
        assertNotNull(kept);
        assertEquals(2, kept.getTotalTrueAnswer());
    }

    /** Robolectric keeps statics between tests: drop the singletons, as a new process starts without them. */
    private static void newProcess() throws ReflectiveOperationException {
        // Both classes keep their singleton in a static field named `instance`; setting it to null
        // makes the next `getInstance` build a new one.
        for (Class<?> c : new Class<?>[]{QuestionDatabase.class, QuizRepository.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The async saves run on greenDAO's pool threads. */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // A 5 s deadline polled every 20 ms; the last value is returned and a null still there
        // fails the test.
        long end = System.currentTimeMillis() + 5000;
        T value;
        while ((value = found.get()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(value);
        return value;
    }
}
