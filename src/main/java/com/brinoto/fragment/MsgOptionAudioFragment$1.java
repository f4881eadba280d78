package com.brinoto.fragment;

/**
 * Runs 250 ms after animateReturn. It hides slideTransition, restores the button's text and
 * colours, slides the title up and resets it to 0:00.
 */
class MsgOptionAudioFragment$1 implements Runnable {
    final MsgOptionAudioFragment fragment;

    MsgOptionAudioFragment$1(MsgOptionAudioFragment arg1) {
        fragment = arg1;
    }

    @Override
    public void run() {
        fragment.slideTransition.setVisibility(8);
        fragment.recordButton.setText(fragment.getString(2131165812));
        fragment.recordButton.setButtonColor(fragment.getResources().getColor(2131558515));
        fragment.recordButton.setTextColor(-1);
        MsgOptionAudioFragment.animateSlideUp(fragment, fragment.stopRecordTitle);
        fragment.stopRecordTitle.setText("0:00");
        fragment.stopRecordTitle.setTextColor(fragment.getResources().getColor(2131558497));
    }
}
