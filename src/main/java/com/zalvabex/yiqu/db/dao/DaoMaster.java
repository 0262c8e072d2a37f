/*
 * Entry point of the greenDAO schema. It opens the database at SCHEMA_VERSION, creates or drops
 * the record tables, and hands out DaoSession objects. Its constructor registers four DAO classes,
 * and every session receives their configs. newDevSession chains these steps: a DevOpenHelper
 * opens a writable database under the given name, a DaoMaster wraps it, and a default session is
 * returned.
 */
package com.zalvabex.yiqu.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes existing databases go through onUpgrade. DevOpenHelper then
     * discards the record tables' rows; QuestionDatabase migrates them.
     */
    public static final int SCHEMA_VERSION = 20220920;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed unchanged to each DAO's CREATE statement.
        DailyTaskRecordDao.createTable(db, ifNotExists);
        QuizRecordDao.createTable(db, ifNotExists);
        StatisticalRecordDao.createTable(db,ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists is passed through, so true skips any table that is already missing.
        DailyTaskRecordDao.dropTable(db, ifExists);
        QuizRecordDao.dropTable(db, ifExists);
        StatisticalRecordDao.dropTable(db, ifExists);
    }
    
    /**
     * Both constructors pass SCHEMA_VERSION; the helper compares it with the version stored in the
     * database file to decide between onCreate and onUpgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only for a database with no stored version, so the tables cannot exist yet and
         * plain CREATE TABLE is used.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
 
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Dropping must come before onCreate, because onCreate's plain CREATE TABLE fails on a
         * table that still exists.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
 
    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase adapter.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    /**
     * registerDaoClass builds a DaoConfig for each class into daoConfigMap. DaoSession looks each
     * class up there, so a class left out here makes its constructor throw.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DailyTaskRecordDao.class);
        registerDaoClass(QuestionDao.class);
        registerDaoClass(QuizRecordDao.class);
        registerDaoClass(StatisticalRecordDao.class);
    }
    
    /**
     * A Session identity scope caches entities by key within one session, so loading the same key
     * twice yields the same instance.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    /**
     * Each call creates a new helper and DaoMaster; neither is kept, and the returned session is
     * the only handle.
     */
    public static DaoSession newDevSession(Context context,String dbName){
        OpenHelper helper = new DaoMaster.DevOpenHelper(context, dbName);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        return daoMaster.newSession();
    }
}
