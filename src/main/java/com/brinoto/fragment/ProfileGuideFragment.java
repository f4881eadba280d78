/*
 * Shows one of two translucent overlay guides, chosen by launch arguments: a centered author guide
 * with a clock and a speaker image, or a take-photo guide placed at a given top offset. Static
 * helpers read or reset the per-user preference flag for each guide and launch this fragment with
 * the matching arguments. The base class calls the three layout hooks. Closing the author guide
 * resets its flag and, if a top offset was supplied, reruns the hooks to switch to the photo guide
 * in place; in every other case the activity finishes.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinoto.R;
import com.brinoto.adapter.row.ProfilePhotoRowAdapter;
import com.brinoto.listener.OnBackListener;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ViewUtils;

public class ProfileGuideFragment extends BaseGuideFragment implements OnBackListener {
    /**
     * Chooses which branch each layout hook takes; onCloseClicked flips it to false to switch
     * guides.
     */
    private boolean isAuthorGuide;
    private int leftMargin;
    private int paddingLeft;

    private int photoSize;
    private int negativeTopMargin;
    private int topMarginShort;
    private int topMarginLong;
    private int imageSizeLarge;

    /**
     * The top offset for the photo guide. A value of 0 also means there is no photo guide to
     * switch to after the author guide closes.
     */
    private int argumentTop;

    public static boolean isAuthorGuideShown(Context context) {
        return Preferences.get(context).getUserBoolean("guide_profile_author");
    }

    public static void resetAuthorGuide(Context context) {
        Preferences.get(context).setUserBoolean("guide_profile_author", false);
    }

    public static void showAuthorGuide(Activity activity, int top) {
        Bundle args = new Bundle();
        args.putBoolean("ANIMATION_FADE", true);
        args.putInt("argument_top", top);
        args.putBoolean("argument_is_author", true);

        FragmentUtils.startTranslucentActivity(activity, ProfileGuideFragment.class, args);
    }

    public static boolean isTakePhotoGuideShown(Context context) {
        return Preferences.get(context).getUserBoolean("guide_profile_take_photo");
    }

    public static void resetTakePhotoGuide(Context context) {
        Preferences.get(context).setUserBoolean("guide_profile_take_photo", false);
    }

    public static void showTakePhotoGuide(Activity activity, int top) {
        Bundle args = new Bundle();
        args.putBoolean("ANIMATION_FADE", true);
        args.putInt("argument_top", top);
        args.putBoolean("argument_is_author", false);

        FragmentUtils.startTranslucentActivity(activity, ProfileGuideFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            argumentTop = getArguments().getInt("argument_top", 0);
            isAuthorGuide = getArguments().getBoolean("argument_is_author", false);
        }

        // All photo-guide offsets derive from the photo size. For example, a size of 120 px gives
        // a bottom margin of -30, a left margin of 40 and a close-button left padding of 60.
        photoSize = ProfilePhotoRowAdapter.getPhotoWidth(getActivity(), 3, true);
        // The unary minus applies before the division, and Java division truncates toward zero;
        // for example, 121 gives -30.
        negativeTopMargin = -photoSize / 4;
        leftMargin = photoSize / 3;
        paddingLeft = photoSize / 2;
        topMarginShort = ViewUtils.dpToPx(getActivity(), 50);
        imageSizeLarge = ViewUtils.dpToPx(getActivity(), 91);
        // A negative margin that pulls the speaker image up 12 dp toward the clock.
        topMarginLong = ViewUtils.dpToPx(getActivity(), -12);
    }

    @Override
    protected void layoutTopImage(ImageView topImage, RelativeLayout.LayoutParams layoutParams) {
        if(isAuthorGuide) {
            topImage.setImageResource(R.drawable.guide_clock);
            topImage.setScaleType(ImageView.ScaleType.FIT_XY);
            layoutParams.width = imageSizeLarge;
            layoutParams.height = imageSizeLarge;
            layoutParams.setMargins(0, topMarginShort, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            topImage.setScaleType(ImageView.ScaleType.CENTER);
            topImage.setBackgroundColor(getActivity().getResources().getColor(R.color.brown));
            topImage.setImageResource(R.drawable.guide_photo);
            // The photo guide's top image is placed at the launch-supplied offset, presumably to
            // line up with the photo it points at.
            layoutParams.setMargins(0, argumentTop, 0, 0);
            layoutParams.width = photoSize;
            layoutParams.height = photoSize;
        }
    }

    @Override
    protected void layoutBottomImage(ImageView bottomImage, RelativeLayout.LayoutParams layoutParams) {
        if(isAuthorGuide) {
            bottomImage.setImageResource(R.drawable.guide_speaker);
            // These rules refer to the topImage and closeButton views by id, so each of those
            // views needs an id for the rules to place the image.
            layoutParams.addRule(RelativeLayout.BELOW, topImage.getId());
            layoutParams.setMargins(0, topMarginLong, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            bottomImage.setImageResource(R.drawable.guide_techi_photo);
            layoutParams.addRule(RelativeLayout.ABOVE, closeButton.getId());
            // negativeTopMargin is passed as the bottom margin, which lowers the image by a
            // quarter of the photo size, overlapping the close button above which it sits.
            layoutParams.setMargins(leftMargin, 0, 0, negativeTopMargin);
        }
    }

    @Override
    protected void layoutCloseButton(ImageView closeButton, RelativeLayout.LayoutParams layoutParams) {
        if(isAuthorGuide) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.BELOW, bottomImage.getId());
        } else {
            // The padding shifts the close button's icon half a photo width to the right of the
            // top image.
            closeButton.setPadding(paddingLeft, 0, 0, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, topImage.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, topImage.getId());
        }
    }

    @Override
    protected void onCloseClicked() {
        if(isAuthorGuide) {
            ProfileGuideFragment.resetAuthorGuide(getActivity());
            if(argumentTop != 0) {
                // The flag is flipped before the hooks rerun, so each hook takes the photo-guide
                // branch.
                isAuthorGuide = false;

                // Fresh LayoutParams drop the author guide's rules, such as CENTER_HORIZONTAL and
                // BELOW, which would otherwise stay mixed with the photo guide's rules.
                RelativeLayout.LayoutParams topImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutTopImage(topImage, topImageParams);
                topImage.setLayoutParams(topImageParams);

                RelativeLayout.LayoutParams bottomImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutBottomImage(bottomImage, bottomImageParams);
                bottomImage.setLayoutParams(bottomImageParams);

                RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                closeButton.setLayoutParams(closeButtonParams);
                layoutCloseButton(closeButton, closeButtonParams);
            } else {
                getActivity().finish();
            }
        } else {
            // Closing the photo guide resets its flag and ends the guide activity.
            ProfileGuideFragment.resetTakePhotoGuide(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public boolean isInterceptBack() {
        // Returns true for every back press, whichever guide is showing.
        return true;
    }
}
