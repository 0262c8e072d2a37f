/*
 * Holds the process-wide database access as a singleton OpenHelper over QuizGameDB, which backs
 * the default session, plus a second DaoMaster over the QuestionDB.db file, which backs the
 * question session. The constructor opens the writable database, builds the default master and
 * session, then creates the question session, so both sessions exist once getInstance returns.
 * onUpgrade migrates three record tables when the schema version rises.
 */
package com.zalvabex.yiqu.db.manager;

import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.db.dao.DailyTaskRecordDao;
import com.zalvabex.yiqu.db.dao.DaoMaster;
import com.zalvabex.yiqu.db.dao.DaoSession;
import com.zalvabex.yiqu.db.dao.QuizRecordDao;
import com.zalvabex.yiqu.db.dao.StatisticalRecordDao;

import org.greenrobot.greendao.database.Database;

public class QuestionDatabase extends DaoMaster.OpenHelper{
    public static final String QUESTION_DB_FILE = "QuestionDB.db";
    private static final String DB_NAME = "QuizGameDB";
    private static volatile QuestionDatabase instance;
    private SQLiteDatabase writableDatabase;
    private DaoMaster questionMaster;
    private DaoSession questionSession;

    private DaoMaster daoMaster;
    private DaoSession defaultSession;

    private QuestionDatabase() {
        super(MainApplication.getApplication(), DB_NAME, null);
        // Opened through this helper, so a raised schema version migrates the records (onUpgrade).
        writableDatabase = getWritableDatabase();
        daoMaster = new DaoMaster(writableDatabase);
        defaultSession = daoMaster.newSession();
        initSession(QUESTION_DB_FILE);
    }

    /**
     * Uses double-checked locking; the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static QuestionDatabase getInstance() {
        if (instance == null) {
            synchronized (QuestionDatabase.class) {
                if (instance == null) {
                    instance = new QuestionDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Caches the first master built, so a later call with a different name still returns the
     * master for the first name. A null name returns null and builds nothing.
     */
    private DaoMaster getMaster(String dbName) {
        if (dbName == null) {
            return null;
        }
        if (questionMaster == null) {
            questionMaster = createMaster(dbName);
        }
        return questionMaster;
    }

    /**
     * The question file is opened through greenDAO's DevOpenHelper rather than through this class,
     * so the onUpgrade below does not apply to it.
     */
    private static DaoMaster createMaster(String dbName) {
        return new DaoMaster(new DaoMaster.DevOpenHelper(MainApplication.getApplication(),
                dbName,
                null).getWritableDatabase());
    }

    public SQLiteDatabase getDatabase(){
        return writableDatabase;
    }

    //升级数据库时迁移以下各表
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // MigrationHelper calls back to drop and recreate all tables through DaoMaster, carrying
        // the rows of the three listed DAO tables across to the new schema.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {
                        DaoMaster.createAllTables(database, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        DaoMaster.dropAllTables(database, ifExists);
                    }
                },
                DailyTaskRecordDao.class,
                QuizRecordDao.class,
                StatisticalRecordDao.class
        );
    }

    /**
     * Creates the question session only on the first call; later calls return that session
     * whatever dbName is passed.
     */
    public DaoSession initSession(String dbName) {
        if (questionSession == null) {
            questionSession = getMaster(dbName).newSession();
        }
        return questionSession;
    }

    /**
     * Each call returns a fresh session on the default database with its own entity cache, unlike
     * getDefaultSession.
     */
    public DaoSession newDefaultSession() {
        return daoMaster.newSession();
    }

    public DaoSession getQuestionSession(){
        return questionSession;
    }
    public DaoSession getDefaultSession(){
        return defaultSession;
    }
}
