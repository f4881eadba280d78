/*
 * Maps ChatMode entities to per-user chat tables for greenDAO, keyed by sid rather than the
 * auto-incremented row id. Reads turn cursor columns 0 to 7 into a ChatMode, and writes bind the
 * same fields to statement slots 1 to 8 in the same column order. The static helpers name and
 * create each user's table and indexes.
 */
package com.brinoto.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;
import de.greenrobot.dao.Property;

public class ChatDao extends AbstractDao<ChatMode, Long> {

    /**
     * greenDAO's DaoConfig reads this static field when the DAO class is registered, so it must
     * already hold the wanted per-user name at that moment; one value serves every ChatDao in the
     * process.
     */
    public static String TABLENAME = "chat";

    private static final String TAG = ChatDao.class.getSimpleName();

    public ChatDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column 6 (c_type) is set after construction because the constructor has no ctype parameter,
     * while column 7 goes in as cdata.
     */
    protected ChatMode cursorToChatMode(Cursor cursor, int offset) {
        ChatMode entity = new ChatMode(
                /* id */ cursor.getLong(offset + 0), /* sid */ cursor.getLong(offset + 1),
                /* sdata */ cursor.getString(offset + 2), /* createTime */ cursor.getLong(offset + 3),
                /* sstatus */ cursor.getInt(offset + 4), /* user */ cursor.getString(offset + 5),
                /* cdata */ cursor.getString(offset + 7));
        entity.setCtype(cursor.getInt(offset+6));
        return entity;
    }

    /**
     * Returns null only for a NULL s_id, which the NOT NULL constraint in createTable keeps out of
     * its tables.
     */
    protected Long readSid(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : /* sid */
                cursor.getLong(offset + 1);
    }

    protected void bindChatMode(SQLiteStatement stmt, ChatMode entity) {
        // Clearing first matters because the statement is reused: slots skipped below (id when
        // null, cdata when empty) would otherwise keep the previous entity's values instead of
        // going in as NULL.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // A null id stays unbound, so AUTOINCREMENT picks the row id on insert.
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getSid());
        // sdata and user must be non-null, since SQLiteStatement.bindString rejects a null value
        // with an exception.
        stmt.bindString(3, entity.getSdata());
        stmt.bindLong(4, entity.getScreateTime());
        stmt.bindLong(5, entity.getSstatus());
        stmt.bindString(6, entity.getUser());
        stmt.bindLong(7,entity.getCtype());
        String cdata=entity.getCdata();
        // Null or empty cdata is stored as NULL, so an empty string reads back as null.
        if(!TextUtils.isEmpty(cdata)) {
            stmt.bindString(8, cdata);
        }
    }

    /**
     * Copies the new row id into the entity but hands greenDAO the sid as the key, matching getKey
     * and readKey.
     */
    protected Long updateKey(ChatMode entity, long rowId) {
        entity.setId(rowId);
        return entity.getSid();
    }

    @Override
    protected Long getKey(ChatMode entity) {
        return entity.getSid();
    }

    @Override
    protected Long readKey(Cursor cursor, int i) {
        return readSid( cursor,  i);
    }

    @Override
    protected ChatMode readEntity(Cursor cursor, int i) {
        return cursorToChatMode( cursor,  i);
    }

    @Override
    protected void readEntity(Cursor cursor, ChatMode entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setSid(cursor.getLong(offset + 1));
        entity.setSdata(cursor.getString(offset + 2));
        entity.setScreateTime(cursor.getLong(offset + 3));
        entity.setSstatus(cursor.getInt(offset + 4));
        entity.setUser(cursor.getString(offset + 5));
        entity.setCtype(cursor.getInt(offset + 6));
        entity.setCdata(cursor.getString(offset + 7));
    }

    @Override
    protected void bindValues(SQLiteStatement sqLiteStatement, ChatMode o) {
        bindChatMode( sqLiteStatement,  o);
    }

    @Override
    protected Long updateKeyAfterInsert(ChatMode o, long l) {

        return updateKey(o,l);

    }

    /**
     * User id 42 gives chat_42; createTable suffixes both index names with the same value.
     */
    public static String getTableName(String userId){
        return "chat_"+userId;
    }

    /**
     * IF NOT EXISTS on the table and both indexes lets repeat calls pass without error. The unique
     * index on s_id makes inserting a second row with an existing sid fail.
     */
    public static void createTable(SQLiteDatabase db,String userSuffix){
        String tableName=getTableName(userSuffix);
        String sql="CREATE TABLE  IF NOT EXISTS "+tableName+"  "+
                " (\n"+
                "     \"id\"            INTEGER      NOT NULL    PRIMARY KEY     AUTOINCREMENT,\n"+
                "     \"s_id\"          integer        NOT NULL,\n"+
                "     \"s_data\"        text,\n"+
                "     \"s_create_time\" integer     NOT NULL,\n"+
                "     \"status\"        integer,\n"+
                "     \"to_user\"       text,\n"+
                "     \"c_type\"        integer,\n"+
                "     \"c_data\"        text\n" +
                ")";
        db.execSQL(sql);
        Log.i(TAG, "createSql:"+sql);
        db.execSQL("CREATE  UNIQUE INDEX  "+" IF NOT EXISTS  unique_chat_msg_"+userSuffix +" ON " + tableName + " (\"s_id\");");
        db.execSQL("CREATE INDEX "+" IF NOT EXISTS  " + " index_user__"+userSuffix +"  ON " + tableName + " (\"to_user\");");
    }

/**
 * Column properties of entity ChatMode.
 */
public static class Properties {
        /**
         * Ordinals 0 to 7 equal the cursor offsets and the bind slot minus one. Only sid is
         * flagged as primary key, which makes s_id greenDAO's key column.
         */
        public final static Property id = new Property(0, Long.class, "id", false, "id");
        public final static Property sid = new Property(1, Long.class, "sid", true, "s_id");
        public final static Property sdata = new Property(2, String.class, "sdata", false, "s_data");
        public final static Property createTime = new Property(3, Long.class, "stime", false, "s_create_time");
        public final static Property sstatus = new Property(4, Integer.class, "sstatus", false, "status");
        public final static Property user = new Property(5, String.class, "user", false, "to_user");
        public final static Property ctype = new Property(6, Integer.class, "c_type", false, "c_type");
        public final static Property cdata = new Property(7, String.class, "date", false, "c_data");
    
    }
}
