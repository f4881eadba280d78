/*
 * Callbacks for a click on an ExploreInfo item and for a separate explore action.
 */
package com.brinoto.listener;

import com.brinoto.model.ExploreInfo;

public interface OnExploreClickListener {
    public void onExploreClick(ExploreInfo exploreInfo);
    public void onExploreAction();
}
