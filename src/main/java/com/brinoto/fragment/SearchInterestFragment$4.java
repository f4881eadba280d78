package com.brinoto.fragment;

import android.view.View;
import android.view.animation.Animation;

class SearchInterestFragment$4 implements Animation.AnimationListener {
    final SearchInterestFragment fragment;

    SearchInterestFragment$4(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
            public void onAnimationStart(Animation animation) {

            }

            /**
             * Once the fade finishes, the header padding view leaves layout. Nothing happens if
             * paddingView was never set.
             */
            @Override
            public void onAnimationEnd(Animation animation) {
                if(fragment.paddingView!=null){
                    fragment.paddingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
}
