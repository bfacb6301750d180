/*
 * Maps AirConditionIRData to the AIR_CONDITION_IRDATA table for greenDAO. createTable and
 * dropTable manage the table; the two bindValues overloads turn an entity into statement bindings
 * for inserts and updates, and readEntity and readKey turn cursor rows back into entities and
 * keys. Text fields may be NULL, while version, the state numbers and the booleans always have a
 * value, so reads of those columns need no null checks.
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
 * DAO for table "AIR_CONDITION_IRDATA".
*/
public class AirConditionIRDataDao extends AbstractDao<AirConditionIRData, String> {

    public static final String TABLENAME = "AIR_CONDITION_IRDATA";

    /**
     * Properties of entity AirConditionIRData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 12 give each field's cursor offset; its statement bind index is one
         * higher, e.g. Temperature is read at offset + 9 and bound at 10.
         */
        public final static Property IrId_Uid = new Property(0, String.class, "irId_Uid", true, "IR_ID_UID");
        public final static Property IrId = new Property(1, String.class, "irId", false, "IR_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property BrandName = new Property(3, String.class, "brandName", false, "BRAND_NAME");
        public final static Property IrModel = new Property(4, String.class, "irModel", false, "IR_MODEL");
        public final static Property RcCommand = new Property(5, String.class, "rcCommand", false, "RC_COMMAND");
        public final static Property Version = new Property(6, int.class, "version", false, "VERSION");
        /**
         * Declared boolean, but the column is INTEGER holding 1 or 0.
         */
        public final static Property PowerOn = new Property(7, boolean.class, "powerOn", false, "POWER_ON");
        public final static Property Mode = new Property(8, int.class, "mode", false, "MODE");
        public final static Property Temperature = new Property(9, int.class, "temperature", false, "TEMPERATURE");
        public final static Property AirQuantity = new Property(10, int.class, "airQuantity", false, "AIR_QUANTITY");
        public final static Property WindUpDown = new Property(11, boolean.class, "windUpDown", false, "WIND_UP_DOWN");
        public final static Property WindLeftRight = new Property(12, boolean.class, "windLeftRight", false, "WIND_LEFT_RIGHT");
    }


    public AirConditionIRDataDao(DaoConfig config) {
        super(config);
    }
    
    public AirConditionIRDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True prefixes IF NOT EXISTS, so repeated creation does nothing; false makes creation
        // fail when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text columns other than the key accept NULL; the seven numeric columns are NOT NULL, and
        // bindValues always fills them, so a row never has them empty.
        db.execSQL("CREATE TABLE " + constraint + "\"AIR_CONDITION_IRDATA\" (" + //
                "\"IR_ID_UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: irId_Uid
                "\"IR_ID\" TEXT ," + // 1: irId
                "\"UID\" TEXT ," + // 2: uid
                "\"BRAND_NAME\" TEXT ," + // 3: brandName
                "\"IR_MODEL\" TEXT ," + // 4: irModel
                "\"RC_COMMAND\" TEXT ," + // 5: rcCommand
                "\"VERSION\" INTEGER NOT NULL ," + // 6: version
                "\"POWER_ON\" INTEGER NOT NULL ," + // 7: powerOn
                "\"MODE\" INTEGER NOT NULL ," + // 8: mode
                "\"TEMPERATURE\" INTEGER NOT NULL ," + // 9: temperature
                "\"AIR_QUANTITY\" INTEGER NOT NULL ," + // 10: airQuantity
                "\"WIND_UP_DOWN\" INTEGER NOT NULL ," + // 11: windUpDown
                "\"WIND_LEFT_RIGHT\" INTEGER NOT NULL );"); // 12: windLeftRight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping an absent table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AIR_CONDITION_IRDATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AirConditionIRData entity) {
        // Needed because null text fields are skipped below; without it a reused statement would
        // keep the previous entity's text in those slots.
        stmt.clearBindings();
 
        // A null key leaves slot 1 NULL, which the NOT NULL primary key refuses on insert.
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
 
        String rcCommand = entity.getRcCommand();
        if (rcCommand != null) {
            stmt.bindString(6, rcCommand);
        }
        // Primitives are bound every time, with no null check, at indices 7 to 13.
        stmt.bindLong(7, entity.getVersion());
        // Booleans become 1L or 0L, so POWER_ON, WIND_UP_DOWN and WIND_LEFT_RIGHT hold only 1 or
        // 0.
        stmt.bindLong(8, entity.getPowerOn() ? 1L: 0L);
        stmt.bindLong(9, entity.getMode());
        stmt.bindLong(10, entity.getTemperature());
        stmt.bindLong(11, entity.getAirQuantity());
        stmt.bindLong(12, entity.getWindUpDown() ? 1L: 0L);
        stmt.bindLong(13, entity.getWindLeftRight() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AirConditionIRData entity) {
        // Mirror of the DatabaseStatement overload for the plain Android statement type; any
        // column change must be made in both.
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
 
        String rcCommand = entity.getRcCommand();
        if (rcCommand != null) {
            stmt.bindString(6, rcCommand);
        }
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getPowerOn() ? 1L: 0L);
        stmt.bindLong(9, entity.getMode());
        stmt.bindLong(10, entity.getTemperature());
        stmt.bindLong(11, entity.getAirQuantity());
        stmt.bindLong(12, entity.getWindUpDown() ? 1L: 0L);
        stmt.bindLong(13, entity.getWindLeftRight() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key at the row's starting offset; with offset 13 in a wider joined row the key
        // is column 13 and temperature is column 22.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AirConditionIRData readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in column order 0 to 12, matching the constructor's
        // parameter order.
        AirConditionIRData entity = new AirConditionIRData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // irId_Uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // irId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brandName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // irModel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rcCommand
            cursor.getInt(offset + 6), // version
            cursor.getShort(offset + 7) != 0, // powerOn
            cursor.getInt(offset + 8), // mode
            cursor.getInt(offset + 9), // temperature
            cursor.getInt(offset + 10), // airQuantity
            cursor.getShort(offset + 11) != 0, // windUpDown
            cursor.getShort(offset + 12) != 0 // windLeftRight
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AirConditionIRData entity, int offset) {
        // Refreshes all thirteen fields of an existing entity in place, from the same offsets as
        // the constructor-based readEntity.
        entity.setIrId_Uid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIrId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrandName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIrModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRcCommand(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getInt on these NOT NULL columns needs no isNull check, unlike the text columns above.
        entity.setVersion(cursor.getInt(offset + 6));
        // Any nonzero stored value reads as true, e.g. 1 gives true and 0 gives false; the other
        // readEntity decodes the same way.
        entity.setPowerOn(cursor.getShort(offset + 7) != 0);
        entity.setMode(cursor.getInt(offset + 8));
        entity.setTemperature(cursor.getInt(offset + 9));
        entity.setAirQuantity(cursor.getInt(offset + 10));
        entity.setWindUpDown(cursor.getShort(offset + 11) != 0);
        entity.setWindLeftRight(cursor.getShort(offset + 12) != 0);
     }

    @Override
    protected final String updateKeyAfterInsert(AirConditionIRData entity, long rowId) {
        // Returns the entity's own text key; the SQLite rowId is ignored because a TEXT primary
        // key is not an alias for rowid.
        return entity.getIrId_Uid();
    }
    
    @Override
    public String getKey(AirConditionIRData entity) {
        // Null-safe, returning null for a null entity.
        if(entity != null) {
            return entity.getIrId_Uid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AirConditionIRData entity) {
        // Dereferences entity, so unlike getKey it throws NullPointerException on null.
        return entity.getIrId_Uid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
