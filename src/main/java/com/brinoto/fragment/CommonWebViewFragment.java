/*
 * Shows a web page inside a fragment. onCreate reads the URL, title and auto-close flag from the
 * arguments, and onCreateView builds the views and starts loading the URL with extra query
 * parameters. The nested listener, chrome, download and view-client classes each keep a reference
 * back to the fragment and read or change its package-visible fields (webView, progressBar,
 * errorView, title, clearHistoryOnFinish). Links with the app's smart-link prefix become in-app
 * navigation or an external view intent instead of a page load. A share result recorded in
 * Variables is passed to the page as a JavaScript call on resume, and back presses step through
 * the WebView history before leaving.
 */
package com.brinoto.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.JiemoApplication;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.push.PushInfoUtils;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.widget.ActionbarButton;

import java.net.URLDecoder;
import java.util.Map;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.model.PushInfo;
import com.brinoto.push.PushType;
import com.brinoto.service.ActionBarService;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.widget.JiemoDialogBuilder;

public class CommonWebViewFragment extends JiemoFragment implements OnBackListener {
    final static String TAG = CommonWebViewFragment.class.getSimpleName();
    public WebView webView;
    public ProgressBar progressBar;
    public TextView errorView;
    public String title;
    /**
     * Start URL after decoding and scheme prefixing in onCreate, without the appended parameters;
     * the error retry reloads from this value.
     */
    String webUrl;
    /**
     * Set by the error retry; the next onPageFinished resets it and clears the WebView history
     * once, so back does not step into the blank or failed page.
     */
    public boolean clearHistoryOnFinish;
    TextView titleView;
    ActionbarButton backButton;
    /**
     * From the autoclose argument; when true, a smart link that opens another screen also finishes
     * this activity.
     */
    public boolean autoClose;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared share flags are reset here so a result left over from an earlier screen is
        // not reported to this page in onResume.
        Variables.setsShareSuccess(false);
        Variables.setSharePlatforms(0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            autoClose = bundle.getBoolean("autoclose");
            if (bundle.containsKey("web_url")) {
                webUrl = bundle.getString("web_url");
                try {
                    // The argument is URL-decoded once; if decoding throws, onCreate returns
                    // early, leaving webUrl as the raw string, the title unread and the scheme
                    // check skipped.
                    webUrl = URLDecoder.decode(webUrl, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (!TextUtils.isEmpty(webUrl)) {
                if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://") && !webUrl.startsWith("ftp://")) {
                    webUrl = "http://" + webUrl;
                }
            }
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (Log.debugEnabled) {
                Log.info(getClass().getSimpleName(), "mWebUrl=" + webUrl + "  mTitle=" + title);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no URL there is nothing to show, so the activity is replaced by the main tab
        // screen.
        if (TextUtils.isEmpty(webUrl)) {
            if(getActivity() != null) {
                MainTabActivity.startMatchTab(getActivity());
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.card_web_view, container, false);
        titleView = (TextView) view.findViewById(R.id.title);
        webView = (WebView) view.findViewById(R.id.web_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        errorView = (TextView) view.findViewById(R.id.error_view);
        // initWebView needs webView already looked up and starts loading webUrl, so it runs after
        // the findViewById calls.
        initWebView();

        errorView.setOnClickListener(new ErrorRetryClickListener(this));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads the current page rather than webUrl, so in-page navigation is
        // kept.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        return view;
    }

    final void refresh(){
        // The swipe spinner is stopped at once; load progress is shown by progressBar, which the
        // view client shows and hides.
        swipeRefreshLayout.setRefreshing(false);
        webView.reload();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        // The application cache is stored under the app's cache directory.
        settings.setAppCachePath(AppContext.getContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        webView.loadUrl(appendParams(webUrl));
        webView.setWebChromeClient(new PageChromeClient(this));
        setupWebViewClient();
        webView.setDownloadListener(new ViewDownloadListener(this));
        webView.requestFocus();
    }

    protected void setupWebViewClient() {
        webView.setWebViewClient(new SmartLinkWebViewClient(this));
    }

    // Adds screen width, auth ticket and app version as the first query parameters. The ticket
    // goes only to the app's own API host over https.
    String appendParams(String url) {
        if (TextUtils.isEmpty(url)) {
            if (Log.debugEnabled) {
                Toaster.show(AppContext.getContext(), "靠，你没有填地址!!!");
            }
        } else {
            Uri uri = Uri.parse(url);
            // The ticket is added only when the scheme is https and the host equals the current
            // API host, both compared case-insensitively; an http URL on that same host gets no
            // ticket.
            boolean ownHost = "https".equalsIgnoreCase(uri.getScheme()) && ApiUrlHelper.getCurrentApiHost().equalsIgnoreCase(uri.getHost());
            StringBuilder builder = new StringBuilder();
            int index = url.indexOf("?");
            if (index == -1) {
                builder.append(url);
                builder.append("?");
                builder.append("width").append("=").append(JiemoApplication.getScreenWidth());
                if (ownHost) {
                    builder.append("&p").append("=").append(AuthHelper.getInstance().getTicket());
                }
                builder.append("&appver").append("=").append(BuildUtils.getVersionName());
            } else {
                builder.append(url.substring(0, index + 1));
                builder.append("width").append("=").append(JiemoApplication.getScreenWidth());
                if (ownHost) {
                    builder.append("&p").append("=").append(AuthHelper.getInstance().getTicket());
                }
                builder.append("&appver").append("=").append(BuildUtils.getVersionName());
                builder.append("&").append(url.substring(index + 1));
            }
            url = builder.toString();
        }
        // A null or empty URL is returned unchanged; the warning toast appears only when debug
        // logging is on.
        return url;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
        // The WebView is paused and resumed only when Utils.hasHoneycomb() is true.
        if (Utils.hasHoneycomb()) {
            webView.onPause();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        if (Utils.hasHoneycomb()) {
            webView.onResume();
        }
        // A share result flagged while the user was away is reported once: the flags are reset
        // before the call so the next resume does not repeat it. A platform value of 3 gives
        // javascript:shareSuccessful(3); zero or less calls shareSuccessful() with no argument.
        if (Variables.issShareSuccess()) {
            Variables.setsShareSuccess(false);
            if (Variables.getSharePlatforms() > 0) {
                int platform = Variables.getSharePlatforms();
                Variables.setSharePlatforms(0);
                webView.loadUrl("javascript:shareSuccessful(" + platform + ")");
            } else {
                webView.loadUrl("javascript:shareSuccessful()");
            }
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new WebActionBar(this);
    }

    /**
     * Used by the action-bar back button; when there is no history it hands the press to the
     * activity's own back handling.
     */
    protected void goBackOrExit() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if(getActivity() != null){
            getActivity().onBackPressed();
        }
    }

    @Override
    public boolean isInterceptBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes shareTitle from the current page URL's query via PushInfoUtils.parseQuery, falls back
     * to the page title when that key is absent, and returns null when the parsed map is empty.
     */
    public String getTitleByUrl(){
        String url = webView.getUrl();
        String encodeQueryDecode = Uri.parse(url).getEncodedQuery();
        Map<String, String> map = PushInfoUtils.parseQuery(encodeQueryDecode);
        String result;
        if(CollectionUtils.isEmpty(map)){
            result = null;
        }else {
            result = map.get("shareTitle") == null ? webView.getTitle() : map.get("shareTitle");
        }
        return result;
    }

    /**
     * Same lookup as getTitleByUrl with the shareDesc key; the fallback is also the page title,
     * not a description.
     */
    public String getDescByUrl(){
        String url = webView.getUrl();
        String encodeQueryDecode = Uri.parse(url).getEncodedQuery();
        Map<String, String> map = PushInfoUtils.parseQuery(encodeQueryDecode);
        String result;
        if(CollectionUtils.isEmpty(map)){
            result = null;
        }else {
            result = map.get("shareDesc") == null ? webView.getTitle() : map.get("shareDesc");
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and the field set to null; goBackOrExit and isInterceptBack
        // check for null before using it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

/**
 * Retry handler for the error view: it loads a blank page, then reloads the start URL 100 ms later
 * through the fragment's handler.
 */
private static final class ErrorRetryClickListener implements View.OnClickListener {
    final CommonWebViewFragment fragment;

    ErrorRetryClickListener(CommonWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.webView.loadUrl("about:blank");
        this.fragment.handler.postDelayed(new ReloadRunnable(this), 100L);
    }

private static final class ReloadRunnable implements Runnable {
    final ErrorRetryClickListener owner;

    ReloadRunnable(ErrorRetryClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reloads the original start URL with freshly appended parameters, not the page that
        // failed, then marks the history for clearing and hides the error view.
        this.owner.fragment.webView.loadUrl(this.owner.fragment.appendParams(this.owner.fragment.webUrl));
        this.owner.fragment.clearHistoryOnFinish = true;
        this.owner.fragment.errorView.setVisibility(View.GONE);
    }
}
}

/**
 * Mirrors page events into the fragment's views: title into titleView, progress into progressBar,
 * and JavaScript alert and confirm calls into app dialogs.
 */
private static final class PageChromeClient extends WebChromeClient {
    final CommonWebViewFragment fragment;

    PageChromeClient(CommonWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView webview, String title) {
        super.onReceivedTitle(webview, title);
        // Only a non-empty title that differs from the stored one is taken; storing it also stops
        // onPageFinished from setting the action-bar title.
        if ((!TextUtils.isEmpty(title)) && (!StringUtils.equalsNullSafe(this.fragment.title, title))) {
            this.fragment.title = title;
            this.fragment.titleView.setText(title);
        }
    }

    @Override
    public void onProgressChanged(WebView webview, int newProgress) {
        super.onProgressChanged(webview, newProgress);
        this.fragment.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
        // The dialog cannot be cancelled, so it closes only through its OK button, which confirms
        // the JsResult; returning true tells the WebView the app shows the dialog itself.
        new JiemoDialogBuilder(this.fragment.getActivity())
                .setTitle(R.string.js_alert_title).setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
                .setCancelable(false).show().show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webview, String url, String message, JsResult result) {
        // OK confirms and Cancel cancels the JsResult, so the page's confirm() returns true or
        // false; the dialog cannot be dismissed without one of them.
        new JiemoDialogBuilder(this.fragment.getActivity())
                .setTitle(R.string.js_alert_title).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
                .setNegativeButton(android.R.string.cancel, new JsCancelClickListener(this, result))
                .setCancelable(false).show().show();
        return true;
    }

private static final class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final PageChromeClient owner;
    final JsResult result;

    JsConfirmClickListener(PageChromeClient owner, JsResult result) {
        super();
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}

/**
 * Cancelling the JsResult makes the page's confirm() return false.
 */
private static final class JsCancelClickListener implements DialogInterface.OnClickListener {
    final PageChromeClient owner;
    final JsResult result;

    JsCancelClickListener(PageChromeClient owner, JsResult result) {
        super();
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}

}

/**
 * Downloads are handed to whatever app handles ACTION_VIEW for the URL, and only while the
 * fragment is resumed; if starting the activity throws, a failure toast is shown.
 */
private static final class ViewDownloadListener implements DownloadListener {
    final CommonWebViewFragment fragment;

    ViewDownloadListener(CommonWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (!this.fragment.isResumed()) {
            return;
        } else {
            Uri uri = Uri.parse(url);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                this.fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toaster.show(AppContext.getContext(), R.string.common_fail_title);
                return;
            }
        }
    }
}

private static final class SmartLinkWebViewClient extends WebViewClient {
    final CommonWebViewFragment fragment;

    SmartLinkWebViewClient(CommonWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView webview, String realUrl, Bitmap favicon) {
        super.onPageStarted(webview, realUrl, favicon);
        // The progress bar stays visible from page start until onPageFinished hides it.
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean overridden = false;
        // Smart links carry their parameters in the query after the fixed prefix; t selects the
        // target type, and i, m and the other keys supply its data.
        if (url.startsWith("brinoto://j/smart?")) {
            String query = url.substring("brinoto://j/smart?".length());
            Map params = PushInfoUtils.parseQuery(query);
            Log.error(CommonWebViewFragment.TAG, "shouldOverrideUrlLoading url=" + query + "  " + params);
            // Without a t parameter the link goes to the else branch and is offered to other apps
            // as an ACTION_VIEW intent; a non-numeric t returns true, so the link is neither
            // loaded nor opened.
            if ((!CollectionUtils.isEmpty(params)) && (params.containsKey("t"))) {
                int type;
                try {
                    type = Integer.parseInt((String) params.get("t"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return true;
                }
                // The web-page type loads the i parameter in this WebView; any other type opens
                // GotoPageFragmentActivity with a PushInfo built from t, m and i.
                if (type == PushType.WebPage.getValue()) {
                    this.fragment.webView.loadUrl((String) params.get("i"));
                } else {
                    Intent intent = new Intent(this.fragment.getActivity(), GotoPageFragmentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setAction("android.intent.action.VIEW");
                    PushInfo info = new PushInfo();
                    info.setT(type);
                    info.setM((String) params.get("m"));
                    info.setI((String) params.get("i"));
                    String callbackUrl = (String) params.get("callback_url");
                    String count = (String) params.get("balance");
                    // balance becomes the max count; a missing or non-numeric value leaves it at
                    // 0.
                    int max = 0;
                    if (!TextUtils.isEmpty(count)) {
                        try {
                            max = Integer.valueOf(count).intValue();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    String getMoreUrl = (String) params.get("getMoreUrl");
                    // The callback URL, max count and more-count URL extras are added only when
                    // callback_url is non-empty.
                    if (!TextUtils.isEmpty(callbackUrl)) {
                        intent.putExtra("extra_callback_url", callbackUrl);
                        intent.putExtra("ARGUMENT_MAX_COUNT", max);
                        intent.putExtra("extra_more_count_url", getMoreUrl);
                    }
                    // Marks the target as a new page when this fragment already runs inside
                    // GotoPageFragmentActivity.
                    if ((this.fragment.getActivity() != null) && ((this.fragment.getActivity() instanceof GotoPageFragmentActivity))) {
                        intent.putExtra("extra_new_page", true);
                    }
                    intent.putExtra("push_info", info);
                    intent.putExtra("push_back_home", Boolean.valueOf(true));
                    this.fragment.startActivity(intent);
                    if (this.fragment.autoClose && this.fragment.getActivity() != null) {
                        this.fragment.getActivity().finish();
                    }
                }
                // Returning true keeps the WebView from trying to load the smart link itself.
                overridden = true;
            } else {
                Uri uri = Uri.parse(url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    this.fragment.startActivity(intent);
                    overridden = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other URL goes to the default handling, which lets the WebView load it;
            // appendParams is applied only to the argument passed to super.
            overridden = super.shouldOverrideUrlLoading(view, this.fragment.appendParams(url));
        }
        return overridden;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        if (this.fragment.webView != null) {
            this.fragment.webView.requestFocus();
        }
        // Runs once after an error retry, so the blank page and failed entries drop out of the
        // back history.
        if (this.fragment.clearHistoryOnFinish) {
            this.fragment.clearHistoryOnFinish = false;
            this.fragment.webView.clearHistory();
        }
        this.fragment.progressBar.setVisibility(View.GONE);
        // The action-bar title comes from the page only when no title is known yet and the
        // fragment is resumed.
        if ((!TextUtils.isEmpty(this.fragment.title)) || (!this.fragment.isResumed())) {
            return;
        }
        ActionBarService.from(this.fragment.getActivity()).setTitle(webview.getTitle());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.debug(CommonWebViewFragment.TAG, "==========onReceivedError    errorCode = " + errorCode + "   desc = " + description + "     url = " + failingUrl);
        // The error view stays visible until a tap on it starts the retry, which hides it.
        this.fragment.errorView.setVisibility(View.VISIBLE);
    }
}

private static final class WebActionBar extends JiemoFragment.StandardActionBar {
    final CommonWebViewFragment fragment;

    WebActionBar(CommonWebViewFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
        View view;
        // The apply button appears only for URLs containing "superstar", and only when the user's
        // config has superstar open or the URL contains the user's school id.
        if ((this.fragment.webUrl.contains("superstar")) && ((AuthHelper.getInstance().getCurrentUserConfig().isSuperstarOpen()) || ((AuthHelper.getInstance().getCurrentUser().getSchool() != null) && (this.fragment.webUrl.contains(AuthHelper.getInstance().getCurrentUser().getSchool().getId()))))) {

            view = inflater.inflate(R.layout.actionbar_text_jiemo, container);
            ((ActionbarButton) view.findViewById(R.id.button)).setText(R.string.apply_for_superstar);
            // A click anywhere on this action view opens ApplySuperStarFragment.
            view.setOnClickListener(new ApplySuperStarClickListener(this));
        } else {
            view = null;
        }
        return view;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The content view is a back button whose reference is stored on the fragment.
        View view = inflater.inflate(R.layout.actionbar_text, container);
        this.fragment.backButton = ((ActionbarButton) view.findViewById(R.id.button));
        this.fragment.backButton.setLeftIcon(R.drawable.jiemo_actionbar_back);
        this.fragment.backButton.setOnClickListener(new BackClickListener(this));
        return view;
    }

    @Override
    public String getTitle() {
        // Shows the loading string until a title is known from the arguments or the page.
        return TextUtils.isEmpty(this.fragment.title) ? AppContext.getContext().getString(R.string.webview_loading) : this.fragment.title;
    }

    @Override
    public boolean isActionBarVisible() {
        // Reports the standard action bar as hidden; page titles are shown in the layout's own
        // titleView.
        return false;
    }

private static final class BackClickListener implements View.OnClickListener {
    final WebActionBar owner;

    BackClickListener(WebActionBar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Steps back in the WebView history, or leaves the screen when there is none.
        this.owner.fragment.goBackOrExit();
    }
}

private static final class ApplySuperStarClickListener implements View.OnClickListener {
    final WebActionBar owner;

    ApplySuperStarClickListener(WebActionBar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Starts ApplySuperStarFragment with no arguments, passing the clicked view.
        FragmentUtils.startFragmentActivityFromView(owner.fragment.getActivity(), ApplySuperStarFragment.class, null, v);
    }
}
}
}
