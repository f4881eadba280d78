/*
 * Shows the no-match result screen with two exits. Tapping the title opens
 * AddInterestGuideFragment, and tapping the back text opens the waterfall tab. Both exits finish
 * the host activity so this screen is not returned to. The result image is sized to two fifths of
 * the screen height.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ViewUtils;

public class MatchFriendNoResultFragment extends JiemoFragment implements OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_no_match_friend_result, null);
        titleText = (TextView)layout.findViewById(R.id.no_match_friend_title);
        backToMainText = (TextView)layout.findViewById(R.id.back_to_main);
        noResultImage = (ImageView)layout.findViewById(R.id.image);
        int height = ViewUtils.getScreenHeight(getActivity());
        ViewGroup.LayoutParams params = noResultImage.getLayoutParams();
        // Integer arithmetic with the multiplication done first. For example, a 1920 px screen
        // gives 3840 / 5 = 768 px, and 1000 px gives 400 px.
        params.height = 2 * height / 5;
        noResultImage.setLayoutParams(params);
        titleText.setOnClickListener(this);
        backToMainText.setOnClickListener(this);
        return layout;
    }

    private TextView titleText;
    private TextView backToMainText;
    private ImageView noResultImage;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.no_match_friend_title:
            // The tapped title is passed as the source view; the activity is finished right after.
            FragmentUtils.startFragmentActivityFromView(getActivity(), AddInterestGuideFragment.class, null, v);
            getActivity().finish();
            break;
        case R.id.back_to_main:
            Bundle arg = new Bundle();
            // The waterfall tab is opened with an empty Bundle before this activity is finished.
            MainTabActivity.startWaterfallTab(getActivity(), arg);
            getActivity().finish();
            break;
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new JiemoFragment.StandardActionBar(this) {
            @Override
            public boolean isActionBarVisible() {
                return true;
            }
        };
    }

}
