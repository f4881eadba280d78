package com.brinoto.db;

import a.a.a.a.d;
import a.a.a.b_2;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends b_2 {
    private SQLiteDatabase database;
    private static final String TAG=DaoMaster.class.getSimpleName();

    /**
     * Creates the per-user chat and session tables on every construction. IF NOT EXISTS makes
     * repeats harmless.
     */
    public DaoMaster(SQLiteDatabase db,String userSuffix) {
        super(db, 1);
        Log.i(TAG,"DaoMaster: table="+ ChatDao.TABLENAME);
        a(ChatDao.class);
        ChatDao.createTable(db, userSuffix);
        a(SessionDao.class);
        SessionDao.createTable(db, userSuffix);
        this.database=db;

    }

    public DaoSession newSession() {
        return new DaoSession(database, d.None, c);
    }

    /**
     * After close, database is null, so newSession passes null to DaoSession.
     */
    public void close(){
        if(database!=null&&database.isOpen()){
            database.close();
        }
        database=null;
    }
}
