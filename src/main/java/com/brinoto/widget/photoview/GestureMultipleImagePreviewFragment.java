/*
 * Shows a swipeable preview of picked images where each page can be unchecked, with a confirm
 * button that hands the still-checked paths to a listener. In the inherited imageList, an
 * ImageInfo whose isSelected() is true has been unchecked, so every count and path list is built
 * from the entries whose flag is false. A tap on the image fades the action bar in or out and
 * slides the footer by the title bar's measured height. initViews must run before onImagesChanged
 * or any tap, since those dereference the views it looks up without null checks.
 */
package com.brinoto.widget.photoview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.multipleimage.OnImagePickLinsener;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GestureMultipleImagePreviewFragment extends
        GestureMultipleImageFragment {

    /**
     * Read from the "extra_forresult" argument in onCreate; here it is only exposed through the
     * getter and setter.
     */
    private boolean forResult;
    private RelativeLayout titleBarLayout ;
    private View footerBar ;
    View bottomBar ;
    private View titleBar ;
    /**
     * Gets the checked paths when confirm is pressed; while null, confirm does nothing.
     */
    OnImagePickLinsener imagePickListener ;
    public  OnImagePickLinsener getOnImagePickLinsener(){
        return imagePickListener;
    }
    public void setOnImagePickLinsener(OnImagePickLinsener imagePickListener){
        this.imagePickListener = imagePickListener ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to false.
            forResult = getArguments().getBoolean("extra_forresult", false);
        }
    }

    protected void onPreviewDismiss() {
    }

    @Override
    public boolean isNeedShowBottom() {
        return true;
    }

    @Override
    protected void onImagesChanged() {
        super.onImagesChanged();
        // After a list change every image is treated as checked: the confirm count equals the list
        // size, the pager returns to the first page and the toggle shows as checked. An empty list
        // makes confirm unclickable.
        if(!CollectionUtils.isEmpty(imageList)){
            updateSelectButton(imageList.size()) ;
            viewPager.setCurrentItem(0);
        } else {
            updateSelectButton(0);
        }
        resetSelectButton();

    }
    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
         bottomBar = contentView.findViewById(R.id.action) ;
         titleBar = contentView.findViewById(R.id.title);
        footerBar = contentView.findViewById(R.id.footer);
        confirmButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        // With 3 images, confirm starts out showing the count 3.
        if(!CollectionUtils.isEmpty(imageList)){
                updateSelectButton(imageList.size());
        }
        contentView.findViewById(R.id.footer).setBackgroundResource(R.color.guide_dialog_bg) ;
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imagePickListener!=null){
                    // A fresh list is built on each click, so later toggles are reflected.
                    imagePickListener.onImagesPicked(getSelectImagesPaths());
                }
            }
        });
        titleBarLayout= (RelativeLayout) contentView.findViewById(R.id.title);
        // Black at alpha 0x80, about half transparent.
        titleBarLayout.setBackgroundColor(Color.parseColor("#80000000"));
        contentView.findViewById(R.id.title_right).setVisibility(View.GONE);
        contentView.findViewById(R.id.title_back).setVisibility(View.GONE);
        selectButton = (TextView)contentView.findViewById(R.id.button_tag) ;
        resetSelectButton();
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this guard, getCurrentImage would have no image to return.
                if(CollectionUtils.isEmpty(imageList)){
                    return ;
                }

                    ImageInfo imageInfo = getCurrentImage();
                    // The flag is inverted, so the button's selected state is its negation. For
                    // example, a checked image with flag false becomes true, the button turns
                    // unselected, and with 3 images the count drops to 2.
                    imageInfo.setSelected(!imageInfo.isSelected());
                    selectButton.setSelected(!imageInfo.isSelected());
                    updateSelectButton(getUnselectedImages().size());
            }
        });

    }
    @Override
    public void onViewTap(View view, float x, float y) {
        // A tap anywhere on the image toggles the bars.
        toggleBottomBar() ;
    }
    /**
     * bottomBar stays VISIBLE until the hide fade ends, so a tap during that fade is ignored
     * rather than showing the bar.
     */
    private void toggleBottomBar(){
        if(bottomBar.getVisibility() == View.VISIBLE)
        {
            hideBottomBar() ;
        } else {
            showBottomBar() ;
        }
    }
    private void showBottomBar() {
        if (bottomBar.getVisibility() != View.VISIBLE) {
            // Made visible before the fade starts, because an animation on a GONE view is not
            // drawn.
            bottomBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(200);
            bottomBar.clearAnimation();
            bottomBar.startAnimation(animation);
            footerBar.clearAnimation();
            // Moves the footer up by the title bar's height, undoing the downward slide in
            // hideBottomBar. Before layout, the measured height is 0, so nothing moves.
            ViewPropertyAnimator.animate(footerBar).translationYBy(-titleBar.getMeasuredHeight()).setDuration(300L).start();
        }
    }

    /**
     * True from the start of a hide fade until it ends, so repeated taps cannot restart the hide
     * or slide the footer down twice.
     */
    private boolean hiding ;

    private void hideBottomBar() {
        if (bottomBar.getVisibility() == View.VISIBLE && !hiding) {
            hiding = true;
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(300);
            bottomBar.clearAnimation();
            bottomBar.startAnimation(animation);
            footerBar.clearAnimation();
            ViewPropertyAnimator.animate(footerBar).translationYBy(titleBar.getMeasuredHeight()).setDuration(300L).start();
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hiding = false;
                    // The bar is set to GONE only after the fade, so it stays visible while fading
                    // out.
                    if (bottomBar != null)
                        bottomBar.setVisibility(View.GONE);

                }
            });
        }
    }
    TextView selectButton ;

    protected boolean shouldShowSelectBox() {
        return false;
    }

    private void resetSelectButton(){
        // Restores the toggle to its checked look: no text, the round drawable, and selected.
        selectButton.setText(null);
        selectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pictrues_select_round,0, 0, 0);
        selectButton.setSelected(true);
    }
    // An image whose isSelected() is true has been unchecked in this preview
    final List<ImageInfo> getUnselectedImages() {
    	List<ImageInfo> temp = new ArrayList<ImageInfo>();
    	if(!CollectionUtils.isEmpty(imageList)){
    		for(ImageInfo imageInfo:imageList){
    			if(!imageInfo.isSelected()){
    				temp.add(imageInfo);
    			}
    		}
    	}
    	return temp;
    }
    public ArrayList<String> getSelectImagesPaths(){
    	// Same filter as getUnselectedImages, but it collects paths. For a(false), b(true),
    	// c(false) it returns [a, c].
    	ArrayList<String> temp = new ArrayList<String>();
    	if(!CollectionUtils.isEmpty(imageList)){
    		for(ImageInfo imageInfo:imageList){
    			if(!imageInfo.isSelected()){
    				temp.add(imageInfo.getPath());
    			}
    		}
    	}
    	return temp ;
    }
    @Override
    protected void onPostChanged(PostInfo postInfo) {
        // Keeps the toggle in step with the page now showing; it is selected when that image's
        // flag is false.
        if(selectButton!=null&&getCurrentImage()!=null){
            selectButton.setSelected(!getCurrentImage().isSelected());
        }
    }

    @Override
    public boolean isAllowEmptyList() {
        return true;
    }
    private void updateSelectButton(int count){
        // Skipped while the parent has not yet set confirmButton.
        if(confirmButton == null){
            return ;
        }
        // A positive count shows the done text with the number and makes confirm clickable; zero
        // shows the plain done text and blocks clicks.
        if(count> 0){
            confirmButton.setText(getString(R.string.done_select_images,count));
            confirmButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_active));
            confirmButton.setClickable(true);
        } else {
            confirmButton.setClickable(false);
            confirmButton.setText(R.string.done);
            confirmButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_highlight));
        }
    }
    @Override
    protected void finishActivity() {
        // Finishing only calls the onAfterFinish hook, which is empty here.
        onAfterFinish();
    }

    protected void onAfterFinish() {

    }

    public boolean isForResult() {
        return forResult;
    }

    public void setForResult(boolean mForResult) {
        this.forResult = mForResult;
    }
}
