/*
 * A frame that inflates an icon, a text label and a progress bar, and shows either the icon or the
 * text. When a finger lifts, it swaps the visible content for the spinner. The click itself is
 * still handled by the frame's normal touch processing.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.utils.ViewUtils;

public class ActionButton extends FrameLayout{
    private ImageView icon;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Set to true in initViews, so every button shows the spinner on release unless
     * setNeedLoading(false) is called.
     */
    private boolean needLoading;
    private int padding;
    private int textPadding;

    public ActionButton(Context context,
                        AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_action_button, this);
        icon = (ImageView) view.findViewById(R.id.icon);
        textView = (TextView) view.findViewById(R.id.text);
        progressBar= (ProgressBar) view.findViewById(R.id.progress_bar);
        needLoading=true;
        textPadding = ViewUtils.getDimensionPixelSize(context,R.dimen.action_button_padding);
        padding = ViewUtils.getDimensionPixelSize(context,R.dimen.action_button_padding);
        //文字和图片默认edge padding相同
        setPadding(padding,0,padding,0);
    }

    /**
     * 手指抬起时切换为loading状态
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is acted on. The event always goes on to super, so click listeners still
        // fire.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // The icon and text are only made INVISIBLE, so they keep their space and the
                // spinner appears without the button changing size. Whichever of them is still
                // enabled gets hidden; both start enabled until setImageResource disables the
                // text.
                if(needLoading){
                    progressBar.setVisibility(VISIBLE);
                    if(icon.isEnabled())
                        icon.setVisibility(View.INVISIBLE);
                    if(textView.isEnabled())
                        textView.setVisibility(View.INVISIBLE);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Switches to icon mode. Disabling and clearing the text keeps onTouchEvent from toggling it,
     * and the progress bar is hidden again. This is the only method here that hides the spinner
     * after a release.
     */
    public void setImageResource(int resId){
        icon.setEnabled(true);
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
        textView.setEnabled(false);
        textView.setText("");
        textView.setVisibility(View.GONE);
        progressBar.setVisibility(INVISIBLE);
    }

    /**
     * Puts the drawable on the left side of the text.
     */
    public void setTextDrawable(int resId){
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
    }

    public void setNeedLoading(boolean needLoading) {
        this.needLoading = needLoading;
    }

    /**
     * An overload taking a resource id, applied to the inner text view rather than the frame. The
     * text padding is set again afterwards, because a background drawable with its own padding can
     * replace the view's padding.
     */
    public void setBackground(int resId){
        textView.setBackgroundResource(resId);
        textView.setPadding(textPadding,0,textPadding,0);
    }

    /**
     * Changes the height in the text view's existing layout params, which come from inflation. The
     * layout pass is then requested for the new height to take effect.
     */
    public void setTextButtonHeight(int height) {
        textView.getLayoutParams().height = height;
        requestLayout();
    }
}
