/*
 * Fills an emoji grid with two cell kinds. Text cells show an emoji glyph, or an icon for the back
 * key. Picture cells load a 220 by 220 thumbnail and show an optional caption. itemSize is applied
 * only when a cell is first inflated, so setItemSize must come before the grid builds its views.
 * itemHeight is applied to the container on every bind while it is positive.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.cache.JiemoImageCache.WhereToObtainType;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.emojicon.Emojicon;

import java.util.List;

/** 
 * 表情ArrayAdapter
 *
 */
public class EmojiAdapter extends ArrayAdapter<Emojicon> {

	/**
	 * Kept in step with getViewTypeCount's 2, so a recycled view is always of the same kind as the
	 * item it receives.
	 */
	private final int textViewType = 0;
	private final int imageViewType = 1;

	private int itemSize;

	public EmojiAdapter(Context context, List<Emojicon> data) {
		super(context, R.layout.emojicon_item, data);
	}

	public void setItemSize(int _itemSize) {
		this.itemSize = _itemSize;
	}

	@Override
	public int getItemViewType(int position) {
		final Emojicon getItem = getItem(position);
		// Any item without an image is treated as a text cell, including the back key.
		if (getItem.getImage() == null) {
			return textViewType;
		} else {
			return imageViewType;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == textViewType) {
				convertView = View.inflate(getContext(),
						R.layout.emojicon_item, null);
				EmojiViewHolder viewHolder = new EmojiViewHolder(this);
				viewHolder.label = (TextView) convertView
						.findViewById(R.id.icon);
				viewHolder.container = (LinearLayout) convertView
						.findViewById(R.id.container);

				convertView.setTag(viewHolder);
				// Text cells are sized square only here at inflation; a later setItemSize affects
				// only newly inflated cells.
				viewHolder.label.getLayoutParams().width = itemSize;
				viewHolder.label.getLayoutParams().height = itemSize;
			}
			else {
				convertView = View.inflate(getContext(),
						R.layout.emojicon_picture_item, null);
				EmojiViewHolder viewHolder = new EmojiViewHolder(this);
				viewHolder.image = (JiemoImageView) convertView
						.findViewById(R.id.icon);
				viewHolder.container = (LinearLayout) convertView
						.findViewById(R.id.container);
				viewHolder.label = (TextView) convertView
						.findViewById(R.id.label);

				convertView.setTag(viewHolder);
				// Picture cells get only their width from itemSize.
				viewHolder.image.getLayoutParams().width = itemSize;
			}
		}

		final Emojicon item = getItem(position);

		EmojiViewHolder tag = (EmojiViewHolder) convertView.getTag();
		if (type == textViewType) {
			// The back key blanks the text and shows its icon on the left. Other text cells clear
			// that drawable, so a recycled back-key cell does not keep the icon.
			if (item.isBackKey()) {
				tag.label.setText("");
				tag.label.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
			}
			else {
				tag.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				tag.label.setText(item.getEmoji());
			}
		} else {
			tag.image.setWhereToObtainType(WhereToObtainType.Normal);
			tag.image.setOriginalDrawable(new ColorDrawable(AppContext
					.getContext().getResources().getColor(R.color.photo_bg)));
			if (item.getThumb() != null) {
				tag.image.setUrl(item.getThumb().getUrl(220, 220));
			} else {
				// An empty URL replaces whatever URL a recycled cell still held.
				tag.image.setUrl("");
			}

			// An empty caption hides the label, so no space is left for it.
			if (!TextUtils.isEmpty(item.getText())) {
				tag.label.setText(item.getText());
				tag.label.setVisibility(View.VISIBLE);
			}
			else {
				tag.label.setVisibility(View.GONE);
			}
		}

		// A height of 0 keeps the layout's own height; the comparison skips writing a value that
		// is already set.
		if (itemHeight > 0) {
			if (tag.container.getLayoutParams().height != itemHeight) {
				tag.container.getLayoutParams().height = itemHeight;
			}
		}
		return convertView;
	}

	/**
	 * Stays 0, and so is not applied, until setItemHeight is called.
	 */
	private int itemHeight;
	public void setItemHeight(int _itemHeight) {
		this.itemHeight = _itemHeight;
	}
}
