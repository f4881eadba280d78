/*
 * Pages blurred school backgrounds taken from SchoolListController's title list. Pages 0 and 1
 * both show the first title, so each page p of 2 or more shows title p - 1. Each page is inflated
 * fresh, added to the container and returned as its own key, which isViewFromObject compares by
 * identity. Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.model.ImageSize;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.SchoolListController;
import com.brinoto.widget.JiemoImageView;

public class SchoolBlurAdapter extends PagerAdapter {
	private Context context;
	
	public SchoolBlurAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		if(SchoolListController.getInstance().getTitleCount() == 0){
			return 0;
		}
		// The extra page is the duplicate first page. For example, 3 titles give 4 pages: pages 0
		// and 1 show title 0, page 2 shows title 1 and page 3 shows title 2.
		return SchoolListController.getInstance().getTitleCount() + 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.row_school_image, null);
		JiemoImageView school_image = (JiemoImageView) view.findViewById(R.id.school_image);
		school_image.setEffect(JiemoImageView.EFFECT_CIRCLE);
		school_image.setRadius(5);
		// When the current user config turns off the school filter, every page shows the default
		// drawable.
		if(AuthHelper.getInstance().getCurrentUserConfig().isShowSchoolFilter()){
			// pages 0 and 1 both show the first school
			if(position == 0 || position == 1){
				// A title without an image falls back to the default drawable; otherwise the
				// blurred-size URL is loaded.
				if(SchoolListController.getInstance().getTitleList().get(0).getImage() != null){
					school_image.setUrl(SchoolListController.getInstance().getTitleList().get(0).getImage().getUrl(ImageSize.Image_Blur));
				}else{
					school_image.setImageResource(R.drawable.background_schoolhome);
				}
			}else{
				if(SchoolListController.getInstance().getTitleList().get(position - 1).getImage() != null){
					school_image.setUrl(SchoolListController.getInstance().getTitleList().get(position - 1).getImage().getUrl(ImageSize.Image_Blur));
				}else{
					school_image.setImageResource(R.drawable.background_schoolhome);
				}
			}
		}else{
			school_image.setImageResource(R.drawable.background_schoolhome);
		}
		container.addView(view);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
