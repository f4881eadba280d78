/*
 * Adapter for recommended users whose getView returns null and whose clear and addAll do nothing;
 * it keeps no state of its own.
 */
package com.brinoto.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.brinoto.model.RecommendUserInfo;

import java.util.List;

public class RecommendUsersAdapter extends AbstractAdapter<RecommendUserInfo> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void clear() {

	}

	@Override
	public void addAll(List<RecommendUserInfo> items) {

	}

}
