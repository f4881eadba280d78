/*
 * Shows one emotion image, sized to the screen, together with the package it belongs to and a
 * button to download that package. The arguments supply the image info and package id;
 * onCreateView sizes and loads the image, then layoutImage calls loadPackage, which fetches the
 * package and on success passes its first item to showPackage. The fetched package is kept in
 * emotionPackage and is used by showPackage, by onResume's rebind and by the container tap that
 * opens the detail screen. Until a fetch finishes, the container and empty view keep whatever
 * visibility the layout gives them.
 */
package com.brinoto.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.FetchEmotionPackageRequest;
import com.brinoto.cache.JiemoImageCache;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.EmotionPackage;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.EmotionDownloader;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.EmotionDownloadButton;
import com.brinoto.widget.GifMovieImageView;
import com.brinoto.widget.JiemoImageView;

public class EmotionShowFragment extends JiemoFragment implements View.OnClickListener {
    static final String TAG = EmotionShowFragment.class.getSimpleName();
    /**
     * Pixel bounds from dp, scaled by ViewUtils.density when the class loads; density 3.0 gives
     * 120 and 450.
     */
    private static final int SMALL_SIZE = (int) (40 * ViewUtils.density);
    private static final int LARGE_SIZE = (int) (150 * ViewUtils.density);

    private JiemoImageView imageView;
    private GifMovieImageView gifView;
    private JiemoImageView coverView;
    private TextView titleView;
    private EmotionDownloadButton downloadButton;
    RelativeLayout container;
    EmotionPackage emotionPackage;
    private ProgressBar progressBar;
    private ImageInfo imageInfo;
    View emptyView;
    private int screenWidth;
    private TextView hintView;
    private ImageButton closeButton;
    private RelativeLayout imageContainer;

    private String extra = "";
    String packageId = "";
    private boolean skipRefresh;

    private FetchEmotionPackageRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString returns null for an absent id; load treats null like empty and sends no id
        // parameter.
        if (getArguments() != null) {
            imageInfo = (ImageInfo) getArguments().getSerializable("private_msg_info_imageinfo");
            packageId = getArguments().getString("private_msg_info_package_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root attributes get no parent to produce layout params
        // from.
        View view = inflater.inflate(R.layout.layout_emotion_wala, null);
        // findViews must run first, because layoutImage resizes imageContainer and the image views
        // it looks up.
        findViews(view);
        layoutImage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the package when flag 65536 is set; skipRefresh is checked first and can
        // suppress the reload.
        if (!skipRefresh && Variables.hasFlag(65536)) {
            Log.debug(TAG, "------REFRESH_KEY_EMOTION---");
            loadPackage();
        }
        // Rebinds the button after a return, for example from the detail screen opened by onClick.
        if (downloadButton != null && emotionPackage != null) {
            downloadButton.bindPackage(emotionPackage);
        }
    }

    private void layoutImage() {
        screenWidth = ViewUtils.getScreenWidth(AppContext.getContext());
        // The ratio is taken before the 720 caps, so the original aspect survives: a 1440x720
        // image gives ratio 2.0, the info becomes 720x720, yet the height below still follows 2.0.
        float ratio = imageInfo.getWidth() / (1.0f * imageInfo.getHeight());
        if (imageInfo.getWidth() > 720) {
            imageInfo.setWidth(720);
        }
        if (imageInfo.getHeight() > 720) {
            imageInfo.setHeight(720);
        }
        // The capped image width is scaled against 360, and +0.5 rounds to nearest: screen 1080
        // and width 360 give 1080, then ratio 1.5 gives 720.5, truncated to 720.
        int width = (int) (screenWidth * (imageInfo.getWidth() / 360.0f) + 0.5f);
        int height = (int) (width / ratio + 0.5f);
        int[] array = {width, height};
        // The size pair passes through ensureMinSize with SMALL_SIZE and limitMaxSize with
        // LARGE_SIZE, and the result sizes the container and both image views.
        array = ViewUtils.ensureMinSize(SMALL_SIZE, array);
        array = ViewUtils.limitMaxSize(LARGE_SIZE, array);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(array[0], array[1]);
        imageContainer.getLayoutParams().width = array[0];
        imageContainer.getLayoutParams().height = array[1];
        if (imageInfo != null) {
            // An image counts as a GIF by its flag or by ".gif" in its URL pattern; the scale
            // passed is the computed width over the capped width, such as 1080/360 = 3.0, taken
            // before the min and max adjustments.
            if (imageInfo.isGif() || imageInfo.getPattern().contains(".gif")) {
                gifView.setLayoutParams(params);
                imageView.setLayoutParams(params);
                // The still view stays INVISIBLE rather than GONE, so it keeps its space under the
                // GIF.
                imageView.setVisibility(View.INVISIBLE);
                gifView.loadImage(imageInfo, imageInfo.isGif(), width / (imageInfo.getWidth() * 1.0f));
                gifView.setVisibility(View.VISIBLE);
            } else {
                // For still images the GIF view is reset, collapsed to zero height and removed
                // from layout.
                gifView.reset();
                gifView.getLayoutParams().height = 0;
                gifView.setVisibility(View.GONE);
                imageView.setWhereToObtainType(JiemoImageCache.WhereToObtainType.Normal);
                imageView.setOriginalDrawable(new ColorDrawable(AppContext.getContext().getResources().getColor(R.color.black_eigty_alpha)));
                // The URL asks for the capped size, so neither side exceeds 720.
                imageView.setUrl(imageInfo.getUrl(imageInfo.getWidth(), imageInfo.getHeight(), false, true));
                imageView.setVisibility(View.VISIBLE);
                imageView.setLayoutParams(params);
            }
        }

        // The package fetch starts here, so it runs once per view creation, plus on resume when
        // the flag is set.
        loadPackage();
    }

    private void findViews(View view) {
        container = (RelativeLayout) view.findViewById(R.id.container);
        imageView = (JiemoImageView) view.findViewById(R.id.emotion_image);
        gifView = (GifMovieImageView) view.findViewById(R.id.emotion_gif_image);
        coverView = (JiemoImageView) view.findViewById(R.id.cover);
        titleView = (TextView) view.findViewById(R.id.title);
        downloadButton = (EmotionDownloadButton) view.findViewById(R.id.download_button);
        emptyView = view.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
        container.setOnClickListener(this);
        hintView = (TextView) view.findViewById(R.id.hint);
        closeButton = (ImageButton) view.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        imageContainer = (RelativeLayout) view.findViewById(R.id.image_container);
    }

    private void loadPackage() {
        // Each call builds a new request with a fresh loader id from generateId; the field holds
        // only the latest one.
        request = new FetchEmotionPackageRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(),
                new AbstractApiCallbacks<BaseResponse<EmotionPackage>>() {
                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                    }

                    @Override
                    protected void onSuccessResult(BaseResponse<EmotionPackage> response) {
                        if (response != null) {
                            if (!CollectionUtils.isEmpty(response.getItems())) {
                                Log.debug(TAG, "----SIZE" + response.getItems().size());
                                // Only the first returned package is used.
                                emotionPackage = response.getItems().get(0);
                                showPackage();
                            } else {
                                // An empty or null result hides both the package card and the
                                // empty view.
                                container.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            container.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onResponse(ApiResponse<BaseResponse<EmotionPackage>> response) {
                        super.onResponse(response);
                        // Logs the response's error message after the base class has handled the
                        // response.
                        Log.debug(TAG, response.getErrorMessage());
                    } }){
            @Override
            public void load() {
                // The id parameter must be put before super.load runs so that it goes out with
                // this request.
                if (! TextUtils.isEmpty(packageId)) {
                    getParams().put("id", packageId);
                }
                super.load();
            }
        };
        request.load();
    }

    final void showPackage() {
        container.setVisibility(View.VISIBLE);
        // The empty view is shown together with the container on success and hidden together with
        // it on failure.
        emptyView.setVisibility(View.VISIBLE);
        ImageInfo cover = emotionPackage.getCover();
        String title = emotionPackage.getTitle();
        titleView.setText(title);
        coverView.setOriginalDrawable(new ColorDrawable(AppContext.getContext().getResources().getColor(R.color.black_eigty_alpha)));
        // Needs a non-null cover and asks for its Image_200 size.
        coverView.setUrl(cover.getUrl(ImageSize.Image_200));
        // The button gets the layout's progress bar first, then the package to show.
        downloadButton.setProgressBar(progressBar);
        downloadButton.bindPackage(emotionPackage);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof EmotionDownloadButton) {
                    // Each tap downloads the current emotionPackage through the shared downloader
                    // instance.
                    EmotionDownloader.getInstance().download(emotionPackage, (EmotionDownloadButton) view);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.container:
                    // A tap before any fetch succeeds does nothing.
                    if (emotionPackage != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("emotion_package", emotionPackage);
                        FragmentUtils.startFragmentActivityFromView(getActivity(),
                                EmotionPackageDetailFragment.class,
                                bundle,
                                null);
                    }
                    break;
                case R.id.close:
                    // The close button finishes the hosting activity.
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }
}
