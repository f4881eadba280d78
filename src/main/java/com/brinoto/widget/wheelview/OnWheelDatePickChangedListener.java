package com.brinoto.widget.wheelview;

/**
 * Told when the date picked on a WheelViewDatePicker changes; months count from 0 and newMonthMax
 * is the number of days in the new month.
 */
public interface OnWheelDatePickChangedListener {
    void onChanged(WheelViewDatePicker picker, int newYear, int oldMonth, int newMonth, int newMonthMax, int oldDay, int newDay);
}
