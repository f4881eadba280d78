/*
 * A fragment that lets the user pick several gallery images from a grid, with a camera tile first
 * and a popup for filtering by folder. onCreate reads the caller's arguments. onCreateView then
 * starts loadImages, which scans on a background thread, marks the paths passed in as selected,
 * fills the adapter and builds the folder popup. Selection is tracked in two places that must
 * agree: each MultipleImageInfo's selected flag and the adapter's ordered selectedImages list.
 * Submitting merges the selection with the paths passed in and hands the result to
 * imagePickListener. Every click handler goes through MultipleOnClickListener, so a tap made while
 * the folder popup is open only closes it.
 */
package com.brinoto.multipleimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.service.ActionBarService;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.PublisherHelper;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import com.brinoto.JiemoApplication;
import com.brinoto.widget.JiemoDialogBuilder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class MultipleImagePickFragment
        extends JiemoFragment
        implements OnBackListener, ListImageDirPopupWindow.OnImageDirSelected, OnSelectImageResultCallback {


    /**
     * Set from ARGUMENT_FOR_RESULT or setForResult. In this class it is only read by isForResult.
     */
    private boolean forResult;
    /**
     * Defaults to 9 and can be replaced by ARGUMENT_MAX_COUNT. Use getMaxCount, which treats 0 as
     * 9.
     */
    protected int maxCount = 9;

    /**
     * Paths chosen before the picker opened. restoreSelection clears this list after marking
     * matches, and mergeOriginPhotos sets it to null once merged, so it is spent after one use.
     */
    protected ArrayList<String> originPhotos;
    /**
     * Passed unchanged to onSubmit with the picked paths.
     */
    protected String originText;

    /**
     * Receives the merged path list in onSubmit. While it is null, submitting has no effect in
     * this class.
     */
    private OnImagePickLinsener imagePickListener;

    public OnImagePickLinsener getOnImagePickLinsener() {
        return imagePickListener;
    }

    public void setOnImagePickLinsener(OnImagePickLinsener imagePickListener) {
        this.imagePickListener = imagePickListener;
    }

    /**
     * Built in onCreate and shared by every grid tile's image load in the adapter.
     */
    DisplayImageOptions displayOptions;

    protected View folderSwitchView;
    protected TextView folderNameText;
    private TextView finishText;
    private TextView previewText;
    protected View backView;

    /**
     * finishText is null until onCreateView, so calls made earlier change nothing. previewText is
     * assumed to exist whenever finishText does. For count 3 and max 9, the finish label is
     * formatted with 3 and 9, and both buttons become clickable.
     */
    protected void updateSubmitButton(int count) {
        if (finishText != null) {
            if (count > 0) {
                finishText.setText(getString(R.string.multiple_finish_btn_text, count, getMaxCount()));
                finishText.setClickable(true);
                finishText.setTextColor(AppContext.getContext().getResources().getColor(R.color.black_87));
                previewText.setTextColor(Color.WHITE);
                previewText.setClickable(true);
            } else {
                finishText.setText(R.string.done);
                finishText.setTextColor(AppContext.getContext().getResources().getColor(R.color.black_26));
                previewText.setTextColor(AppContext.getContext().getResources().getColor(R.color.black_26));
                previewText.setClickable(false);
                finishText.setClickable(false);
            }
        }
    }

    protected GridView imageGrid;
    protected View rootView;

    protected MultipleImageAdapter localAdapter;

    /**
     * The full scanned list, with the camera tile at index 0. Folder filtering builds subsets from
     * it, and the "all" folder shows this same list.
     */
    protected List<MultipleImageInfo> imageInfos;

    /**
     * Created lazily, because the adapter's constructor needs getActivity() and the fragment's
     * column count. Call it only after the fragment is attached.
     */
    public MultipleImageAdapter getLocalAdapter() {
        if (localAdapter == null) localAdapter = new MultipleImageAdapter(this);
        return localAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarService.from(getActivity()).refresh();

        // RGB_565 uses 2 bytes per pixel instead of 4, which lowers memory for a grid full of
        // thumbnails. considerExifParams lets the loader apply rotation from EXIF data.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.imageloader_no_photo_loading)
                .showImageForEmptyUri(R.drawable.imageloader_no_photo)
                .showImageOnFail(R.drawable.imageloader_no_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Built from the saved state, so the camera temp file path survives recreation of the
        // fragment. saveState writes it back in onSaveInstanceState.
        publisherHelper = new PublisherHelper(savedInstanceState, this);

        if (getArguments() != null) {
            forResult = getArguments().getBoolean("ARGUMENT_FOR_RESULT", false);
            originPhotos = getArguments().getStringArrayList("argument_publisher_images");
            originText = getArguments().getString("argument_publisher_text");
            maxCount = getArguments().getInt("ARGUMENT_MAX_COUNT", 9);
        }
    }

    protected String getTitleText() {
        return getString(R.string.multiple_photo_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_multiple_image_pick_choice, container, false);
        imageGrid = (GridView) rootView.findViewById(R.id.gv_image_pick);
        progressView = rootView.findViewById(R.id.loading);
        // The adapter is attached before loadImages runs, so onPostExecute only has to swap its
        // data and notify.
        imageGrid.setAdapter(getLocalAdapter());

        previewText = (TextView) rootView.findViewById(R.id.preview_btn);
        // The preview button calls onPickComplete, which does nothing in this class, when the
        // merged selection is non-empty. Otherwise it shows a hint. The mergeOriginPhotos call
        // here also sets originPhotos to null.
        previewText.setOnClickListener(new MultipleOnClickListener(this) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (clickValid) {
                    if (!CollectionUtils.isEmpty(mergeOriginPhotos(getLocalAdapter().getSelectedMultipleImagesPath()))) {
                        onPickComplete();
                    } else {
                        Toaster.show(getActivity(), R.string.publish_no_image_hint);
                    }
                    AnalyticsManager.getAnalyticsLogger().logEvent("Chatlist_photo_post");
                }
            }
        });

        finishText = (TextView) rootView.findViewById(R.id.finish_btn);
        folderNameText = (TextView) rootView.findViewById(R.id.folder_name);
        folderNameText.setText(getTitleText());
        backView = rootView.findViewById(R.id.back_btn);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // At this point the adapter usually has no selection yet, so the buttons start in their
        // disabled look.
        updateSubmitButton(getLocalAdapter().getSelectedMultipleImages().size());

        // The finish button passes the merged selection and the original text to onSubmit.
        finishText.setOnClickListener(new MultipleOnClickListener(this) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (clickValid) {
                    onSubmit(v, mergeOriginPhotos(getLocalAdapter().getSelectedMultipleImagesPath()), originText);
                    AnalyticsManager.getAnalyticsLogger().logEvent("Me_photo_post");
                }
            }
        });
        // folderSwitchView is assigned after loadImages starts. This works because the popup's
        // click listener is attached in onPostExecute, which runs on the main thread after
        // onCreateView has returned.
        loadImages();
        folderSwitchView = rootView.findViewById(R.id.folder_switch);
        return rootView;
    }

    /**
     * Makes sure the list starts with a single camera tile, and adds none if one is already first.
     * Callers pass a non-null list: the scanned list, or imageInfos when returning to the "all"
     * folder.
     */
    protected void addTakePhotoItem(final List<MultipleImageInfo> multipleImageInfoList) {

        if (CollectionUtils.isEmpty(multipleImageInfoList)) {
            multipleImageInfoList.add(0, new MultipleImageInfo(true));
        } else {
            if (!multipleImageInfoList.get(0).isTakePhoto()) {
                multipleImageInfoList.add(0, new MultipleImageInfo(true));
            }
        }
    }

    public int getMaxCount() {
        return maxCount == 0 ? 9 : maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Handles a photo from the camera. The bitmap is ignored. The new URI is appended to the
     * current selection and submitted at once.
     */
    @Override
    public void onImageSelected(Bitmap bitmap, Uri uri) {
        if (uri != null) {

            ArrayList<String> paths = getLocalAdapter().getSelectedMultipleImagesPath();
            paths.add(uri.toString());
            onSubmit(null, mergeOriginPhotos(paths), originText);
        }
    }

    public void onSubmit(View v, ArrayList<String> imagePaths, String text) {

        if (imagePickListener != null) {
            imagePickListener.onImagesPicked(imagePaths);
        }
    }

    public ArrayList<String> getSelectImagesPaths() {
        return mergeOriginPhotos(getLocalAdapter().getSelectedMultipleImagesPath());
    }

    /**
     * Adds the original paths that are not already present to the end of the given list, and
     * changes that list in place. Example: paths [a,b] and originPhotos [b,c] give [a,b,c]. If
     * paths is empty, originPhotos itself is returned, which may be null. Because originPhotos is
     * then set to null, a second merge adds nothing.
     */
    private ArrayList<String> mergeOriginPhotos(ArrayList<String> paths) {
        if (!CollectionUtils.isEmpty(paths)) {
            if (!CollectionUtils.isEmpty(originPhotos)) {
                for (String photo : originPhotos) {
                    if (!paths.contains(photo)) {
                        paths.add(photo);
                    }
                }
            }
        } else {
            paths = originPhotos;
        }
        originPhotos = null;
        return paths;
    }

    PublisherHelper publisherHelper;

    @Override
    public boolean needsLocalDecode() {
        return false;
    }

    /**
     * Request codes 11 and 12 are handled the same way. When the result intent carries no URI, the
     * helper's temp file path is used instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 11:
                case 12:
                    Uri uri = null;
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        uri = Uri.parse("file://" + publisherHelper.getCurrentTempFile());
                    }
                    // The media scan indexes the new file so later gallery scans can find it.
                    // Failures while resolving the path or scanning are printed, and the image is
                    // still selected.
                    try {
                        MediaScannerConnection.scanFile(AppContext.getContext(), new
                                String[]{FileUtils.getPathFromUri(uri)}, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onImageSelected(null, uri);
                    break;
            }
        }
    }


    /**
     * Null until the background scan finishes and initFolderPopup runs. Both isInterceptBack and
     * MultipleOnClickListener check it before use.
     */
    protected ListImageDirPopupWindow folderPopupWindow;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        publisherHelper.saveState(outState);
    }

    /**
     * Returning true consumes the back press, so the first back press only closes an open folder
     * popup.
     */
    @Override
    public boolean isInterceptBack() {
        if (folderPopupWindow != null && folderPopupWindow.isShowing()) {
            folderPopupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * With pauseOnScroll false and pauseOnFling true, image loading pauses only during a fling,
     * not during a slow drag.
     */
    private void setupScrollListener() {
        imageGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
    }

    /**
     * getActivity() is checked because the scan can finish after the fragment has been detached.
     * The dismiss listener sets window alpha back to 1.0 to undo the dimming applied when the
     * popup is shown.
     */
    protected void initFolderPopup(List<ImageFolder> folders) {
        if (getActivity() != null) {
            folderPopupWindow = new ListImageDirPopupWindow(getActivity(), folders);
            folderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
            folderPopupWindow.setOnImageDirSelected(this);
            folderSwitchView.setOnClickListener(new MultipleOnClickListener(this) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    if (clickValid) {
                        // A size of 1 or less means imageInfos holds only the camera tile, so
                        // there are no folders worth showing.
                        if (CollectionUtils.isEmpty(imageInfos) || imageInfos.size() <= 1) {
                            Toaster.show(getActivity(), R.string.multiple_no_img_pop);
                            return;
                        }
                        folderPopupWindow.setAnimationStyle(R.style.android_popwin_anim_style);
                        folderPopupWindow.showAsDropDown(v);
                        // 设置背景颜色变暗
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = .5f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                }
            });
        }
    }

    protected View progressView;

    /**
     * doInBackground replaces null models and null lists with empty ones, so onPostExecute never
     * checks for null. imageInfos is assigned, and the camera tile and restored selection are
     * applied, on the background thread before the adapter sees the list.
     */
    protected void loadImages() {
        setupScrollListener();
        new ScanImageAsyncTask(getActivity()) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            protected com.brinoto.multipleimage.MultipleImageModel doInBackground(Long... params) {
                MultipleImageModel imageModel = super.doInBackground(params);
                if (imageModel == null) imageModel = new MultipleImageModel();
                if (imageModel.getMultipleImage() == null) imageModel.setMultipleImage(new ArrayList<MultipleImageInfo>());
                if (imageModel.getImageFloder() == null) imageModel.setImageFloder(new ArrayList<ImageFolder>());

                imageInfos = imageModel.getMultipleImage();
                addTakePhotoItem(imageInfos);
                restoreSelection();
                return imageModel;
            }

            @Override
            protected void onPostExecute(MultipleImageModel imageModel) {
                getLocalAdapter().setDatas(imageModel.getMultipleImage());
                getLocalAdapter().notifyDataSetChanged();

                // An "all photos" entry is placed first, using the first folder's first image as
                // its cover. When no folders exist, it is the only entry.
                ImageFolder allImage = new ImageFolder(true);
                if (!CollectionUtils.isEmpty(imageModel.getImageFloder())) {
                    allImage.setFirstImagePath(imageModel.getImageFloder().get(0).getFirstImagePath());
                    imageModel.getImageFloder().add(0, allImage);
                } else {
                    imageModel.getImageFloder().add(allImage);
                }
                initFolderPopup(imageModel.getImageFloder());
                progressView.setVisibility(View.GONE);
            }
        }.execute(new Long[0]);
    }

    /**
     * The "all" folder reuses the imageInfos list itself, so selection flags set while browsing a
     * folder are still there. A specific folder keeps images whose parent directory's absolute
     * path equals folder.getDir(), and leaves out the camera tile. Example:
     * /sdcard/DCIM/Camera/x.jpg matches dir /sdcard/DCIM/Camera.
     */
    @Override
    public void onImageDirSelected(ImageFolder folder) {
        if (folderPopupWindow != null && folderPopupWindow.isShowing()) {
            folderPopupWindow.dismiss();
        }
        if (folder != null) {
            List<MultipleImageInfo> newData = new ArrayList<MultipleImageInfo>();

            if (folder.isAllPhoto()) {

                folderNameText.setText(getTitleText());
                ActionBarService.from(getActivity()).refresh();

                newData = this.imageInfos;
                addTakePhotoItem(newData);
            } else {
                folderNameText.setText(folder.getName());
                ActionBarService.from(getActivity()).refresh();
                for (MultipleImageInfo info : imageInfos) {
                    if (!info.isTakePhoto()) {
                        File multipleImage = new File(info.getMediaPath());
                        if (multipleImage.getParentFile() != null && StringUtils.equalsNullSafe(multipleImage
                                .getParentFile()
                                .getAbsolutePath(), folder.getDir())) {

                            newData.add(info);
                        }
                    }
                }
            }
            // setDatas ignores empty lists, so a folder with no matches leaves the grid showing
            // its previous data.
            getLocalAdapter().setDatas(newData);
            getLocalAdapter().notifyDataSetChanged();
        }
    }

    public boolean isForResult() {
        return forResult;
    }

    public void setForResult(boolean forResult) {
        this.forResult = forResult;
    }

    public ArrayList<String> getOriginPhotos() {
        return originPhotos;
    }

    public void setOriginPhotos(ArrayList<String> imagePaths) {
        originPhotos = imagePaths;
    }

    /**
     * Each given path is matched against the scanned images by getPath(), and the match is added
     * to the adapter's selection once. restoreSelection then sets the flags and orders and clears
     * originPhotos. Since originPhotos is the caller's list here, that clear empties the caller's
     * list as well. If the scan has not finished, imageInfos is empty and nothing is matched here.
     */
    public void applyPublishData(ArrayList<String> imagePaths, String text) {
        originPhotos = imagePaths;
        originText = text;
        if (!CollectionUtils.isEmpty(imagePaths) && !CollectionUtils.isEmpty(imageInfos)) {
            for (String path : imagePaths) {
                for (MultipleImageInfo info : imageInfos) {
                    if (StringUtils.equalsNullSafe(info.getPath(), path)) {
                        if (!getLocalAdapter().getSelectedMultipleImages().contains(info)) {
                            getLocalAdapter().addSelected(info);
                        }
                        break;
                    }
                }
            }
        }
        restoreSelection();
        getLocalAdapter().notifyDataSetChanged();
        folderNameText.setText(getTitleText());
        updateSubmitButton(getLocalAdapter().getSelectedMultipleImagesPath().size());
    }

    /**
     * Only images already in the adapter's selection can change. Their flags are reset and then
     * set again for paths found in the given list. Example: selected [a,b,c] synced with [a,c]
     * clears b's flag, and getSelectedMultipleImagesPath then removes b from the list.
     */
    public void syncSelection(ArrayList<String> selected) {
        markSelected(selected);
        getLocalAdapter().notifyDataSetChanged();
        folderNameText.setText(getTitleText());
        updateSubmitButton(getLocalAdapter().getSelectedMultipleImagesPath().size());
    }

    public String getOriginText() {
        return originText;
    }

    public void setOriginText(String originText) {
        this.originText = originText;
    }

    /**
     * Used by the adapter to size tiles: screen width divided by this value.
     */
    protected int getColumnCount() {
        return 3;
    }

    protected void onPickComplete() {
    }

    private void markSelected(ArrayList<String> mergedPaths) {
        List<MultipleImageInfo> selectedImages = getLocalAdapter().getSelectedMultipleImages();

        if (!CollectionUtils.isEmpty(selectedImages)) {

            for (MultipleImageInfo multipleImageInfo : selectedImages) {
                multipleImageInfo.setSelected(false);
            }
        }

        if (!CollectionUtils.isEmpty(mergedPaths)) {
            for (int i = 0; i < mergedPaths.size(); i++) {
                for (MultipleImageInfo images : selectedImages) {
                    if (StringUtils.equalsNullSafe(images.getPath(), mergedPaths.get(i))) {
                        images.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    protected void showMaxCountToast() {
        Toaster.show(getActivity(), AppContext.getContext().getString(R.string.multiple_max_count_hint, maxCount));
    }

    /**
     * selectOrder is 1-based and follows originPhotos. Example: originPhotos [p,q] gives q order
     * 2. setDatas relies on these orders to add flagged images to selectedImages in the original
     * sequence.
     */
    private void restoreSelection() {
        List<MultipleImageInfo> images = this.imageInfos;
        if (!CollectionUtils.isEmpty(originPhotos)) {
            for (int i = 0; i < originPhotos.size(); i++) {
                if (!CollectionUtils.isEmpty(images)) {
                    for (MultipleImageInfo image : images) {
                        if (StringUtils.equalsNullSafe(image.getPath(), originPhotos.get(i))) {
                            image.setSelectOrder(i + 1);
                            image.setSelected(true);
                            break;
                        }
                    }
                }
            }
            originPhotos.clear();
        }
    }

/**
 * 自定义多图选择中Gridview显示的adapter.
 */
public static class MultipleImageAdapter extends BaseAdapter {

    /**
     * Kept in selection order. It can briefly hold entries whose flag is false until
     * getSelectedMultipleImagesPath removes them.
     */
    List<MultipleImageInfo> selectedImages = new ArrayList<>();
    final MultipleImagePickFragment fragment;
    private List<MultipleImageInfo> datas = new ArrayList<>();
    private int columnWidth;
    private LayoutInflater inflater;

    public MultipleImageAdapter(MultipleImagePickFragment multipleImagePickFragment) {
        super();
        fragment = multipleImagePickFragment;
        inflater = LayoutInflater.from(fragment.getActivity());
        // Example: a screen width of 1080 with 3 columns gives 360. getView uses this as each
        // image's height.
        columnWidth = JiemoApplication.getScreenWidth() / multipleImagePickFragment.getColumnCount();
    }

    public List<MultipleImageInfo> getDatas() {
        return datas;
    }

    /**
     * The caller's max count. The print picker keeps 9 here: it checks its balance on confirm,
     * where it offers more.
     */
    final int getPickLimit() {
        return fragment instanceof SelectPrintPhotoFragment ? 9 : fragment.getMaxCount();
    }

    /**
     * Null or empty lists are ignored. For each possible position, the inner scan looks for the
     * flagged, not-yet-added image whose selectOrder minus 1 equals count. Example: [a(order 2),
     * c(order 1)] adds c, then a. Flagged images with order 0 are not added here. Images selected
     * by tapping are already in the list through addSelected.
     */
    public void setDatas(List<MultipleImageInfo> multipleImageInfoList) {
        if (!CollectionUtils.isEmpty(multipleImageInfoList)) {
            this.datas = multipleImageInfoList;
            int count = 0;
            for (int x = 0; x < multipleImageInfoList.size(); x++) {
                for (int y = 0; y < multipleImageInfoList.size(); y++) {
                    MultipleImageInfo multipleImageInfo = multipleImageInfoList.get(y);
                    if (multipleImageInfo.isSelected() && !selectedImages.contains(multipleImageInfo) && multipleImageInfo
                            .getSelectOrder() - 1 == count) {
                        selectedImages.add(multipleImageInfo);
                        count++;
                    }
                }
            }
            fragment.updateSubmitButton(selectedImages.size());
        }
    }


    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(datas) ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are recycled through the holder stored as the tag. The color filter is cleared first,
     * because a reused view may still carry the dimming of a previously selected image.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MultipleImageViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_pick_layout_item, parent, false);
            viewHolder = new MultipleImageViewHolder(fragment);
            viewHolder.itemView = convertView.findViewById(R.id.selected_image_item);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            viewHolder.imageView.getLayoutParams().height = columnWidth;
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            viewHolder.selectButton = (ImageButton) convertView.findViewById(R.id.selected_indicate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MultipleImageViewHolder) convertView.getTag();
        }

        final MultipleImageInfo info = datas.get(position);

        viewHolder.imageView.setColorFilter(null);

        // The Boolean tag marks this ImageView as the camera tile. If an image load started on
        // this view before it was reused completes later, onLoadingComplete sees the tag and puts
        // the camera icon back.
        if (info.isTakePhoto()) {
            viewHolder.imageView.setTag(true);
            viewHolder.imageView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.black_05));
            viewHolder.imageView.setScaleType(ScaleType.CENTER);
            viewHolder.imageView.setImageResource(R.drawable.ic_camera_pick_selector);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.selectButton.setVisibility(View.GONE);
            viewHolder.imageView.setOnClickListener(new MultipleOnClickListener(fragment) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    if (clickValid) {
                        // The camera is blocked at the pick limit, as a tap on an image is.
                        if (selectedImages.size() >= getPickLimit()) {
                            new JiemoDialogBuilder(MultipleImageAdapter.this.fragment.getActivity()).setMessage(AppContext.getContext()
                                    .getString(R.string.multiple_max_count_hint, getPickLimit())).setPositiveButton(R.string.justIKnow, null).show().show();
                        } else {
                            // The capture result returns through onActivityResult and then
                            // onImageSelected, which submits at once.
                            MultipleImageAdapter.this.fragment.publisherHelper.openCamera(fragment);
                        }
                    }
                }
            });

        } else {
            viewHolder.imageView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.white));
            viewHolder.imageView.setScaleType(ScaleType.CENTER_CROP);
            if (info.isSelected()) {
                viewHolder.imageView.setColorFilter(Color.parseColor("#77000000"));
            }
            viewHolder.selectButton.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);

            // Reaching the limit shows a toast and returns before the flag changes. Otherwise the
            // list is updated first, then the flag is flipped, then the button count and indicator
            // are refreshed from the new state.
            viewHolder.imageView.setOnClickListener(new MultipleOnClickListener(fragment) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    if (clickValid) {
                        if (!info.isSelected()) {
                            if (selectedImages.size() >= getPickLimit()) {
                                Toaster.show(fragment.getActivity(), AppContext.getContext().getString(R.string.multiple_max_count_hint, getPickLimit()));
                                return;
                            } else {
                                viewHolder.imageView.setColorFilter(Color.parseColor("#77000000"));
                                addSelected(info);
                            }
                        } else {
                            viewHolder.imageView.setColorFilter(null);
                            removeSelected(info);
                        }
                        info.setSelected(!info.isSelected());
                        fragment.updateSubmitButton(getSelectedMultipleImages().size());
                        viewHolder.selectButton.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
                    }
                }
            });

            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(info.getPath(), viewHolder.imageView, this.fragment.displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.imageView.setTag(null);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    if (viewHolder.imageView.getTag() != null) {
                        viewHolder.imageView.setBackgroundColor(fragment.getActivity().getResources().getColor(R
                                .color.black_05));
                        viewHolder.imageView.setScaleType(ScaleType.CENTER);
                        viewHolder.imageView.setImageResource(R.drawable.ic_camera_pick_selector);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Returns a new list each time, starting with any remaining originPhotos followed by the
     * flagged selections in order, so callers such as onImageSelected can append to it. Unflagged
     * entries are removed, and i-- keeps the next element from being skipped after each removal.
     */
    public ArrayList<String> getSelectedMultipleImagesPath() {
        ArrayList<String> images = new ArrayList<>();
        if (!CollectionUtils.isEmpty(fragment.originPhotos)) {
            images.addAll(fragment.originPhotos);
        }
        for (int i = 0; i < selectedImages.size(); i++) {
            MultipleImageInfo multipleImageInfo = selectedImages.get(i);
            if (multipleImageInfo.isSelected()) {
                images.add(multipleImageInfo.getPath());
            } else {
                selectedImages.remove(multipleImageInfo);
                i--;
            }
        }
        return images;
    }

    /**
     * Removes only the first matching entry from the selection list, but clears the flag on every
     * data item with that path.
     */
    public void removeByPath(String path) {

        if (!CollectionUtils.isEmpty(selectedImages)) {
            int size = selectedImages.size();
            for (int i = 0; i < size; i++) {
                if (StringUtils.equalsNullSafe(selectedImages.get(i).getPath(), path)) {
                    selectedImages.remove(i);
                    break;
                }
            }
        }
        int count = getCount();
        for (int j = 0; j < count; j++) {
            if (StringUtils.equalsNullSafe(path, datas.get(j).getPath())) {
                datas.get(j).setSelected(false);
            }
        }
    }

    public List<MultipleImageInfo> getSelectedMultipleImages() {
        return selectedImages;
    }

    /**
     * Neither this method nor removeSelected changes the image's flag. Callers flip it themselves,
     * as the tile click handler does.
     */
    public void addSelected(MultipleImageInfo multipleImageInfo) {
        selectedImages.add(multipleImageInfo);
    }

    public void removeSelected(MultipleImageInfo multipleImageInfo) {
        selectedImages.remove(multipleImageInfo);
    }
}

/**
 * Subclasses call super.onClick first and act only when clickValid is true. A tap made while the
 * folder popup is showing just dismisses it and sets clickValid to false.
 */
public static class MultipleOnClickListener implements View.OnClickListener {
    protected boolean clickValid;
    final MultipleImagePickFragment fragment;

    public MultipleOnClickListener(MultipleImagePickFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        clickValid = true;
        if ((fragment.folderPopupWindow != null) && (fragment.folderPopupWindow.isShowing())) {
            fragment.folderPopupWindow.dismiss();
            clickValid = false;
        }
    }
}
}
