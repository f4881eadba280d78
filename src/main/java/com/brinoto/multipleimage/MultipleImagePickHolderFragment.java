/*
 * Hosts a two-page pager for picking images: page 0 is a picker and page 1 previews its selection,
 * and the nested page classes call back into this holder to move between pages. Each time a page
 * is selected, the selection is copied across: picker paths become preview ImageInfo objects going
 * forward, and going back the picker takes either the preview's selection or the publisher's
 * images. Launch arguments decide whether a finished pick is returned to the caller as an activity
 * result or handed to UploadPhotosActivity with any publisher text. onImagesPicked drops paths
 * whose files are gone before either route, and both routes end by finishing the activity.
 */
package com.brinoto.multipleimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.activity.UploadPhotosActivity;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.ImageInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.HolderViewPager;
import com.brinoto.widget.photoview.GestureMultipleImagePreviewFragment;

import java.io.File;
import java.util.ArrayList;

public class MultipleImagePickHolderFragment extends JiemoFragment implements OnBackListener,
	OnImagePickLinsener {
	
	/**
	 * When true, onImagesPicked returns the paths through setResult instead of starting
	 * UploadPhotosActivity.
	 */
	boolean forResult;
	/**
	 * When true, back on the first page opens the main tab and finishes the activity instead of
	 * leaving back to the caller.
	 */
	boolean fromSplash;
	private HolderViewPager viewPager;
    MyMultipleImagePickFragment pickFragment;
    MyGestureMultipleImagePreviewFragment previewFragment;
    private int maxCount;
    
    /**
     * Publisher text and images from the arguments; the images refill the picker on page 0 unless
     * forResult is set.
     */
    String publisherText;
    ArrayList<String> publisherImages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
			forResult = getArguments().getBoolean("ARGUMENT_FOR_RESULT", false);
			 // Falls back to 9 when the bundle lacks the key.
			 maxCount = getArguments().getInt("ARGUMENT_MAX_COUNT", 9);
			 publisherImages = getArguments().getStringArrayList("argument_publisher_images");
			 publisherText = getArguments().getString("argument_publisher_text");
			 fromSplash = getArguments().getBoolean("ARGUMENT_FROM_SPLASH");
		}
	}
	
	private HolderPagerAdapter adapter;
	/**
	 * Created once, so onCreateView and the page-count bound in showNextPage use the same adapter
	 * instance.
	 */
	private HolderPagerAdapter getPagerAdapter() {
		if(adapter == null) {
			adapter = new HolderPagerAdapter(this);
		}
		
		return adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.multiple_image_pick_holder_fragment, null);
		viewPager = (HolderViewPager) view.findViewById(R.id.view_pager);
		viewPager.setAdapter(getPagerAdapter());
		// Page changes in this class go through setCurrentItem in showNextPage and
		// showPreviousPage.
		viewPager.setDisableTouch(true);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				if (index == 0) {
					pickFragment.setForResult(forResult);
					// Returning to the picker normally takes the preview's selection, so changes
					// made in the preview carry back; with publisher images and not forResult, the
					// publisher data is applied instead.
					if(forResult || CollectionUtils.isEmpty(publisherImages)) {
						pickFragment.syncSelection(previewFragment.getSelectImagesPaths());
					} else {
						pickFragment.applyPublishData(publisherImages, publisherText);
					}
				} else if(index == 1) {
					previewFragment.setForResult(forResult);
					if(pickFragment != null) {
						// Each preview item carries only the path; no other ImageInfo field is set
						// here.
						ArrayList<ImageInfo> thumnImages = new ArrayList<ImageInfo>();
						for(String path : pickFragment.getSelectImagesPaths()) {
				    		ImageInfo imageInfo = new ImageInfo();
				    		imageInfo.setPath(path);
				    		thumnImages.add(imageInfo);
				    	}
						previewFragment.setImages(thumnImages);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		return view;
	}
	
    @Override
    public boolean isInterceptBack() {
        // Returns true when back is consumed: the preview steps back a page, or a splash launch
        // goes to the main tab; false leaves back handling to the caller.
        if (viewPager.getCurrentItem() > 0) {
        	showPreviousPage();
        } else if(fromSplash) {
        	MainTabActivity.startMatchTab(getActivity());
        	getActivity().finish();
        } else {
			return false;
		}
        return true;
    }
    
    public static class MyGestureMultipleImagePreviewFragment extends GestureMultipleImagePreviewFragment{
    	
    	private final MultipleImagePickHolderFragment holder;
    	
    	public MyGestureMultipleImagePreviewFragment(MultipleImagePickHolderFragment holder){
    		this.holder = holder;
    	}
    	
    	/**
    	 * Used when the framework recreates the page; holder stays null and holderOf falls back to
    	 * the parent fragment.
    	 */
    	public MyGestureMultipleImagePreviewFragment(){
    		this.holder = null;
    	}
    	

		@Override
		protected void onAfterFinish() {
			MultipleImagePickHolderFragment h = holderOf(holder, this);
			if (h != null) {
				h.showPreviousPage();
			}
		}
    	
    }
    
    /** The page's holder: the one it was made with, else (a page restored from saved state) its parent. */
    static MultipleImagePickHolderFragment holderOf(MultipleImagePickHolderFragment holder, android.support.v4.app.Fragment page) {
    	return holder != null ? holder
    			: (page.getParentFragment() instanceof MultipleImagePickHolderFragment
    			? (MultipleImagePickHolderFragment) page.getParentFragment() : null);
    }
    
    /**
     * On page 0 there is no earlier page, so the activity is finished instead.
     */
    final void showPreviousPage() {
    	if (viewPager.getCurrentItem() > 0) {
    		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    	} else {
    		getActivity().finish();
    	}
    }
    
    public static class MyMultipleImagePickFragment extends MultipleImagePickFragment{
    	
    	private final MultipleImagePickHolderFragment holder;
        
        /**
         * The holder passed here is the one onPickComplete advances; the no-arg form relies on
         * holderOf.
         */
        public MyMultipleImagePickFragment(MultipleImagePickHolderFragment holder){
        	this.holder = holder;
        }
        
        public MyMultipleImagePickFragment(){
        	this.holder = null;
        }

		@Override
		protected void onPickComplete() {
			MultipleImagePickHolderFragment h = holderOf(holder, this);
			if (h != null) {
				h.showNextPage();
			}
		}
    }
    
    /**
     * With the two-page adapter, page 0 moves to 1 and page 1 stays put, so an extra pick-complete
     * call does nothing.
     */
    final void showNextPage() {
    	if (viewPager.getCurrentItem() < getPagerAdapter().getCount() - 1) {
    		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    	} 
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(pickFragment != null) {
    		// Forwarded so the picker sees results delivered to this holder fragment.
    		pickFragment.onActivityResult(requestCode, resultCode, data);
    	}
    };

	@Override
	public void onImagesPicked(ArrayList<String> paths) {
		if (CollectionUtils.isEmpty(paths)) {
			Toaster.show(getActivity(), R.string.please_select_images);
			return;
		} else {
			String append = "";
			// drop entries whose file no longer exists on disk
			for (int i = 0; i < paths.size(); i++) {
				String path = FileUtils.getPathFromUri(Uri.parse(paths.get(i)));
				if(TextUtils.isEmpty(path) || !new File(path).exists()) {
					paths.remove(i);
					i--;
					append = getActivity().getString(R.string.error_create_file);
				}
			}
			if(CollectionUtils.isEmpty(paths)) {
				String error = getActivity().getString(R.string.msg_no_photos);
				// When every path was dropped, the file error and the no-photos message are joined
				// by a full-width semicolon; with no file error only the no-photos message shows.
				error = append + (TextUtils.isEmpty(append) ? error : ("；" + error));
				Toaster.show(getActivity(), error);
				return;
			} else {
				if(!TextUtils.isEmpty(append)) {
					Toaster.show(getActivity(), append);
				}
			}
			if(!forResult) {
				UploadPhotosActivity.start(getActivity(), paths, publisherText);
			} else {
				Intent data = new Intent();
				// The result reuses the publisher-images argument key for the surviving paths.
				data.putStringArrayListExtra("argument_publisher_images", paths);
	            getActivity().setResult(Activity.RESULT_OK, data);
			}
			getActivity().finish();
		}
	}
}
