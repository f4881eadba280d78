/*
 * Supplies the cells of the emoticon grid on the package detail page, showing a small image for
 * each emoticon and handing long presses and touches on the grid to the listeners it was built
 * with. Each cell's overlay view is added once to the owning fragment's thumbViews list, and the
 * fragment shows or hides those overlays while a preview is open. getCount reports zero until
 * setList is called, while clear and addAll need a list set first.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.listener.OnPreviewItemLongClickListener;
import com.brinoto.listener.OnPreviewItemTouchListener;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.widget.RoundRectImageView;
import com.brinoto.widget.emojicon.Emojicon;

import java.util.List;

public class EmojiconAdapter extends AbstractAdapter<Emojicon> {
    /**
     * Owner whose thumbViews list collects the overlay view of every cell this adapter creates.
     */
    final EmotionPackageDetailFragment fragment;
    private Context context;
    private List<Emojicon> list;
    OnPreviewItemLongClickListener longClickListener;
    OnPreviewItemTouchListener touchListener;
    /**
     * The grid this adapter fills; getView puts its long-click and touch listeners on it.
     */
    private GridView gridView;

    public EmojiconAdapter(EmotionPackageDetailFragment fragment, Context context, OnPreviewItemLongClickListener longClickListener,
                             OnPreviewItemTouchListener touchListener, GridView gridView) {
        this.fragment = fragment;
        this.context = context;
        this.longClickListener = longClickListener;
        this.gridView = gridView;
        this.touchListener = touchListener;
    }

    @Override
    public List<Emojicon> getList() {
        return list;
    }

    public void setList(List<Emojicon> list) {
        this.list = list;
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public void addAll(List<Emojicon> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero cells, so the grid draws nothing before
        // setList.
        return CollectionUtils.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EmojiconViewHolder holder = null;
        // Recycled cells keep their holder in the view tag, so the child views are looked up only
        // when a cell is first inflated.
        if (convertView == null) {
            holder = new EmojiconViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emojicon, null);
            holder.imageView = (RoundRectImageView) convertView.findViewById(R.id.emotion_preview);
            holder.thumbView = (RoundRectImageView) convertView.findViewById(R.id.thumb_view);
            convertView.setTag(holder);
        } else {
            holder = (EmojiconViewHolder) convertView.getTag();
        }
        // A recycled cell brings back the same overlay view, so the contains check keeps each
        // overlay in the fragment's list only once.
        if (!fragment.thumbViews.contains(holder.thumbView)) {
            fragment.thumbViews.add(holder.thumbView);
        }
        Emojicon emojicon = list.get(position);
        if (emojicon != null) {
            ImageInfo thumb = emojicon.getThumb();
            ImageInfo image = emojicon.getImage();
            // A solid placeholder colour is set before the URL, so a cell shows that colour while
            // loading or when the emoticon has neither image.
            holder.imageView.setOriginalDrawable(new ColorDrawable(AppContext.getContext().getResources().getColor(R.color.app_foreground_light)));
            // The thumb is preferred over the full image, and a side of 300 or more requests the
            // Image_300 size instead of the exact one: 240x180 requests getUrl(240, 180), but
            // 300x100 falls to Image_300.
            if (thumb != null) {
                int w = thumb.getWidth();
                int h = thumb.getHeight();
                if (w < 300 && h < 300) {
                    holder.imageView.setUrl(thumb.getUrl(w, h));
                } else {
                    holder.imageView.setUrl(thumb.getUrl(ImageSize.Image_300));
                }
            } else if (image != null) {
                int w = image.getWidth();
                int h = image.getHeight();
                if (w < 300 && h < 300) {
                    holder.imageView.setUrl(image.getUrl(w, h));
                } else {
                    holder.imageView.setUrl(image.getUrl(ImageSize.Image_300));
                }
            }
        }
        // These listeners belong to the whole grid and are set again on every getView call, so the
        // last ones set are the ones in force.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (longClickListener != null) {
                    longClickListener.onPreviewItemLongClick(parent, view, position, id, null);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (touchListener != null) {
                    touchListener.onPreviewItemTouch(view, event, null);
                }
                // Returning false leaves the event to the grid, so the grid's own touch handling
                // runs alongside the preview tracking.
                return false;
            }
        });
        return convertView;
    }
}
