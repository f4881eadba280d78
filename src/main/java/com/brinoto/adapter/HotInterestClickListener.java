/*
 * Toggles one interest's id in the fragment's selected list on each click, shows the icon only
 * while the interest is selected, and then has the fragment refresh its next button.
 */
package com.brinoto.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.fragment.AddHotInterestFragment;
import com.brinoto.model.InterestInfo;

class HotInterestClickListener
  implements View.OnClickListener
{
  final HotInterestAdapter adapter;
  private AddHotInterestFragment fragment;
  private ImageView icon;
  private InterestInfo interest;
  private TextView nameView;

  public HotInterestClickListener(HotInterestAdapter adapter,InterestInfo interestInfo, AddHotInterestFragment addHotInterestFragment,ImageView imageView, TextView nameView)
  {
    this.adapter = adapter;
    this.interest = interestInfo;
    this.fragment = addHotInterestFragment;
    this.icon = imageView;
    this.nameView = nameView;
  }

  @Override
  public void onClick(View v)
  {
    // Membership is read once and drives both the flag flip and the choice of add or remove; e.g.
    // an absent id sets contain to true, shows the icon and adds the id.
    boolean hasContains = this.fragment.getSelectedList().contains(interest.getId());

    interest.setContain(!hasContains);
    this.icon.setVisibility(interest.isContain() ? View.VISIBLE : View.GONE);
    if (hasContains){
        this.fragment.getSelectedList().remove(interest.getId());
        this.fragment.updateNextButton();
        return;
    }else {
        this.fragment.getSelectedList().add(interest.getId());
        this.fragment.updateNextButton();
        return;
    }
  }
}
