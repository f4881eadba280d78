/*
 * Lets the user pick photos for printing, either from local storage or from images already in
 * their posts, and passes the choice on through a callback URL. onCreate reads the mode and limits
 * from the arguments. onCreateView installs either the inherited local adapter or a
 * PrintPhotoAdapter, and in post mode it fetches the images from the server. The confirm button
 * calls restoreSelection, which either starts an upload (local mode) or puts the chosen ids into
 * the callback URL and opens it in a web view. A local broadcast receiver, live from onCreate to
 * onDestroy, handles the upload's success or failure.
 */
package com.brinoto.multipleimage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.UploadPhotosActivity;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.FetchPostListRequest;
import com.brinoto.fragment.CommonWebViewFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PostInfo;
import com.brinoto.service.UploadPhotoService;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.widget.JiemoDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class SelectPrintPhotoFragment extends MultipleImagePickFragment implements View.OnClickListener {
    private TextView confirmView;
    private List<MultipleImageInfo> imageList;
    private PrintPhotoAdapter adapter;
    private TextView galleryToggle;
    private String callbackUrl;
    private boolean fromLocal;
    private boolean uploadToGallery;
    private boolean skipResume;
    /**
     * When set, reaching the limit shows a dialog that can open this URL instead of the plain
     * toast.
     */
    String moreCountUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their Java defaults, so the fragment runs in post mode
        // with no callback URL. With arguments, uploadToGallery defaults to true and maxCount to
        // 9.
        if (getArguments() != null){
            fromLocal = getArguments().getBoolean("extra_from_local");
            callbackUrl = getArguments().getString("extra_callback_url");
            uploadToGallery = getArguments().getBoolean("extra_upload_gallery", true);
            maxCount = getArguments().getInt("ARGUMENT_MAX_COUNT", 9);
            moreCountUrl = getArguments().getString("extra_more_count_url");
        }

        imageList = new ArrayList<>();

        // Only local mode initialises the shared image loader, using its default configuration.
        if (fromLocal) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_profile_broadcast");
        // The receiver is registered with the application context and stays registered until
        // onDestroy, so it also gets broadcasts while this fragment is not resumed.
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(publishReceiver, intentFilter);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_print_photo, null);

        imageGrid = (GridView) root.findViewById(R.id.photos_grid);
        progressView = root.findViewById(R.id.loading_progress);
        confirmView = (TextView) root.findViewById(R.id.btn_confirm);
        folderSwitchView = root.findViewById(R.id.bottom_bar);
        galleryToggle = (TextView) root.findViewById(R.id.non_square_image);

        // The folder bar and the gallery toggle are shown only in local mode.
        imageGrid.setAdapter(fromLocal ? getLocalAdapter() : getAdapter());

        folderSwitchView.setVisibility(fromLocal ? View.VISIBLE : View.GONE);
        galleryToggle.setVisibility(fromLocal ? View.VISIBLE : View.GONE);
        galleryToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                uploadToGallery ? R.drawable.checkbox_small_selected : R.drawable.checkbox_small_unselected, 0);

        // Local mode loads device images through the inherited loadImages, while post mode
        // requests post images from the server. Either way, the confirm button starts out matching
        // whatever selection the adapter already holds.
        if (fromLocal) {
            loadImages();
            updateSubmitButton(getLocalAdapter().getSelectedMultipleImages().size());
        } else {
            setupScrollListener();
            updateSubmitButton(getAdapter().getSelectedIds().size());
        }
        galleryToggle.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        folderNameText = (TextView)root.findViewById(R.id.folder_name);
        folderNameText.setText(getTitleText());
        backView = root.findViewById(R.id.back_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        return root;
    }

    @Override
    protected void showMaxCountToast() {
        // With no moreCountUrl the base toast is used; otherwise a dialog offers to open that URL
        // in a web view.
        if (TextUtils.isEmpty(moreCountUrl)) {
            super.showMaxCountToast();
        } else {
            new JiemoDialogBuilder(getActivity())
                    .setMessage(R.string.more_select_text)
                    .setPositiveButton(R.string.more_select_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("web_url", moreCountUrl);
                            FragmentUtils.startFragmentActivityFromView(getActivity(), CommonWebViewFragment.class, bundle, null);
                        }
                    })
                    .setNegativeButton(R.string.more_select_no, null)
                    .show().show();
        }
    }

    @Override
    protected int getColumnCount() {
        return 4;
    }

    @Override
    protected void addTakePhotoItem(List<MultipleImageInfo> imageInfoList) {

    }

    private void setupScrollListener() {
        // Sends one request to the post images list. On success the adapter's old images are
        // cleared before the new ones are added, so a null or empty result leaves no images.
        // progressView stays visible from load start to load end.
        new FetchPostListRequest(this, getLoaderManager(), new AbstractApiCallbacks<BaseResponse<PostInfo>>() {
            @Override
            protected void onSuccessResult(BaseResponse<PostInfo> result) {
                getAdapter().clearItems();
                if (result == null || CollectionUtils.isEmpty(result.getItems())) {
                    return;
                }
                getAdapter().addPosts(result.getItems());
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                setBottomBarVisible(true);
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                setBottomBarVisible(false);
            }

            @Override
            protected void onResponse(ApiResponse<BaseResponse<PostInfo>> responseData) {
                super.onResponse(responseData);
                // Every response, not only a failed one, is passed to showResponseError.
                ResponseMessage.showResponseError(AppContext.getContext(), responseData);
            }
        }) {
            @Override
            protected String getBasePath() {
                return "post/images/list";
            }
        }.load();
    }

    private void setBottomBarVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // The callback URL carries an {images} placeholder that is filled with the selected images.
    final void restoreSelection() {
        // Returns at once when there is no callback URL or it lacks the placeholder, so confirming
        // then does nothing.
        if (TextUtils.isEmpty(callbackUrl) || !callbackUrl.contains("{images}")) {
            return;
        }
        if (fromLocal) {
            final List<String> paths = getSelectImagesPaths();
            if(CollectionUtils.isEmpty(paths)){
                return;
            }
            // Over the limit, for example 10 paths with maxCount 9, the limit message is shown and
            // nothing is uploaded.
            if (getSelectImagesPaths().size() > maxCount){
                showMaxCountToast();
                return;
            }
            // With the gallery toggle on, the upload screen takes the paths, text, callback and
            // limits. Otherwise a loading dialog tagged "SelectPrintPhotoFragment" is shown and
            // the service saves the photos. The result arrives through publishReceiver, which
            // dismisses that dialog by the same tag on failure.
            if (uploadToGallery) {
                UploadPhotosActivity.startForPrintPhoto(getActivity(), getSelectImagesPaths(), originText, callbackUrl, maxCount, moreCountUrl);
            } else {
                LoadingDialogFragment.newInstanceFromResId(R.string.select_print_photo_uploading, false)
                        .showByTag(getFragmentManager(), "SelectPrintPhotoFragment");
                UploadPhotoService.savePhotosWithPost(getSelectImagesPaths(), null, false);
            }
        } else if (!CollectionUtils.isEmpty(getAdapter().getSelectedIds())) {

            if (getAdapter().getSelectedIds().size() > maxCount) {
                showMaxCountToast();
                return;
            }

            // Ids are joined with commas, so ids a1 and b2 become "a1,b2" and replace the
            // placeholder.
            String imageIds = TextUtils.join(",", getAdapter().getSelectedIds());
            if (TextUtils.isEmpty(imageIds)) {
                return;
            }
            callbackWithImages(imageIds);
            getActivity().finish();
        }
    }


    private void callbackWithImages(String imagesString) {
        // The field itself is overwritten, so once it is replaced the placeholder is gone and a
        // later restoreSelection returns early.
        callbackUrl = callbackUrl.replace("{images}", imagesString);
        Log.info("SelectPrintPhotoFragment", "=========CALLBACK URL = " + callbackUrl);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", callbackUrl);
        FragmentUtils.startFragmentActivityFromView(getActivity(), CommonWebViewFragment.class, bundle, null);
    }

    private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On success while not resumed, the activity only finishes. While resumed, the
            // published images are put into the callback URL before finishing, and an empty extra
            // leaves the screen open.
            if(StringUtils.equalsNullSafe(intent.getStringExtra("action_profile_intent"), "action_publish_success")) {
                if(!isResumed() && getActivity() != null) {
                    getActivity().finish();
                    return;
                }
                String images = intent.getStringExtra("extra_publish_images");

                if(!TextUtils.isEmpty(images)) {
                    callbackWithImages(images);
                    getActivity().finish();
                }
            } else if (StringUtils.equalsNullSafe(intent.getStringExtra("action_profile_intent"), "action_publish_fail")) {
                // Failures are ignored unless resumed. Otherwise the loading dialog is dismissed
                // and a retry dialog is shown; retrying runs the whole confirm path again.
                if (!isResumed()) {
                    return;
                }
                LoadingDialogFragment.dismissByTag(getFragmentManager(), "SelectPrintPhotoFragment");
                new JiemoDialogBuilder(getActivity())
                        .setMessage(R.string.upload_failed)
                        .setPositiveButton(R.string.common_retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restoreSelection();
                            }
                        })
                        .setNegativeButton(R.string.common_cancel, null)
                        .show().show();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(publishReceiver != null) {
            LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(publishReceiver);
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.print_product_select_image_title);
    }

    final PrintPhotoAdapter getAdapter(){
        // Created on first use and reused afterwards, so the grid, the confirm path and
        // updateSubmitButton all see the same selection.
        if (adapter == null) {
            adapter = new PrintPhotoAdapter(this);
        }
        return adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                restoreSelection();
                break;
            case R.id.non_square_image:
                // Flips only the flag and its checkbox icon; the flag is read when confirming in
                // local mode.
                uploadToGallery = !uploadToGallery;
                galleryToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        uploadToGallery ? R.drawable.checkbox_small_selected : R.drawable.checkbox_small_unselected, 0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In local mode, Variables.imageList holds images passed back from the preview. If the
        // local adapter has a selection, those paths are removed from it and the button count is
        // refreshed; if it has none, the activity finishes. The shared list is then cleared so the
        // same entries are not applied twice. skipResume skips the removal for one resume and is
        // reset on every resume.
        if (fromLocal && !CollectionUtils.isEmpty(Variables.imageList)) {
            if (!skipResume){
                if (!CollectionUtils.isEmpty(getLocalAdapter().getSelectedMultipleImages())) {
                    final int size = Variables.imageList.size();

                    for (int i = 0; i < size; i++) {
                        // Each path removed in the preview (the shared list) is unselected in the
                        // local adapter.
                        getLocalAdapter().removeByPath(Variables.imageList.get(i).getPath());
                    }
                    getLocalAdapter().notifyDataSetChanged();
                    updateSubmitButton(getLocalAdapter().getSelectedMultipleImages().size());
                } else {
                    getActivity().finish();
                }
            }
            Variables.imageList.clear();
        }
        skipResume = false;
    }

    @Override
    protected void updateSubmitButton(int selectedCount) {
        // confirmView is null until onCreateView runs, so earlier calls change nothing.
        if (confirmView != null) {
            if(selectedCount > 0) {
                // For example, 3 selected with a maximum of 9 shows the done text with 3 and 9 and
                // makes the button clickable; 0 shows the continue text and disables clicks.
                confirmView.setText(getString(R.string.select_image_done, selectedCount, getMaxCount()));
                confirmView.setClickable(true);
                confirmView.setTextColor(AppContext.getContext().getResources().getColor(R.color.blue));
            } else {
                confirmView.setText(R.string.select_print_photo_continue);
                confirmView.setClickable(false);
                confirmView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_color));
            }
        }
    }

}
