package com.brinoto.api.request;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FeedUserInfo;

public class BlockListRequest extends FetchFeedUserListRequest {

    public BlockListRequest(JiemoListFragment fragment, int loaderId,
                            AbstractStreamingApiCallbacks<BaseResponse<FeedUserInfo>> callbacks) {
        super(fragment, loaderId, callbacks);
    }

    @Override
    protected String getPathPrefix() {
        // Path and list key both point at the block list.
        return "user/info/blockList";
    }

    @Override
    protected String getListKey() {
        return "blockList";
    }

    public void loadBlocked(){
        streaming = true;
        load();
    }

    /**
     * Every load clears streaming before delegating to the parent.
     */
    @Override
    public void load() {
        streaming=false;
        super.load();
    }
}
