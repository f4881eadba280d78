/*
 * A full-screen pager that shows the images of one or more posts. Static launchers serialize the
 * posts to JSON in the fragment arguments, and onCreate parses them back into postList and
 * postIndexMap. initViews then builds a PhotoPagerAdapter over those posts and sets up the bars,
 * the dot pointer, the more-button menu and a page-change listener that keeps the "n/total"
 * counter and the subclass hooks in step with the current page. Deleting a post or removing a
 * local image edits the adapter and refreshes the counter, and the activity finishes once nothing
 * is left to show. A long press on a cached photo saves it to storage on a background task.
 */
package com.brinoto.widget.photoview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.DeletePostRequest;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.cache.JiemoImageCache;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.PostInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.transition.transition.TransitionCompat;
import com.brinoto.utils.BitmapUtil;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.PagerPointer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own long-click and view-tap listener for every photo page. Its empty protected hooks
 * (onPostSelected, onGotoPage, onPageActivated, onPostChanged, onImagesChanged) and boolean
 * switches are the points where subclasses change its behaviour.
 */
public class GestureMultipleImageFragment extends JiemoFragment implements
        View.OnLongClickListener, PhotoViewAttacher.OnViewTapListener {
    protected HackyViewPager viewPager;

    protected TextView pageCountView;

    protected PhotoPagerAdapter adapter;

    ProgressBar progressBar;

    protected View topBar, bottomBar;

    protected ArrayList<PostInfo> postList = new ArrayList<>();

    protected ArrayList<ImageInfo> imageList = new ArrayList<>();

    /**
     * Maps a post id to that post's position in postList. onCreate fills it only for posts whose
     * id is non-empty.
     */
    protected ConcurrentHashMap<String, Integer> postIndexMap = new ConcurrentHashMap<>();

    /**
     * Read from "goto_page". onResume forwards it to onGotoPage only when it is above zero, so the
     * value 0 that the launchers pass disables that call.
     */
    private int gotoPage = 0;

    protected String userId;

    /**
     * isMine starts from the "isMide" argument and is recomputed in onCreate whenever a non-empty
     * user id is supplied.
     */
    protected boolean isMine, localPhoto, hideDelete;

    protected TextView backButton, moreButton, confirmButton;

    protected View optionView;

    /**
     * onlyShowImage hides both bars, and a tap then closes the screen. hidePointer suppresses the
     * dot pointer even in that mode.
     */
    protected boolean onlyShowImage, hidePointer;

    protected PagerPointer pointer;

    protected boolean friended;

    /**
     * Chooses a "Close" text label over the back-arrow icon on the back button.
     */
    private boolean animationUp;

    private View extraBar;

    private Bundle extraBundle;

    /**
     * Does nothing when data is null or empty. If JSON serialization fails, the bundle simply
     * lacks "extra_data". With no user id either, onCreate then finishes the activity unless a
     * subclass allows an empty list.
     */
    public static void startWithPosts(Context context, String uid,
            List<PostInfo> data, boolean isMine, int defPosition,
            boolean localPhoto, View view) {
        if (!CollectionUtils.isEmpty(data)) {
            Bundle bundle = new Bundle();
            ObjectMapper r = CustomObjectMapper.from(context);
            try {
                bundle.putString("extra_data", r.writeValueAsString(data));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            bundle.putInt("def_position", defPosition);
            bundle.putBoolean("isMide", isMine);
            bundle.putBoolean("local_photo", localPhoto);
            bundle.putString("userid", uid);
            // Zero keeps onResume from calling onGotoPage.
            bundle.putInt("goto_page", 0);
            Variables.removeFlag(2);
            // Starts the activity with a null shared view, so the view parameter takes no part
            // here.
            FragmentUtils.startFragmentActivityFromView(context, GestureMultipleImageFragment.class,
                    bundle, null);
        }
    }

    /**
     * Opens a single post in image-only mode on a translucent activity.
     */
    public static void startWithPost(Context context, PostInfo info, int position, View view) {
        if (info != null) {
            List<PostInfo> data = new ArrayList<PostInfo>();
            data.add(info);
            Bundle bundle = new Bundle();
            ObjectMapper r = CustomObjectMapper.from(context);
            try {
                bundle.putString("extra_data", r.writeValueAsString(data));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            // The start page is stored only when it indexes an existing image. For example,
            // position 3 on a post with 2 images leaves the key out, so the pager stays on page 0.
            if (position >= 0 && !CollectionUtils.isEmpty(info.getImages()) && position < info.getImages().size()) {
                bundle.putInt("def_position", position);
            }
            // A post without an id gets no dot pointer.
            if(TextUtils.isEmpty(info.getId())){
                bundle.putBoolean("hide_pointer", true);
            }
            bundle.putBoolean("only_show_image",true);
            Variables.removeFlag(2);
            FragmentUtils.startTranslucentActivityFromView(context, GestureMultipleImageFragment.class,
                    bundle, view);
        }
    }

    /**
     * Wraps one image in a synthetic post whose id is the signed-in user's uid. That non-empty id
     * means the pointer is not hidden by id, but with a single page initViews still hides it.
     */
    public static void startWithImage(Context context, ImageInfo imageInfo, View view) {
        if (imageInfo == null) {
            Log.error("GestureMultipleImageActivity", "==get data list is  null  return==");
            return;
        }
        List<ImageInfo> imageList = new ArrayList<ImageInfo>(1);
        imageList.add(imageInfo);
        PostInfo info = new PostInfo();
        info.setId(AuthHelper.getInstance().getUserUid());
        info.setImages(imageList);
        List<PostInfo> data = new ArrayList<PostInfo>();
        data.add(info);
        Bundle bundle = new Bundle();
        ObjectMapper r = CustomObjectMapper.from(context);
        try {
            bundle.putString("extra_data", r.writeValueAsString(data));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Marks the image as the user's own with deletion hidden. The empty "userid" keeps
        // onCreate from recomputing isMine, so this flag stands.
        bundle.putBoolean("isMide", true);
        bundle.putBoolean("local_photo", false);
        bundle.putBoolean("extra_hide_delete", true);
        bundle.putString("userid", "");
        bundle.putInt("goto_page", 0);
        bundle.putBoolean("only_show_image",true);
        FragmentUtils.startFragmentActivityFromView(context, GestureMultipleImageFragment.class,
                bundle, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransitionCompat.applyTransition(getActivity(), R.layout.jiemo_dialog_progress_view);
        if (getArguments() != null) {
            String extraData = getArguments().getString("extra_data");
            userId = getArguments().getString("userid");
            onlyShowImage = getArguments().getBoolean("only_show_image");
            isMine = getArguments().getBoolean("isMide");
            hidePointer = getArguments().getBoolean("hide_pointer");
            localPhoto = getArguments().getBoolean("local_photo", false);
            hideDelete = getArguments().getBoolean("extra_hide_delete", false);
            friended = getArguments().getBoolean("extra_is_friended", false);
            animationUp = getArguments().getBoolean("ANIMATION_UP", false);
            // When a user id is given, ownership comes from comparing it with the signed-in uid,
            // not from the passed flag.
            if (!TextUtils.isEmpty(userId)) {
                isMine = StringUtils.equalsNullSafe(userId, AuthHelper.getInstance().getUserUid());
            }
            // Finishes only when a subclass disallows empty lists and neither post data nor a user
            // id was supplied.
            if (!isAllowEmptyList() && TextUtils.isEmpty(extraData) && TextUtils.isEmpty(userId)) {
                getActivity().finish();
                Log.error("GestureMultipleImageActivity",
                        "------error data is null--------mUserId=" + userId);
            }

            /*********************** 解析json 成 array *********************************************/
            if (!TextUtils.isEmpty(extraData)) {
                ObjectMapper r = CustomObjectMapper.from(AppContext.getContext());
                JsonNode postNodes = null;
                try {
                    postNodes = r.readValue(extraData, JsonNode.class);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Unparsable or non-array JSON leaves postList empty. initViews then finishes the
                // activity unless empty lists are allowed.
                if (postNodes != null && postNodes.isArray()) {
                    for (JsonNode postNode : postNodes) {
                        PostInfo info = PostInfo.fromNode(postNode);
                        if (!TextUtils.isEmpty(info.getId())) {
                            // The index is taken before the add, so it equals this post's position
                            // in postList.
                            postIndexMap.put(info.getId(), postList.size());
                        }
                        postList.add(info);
                    }
                }
            }

            gotoPage = getArguments().getInt("goto_page");
            extraBundle = getArguments().getBundle("extra_bundle");
        }
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent,
            @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.jiemo_dialog_progress_view, null);
        initViews(convertView);
        return convertView;
    }

    /**
     * Must run before any method that uses adapter, viewPager or pageCountView. The early return
     * below leaves all of them unset.
     */
    protected void initViews(View view) {
        progressBar = (ProgressBar)view.findViewById(R.id.progress);
        topBar = view.findViewById(R.id.page_top_bar);
        bottomBar = view.findViewById(R.id.post_info_bar);

        viewPager = (HackyViewPager)view.findViewById(R.id.page_view);
        pointer = (PagerPointer)view.findViewById(R.id.pager_pointer);
        confirmButton = (TextView)view.findViewById(R.id.confirm_button);
        optionView = view.findViewById(R.id.option_view);

        if (!isAllowEmptyList() && CollectionUtils.isEmpty(postList)) {
            Log.error("GestureMultipleImageActivity", "------error list is null---------");
            getActivity().finish();
            return;
        }
        // Passes this fragment, which implements both listener interfaces, so every page reports
        // long presses and taps back here.
        adapter = new PhotoPagerAdapter(this, this.getActivity(), this);
        if (!CollectionUtils.isEmpty(postList)) {
            adapter.setPosts(postList);
        }
        viewPager.setAdapter(adapter);

        pageCountView = (TextView)view.findViewById(R.id.page_count_view);

        backButton = (TextView)view.findViewById(R.id.back_btn);
        if (animationUp) {
            backButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            backButton.setText(AppContext.getContext().getString(R.string.Close));
        } else {
            backButton.setText(null);
            backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jiemo_button_back_white, 0,
                    0, 0);
        }
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // The pointer appears only in image-only mode, when not hidden and when there is more than
        // one page. For example, 3 pages give three grey dots with the current one red and a
        // margin of 15.
        if (onlyShowImage && !hidePointer && !CollectionUtils.isEmpty(postList)) {
            bottomBar.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            if (adapter != null && adapter.getCount() > 1) {
                pointer.setVisibility(View.VISIBLE);
                pointer.setup(adapter.getCount(), 0, R.drawable.drawable_shape_oval_grey,
                        R.drawable.drawable_shape_oval_red);
                pointer.setCurrentIndex(viewPager.getCurrentItem());
                pointer.setMargin(15);
            } else {
                pointer.setVisibility(View.GONE);
            }

        } else {
            if (onlyShowImage) {
                bottomBar.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
            }
            pointer.setVisibility(View.GONE);
        }

        moreButton = (TextView)view.findViewById(R.id.more_btn);
        // The button is visible in both branches. Only the icon differs: a dropdown for own or
        // local photos, three dots otherwise.
        if (isMine || localPhoto) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_jiemo_photo_dropdown_menu, 0);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.jiemo_button_dot_3_show, 0);
        }
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Own or local photos get a confirm dialog. A local photo is removed from the
                // pager only, while an own post is deleted through the API. Anyone else's post is
                // handed to onPostSelected.
                if (isMine || localPhoto) {
                    new JiemoDialogBuilder(getActivity())
                            .setMessage(localPhoto ? R.string.report_delete_from_showcase_hint
                                    : R.string.report_delete_local_hint)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(
                                    localPhoto ? R.string.report_delete_from_showcase
                                            : R.string.report_delete_local,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (localPhoto) {
                                                removeCurrentImage();
                                            } else {
                                                deleteCurrentPost();
                                            }
                                        }
                                    }).show().show();
                } else {
                    onPostSelected(getCurrentPost());
                }
            }
        });

        // On each page change the counter is refreshed first, then the post and activation hooks
        // run, and finally the pointer moves.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                refreshPageCount();
                onPostChanged(getCurrentPost());
                onPageActivated();
                if(onlyShowImage && !hidePointer) {
                    pointer.setCurrentIndex(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // containsKey is checked so that an absent start page leaves the pager on its first item.
        if(getArguments() != null && getArguments().containsKey("def_position")) {
            int defPosition = getArguments().getInt("def_position", 0);
            viewPager.setCurrentItem(defPosition);
        }
        // Sets the counter and notifies the post hook for the initial page, since no page-change
        // event is guaranteed at startup.
        refreshPageCount();
        onPostChanged(getCurrentPost());

        extraBar = view.findViewById(R.id.page_extra_bar);
        // Subclasses turn on the extra bar by overriding isNeedShowBottom.
        if (isNeedShowBottom()) {
            extraBar.setVisibility(View.VISIBLE);
        } else {
            extraBar.setVisibility(View.GONE);
        }
    }

    protected void onPostSelected(PostInfo post) {

    }

    protected void finishActivity() {
        getActivity().finish();
    }

    public boolean isNeedShowBottom() {
        return false;
    }

    /**
     * Returning true lets subclasses open the screen with no posts and fill it later, for example
     * through setImages.
     */
    public boolean isAllowEmptyList() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While active, only a positive gotoPage with at least one post triggers onGotoPage on the
        // first post. Otherwise the activation hook runs.
        if (active) {
            if (gotoPage > 0 && !CollectionUtils.isEmpty(postList)) {
                onGotoPage(gotoPage, postList.get(0));
            }
        } else {
            onPageActivated();
        }
    }

    protected void onGotoPage(int page, PostInfo info) {

    }

    protected void onPageActivated() {

    }

    protected void onPostChanged(PostInfo currentPost) {

    }

    /**
     * Shows a 1-based position. For example, item 0 of an adapter with 5 pages reads "1/5".
     */
    protected void refreshPageCount() {
        int currentItem = viewPager.getCurrentItem();
        pageCountView.setText((currentItem + 1) + "/" + viewPager.getAdapter().getCount());
        adapter.getPageKey(currentItem);
    }

    /**
     * Records the page key in Variables.imageList before anything else. When only one page
     * remains, it finishes the activity instead of removing the page.
     */
    private void removeCurrentImage() {
        int currentItem = viewPager.getCurrentItem();
        Variables.imageList.add(adapter.getPageKey(currentItem));
        if (adapter.getCount() <= 1) {
            getActivity().finish();
            return;
        }
        adapter.removeAt(currentItem);
        adapter.notifyDataSetChanged();
        refreshPageCount();
    }

    /**
     * Shows the progress bar, then deletes the current post by id. Only the success path hides the
     * bar again.
     */
    protected void deleteCurrentPost() {
        progressBar.setVisibility(View.VISIBLE);
        final PostInfo info = adapter.getCurrentPost();
        new DeletePostRequest(this.getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<Meta>() {

                    @Override
                    protected void onSuccessResult(Meta meta) {
                        // Removal, counter refresh and hook notification run in that order, so the
                        // hook sees the post that is now current.
                        removeCurrentPost();
                        refreshPageCount();
                        onPostChanged(getCurrentPost());
                        progressBar.setVisibility(View.GONE);
                        // Type 2 posts get the showcase success message, and all other types get
                        // the dynamic one.
                        Toaster.show(AppContext.getContext(),
                                (info.getType() == 2 ? R.string.report_delete_showcase_success
                                        : R.string.report_delete_dynamic_success));

                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        // Shows any error carried by the response before the base callback
                        // processes it.
                        ResponseMessage.showResponseError(GestureMultipleImageFragment.this
                                .getActivity(), response);
                        super.onResponse(response);
                    }

                }).deletePost(info.getId());
    }

    /**
     * Records the post's adapter index in Variables.idList and looks up the page of its first
     * image before removal, so the post must have at least one image. The activity finishes when
     * no pages remain. Otherwise the pager moves to that earlier page index.
     */
    public void removeCurrentPost() {
        PostInfo postInfo = adapter.getPost(viewPager.getCurrentItem());
        Variables.idList.add(adapter.indexOfPost(postInfo));
        int imgIndex = adapter.indexOfImage(postInfo.getImages().get(0));
        adapter.removePost(postInfo);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() <= 0) {
            getActivity().finish();
            return;
        }
        if (imgIndex >= 0) {
            viewPager.setCurrentItem(imgIndex);
        }
    }

    /**
     * Null when no posts were loaded, so callers and hooks must handle a null post.
     */
    protected PostInfo getCurrentPost() {
        return !CollectionUtils.isEmpty(postList) ? adapter.getCurrentPost() : null;
    }

    /**
     * Null until setImages supplies a non-empty list, and otherwise the image at the pager's
     * current page.
     */
    protected ImageInfo getCurrentImage() {
        return !CollectionUtils.isEmpty(imageList) ? adapter.getImage(viewPager.getCurrentItem())
                : null;
    }

    /**
     * Toggles the top bar, but in image-only mode the tap also goes back, closing the screen.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        toggleBars();
        if (onlyShowImage) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Only VISIBLE and GONE are swapped. An INVISIBLE top bar is left as it is.
     */
    private void toggleBars() {
        if (topBar != null) {
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);
            } else if (topBar.getVisibility() == View.GONE) {
                topBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the adapter contents wholesale, so initViews must already have created the adapter.
     * The counter and onImagesChanged are updated afterwards.
     */
    public void setImages(ArrayList<ImageInfo> imageList) {
        this.imageList = imageList;
        adapter.clear();
        adapter.setImages(imageList);
        refreshPageCount();
        onImagesChanged();
    }

    protected void onImagesChanged() {

    }

    /**
     * Default is true, and subclasses override this to disable deletion.
     */
    protected boolean isDeleteEnabled() {
        return true;
    }

    /**
     * Only a PhotoView whose URL is already in the image cache offers the one-item "save image"
     * menu. The method returns false, so the long press is not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v != null && v instanceof PhotoView) {
            final PhotoView photoView = (PhotoView)v;
            if (JiemoImageCache.getInstance(getActivity()).isCached(photoView.getUrl())) {
                String items[] = new String[1];
                items[0] = getString(R.string.report_save_image);
                new JiemoCommonDialogBuilder(getActivity()).setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs the save off the main thread behind a non-cancelable
                                // progress dialog.
                                new JiemoAsyncTask<Void, Void, File>() {
                                    private BaseDialog dialog;

                                    @Override
                                    protected void onPreExecute() {
                                        dialog = new BaseDialog(getActivity(),
                                                R.style.ProgressDialog_Fullscreen);
                                        dialog.setContentView(R.layout.jiemo_dialog);
                                        TextView messageView = (TextView)dialog.findViewById(R.id.message_text);
                                        messageView.setVisibility(View.VISIBLE);
                                        messageView.setText(R.string.report_save_image);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }

                                    @Override
                                    protected File doInBackground(Void... params) {
                                        // Tries the disk cache first and downloads the bitmap only
                                        // on a miss. A null bitmap yields a null file, which
                                        // onPostExecute reports as an error.
                                        File result = null;
                                        Bitmap bitmap = JiemoImageCache.getInstance(
                                                AppContext.getContext()).loadFromDiskCache(
                                                photoView.getUrl());
                                        if (bitmap == null) {
                                            bitmap = JiemoImageCache.getInstance(
                                                    AppContext.getContext()).downloadBitmap(
                                                    photoView.getUrl());
                                        }
                                        if (bitmap != null) {
                                            result = BitmapUtil.saveToImageCache(bitmap);
                                            // Asks the media scanner to index the saved file as a
                                            // JPEG so it shows up in media listings.
                                            MediaScannerConnection.scanFile(AppContext
                                                    .getContext(),
                                                    new String[] {result.getPath()},
                                                    new String[] {
                                                        "image/jpeg"
                                                    }, null);
                                        }
                                        return result;
                                    }

                                    @Override
                                    protected void onPostExecute(File file) {
                                        // Dismisses the progress dialog first, then reports the
                                        // saved path when the file exists and an error message
                                        // otherwise.
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        if (file != null && file.exists()) {
                                            Toaster.show(
                                                    AppContext.getContext(),
                                                    getString(R.string.report_save_image_hint,
                                                            file.getAbsolutePath()));
                                        } else {
                                            Toaster.show(AppContext.getContext(),
                                                    R.string.report_error_save_image_hint);
                                        }
                                    }
                                }.execute();
                            }
                        }).create().show();
            }
        }
        return false;
    }
}
