/*
 * Maps AddedIRData to the ADDED_IRDATA table for greenDAO: createTable and dropTable manage the
 * table, the bindValues overloads write an entity's fields into an insert or update statement, and
 * the readEntity and readKey methods rebuild entities and keys from cursor rows. The text key
 * irId_Uid comes from the entity, not from the database.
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
 * DAO for table "ADDED_IRDATA".
*/
public class AddedIRDataDao extends AbstractDao<AddedIRData, String> {

    public static final String TABLENAME = "ADDED_IRDATA";

    /**
     * Properties of entity AddedIRData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 4 are the cursor column offsets used by the read methods;
         * statement bind indices are these plus one, since SQLite binding starts at 1.
         */
        public final static Property IrId_Uid = new Property(0, String.class, "irId_Uid", true, "IR_ID_UID");
        public final static Property IrId = new Property(1, String.class, "irId", false, "IR_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property BrandName = new Property(3, String.class, "brandName", false, "BRAND_NAME");
        public final static Property IrModel = new Property(4, String.class, "irModel", false, "IR_MODEL");
    }


    public AddedIRDataDao(DaoConfig config) {
        super(config);
    }
    
    public AddedIRDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only IR_ID_UID is NOT NULL; the other text columns accept NULL, matching bindValues,
        // which skips null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDED_IRDATA\" (" + //
                "\"IR_ID_UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: irId_Uid
                "\"IR_ID\" TEXT ," + // 1: irId
                "\"UID\" TEXT ," + // 2: uid
                "\"BRAND_NAME\" TEXT ," + // 3: brandName
                "\"IR_MODEL\" TEXT );"); // 4: irModel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDED_IRDATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddedIRData entity) {
        // Clearing first resets every slot to NULL; since null fields are skipped below, a reused
        // statement would otherwise keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        // A null key leaves slot 1 NULL, which the NOT NULL primary key rejects on insert.
        String irId_Uid = entity.getIrId_Uid();
        if (irId_Uid != null) {
            stmt.bindString(1, irId_Uid);
        }
 
        String irId = entity.getIrId();
        if (irId != null) {
            stmt.bindString(2, irId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(4, brandName);
        }
 
        String irModel = entity.getIrModel();
        if (irModel != null) {
            stmt.bindString(5, irModel);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddedIRData entity) {
        // Same bindings as the DatabaseStatement overload, for the plain Android statement; the
        // two must be changed together.
        stmt.clearBindings();
 
        String irId_Uid = entity.getIrId_Uid();
        if (irId_Uid != null) {
            stmt.bindString(1, irId_Uid);
        }
 
        String irId = entity.getIrId();
        if (irId != null) {
            stmt.bindString(2, irId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(4, brandName);
        }
 
        String irModel = entity.getIrModel();
        if (irModel != null) {
            stmt.bindString(5, irModel);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; with offset 0 the key is column
        // 0, with offset 5 in a wider joined row it is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AddedIRData readEntity(Cursor cursor, int offset) {
        AddedIRData entity = new AddedIRData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // irId_Uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // irId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brandName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // irModel
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddedIRData entity, int offset) {
        // Overwrites all five fields of an existing entity in place, from the same column
        // positions as the constructor-based readEntity.
        entity.setIrId_Uid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIrId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrandName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIrModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final String updateKeyAfterInsert(AddedIRData entity, long rowId) {
        // The key is the entity's own text, so the SQLite rowId is not used.
        return entity.getIrId_Uid();
    }
    
    @Override
    public String getKey(AddedIRData entity) {
        if(entity != null) {
            return entity.getIrId_Uid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddedIRData entity) {
        // Unlike getKey this dereferences entity, so a null argument throws NullPointerException.
        return entity.getIrId_Uid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
