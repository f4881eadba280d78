/*
 * Runs a two-step guide on the inherited rootLayout. onViewCreated adds an image over the top bar
 * and a slider panel at the bottom, and the three layout hooks then place the inherited top image,
 * arrow image and close button according to guideShown. While guideShown is false, the arrow and
 * close button sit above the slider panel. The first close click sets it true, hides the panel and
 * lays the views out again with fresh params, so the top image fills the gap above the panel and
 * the arrow and close button move to the top. The second close click stores the guide flag through
 * markGuideSeen and finishes the activity, while slider lock changes swap the hint text padding.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnBackListener;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.SliderSwitchView;

public class MessageGuideFragment extends BaseGuideFragment implements OnBackListener,SliderSwitchView.OnSliderChangeListener{
    
    SliderSwitchView slider;
    
    private View sliderPanel;
    private int topBarHeight;
    /**
     * False for step one of the guide and true after the first close click; each layout hook and
     * onCloseClicked branch on it, and onCreate resets it to false.
     */
    private boolean guideShown;
    private ImageView overlayImage;
    private int arrowTopPadding;
    private int arrowLeftPadding;
    private int arrowBottomPadding;
    private int arrowBottomMargin;
    private View shaderView;
    protected TextView hintView;
    private View sideHint;
    /**
     * Horizontal paddings for hintView in pixels; onSliderChanged puts one on each side and swaps
     * them when the lock state changes.
     */
    private int shortPadding;
    private int longPadding;
    
    /**
     * Writes false under the key "guide_message"; onCloseClicked calls it on the second close,
     * just before finishing the activity.
     */
    public static void markGuideSeen(Context context){
        Preferences.get(context).setUserBoolean("guide_message", false);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideShown =  false;
        // All sizes become pixels once here; the int cast truncates dipToPxFloat, e.g. at density
        // 1.5, 12dp gives 18.0 and 60dp gives 90.
        topBarHeight = ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.height_top_action_bar);
        arrowBottomPadding = (int) ViewUtils.dipToPxFloat(getActivity(), 12);
        arrowTopPadding = ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.padding_arrow_top);
        arrowLeftPadding = (int)ViewUtils.dipToPxFloat(getActivity(), 60);
        arrowBottomMargin = (int) ViewUtils.dipToPxFloat(getActivity(),40);
        shortPadding = ViewUtils.dpToPx(AppContext.getContext(), 12f);
        longPadding = ViewUtils.dpToPx(AppContext.getContext(), 22f);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LayoutParams lps;
        
        overlayImage = new ImageView(getActivity());
        // As tall as the top bar and pinned to the parent's top, so the image covers exactly the
        // bar area.
        lps= new LayoutParams(LayoutParams.MATCH_PARENT, topBarHeight);
        lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        overlayImage.setLayoutParams(lps);
        overlayImage.setImageResource(R.drawable.img_gap_message);
        rootLayout.addView(overlayImage);
        
        // Inflated without a parent, so its layout params are set by hand and it gets the fixed id
        // layout_slider, which the ABOVE rules in the layout hooks point to.
        sliderPanel = LayoutInflater.from(getActivity()).inflate(R.layout.layout_message_guide_slider, null);
        lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        sliderPanel.setLayoutParams(lps);
        sliderPanel.setId(R.id.layout_slider);
        
        sideHint = sliderPanel.findViewById(R.id.side_hint);
        
        slider = (SliderSwitchView) sliderPanel.findViewById(R.id.slider);
        slider.setNeedHideInput(true);
        
        hintView = (TextView)sliderPanel.findViewById(R.id.text);
        shaderView = sliderPanel.findViewById(R.id.shader_layout);

        slider.setBackgroundView(hintView);
        slider.setOnSliderChangeListener(this);
        slider.setShaderLayout(shaderView);
        
        rootLayout.addView(sliderPanel);
        
        // Runs only after the panel is built, so sliderPanel is non-null and has its id whenever a
        // layout hook reads sliderPanel.getId().
        super.onViewCreated(view, savedInstanceState);
        // The hint animation starts 1.2 seconds later, and only if the fragment is still resumed
        // then, so it does not play on a paused or closed screen.
        slider.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) {
                    slider.playHintAnimation();
                }
            }
        }, 1200);
    }
    
    @Override
    protected void layoutTopImage(ImageView topImage,LayoutParams lps) {
        if (!guideShown) {
            topImage.setVisibility(View.GONE);
        } else {
            topImage.setVisibility(View.VISIBLE);
            topImage.setBackgroundColor(Color.parseColor("#4a4a4a"));
            // A top margin of topBarHeight, width and height of -1 (MATCH_PARENT) and the ABOVE
            // rule stretch the grey fill from the bottom of the top bar to the top of the slider
            // panel.
            lps.setMargins(0, topBarHeight, 0, 0);
            lps.height = -1;
            lps.width = -1;
            lps.addRule(RelativeLayout.ABOVE, sliderPanel.getId());
        }
    }
    
    @Override
    protected void layoutBottomImage(ImageView botImage,LayoutParams lps) {
        if (!guideShown) {
            // Step one: a downward arrow centred just above the slider panel and lifted 12dp by
            // its bottom padding.
            botImage.setImageResource(R.drawable.img_guide_arrow_bottom);
            botImage.setPadding(0, 0, 0, arrowBottomPadding);
            lps.addRule(RelativeLayout.ABOVE, sliderPanel.getId());
            lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            // Step two adds no position rules, so the arrow sits at the parent's top-left, offset
            // by the 60dp left padding and the arrow top padding.
            botImage.setImageResource(R.drawable.img_guid_arrow);
            botImage.setPadding(arrowLeftPadding, arrowTopPadding, 0, 0);
        }
    }

    @Override
    protected void layoutCloseButton(ImageView closeButton,LayoutParams lps) {
        if (!guideShown) {
            // Step one: centred above the slider panel and raised 40dp by the bottom margin; the
            // 60dp left padding shifts the icon right of centre.
            closeButton.setPadding(arrowLeftPadding, 0, 0, 0);
            lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lps.addRule(RelativeLayout.ABOVE,sliderPanel.getId());
            lps.setMargins(0, 0, 0, arrowBottomMargin);
        } else {
            // Step two: centred under the arrow image, with the arrow top padding as the gap.
            closeButton.setPadding(0, arrowTopPadding, 0, 0);
            lps.addRule(RelativeLayout.BELOW,bottomImage.getId());
            lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
    }

    @Override
    protected void onCloseClicked() {
        if(!guideShown) {
            guideShown = true;
            // INVISIBLE rather than GONE keeps the panel's space, so the top image's ABOVE rule
            // still has an anchor.
            sliderPanel.setVisibility(View.INVISIBLE);
            // Each view gets a fresh LayoutParams because addRule accumulates; reusing step one's
            // params would carry its ABOVE and CENTER rules into step two.
            LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutTopImage(topImage,lps);
            topImage.setLayoutParams(lps);
            lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutBottomImage(bottomImage, lps);
            bottomImage.setLayoutParams(lps);
            
            lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeButton.setLayoutParams(lps);
            layoutCloseButton(closeButton, lps);
        }else{
            // Second close: record the guide as seen, then leave.
            markGuideSeen(getActivity());
            getActivity().finish();
        }
    }


    @Override
    public boolean isInterceptBack() {
        return true;
    }

    @Override
    public boolean isInputMethodShowing() {
        return true;
    }

    @Override
    public void onSliderChanged(boolean isLocked) {
        // Unlocked hides the side hint and gives hintView 22dp left and 12dp right padding; locked
        // shows it and mirrors those paddings. A null view is skipped.
        if (hintView != null){
            if(!isLocked) {
                if (sideHint != null) {
                    sideHint.setVisibility(View.GONE);
                }
                hintView.setPadding(longPadding, 0, shortPadding, 0);
            }  else {
                if (sideHint != null) {
                    sideHint.setVisibility(View.VISIBLE);
                }
                hintView.setPadding(shortPadding, 0, longPadding, 0);
            }
        }
    }
    
    @Override
    public void onSliderStateReset() {
    }

}
