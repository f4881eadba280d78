/*
 * Base for a message-option panel that inflates the subclass layout and gives it a fixed height.
 * The height is the emoji height stored in Preferences, or 250dp when none is stored.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.ViewUtils;

public abstract class BaseMsgOptionFragment extends JiemoFragment {
    protected View contentView;
    /**
     * Panel height in pixels, computed in onCreateView and readable by subclasses.
     */
    protected int panelHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getContentLayoutId(), null);
        int emojiHeight = Preferences.get(getActivity()).getEmojiHeight();

        // Falls back to a 250dp panel until a keyboard height has been stored.
        panelHeight = emojiHeight <= 0 ? ViewUtils.dpToPx(getActivity(), 250.0f) : emojiHeight;
        // Full width, with the height fixed to panelHeight.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
        contentView.setLayoutParams(lp);
        return contentView;
    }

    protected abstract int getContentLayoutId();
}
