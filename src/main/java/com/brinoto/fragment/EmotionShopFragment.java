/*
 * Lists downloadable emotion packages through the base list fragment, which gets its request from
 * createRequest and its rows from getAdapter; each is created once and kept in a field. Plain row
 * clicks start a download on the tapped button, while the emotion item callback opens a package
 * detail screen. Either path remembers the button and package, so onResume can rebind them when
 * the user comes back. While loading, a dialog is shown, and backing out of it cancels the cached
 * request. The action bar button opens a screen for sorting packages.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.adapter.EmotionShopAdapter;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.EmotionShopRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnEmotionItemClickListener;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.EmotionPackage;
import com.brinoto.utils.EmotionDownloader;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.EmotionDownloadButton;

public class EmotionShopFragment extends BaseListFragment<EmotionPackage> implements OnEmotionItemClickListener,
        OnRowAdapterClickListener {

    /**
     * TAG names the log entries and also tags the loading dialog, so setLoading can find and
     * dismiss the dialog it showed.
     */
    private static final String TAG = EmotionShopFragment.class.getSimpleName();
    private EmotionShopAdapter adapter;
    /**
     * Set together by both click handlers and read together in onResume; both stay null until the
     * first click, so onResume skips the rebind until then.
     */
    private EmotionDownloadButton downloadButton;
    private EmotionPackage selectedPackage;

    @Override
    public void onRowClick(View view, Object item, int position) {
        // Plain row clicks take the download path; the cast throws ClassCastException if the
        // adapter ever hands over an item that is not an EmotionPackage.
        onPackageDownloadClick(view, (EmotionPackage) item, position);
    }

    @Override
    public void onRowLongClick(View view, Object item, int position) {
        onPackageRowClick(view, (EmotionPackage) item, position);
    }

    @Override
    protected AbstractRequest<BaseResponse<EmotionPackage>> createRequest(
            AbstractApiCallbacks<BaseResponse<EmotionPackage>> callbacks) {
        // The request is built once and reused, so the loading dialog's back listener cancels the
        // same request the list loads with; later calls ignore their callbacks argument.
        if (request == null) {
            request = new EmotionShopRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), callbacks);
        }
        return request;
    }

    @Override
    protected void onViewInflated(View rootView) {
        super.onViewInflated(rootView);
        getRefreshListView().getRefreshableView().setBackgroundResource(R.color.pulllefresh_green_light);
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    /**
     * Package-private field shared by createRequest, which fills it, and the loading dialog's back
     * listener, which cancels it.
     */
    EmotionShopRequest request;

    @Override
    public AbstractAdapter<EmotionPackage> getAdapter() {
        if (adapter == null) {
            // This fragment is passed for both listener arguments, so the adapter's callbacks come
            // back to the click methods here.
            adapter = new EmotionShopAdapter(getActivity(), this, this);
        }
        return adapter;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new JiemoFragment.StandardActionBar(this) {

            @Override
            public boolean isActionBarVisible() {
                return true;
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.actionbar_action_view, container);
                ImageButton settings = (ImageButton) view.findViewById(R.id.settings);
                // The shared action view layout's settings button is reused here with a sort icon.
                settings.setImageResource(R.drawable.ic_action_sort);
                settings.setOnClickListener(v -> onSettingsClick(v));
                return view;
            }

            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.title_emoji_download);
            }

            final void onSettingsClick(View v) {
                AnalyticsManager.getAnalyticsLogger().logEvent("Chat_emojimall_setup");

                FragmentUtils.startFragmentActivityFromView(EmotionShopFragment.this.getActivity(), SortEmotionPackageFragment.class, null, null);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the global flag 65536 is set, the list reloads each time this fragment resumes.
        if (Variables.hasFlag(65536)) {
            Log.debug(TAG, "------REFRESH_KEY_EMOTION---");
            refresh();
        }

        // Refreshes the remembered button from its package after another screen, such as the
        // detail screen opened by onEmotionDownloadClick, was in front.
        if (downloadButton != null && selectedPackage != null) {
            downloadButton.bindPackage(selectedPackage);
        }
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // The load-more footer is hidden after every load.
        getRefreshListView().setShowLoadMore(false);
    }

    @Override
    public void setLoading(boolean display) {
        super.setLoading(display);
        if (display) {
            // The dialog lives in the child fragment manager under TAG, the same pair the else
            // branch passes to dismissByTag.
            LoadingDialogFragment
                    .newInstanceFromResIdDefault(R.string.loading)
                    .setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                        @Override
                        public void onLoadingBack() {
                            // Backing out of the dialog cancels the request cached by
                            // createRequest; the null check covers a dialog shown before any
                            // request exists.
                            if (request != null) {
                                request.cancel();
                            }
                        }
                    })
                    .showByTag(getChildFragmentManager(), TAG);
        } else {
            LoadingDialogFragment.dismissByTag(getChildFragmentManager(), TAG);
        }


    }

    public void onPackageRowClick(View view, EmotionPackage emotionPackage, int position) {
    }

    public void onPackageDownloadClick(View view, EmotionPackage emotionPackage, int position) {
        // The event name carries the package id, so id 12 logs "Chat_emojimall_12"; it is logged
        // even when the view is not a download button.
        AnalyticsManager.getAnalyticsLogger().logEvent("Chat_emojimall_" + emotionPackage.getId());
        // Only a click on an EmotionDownloadButton starts a download; any other view stops after
        // the analytics event.
        if (view instanceof EmotionDownloadButton) {
            downloadButton = (EmotionDownloadButton) view;
            selectedPackage = emotionPackage;
            EmotionDownloader.getInstance().download(emotionPackage, (EmotionDownloadButton) view);
        }
    }

    @Override
    public void onEmotionDownloadClick(View view, EmotionPackage emotionPackage, int position,
            EmotionDownloadButton downloadButton) {
        // Opens the detail screen rather than downloading; the button and package are kept so
        // onResume rebinds them when the user returns.
        if (view != null && emotionPackage != null) {
            this.downloadButton = downloadButton;
            selectedPackage = emotionPackage;
            Bundle bundle = new Bundle();
            bundle.putSerializable("emotion_package", emotionPackage);
            FragmentUtils.startFragmentActivityFromView(getActivity(), EmotionPackageDetailFragment.class, bundle,
                    null);
        }
    }

}
