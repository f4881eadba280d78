package com.brinoto.fragment;

public interface MsgOptionEvilEmotionFragment$OnEvilTouchListener {

    void onEvilScroll(float progress, int emotionCount);

    /**
     * Called after the guide is hidden and its flag saved.
     */
    void onGuideDismissed();
}
