/*
 * On each university-class wheel change, converts the new wheel position into a class value
 * through the fragment and redraws that field's text.
 */
package com.brinoto.fragment;

import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

class UniversityClassWheelListener implements OnWheelChangedListener {

    final ProfileEditFragment fragment;
    UniversityClassWheelListener(ProfileEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue){
        // Only the new position matters; the previous one is ignored.
        this.fragment.universityClass = this.fragment.getUniversityClassAt(newValue);
        this.fragment.refreshUniversityClassText();
    }
}
