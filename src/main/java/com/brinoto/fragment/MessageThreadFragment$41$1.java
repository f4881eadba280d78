package com.brinoto.fragment;

import android.view.View;

import com.brinoto.activity.MainTabActivity;

class MessageThreadFragment$41$1
implements View.OnClickListener {
    final MessageThreadFragment$41 parent;

    MessageThreadFragment$41$1(MessageThreadFragment$41 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Ignored while recording. Threads opened from a post just close; otherwise the chat tab
        // opens first, skipped when detached.
        if (!this.parent.fragment.recording) {
            if (this.parent.fragment.fromPost) {
                this.parent.fragment.getActivity().finish();
            } else if (this.parent.fragment.getActivity() != null) {
                MainTabActivity.startChatTab(this.parent.fragment.getActivity());
                this.parent.fragment.getActivity().finish();
            }
        }
    }
}
