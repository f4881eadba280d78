/*
 * Shows a chat guide overlay: a white 16sp tip with an arrow image placed to its right and a close
 * button below that image. Closing it stores a user preference that switches the chat guide off,
 * then finishes the activity.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.listener.OnBackListener;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.ViewUtils;

public class ChatGuideFragment extends BaseGuideFragment implements OnBackListener {
    private int textTopPadding;
    private int textLeftPadding;
    private int iconMargin;
    private int iconTopPadding;
    private TextView tipView;

    public static void disableChatGuide(Context context) {
        Preferences.get(context).setUserBoolean("guide_chat", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computes the top padding as half of 50dp minus 16dp, minus a further 2dp. At density 2
        // that is (100 − 32) / 2 − 4 = 30px.
        textTopPadding = (int)((ViewUtils.dpToPx(getActivity(), 50) - ViewUtils.dipToPxFloat(getActivity(), 16)) / 2.0f - ViewUtils.dpToPx(getActivity(), 2));
        textLeftPadding = ViewUtils.dpToPx(getActivity(), 14);
        iconTopPadding = ViewUtils.dpToPx(getActivity(), 16);
        // The negative left margin moves the bottom image 14dp back over the tip text's right
        // edge.
        iconMargin = ViewUtils.dpToPx(getActivity(), -14);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // tipView needs an id because layoutBottomImage anchors the bottom image RIGHT_OF it, and
        // the view must exist before that method dereferences it.
        tipView = new TextView(getActivity());
        tipView.setText(R.string.guide_chat_tip);
        tipView.setId(R.id.guide_chat_tip);
        tipView.setTextColor(0xFFFFFFFF);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipView.setPadding(textLeftPadding, textTopPadding, 0, 0);
        rootLayout.addView(tipView);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void layoutTopImage(ImageView topImageView, RelativeLayout.LayoutParams params) {
        topImageView.setVisibility(View.GONE);
    }

    @Override
    protected void layoutBottomImage(ImageView bottomImageView, RelativeLayout.LayoutParams params) {
        bottomImageView.setImageResource(R.drawable.guide_chat_bottom);
        bottomImageView.setPadding(0, iconTopPadding, 0, 0);
        params.addRule(RelativeLayout.RIGHT_OF, tipView.getId());
        params.setMargins(iconMargin, 0, 0, 0);
    }

    @Override
    protected void layoutCloseButton(ImageView closeButton, RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, bottomImage.getId());
    }

    @Override
    protected void onCloseClicked() {
        // The preference is written before finish, so the guide stays disabled even though the
        // activity is closed.
        disableChatGuide(getActivity());
        getActivity().finish();
    }

    @Override
    public boolean isInterceptBack() {
        return true;
    }
}
