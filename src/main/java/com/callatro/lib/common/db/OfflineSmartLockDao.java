/*
 * Maps OfflineSmartLock objects to the one-column OFFLINE_SMART_LOCK table, whose only column, the
 * text lockMac, is also the primary key. greenDAO calls bindValues to write that column and
 * readKey or readEntity to read it back, always at position 0 past the cursor offset. Because of
 * the key, the table holds at most one row per lockMac.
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
 * DAO for table "OFFLINE_SMART_LOCK".
*/
public class OfflineSmartLockDao extends AbstractDao<OfflineSmartLock, String> {

    /**
     * Unquoted table name; the SQL in createTable and dropTable repeats it quoted.
     */
    public static final String TABLENAME = "OFFLINE_SMART_LOCK";

    /**
     * Properties of entity OfflineSmartLock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property LockMac = new Property(0, String.class, "lockMac", true, "LOCK_MAC");
    }


    public OfflineSmartLockDao(DaoConfig config) {
        super(config);
    }
    
    public OfflineSmartLockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LOCK_MAC is TEXT PRIMARY KEY NOT NULL, so inserting a second entity with the same
        // lockMac fails unless a replacing insert is used.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_SMART_LOCK\" (" + //
                "\"LOCK_MAC\" TEXT PRIMARY KEY NOT NULL );"); // 0: lockMac
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_SMART_LOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineSmartLock entity) {
        // Clearing first leaves parameter 1 NULL when lockMac is null, which the NOT NULL key then
        // rejects on insert.
        stmt.clearBindings();
 
        String lockMac = entity.getLockMac();
        if (lockMac != null) {
            stmt.bindString(1, lockMac);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineSmartLock entity) {
        stmt.clearBindings();
 
        String lockMac = entity.getLockMac();
        if (lockMac != null) {
            stmt.bindString(1, lockMac);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Key and entity share column 0, so readKey and readEntity read the same offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OfflineSmartLock readEntity(Cursor cursor, int offset) {
        OfflineSmartLock entity = new OfflineSmartLock( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // lockMac
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OfflineSmartLock entity, int offset) {
        entity.setLockMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }

    @Override
    protected final String updateKeyAfterInsert(OfflineSmartLock entity, long rowId) {
        // The text key is not the SQLite rowid, so rowId is ignored and the existing lockMac is
        // returned.
        return entity.getLockMac();
    }
    
    @Override
    public String getKey(OfflineSmartLock entity) {
        if(entity != null) {
            return entity.getLockMac();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfflineSmartLock entity) {
        // Calls getLockMac directly, so entity must be non-null; a null lockMac means no key.
        return entity.getLockMac() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
