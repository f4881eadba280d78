/*
 * Maps SessionInfo entities to per-user session tables for greenDAO, keyed by the thirdId text
 * rather than the row id. readEntity(Cursor, int) rebuilds the object by parsing the stored data
 * column, while the in-place readEntity copies each column directly. Writes bind type through
 * unreadCount to slots 2 to 8, and the static helpers name and create each user's table and
 * indexes.
 */
package com.brinoto.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinoto.AppContext;
import com.brinoto.model.SessionInfo;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.Log;

import java.io.IOException;
import de.greenrobot.dao.Property;

public class SessionDao extends AbstractDao<SessionInfo, String> {

    /**
     * As in ChatDao, greenDAO takes the table name from this static field at registration, so it
     * must hold the user's name first.
     */
    public static String TABLENAME = "sessions";
    private static final String TAG=SessionDao.class.getSimpleName();

    public SessionDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Parses the data column with CustomObjectMapper into a fresh SessionInfo, then overrides
     * data, top and unreadCount from their columns. Type, thirdId, createTime, status and id come
     * only from the parsed text. A parse IOException is printed and null is returned.
     */
    protected SessionInfo cursorToSessionInfo(Cursor cursor, int offset) {
        SessionInfo sessionInfo=null;
        try {
            String data=cursor.getString(offset + 2);
            sessionInfo= CustomObjectMapper.from(AppContext.getContext()).readValue(data,SessionInfo.class);
            sessionInfo.setData(data);
            // Any stored value above 0 reads as true.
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

    protected void bindSessionInfo(SQLiteStatement stmt, SessionInfo entity) {
        // Slot 1 (id) is never bound, so after clearBindings it goes in as NULL and AUTOINCREMENT
        // picks the id. data and thirdId must be non-null because bindString rejects null.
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
     * Stores the new row id on the entity but returns thirdId as greenDAO's key, the same value
     * getKey and readKey give.
     */
    protected String updateKey(SessionInfo entity, long rowId) {
        entity.setId(rowId);
        return entity.getThirdId();
    }

    @Override
    protected String getKey(SessionInfo entity) {
        return entity.getThirdId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected String readKey(Cursor cursor, int i) {
        return readThirdId(cursor,i);
    }

    @Override
    protected SessionInfo readEntity(Cursor cursor, int i) {
        return cursorToSessionInfo(cursor,i);

    }

    @Override
    protected void readEntity(Cursor cursor, SessionInfo sessionInfo, int offset) {
        // Unlike the parsing path, this fills each field straight from its column, reading thirdId
        // through readThirdId so NULL stays null.
        sessionInfo.setId(cursor.getLong(offset));
        sessionInfo.setType(cursor.getInt(offset + 1));
        sessionInfo.setData(cursor.getString(offset + 2));
        sessionInfo.setThirdId(readThirdId(cursor, offset));
        sessionInfo.setCreateTime(cursor.getLong(offset + 4));
        sessionInfo.setStatus(cursor.getInt(offset + 5));
        sessionInfo.setTop(cursor.getInt(offset + 6) > 0);
        sessionInfo.setUnreadCount(cursor.getInt(offset + 7));
    }

    @Override
    protected void bindValues(SQLiteStatement sqLiteStatement, SessionInfo o) {
        bindSessionInfo(sqLiteStatement, o);
    }

    @Override
    protected String updateKeyAfterInsert(SessionInfo o, long l) {
        return updateKey(o,l);
    }
    /**
     * User id 42 gives sessions_42; createTable suffixes both index names with the same id.
     */
    public static String getTableName(String userId){
        return "sessions_"+userId;
    }
    /**
     * IF NOT EXISTS lets repeat calls pass. The unique thirdId index rejects a second row with the
     * same thirdId, and createTime gets a plain index.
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

public static class Properties {
        /**
         * Ordinals 0 to 7 follow the cursor offsets; thirdId is the one flagged as primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", false, "id");
        public final static Property type = new Property(1, Integer.class, "type", false, "type");
        public final static Property data = new Property(2, String.class, "data", false, "data");
        public final static Property thirdId = new Property(3, String.class, "thirdId", true, "thirdId");
        public final static Property createTime = new Property(4, Long.class, "createTime", false, "createTime");
        public final static Property status = new Property(5, Integer.class, "status", false, "status");
        public final static Property top = new Property(6, Boolean.class, "top", false, "top");
        public final static Property unreadCount = new Property(7, Integer.class, "unreadCount", false, "unreadCount");
    }
}
