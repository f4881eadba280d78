/*
 * Fills one page of the evil-emotion grid, up to eight cells per page, and runs a press-and-hold
 * preview for each cell. A press shows the emotion in a full-window PopupWindow placed over the
 * cell and hides the cell image. A release dismisses the popup, restores the image and reports the
 * emotion index, with a value built from fragment.scrollProgress, to the touch listener. A cancel
 * only dismisses and restores. The popup, its tip view, scrollProgress and the showGuide flag all
 * live on the fragment, so every grid page shares them.
 */
package com.brinoto.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brinoto.R;
import com.brinoto.model.DevilEmotionInfo;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.CircleImageView;

import android.view.MotionEvent;

class EvilEmotionGridAdapter extends BaseAdapter {

    final MsgOptionEvilEmotionFragment fragment;
    MsgOptionEvilEmotionFragment.OnEvilTouchListener touchListener;
    /**
     * Zero-based page; the absolute emotion index is page * 8 + position.
     */
    int page;
    private View touchedView;

    public void setPage(int pageIndex) {
        this.page = pageIndex;
    }

    public EvilEmotionGridAdapter(MsgOptionEvilEmotionFragment fragment, MsgOptionEvilEmotionFragment.OnEvilTouchListener touchListener) {
        this.fragment = fragment;
        this.touchListener = touchListener;
    }

    /**
     * Returns 8 for every page but the last, whose count is the remainder. With 20 emotions, page
     * 0 gives 8 because 20 - 8 > 0, and page 2 gives 20 - 16 = 4. With exactly 16, page 1 gives 16
     * - 16 = 0, which is not above 0, so it returns 16 - 8 = 8.
     */
    @Override
    public int getCount() {
        if (fragment.emotionCount - 8 * (1 + this.page) > 0)
            return 8;
        else
            return fragment.emotionCount - 8 * this.page;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A cell is inflated only when no view is recycled, but binding always runs so a reused
        // cell gets its new image and a listener for its new position.
        if (view == null)
            view = createEmotionView(position, parent);
        bindEmotion(position, view);
        return view;
    }

    private void bindEmotion(final int position, View cellView) {
        final EvilEmotionViewHolder holder = (EvilEmotionViewHolder) cellView.getTag();
        // Slot 0 of page 0 shows the fixed first icon on the open background; every other slot
        // looks up its image by absolute index.
        if ((this.page == 0) && (position == 0)) {
            holder.emotionImage.setImageResource(R.drawable.ico_evil_0);
            holder.backgroundView.setBackgroundResource(R.drawable.bg_evil_open);
        } else {
            holder.emotionImage.setImageResource(DevilEmotionInfo.getDrawableRes(this.page * 8 + position));
            holder.backgroundView.setBackgroundResource(R.drawable.bg_evil_normal);
        }
        // A new listener is set on each bind because it captures this position and holder.
        cellView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean result = false;
                // While the fragment shows its guide, every event is ignored and false is
                // returned.
                if (!fragment.showGuide) {
                    switch (event.getAction()) {
                        default:
                            break;
                        // Returning true on the press claims the gesture so the later UP reaches
                        // this listener; the cell image stays hidden while its preview shows.
                        case MotionEvent.ACTION_DOWN:
                            result = true;
                            showEvilPreview(page * 8 + position, holder.backgroundView, view);
                            holder.emotionImage.setVisibility(View.GONE);
                            break;
                        // A cancel returns false and, unlike UP, neither reports to the touch
                        // listener nor resets scrollProgress.
                        case MotionEvent.ACTION_CANCEL:
                            fragment.popupTip.clearAnimation();
                            try {
                                if ((fragment.popupWindow != null) && (fragment.popupWindow.isShowing()))
                                    fragment.popupWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            holder.emotionImage.setVisibility(View.VISIBLE);
                            break;
                        case MotionEvent.ACTION_UP:
                            result = true;
                            fragment.popupTip.clearAnimation();
                            try {
                                if ((fragment.popupWindow != null) && (fragment.popupWindow.isShowing()))
                                    fragment.popupWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            holder.emotionImage.setVisibility(View.VISIBLE);
                            if (EvilEmotionGridAdapter.this.touchListener != null)
                                EvilEmotionGridAdapter.this.touchListener.onEvilScroll(1.0F + fragment.scrollProgress * 2.0F / 2.0F, page * 8 + position);
                            fragment.scrollProgress = 0.0F;
                            break;
                    }
                }

                return result;
            }
        });
    }

    /**
     * Does nothing for index 0. Otherwise it moves the tip to the anchor's window coordinates,
     * lifted by the status bar height when that bar is translucent, and sets the emotion image. It
     * dismisses any open popup before showing a fresh one, so at most one preview is visible, then
     * starts the fragment's scale animation on the tip.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void showEvilPreview(int emotionIndex, View anchorView, View cellView) {
        if (emotionIndex != 0) {
            this.touchedView = cellView;
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragment.popupTip.getLayoutParams();
            params.leftMargin = location[0];
            params.topMargin = location[1];
            if (Utils.hasTranslucentStatusBar())
                params.topMargin -= fragment.statusBarHeight;
            fragment.popupTip.setLayoutParams(params);
            if (emotionIndex == 0)
                fragment.previewImage.setImageResource(R.drawable.ico_evil_0);
            else
                fragment.previewImage.setImageResource(DevilEmotionInfo.getDrawableRes(emotionIndex));
            try {
                if ((fragment.popupWindow != null) && (fragment.popupWindow.isShowing()))
                    fragment.popupWindow.dismiss();
                // The popup fills the window from 0,0, and popupTip sits inside it by its margins.
                fragment.popupWindow = new PopupWindow(fragment.popupRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fragment.popupWindow.showAtLocation(fragment.contentView, 0, 0, 0);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            fragment.popupTip.startAnimation(fragment.scaleAnimation);
        }
    }

    private View createEmotionView(int position, ViewGroup parent) {
        // The cell is inflated with a null parent, so it gets no layout params from XML and they
        // are set below; the holder goes in the tag for bindEmotion to read.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.emotion_item_whisper, null);
        EvilEmotionViewHolder holder = new EvilEmotionViewHolder();
        // The height splits the panel minus 50dp across two rows: a 450px panel at density 1
        // gives 200px rows.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, (fragment.panelHeight - ViewUtils.dpToPx(fragment.getActivity(), 50.0F)) / 2));
        holder.emotionImage = ((ImageView) view.findViewById(R.id.emotion_holder));
        holder.backgroundView = ((CircleImageView) view.findViewById(R.id.emotion_background));
        view.setTag(holder);
        return view;
    }
}
