/*
 * Maps UserFlags entities to rows of the STATISTICAL_RECORD_BEAN table for greenDAO, with a
 * nullable Long row id as primary key and eleven booleans stored as INTEGER columns holding 1 or
 * 0. Several places follow one column sequence and must change together if a column is added or
 * moved: the Properties ordinals, the column order in createTable, the 1-based bind indexes in
 * both bindValues overloads, and the cursor offsets in both readEntity methods. On insert greenDAO
 * binds the entity, and updateKeyAfterInsert then writes the generated row id back into it.
 */
package com.zalvabex.yiqu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvabex.yiqu.common.db.bean.UserFlags;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StatisticalRecordDao extends AbstractDao<UserFlags, Long> {

    public static final String TABLENAME = "STATISTICAL_RECORD_BEAN";

    /**
     * Ordinal n of each property is table column n, statement bind index n + 1 and cursor column
     * offset + n. The repository filters on Id through these constants.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "recordSubjectPos", true, "_id");
        public final static Property IsShow = new Property(1, boolean.class, "isShow", false, "IS_SHOW");
        public final static Property IsTrue = new Property(2, boolean.class, "isTrue", false, "IS_TRUE");
        public final static Property IsDoubleVideo = new Property(3, boolean.class, "isDoubleVideo", false, "IS_DOUBLE_VIDEO");
        public final static Property IsFalse = new Property(4, boolean.class, "isFalse", false, "IS_FALSE");
        public final static Property IsSeeVideo = new Property(5, boolean.class, "isSeeVideo", false, "IS_SEE_VIDEO");
        public final static Property IsClick = new Property(6, boolean.class, "isClick", false, "IS_CLICK");
        public final static Property IsDialogShow = new Property(7, boolean.class, "isDialogShow", false, "IS_DIALOG_SHOW");
        public final static Property IsLuckStart = new Property(8, boolean.class, "isLuckStart", false, "IS_LUCK_START");
        public final static Property IsResultShow = new Property(9, boolean.class, "isResultShow", false, "IS_RESULT_SHOW");
        public final static Property IsWithdrawClick = new Property(10, boolean.class, "isWithdrawClick", false, "IS_WITHDRAW_CLICK");
        public final static Property IsWitdrawSuccess = new Property(11, boolean.class, "isWitdrawSuccess", false, "IS_WITDRAW_SUCCESS");
    }

    public StatisticalRecordDao(DaoConfig config) {
        super(config);
    }

    public StatisticalRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing. Because _id is an INTEGER PRIMARY KEY, SQLite uses it as
        // the rowid and fills it in when no value is bound. Every flag column is NOT NULL, which
        // is why the read methods never check those columns for null.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICAL_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: recordSubjectPos
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 1: isShow
                "\"IS_TRUE\" INTEGER NOT NULL ," + // 2: isTrue
                "\"IS_DOUBLE_VIDEO\" INTEGER NOT NULL ," + // 3: isDoubleVideo
                "\"IS_FALSE\" INTEGER NOT NULL ," + // 4: isFalse
                "\"IS_SEE_VIDEO\" INTEGER NOT NULL ," + // 5: isSeeVideo
                "\"IS_CLICK\" INTEGER NOT NULL ," + // 6: isClick
                "\"IS_DIALOG_SHOW\" INTEGER NOT NULL ," + // 7: isDialogShow
                "\"IS_LUCK_START\" INTEGER NOT NULL ," + // 8: isLuckStart
                "\"IS_RESULT_SHOW\" INTEGER NOT NULL ," + // 9: isResultShow
                "\"IS_WITHDRAW_CLICK\" INTEGER NOT NULL ," + // 10: isWithdrawClick
                "\"IS_WITDRAW_SUCCESS\" INTEGER NOT NULL );"); // 11: isWitdrawSuccess
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the DROP statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICAL_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Bindings are cleared first because the statement is reused across entities. When the id is
     * null, slot 1 stays unbound and SQLite assigns the next rowid. Each flag becomes 1L or 0L;
     * for example, isFlagB() true binds 1 at index 2.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserFlags entity) {
        stmt.clearBindings();
 
        Long recordSubjectPos = entity.getId();
        if (recordSubjectPos != null) {
            stmt.bindLong(1, recordSubjectPos);
        }
        stmt.bindLong(2, entity.isFlagB() ? 1L: 0L);
        stmt.bindLong(3, entity.isFlagC() ? 1L: 0L);
        stmt.bindLong(4, entity.isFlagD() ? 1L: 0L);
        stmt.bindLong(5, entity.isFlagE() ? 1L: 0L);
        stmt.bindLong(6, entity.isFlagF() ? 1L: 0L);
        stmt.bindLong(7, entity.isFlagG() ? 1L: 0L);
        stmt.bindLong(8, entity.isFlagH() ? 1L: 0L);
        stmt.bindLong(9, entity.isFlagI() ? 1L: 0L);
        stmt.bindLong(10, entity.isFlagJ() ? 1L: 0L);
        stmt.bindLong(11, entity.isFlagK() ? 1L: 0L);
        stmt.bindLong(12, entity.isFlagL() ? 1L: 0L);
    }

    /**
     * Binds exactly as the SQLiteStatement overload does, but for greenDAO's Database wrapper. The
     * two overloads must stay in step, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserFlags entity) {
        stmt.clearBindings();
 
        Long recordSubjectPos = entity.getId();
        if (recordSubjectPos != null) {
            stmt.bindLong(1, recordSubjectPos);
        }
        stmt.bindLong(2, entity.isFlagB() ? 1L: 0L);
        stmt.bindLong(3, entity.isFlagC() ? 1L: 0L);
        stmt.bindLong(4, entity.isFlagD() ? 1L: 0L);
        stmt.bindLong(5, entity.isFlagE() ? 1L: 0L);
        stmt.bindLong(6, entity.isFlagF() ? 1L: 0L);
        stmt.bindLong(7, entity.isFlagG() ? 1L: 0L);
        stmt.bindLong(8, entity.isFlagH() ? 1L: 0L);
        stmt.bindLong(9, entity.isFlagI() ? 1L: 0L);
        stmt.bindLong(10, entity.isFlagJ() ? 1L: 0L);
        stmt.bindLong(11, entity.isFlagK() ? 1L: 0L);
        stmt.bindLong(12, entity.isFlagL() ? 1L: 0L);
    }

    /**
     * offset is where this entity's columns start in the cursor, so column offset + 0 is _id. A
     * NULL there gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserFlags readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value reads as true: 1 and 2 both give true, and only 0 gives false.
        UserFlags entity = new UserFlags(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordSubjectPos
            cursor.getShort(offset + 1) != 0, // isShow
            cursor.getShort(offset + 2) != 0, // isTrue
            cursor.getShort(offset + 3) != 0, // isDoubleVideo
            cursor.getShort(offset + 4) != 0, // isFalse
            cursor.getShort(offset + 5) != 0, // isSeeVideo
            cursor.getShort(offset + 6) != 0, // isClick
            cursor.getShort(offset + 7) != 0, // isDialogShow
            cursor.getShort(offset + 8) != 0, // isLuckStart
            cursor.getShort(offset + 9) != 0, // isResultShow
            cursor.getShort(offset + 10) != 0, // isWithdrawClick
            cursor.getShort(offset + 11) != 0 // isWitdrawSuccess
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserFlags entity, int offset) {
        // Refills an existing instance in place, using the same column order as the constructor
        // path above.
        entity.withId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFlagB(cursor.getShort(offset + 1) != 0);
        entity.setFlagC(cursor.getShort(offset + 2) != 0);
        entity.setFlagD(cursor.getShort(offset + 3) != 0);
        entity.setFlagE(cursor.getShort(offset + 4) != 0);
        entity.setFlagF(cursor.getShort(offset + 5) != 0);
        entity.setFlagG(cursor.getShort(offset + 6) != 0);
        entity.setFlagH(cursor.getShort(offset + 7) != 0);
        entity.setFlagI(cursor.getShort(offset + 8) != 0);
        entity.setFlagJ(cursor.getShort(offset + 9) != 0);
        entity.setFlagK(cursor.getShort(offset + 10) != 0);
        entity.setFlagL(cursor.getShort(offset + 11) != 0);
     }
    
    /**
     * Called after an insert. For example, an entity inserted with a null id that SQLite stores as
     * rowid 7 afterwards returns 7 from getId().
     */
    @Override
    protected final Long updateKeyAfterInsert(UserFlags entity, long rowId) {
        entity.withId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserFlags entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getId without a null check, so a null entity throws
     * NullPointerException.
     */
    @Override
    public boolean hasKey(UserFlags entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
