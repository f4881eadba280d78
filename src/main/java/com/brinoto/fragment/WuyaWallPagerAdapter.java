/*
 * Supplies the two pages of a wall pager. Each page fragment is created on first request and
 * stored on the holder fragment, so later getItem calls for the same position return that
 * instance.
 */
package com.brinoto.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class WuyaWallPagerAdapter extends FragmentPagerAdapter {
  private final int pageCount;
  final WuyaWallHolderFragment holderFragment;

  public WuyaWallPagerAdapter(WuyaWallHolderFragment holderFragment, FragmentManager fragmentManager) {
    super(fragmentManager);
    this.pageCount = 2;
    this.holderFragment = holderFragment;
  }

  public Fragment getItem(int position) {
    Fragment fragment = null;
    switch (position) {
      // Any position other than 0 or 1 yields null; with getCount fixed at 2, only those two
      // positions are valid pages.
      default:
        fragment = null;
        break;
      case 0:
        // The instance is stored on the holder, so it outlives this adapter and is reused if the
        // adapter is rebuilt with the same holder.
        if (this.holderFragment.allFragment == null)
          this.holderFragment.allFragment = new WuyaWallAllFragment();
        fragment = this.holderFragment.allFragment;
        break;
      case 1:
        if (this.holderFragment.mineFragment == null)
          this.holderFragment.mineFragment = new WuyaWallMineFragment();
        fragment = this.holderFragment.mineFragment;
    }
    return fragment;
  }

  public int getCount() {
    return this.pageCount;
  }
}
