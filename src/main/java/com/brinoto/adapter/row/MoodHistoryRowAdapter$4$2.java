package com.brinoto.adapter.row;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.FavRequest;

/**
 * FavRequest whose endpoint depends on the fav state before the click: a faved post goes to unfav,
 * any other post to fav.
 */
class MoodHistoryRowAdapter$4$2 extends FavRequest
{
    final MoodHistoryRowAdapter$4 parent;
    final boolean isFaved;

    MoodHistoryRowAdapter$4$2(MoodHistoryRowAdapter$4 parent, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, boolean isFaved)
    {
        super(context, loaderManager, callbacks);
        this.parent = parent;
        this.isFaved = isFaved;
    }

    @Override
    protected String getPath()
    {
        if (isFaved)
            return "post/unfav";
        return "post/fav";
    }
}
