/*
 * Vertical layout that switches the bottom of a screen between the soft keyboard and an emoticon
 * panel, and swaps a toggle button's icon to match. After inflation it takes child 0 as the
 * content and child 1 as the panel, so it needs both children, and the content must use
 * LinearLayout.LayoutParams. While one input replaces the other, the content's height is pinned to
 * a fixed pixel value. Later its weight is restored by hideEmotionPanel or by a shrink seen in
 * onSizeChanged, so the content does not jump in between.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinoto.AppContext;
import com.brinoto.listener.OnSizeChangedListener;

public class KeyboardEmotionLayout extends LinearLayout {
    private ImageView toggleButton;
    private View contentView;
    private View emotionView;
    /**
     * Icon resource ids for the toggle button; 0 leaves the icon unchanged for that state.
     */
    private int emotionIconRes;
    private int keyboardIconRes;
    private OnSizeChangedListener sizeChangedListener;

    public KeyboardEmotionLayout(Context context) {
        super(context);
        initOrientation();
    }

    public KeyboardEmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    public KeyboardEmotionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOrientation();
    }

    public KeyboardEmotionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initOrientation();
    }

    private void initOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    public void setToggleButton(ImageView button, int emotionIconRes, int keyboardIconRes) {
        this.toggleButton = button;
        this.emotionIconRes = emotionIconRes;
        this.keyboardIconRes = keyboardIconRes;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed, and every panel method below uses these two views.
        contentView = getChildAt(0);
        emotionView = getChildAt(1);
    }


    public int getBottomHeight() {
        // Distance from the panel's top to this layout's bottom, e.g. height 1800 with panel top
        // 1200 gives 600; panel visibility is not checked.
        return getHeight() - emotionView.getTop();
    }

    /**
     * Shows the panel and sets the emotion icon first. With showSoftInput true it also hides the
     * keyboard and pins the content to the layout's current height until the next size change.
     */
    public void showEmotionPanel(boolean showSoftInput) {
        showEmotionView();
        showEmotionIcon();
        if (showSoftInput) {
            hideSoftInput();
            setContentHeight(getHeight());
            showEmotionView();
        }

    }

    public void showKeyboard() {
        // toggleSoftInput flips the keyboard's state, so this relies on the keyboard being hidden
        // when called. If the panel is open, the content is pinned to the panel's top and the
        // panel is removed 200 ms later.
        toggleSoftInput();
        showKeyboardIcon();
        if (emotionView.getVisibility() == View.VISIBLE) {
            setContentHeight(emotionView.getTop());
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideEmotionPanel();
                }
            }, 200);
        }
    }

    private void showEmotionIcon() {
        if (toggleButton != null && emotionIconRes != 0)
            toggleButton.setImageResource(emotionIconRes);
    }

    private void showKeyboardIcon() {
        if (toggleButton != null && keyboardIconRes != 0)
            toggleButton.setImageResource(keyboardIconRes);

    }

    private void showEmotionView() {
        emotionView.setVisibility(View.VISIBLE);
    }

    public void hideEmotionPanel() {
        resetContentHeight();
        emotionView.setVisibility(View.GONE);
    }

    public void setContentHeight(int height) {
        // A fixed height with weight 0 makes LinearLayout use the height as given; this method
        // makes no requestLayout call.
        contentView.getLayoutParams().height = height;
        ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 0;
    }

    public void resetContentHeight() {
        // MATCH_PARENT with weight 1 lets the content fill whatever space the panel leaves.
        contentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A profile page uses this layout only as its card's essence view and sets no listener.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
        // A shrink such as 1800 to 1100 restores the content's weight and sets the keyboard icon;
        // the first sizing, where oldh is 0, only sets the icon.
        if (h < oldh) {
            resetContentHeight();
            showKeyboardIcon();
        } else if (oldh == 0) {
            showKeyboardIcon();
        }
    }

    public void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED with HIDE_IMPLICIT_ONLY toggles the keyboard, using the application context
        // from AppContext.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide soft keyboard
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

}
