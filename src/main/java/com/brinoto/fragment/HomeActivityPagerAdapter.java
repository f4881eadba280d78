/*
 * Supplies a fixed four-page pager. Every page is inflated from the same layout and differs only
 * in the background image chosen by position. Pages are added to the container when instantiated
 * and removed when destroyed, and each page view doubles as its own key object.
 */
package com.brinoto.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinoto.AppContext;
import com.brinoto.R;

class HomeActivityPagerAdapter extends PagerAdapter {

    final HomeActivityUtils utils;

	HomeActivityPagerAdapter(HomeActivityUtils utils){
		super();
		this.utils = utils;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with a null parent, so the layout's root params are not applied until the view
		// is attached by addView below.
		View pageView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.pager_item_homeactivity, null);
		ImageView imageView = (ImageView)pageView.findViewById(R.id.bgImage);
		switch(position){
		case 0:
			imageView.setImageResource(R.drawable.home_activity_start_1);
			break;
		case 1:
			imageView.setImageResource(R.drawable.home_activity_start_2);
			break;
		case 2:
			imageView.setImageResource(R.drawable.home_activity_start_3);
			break;
		case 3:
			imageView.setImageResource(R.drawable.home_activity_end);
			break;
		default:
			break;
		}
		container.addView(pageView);
		return pageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
