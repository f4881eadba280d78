/*
 * Lets the user assemble a photo post and publish it. Image paths from the arguments become one
 * PostInfo, which the adapter shows as a single row with an add-photo cell. The add cell opens
 * MultipleImagePickActivity with the current paths and text, and later resumes remove images
 * listed in the shared Variables.imageList. Publishing disables the button and runs a
 * "post/check/content" request when text is present. The paths then go to UploadPhotoService. In
 * print mode a local broadcast reports the upload result, and loadingHandler either opens the
 * callback URL or offers a retry.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.adapter.ProfilePhotoAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.PostInfo;
import com.brinoto.multipleimage.MultipleImagePickActivity;
import com.brinoto.service.UploadPhotoService;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.MaxLengthTextWatcher;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.photoview.GestureMultipleImageFragment;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发布图片视图
 * 
 */
public class UploadPhotosFragment extends BaseListFragment<PostInfo> implements OnBackListener,
        OnRowAdapterClickListener<PostInfo> {
    EditText contentEditText;
    TextView publishView;
    private ProfilePhotoAdapter adapter;
    /**
     * Paths passed in the arguments; null when there are no arguments or the key is absent.
     */
    private ArrayList<String> publisherImages;
    /**
     * The first onResume only consumes Variables.imageList without touching the post; later
     * resumes apply the removals.
     */
    private boolean firstResume = true;
    private String publisherText;
    private PostInfo postInfo;
    private List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
    private BroadcastReceiver profileReceiver;
    /**
     * May contain "{images}", which openCallbackUrl replaces with the published images string.
     */
    private String callbackUrl;
    /**
     * Upper bound on selected photos; defaults to 9 when the argument is absent.
     */
    private int maxCount;
    private String moreCountUrl;
    /**
     * Print mode saves the photos with the post and listens for the upload broadcast. It also
     * shows a loading dialog and skips the exit prompt on back.
     */
    private boolean printPhoto;

    @Override
    public void onRowLongClick(View view, PostInfo post, int position) {

    }

    @Override
    public void onRowClick(View view, PostInfo post, int position) {
        // Position -1 is handled as the add-photo cell; any other position opens the image viewer.
        if (position == -1) {
            // With maxCount 9 and 9 paths already in the post, the hint is shown and nothing is
            // picked.
            if (!CollectionUtils.isEmpty(getAdapter().getList()) && onLoadMoreRequested().size() >= maxCount) {
                Toaster.show(getActivity(), getString(R.string.publish_to_much_image_hint, maxCount));
            } else {
                ArrayList<String> selectPath = onLoadMoreRequested();
                if (printPhoto) {
                    getActivity().finish();
                } else {
                    // The picker gets the current paths and typed text, so both can come back with
                    // the next selection.
                    MultipleImagePickActivity.launchWithPublish(getActivity(), selectPath,
                            contentEditText.getText().toString());
                }
            }
        } else {
            // 查看大图
            GestureMultipleImageFragment.startWithPosts(getActivity(), "", Collections.singletonList(postInfo), false,
                    position, true, view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Variables.imageList is shared static state; each ImageInfo in it is removed from the
        // shown post.
        if (!CollectionUtils.isEmpty(Variables.imageList)) {
            if (!firstResume) {
                // If the fragment started with no images, or postInfo is null, a non-first resume
                // with removals finishes the activity instead.
                if (!CollectionUtils.isEmpty(imageInfos) && postInfo != null) {
                    PostInfo post = getAdapter().getList().get(0);
                    List<ImageInfo> images = post.getImages();
                    for (ImageInfo imageInfo : Variables.imageList) {
                        images.remove(imageInfo);
                    }
                    if (!CollectionUtils.isEmpty(images)) {
                        post.setImages(images);
                    }
                    // The adapter is rebuilt as the trimmed post followed by the add-photo item,
                    // so the grid matches the remaining images.
                    getAdapter().clear();
                    getAdapter().addAll(Collections.singletonList(post));
                    getAdapter().setBehindAddImage(true);
                    getAdapter().addTakePhotoItem();
                    getAdapter().notifyDataSetChanged();
                } else {
                    getActivity().finish();
                }
            }
            // Outside print mode the shared list is emptied, so the same removals are not applied
            // again on the next resume.
            if (!printPhoto) {
                Variables.imageList.clear();
            }
        }
        firstResume = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reset first so it stays null when there are no arguments.
        publisherImages = null;
        if (getArguments() != null) {
            publisherImages = getArguments().getStringArrayList("argument_publisher_images");
            publisherText = getArguments().getString("argument_publisher_text");
            printPhoto = getArguments().getBoolean("argument_print_photo");
            callbackUrl = getArguments().getString("extra_callback_url");
            maxCount = getArguments().getInt("ARGUMENT_MAX_COUNT", 9);
            moreCountUrl = getArguments().getString("extra_more_count_url");
        }
        super.onCreate(savedInstanceState);
        // Each path becomes one ImageInfo in imageInfos, which is the list the post holds. When no
        // paths are passed, the post holds the empty list.
        postInfo = new PostInfo();
        if (!CollectionUtils.isEmpty(publisherImages)) {
            for (String path : publisherImages) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setPath(path);
                imageInfos.add(imageInfo);
            }
        }
        postInfo.setImages(imageInfos);
        // Only print mode registers this receiver. It listens for "action_profile_broadcast" and
        // uses the "action_profile_intent" extra to tell success from failure.
        if (printPhoto) {
            profileReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (StringUtils.equalsNullSafe(
                            intent.getStringExtra("action_profile_intent"),
                            "action_publish_success")) {
                        String images = intent.getStringExtra("extra_publish_images");
                        // A success broadcast with an empty images extra does nothing, and the
                        // screen stays open.
                        if (!TextUtils.isEmpty(images)) {
                            openCallbackUrl(images);
                            getActivity().finish();
                        }
                    } else if (StringUtils.equalsNullSafe(
                            intent.getStringExtra("action_profile_intent"),
                            "action_publish_fail")) {
                        // Message 2 makes loadingHandler dismiss the dialog, re-enable publish and
                        // offer a retry.
                        loadingHandler.sendEmptyMessage(2);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_profile_broadcast");
            // Registered on the application context; onDestroy unregisters it whenever it was
            // created.
            LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(
                    profileReceiver, intentFilter);
        }
    }

    /**
     * Replaces every "{images}" in callbackUrl and opens it in CommonWebViewFragment under
     * "web_url". For example, "x?i={images}" with "a,b" becomes "x?i=a,b". An empty callbackUrl
     * opens nothing.
     */
    private void openCallbackUrl(String images) {
        if (!TextUtils.isEmpty(callbackUrl)) {
            // The result is stored back into the field.
            callbackUrl = callbackUrl.replace("{images}", images);
            Bundle b = new Bundle();
            b.putString("web_url", callbackUrl);
            FragmentUtils.startFragmentActivityFromView(getActivity(), CommonWebViewFragment.class, b,
                    null);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_upload_photos;
    }

    @Override
    protected AbstractRequest<BaseResponse<PostInfo>> createRequest(
            final AbstractApiCallbacks<BaseResponse<PostInfo>> callbacks) {
        // No request is built here; the list is filled locally from postInfo in onViewCreated.
        return null;
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public ProfilePhotoAdapter getAdapter() {
        if (adapter == null) {
            // Created lazily, so getAdapter works from any lifecycle method that calls it first.
            adapter = new ProfilePhotoAdapter(getActivity(), true, true, this, 4);
        }
        return adapter;
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        contentEditText = (EditText) view.findViewById(R.id.et_content);
        // Text is capped at 500 characters, and a toast appears when input goes past the cap.
        contentEditText.addTextChangedListener(new MaxLengthTextWatcher(contentEditText, 500) {
            @Override
            protected void onExceedLength() {
                Toaster.show(AppContext.getContext(), R.string.fq_limit500);
            }
        });
        if (!TextUtils.isEmpty(publisherText)) {
            contentEditText.setText(publisherText);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh is turned off because the rows come from postInfo, not from a load.
        getRefreshListView().setMode(Mode.DISABLED);
        getRefreshListView().setNeedFixOnLayout(false);
        getRefreshListView().setNeedRefreshOnSizeChanged(true);
        getRefreshListView().getRefreshableView()
                .setBackgroundResource(R.color.List_Background);
        setPagingState(null);
        // The list always holds one post row followed by the add-photo cell. That post row has no
        // images when no paths were passed.
        getAdapter().clear();
        getAdapter().addPost(postInfo);
        getAdapter().addTakePhotoItem();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileReceiver != null) {
            LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(profileReceiver);
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return getString(R.string.publish_title);
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup parent) {
                View view = inflater.inflate(R.layout.actionbar_back, parent);
                ActionbarButton backButton = (ActionbarButton) view.findViewById(R.id.actionbar_btn_left);
                backButton.setLeftIcon(R.drawable.back_photo_selector);
                // The back view checks isInterceptBack first, which may show the exit dialog
                // instead of finishing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isInterceptBack()) {
                            getActivity().finish();
                        }
                    }
                });
                return view;
            }
            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup parent) {
                View actionView = inflater.inflate(R.layout.actionbar_upload_photos, parent);
                // publishView is assigned only here, and enablePublishView uses it to restore the
                // button.
                publishView = (TextView) actionView.findViewById(R.id.actionbar_btn_left);
                publishView.setText(R.string.submit_text);
                publishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled and greyed out before publishing. Every path
                        // that keeps this screen open re-enables it.
                        publishView.setClickable(false);
                        publishView.setTextColor(AppContext.getContext().getResources()
                                .getColor(R.color.free_etv_dis));
                        checkContentAndPublish(contentEditText.getText().toString());
                    }
                });
                return actionView;
            }
        };
    }

    /** Makes publish tappable again and gives it back its colour. */
    private void enablePublishView() {
        publishView.setClickable(true);
        publishView.setTextColor(AppContext.getContext().getResources()
                .getColor(R.color.Main_Color));
    }

    /**
     * There are three cases. If UploadPhotoService still has pending uploads, it shows a hint and
     * re-enables publish. Empty text publishes at once with no server check. Non-empty text is
     * first posted to "post/check/content", and publishing runs only from onSuccessResult.
     */
    private void checkContentAndPublish(final String s) {
        if (!CollectionUtils.isEmpty(UploadPhotoService.getUploadPhotoInfos())) {
            Toaster.show(AppContext.getContext(), R.string.uploading_photo_hint);
            enablePublishView();
        } else if (TextUtils.isEmpty(s)) {
            publishImages(s);
        } else {
            SimpleRequest simpleRequest = new SimpleRequest(getActivity(), getLoaderManager(),
                    new AbstractApiCallbacks<Meta>() {

                        @Override
                        protected void onSuccessResult(Meta meta) {
                            publishImages(s);
                        }

                        @Override
                        protected void onResponse(ApiResponse<Meta> response) {
                            super.onResponse(response);
                            // Shows any error in the response and re-enables publish, so the user
                            // can edit the text and try again.
                            ResponseMessage.showResponseError(AppContext.getContext(), response);
                            enablePublishView();
                        }
                    }) {

                @Override
                public HttpMethod getMethod() {
                    return HttpMethod.POST;
                }

                @Override
                protected String getPath() {
                    return "post/check/content";
                }

                @Override
                public void load() {
                    // The content parameter is set inside load(), so each load sends the text
                    // captured in s.
                    getParams().put("content", s);
                    super.load();
                }

            };
            simpleRequest.load();
        }
    }

    /**
     * When no image paths are selected, this only shows a toast and re-enables publishing. Print
     * mode saves the photos with the post and shows the loading dialog. Otherwise the profile tab
     * opens at pager position 1 and this activity finishes.
     */
    final void publishImages(String s) {
        // Paths come from the post row with take-photo entries skipped, so the add cell is never
        // uploaded.
        ArrayList<String> selectPath = onLoadMoreRequested();
        if (!CollectionUtils.isEmpty(selectPath)) {
            if (printPhoto) {
                UploadPhotoService.savePhotosWithPost(selectPath, s, true);
            } else {
                UploadPhotoService.savePhotos(selectPath, s);
            }
            // The keyboard is hidden before the screen is left or covered by the loading dialog.
            hideSoftInput();
            if (printPhoto) {
                // The loading dialog stays up until the profile broadcast arrives: success
                // finishes the activity, and failure sends message 2.
                loadingHandler.sendEmptyMessage(1);
            } else {
                Bundle params = new Bundle();
                params.putInt("pager_position", 1);
                MainTabActivity.startProfileTab(getActivity(), params);
                getActivity().finish();
            }
        } else {
            Toaster.show(getActivity(), R.string.upload_photo_empty);
            enablePublishView();
        }
    }

    /**
     * Handles two codes. Code 1 shows the loading dialog under the tag "UploadPhotosFragment".
     * Code 2 dismisses the dialog under the same tag, re-enables publish and shows a retry dialog.
     */
    Handler loadingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(
                        getChildFragmentManager(), "UploadPhotosFragment");
            } else if (msg.what == 2) {
                LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "UploadPhotosFragment");
                enablePublishView();
                new JiemoDialogBuilder(getActivity()).setMessage(R.string.publisher_image_error)
                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry calls publishImages with the current text directly and
                                // does not repeat the content check.
                                publishImages(contentEditText.getText().toString());
                            }
                        }).setNegativeButton(R.string.cancel, null).show().show();
            }
        }
    };

    /**
     * Reads the first adapter row's images, so the adapter list must hold the post row. For
     * example, [a, take-photo, b] gives [a, b].
     */
    private ArrayList<String> onLoadMoreRequested() {
        List<ImageInfo> images = getAdapter().getList().get(0).getImages();
        ArrayList<String> imageList = new ArrayList<String>();
        for (ImageInfo imageInfo : images) {
            if (!imageInfo.isTakePhoto()) {
                imageList.add(imageInfo.getPath());
            }
        }
        return imageList;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is also hidden whenever the fragment pauses.
        hideSoftInput();
    }

    @Override
    public boolean isInterceptBack() {
        // Outside print mode a non-empty adapter list makes back show the exit dialog and report
        // the event as consumed. Print mode always lets back through.
        if (!CollectionUtils.isEmpty(getAdapter().getList()) && !printPhoto) {
            showExitDialog();
            return true;
        } else {
            return false;
        }
    }

    private void showExitDialog() {
        new JiemoDialogBuilder(getActivity()).setMessage(R.string.fq_notify)
                .setPositiveButton(R.string.fb_notify_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Yes" discards the draft by finishing the activity; "no" only closes the
                        // dialog.
                        getActivity().finish();
                    }
                }).setNegativeButton(R.string.fb_notify_no, null).show().show();
    }
}
