package com.brinoto.db;

import a.a.a.a.d;
import a.a.a.c_2;

import android.database.sqlite.SQLiteDatabase;

import com.brinoto.model.SessionInfo;

import java.util.Map;

public class DaoSession extends c_2 {

    private final a.a.a.b.a_2 chatDaoConfig;
    private final a.a.a.b.a_2 sessionDaoConfig;

    private final ChatDao chatDao;
    private final SessionDao sessionDao;

    /**
     * daoConfigMap must hold entries for ChatDao and SessionDao, or get returns null and
     * construction throws.
     */
    public DaoSession(SQLiteDatabase db, d identityScopeType, Map<Class<? extends a.a.a.a_2<?, ?>>, a.a.a.b.a_2>
                daoConfigMap) {
        super(db);

        chatDaoConfig = daoConfigMap.get(ChatDao.class).a();
        chatDaoConfig.a(identityScopeType);
        sessionDaoConfig = daoConfigMap.get(SessionDao.class).a();
        sessionDaoConfig.a(identityScopeType);

        chatDao = new ChatDao(chatDaoConfig, this);
        sessionDao = new SessionDao(sessionDaoConfig,this);
        a(ChatMode.class, chatDao);
        a(SessionInfo.class,sessionDao);
    }
    
    public ChatDao getChatDao() {
        return chatDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }
}
