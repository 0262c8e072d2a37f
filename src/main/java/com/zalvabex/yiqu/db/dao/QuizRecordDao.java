/*
 * Maps QuizRecord objects to the QUIZ_RECORD_BEAN table through greenDAO's AbstractDao, keyed by
 * the saveTime string. createTable issues the DDL. bindValues fills parameters 1 to 5, and
 * readEntity reads cursor columns offset+0 to offset+4, each following the Properties order. The
 * four counters are NOT NULL INTEGER columns held as int fields. DaoMaster creates and drops this
 * table together with the daily-task table.
 */
package com.zalvabex.yiqu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvabex.yiqu.common.db.bean.QuizRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class QuizRecordDao extends AbstractDao<QuizRecord, String> {

    public static final String TABLENAME = "QUIZ_RECORD_BEAN";

    /**
     * Index order 0 to 4 matches the DDL column order, the bind positions (index plus one) and the
     * cursor offsets. A new field needs all of these updated together.
     */
    public static class Properties {
        public final static Property saveTime = new Property(0, String.class, "saveTime", true, "SAVE_TIME");
        public final static Property answerProgress = new Property(1, int.class, "answerProgress", false, "ANSWER_PROGRESS");
        public final static Property totalTrueAnswer = new Property(2, int.class, "totalTrueAnswer", false, "TOTAL_TRUE_ANSWER");
        public final static Property nextRewardPos = new Property(3, int.class, "nextRewardPos", false, "NEXT_REWARD_POS");
        public final static Property currentRewardProgress = new Property(4, int.class, "currentRewardProgress", false, "CURRENT_REWARD_PROGRESS");
    }

    public QuizRecordDao(DaoConfig config) {
        super(config);
    }

    public QuizRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // SAVE_TIME is the primary key, so a plain insert with a save time that already exists is
        // rejected.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUIZ_RECORD_BEAN\" (" +
                "\"SAVE_TIME\" TEXT PRIMARY KEY NOT NULL ," + // 0: saveTime
                "\"ANSWER_PROGRESS\" INTEGER NOT NULL ," + // 1: answerProgress
                "\"TOTAL_TRUE_ANSWER\" INTEGER NOT NULL ," + // 2: totalTrueAnswer
                "\"NEXT_REWARD_POS\" INTEGER NOT NULL ," + // 3: nextRewardPos
                "\"CURRENT_REWARD_PROGRESS\" INTEGER NOT NULL );"); // 4: currentRewardProgress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // If ifExists is false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUIZ_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Bindings are cleared first so that a reused statement keeps nothing from the previous
     * entity; bindLong widens each int counter.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuizRecord entity) {
        stmt.clearBindings();
 
        String saveTime = entity.getSaveTime();
        // getSaveTime never returns null, so parameter 1 is always bound; an unset time is bound
        // as an empty string.
        if (saveTime != null) {
            stmt.bindString(1, saveTime);
        }
        stmt.bindLong(2, entity.getAnswerProgress());
        stmt.bindLong(3, entity.getTotalTrueAnswer());
        stmt.bindLong(4, entity.getNextRewardPos());
        stmt.bindLong(5, entity.getCurrentRewardProgress());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuizRecord entity) {
        // Same bindings for greenDAO's DatabaseStatement; keep both versions in step.
        stmt.clearBindings();
 
        String saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindString(1, saveTime);
        }
        stmt.bindLong(2, entity.getAnswerProgress());
        stmt.bindLong(3, entity.getTotalTrueAnswer());
        stmt.bindLong(4, entity.getNextRewardPos());
        stmt.bindLong(5, entity.getCurrentRewardProgress());
    }

    /**
     * Reads only the key column, so the key can be obtained without building the entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuizRecord readEntity(Cursor cursor, int offset) {
        // The counters are read with getInt without null checks, since createTable declares them
        // NOT NULL. Example: with offset 0, saveTime comes from column 0 and currentRewardProgress
        // from column 4.
        QuizRecord entity = new QuizRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // saveTime
            cursor.getInt(offset + 1), // answerProgress
            cursor.getInt(offset + 2), // totalTrueAnswer
            cursor.getInt(offset + 3), // nextRewardPos
            cursor.getInt(offset + 4) // currentRewardProgress
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuizRecord entity, int offset) {
        // Refills an existing instance in place from the same five columns.
        entity.setSaveTime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAnswerProgress(cursor.getInt(offset + 1));
        entity.setTotalTrueAnswer(cursor.getInt(offset + 2));
        entity.setNextRewardPos(cursor.getInt(offset + 3));
        entity.setCurrentRewardProgress(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(QuizRecord entity, long rowId) {
        // rowId is ignored; the save-time string is the key both before and after insertion.
        return entity.getSaveTime();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(QuizRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getSaveTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update on these records.
        return true;
    }
    
    /**
     * getSaveTime substitutes an empty string for null, so this returns true for every entity.
     */
    @Override
    public boolean hasKey(QuizRecord entity) {
        return entity.getSaveTime() != null;
    }

}
