/*
 * Shows a list of SuperInfo entries and adds one extra tile at the end while it holds fewer than
 * five entries. addItems appends to an internal list and clear empties it. getCount and
 * getItemViewType work out from that list's size how many rows there are and which position is the
 * trailing tile. getView binds each row through a holder kept in the view's tag. The trailing tile
 * opens the interest search screen while there are fewer entries than superInterestCount;
 * otherwise it asks the share listener for its dialog. Each entry row opens the edit screen with
 * the entry's interest id, name and description.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.SearchInterestFragment;
import com.brinoto.fragment.SuperInterestEditFragment;
import com.brinoto.listener.onShareAddSuperClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.SuperInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SuperLikeInterestListAdapter extends AbstractAdapter<SuperInfo>{

	private List<SuperInfo> superInterestList;
	/**
	 * Limit that getView compares the entry count with to choose between the add tile and the
	 * "full" tile; it stays 3 until setSuperInterestCount changes it.
	 */
	private int superInterestCount = 3;
	
	onShareAddSuperClickListener superClickListener;
	
	public SuperLikeInterestListAdapter(Context context,onShareAddSuperClickListener superClickListener){
		this.context = context;
		superInterestList = new ArrayList<SuperInfo>();
		this.superClickListener = superClickListener;
	}
	
	@Override
	public void clear() {
		superInterestList.clear();
	}
	
	@Override
	public void addItems(List<SuperInfo> items){
		// Appends after any entries already held, so call clear first to replace the contents.
		superInterestList.addAll(items);
	}

	public void setSuperInterestCount(int superInterestCount) {
		this.superInterestCount = superInterestCount;
	}
	
	// Below five items an extra "add" tile is shown at the end
	@Override
	public int getCount(){
		int count;
		// Example: 3 entries give 4 rows, the last being the extra tile; 5 or more entries give
		// exactly that many rows and no tile.
		count = (superInterestList.size()< 5) ? (superInterestList == null ? 1 : superInterestList.size()+1) :
								   (superInterestList == null ? 0 : superInterestList.size());
		return count;
	}
	
	@Override
    public int getItemViewType(int position) {
		int type;
		// Type 2 marks the trailing tile and type 1 an entry row. With 3 entries getCount is 4, so
		// position 3 gets type 2 and positions 0 to 2 get type 1; at 5 or more entries every
		// position is type 1.
		type = (superInterestList.size()< 5) ? ((getCount() - 1 <= position) ? 2 : 1) : 1;
        return type;
    }
	
	public List<SuperInfo> getSuperInterestList() {
		return superInterestList;
	}

	public int getSuperInterestCount() {
		return superInterestCount;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SuperInterestViewHolder holder;
		if (convertView == null) {
			// The view is inflated without a parent, and its children are looked up once and
			// cached in the holder that setTag stores.
			convertView = LayoutInflater.from(context).inflate(R.layout.super_interest_item, null);
			holder = new SuperInterestViewHolder();
			holder.rowView = convertView.findViewById(R.id.super_interest_row);
			holder.thumbImageView = (CircleImageView) convertView.findViewById(R.id.super_interest_thumb);
			holder.thumbImageView.setPlayGradientAnimation(false);
			holder.deleteImageView = (ImageView) convertView.findViewById(R.id.delete_super_interest);
			holder.descTextView = (TextView) convertView.findViewById(R.id.super_interest_desc);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.super_interest_name);
			holder.alterTextView = (TextView) convertView.findViewById(R.id.super_interest_alter);
			convertView.setTag(holder);
		} else {
			holder = (SuperInterestViewHolder) convertView.getTag();
		}
		
		if(this.getItemViewType(position) == 2){
			// A recycled entry row can be bound as the tile, so the add mode and URL are reset
			// here before the icon is set.
			holder.thumbImageView.setAddMode(true);
			holder.thumbImageView.setUrl("");
			// Example with the default limit of 3: with 2 entries the tile shows the add icon and
			// opens search; with 3 or 4 entries it shows the full icon and triggers the share
			// dialog.
			if(this.superInterestList.size() < this.superInterestCount){
				holder.thumbImageView.setImageResource(R.drawable.icon_add_hash);
				holder.rowView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("super_interest", true);
						FragmentUtils.startFragmentActivityFromView(context, SearchInterestFragment.class, bundle, null);
					}
				});
			}else{
				holder.thumbImageView.setImageResource(R.drawable.icon_super_interest_full);
				holder.rowView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						superClickListener.showShareDialog();
					}
				});
			}
			holder.nameTextView.setText(R.string.add_hash);
			holder.descTextView.setVisibility(View.GONE);
			
		}else if(this.getItemViewType(position) == 1){
			holder.thumbImageView.setAddMode(false);
			// Type 1 is only returned for positions below the list size, so this get stays in
			// range.
			final SuperInfo superInfo = superInterestList.get(position);
			holder.rowView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An entry without an interest has no id or name to pass, so tapping it does
					// nothing.
					if(superInfo.getInterest() == null){
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("interest_id", superInfo.getInterest().getId());
					bundle.putString("interest_name", superInfo.getInterest().getName());
					bundle.putString("origin_desc", superInfo.getDesc());
					bundle.putBoolean("change_desc", true);
					FragmentUtils.startFragmentActivityFromView(context, SuperInterestEditFragment.class, bundle, null);
				}
			});
			if(superInfo.getInterest() != null){
				holder.thumbImageView.setUrl(superInfo.getInterest().getThumb().getUrl(ImageSize.Image_200));
				holder.nameTextView.setText(superInfo.getInterest().getName());
			}else{
				// Both the URL and the drawable are cleared so a recycled row does not keep the
				// previous entry's picture.
				holder.thumbImageView.setUrl("");
				holder.thumbImageView.setImageDrawable(null);
				holder.nameTextView.setText("");
			}
			// A null or empty description hides the text view, and a non-empty one makes it
			// visible again on a recycled row.
			if(TextUtils.isEmpty(superInfo.getDesc())){
				holder.descTextView.setVisibility(View.GONE);
			}else{
				holder.descTextView.setText(superInfo.getDesc());
				holder.descTextView.setVisibility(View.VISIBLE);
			}
		}
		
		
		return convertView;
	}

}
