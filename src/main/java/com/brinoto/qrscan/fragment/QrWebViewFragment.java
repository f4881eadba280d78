/*
 * Shows scanned links in a web view and intercepts its navigation. brinoto smart links are parsed
 * into query fields: web-page types reload inside the view, and other types become a PushInfo
 * launched in GotoPageFragmentActivity. Plain http(s) links load in place, while URLs containing
 * qq.com and other schemes go to the system through ACTION_VIEW. After an external app takes a
 * link, back presses go to the activity.
 */
package com.brinoto.qrscan.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.fragment.CommonWebViewFragment;
import com.brinoto.model.PushInfo;
import com.brinoto.push.PushInfoUtils;
import com.brinoto.push.PushType;
import com.brinoto.service.ActionBarService;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

import java.util.Map;

public class QrWebViewFragment extends CommonWebViewFragment{
	static final String TAG = QrWebViewFragment.class.getSimpleName();
	/**
	 * Set only when appendParams launches an external activity successfully; it redirects back
	 * handling in isInterceptBack.
	 */
	private boolean handledExternally;
	@Override
	protected void setupWebViewClient() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				final String headStr = "brinoto://j/smart?";
				if (url.startsWith(headStr)) {
					String params = url.substring(headStr.length());
					Map<String, String> map = PushInfoUtils.parseQuery(params);
					// A smart link with no t falls through to the generic branch, where its
					// non-http scheme sends it to appendParams.
					if (!CollectionUtils.isEmpty(map) && map.containsKey("t")) {
						String typeStr = map.get("t");
						int typeInt;
						try {
							typeInt = Integer.parseInt(typeStr);
						} catch (NumberFormatException e) {
							e.printStackTrace();
							return true;
						}
						if (typeInt == PushType.WebPage.getValue()) {
							String pageUrl = map.get("i");
							// A web-page link whose i is not http(s) is consumed without loading
							// anything.
							if (isWebUrl(pageUrl)) {
								webView.loadUrl(pageUrl);
							}
							return true;
						}

						Intent intent = new Intent(getActivity(), GotoPageFragmentActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						intent.setAction(Intent.ACTION_VIEW);
						PushInfo pushInfo = new PushInfo();
						pushInfo.setT(typeInt);

						pushInfo.setM(map.get("m"));
						pushInfo.setI(map.get("i"));
						String callbackUrl = map.get("callback_url") ;
						String maxCountStr = map.get("balance");
						// Stays 0 when balance is missing or not a number.
						int maxCount = 0;
						if (!TextUtils.isEmpty(maxCountStr)) {
							try {
								maxCount = Integer.valueOf(maxCountStr);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						String getMoreUrl = map.get("getMoreUrl");

						// The callback, count and more-url extras are all added together, and only
						// with a non-empty callback_url.
						if (!TextUtils.isEmpty(callbackUrl)) {
							intent.putExtra("extra_callback_url", callbackUrl);
							intent.putExtra("ARGUMENT_MAX_COUNT", maxCount);
							intent.putExtra("extra_more_count_url", getMoreUrl);
							intent.putExtra("extra_new_page", false);
						}


						intent.putExtra("push_info", pushInfo);

						intent.putExtra("push_back_home", Boolean.TRUE);
						startActivity(intent);
						if(autoClose && getActivity() != null) {
							getActivity().finish();
						}
						return true;
					}
				}
				String lowercase = url.toLowerCase();
				// Substring match anywhere in the lowercased URL, query included; it is checked
				// first, so such http links also open externally.
				if(lowercase.indexOf("qq.com") != -1) {
					appendParams(url);
				} else if(lowercase.startsWith("http://") || lowercase.startsWith("https://")) {
					webView.loadUrl(url);
				} else {
					appendParams(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.debug(TAG, "=================onPageFinish");
				webView.requestFocus();
				// One-shot: clears history after the first finished load that follows setting the
				// flag.
				if(clearHistoryOnFinish){
					clearHistoryOnFinish = false;
					webView.clearHistory();
				}
				progressBar.setVisibility(View.GONE);
				//if title not specified use webpage title
				if(TextUtils.isEmpty(title) && isResumed()) {
					ActionBarService.from(getActivity()).setTitle(view.getTitle());
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.debug(TAG, "==========onReceivedError    errorCode = " + errorCode + "   desc = " + description + "     url = " + failingUrl);
				errorView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public boolean isInterceptBack() {
		// Once a link went external, it asks the activity to handle back and reports the event as
		// consumed.
		if(handledExternally) {
			getActivity().onBackPressed();
			return handledExternally;
		} else {
			return super.isInterceptBack();
		}

	}

	@Override
	protected void goBackOrExit() {
		// When isInterceptBack returns true, it has already handled back, so the superclass exit
		// is skipped.
		if(!isInterceptBack() ) {
			super.goBackOrExit();
		}

	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String lowercase = url.trim().toLowerCase();
		return lowercase.startsWith("http://") || lowercase.startsWith("https://");
	}

	/**
	 * Opens the URL unchanged. If no app can take it, the error is printed and handledExternally
	 * stays as it was.
	 */
	final void appendParams(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			startActivity(intent);
			handledExternally = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

}
