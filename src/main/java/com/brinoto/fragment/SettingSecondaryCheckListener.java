/*
 * Check-change listener that passes the toggled button and its new state to
 * SettingFragment.onDevilAudioChanged. It adds no logic of its own.
 */
package com.brinoto.fragment;

import android.widget.CompoundButton;

final class SettingSecondaryCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingFragment fragment;

    private SettingSecondaryCheckListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(SettingFragment fragment) {
        return new SettingSecondaryCheckListener(fragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.fragment.onDevilAudioChanged(buttonView, isChecked);
    }
}
