/*
 * Fav request whose endpoint follows the post's fav state before the toggle, so one class sends
 * both the fav and the unfav call.
 */
package com.brinoto.widget.photoview;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.FavRequest;

class FavPostRequest extends FavRequest {

    final GestureMultipleUserPhotoListFragment fragment;
    final boolean faved;

    FavPostRequest(GestureMultipleUserPhotoListFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, boolean faved) {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.faved = faved;
    }

    @Override
    protected String getPath() {
        // faved is the state before toggling, so a post that was faved is being unfaved.
        return faved ? "post/unfav" : "post/fav";
    }

}
