/*
 * Reports a long click by position, together with the ProfileInterestAdapter that holds that item.
 */
package com.brinoto.listener;

import com.brinoto.adapter.ProfileInterestAdapter;

public interface OnProfileInterestLongClickListener {
    public void onProfileInterestLongClick(int position, ProfileInterestAdapter adapter);
}
