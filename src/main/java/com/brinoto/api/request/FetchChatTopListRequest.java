/*
 * Builds the request for a chat fragment's top chat list on top of the ordinary chat list request.
 * It keeps the fragment so that the top cache file can be named from the fragment's top cache path
 * and file name. That file is resolved lazily, and only when the request reports itself cacheable.
 */
package com.brinoto.api.request;

import android.text.TextUtils;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.fragment.ChatFragment;

import java.io.File;

public class FetchChatTopListRequest extends FetchChatListRequest
{
    private ChatFragment chatFragment;
    private File cacheFile;
    protected boolean isCacheable() {
        return false;
    }
    public FetchChatTopListRequest(ChatFragment chatFragment, int chatType, AbstractApiCallbacks<ChatInfoResponse> callbacks) {
        super(chatFragment,chatType,callbacks);
        this.chatFragment = chatFragment;
    }

    @Override
    public File getCacheFile() {
        if (!isCacheable()) {
            return null;
        }
        // The file is built on the first call that sees a non-empty top cache name, and then
        // reused. While isCacheable returns false, as in this class, the method returns null
        // before getting here.
        if (cacheFile == null && !TextUtils.isEmpty(this.chatFragment.getTopCacheFilename())) {
            this.cacheFile = new File(this.chatFragment.getTopCacheFilePath(), this.chatFragment.getTopCacheFilename());
        }
        return this.cacheFile;
    }

}
