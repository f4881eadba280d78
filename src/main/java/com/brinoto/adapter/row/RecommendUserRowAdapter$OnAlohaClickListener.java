package com.brinoto.adapter.row;

import com.brinoto.model.RecommendUserInfo;

/**
 * Called with the row's info after a greet request succeeds.
 */
public interface RecommendUserRowAdapter$OnAlohaClickListener {
    void onAlohaClick(RecommendUserInfo info);
}
