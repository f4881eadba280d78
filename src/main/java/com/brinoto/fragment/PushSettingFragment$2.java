package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.pushsetting.PushSetting;
import com.brinoto.pushsetting.PushSettingType;
import com.brinoto.widget.JiemoSwitchButton;

    /**
     * Callback for syncing the push or chat setting. button is the switch whose state was sent.
     */
    class PushSettingFragment$2
            extends AbstractApiCallbacks<Meta>
    {
        PushSettingFragment$2(PushSettingFragment pushsettingfragment, PushSettingType pushsettingtype, JiemoSwitchButton jiemoswitchbutton)
        {
            fragment = pushsettingfragment;
            type = pushsettingtype;
            button = jiemoswitchbutton;
        }

        @Override
        protected void onSuccess(Meta meta)
        {
            // Persists the switch state under its setting type only after the server accepted it.
            PushSetting.saveSwitcher(AppContext.getContext(), type, button.isChecked());
        }

        @Override
        protected void onResponse(ApiResponse<Meta> apiResponse)
        {
            super.onResponse(apiResponse);
            // Inverts the switch every time onResponse runs, after the base handling.
            button.setChecked(!button.isChecked());
        }

        final JiemoSwitchButton button;
        final PushSettingFragment fragment;
        final PushSettingType type;
    }
