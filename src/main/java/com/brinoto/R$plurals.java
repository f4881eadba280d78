/*
 * Holds IDs of plural resources (type 0x0f, indexes 0 to 6 in name order).
 * Resources.getQuantityString(id, count) then picks the wording that matches count.
 */
package com.brinoto;

public final class R$plurals {
    public static final int x_days_ago = 0x7f0f0000;
    public static final int x_hours_ago = 0x7f0f0001;
    public static final int x_minutes_ago = 0x7f0f0002;
    public static final int x_months_ago = 0x7f0f0003;
    public static final int x_seconds_ago = 0x7f0f0004;
    public static final int x_weeks_ago = 0x7f0f0005;
    public static final int x_years_ago = 0x7f0f0006;

    public R$plurals() {
    }
}
