/*
 * Turns each date-wheel change into a birthday timestamp that is stored on the fragment and shown
 * there.
 */
package com.brinoto.fragment;

import com.brinoto.widget.wheelview.OnWheelDatePickChangedListener;
import com.brinoto.widget.wheelview.WheelViewDatePicker;

import java.util.Calendar;

class BirthdayPickListener implements OnWheelDatePickChangedListener {

    final ProfileEditFragment fragment;
    BirthdayPickListener(ProfileEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelViewDatePicker picker, int year, int oldMonth, int month, int monthMax, int oldDay, int day){
        Calendar calendar = Calendar.getInstance();
        // Hours, minutes and seconds are set to zero, so the stored value is local midnight of the
        // picked date; the month goes in as the wheel reports it, and Calendar months count from
        // 0.
        calendar.set(year,month,day,0,0,0);
        this.fragment.birthdayMillis = calendar.getTimeInMillis();
        this.fragment.updateBirthday(this.fragment.birthdayMillis);
    }
}
