package com.callatro.lib.common.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the app's database. Unlike {@link DaoMaster.DevOpenHelper} it keeps the stored
 * rows on a schema version change: it only creates the tables that are missing.
 */
public class DBDevOpenHelper extends DaoMaster.OpenHelper {

    public DBDevOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by adding missing tables");
        DaoMaster.createAllTables(db, true);
    }
}
