/*
 * Provides the app's queries and writes over the two sessions held by QuestionDatabase. Questions
 * come from the question session; category records, daily task answers and UserFlags statistics
 * live in the default session. The singleton copies both sessions when it is constructed, which
 * also builds QuestionDatabase if needed. Category and answer saves clear their table before
 * inserting, so each keeps one row, and several writes ignore their errors.
 */
package com.zalvabex.yiqu.db.manager;

import android.database.sqlite.SQLiteException;

import com.zalvabex.yiqu.db.dao.DailyTaskRecordDao;
import com.zalvabex.yiqu.db.dao.DaoSession;
import com.zalvabex.yiqu.db.dao.QuizRecordDao;
import com.zalvabex.yiqu.db.dao.StatisticalRecordDao;
import com.zalvabex.yiqu.common.db.bean.DailyTaskRecord;
import com.zalvabex.yiqu.common.db.bean.Question;
import com.zalvabex.yiqu.common.db.bean.QuizRecord;
import com.zalvabex.yiqu.common.db.bean.UserFlags;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class QuizRepository {

    private volatile static QuizRepository instance;
    private DaoSession defaultSession;
    private DaoSession questionSession;

    private QuizRepository() {
        defaultSession = QuestionDatabase.getInstance().getDefaultSession();
        questionSession = QuestionDatabase.getInstance().getQuestionSession();
    }

    public static QuizRepository getInstance() {
        if (instance == null) {
            synchronized (QuizRepository.class) {
                if (instance == null) {
                    instance = new QuizRepository();
                }
            }
        }
        return instance;
    }

    //查询题目
    public List<Question> loadQuestions() {
        // question_id is cast to a number for ordering, so ids "2" and "10" come out as 2 then 10
        // rather than the text order 10 then 2. Any failure, such as a missing table, gives an
        // empty list instead of an exception.
        List<Question> allQuestions;
        try {
            allQuestions = questionSession.getQuestionDao().queryBuilder()
                    .orderRaw("cast(question_id as decimal)")
                    .list();
        } catch (Exception e) {
            allQuestions = new ArrayList<>();
        }
        return allQuestions;
    }

    //查询保存的最新的分类
    public QuizRecord findFirstCategory() {
        // Returns the newest record by saveTime, or null when the table is empty.
        List<QuizRecord> quizRecords = defaultSession.getQuizRecordDao().queryBuilder()
                    .orderDesc(QuizRecordDao.Properties.saveTime)
                    .limit(1)
                    .list();
        return quizRecords == null || quizRecords.size() == 0?null:quizRecords.get(0);
    }

    //保存分类
    public void saveCategory(QuizRecord quizRecord) {
        // Clearing the table first keeps one row per save, so findFirstCategory sees the latest
        // one. A SQLiteException from either step is ignored.
        AbstractDao<QuizRecord, String> categoryDao = defaultSession.getQuizRecordDao();
        try {
            categoryDao.deleteAll();
            defaultSession.getQuizRecordDao().insertOrReplace(quizRecord);
        } catch (SQLiteException e) {
        }

    }

    //删除所有答案
    public void deleteAllAnswers() {
        // Deletes in bulk through SQL; entities already cached in the session stay attached and
        // are not removed from its identity scope.
        defaultSession.getDailyTaskRecordDao().queryBuilder()
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    //删除所有分类
    public void deleteAllCategories() {
        defaultSession.getQuizRecordDao().queryBuilder()
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    //查询答案
    public synchronized DailyTaskRecord findAnswer(String answerId) {
        // Matches answerId against the recordTime column and returns the first hit, or null if
        // there is none. The method is synchronized on the repository instance.
        List<DailyTaskRecord> subjectRecords = defaultSession.getDailyTaskRecordDao().queryBuilder()
                .where(DailyTaskRecordDao.Properties.recordTime.eq(answerId))
                .limit(1).list();
        return subjectRecords == null || subjectRecords.size() == 0 ? null : subjectRecords.get(0);
    }

    //保存答案
    public void saveAnswer(DailyTaskRecord dailyTaskRecord) {
        // Uses the same clear-then-insert pattern as saveCategory, keeping only the last saved
        // answer.
        try {
            defaultSession.getDailyTaskRecordDao().deleteAll();
            defaultSession.getDailyTaskRecordDao().insertOrReplace(dailyTaskRecord);
        } catch (SQLiteException e) {
        }
    }

    /*
     * 查询统计记录
     * */
    public UserFlags findStatisticalRecord(long recordSubjectPos) {
        // Id is the primary key, so at most one row matches, and unique() returns it or null.
        return defaultSession.getUserFlagsDao().queryBuilder()
                .where(StatisticalRecordDao.Properties.Id.eq(recordSubjectPos))
                .unique();
    }

    /*
     * 保存题目答题记录
     * */
    public void saveStatisticalRecordAsync(UserFlags statisticalRecord) {
        // The old row is found and deleted synchronously on the caller's thread, but the insert is
        // queued on an async session, so the method returns before the new row is written. An
        // entity without an id skips the lookup and gets a new row id on insert. Exceptions raised
        // before the insert is queued are ignored.
        try {
            AbstractDao<UserFlags, Long> recordDao = defaultSession.getUserFlagsDao();
            UserFlags original = statisticalRecord.getId() == null ? null : recordDao.queryBuilder()
                    .where(StatisticalRecordDao.Properties.Id.eq(statisticalRecord.getId()))
                    .unique();
            if (original != null) {
                recordDao.delete(original);
            }
            defaultSession.startAsyncSession()
                    .runInTx(() -> saveStatisticalRecord(statisticalRecord));
        } catch (Exception e) {
        }
    }

    /**
     * Runs inside the async session's transaction.
     */
    private void saveStatisticalRecord(UserFlags statisticalRecord) {
        defaultSession.getUserFlagsDao().insertOrReplace(statisticalRecord);
    }

}
