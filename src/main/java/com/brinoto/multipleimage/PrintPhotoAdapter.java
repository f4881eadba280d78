/*
 * Backs a grid of images gathered from the user's posts, where each tap toggles an image in or out
 * of the print selection. addPosts flattens every post's image list into one list. getView binds a
 * cell and attaches a handler that flips the image's selected flag, updates selectedIds and
 * reports the new count to the fragment. The selection is kept in two places, the ImageInfo flag
 * and selectedIds, and the handler changes both together. clearItems empties the image list but
 * leaves selectedIds as they are.
 */
package com.brinoto.multipleimage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brinoto.AppContext;
import com.brinoto.JiemoApplication;
import com.brinoto.R;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PostInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.JiemoImageView;

import java.util.ArrayList;
import java.util.List;

class PrintPhotoAdapter extends BaseAdapter {
    List<String> selectedIds = new ArrayList<>();
    final SelectPrintPhotoFragment fragment;
    private List<ImageInfo> images = new ArrayList<>();
    private int itemSize ;

    public PrintPhotoAdapter(SelectPrintPhotoFragment fragment){
        this.fragment = fragment;
        // Cell height is set once, from the screen width divided by the column count. For example,
        // a 1080-pixel screen with 4 columns gives 270-pixel cells.
        itemSize = JiemoApplication.getScreenWidth() / fragment.getColumnCount();
    }

    public void addPosts(List<PostInfo> posts) {
        for(PostInfo postInfo : posts) {
            // Posts with a null or empty image list add nothing.
            if(!CollectionUtils.isEmpty(postInfo.getImages())) {
                images.addAll(postInfo.getImages());
            }
        }
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(images) ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PrintPhotoViewHolder holder;

        // A cell is inflated only when no recycled view is passed in. The holder is stored as the
        // view's tag, so a recycled view skips the findViewById lookups.
        if(convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_print_photo, parent, false);

            holder = new PrintPhotoViewHolder(fragment);
            holder.maskView = convertView.findViewById(R.id.view_mask);
            holder.checkMark = convertView.findViewById(R.id.check_mark);
            holder.photoView = (JiemoImageView) convertView.findViewById(R.id.view_photo);
            holder.photoView.getLayoutParams().height = itemSize;
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_loading);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_delete);

            convertView.setTag(holder);
        } else {
            holder = (PrintPhotoViewHolder) convertView.getTag();
        }

        final ImageInfo info = images.get(position);

        // A recycled cell may still show the previous item's mark, so the mark is hidden first and
        // shown again only for a selected image.
        holder.checkMark.setVisibility(View.GONE);
        holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.photoView.setUrl(info.getUrl(ImageSize.Image_200));

        if (info.isSelected()) {
            holder.checkMark.setVisibility(View.VISIBLE);
        }
        holder.deleteButton.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);

        // A new listener is attached on every bind and captures this position's info and holder,
        // so a recycled cell always acts on the item it now shows. The handler does anything only
        // when clickValid is true after the base onClick has run.
        holder.photoView.setOnClickListener(new MultipleImagePickFragment.MultipleOnClickListener(fragment) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (clickValid) {
                    if (!info.isSelected()) {
                        // Selection stops at 9 chosen ids and a toast is shown instead;
                        // deselecting has no limit.
                        if (selectedIds.size() >= 9)
                        {
                            Toaster.show(fragment.getActivity(), AppContext.getContext().getString(R.string.error_photo_max_count_reached, 9));
                            return;
                        }
                        holder.checkMark.setVisibility(View.VISIBLE);
                        selectedIds.add(info.getId());
                    } else {
                        holder.checkMark.setVisibility(View.GONE);
                        selectedIds.remove(info.getId());
                    }

                    // The flag is flipped after the list change, so list and flag stay in step.
                    // For example, selecting a third image adds its id, sets the flag and passes 3
                    // to updateSubmitButton.
                    info.setSelected((info.isSelected() ? false : true));

                    fragment.updateSubmitButton(selectedIds.size());
                    holder.deleteButton.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);

                }
            }
        });
        return convertView;

    }

    public void clearItems() {
        this.images.clear();
    }
}
