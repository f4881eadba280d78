/*
 * On each undergraduate-year wheel change, converts the new wheel position into a year through the
 * fragment and redraws that field's text.
 */
package com.brinoto.fragment;

import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

class UndergradYearWheelListener implements OnWheelChangedListener {

    final ProfileEditFragment fragment;
    UndergradYearWheelListener(ProfileEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue){
        // Only the new position matters; the previous one is ignored.
        this.fragment.undergradYear = this.fragment.getUndergradYearAt(newValue);
        this.fragment.refreshUndergradYearText();
    }
}
