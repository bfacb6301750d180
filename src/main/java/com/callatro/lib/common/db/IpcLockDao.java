/*
 * Maps IpcLock objects to rows of the IPC_LOCK table through greenDAO's AbstractDao, keyed by the
 * text uid. createTable fixes the column order, and the Properties ordinals name that same order.
 * The bindValues and readEntity methods write and read columns by those positions, so all of them
 * must change together when a column is added or moved. greenDAO calls bindValues when it writes
 * an entity, and readKey or readEntity when it turns cursor rows back into objects; getKey, hasKey
 * and updateKeyAfterInsert tell it which uid a row belongs to.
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
 * DAO for table "IPC_LOCK".
*/
public class IpcLockDao extends AbstractDao<IpcLock, String> {

    /**
     * Unquoted table name; createTable and dropTable repeat it as a quoted identifier, so a rename
     * has to touch all three.
     */
    public static final String TABLENAME = "IPC_LOCK";

    /**
     * Properties of entity IpcLock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        /**
         * The only property with the primary-key flag set, and it is ordinal 1, not 0, which is
         * why readKey reads offset + 1.
         */
        public final static Property Uid = new Property(1, String.class, "uid", true, "UID");
        public final static Property TempPwd = new Property(2, String.class, "tempPwd", false, "TEMP_PWD");
        /**
         * Primitive int properties such as this one map to INTEGER NOT NULL columns, so a row
         * never holds NULL here and the readers call getInt without an isNull check.
         */
        public final static Property BTempPwd = new Property(3, int.class, "bTempPwd", false, "B_TEMP_PWD");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property TimeStamp = new Property(5, String.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Push = new Property(6, int.class, "push", false, "PUSH");
        public final static Property PosEnable = new Property(7, int.class, "posEnable", false, "POS_ENABLE");
        public final static Property Power = new Property(8, int.class, "power", false, "POWER");
        public final static Property LinkagePos = new Property(9, String.class, "linkagePos", false, "LINKAGE_POS");
        public final static Property Online = new Property(10, int.class, "online", false, "ONLINE");
        public final static Property Version = new Property(11, int.class, "version", false, "VERSION");
        public final static Property ProductType = new Property(12, String.class, "productType", false, "PRODUCT_TYPE");
    }


    public IpcLockDao(DaoConfig config) {
        super(config);
    }
    
    public IpcLockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "IPC_LOCK" (...),
        // so running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IPC_LOCK\" (" + //
                "\"NAME\" TEXT ," + // 0: name
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uid
                "\"TEMP_PWD\" TEXT ," + // 2: tempPwd
                "\"B_TEMP_PWD\" INTEGER NOT NULL ," + // 3: bTempPwd
                "\"TIME\" TEXT ," + // 4: time
                "\"TIME_STAMP\" TEXT ," + // 5: timeStamp
                "\"PUSH\" INTEGER NOT NULL ," + // 6: push
                "\"POS_ENABLE\" INTEGER NOT NULL ," + // 7: posEnable
                "\"POWER\" INTEGER NOT NULL ," + // 8: power
                "\"LINKAGE_POS\" TEXT ," + // 9: linkagePos
                "\"ONLINE\" INTEGER NOT NULL ," + // 10: online
                "\"VERSION\" INTEGER NOT NULL ," + // 11: version
                "\"PRODUCT_TYPE\" TEXT );"); // 12: productType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op; with false SQLite
        // raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IPC_LOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IpcLock entity) {
        // Parameters left unbound after clearBindings are NULL, so each null String field is
        // written as SQL NULL simply by skipping its bind call.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            // Bind indexes are 1-based while Property ordinals are 0-based: name is ordinal 0 and
            // binds at 1, tempPwd is ordinal 2 and binds at 3, and so on up to productType at 13.
            stmt.bindString(1, name);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            // A null uid leaves the UID parameter NULL, which the column's NOT NULL constraint
            // rejects, so a lock must have its uid set before it is inserted.
            stmt.bindString(2, uid);
        }
 
        String tempPwd = entity.getTempPwd();
        if (tempPwd != null) {
            stmt.bindString(3, tempPwd);
        }
        // int fields are bound with bindLong, widening the value; no null check is needed because
        // a primitive always has a value.
        stmt.bindLong(4, entity.getBTempPwd());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindString(6, timeStamp);
        }
        stmt.bindLong(7, entity.getPush());
        stmt.bindLong(8, entity.getPosEnable());
        stmt.bindLong(9, entity.getPower());
 
        String linkagePos = entity.getLinkagePos();
        if (linkagePos != null) {
            stmt.bindString(10, linkagePos);
        }
        stmt.bindLong(11, entity.getOnline());
        stmt.bindLong(12, entity.getVersion());
 
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(13, productType);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the two
     * must keep identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IpcLock entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String tempPwd = entity.getTempPwd();
        if (tempPwd != null) {
            stmt.bindString(3, tempPwd);
        }
        stmt.bindLong(4, entity.getBTempPwd());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindString(6, timeStamp);
        }
        stmt.bindLong(7, entity.getPush());
        stmt.bindLong(8, entity.getPosEnable());
        stmt.bindLong(9, entity.getPower());
 
        String linkagePos = entity.getLinkagePos();
        if (linkagePos != null) {
            stmt.bindString(10, linkagePos);
        }
        stmt.bindLong(11, entity.getOnline());
        stmt.bindLong(12, entity.getVersion());
 
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(13, productType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; the key is the second of
        // them, UID.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public IpcLock readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 12; a cursor NULL in a TEXT column
        // becomes a null String, while INTEGER columns are read straight with getInt.
        IpcLock entity = new IpcLock( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tempPwd
            cursor.getInt(offset + 3), // bTempPwd
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // timeStamp
            cursor.getInt(offset + 6), // push
            cursor.getInt(offset + 7), // posEnable
            cursor.getInt(offset + 8), // power
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // linkagePos
            cursor.getInt(offset + 10), // online
            cursor.getInt(offset + 11), // version
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // productType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IpcLock entity, int offset) {
        // Refills an existing instance from the row instead of creating one, with the same offsets
        // and null handling as the creating overload.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTempPwd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBTempPwd(cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeStamp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPush(cursor.getInt(offset + 6));
        entity.setPosEnable(cursor.getInt(offset + 7));
        entity.setPower(cursor.getInt(offset + 8));
        entity.setLinkagePos(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOnline(cursor.getInt(offset + 10));
        entity.setVersion(cursor.getInt(offset + 11));
        entity.setProductType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }

    @Override
    protected final String updateKeyAfterInsert(IpcLock entity, long rowId) {
        // The key is the text uid, not SQLite's rowid, so rowId is ignored and the uid already in
        // the entity is returned unchanged.
        return entity.getUid();
    }
    
    @Override
    public String getKey(IpcLock entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IpcLock entity) {
        // Calls entity.getUid() directly, so entity must not be null; a null uid means the object
        // has no key.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of existing IPC_LOCK rows by key.
        return true;
    }
    
}
