package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.fragment.ProfilePhotoListFragment;

/**
 * Opens the main tab when the user's own mark is tapped. Taps are ignored while the fragment is
 * recording.
 */
final class MessageThreadRightAdapter$1 implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (!fragment.isRecording()) {
			ProfilePhotoListFragment.openMainTab(fragment.getActivity());
		}
	}

	MessageThreadRightAdapter$1(final MessageThreadFragment messagethreadfragment) {
		fragment = messagethreadfragment;
	}

	private final MessageThreadFragment fragment;
}
