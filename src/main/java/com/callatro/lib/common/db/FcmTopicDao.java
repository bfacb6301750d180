/*
 * Maps FcmTopic entities to the FCM_TOPIC table, whose only column, TOPIC, is a text primary key.
 * greenDAO calls bindValues to fill insert and update statements, and readKey and readEntity to
 * turn cursor rows back into keys and entities. It calls getKey and hasKey to find an entity's
 * key, which is the topic string itself rather than a row ID.
 */
package com.callatro.lib.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FCM_TOPIC".
*/
public class FcmTopicDao extends AbstractDao<FcmTopic, String> {

    public static final String TABLENAME = "FCM_TOPIC";

    /**
     * Properties of entity FcmTopic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 matches the cursor offset used in the read methods, and true marks it as the
         * primary key.
         */
        public final static Property Topic = new Property(0, String.class, "topic", true, "TOPIC");
    }


    public FcmTopicDao(DaoConfig config) {
        super(config);
    }
    
    public FcmTopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TOPIC is NOT NULL, so an entity without a topic cannot be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"FCM_TOPIC\" (" + //
                "\"TOPIC\" TEXT PRIMARY KEY NOT NULL );"); // 0: topic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FCM_TOPIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FcmTopic entity) {
        // Clearing first means a null topic leaves parameter 1 as SQL NULL rather than a value
        // left over from an earlier entity, and the NOT NULL column then rejects the row.
        stmt.clearBindings();

        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(1, topic);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FcmTopic entity) {
        stmt.clearBindings();
 
        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(1, topic);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is 0 for a plain query on
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    @Override
    public FcmTopic readEntity(Cursor cursor, int offset) {
        FcmTopic entity = new FcmTopic( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // topic
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FcmTopic entity, int offset) {
        entity.setTopic(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FcmTopic entity, long rowId) {
        return entity.getTopic();
    }
    
    @Override
    public String getKey(FcmTopic entity) {
        if(entity != null) {
            return entity.getTopic();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FcmTopic entity) {
        // Unlike getKey, this dereferences entity without a null check.
        return entity.getTopic() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
