package com.brinoto.adapter.row;

import android.os.Bundle;
import android.view.View;

import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.fragment.ProfilePhotoListFragment;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.FragmentUtils;

/**
 * Avatar tap. Own messages open the own photo list tab, others open that user's page. Taps during
 * a recording are ignored.
 */
final class MessageThreadWuyaImageAdapter$1 implements View.OnClickListener {

    MessageThreadWuyaImageAdapter$1(final MessageThreadFragment fragment, final PrivateMsgInfo message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.isRecording())
            if (message.isMine()) {
                ProfilePhotoListFragment.openMainTab(fragment.getActivity());
            } else {
                final Bundle bundle = new Bundle();
                // The user page reads the id under the "user_id" key.
                bundle.putString("user_id", message.getFromUser().getId());
                FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), JiemoUserFragment.class, bundle, view);
            }
    }

    final MessageThreadFragment fragment;
    final PrivateMsgInfo message;
}
