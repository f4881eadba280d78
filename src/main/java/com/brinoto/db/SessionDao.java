package com.brinoto.db;

import a.a.a.c_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinoto.AppContext;
import com.brinoto.model.SessionInfo;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.Log;

import java.io.IOException;

/**
 * DAO for SessionInfo rows in a per-user table. The entity key is thirdId, which has a unique
 * index.
 */
public class SessionDao extends a.a.a.a_2 {

    /**
     * Mutable: the open helper replaces it with sessions_<name>.
     */
    public static String TABLENAME = "sessions";
    private static final String TAG=SessionDao.class.getSimpleName();

    public SessionDao(a.a.a.b.a_2 config, c_2 daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds the entity from the data column (offset+2), then reads top and unreadCount from their
     * own columns. Returns null if parsing throws IOException.
     */
    protected SessionInfo cursorToSessionInfo(Cursor cursor, int offset) {
        SessionInfo sessionInfo=null;
        try {
            String data=cursor.getString(offset + 2);
            sessionInfo= CustomObjectMapper.from(AppContext.getContext()).readValue(data,SessionInfo.class);
            sessionInfo.setData(data);
            // Any positive value reads as true.
            sessionInfo.setTop(cursor.getInt(offset + 6) > 0);
            sessionInfo.setUnreadCount(cursor.getInt(offset + 7));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sessionInfo;
    }

    protected String readThirdId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    /**
     * Slot 1 stays unbound, so id is NULL and AUTOINCREMENT fills it. bindString throws on null,
     * so data and thirdId must be set.
     */
    protected void bindSessionInfo(SQLiteStatement stmt, SessionInfo entity) {
        stmt.clearBindings();

            stmt.bindLong(2,entity.getType());
            stmt.bindString(3,entity.getData());
            stmt.bindString(4, entity.getThirdId());
            stmt.bindLong(5, entity.getCreateTime());
            stmt.bindLong(6, entity.getStatus());
            stmt.bindLong(7, entity.isTop() ? 1 : 0);//stored as 0/1
            stmt.bindLong(8,entity.getUnreadCount());

    }

    /**
     * Records the row id but returns thirdId, so the key matches getKey.
     */
    protected String updateKey(SessionInfo entity, long rowId) {
        entity.setId(rowId);
        return entity.getThirdId();
    }

    protected String getKey(SessionInfo entity) {
        return entity.getThirdId();
    }

    @Override
    protected boolean a() {
        return true;
    }

    @Override
    protected Object c(Cursor cursor, int i) {
        return readThirdId(cursor,i);
    }

    @Override
    protected Object d(Cursor cursor, int i) {
        return cursorToSessionInfo(cursor,i);

    }

    @Override
    protected void a(SQLiteStatement sqLiteStatement, Object o) {
        bindSessionInfo(sqLiteStatement, (SessionInfo) o);
    }

    @Override
    protected Object a(Object o, long l) {
        return updateKey((SessionInfo)o,l);
    }

    @Override
    protected Object a(Object o) {
        return getKey((SessionInfo)o);
    }
    public static String getTableName(String userId){
        return "sessions_"+userId;
    }
    /**
     * IF NOT EXISTS lets this run on every start. Index names carry userId because SQLite index
     * names are database-wide.
     */
    public static void createTable(SQLiteDatabase db,String userId) {
        String tableName=getTableName(userId);

        String createSql="CREATE TABLE IF NOT EXISTS " + tableName +" ("
                +"     \"id\"           integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
                +"     \"type\"         integer,\n"
                + "     \"data\"         text,\n"
                + "     \"thirdId\"      text NOT NULL,\n"
                + "     \"createTime\"   integer NOT NULL,\n"
                + "     \"status\"       integer,\n"
                + "     \"top\"          integer,\n"
                + "     \"unreadCount\"  integer);";
        db.execSQL(createSql);
        Log.info(TAG, "createSql:" + createSql);

        // Add Indexes
        db.execSQL("CREATE  UNIQUE INDEX IF NOT EXISTS  unique_session_thirdId_"+userId+"  ON " + tableName
                + " (\"thirdId\");");
        db.execSQL("CREATE INDEX  IF NOT EXISTS   index_create_time_"+userId+"  ON " + tableName
                + " (\"createTime\");");
    }

}
