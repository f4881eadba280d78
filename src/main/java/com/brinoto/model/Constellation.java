/*
 * Maps a month and day to one of twelve entries, pairing a drawable from imageResources with the
 * name at the same index in the constellations string array. fromTimeMillis turns a timestamp into
 * month and day and defers to fromDate.
 */
package com.brinoto.model;

import android.content.Context;

import com.brinoto.R;

import java.util.Calendar;

public class Constellation {

    private static int imageResources[] = {

            R.drawable.icon_shuipingping, R.drawable.icon_shuipingping2,
            R.drawable.icon_shuangyu, R.drawable.icon_baiyang,
            R.drawable.icon_jinniu, R.drawable.icon_shuangzi,
            R.drawable.icon_juxie, R.drawable.icon_shizi,
            R.drawable.icon_chunv, R.drawable.icon_tiancheng,
            R.drawable.icon_tianxie, R.drawable.icon_renma,
    };

    private int imageRes;
    private String name;

    public Constellation(int res, String name) {
        imageRes = res;
        this.name = name;
    }

    public static Constellation fromTimeMillis(Context context, long timeMillis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMillis);
        // Calendar.MONTH counts from 0, hence the +1. The date is read in the device's default
        // time zone.
        return fromDate(context, date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE));
    }

    public static Constellation fromDate(Context context, int month, final int day) {
        // DAYS[m-1] is the first day of month m that moves to the next index. Example: 25 March
        // gives 3 - 0 = 3, 10 January gives 1 - 1 = 0, and 25 December gives 12, which wraps to 0.
        // month must be 1 to 12.
        final int[] DAYS = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        int index = month - (day < DAYS[month - 1] ? 1 : 0);

        if (index == 12)
            index = 0;

        String[] items = context.getResources().getStringArray(R.array.constellations);
        return new Constellation(imageResources[index], items[index]);
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
