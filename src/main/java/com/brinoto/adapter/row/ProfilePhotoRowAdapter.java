/*
 * Builds and binds rows of square photo cells for a profile photo list, in grid or non-grid
 * layout. createPhotoRow inflates a row, sizes one cell per column from getPhotoWidth and stores
 * the cell views in an ImageGridHolder as the row's tag. fillPhotoRow and fillPhotoRowAt read that
 * tag, so they must run on a row made by createPhotoRow. bindPhoto gives each cell one of three
 * roles: the take-photo placeholder, a local image with no id yet, or an uploaded image. A boolean
 * tag on each image view marks the placeholder role, so that a late image load can tell the cell
 * was rebound.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brinoto.AppContext;
import com.brinoto.JiemoApplication;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.fragment.ProfilePhotoListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UploadPhotoInfo;
import com.brinoto.multipleimage.MultipleImagePickActivity;
import com.brinoto.service.UploadPhotoService;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.JiemoImageView.OnLoadListener;
import com.brinoto.widget.photoview.GestureMultipleUserPhotoListFragment;

import java.util.LinkedHashMap;
import java.util.List;

public class ProfilePhotoRowAdapter {
    /**
     * Width of one column is the screen width, minus the side padding on both edges, minus the row
     * padding in non-grid mode only, divided by columns with integer division; for example a 1080
     * px screen, 20 px side padding, grid mode and 3 columns give (1080 - 40) / 3 = 346.
     */
    public static int getPhotoWidth(Context context, int columns, boolean grid) {
        int wp = ViewUtils.getDimensionPixelSize(context, R.dimen.photo_row_side_padding);
        return (JiemoApplication.getScreenWidth() - 2 * wp - (grid ? 0 : ViewUtils
                .getDimensionPixelSize(AppContext.getContext(), R.dimen.photo_row_padding))) / columns;
    }

    public static View createPhotoRow(Context context, int columns, boolean grid) {
        // Inflated without a parent; the grid flag picks the layout, and only the non-grid
        // layout's footer is looked up below.
        View convertView = LayoutInflater.from(context).inflate(
                grid ? R.layout.row_profile_photo_item : R.layout.row_profile_jiemo_user_photo_item, null);
        ImageGridHolder holder = new ImageGridHolder();
        int photoWidth = getPhotoWidth(context, columns, grid);
        holder.container = (LinearLayout) convertView.findViewById(R.id.container);
        if (!grid) {
            holder.footerView = convertView.findViewById(R.id.v_footer);
        }
        int dp3 = ViewUtils.getDimensionPixelSize(context, R.dimen.photo_row_spacing);
        int wp = ViewUtils.getDimensionPixelSize(context, R.dimen.photo_row_side_padding);
        // Image side is the cell width less the spacing padded on each side of the cell, so the
        // image fills the cell and the cell is exactly as tall as the image; for example 346 px
        // with 6 px spacing gives 334.
        int w = photoWidth - dp3 * 2;
        // The side padding matches the two paddings subtracted in getPhotoWidth, so the columns
        // fit the screen width; the bottom padding leaves a gap between rows.
        holder.container.setPadding(wp, 0, wp, dp3 * 2);
        holder.imageViews = new JiemoImageView[columns];
        holder.progressBars = new ProgressBar[columns];
        holder.cellViews = new View[columns];
        for (int i = 0; i < columns; i++) {

            // The container must have at least as many children as columns, each holding the
            // image, progress bar and mask views; headerView ends up pointing at the last cell.
            View view = holder.container.getChildAt(i);
            holder.headerView = view;
            holder.headerView.setVisibility(View.VISIBLE);
            view.getLayoutParams().width = photoWidth;
            view.getLayoutParams().height = w;
            view.setPadding(dp3, 0, dp3, 0);
            holder.imageViews[i] = (JiemoImageView) view.findViewById(R.id.iv_user_photo_grid);
            holder.imageViews[i].setPlayGradientAnimation(false);
            holder.imageViews[i].getLayoutParams().height = w;
            holder.imageViews[i].getLayoutParams().width = w;
            holder.progressBars[i] = (ProgressBar) view.findViewById(R.id.pb_update_photo_progress);
            holder.cellViews[i] = view.findViewById(R.id.mask_image_grid);
        }
        convertView.setTag(holder);

        return convertView;
    }

    public static void fillPhotoRow(ProfilePhotoListFragment fragment, Context context, String userId, View view,
            List<PostInfo> post, List<ImageInfo> images, List<ImageInfo> imageColumns,
            LinkedHashMap<ImageInfo, PostInfo> imagesMap, int position, boolean gridMode, boolean showGesture,
            OnRowAdapterClickListener<PostInfo> listener, int columns, int width, boolean isMyPhoto) {

        fillPhotoRowAt(fragment, context, userId, view, post, images, imageColumns, imagesMap, position, gridMode,
                showGesture, listener, columns, false, width, isMyPhoto);
    }

    public static void fillPhotoRowAt(ProfilePhotoListFragment fragment, Context context, String userId, View view,
            List<PostInfo> post, List<ImageInfo> images, List<ImageInfo> imageColumns,
            LinkedHashMap<ImageInfo, PostInfo> imagesMap, int position, boolean gridMode, boolean showGesture,
            OnRowAdapterClickListener<PostInfo> listener, int columns, boolean clickForPick, int width,
            boolean isMyPhoto) {

        // With no images for this row, the view is left exactly as it was and no cell is hidden or
        // unbound.
        if (CollectionUtils.isEmpty(imageColumns)) {
            return;
        }

        ImageGridHolder holder = (ImageGridHolder) view.getTag();
        // Only the non-grid layout has a footer; holder.footerView stays null in grid rows. It
        // shows on the first row only, and INVISIBLE elsewhere keeps its space in the layout.
        if (!gridMode) {
            if (position == 0) {
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.INVISIBLE);
            }
        }

        for (int i = 0; i < columns; i++) {
            if (i < imageColumns.size()) {
                // The index passed on is the image's place in the whole list: column 1 of row 2 in
                // a 3-column list gives 2 * 3 + 1 = 7.
                bindPhoto(fragment, context, userId, holder.imageViews[i], holder.progressBars[i], holder.cellViews[i],
                        images, imageColumns.get(i), post, imagesMap.get(imageColumns.get(i)), position * columns + i,
                        gridMode, showGesture, listener, clickForPick, isMyPhoto);
            } else {
                // Trailing cells of a short row are hidden but keep their space, and the listener
                // is removed so a recycled cell cannot still open its previous image.
                holder.imageViews[i].setOnClickListener(null);
                holder.imageViews[i].setVisibility(View.INVISIBLE);
                holder.progressBars[i].setVisibility(View.GONE);
                holder.cellViews[i].setVisibility(View.GONE);
            }
        }

    }

    /**
     * Resets the progress bar and mask, then sets the click action and picture for one of three
     * cases: the take-photo placeholder, a local image with no id yet, or an uploaded image with
     * an id.
     */
    private static void bindPhoto(ProfilePhotoListFragment fragment, final Context context, final String userId,
            final JiemoImageView imageView, final ProgressBar pg, final View mask, final List<ImageInfo> images,
            final ImageInfo image, final List<PostInfo> posts, final PostInfo post, final int position,
            final boolean gridMode, final boolean showGestureImage, final OnRowAdapterClickListener<PostInfo> listener,
            final boolean clickForPick, final boolean isMyPhoto) {
        imageView.setVisibility(View.VISIBLE);
        pg.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        if (image.isTakePhoto()) {
            // Marks this view as the placeholder cell; the load listener set further down checks
            // this tag.
            imageView.setTag(true);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Outside pick mode, the picker opens only when no upload is running and none
                    // is unfinished, otherwise a toast says why; in pick mode the listener gets
                    // index -1. The analytics event is logged either way.
                    if (!clickForPick) {
                        if (UploadPhotoService.isUploading()) {
                            Log.debug("lp-test", "uploading------");
                            Toaster.show(context, R.string.uploading_image);
                        } else if (UploadPhotoService.hasUnfinishedUploads()) {
                            Log.debug("lp-test", "fail-------");
                            Toaster.show(context, R.string.hasfail_image);
                        } else {
                            MultipleImagePickActivity.launch(context);
                        }
                    } else {
                        if (listener != null) {
                            listener.onRowClick(v, post, -1);
                        }
                    }
                    AnalyticsManager.getAnalyticsLogger().logEvent("Me_photo");
                }
            });
            // Grid mode without the gesture view shows a centered camera icon on grey; every other
            // mode shows the add-image drawable, cropped, on a transparent background.
            if (!showGestureImage && gridMode) {

                imageView.setBackgroundColor(context.getResources().getColor(R.color.line_grey));
                imageView.setScaleType(ScaleType.CENTER);
                imageView.setImageResource(R.drawable.camera_while);
            } else {
                imageView.setBackgroundColor(Color.TRANSPARENT);
                if (imageView.getScaleType() != ScaleType.CENTER_CROP) {
                    imageView.setScaleType(ScaleType.CENTER_CROP);
                }
                imageView.setImageResource(R.drawable.profile_add_image);
            }

        } else {
            if (TextUtils.isEmpty(image.getId())) {
                // A failed image shows the mask; any other id-less image shows the progress bar,
                // except in pick mode where neither is shown.
                if (image.getStatus() == UploadPhotoInfo.Status.Failed.getValue()) {
                    mask.setVisibility(View.VISIBLE);
                    pg.setVisibility(View.GONE);
                } else {
                    if (clickForPick) {
                        mask.setVisibility(View.GONE);
                        pg.setVisibility(View.GONE);
                    } else {
                        mask.setVisibility(View.GONE);
                        pg.setVisibility(View.VISIBLE);
                    }

                }
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Index of this image within its post; -1 when the post or its image
                            // list is null or the image is not in it.
                            listener.onRowClick(v, post, post != null && post.getImages() != null ? post.getImages()
                                    .indexOf(image) : -1);
                        }

                    }
                });

            } else {
                pg.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // skip the leading images that have no id yet (not uploaded)
                        int offset = 0;

                        // Counts only the leading id-less images, not ones after the first
                        // uploaded image. Example: images [local, local, A, B] with position 3
                        // give offset 2, finalPosition 1 and the sublist [A, B], so B opens.
                        for (ImageInfo image : images) {
                            if (TextUtils.isEmpty(image.getId())) {
                                offset++;
                            } else {
                                break;
                            }
                        }
                        final int finalPosition = position - offset;
                        GestureMultipleUserPhotoListFragment.start(context, userId, posts, post,
                                images.subList(offset, images.size()), gridMode, finalPosition, v, null,
                                isMyPhoto);
                    }
                });
            }
            // Clears any placeholder mark left from an earlier bind of this recycled view.
            imageView.setTag(null);
            if (TextUtils.isEmpty(image.getId())) {
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.gray_cc));
                imageView.setUrl(image.getPath());
            } else {
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.gray_cc));
                imageView.setUrl(image.getUrl(ImageSize.Image_290));
                // If the view was rebound as the take-photo cell before this download finished,
                // its tag is true and the placeholder look is put back over the loaded image.
                imageView.setOnLoadListener(new OnLoadListener() {

                    @Override
                    public void onLoad(Bitmap bitmap) {
                        if (imageView.getTag() != null) {
                            imageView.setBackgroundColor(context.getResources().getColor(R.color.line_grey));
                            if (!showGestureImage && gridMode) {
                                imageView.setScaleType(ScaleType.CENTER);
                                imageView.setImageResource(R.drawable.camera_while);
                            } else {
                                imageView.setScaleType(ScaleType.CENTER_CROP);
                                imageView.setImageResource(R.drawable.profile_add_image);
                            }
                        }
                    }
                });
            }
        }
    }
}
