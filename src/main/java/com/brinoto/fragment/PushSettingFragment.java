/*
 * Settings screen with four switches: push and chat start from MessagePushSetting and
 * ChatMsgPushSetting, while sound and vibrate start from Preferences. Each switch routes both
 * clicks and touch-ups to onSwitchToggled, which flips the switch itself before acting. When
 * offline it shows a toast and posts a RevertSwitchRunnable that flips the switch back after one
 * second. When online, push and chat go to the server through SettingSyncRequest, whose callbacks
 * save them locally on success. Sound and vibrate are written straight to Preferences.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.request.SettingSyncRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.prefs.Preferences;
import com.brinoto.pushsetting.ChatMsgPushSetting;
import com.brinoto.pushsetting.MessagePushSetting;
import com.brinoto.pushsetting.PushSettingType;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.JiemoSwitchButton;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.pushsetting.PushSetting;

public class PushSettingFragment extends JiemoFragment implements View.OnClickListener,View.OnTouchListener{
    private MessagePushSetting messagePushSetting;
    private ChatMsgPushSetting chatMsgPushSetting;
    /**
     * Delay in milliseconds before an offline flip is undone.
     */
    private final long delayMillis = 1000;
    private JiemoSwitchButton pushSwitch;
    private JiemoSwitchButton chatSwitch;
    private JiemoSwitchButton vibrateSwitch;
    private JiemoSwitchButton soundSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_setting, container, false);
        pushSwitch = (JiemoSwitchButton) view.findViewById(R.id.push_switch);
        chatSwitch = (JiemoSwitchButton) view.findViewById(R.id.chat_switch);
        soundSwitch = (JiemoSwitchButton) view.findViewById(R.id.sound_switch);
        vibrateSwitch = (JiemoSwitchButton) view.findViewById(R.id.vibrate_switch);
        return view;
    }

    @Override
    protected void initData() {
        setupSwitch(pushSwitch, getMessagePushSetting().getPushSwitcher());
        Log.info("LLL", getMessagePushSetting().getPushSwitcher() + "");
        setupSwitch(chatSwitch,  getChatMsgPushSetting().getPushSwitcher());
        setupSwitch(soundSwitch, Preferences.get(getActivity()).getSwitchSound());
        setupSwitch(vibrateSwitch, Preferences.get(getActivity()).getSwitchVibrate());
    }
    private void setupSwitch(JiemoSwitchButton jiemoSwitch ,boolean checked){
        jiemoSwitch.setChecked(checked);
        // Turns off the click sound on each switch; the same listeners handle both click and touch
        // events.
        jiemoSwitch.setSoundEffectsEnabled(false);
        jiemoSwitch.setOnClickListener(this);
        jiemoSwitch.setOnTouchListener(this);
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard before the view is torn down.
        hideSoftInput();
        super.onDestroyView();
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new PushSettingActionBar(this);
    }

    @Override
    public void onClick(View v) {
        if(v instanceof CompoundButton){
            onSwitchToggled((CompoundButton) v);
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if(v instanceof CompoundButton){
            // Returning true on ACTION_UP keeps that event from reaching the view's own
            // onTouchEvent, so the toggle comes from onSwitchToggled here.
            if(event.getAction() == MotionEvent.ACTION_UP){
                onSwitchToggled((CompoundButton) v);
                handled = true;
            }
        }
        return handled;
    }

    private void syncSetting(final JiemoSwitchButton switchButton  ,int resId, final PushSettingType pushSettingType) {
        // Sends the switch's already-flipped state. SettingSyncCallbacks stores it locally once the
        // request succeeds.
        final SettingSyncRequest request = new SettingSyncRequest(getActivity(),getLoaderManager(), resId,
                new SettingSyncCallbacks(this, pushSettingType, switchButton));
        request.updateSetting(Boolean.valueOf(switchButton.isChecked()), pushSettingType);
    }

    private void onSwitchToggled(final CompoundButton v) {
        int id = v.getId();
        // The switch is flipped first, so every branch below reads the new checked state.
        v.setChecked(!v.isChecked());
        // When offline, the flip stays visible until RevertSwitchRunnable reverts it after
        // delayMillis (1000 ms). Nothing is saved or sent.
        if (!NetworkUtil.checkConnection()) {
            Toaster.show(AppContext.getContext(), R.string.network_unavailable);
            handler.postDelayed(new RevertSwitchRunnable(this, v), delayMillis);
        } else {
            // Push and chat are synced with the server; sound and vibrate are stored only in local
            // Preferences.
            switch (id) {
                case R.id.push_switch:
                    syncSetting(pushSwitch, R.id.push_switch, PushSettingType.PushMessage);
                    break;
                case R.id.chat_switch:
                    syncSetting(chatSwitch, R.id.chat_switch, PushSettingType.PushChatMsgSetting);
                    break;
                case R.id.sound_switch:
                    Preferences.get(getActivity()).setSwitchSound(soundSwitch.isChecked());
                    break;
                case R.id.vibrate_switch:
                        Preferences.get(getActivity()).setSwitchVibrate(vibrateSwitch.isChecked());
                    break;
            }
        }
    }

    public MessagePushSetting getMessagePushSetting() {
        // Created on first use with the current activity and reused afterwards.
        if (messagePushSetting == null) {
            messagePushSetting = new MessagePushSetting(getActivity());
        }
        return messagePushSetting;
    }
    public ChatMsgPushSetting getChatMsgPushSetting() {
        if (chatMsgPushSetting == null) {
            chatMsgPushSetting = new ChatMsgPushSetting(getActivity());
        }
        return chatMsgPushSetting;
    }

    private static final class PushSettingActionBar
            extends JiemoFragment.StandardActionBar
    {
        PushSettingActionBar(PushSettingFragment fragment)
        {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public boolean isActionBarVisible()
        {
            // The action bar is always shown, titled with push_actionbar_title.
            return true;
        }

        @Override
        public String getTitle()
        {
            return fragment.getResources().getString(R.string.push_actionbar_title);
        }

        final PushSettingFragment fragment;
    }

    private static final class SettingSyncCallbacks
            extends AbstractApiCallbacks<Meta>
    {
        SettingSyncCallbacks(PushSettingFragment fragment, PushSettingType type, JiemoSwitchButton button)
        {
            this.fragment = fragment;
            this.type = type;
            this.button = button;
        }

        @Override
        protected void onSuccessResult(Meta meta)
        {
            // Saves whatever the button shows at the moment this runs under the given setting
            // type.
            PushSetting.saveSwitcher(AppContext.getContext(), type, button.isChecked());
        }

        @Override
        protected void onResponse(ApiResponse<Meta> apiResponse)
        {
            super.onResponse(apiResponse);
            button.setChecked(!button.isChecked());
        }

        final JiemoSwitchButton button;
        final PushSettingFragment fragment;
        final PushSettingType type;
    }

    private static final class RevertSwitchRunnable
            implements Runnable
    {
        RevertSwitchRunnable(PushSettingFragment fragment, CompoundButton button)
        {
            this.fragment = fragment;
            this.button = button;
        }

        @Override
        public void run()
        {
            // Inverts the switch once more, undoing the flip made in onSwitchToggled.
            button.setChecked(!button.isChecked());
        }

        final CompoundButton button;
        final PushSettingFragment fragment;
    }
}
