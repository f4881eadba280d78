/*
 * A TextView that does its own end truncation to a set number of lines, trimming whole words and
 * appending "...". Text changes and setMaxLines mark the view dirty. The next onDraw turns off
 * platform ellipsizing and lays out the full text at the current width; if that runs past the
 * limit, it sets a shortened copy. fullText keeps the untruncated text, and the settingText guard
 * stops the internal setText from overwriting it. Listeners are told only when the truncated state
 * flips.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {

    private boolean ellipsized;
    private boolean dirty;
    private int maxLines;
    private boolean maxLinesSet;
    /**
     * Mirrored from setLineSpacing so the trial layouts wrap lines exactly as the view does.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private String fullText;
    private boolean settingText;
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizingTextView.EllipsizeListener>();
    
    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEllipsized() {
        return ellipsized;
    }
    
    /**
     * Left empty so callers cannot turn platform ellipsizing back on.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
    }
    
    private void ellipsize() {
        final int targetLines = getMaxLines();
        String workingText = fullText;
        boolean ellipsized = false;
        if (targetLines != -1) {
            Layout layout = createWorkingLayout(workingText);
            int lineCount = layout.getLineCount();
            if (lineCount>targetLines) {
                // Cuts at the end of the last allowed line, then drops one trailing word at a time
                // until the text plus "..." fits. Text with no space left stops early and may
                // still overflow.
                workingText = fullText.substring(0, layout.getLineEnd(targetLines - 1)).trim();
                while (createWorkingLayout(workingText + "...").getLineCount() > targetLines) {
                    int lastSpace = workingText.lastIndexOf(' ');
                    if (lastSpace == -1) {
                        break;
                    }
                    workingText = workingText.substring(0, lastSpace);
                }
                workingText = workingText + "...";
                ellipsized = true;
            }
        }

        // Skips setText when the result matches what is shown.
        if (!workingText.equals(getText())) {
            settingText = true;
            try {
                setText(workingText);
            }finally{
                settingText = false;
            }
        }
        dirty = false;
        if(ellipsized!=this.ellipsized){
            this.ellipsized = ellipsized;
            for (EllipsizeListener toNotify : ellipsizeListeners) {
                toNotify.onEllipsizeChanged(ellipsized);
            }
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        maxLinesSet = true;
        dirty = true;

    }

    @Override
    public int getMaxLines() {
        // Stays -1 until setMaxLines is called, which leaves text untruncated.
        return maxLinesSet ? maxLines : -1;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        if(!settingText){
            fullText = text.toString();
            dirty = true;
        }
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        if (dirty) {
            super.setEllipsize(null);
            ellipsize();
        }
        super.onDraw(canvas);
    }
    
    /**
     * Trial layouts use the content width, the view width minus horizontal padding, with no extra
     * font padding.
     */
    private Layout createWorkingLayout(String workingText) {
        return new StaticLayout(workingText, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra,
                false);
    }
    
    public interface EllipsizeListener{
        public void onEllipsizeChanged(boolean isEllipsized);
    }
}
