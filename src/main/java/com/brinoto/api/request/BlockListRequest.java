/*
 * Fetches the list at user/info/blockList, reading items under "blockList" through the parent's
 * feed-user list handling. A noCache flag decides whether the parent's cache file is offered:
 * loadBlocked sets it and calls the parent's load directly, while this class's load() clears it.
 */
package com.brinoto.api.request;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FeedUserInfo;

import java.io.File;

public class BlockListRequest extends FetchFeedUserListRequest {

    public BlockListRequest(JiemoListFragment fragment, int loaderId,
                            AbstractStreamingApiCallbacks<BaseResponse<FeedUserInfo>> callbacks) {
        super(fragment, loaderId, callbacks);
    }

    @Override
    protected String getPathPrefix() {
        return "user/info/blockList";
    }

    @Override
    protected String getListKey() {
        return "blockList";
    }

    /**
     * Stays true after loadBlocked until load() is next called on this object.
     */
    private boolean noCache;

    public void loadBlocked(){
        noCache = true;
        super.load();
    }

    /**
     * Every load clears noCache before delegating to the parent, which clears streaming.
     */
    @Override
    public void load() {
        noCache=false;
        super.load();
    }

    @Override
    public File getCacheFile() {
        // With noCache set this returns null, the same result the base class gives when no cache
        // file name is set.
        return noCache ? null : super.getCacheFile();
    }
}
