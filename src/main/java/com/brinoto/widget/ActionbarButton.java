/*
 * A bar button laid out as left icon, text and right icon, taken from an inflated layout. XML
 * attributes supply a normal and an 'active' drawable for each icon, plus a normal and a disabled
 * text colour. setEnabled(false) switches all three parts to their alternate look, changes the
 * background and stops clicks; setEnabled(true) switches them back. Text and icon setters act on
 * the inflated children, and most guard against a missing child.
 */
package com.brinoto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;

public class ActionbarButton extends LinearLayout {
    private TextView textView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    /**
     * Normal text colour, used when setTextColorState(false) is called. If null, actionbar_text is
     * used instead.
     */
    private ColorStateList textColor;
    /**
     * Text colour for the disabled look, used by setTextColorState(true). If null, gray_cc is used
     * instead.
     */
    private ColorStateList disableTextColor;
    /**
     * Plain and active image pairs for each icon. setLeftIconState and setRightIconState choose
     * between them, and setEnabled(false) selects the active one.
     */
    private Drawable leftDrawable;
    private Drawable leftActiveDrawable;
    private Drawable rightDrawable;
    private Drawable rightActiveDrawable;

    public ActionbarButton(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Only this constructor reads the styled attributes.
     */
    public ActionbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    @SuppressLint("NewApi")
    public ActionbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        initViews(context);
        // Loops over only the attributes present in the XML, so any that are absent leave their
        // fields null. Each case number is the attribute's index in the ActionbarButton styleable.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ActionbarButton);;
        if (array != null) {
            for (int i = 0; i < array.getIndexCount(); i++) {
                int attr = array.getIndex(i);
                switch (attr) {
                    case 0:
                        leftDrawable = array.getDrawable(attr);
                        if(leftIcon != null) {
                            leftIcon.setImageDrawable(leftDrawable);
                        }
                        break;
                    case 1:
                        leftActiveDrawable = array.getDrawable(attr);
                        break;
                    case 2:
                        rightDrawable = array.getDrawable(attr);
                        if(rightIcon != null) {
                            rightIcon.setImageDrawable(rightDrawable);
                        }
                        break;
                    case 3:
                        rightActiveDrawable = array.getDrawable(attr);
                        break;
                    // Cases 4, 5 and 6 hide a part whenever the attribute is present, whatever
                    // value it holds.
                    case 4:
                        hideRightIcon();
                        break;
                    case 5:
                        hideLeftIcon();
                        break;
                    case 6:
                        hideText();
                        break;
                    case 7:
                        textColor = array.getColorStateList(attr);
                        if(textView != null) {
                            textView.setTextColor(textColor);
                        }
                        break;
                    case 8:
                        disableTextColor = array.getColorStateList(attr);
                        break;
                    case 9:
                        if(textView !=null)
                            textView.setText(array.getText(attr));
                        break;
                }
            }
            array.recycle();
        }
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.actionbar_button_content, this);
        leftIcon = (ImageView) view.findViewById(R.id.left_icon);
        rightIcon = (ImageView) view.findViewById(R.id.right_icon);
        textView = (TextView) view.findViewById(R.id.text_view);
    }

    @Deprecated
    public void setImageResource(int resId){
        leftIcon.setImageResource(resId);
    }

    /**
     * true shows the active drawable and false the plain one. If the chosen drawable is null, the
     * current image stays; for example, with only a plain drawable set, the icon does not change
     * when checked.
     */
    public void setLeftIconState(boolean checked) {
        if (checked) {
            if(leftActiveDrawable != null) {
                leftIcon.setImageDrawable(leftActiveDrawable);
            }
        } else {
            if(leftDrawable != null) {
                leftIcon.setImageDrawable(leftDrawable);
            }
        }
    }

    public void setRightIconState(boolean checked) {
        if (checked) {
            if(rightActiveDrawable != null) {
                rightIcon.setImageDrawable(rightActiveDrawable);
            }
        } else {
            if(rightDrawable != null) {
                rightIcon.setImageDrawable(rightDrawable);
            }
        }
    }

    /**
     * Replaces the icon's layout params with new wrap_content ones. Any weight, gravity or other
     * margins from the layout XML are dropped.
     */
    public void setLeftIconRightMargin(int margin) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, margin, 0);
        leftIcon.setLayoutParams(params);
    }

    /**
     * Only stores the colour. It shows on the next setTextColorState(true), such as from
     * setEnabled(false).
     */
    public void setDisableTextColor(int textColor) {
        disableTextColor = ColorStateList.valueOf(textColor);
    }

    /**
     * true means the disabled look. Each branch falls back to a fixed colour resource when no
     * colour has been set.
     */
    public void setTextColorState(boolean checked) {
        if (checked) {
            if(disableTextColor == null) {
                textView.setTextColor(getResources().getColor(R.color.gray_cc));
            } else {
                textView.setTextColor(disableTextColor);
            }
        } else {
            if(textColor == null) {
                textView.setTextColor(getResources().getColor(R.color.actionbar_text));
            } else {
                textView.setTextColor(textColor);
            }
        }
    }

    public void setText(String value) {
        if(textView != null) {
            textView.setText(value);
        }
    }

    public void applyTextSize(int unit, int size) {
        if(textView != null) {
            textView.setTextSize(unit, size);
        }
    }

    public void setText(SpannableString value) {
        if(textView != null) {
            textView.setText(value);
        }
    }

    public void setText(int resId) {
        if(textView != null) {
            textView.setText(resId);
        }
    }

    /**
     * Stored as the normal colour, so a later setEnabled(true) brings it back instead of the
     * default.
     */
    public void setTextColor(int color) {
        textColor = ColorStateList.valueOf(color);
        if(textView != null) {
            textView.setTextColor(textColor);
        }
    }

    public void hideText() {
        if(textView != null) {
            textView.setVisibility(GONE);
        }
    }

    public void hideRightIcon() {
        if(rightIcon != null) {
            rightIcon.setVisibility(GONE);
        }
    }

    public void hideLeftIcon() {
        if(leftIcon != null) {
            leftIcon.setVisibility(GONE);
        }
    }

    public void showLeftIcon() {
        if(leftIcon != null) {
            leftIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also makes the left icon visible, which undoes hideLeftIcon. setRightIcon does not unhide
     * the right icon.
     */
    public void setLeftIcon(@DrawableRes int iconRes) {
        if(leftIcon != null) {
            leftIcon.setImageResource(iconRes);
        }
        showLeftIcon();
    }


    public void setRightIcon(@DrawableRes int iconRes) {
        if(rightIcon != null) {
            rightIcon.setImageResource(iconRes);
        }
    }

    /**
     * The child states are passed !enabled, so disabling selects the active drawables and the
     * disabled text colour. The background is always replaced, which overrides any background set
     * before.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(textView != null)
            setTextColorState(!enabled);
        if(leftIcon != null)
            setLeftIconState(!enabled);
        if(rightIcon != null)
            setRightIconState(!enabled);
        this.setBackgroundResource(enabled?R.drawable.transparent:R.color.guide_dialog_bg);
        this.setClickable(enabled);
    }
}
