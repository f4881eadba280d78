package com.brinoto.fragment;

class ProfilePhotoListFragment$10
    implements Runnable
{

    ProfilePhotoListFragment$10(ProfilePhotoListFragment fragment, int guideY)
    {
        this.fragment = fragment;
        this.guideY = guideY;
    }

    @Override
    public void run()
    {
        ProfileGuideFragment.showTakePhotoGuide(fragment.getActivity(), guideY);
    }

    final ProfilePhotoListFragment fragment;
    final int guideY;
}
