package com.brinoto.multipleimage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import com.c.a.b.f_2;
import com.brinoto.AppContext;
import com.brinoto.JiemoApplication;
import com.brinoto.R;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.JiemoDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义多图选择中Gridview显示的adapter.
 */
public class MultipleImagePickFragment$MultipleImageAdapter extends BaseAdapter {

    List<MultipleImageInfo> selectedImages = new ArrayList<>();
    final MultipleImagePickFragment fragment;
    private List<MultipleImageInfo> datas = new ArrayList<>();
    private int columnWidth;
    private LayoutInflater inflater;

    public MultipleImagePickFragment$MultipleImageAdapter(MultipleImagePickFragment multipleImagePickFragment) {
        super();
        fragment = multipleImagePickFragment;
        inflater = LayoutInflater.from(fragment.getActivity());
        // Example: a 1080 px screen with 3 columns gives 360. This value is used as each image's
        // height below.
        columnWidth = JiemoApplication.getScreenWidth() / multipleImagePickFragment.getColumnCount();
    }

    public List<MultipleImageInfo> getDatas() {
        return datas;
    }

    /**
     * A null or empty list is ignored. Existing entries in selectedImages are kept. Each outer
     * pass adds the item whose selectOrder is count + 1, so n passes rebuild the order wherever
     * items sit. Example: order 2 at index 1 and order 1 at index 5 are added as index 5, then
     * index 1.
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
        // Rows are read from datas directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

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

        // Views are recycled, so a dim left from a previously selected cell must be cleared on
        // every bind.
        viewHolder.imageView.setColorFilter(null);

        if (info.isTakePhoto()) {
            // Tag true marks the view as the camera cell. The load-complete callback below checks
            // it to restore the camera icon if this view was rebound to the camera cell while an
            // image was still loading.
            viewHolder.imageView.setTag(true);
            viewHolder.imageView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.black_05));
            viewHolder.imageView.setScaleType(ScaleType.CENTER);
            viewHolder.imageView.setImageResource(R.drawable.ic_camera_pick_selector);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.selectButton.setVisibility(View.GONE);
            viewHolder.imageView.setOnClickListener(new MultipleImagePickFragment$MultipleOnClickListener(fragment) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    if (clickValid) {
                        // The camera is blocked at 9 selections, regardless of maxCount.
                        if (selectedImages.size() >= 9) {
                            new JiemoDialogBuilder(MultipleImagePickFragment$MultipleImageAdapter.this.fragment.getActivity()).setMessage(R
                                    .string.share_limit_tips).setPositiveButton(R.string.justIKnow, null).show().show();
                        } else {
                            MultipleImagePickFragment$MultipleImageAdapter.this.fragment.publisherHelper.openCamera(fragment);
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

            // A new listener is set on each bind because the view is recycled and info changes.
            // The list is updated before the flag flips, and new picks go to the end of
            // selectedImages, so tap order is kept.
            viewHolder.imageView.setOnClickListener(new MultipleImagePickFragment$MultipleOnClickListener(fragment) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    if (clickValid) {
                        if (!info.isSelected()) {
                            if (selectedImages.size() >= 9) {
                                Toaster.show(fragment.getActivity(), AppContext.getContext().getString(R.string.multiple_max_count_hint, 9));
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

            f_2 imageLoadser = f_2.a();
            imageLoadser.a(info.getPath(), viewHolder.imageView, this.fragment.displayOptions, new com.c.a.b.f.d() {
                @Override
                public void a(String s, View view) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    // Clearing the tag marks this view as an image cell, so the completion check
                    // leaves the loaded image alone.
                    viewHolder.imageView.setTag(null);
                }

                @Override
                public void a(String s, View view, com.c.a.b.a.b_2 b) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void a(String s, View view, Bitmap bitmap) {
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
     * Returns a new list with originPhotos first, then the selected paths, so callers may append
     * to it. Entries whose flag was cleared are dropped from selectedImages here, and i--
     * re-checks the index after a removal.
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
     * Removes only the first matching selection entry, but unflags every matching row. It does not
     * call notifyDataSetChanged.
     */
    public void removeByPath(String path) {

        if (!CollectionUtils.isEmpty(selectedImages)) {
            int l = selectedImages.size();
            for (int i = 0; i < l; i++) {
                if (StringUtils.equalsNullSafe((CharSequence) selectedImages.get(i).getPath(), (CharSequence) path)) {
                    selectedImages.remove(i);
                    break;
                }
            }
        }
        int m = getCount();
        for (int j = 0; j < m; j++) {
            if (StringUtils.equalsNullSafe((CharSequence) path, (CharSequence) datas.get(j).getPath())) {
                datas.get(j).setSelected(false);
            }
        }
    }

    public List<MultipleImageInfo> getSelectedMultipleImages() {
        return selectedImages;
    }

    public void addSelected(MultipleImageInfo multipleImageInfo) {
        selectedImages.add(multipleImageInfo);
    }

    public void removeSelected(MultipleImageInfo multipleImageInfo) {
        selectedImages.remove(multipleImageInfo);
    }
}
