package com.zalvabex.yiqu.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvabex.yiqu.common.db.bean.DailyTaskRecord;
import com.zalvabex.yiqu.common.db.bean.Question;
import com.zalvabex.yiqu.common.db.bean.QuizRecord;
import com.zalvabex.yiqu.common.db.bean.UserFlags;
import com.zalvabex.yiqu.db.dao.DaoMaster;
import com.zalvabex.yiqu.db.dao.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each DAO writes its table and reads it back, through DaoMaster on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void eachDaoWritesAndReadsItsTable() {
        DaoSession session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "dao-test.db");
        // DaoMaster leaves the questions table to the shipped QuestionDB.db; create it as that file has it.
        session.getDatabase().execSQL("CREATE TABLE questions (question_id TEXT PRIMARY KEY NOT NULL, desc TEXT,"
                + " content_type TEXT, play_url TEXT, answerId TEXT, answer TEXT, error_answer TEXT)");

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
        session.clear();
        UserFlags read = session.getUserFlagsDao().load(id);
        assertTrue(read.isFlagB());
        assertFalse(read.isFlagC());
        assertTrue(read.isFlagL());
    }
}
