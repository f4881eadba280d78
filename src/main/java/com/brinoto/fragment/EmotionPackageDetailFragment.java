/*
 * Shows one emoticon package taken from the fragment arguments: a banner, title, description,
 * download button and a grid of its emoticons. When an emoticon is long pressed, it is previewed
 * in a popup. onCreate reads the package, then onCreateView runs initViews before bindData, which
 * fills the adapter and sizes the grid to its rows. A long press records the window position of
 * every visible cell and opens the popup over the pressed one; while longPressing is set,
 * ACTION_MOVE events hit-test the finger against those positions and move the popup and the
 * selected overlay to the cell under it. Lifting or cancelling the touch hides the overlays and
 * dismisses the popup.
 */
package com.brinoto.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnPreviewItemLongClickListener;
import com.brinoto.listener.OnPreviewItemTouchListener;
import com.brinoto.model.EmotionPackage;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.EmotionDownloader;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.EmotionDownloadButton;
import com.brinoto.widget.GifMovieImageView;
import com.brinoto.widget.GridViewControlScroll;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.JiemoPopupWindow;
import com.brinoto.widget.RoundRectImageView;
import com.brinoto.widget.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmotionPackageDetailFragment extends JiemoFragment implements OnPreviewItemLongClickListener, OnPreviewItemTouchListener {
    private static final String TAG = EmotionPackageDetailFragment.class.getSimpleName();
    /**
     * Side of one grid cell in pixels, used as the hit box when tracking touches and to centre the
     * popup over a cell.
     */
    private static final int itemSize = ViewUtils.dpToPx(AppContext.getContext(), 68);
    /**
     * Extra height added once to the grid's computed height, separate from the spacing that
     * bindData passes to updateGridHeight.
     */
    private static final int verticalSpacing = ViewUtils.dpToPx(AppContext.getContext(), 21);
    /**
     * Placement codes returned by getArrowPosition and read by showPopup and setArrowBackground.
     */
    private static final int K_DIRECTION_LEFT = 1;
    private static final int K_DIRECTION_RIGHT = 2;
    private static final int K_DIRECTION_CENTER = 3;
    private GridViewControlScroll gridView;
    private EmojiconAdapter adapter;
    private JiemoImageView bannerView;
    private TextView titleView;
    private EmotionDownloadButton downloadButton;
    private TextView descView;
    private ProgressBar progressBar;
    private List<Emojicon> emotions;
    EmotionPackage emotionPackage;
    private ScrollView scrollView;
    String title = "";
    private LinearLayout previewLayout;
    private GifMovieImageView gifPreview;
    private JiemoImageView imagePreview;
    private JiemoPopupWindow popupWindow;
    private View popupView;
    private int screenWidth;
    /**
     * Set from a long press until the finger lifts or the gesture is cancelled; ACTION_MOVE moves
     * the preview only while it is set.
     */
    private boolean longPressing;
    /**
     * Window position of the grid, taken at the long press and added to touch coordinates, which
     * are relative to the grid.
     */
    private int[] gridLocation = new int[2];
    /**
     * One map per visible cell at the last long press, with the keys position (child index), x and
     * y (window position) and imgName (the Emojicon).
     */
    private ArrayList<HashMap<String, Object>> itemPositions = new ArrayList<>();
    /**
     * EmojiconAdapter fills this with one overlay view per created cell, and this class reads it
     * to mark the selected cell.
     */
    List<RoundRectImageView> thumbViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without a package under the emotion_package key, the page keeps an
        // empty title and shows no data.
        if (this.getArguments() != null) {
            emotionPackage = (EmotionPackage) getArguments().getSerializable("emotion_package");
            if (emotionPackage != null) {
                title = emotionPackage.getTitle();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emotion_package_detail, null);
        // Views must be found before bindData writes to them and builds the adapter around
        // gridView.
        initViews(view);
        bindData();
        return view;
    }

    private void initViews(View view) {
        gridView = (GridViewControlScroll) view.findViewById(R.id.grid_view);
        bannerView = (JiemoImageView) view.findViewById(R.id.banner);
        titleView = (TextView) view.findViewById(R.id.package_title);
        downloadButton = (EmotionDownloadButton) view.findViewById(R.id.download_btn);
        descView = (TextView) view.findViewById(R.id.package_desc);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        screenWidth = ViewUtils.getScreenWidth(AppContext.getContext());
        // The popup content is inflated once here and reused by every later showPopup call.
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.view_emojicon_pop, null);
        previewLayout = (LinearLayout) popupView.findViewById(R.id.preview_layout);
        gifPreview = (GifMovieImageView) popupView.findViewById(R.id.gif_view);
        imagePreview = (JiemoImageView) popupView.findViewById(R.id.image_view);
        imagePreview.setOriginalDrawable(new ColorDrawable(AppContext.getContext().getResources().getColor(R.color.app_foreground_light)));
    }

    private void bindData() {
        if (emotionPackage != null) {
            ImageInfo cover = emotionPackage.getCover();
            ImageInfo bannerInfo = emotionPackage.getBanner();
            // The banner image is preferred and the cover is the fallback; with neither, the
            // banner view gets no URL.
            if (bannerInfo != null) {
                bannerView.setUrl(bannerInfo.getUrl(ImageSize.Image_480));
            } else if (cover != null) {
                bannerView.setUrl(cover.getUrl(ImageSize.Image_480));
            }
            titleView.setText(emotionPackage.getTitle());
            descView.setText(emotionPackage.getDesc());
            emotions = emotionPackage.getEmotions();
            downloadButton.setProgressBar(progressBar);
            downloadButton.bindPackage(emotionPackage);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked button itself is passed to the downloader together with the
                    // package.
                    if (view instanceof EmotionDownloadButton) {
                        EmotionDownloader.getInstance().download(emotionPackage, (EmotionDownloadButton) view);
                    }
                }
            });
        }
        // emotions stays null when there is no package, so the grid then gets no adapter and stays
        // empty.
        if (!CollectionUtils.isEmpty(emotions)) {
            getEmojiconAdapter().setList(emotions);
            gridView.setAdapter(getEmojiconAdapter());
            updateGridHeight(gridView, ViewUtils.dpToPx(AppContext.getContext(), 16));
        }
    }

    /**
     * Created lazily on first use, with this fragment serving as both preview listeners; initViews
     * must already have set gridView.
     */
    private EmojiconAdapter getEmojiconAdapter() {
        if (adapter == null) {
            adapter = new EmojiconAdapter(this, getActivity(), this, this, gridView);
        }
        return adapter;
    }

    // The grid sits inside a scroll view, so its height is set to fit all rows of four.
    private void updateGridHeight(GridView gridView, int verticalSpacing) {
        if (gridView == null) {
            return;
        }
        EmojiconAdapter adapter = (EmojiconAdapter) gridView.getAdapter();
        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();
        int height = 0;
        // With no items, the layout params are left as they are.
        if (count != 0) {
            int itemHeight = ViewUtils.dpToPx(AppContext.getContext(), 68);
            // Rows round up: 10 items give 9/4+1 = 3 rows, so with the 16dp that bindData passes
            // the height is 2*16dp + 3*68dp + 21dp = 257dp.
            int rows = (count - 1) / 4 + 1;
            int spacingHeight = (rows - 1) * verticalSpacing + itemHeight * rows;
            height = spacingHeight + EmotionPackageDetailFragment.verticalSpacing;
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = height;
            gridView.setLayoutParams(params);
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
                View actionBar = inflater.inflate(R.layout.view_actionbar_item_detail, container);
                ActionbarButton backBtn = (ActionbarButton) actionBar.findViewById(R.id.action_bar_back);
                backBtn.setLeftIcon(R.drawable.ic_jiemo_back);
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back button closes the whole host activity.
                        getActivity().finish();
                    }
                });
                return actionBar;
            }

            @Override
            public View createDefaultView(LayoutInflater inflater, ViewGroup container) {
                return super.createDefaultView(inflater, container);
            }

            @Override
            public String getTitle() {
                // title holds the package title read in onCreate, or stays empty.
                return title;
            }
        };
    }

    @Override
    public void onPreviewItemLongClick(AdapterView<?> parent, View view, int position, long id, List<View> thumbViews) {
        // The flag is also passed to the grid, so the grid knows a preview gesture is under way.
        longPressing = true;
        gridView.setLongClick(longPressing);
        if (!CollectionUtils.isEmpty(this.thumbViews)) {
            // The overlay marked is the thumbViews entry at the pressed item's position.
            this.thumbViews.get(position).setVisibility(View.VISIBLE);
            this.thumbViews.get(position).setImageResource(R.drawable.btn_emojicon_select);
        }
        // The grid origin is kept so that later ACTION_MOVE coordinates can be turned into window
        // coordinates.
        gridView.getLocationInWindow(gridLocation);
        int[] location = new int[2];
        gridView.getLocationOnScreen(location);
        itemPositions.clear();
        // Only visible cells are recorded, and child i holds item i + firstPosition: with
        // firstPosition 8, child 0 is item 8.
        final int firstPosition = parent.getFirstVisiblePosition();
        final int lastPosition = parent.getLastVisiblePosition();
        for (int i = 0; i <= lastPosition - firstPosition; i++) {
            HashMap<String, Object> map = new HashMap<>();
            View v = parent.getChildAt(i);
            int[] viewLocation = new int[2];
            if (v != null) {
                v.getLocationInWindow(viewLocation);
                if (v == view) {
                    // gifPreview's id records the child index of the cell being previewed, and
                    // ACTION_MOVE compares against it to skip redrawing the same cell.
                    gifPreview.setId(i);
                }
                map.put("position", i);
                map.put("x", viewLocation[0]);
                map.put("y", viewLocation[1]);
                map.put("imgName", (Emojicon) parent.getItemAtPosition(i + firstPosition));
                itemPositions.add(map);
            }
        }
        Emojicon emojicon = (Emojicon) parent.getItemAtPosition(position);
        int[] itemPosition = new int[2];
        view.getLocationInWindow(itemPosition);
        // The popup is placed over the pressed cell's window position, and its arrow background
        // follows the cell's column.
        showPopup(view, itemPosition, getArrowPosition(position));
        setArrowBackground(getArrowPosition(position));
        // Without a full image, the popup opens but its preview views are not updated.
        if (emojicon != null) {
            ImageInfo imageInfo = emojicon.getImage();
            if (imageInfo != null) {
                showPreview(imageInfo);
            }
        }
    }

    @Override
    public void onPreviewItemTouch(View view, MotionEvent event, List<View> thumbViews) {
        // ACTION_MASK strips the pointer index bits, so multi-touch variants match the plain
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger or a cancelled gesture ends the preview: all overlays are
                // hidden and reset, the grid flag is cleared and the popup is dismissed.
                longPressing = false;
                for (RoundRectImageView v : this.thumbViews) {
                    v.setVisibility(View.GONE);
                    v.setImageResource(R.drawable.btn_emojicon_normal);
                }
                gridView.setLongClick(longPressing);
                dismissPopup();
                break;
            case MotionEvent.ACTION_MOVE:
                // The event coordinates are relative to the grid, so the stored grid origin turns
                // them into the window coordinates kept in itemPositions.
                float x = gridLocation[0] + event.getX();
                float y = gridLocation[1] + event.getY();
                if (longPressing) {
                    for (int i = 0; i < itemPositions.size(); i++) {
                        HashMap<String, Object> map = itemPositions.get(i);
                        int itemX = (int) map.get("x");
                        int itemY = (int) map.get("y");
                        int position = (int) map.get("position");
                        // The hit box is the 68dp cell from the item's top-left corner, so
                        // neighbouring boxes do not overlap. The break below stops at the first
                        // match in list order.
                        if (x >= itemX && x <= itemX + itemSize
                                && y >= itemY && y <= itemY + itemSize
                                && longPressing) {
                            // Moving within the cell already shown changes nothing; only entering
                            // a new cell redraws the overlays and the popup.
                            if (i != gifPreview.getId()) {
                                // Only the overlay at the stored child index is shown as selected,
                                // and every other overlay is hidden and reset.
                                for (int j = 0; j < this.thumbViews.size(); j++) {
                                    if (j == position) {
                                        this.thumbViews.get(j).setVisibility(View.VISIBLE);
                                        this.thumbViews.get(j).setImageResource(R.drawable.btn_emojicon_select);
                                    } else {
                                        this.thumbViews.get(j).setVisibility(View.GONE);
                                        this.thumbViews.get(j).setImageResource(R.drawable.btn_emojicon_normal);
                                    }
                                }
                                Emojicon emojicon = (Emojicon) map.get("imgName");
                                if (emojicon.getImage() != null) {
                                    showPopup(view, new int[]{itemX, itemY}, getArrowPosition(position));
                                    setArrowBackground(getArrowPosition(position));
                                    // Recording the new index makes further moves inside this cell
                                    // do nothing.
                                    gifPreview.setId(i);

                                    if (emojicon != null) {
                                        ImageInfo imageInfo = emojicon.getImage();
                                        if (imageInfo != null) {
                                            showPreview(imageInfo);
                                        }
                                    }
                                }
                            }
                            // Once a cell matches, the scan stops, whether or not the preview was
                            // redrawn.
                            break;
                        }
                    }
                }
                break;
        }
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void showPopup(View parent, int[] item, int position) {
        if (popupWindow == null) {
            // The popup is created once, 155dp square, with a transparent background.
            popupWindow = new JiemoPopupWindow(popupView, ViewUtils.dpToPx(AppContext.getContext(), 155), ViewUtils.dpToPx(AppContext.getContext(), 155));
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Dismissing before showing again lets the popup move to a new cell's position.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        int x = item[0];
        // The popup's bottom sits 7dp below the cell's top, so the popup slightly overlaps the
        // cell it points at.
        int y = item[1] - ViewUtils.dpToPx(AppContext.getContext(), 155) + ViewUtils.dpToPx(AppContext.getContext(), 7);
        switch (position) {
            case K_DIRECTION_LEFT:
                // Left and right columns pin the popup 6dp from the screen edge, while centre
                // columns centre it over the cell: a 155dp popup over a 68dp cell starts
                // (155-68)/2, about 43dp, left of the cell.
                x = ViewUtils.dpToPx(AppContext.getContext(), 6);
                break;
            case K_DIRECTION_RIGHT:
                x = screenWidth - ViewUtils.dpToPx(AppContext.getContext(), 155) - ViewUtils.dpToPx(AppContext.getContext(), 6);
                break;
            case K_DIRECTION_CENTER:
                x = item[0] - (ViewUtils.dpToPx(AppContext.getContext(), 155) - itemSize) / 2;
                break;
        }
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    private void showPreview(ImageInfo imageInfo) {
        // A GIF is detected by its flag or by .gif in the URL pattern, and only then is the
        // animated view used.
        if (imageInfo.isGif() || imageInfo.getPattern().contains(".gif")) {
            gifPreview.setVisibility(View.VISIBLE);
            imagePreview.setVisibility(View.GONE);
            float hByW = imageInfo.getWidth() / (imageInfo.getHeight() * 1.0f);
            // Width and height are capped at 720 on the ImageInfo itself, so the emoticon keeps
            // the capped size for later previews.
            if (imageInfo.getWidth() > 720) {
                imageInfo.setWidth(720);
            }
            if (imageInfo.getHeight() > 720) {
                imageInfo.setHeight(720);
            }
            // The preview width scales the image width against a 360-wide reference: on a 1080px
            // screen a 240-wide image gets 1080*240/360 = 720px, and the scale passed on is
            // 720/240 = 3.0.
            int w = (int) (screenWidth * (imageInfo.getWidth() / 360f) + 0.5f);
            int h = (int) (w / hByW + 0.5f);
            gifPreview.loadImage(imageInfo, imageInfo.isGif(), w / (imageInfo.getWidth() * 1.0f));
        } else {
            gifPreview.setVisibility(View.GONE);
            imagePreview.setVisibility(View.VISIBLE);
            // Still images use the Image_200 size in the plain image view.
            imagePreview.setUrl(imageInfo.getUrl(ImageSize.Image_200));
        }
    }

    // The column in the four-wide grid decides where the popup arrow points.
    private int getArrowPosition(int position) {
        int result = K_DIRECTION_CENTER;
        // Position 4 gives column 0 and LEFT, 7 gives RIGHT, and 5 or 6 give CENTER.
        switch (position % 4) {
            case 0:
                result = K_DIRECTION_LEFT;
                break;
            case 3:
                result = K_DIRECTION_RIGHT;
                break;
        }
        return result;
    }

    private void setArrowBackground(int position) {
        // Uses the same codes as showPopup, so the background drawable matches where the popup was
        // placed.
        switch (position) {
            case K_DIRECTION_LEFT:
                previewLayout.setBackgroundResource(R.drawable.bg_preview_left);
                break;
            case K_DIRECTION_CENTER:
                previewLayout.setBackgroundResource(R.drawable.bg_preview_center);
                break;
            case K_DIRECTION_RIGHT:
                previewLayout.setBackgroundResource(R.drawable.bg_preview_right);
                break;
        }
    }
}
