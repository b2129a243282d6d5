/*
 * Sets up a greenDAO schema, version 2, over two DAOs, one for Light and one for State. An open
 * helper opens the database and creates both tables when it is first made. The constructor
 * registers both DAO classes, which fills the config map that newSession hands to each DaoSession.
 * The development helper and newDevSession handle a version change by dropping and recreating
 * every table, which discards all stored rows.
 */
package com.fenleria.huerestore.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helpers and the base class are given this value, so raising it makes an existing
     * database run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Tables are made one at a time in this order; onCreate passes false, so creation fails if
        // a table already exists.
        LightDao.createTable(db, ifNotExists);
        StateDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LightDao.dropTable(db, ifExists);
        StateDao.dropTable(db, ifExists);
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
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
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
            // Dropping before onCreate is needed because onCreate creates without checking whether
            // the tables exist.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up each config in this map by DAO class, so a DAO left out here would
        // give it a null config.
        registerDaoClass(LightDao.class);
        registerDaoClass(StateDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default Session scope caches entities per session, so loading the same key twice in
        // one session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new DevOpenHelper and DaoMaster, so an open that finds an older
        // schema version wipes every table.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

}
