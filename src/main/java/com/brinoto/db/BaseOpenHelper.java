/*
 * Base SQLiteOpenHelper that pins the schema version to 1 and creates no tables when a new
 * database file is made.
 */
package com.brinoto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

abstract class BaseOpenHelper extends SQLiteOpenHelper {

    public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tables are created per user by DaoMaster
    }
}
