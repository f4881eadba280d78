/*
 * Three equal-width wheels show year, month and day. The year wheel holds the 101 years from 100
 * before the year of timeMillis up to that year. The month wheel shows 1 to 12, but its index is
 * the 0-based month that the constructor takes and the listener reports. updateDays rebuilds the
 * day wheel for the chosen year and month. One listener shared by all three wheels stores the new
 * month and day, refits the day wheel, and reports the year, the old and new month, the month's
 * day count, and the old and new day.
 */
package com.brinoto.widget.wheelview;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels for a birthday. Years run from 100 years before the given time's
 * year up to that year; months count from 0 and the day wheel follows the month's length.
 */
public class WheelViewDatePicker extends LinearLayout {
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    /**
     * The year shown at wheel index i is firstYear + i.
     */
    private final int firstYear;
    private int month;
    private int day;
    /**
     * This is true only while updateDays swaps the day wheel's adapter and item, so the shared
     * listener ignores the changes it causes itself.
     */
    private boolean updating;
    private OnWheelDatePickChangedListener onWheelDatePickChangedListener;

    public WheelViewDatePicker(Context context, int year, int month, int day, long timeMillis) {
        super(context);
        setOrientation(HORIZONTAL);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(timeMillis);
        int lastYear = now.get(Calendar.YEAR);
        firstYear = lastYear - 100;
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        addView(yearWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        addView(monthWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        addView(dayWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        yearWheel.setAdapter(new ListWheelAdapter<>(range(firstYear, lastYear)));
        monthWheel.setAdapter(new ListWheelAdapter<>(range(1, 12)));
        // A year past lastYear is clamped to the last index, and one before firstYear gives a
        // negative offset that is clamped to index 0.
        yearWheel.setCurrentItem(Math.max(0, Math.min(year, lastYear) - firstYear));
        monthWheel.setCurrentItem(month);
        this.month = month;
        // month is 0-based like the wheel index, while day is 1-based like the wheel's labels.
        this.day = day;
        updateDays();
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (updating) {
                    return;
                }
                int oldMonth = WheelViewDatePicker.this.month;
                int oldDay = WheelViewDatePicker.this.day;
                WheelViewDatePicker.this.month = monthWheel.getCurrentItem();
                // The picked day is recorded before refilling so that updateDays can keep it. It
                // is read again below because the refill may have clamped it: day 31 moved to a
                // 30-day month ends at index 29, so day becomes 30.
                WheelViewDatePicker.this.day = dayWheel.getCurrentItem() + 1;
                int monthMax = updateDays();
                WheelViewDatePicker.this.day = dayWheel.getCurrentItem() + 1;
                if (onWheelDatePickChangedListener != null) {
                    onWheelDatePickChangedListener.onChanged(WheelViewDatePicker.this, firstYear + yearWheel.getCurrentItem(),
                            oldMonth, WheelViewDatePicker.this.month, monthMax, oldDay, WheelViewDatePicker.this.day);
                }
            }
        };
        yearWheel.addChangingListener(listener);
        monthWheel.addChangingListener(listener);
        dayWheel.addChangingListener(listener);
    }

    /** Refills the day wheel for the picked year and month, keeping the day where it fits. */
    private int updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 keeps the lenient Calendar inside the chosen month, so
        // getActualMaximum measures that month.
        calendar.set(firstYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int monthMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // For example, day 31 with monthMax 28 gives index 27, and day 0 gives -1, which is
        // clamped to 0 below.
        int dayIndex = Math.min(day, monthMax) - 1;
        updating = true;
        dayWheel.setAdapter(new ListWheelAdapter<>(range(1, monthMax)));
        dayWheel.setCurrentItem(Math.max(dayIndex, 0));
        updating = false;
        return monthMax;
    }

    /**
     * Both ends are inclusive, and from greater than to gives an empty list.
     */
    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    public void setOnWheelDatePickChangedListener(OnWheelDatePickChangedListener listener) {
        this.onWheelDatePickChangedListener = listener;
    }
}
