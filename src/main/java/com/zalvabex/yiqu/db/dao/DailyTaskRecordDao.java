/*
 * Maps DailyTaskRecord objects to the DAILY_TASK_RECORD_BEAN table through greenDAO's AbstractDao,
 * keyed by the record-time string. Properties gives each field a column index and a column name.
 * createTable issues matching DDL. bindValues writes the fields into statement parameters 1 to 4,
 * and the readEntity methods read cursor columns offset+0 to offset+3 back. Properties index i
 * corresponds to parameter i+1 and to column offset+i, so adding a field means updating all of
 * these together.
 */
package com.zalvabex.yiqu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvabex.yiqu.common.db.bean.DailyTaskRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DailyTaskRecordDao extends AbstractDao<DailyTaskRecord, String> {

    public static final String TABLENAME = "DAILY_TASK_RECORD_BEAN";

    /**
     * Each Property pairs a column index with its column name; queries built from these Properties
     * use the names verbatim.
     */
    public static class Properties {
        public final static Property recordTime = new Property(0, String.class, "recordTime", true, "RECORD_TIME");
        public final static Property reward100State = new Property(1, int.class, "reweard100State", false, "REWEARD100_STATE");
        public final static Property reward200State = new Property(2, int.class, "reweard200State", false, "REWEARD200_STATE");
        public final static Property todayAnswerNum = new Property(3, int.class, "todayAnswerNum", false, "TODAY_ANSWER_NUM");
    }

    public DailyTaskRecordDao(DaoConfig config) {
        super(config);
    }

    public DailyTaskRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // If ifNotExists is false, the statement fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_TASK_RECORD_BEAN\" (" +
                "\"RECORD_TIME\" TEXT PRIMARY KEY NOT NULL ," + // 0: recordTime
                "\"REWEARD100_STATE\" INTEGER NOT NULL ," + // 1: reweard100State
                "\"REWEARD200_STATE\" INTEGER NOT NULL ," + // 2: reweard200State
                "\"TODAY_ANSWER_NUM\" INTEGER NOT NULL );"); // 3: todayAnswerNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // If ifExists is false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_TASK_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Bindings are cleared first so that values from the entity last bound on a reused statement
     * cannot carry over.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DailyTaskRecord entity) {
        stmt.clearBindings();

        String recordTime = entity.getRecordTime();
        // getRecordTime never returns null, so parameter 1 is always bound; an unset time is bound
        // as an empty string.
        if (recordTime != null) {
            stmt.bindString(1, recordTime);
        }
        stmt.bindLong(2, entity.getReward100State());
        stmt.bindLong(3, entity.getReward200State());
        stmt.bindLong(4, entity.getTodayAnswerNum());
    }

    /**
     * Same bindings for greenDAO's DatabaseStatement wrapper; keep both versions identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyTaskRecord entity) {
        stmt.clearBindings();
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(1, recordTime);
        }
        stmt.bindLong(2, entity.getReward100State());
        stmt.bindLong(3, entity.getReward200State());
        stmt.bindLong(4, entity.getTodayAnswerNum());
    }

    /**
     * Reads only the key column, so the key can be obtained without building a whole entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DailyTaskRecord readEntity(Cursor cursor, int offset) {
        // offset lets this row's columns start at any cursor position. A NULL key column gives a
        // null recordTime, which getRecordTime then reports as an empty string.
        DailyTaskRecord entity = new DailyTaskRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recordTime
            cursor.getInt(offset + 1), // reweard100State
            cursor.getInt(offset + 2), // reweard200State
            cursor.getInt(offset + 3) // todayAnswerNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DailyTaskRecord entity, int offset) {
        // Refills an existing instance in place from the same columns.
        entity.setRecordTime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setReward100State(cursor.getInt(offset + 1));
        entity.setReward200State(cursor.getInt(offset + 2));
        entity.setTodayAnswerNum(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DailyTaskRecord entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied time string, which insertion
        // does not change.
        return entity.getRecordTime();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DailyTaskRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getRecordTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update on these entities.
        return true;
    }
    
    /**
     * getRecordTime substitutes an empty string for null, so this returns true for every entity.
     */
    @Override
    public boolean hasKey(DailyTaskRecord entity) {
        return entity.getRecordTime() != null;
    }

}
