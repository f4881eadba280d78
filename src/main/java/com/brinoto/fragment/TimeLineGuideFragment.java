/*
 * Lays out a timeline guide overlay through the base guide's layout hooks: a settings icon pinned
 * top right, a text image to its left, and a close button under the text. All sizes are converted
 * from dp once in onCreate. Closing stores the guide flag and finishes the activity.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinoto.R;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.ViewUtils;

public class TimeLineGuideFragment extends BaseGuideFragment implements OnBackListener {
    private int iconWidth;
    private int iconHeight;
    private int topMargin;
    private int iconPadding;
    private int rightMargin;
    private int iconTopPadding;

    /**
     * Stores false under the per-user key guide_timeline, and is called when the guide is closed.
     */
    public static void markGuideSeen(Context context) {
        Preferences.get(context).setUserBoolean("guide_timeline", false);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Converted once here, so the layout hooks only copy pixel sizes.
		iconHeight = ViewUtils.dpToPx(getActivity(), 46.0F);
		iconWidth = ViewUtils.dpToPx(getActivity(), 42.0F);
		iconPadding = ViewUtils.dpToPx(getActivity(), 6.0F);
        UserConfigInfo config = AuthHelper.getInstance().getCurrentUserConfig();
        // Leave room for the school filter bar when it is shown.
        if(config != null && config.isShowSchoolFilter()){
            // The cast truncates the float conversion: for example, 65 dp at density 1.5 is 97.5
            // and becomes 97 px.
            topMargin = (int) ViewUtils.dipToPxFloat(getActivity(), 65);
        } else {
            topMargin = (int) ViewUtils.dipToPxFloat(getActivity(), 15);
        }
        rightMargin = (int) ViewUtils.dipToPxFloat(getActivity(), 8);
        iconTopPadding = (int) ViewUtils.dipToPxFloat(getActivity(), 16);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void layoutTopImage(ImageView imageView, RelativeLayout.LayoutParams params) {
		imageView.setImageResource(R.drawable.icon_timeline_guide_setting);
        imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
		params.height = iconHeight;
		params.width = iconWidth;
		// Only the top and right margins are set, which keeps the icon clear of the top right
		// corner.
		params.setMargins(0, topMargin, rightMargin, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	@Override
	protected void layoutBottomImage(ImageView imageView, RelativeLayout.LayoutParams params) {
		imageView.setImageResource(R.drawable.ic_timeline_guide_text);
		imageView.setPadding(0, iconTopPadding, 0, 0);
		// Depends on topImage already carrying an id, so the rule has a view to anchor to.
		params.addRule(RelativeLayout.LEFT_OF, topImage.getId());
	}

	@Override
	protected void layoutCloseButton(ImageView imageView, RelativeLayout.LayoutParams params) {
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Has the same dependency on bottomImage's id, and sits the close button centred under the
		// text image.
		params.addRule(RelativeLayout.BELOW, bottomImage.getId());
	}

	@Override
	protected void onCloseClicked() {
		markGuideSeen(getActivity());
		getActivity().finish();
	}

	@Override
	public boolean isInterceptBack() {
		return true;
	}

}
