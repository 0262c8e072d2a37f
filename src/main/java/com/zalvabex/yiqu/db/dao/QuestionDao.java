/*
 * Maps Question objects to the questions table through greenDAO's AbstractDao, keyed by the
 * question_id string. Properties fixes the seven columns' indices and names. bindValues writes the
 * getters into statement parameters 1 to 7, and the readEntity methods read cursor columns
 * offset+0 to offset+6 back, with Properties index i paired to parameter i+1 and column offset+i.
 * Every column is a nullable string: a null field is left unbound, and a NULL column comes back as
 * null. DaoMaster registers this DAO and DaoSession exposes it through getQuestionDao.
 */
package com.zalvabex.yiqu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvabex.yiqu.common.db.bean.Question;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class QuestionDao extends AbstractDao<Question, String> {

    public static final String TABLENAME = "questions";

    /**
     * Column names mix styles, as in question_id, answerId and desc. Queries built from these
     * Properties use the names verbatim, so each must match the table's actual column exactly.
     */
    public static class Properties {
        public final static Property questionId = new Property(0, String.class, "questionId", true, "question_id");
        public final static Property desc = new Property(1, String.class, "desc", false, "desc");
        public final static Property contentType = new Property(2, String.class, "contentType", false, "content_type");
        public final static Property playUrl = new Property(3, String.class, "playUrl", false, "play_url");
        public final static Property answerId = new Property(4, String.class, "answerId", false, "answerId");
        public final static Property answer = new Property(5, String.class, "answer", false, "answer");
        public final static Property errorAnswer = new Property(6, String.class, "errorAnswer", false, "error_answer");
    }

    public QuestionDao(DaoConfig config) {
        super(config);
    }

    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * After clearBindings, a parameter skipped because its field is null stays unbound, and SQLite
     * treats an unbound parameter as NULL.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Question entity) {
        stmt.clearBindings();
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            // If questionId is null, parameter 1 is left NULL and hasKey reports false for this
            // entity.
            stmt.bindString(1, questionId);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(2, desc);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(3, contentType);
        }
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(4, playUrl);
        }
 
        String answerId = entity.getAnswerId();
        if (answerId != null) {
            stmt.bindString(5, answerId);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(6, answer);
        }
 
        String errorAnswer = entity.getErrorAnswer();
        if (errorAnswer != null) {
            stmt.bindString(7, errorAnswer);
        }
    }

    /**
     * Mirror of the SQLiteStatement version for greenDAO's DatabaseStatement; both must bind the
     * same fields to the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Question entity) {
        stmt.clearBindings();
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(1, questionId);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(2, desc);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(3, contentType);
        }
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(4, playUrl);
        }
 
        String answerId = entity.getAnswerId();
        if (answerId != null) {
            stmt.bindString(5, answerId);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(6, answer);
        }
 
        String errorAnswer = entity.getErrorAnswer();
        if (errorAnswer != null) {
            stmt.bindString(7, errorAnswer);
        }
    }

    /**
     * Returns just the key column, or null when it is NULL, without reading the other six.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, questionId is read from cursor column 2 and errorAnswer from
        // column 8 (2 + 6).
        Question entity = new Question(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // questionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // desc
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // playUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // answerId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // answer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // errorAnswer
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        // Overwrites all seven fields of an existing instance from the same columns, including
        // setting fields to null where a column is NULL.
        entity.setQuestionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDesc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlayUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnswerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnswer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorAnswer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Question entity, long rowId) {
        // rowId is not used. The key is the caller's questionId, so inserting a Question without
        // one leaves its key null.
        return entity.getQuestionId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Question entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getQuestionId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update on Question entities.
        return true;
    }
    
    /**
     * True only when questionId is set; the getter passes null through unchanged.
     */
    @Override
    public boolean hasKey(Question entity) {
        return entity.getQuestionId() != null;
    }

}
