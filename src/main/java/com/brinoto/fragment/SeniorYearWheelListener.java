/*
 * Maps the senior-year wheel position to a year on the fragment, shows that field's section if
 * needed and refreshes its text.
 */
package com.brinoto.fragment;

import android.text.TextUtils;
import android.view.View;

import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

class SeniorYearWheelListener implements OnWheelChangedListener {

    final ProfileEditFragment fragment;
    SeniorYearWheelListener(ProfileEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue){
        this.fragment.seniorYear = this.fragment.getSeniorYearAt(newValue);
        // The section is only revealed once a senior school name exists; nothing here hides it.
        if(!TextUtils.isEmpty(this.fragment.seniorSchoolName)){
            this.fragment.seniorYearSection.setVisibility(View.VISIBLE);
        }

        this.fragment.refreshSeniorYearText();
    }
}
