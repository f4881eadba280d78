/*
 * Puts an image of a post's mood in front of the view's text. A layout with the mood icon and
 * title is inflated off-screen, measured, laid out and captured from its drawing cache into a
 * BitmapDrawable. That drawable is placed as a DynamicDrawableSpan on one leading space. The text
 * seen at the first application is saved in originalText, so later calls swap the prefix instead
 * of stacking another. The icon loads asynchronously, and onLoad calls setMood again so the
 * captured image is redrawn with the icon.
 */
package com.brinoto.widget.emojicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.model.ImageSize;
import com.brinoto.model.MoodInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;
import com.brinoto.widget.FeedMoodRectTextView;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.JiemoTransLoadingImageView;
import com.brinoto.widget.SpanClickEmojiconTextView;

public class HeaderEmojiconText extends SpanClickEmojiconTextView implements JiemoImageView.OnLoadListener
{
    private MoodInfo mood;
    private boolean moodApplied;
    private boolean moodIconLoaded;
    private PostInfo postInfo;
    private CharSequence originalText;

    public HeaderEmojiconText(final Context context)
    {
        super(context);
    }

    public HeaderEmojiconText(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HeaderEmojiconText(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

    }

    public void setPostInfo(final PostInfo postInfo)
    {
        if (postInfo != null)
        {
            // Only a first post or a different post id resets the mood state. With moodApplied
            // false, the next setMood takes the current text as originalText again.
            if(this.postInfo == null || !StringUtils.equalsNullSafe(postInfo.getId(), this.postInfo.getId()))
            {
                this.postInfo = postInfo;
                this.moodApplied = false;
                this.mood = null;
                this.moodIconLoaded = false;
            }
            setMood(postInfo.getMoodTemplate());
        }
    }

    public void setMood(final MoodInfo mood)
    {
        // A null or DIY mood returns early and leaves the text as it is.
        if (mood != null && !mood.isDiy())
        {
            // A mood with the same id keeps moodIconLoaded, so the redraw from onLoad does not
            // register the load listener again.
            if(this.mood == null || !StringUtils.equalsNullSafe(mood.getId(), this.mood.getId()))
            {
                this.mood = mood;
                this.moodIconLoaded = false;
            }
            // A new view and bitmap are built on every call, including repeats for the same mood.
            final Drawable drawable = createMoodDrawable(mood);
            if (drawable != null)
            {
                if (!moodApplied)
                {
                    // Captured only here. With text "Hi", the first call gives " Hi" with the
                    // image on index 0, and later calls rebuild from "Hi" and give " Hi" again
                    // rather than "  Hi".
                    originalText = getText();
                    SpannableString spannable = new SpannableString(" ");
                    spannable.setSpan(new DynamicDrawableSpan()
                    {

                        @Override
                        public Drawable getDrawable()
                        {
                            return drawable;
                        }

                    }, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    setText(TextUtils.concat(spannable, originalText));
                    moodApplied = true;
                }
                else
                {
                    SpannableString spannable = new SpannableString(" ");
                    spannable.setSpan(new DynamicDrawableSpan()
                    {

                        @Override
                        public Drawable getDrawable()
                        {
                            return drawable;
                        }

                    }, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Rebuilds from the saved originalText, not from getText(), so the old image
                    // span is dropped instead of kept.
                    setText(TextUtils.concat(spannable, originalText));
                }
            }
        }
    }

    private Drawable createMoodDrawable(final MoodInfo mood)
    {
        Drawable drawable = null;
        // A mood without an image also returns null, and setMood then leaves the text alone.
        if (mood != null && mood.getImage() != null && !mood.isDiy())
        {
            // Inflated with no parent, so the view is never attached to a window and only serves
            // as a source for the bitmap.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_post_extra_content, null);
            final JiemoTransLoadingImageView moodIconView = (JiemoTransLoadingImageView) view.findViewById(R.id.icon_iv);
            final FeedMoodRectTextView moodTitleTv = (FeedMoodRectTextView) view.findViewById(R.id.title_tv);
            moodIconView.setUrl(mood.getImage().getUrl(ImageSize.Image_100));
            // The listener is set only while no icon has loaded, so once onLoad marks the icon
            // loaded the views built by later calls do not report back.
            if (!moodIconLoaded)
            {
                moodIconView.setOnLoadListener(this);
            }
            moodTitleTv.setText(mood.getTitle());
            moodTitleTv.setTextColor(Utils.parseColor(mood.getColor()));
            // Passing UNSPECIFIED as the whole spec lets the view take its preferred size, and
            // layout then gives it that size so the drawing cache has something to capture.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.setDrawingCacheEnabled(true);
			drawable = new BitmapDrawable(AppContext.getContext().getResources(), view.getDrawingCache());
            // The bounds equal the bitmap's intrinsic size, so the span takes up exactly the width
            // and height of the rendered layout.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
    
    @Override
    public void onLoad(Bitmap bitmap)
    {
        // A null bitmap is ignored, so moodIconLoaded stays false and the next build registers the
        // listener again.
        if(bitmap != null)
        {
            moodIconLoaded = true;
            setMood(mood);
        }
    }
}
