package com.brinoto.fragment;

import com.brinoto.fragment.base.JiemoFragment;

    /**
     * Action bar for the push settings screen, always shown, with its title read from a string
     * resource.
     */
    class PushSettingFragment$1
            extends JiemoFragment.StandardActionBar
    {
        PushSettingFragment$1(PushSettingFragment pushsettingfragment)
        {
            super(pushsettingfragment);
            fragment = pushsettingfragment;
        }

        @Override
        public boolean isActionBarVisible()
        {
            return Boolean.valueOf(true).booleanValue();
        }

        @Override
        public String getTitle()
        {
            return fragment.getResources().getString(2131165779);
        }

        final PushSettingFragment fragment;
    }
