/*
 * Callbacks for adding or removing an interest within a category id. They pass the button, whether
 * tips were already shown, and an int array location.
 */
package com.brinoto.listener;

import com.brinoto.model.InterestInfo;
import com.brinoto.widget.AddInterestButton;

public interface OnAddOrDeleteClickListener {

    void onAddInterest(InterestInfo interestInfo, String cateId, AddInterestButton buttonView, boolean hasShowTips, int[] location);

    void onDeleteInterest(InterestInfo interestInfo, String cateId, AddInterestButton buttonView, boolean hasShowTips, int[] location);
}
