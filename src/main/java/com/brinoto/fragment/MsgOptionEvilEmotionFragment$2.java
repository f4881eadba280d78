package com.brinoto.fragment;

import android.view.View;

import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;

/**
 * Hides the guide and stores its flag under the same per-user key read in initData, so it stays
 * hidden afterwards.
 */
class MsgOptionEvilEmotionFragment$2 implements View.OnClickListener {
	MsgOptionEvilEmotionFragment$2(MsgOptionEvilEmotionFragment arg1) {
		this.fragment = arg1;
	}

	@Override
	public void onClick(View v) {
		fragment.guideView.setVisibility(android.view.View.GONE);
		Preferences.get(fragment.getActivity()).setBoolean((new StringBuilder()).append("devil_emotion_guide")
				.append(AuthHelper.getInstance().getUserUid()).toString(), true);
		fragment.showGuide = false;
		if (null != fragment.touchListener)
			fragment.touchListener.onGuideDismissed();
	}

	final MsgOptionEvilEmotionFragment fragment;
}
