package com.brinoto.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class WuyaWallPagerAdapter extends FragmentPagerAdapter {
  private final int pageCount;
  final WuyaWallHolderFragment holderFragment;

  public WuyaWallPagerAdapter(WuyaWallHolderFragment paramWuyaWallHolderFragment, FragmentManager paramFragmentManager) {
    super(paramFragmentManager);
    this.pageCount = 2;
    this.holderFragment = paramWuyaWallHolderFragment;
  }

  public Fragment getItem(int paramInt) {
    Fragment localFragment = null;
    switch (paramInt) {
      default:
        localFragment = null;
        break;
      case 0:
        if (this.holderFragment.allFragment == null)
          this.holderFragment.allFragment = new WuyaWallAllFragment();
        localFragment = this.holderFragment.allFragment;
        break;
      case 1:
        if (this.holderFragment.mineFragment == null)
          this.holderFragment.mineFragment = new WuyaWallMineFragment();
        localFragment = this.holderFragment.mineFragment;
    }
    return localFragment;
  }

  public int getCount() {
    return this.pageCount;
  }
}
