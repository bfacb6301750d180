/*
 * Maps RemoteDetail entities to a two-column SQLite table for greenDAO. The table is keyed by the
 * entity's own irid text rather than by a generated row id. createTable and dropTable manage the
 * schema. bindValues writes an entity into statement slots 1 and 2, and readKey and readEntity
 * read the same two columns back from a cursor, starting at a given column offset. Because the key
 * comes from the entity itself, inserting never assigns one.
 */
package com.callatro.lib.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RemoteDetailDao extends AbstractDao<RemoteDetail, String> {

    public static final String TABLENAME = "REMOTE_DETAIL";

    /**
     * Properties of entity RemoteDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark IRID as the primary key; ordinals must match the column
         * order used in createTable, bindValues and readEntity.
         */
        public final static Property Irid = new Property(0, String.class, "irid", true, "IRID");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }


    public RemoteDetailDao(DaoConfig config) {
        super(config);
    }
    
    public RemoteDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "REMOTE_DETAIL"
        // (...), so running it on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REMOTE_DETAIL\" (" +
                "\"IRID\" TEXT PRIMARY KEY NOT NULL ," + // 0: irid
                "\"DATA\" TEXT);"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMOTE_DETAIL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RemoteDetail entity) {
        // Statements are reused across entities, so bindings are cleared first; otherwise a null
        // field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String irid = entity.getIrid();
        if (irid != null) {
            stmt.bindString(1, irid);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RemoteDetail entity) {
        stmt.clearBindings();
 
        String irid = entity.getIrid();
        if (irid != null) {
            stmt.bindString(1, irid);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at offset; offset is 0 for a plain query and larger when
        // these columns follow other columns in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RemoteDetail readEntity(Cursor cursor, int offset) {
        // Columns are read in the order irid then data, so offset + 0 and offset + 1 must match
        // the table's column order.
        RemoteDetail entity = new RemoteDetail(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // irid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemoteDetail entity, int offset) {
        entity.setIrid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RemoteDetail entity, long rowId) {
        // rowId is ignored because the primary key is the irid text the entity already carries.
        return entity.getIrid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RemoteDetail entity) {
        if(entity != null) {
            return entity.getIrid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RemoteDetail entity) {
        // Unlike getKey, this calls getIrid directly, so entity must not be null here.
        return entity.getIrid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing rows of this entity.
        return true;
    }
    
}
