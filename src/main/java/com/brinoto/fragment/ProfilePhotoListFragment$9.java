package com.brinoto.fragment;

class ProfilePhotoListFragment$9
    implements Runnable
{

    ProfilePhotoListFragment$9(ProfilePhotoListFragment fragment, int guideY)
    {
        this.fragment = fragment;
        this.guideY = guideY;
    }

    @Override
    public void run()
    {
        ProfileGuideFragment.showAuthorGuide(fragment.getActivity(), guideY);
    }

    final ProfilePhotoListFragment fragment;
    final int guideY;
}
