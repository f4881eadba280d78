package com.brinoto.adapter.row;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.Meta;

/**
 * Callbacks for the invite request. A successful send changes nothing in the UI.
 */
class RecommendUserRowAdapter$4$1 extends AbstractApiCallbacks<Meta> {
    final RecommendUserRowAdapter$4 clickListener;

    RecommendUserRowAdapter$4$1(RecommendUserRowAdapter$4 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onSuccess2(final Meta meta) {
    }
}
