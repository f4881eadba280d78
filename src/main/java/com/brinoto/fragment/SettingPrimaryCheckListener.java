/*
 * Check-change listener that passes the toggled button and its new state to
 * SettingFragment.onHandsetModeChanged. It adds no logic of its own.
 */
package com.brinoto.fragment;

import android.widget.CompoundButton;

final class SettingPrimaryCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingFragment fragment;

    private SettingPrimaryCheckListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(SettingFragment fragment) {
        return new SettingPrimaryCheckListener(fragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.fragment.onHandsetModeChanged(buttonView, isChecked);
    }
}
