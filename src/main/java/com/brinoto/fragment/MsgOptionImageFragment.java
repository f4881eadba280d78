/*
 * Shows a horizontal strip of device images for a message. Each onResume starts an ImageScanTask,
 * which shows a loading view, then on completion refills the shared adapter with the scanned
 * images and hides the loading view. A tap on the preview image is forwarded to the
 * OnMsgImageFragmentClickListener, and displayOptions holds the image loading settings.
 */
package com.brinoto.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.brinoto.R;
import android.content.Context;
import android.net.Uri;
import com.brinoto.multipleimage.MultipleImageModel;
import com.brinoto.multipleimage.ScanImageAsyncTask;
import java.util.ArrayList;

public class MsgOptionImageFragment extends BaseMsgOptionFragment {
    private RecyclerView recyclerView;
    private MsgImageAdapter imageAdapter;
    DisplayImageOptions displayOptions;
    OnMsgImageFragmentClickListener clickListener;

    View loadingView;

    private ImageView imageView;

    public void setOnMsgImageFragmentClickListener(OnMsgImageFragmentClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder while loading, broken-photo image for an empty URI or a failure, memory and
        // disk caching, EXIF orientation applied, and RGB_565 bitmaps at 2 bytes per pixel instead
        // of 4 for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default_gallery_image)
            .showImageForEmptyUri(R.drawable.error_broken_photo)
            .showImageOnFail(R.drawable.error_broken_photo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
        // Sets up the global ImageLoader with the default configuration for the activity.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        loadingView = contentView.findViewById(R.id.view_loading);
        imageView = (ImageView) contentView.findViewById(R.id.image);
        imageView.setOnClickListener(new PreviewClickListener(this));
        // A horizontal, non-reversed layout makes a single scrolling row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(getAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume so newly added images appear; the empty Long array is the task's
        // only argument.
        new ImageScanTask(this, getActivity()).execute(new Long[0]);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_msg_option_image;
    }

    final MsgImageAdapter getAdapter() {
        if (null == imageAdapter) {
            // Created once and shared by initData and the scan task, so results land in the
            // adapter the RecyclerView shows.
            imageAdapter = new MsgImageAdapter(this, getActivity());
        }
        return imageAdapter;
    }

private static final class PreviewClickListener implements View.OnClickListener {
    final MsgOptionImageFragment fragment;

    PreviewClickListener(MsgOptionImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(null != fragment.clickListener) {
            fragment.clickListener.onPreviewClick(v);
        }
    }
}

private static final class ImageScanTask extends ScanImageAsyncTask {
    final MsgOptionImageFragment fragment;

    ImageScanTask(MsgOptionImageFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(MultipleImageModel model) {
        // A null model or null lists are replaced by empty ones, so an empty scan still clears the
        // strip and hides the loading view.
        if(null == model) {
            model = new MultipleImageModel();
        }

        if(null == model.getMultipleImage()) {
            model.setMultipleImage(new ArrayList<>());
        }

        if(null == model.getImageFloder()) {
            model.setImageFloder(new ArrayList<>());
        }

        // Clear, add, reset, then notify, so the RecyclerView redraws with the new list in one
        // pass.
        fragment.getAdapter().clear();
        fragment.getAdapter().addAll(model.getMultipleImage());
        fragment.getAdapter().reset();
        fragment.getAdapter().notifyDataSetChanged();
        fragment.loadingView.setVisibility(View.GONE);
    }
}

public interface OnMsgImageFragmentClickListener {
    void onImageSelected(Uri uri);

    void onPreviewClick(View view);
}
}
