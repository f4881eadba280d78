package com.brinoto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DaoMaster$JiemoOpenHelper extends BaseOpenHelper {

        /**
         * All users share brinoto.db. name only sets the static table names, so the last helper
         * built decides them for both DAOs.
         */
        public DaoMaster$JiemoOpenHelper(Context context, String name) {
            super(context, "brinoto.db", null);
            ChatDao.TABLENAME = ChatDao.getTableName(name);
            SessionDao.TABLENAME = SessionDao.getTableName(name);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        }
    }
