/*
 * Shows a two-page image guide in a ViewPager built in code, with a continue button on each page.
 * The continue button and the back key both lead to proceedAfterGuide, which picks the next screen
 * from the current user's state. A denied name or avatar opens a dialog offering an upload. A user
 * config with no interests leads to adding interests. Otherwise MatchFriendPagerFragment opens
 * with its fetch flag true, and the host activity is finished.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinoto.R;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.JiemoDialogBuilder;

public class MatchFriendGuideViewPagerFragment extends Fragment implements OnBackListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        ViewPager viewPager = new ViewPager(getActivity());
        // The pager has exactly two pages; page 0 shows the first status image and page 1 the
        // second.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = View.inflate(container.getContext(), R.layout.page_match_guide, null);
                ((ImageView)v.findViewById(R.id.image))
                        .setImageResource(position == 0 ? R.drawable.gif_match_status_1 : R.drawable.gif_match_status_2);
                // Every page carries a continue button, so the user can leave from either page.
                v.findViewById(R.id.continue_button).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        proceedAfterGuide(v);
                    }

                });
                container.addView(v);
                return v;
            }
        });
        return viewPager;
    }

    /**
     * In the denied case the activity finishes only after the dialog's positive button is pressed.
     * In the other two branches it finishes right after the next screen is started.
     */
    final void proceedAfterGuide(final View v) {
        UserInfo currentUser = AuthHelper.getInstance().getCurrentUser();
        if (currentUser.getNameState() == UserInfo.State.Denied.getValue()
                || currentUser.getAvatarState() == UserInfo.State.Denied.getValue()) {
            new JiemoDialogBuilder(getActivity()).setMessage(R.string.user_upload_denied_msg)
                    .setPositiveButton(R.string.user_upload_denied_upload, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class,
                                    null, v);
                            getActivity().finish();
                        }
                    }).show().show();
        } else if (AuthHelper.getInstance().getCurrentUserConfig() != null && AuthHelper.getInstance().getCurrentUserConfig().getInterestCount() < 1) {
            Bundle arg = new Bundle();
            arg.putBoolean(AddHotInterestFragment.EXTRA_IS_TO_MATCH, true);
            FragmentUtils.startFragmentActivityFromView(getActivity(), AddHotInterestFragment.class, arg, v);
            getActivity().finish();
        } else {
            Bundle bundle = new Bundle();
            // True here, whereas MatchFragment.openMatchFriendPager passes false.
            bundle.putBoolean(MatchFriendPagerFragment.fetchFlagKey, true);
            FragmentUtils.startFragmentActivityFromView(getActivity(), MatchFriendPagerFragment.class, bundle, v);
            getActivity().finish();
        }
    }

    @Override
    public boolean isInterceptBack() {
        proceedAfterGuide(null);
        return true;
    }
}
