/*
 * Loads chat sessions from the local database rather than the network. query returns a
 * BaseDBResponse whose items are the sessions from the DatabaseManager singleton. The fragment
 * supplies both the activity context and the loader manager, so it must be attached when this is
 * built.
 */
package com.brinoto.api.request;

import android.support.v4.app.Fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.BaseDBResponse;
import com.brinoto.model.SessionInfo;

public class FetchChatListQuery extends AbstractDBQuery {

    public FetchChatListQuery(Fragment fragment, int id, AbstractApiCallbacks<BaseDBResponse<SessionInfo>> apiCallbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), id, apiCallbacks);
    }

    @Override
    public Object query() {
        return querySessions();
    }

    public BaseDBResponse<SessionInfo> querySessions() {
        BaseDBResponse<SessionInfo> response = new BaseDBResponse<SessionInfo>();
        // Uses the application context from AppContext, not the fragment's activity.
        DatabaseManager databaseManager = DatabaseManager.getInstance(AppContext.getContext());
        response.setItems(databaseManager.getSessions());
        return response;
    }
}
