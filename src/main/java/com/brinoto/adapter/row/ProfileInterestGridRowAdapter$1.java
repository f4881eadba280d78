package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.AddInterestGuideFragment;
import com.brinoto.utils.FragmentUtils;

/**
 * Launches the add screen from the row view's context, with the tapped avatar as the source view.
 */
final class ProfileInterestGridRowAdapter$1
  implements View.OnClickListener
{
  final View rowView;

  ProfileInterestGridRowAdapter$1(View rowView)
  {
    this.rowView = rowView;
  }

  @Override
  public void onClick(View view)
  {
    FragmentUtils.startFragmentActivityFromView(rowView.getContext(), AddInterestGuideFragment.class, null, view);
  }
}
