/*
 * Binds greenDAO to one SQLiteDatabase for one user. Construction registers both DAO classes and
 * creates that user's chat and session tables, and newSession hands out DaoSessions over the same
 * database and config map. JiemoOpenHelper supplies the shared database file and sets the static
 * table names.
 */
package com.brinoto.db;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.content.Context;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    private SQLiteDatabase database;
    private static final String TAG=DaoMaster.class.getSimpleName();

    /**
     * registerDaoClass reads each DAO's TABLENAME, while createTable uses userSuffix. The helper
     * must therefore have set the names for the same user beforehand, or the DAOs point at tables
     * this constructor did not create.
     */
    public DaoMaster(SQLiteDatabase db,String userSuffix) {
        super(db, 1);
        Log.i(TAG,"DaoMaster: table="+ ChatDao.TABLENAME);
        registerDaoClass(ChatDao.class);
        ChatDao.createTable(db, userSuffix);
        registerDaoClass(SessionDao.class);
        SessionDao.createTable(db, userSuffix);
        this.database=db;

    }

    public DaoSession newSession() {
        // IdentityScopeType.None keeps no entity cache, so every load builds fresh objects.
        return new DaoSession(database, IdentityScopeType.None, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(database, type, daoConfigMap);
    }

    public void close(){
        if(database!=null&&database.isOpen()){
            database.close();
        }
        // database stays null afterwards, so sessions created later receive a null database.
        database=null;
    }

public static class JiemoOpenHelper extends BaseOpenHelper {

        /**
         * All users share brinoto.db. name only sets the static table names, so the last helper
         * built decides them for both DAOs.
         */
        public JiemoOpenHelper(Context context, String name) {
            super(context, "brinoto.db", null);
            ChatDao.TABLENAME = ChatDao.getTableName(name);
            SessionDao.TABLENAME = SessionDao.getTableName(name);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        }
    }
}
