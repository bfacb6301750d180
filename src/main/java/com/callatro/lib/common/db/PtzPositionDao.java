/*
 * Maps PtzPosition objects to the PTZ_POSITION table through greenDAO, with the Long saveTime as
 * key. SAVE_TIME is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid. An entity
 * inserted with a null saveTime therefore gets a number from SQLite, which updateKeyAfterInsert
 * writes back into the object. The ten columns are written by the two bindValues overloads and
 * read by the two readEntity overloads in the order createTable declares; short fields travel as
 * INTEGER and the two booleans as 1 or 0.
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
 * DAO for table "PTZ_POSITION".
*/
public class PtzPositionDao extends AbstractDao<PtzPosition, Long> {

    public static final String TABLENAME = "PTZ_POSITION";

    /**
     * Properties of entity PtzPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key, so readKey reads offset + 0 with getLong.
         */
        public final static Property SaveTime = new Property(0, Long.class, "saveTime", true, "SAVE_TIME");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property PositionName = new Property(3, String.class, "positionName", false, "POSITION_NAME");
        public final static Property SdHorizontal = new Property(4, short.class, "sdHorizontal", false, "SD_HORIZONTAL");
        public final static Property SdStepH = new Property(5, short.class, "sdStepH", false, "SD_STEP_H");
        public final static Property SdVertical = new Property(6, short.class, "sdVertical", false, "SD_VERTICAL");
        public final static Property SdStepV = new Property(7, short.class, "sdStepV", false, "SD_STEP_V");
        public final static Property IsSelect = new Property(8, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property EditMode = new Property(9, boolean.class, "editMode", false, "EDIT_MODE");
    }


    public PtzPositionDao(DaoConfig config) {
        super(config);
    }
    
    public PtzPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SAVE_TIME lacks NOT NULL: a NULL bound there on insert makes SQLite choose the rowid,
        // normally one more than the largest in the table, e.g. 8 when the largest is 7.
        db.execSQL("CREATE TABLE " + constraint + "\"PTZ_POSITION\" (" + //
                "\"SAVE_TIME\" INTEGER PRIMARY KEY ," + // 0: saveTime
                "\"UUID\" TEXT ," + // 1: uuid
                "\"USER_NAME\" TEXT ," + // 2: userName
                "\"POSITION_NAME\" TEXT ," + // 3: positionName
                "\"SD_HORIZONTAL\" INTEGER NOT NULL ," + // 4: sdHorizontal
                "\"SD_STEP_H\" INTEGER NOT NULL ," + // 5: sdStepH
                "\"SD_VERTICAL\" INTEGER NOT NULL ," + // 6: sdVertical
                "\"SD_STEP_V\" INTEGER NOT NULL ," + // 7: sdStepV
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 8: isSelect
                "\"EDIT_MODE\" INTEGER NOT NULL );"); // 9: editMode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether a missing table is an error or a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PTZ_POSITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PtzPosition entity) {
        // Parameters left unbound after clearBindings are NULL; for a null saveTime this is what
        // hands the choice of key to SQLite.
        stmt.clearBindings();
 
        Long saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindLong(1, saveTime);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(4, positionName);
        }
        // short values widen to long on binding, so -5 is stored as the INTEGER -5 and getShort
        // reads it back unchanged.
        stmt.bindLong(5, entity.getSdHorizontal());
        stmt.bindLong(6, entity.getSdStepH());
        stmt.bindLong(7, entity.getSdVertical());
        stmt.bindLong(8, entity.getSdStepV());
        // Booleans are stored as 1 for true and 0 for false, matching the != 0 test the readers
        // apply.
        stmt.bindLong(9, entity.getIsSelect() ? 1L: 0L);
        stmt.bindLong(10, entity.getEditMode() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PtzPosition entity) {
        // Mirror of the DatabaseStatement overload for the platform SQLiteStatement; indexes must
        // stay the same in both.
        stmt.clearBindings();
 
        Long saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindLong(1, saveTime);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(4, positionName);
        }
        stmt.bindLong(5, entity.getSdHorizontal());
        stmt.bindLong(6, entity.getSdStepH());
        stmt.bindLong(7, entity.getSdVertical());
        stmt.bindLong(8, entity.getSdStepV());
        stmt.bindLong(9, entity.getIsSelect() ? 1L: 0L);
        stmt.bindLong(10, entity.getEditMode() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null rather than a number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PtzPosition readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 9 and select the constructor taking a Long saveTime
        // and a String positionName, not the one that derives a name from a number.
        PtzPosition entity = new PtzPosition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // saveTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // positionName
            cursor.getShort(offset + 4), // sdHorizontal
            cursor.getShort(offset + 5), // sdStepH
            cursor.getShort(offset + 6), // sdVertical
            cursor.getShort(offset + 7), // sdStepV
            cursor.getShort(offset + 8) != 0, // isSelect
            cursor.getShort(offset + 9) != 0 // editMode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PtzPosition entity, int offset) {
        entity.setSaveTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPositionName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSdHorizontal(cursor.getShort(offset + 4));
        entity.setSdStepH(cursor.getShort(offset + 5));
        entity.setSdVertical(cursor.getShort(offset + 6));
        entity.setSdStepV(cursor.getShort(offset + 7));
        // Any non-zero stored value reads as true, so a row holding 2 would also give isSelect
        // true.
        entity.setIsSelect(cursor.getShort(offset + 8) != 0);
        entity.setEditMode(cursor.getShort(offset + 9) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(PtzPosition entity, long rowId) {
        // Copies the rowid SQLite assigned into saveTime, so after an insert with a null saveTime
        // the object carries its key, e.g. 8, and later updates and deletes find its row.
        entity.setSaveTime(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PtzPosition entity) {
        if(entity != null) {
            // A null entity and an entity whose saveTime is still null both give a null key.
            return entity.getSaveTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PtzPosition entity) {
        // Dereferences entity directly; false means the object has no key yet, as before its first
        // insert with saveTime unset.
        return entity.getSaveTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of existing PTZ_POSITION rows by key.
        return true;
    }
    
}
