/*
 * Holds one DAO per entity class for a single session, built from the config map of a DaoMaster.
 * The constructor clones each registered DaoConfig, initializes its identity scope for this
 * session, builds the four DAOs on those clones, and registers each DAO against its entity class
 * so AbstractDaoSession's generic entity methods can dispatch to it. clear empties the four
 * identity-scope caches.
 */
package com.zalvabex.yiqu.db.dao;

import java.util.Map;

import com.zalvabex.yiqu.common.db.bean.DailyTaskRecord;
import com.zalvabex.yiqu.common.db.bean.Question;
import com.zalvabex.yiqu.common.db.bean.QuizRecord;
import com.zalvabex.yiqu.common.db.bean.UserFlags;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned clones; their identity scopes are not shared with other sessions.
     */
    private final DaoConfig dailyTaskRecordDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig quizRecordDaoConfig;
    private final DaoConfig userFlagsDaoConfig;

    private final DailyTaskRecordDao dailyTaskRecordDao;
    private final QuestionDao questionDao;
    private final QuizRecordDao quizRecordDao;
    private final StatisticalRecordDao userFlagsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);
 
        // Cloning before initIdentityScope keeps this session's entity cache apart from other
        // sessions that use the same map. If the class is absent from the map, get returns null
        // and this line throws.
        dailyTaskRecordDaoConfig = daoConfigMap.get(DailyTaskRecordDao.class).clone();
        dailyTaskRecordDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        quizRecordDaoConfig = daoConfigMap.get(QuizRecordDao.class).clone();
        quizRecordDaoConfig.initIdentityScope(type);

        userFlagsDaoConfig = daoConfigMap.get(StatisticalRecordDao.class).clone();
        userFlagsDaoConfig.initIdentityScope(type);

        // Each DAO is built on its cloned config, so it reads and caches through this session's
        // scope.
        dailyTaskRecordDao = new DailyTaskRecordDao(dailyTaskRecordDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        quizRecordDao = new QuizRecordDao(quizRecordDaoConfig, this);
        userFlagsDao = new StatisticalRecordDao(userFlagsDaoConfig, this);

        // Generic calls such as insert or load pick the DAO by entity class; UserFlags objects go
        // to the DAO held in userFlagsDao.
        registerDao(DailyTaskRecord.class, dailyTaskRecordDao);
        registerDao(Question.class, questionDao);
        registerDao(QuizRecord.class, quizRecordDao);
        registerDao(UserFlags.class, userFlagsDao);
    }
    
    /**
     * Discards cached entities so that later loads build fresh objects from the rows; the database
     * contents are unchanged.
     */
    public void clear() {
        dailyTaskRecordDaoConfig.clearIdentityScope();
        questionDaoConfig.clearIdentityScope();
        quizRecordDaoConfig.clearIdentityScope();
        userFlagsDaoConfig.clearIdentityScope();
    }

    public DailyTaskRecordDao getDailyTaskRecordDao() {
        return dailyTaskRecordDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public QuizRecordDao getQuizRecordDao() {
        return quizRecordDao;
    }

    public StatisticalRecordDao getUserFlagsDao() {
        return userFlagsDao;
    }

}
