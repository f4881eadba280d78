/*
 * Colors link text one of two blues and, on click, opens the stored URL in a
 * CommonWebViewFragment.
 */
package com.brinoto.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.CommonWebViewFragment;
import com.brinoto.utils.FragmentUtils;

public class UrlClickSpan extends ClickableSpan {

	private String url;
	private Context context;
	private boolean highlighted;

	public UrlClickSpan(String url, Context context, boolean highlighted) {
		this.url = url;
		this.context = context;
		this.highlighted = highlighted;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The color comes from the application context, not the stored one. Because super is not
		// called, ClickableSpan's default underline is not applied.
		ds.setColor(AppContext.getContext().getResources().getColor(highlighted ? R.color.blue_1b98ff : R.color.blue_00aeff));
	}

	@Override
	public void onClick(View widget) {
		Bundle params = new Bundle();
		// The fragment reads the address under the key "web_url".
		params.putString("web_url", url);
		FragmentUtils.startFragmentActivityFromView(context, CommonWebViewFragment.class, params, null);
	}

}
