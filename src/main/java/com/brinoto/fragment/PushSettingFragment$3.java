package com.brinoto.fragment;

import android.widget.CompoundButton;

    /**
     * Posted after the offline toast. It inverts the switch once more, undoing the flip made in
     * onSwitchToggled.
     */
    class PushSettingFragment$3
            implements Runnable
    {
        PushSettingFragment$3(PushSettingFragment pushsettingfragment, CompoundButton compoundbutton)
        {
            fragment = pushsettingfragment;
            button = compoundbutton;
        }

        @Override
        public void run()
        {
            button.setChecked(!button.isChecked());
        }

        final CompoundButton button;
        final PushSettingFragment fragment;
    }
