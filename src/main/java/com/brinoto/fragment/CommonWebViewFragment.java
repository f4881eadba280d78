package com.brinoto.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

public class CommonWebViewFragment extends JiemoFragment implements OnBackListener {
    final static String TAG = CommonWebViewFragment.class.getSimpleName();
    public WebView webView;
    public ProgressBar progressBar;
    public TextView errorView;
    public String title;
    String webUrl;
    public boolean clearHistoryOnFinish;
    TextView titleView;
    ActionbarButton backButton;
    public boolean autoClose;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Variables.setsShareSuccess(false);
        Variables.setSharePlatforms(0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            autoClose = bundle.getBoolean("autoclose");
            if (bundle.containsKey("web_url")) {
                webUrl = bundle.getString("web_url");
                try {
                    webUrl = URLDecoder.decode(webUrl, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (!TextUtils.isEmpty(webUrl)) {
                if (!webUrl.startsWith("http://") && !webUrl.startsWith("ftp://")) {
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
        initWebView();

        errorView.setOnClickListener(new CommonWebViewFragment$1(this));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        return view;
    }

    final void refresh(){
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
        settings.setAppCachePath(AppContext.getContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        webView.loadUrl(appendParams(webUrl));
        webView.setWebChromeClient(new CommonWebViewFragment$2(this));
        setupWebViewClient();
        webView.setDownloadListener(new CommonWebViewFragment$3(this));
        webView.requestFocus();
    }

    protected void setupWebViewClient() {
        webView.setWebViewClient(new CommonWebViewFragment$4(this));
    }

    // Adds screen width, auth ticket and app version as the first query parameters.
    String appendParams(String url) {
        if (TextUtils.isEmpty(url)) {
            if (Log.debugEnabled) {
                Toaster.show(AppContext.getContext(), "靠，你没有填地址!!!");
            }
        } else {
            StringBuilder builder = new StringBuilder();
            int index = url.indexOf("?");
            if (index == -1) {
                builder.append(url);
                builder.append("?");
                builder.append("width").append("=").append(JiemoApplication.getScreenWidth());
                builder.append("&p").append("=").append(AuthHelper.getInstance().getTicket());
                builder.append("&appver").append("=").append(BuildUtils.getVersionName());
            } else {
                builder.append(url.substring(0, index + 1));
                builder.append("width").append("=").append(JiemoApplication.getScreenWidth());
                builder.append("&p").append("=").append(AuthHelper.getInstance().getTicket());
                builder.append("&appver").append("=").append(BuildUtils.getVersionName());
                builder.append("&").append(url.substring(index + 1));
            }
            url = builder.toString();
        }
        return url;
    }

    @TargetApi(11)
    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
        if (Utils.hasHoneycomb()) {
            webView.onPause();
        }
    }

    @TargetApi(11)
    @Override
    public void onResume() {
        super.onResume();
        if (Utils.hasHoneycomb()) {
            webView.onResume();
        }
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
        return new CommonWebViewFragment$5(this);
    }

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
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
