/*
 * Creates one ChatDao and one SessionDao over a database, each with its own copy of the master's
 * config and identity scope. It registers both so greenDAO can route entity operations by entity
 * class.
 */
package com.brinoto.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.sqlite.SQLiteDatabase;

import com.brinoto.model.SessionInfo;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatDaoConfig;
    private final DaoConfig sessionDaoConfig;

    private final ChatDao chatDao;
    private final SessionDao sessionDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope instead of changing the
        // master's shared one; DaoMaster must have registered the DAO class for get to find it.
        chatDaoConfig = daoConfigMap.get(ChatDao.class).clone();
        chatDaoConfig.initIdentityScope(identityScopeType);
        sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(identityScopeType);

        chatDao = new ChatDao(chatDaoConfig, this);
        sessionDao = new SessionDao(sessionDaoConfig,this);
        registerDao(ChatMode.class, chatDao);
        registerDao(SessionInfo.class,sessionDao);
    }
    
    public ChatDao getChatDao() {
        return chatDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }
}
