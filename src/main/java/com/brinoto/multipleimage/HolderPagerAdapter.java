/*
 * Supplies the two pages of the holder fragment's pager: page 0 is the pick fragment, page 1 the
 * gesture preview fragment. Each page is built on its first request and stored in the holder's
 * pickFragment or previewFragment field, so the holder and this adapter share one instance per
 * page. Both pages report picks to the holder as their listener. The adapter runs on the holder's
 * child fragment manager, so the pages live inside the holder.
 */
package com.brinoto.multipleimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinoto.fragment.base.JiemoFragment;

class HolderPagerAdapter extends FragmentPagerAdapter{
    private final MultipleImagePickHolderFragment holderFragment;
    public HolderPagerAdapter(MultipleImagePickHolderFragment holderFragment) {
        super(holderFragment.getChildFragmentManager());
        this.holderFragment = holderFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 fall through and return null, but getCount reports 2, so
        // the pager asks only for those two.
        JiemoFragment f = null;
        switch (position){
            case 0: {
                if (holderFragment.pickFragment == null) {
                    holderFragment.pickFragment = new MultipleImagePickHolderFragment.MyMultipleImagePickFragment(holderFragment);
                    holderFragment.pickFragment.setOnImagePickLinsener(holderFragment);

                    if(holderFragment.getArguments() != null) {
                        holderFragment.pickFragment.setArguments(holderFragment.getArguments());
                    }
                }
                f = holderFragment.pickFragment;
            }
            break;
            case 1:{
                if(holderFragment.previewFragment == null) {
                    holderFragment.previewFragment = new MultipleImagePickHolderFragment.MyGestureMultipleImagePreviewFragment(holderFragment);
                    holderFragment.previewFragment.setOnImagePickLinsener(holderFragment);
                    Bundle b = new Bundle();
                    b.putBoolean("ARGUMENT_FOR_RESULT", holderFragment.forResult);
                    b.putBoolean("isMide", true);
                    b.putBoolean("local_photo", true);
                    b.putInt("goto_page", 0);
                    holderFragment.previewFragment.setArguments(b);
                }
                f = holderFragment.previewFragment;
            }
            break;
            default:
                break;

        }
        return f;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
