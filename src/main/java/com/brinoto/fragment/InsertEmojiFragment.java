/*
 * Lets the user browse locally scanned emotion images in a grid, reusing the multiple image picker
 * base class and its shared fields such as imageGrid, imageInfos and the folder popup.
 * onCreateView builds the views and calls loadImages, which runs ScanEmotionAsyncTask. The scan
 * result is normalized and stored in imageInfos off the main thread, then shown and turned into a
 * folder list on the main thread. Picking a folder in the popup calls onImageDirSelected, which
 * refills the adapter with either the full list or the images whose parent directory matches that
 * folder.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.brinoto.R;
import com.brinoto.multipleimage.ImageFolder;
import com.brinoto.multipleimage.MultipleImageInfo;
import com.brinoto.multipleimage.MultipleImageModel;
import com.brinoto.multipleimage.MultipleImagePickFragment;
import com.brinoto.multipleimage.ScanEmotionAsyncTask;
import com.brinoto.service.ActionBarService;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InsertEmojiFragment extends MultipleImagePickFragment{

    private static final String TAG= InsertEmojiFragment.class.getSimpleName();
    private TextView maxCountView;
    private View confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The global ImageLoader gets a default configuration on each creation, before loadImages
        // hands it to the scroll listener.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_private_image_picker, container, false);
        imageGrid = (GridView) rootView.findViewById(R.id.grid);
        progressView = rootView.findViewById(R.id.progress_bar);
        imageGrid.setAdapter(getLocalAdapter());
        maxCountView = (TextView) rootView.findViewById(R.id.max_image_count);
        // The max count label is blanked.
        maxCountView.setText("");
        folderNameText = (TextView) rootView.findViewById(R.id.title);
        folderNameText.setText(getTitleText());
        // The title opens the folder list in this layout.
        folderSwitchView = folderNameText;
        backView = rootView.findViewById(R.id.back_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // updateSubmitButton does nothing here, so the selection count is never shown.
        updateSubmitButton(getLocalAdapter().getSelectedMultipleImages().size());
        // loadImages needs imageGrid and progressView, which are assigned above; it returns before
        // the scan finishes.
        loadImages();
        confirmButton = rootView.findViewById(R.id.confirm_btn);
        return rootView;
    }

    @Override
    public MultipleImagePickFragment.MultipleImageAdapter getLocalAdapter() {
        if (localAdapter == null) {
            // Created once and shared by onCreateView, the scan callbacks and folder selection.
            localAdapter = new InsertEmojiAdapter(this);
        }
        return localAdapter;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.all_emojis);
    }

    @Override
    protected void updateSubmitButton(int count) {

    }

    @Override
    protected void loadImages() {
        // With these flags, images keep loading during ordinary scrolls and pause only during
        // flings.
        imageGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        new ScanEmotionAsyncTask(getActivity()){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            protected MultipleImageModel doInBackground(Long... params) {
                MultipleImageModel multipleImageModel = super.doInBackground(params);
                // Nulls from the scan are replaced with empty lists, so onPostExecute and
                // onImageDirSelected never meet a null model, image list or folder list.
                if (multipleImageModel == null) {
                    multipleImageModel = new MultipleImageModel();
                }
                if (multipleImageModel.getMultipleImage() == null) {
                    multipleImageModel.setMultipleImage(new ArrayList<MultipleImageInfo>());
                }
                if (multipleImageModel.getImageFloder() == null) {
                    multipleImageModel.setImageFloder(new ArrayList<ImageFolder>());
                }
                // imageInfos is set and addTakePhotoItem runs on the background thread, before
                // onPostExecute.
                imageInfos = multipleImageModel.getMultipleImage();
                addTakePhotoItem(imageInfos);
                return multipleImageModel;
            }

            @Override
            protected void onPostExecute(MultipleImageModel multipleImageModel) {
                getLocalAdapter().setDatas(multipleImageModel.getMultipleImage());
                getLocalAdapter().notifyDataSetChanged();
                // An extra folder built with true goes to index 0 and copies the first scanned
                // folder's first image path; with no scanned folders, it is the only entry.
                ImageFolder imageFolder = new ImageFolder(true);
                if (!CollectionUtils.isEmpty(multipleImageModel.getImageFloder())) {
                    imageFolder.setFirstImagePath(multipleImageModel.getImageFloder().get(0).getFirstImagePath());
                    multipleImageModel.getImageFloder().add(0,imageFolder);
                } else {
                    multipleImageModel.getImageFloder().add(imageFolder);
                }
                initFolderPopup(multipleImageModel.getImageFloder());
                // The progress view is hidden only after the adapter and folder popup are set.
                progressView.setVisibility(View.GONE);
            }
        }.execute(new Long[0]);

    }

    @Override
    public void onImageDirSelected(ImageFolder imageFolder) {
        // The popup is closed before the grid is refilled.
        if (folderPopupWindow != null && folderPopupWindow.isShowing()) {
            folderPopupWindow.dismiss();
        }
        if (imageFolder != null) {
            List<MultipleImageInfo> folderImages = new ArrayList<>();
            if (imageFolder.isAllPhoto()) {//全部图片
                folderNameText.setText(getTitleText());
                ActionBarService.from(getActivity()).refresh();
                // The adapter gets the same list object as imageInfos, not a copy.
                folderImages = imageInfos;
            } else {
                folderNameText.setText(imageFolder.getName());
                ActionBarService.from(getActivity()).refresh();
                // Keeps items whose file's parent path equals the folder's dir: "/a/b/x.png" has
                // parent "/a/b" and matches dir "/a/b". Take-photo entries are skipped, and a path
                // with no parent never matches.
                for (MultipleImageInfo folder : imageInfos) {
                    if (!folder.isTakePhoto()) {
                        File file = new File(folder.getMediaPath());
                        File parentFile = file.getParentFile();
                        if (parentFile != null && StringUtils.equalsNullSafe(parentFile.getAbsolutePath(),imageFolder.getDir())) {
                            folderImages.add(folder);
                        }
                    }
                }
            }
            // Both branches end by swapping in the new list and notifying the adapter.
            getLocalAdapter().setDatas(folderImages);
            getLocalAdapter().notifyDataSetChanged();
        }
    }
}
