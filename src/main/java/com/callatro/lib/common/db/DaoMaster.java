/*
 * Defines the database schema at version 11 and builds sessions over it. The constructor registers
 * each DAO class so that its DaoConfig lands in daoConfigMap, which newSession hands to
 * DaoSession. OpenHelper creates every table when the database file is new. DevOpenHelper handles
 * a version change by dropping and recreating all tables, so stored rows are lost on upgrade.
 * newDevSession chains these steps: it opens a writable database through DevOpenHelper, wraps it
 * in a DaoMaster and returns a session.
 */
package com.callatro.lib.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 11): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the open helpers; raising it makes an existing
     * database go through onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 11;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE; ifNotExists adds IF NOT EXISTS so repeated calls
        // do not fail on tables that already exist.
        AddedIRDataDao.createTable(db, ifNotExists);
        AirConditionIRDataDao.createTable(db, ifNotExists);
        FcmTopicDao.createTable(db, ifNotExists);
        IpcLockDao.createTable(db, ifNotExists);
        OfflineSmartLockDao.createTable(db, ifNotExists);
        PtzPositionDao.createTable(db, ifNotExists);
        RemoteDetailDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AddedIRDataDao.dropTable(db, ifExists);
        AirConditionIRDataDao.dropTable(db, ifExists);
        FcmTopicDao.dropTable(db, ifExists);
        IpcLockDao.dropTable(db, ifExists);
        OfflineSmartLockDao.dropTable(db, ifExists);
        PtzPositionDao.dropTable(db, ifExists);
        RemoteDetailDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Wraps a platform SQLiteDatabase in greenDAO's StandardDatabase so that both constructors
     * share one path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddedIRDataDao.class);
        registerDaoClass(AirConditionIRDataDao.class);
        registerDaoClass(FcmTopicDao.class);
        registerDaoClass(IpcLockDao.class);
        registerDaoClass(OfflineSmartLockDao.class);
        registerDaoClass(PtzPositionDao.class);
        registerDaoClass(RemoteDetailDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same key returns the same cached
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because onCreate runs only for a new database, where no table exists yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table absent from the old schema does not abort the drop;
            // onCreate then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
