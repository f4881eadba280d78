/*
 * Builds a horizontal row of equally weighted text options, one for each entry in timeLimits (3,
 * 9, 29, 59 and -1, shown as "forever"). setCurrentLimit colors the matching option as active. A
 * click is passed to OnSelectTimeLimitListener with the option's limit and a flag saying whether
 * it differs from selectedIndex, which the click then takes as the new value. Clicks change
 * selectedIndex but not the colors, which only setCurrentLimit updates.
 */
package com.brinoto.widget;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.ViewUtils;
import android.view.View;

public class SelectTimeLimitLayout extends LinearLayout
{
  private int currentLimit = -1;
  /**
   * Stays -1 until setCurrentLimit finds a match or an option is clicked while a listener is set.
   * It is package-private so OptionClickListener can write it.
   */
  int selectedIndex = -1;
  private int padding;

  public SelectTimeLimitLayout(Context context)
  {
    super(context);
    init();
  }

  public SelectTimeLimitLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public SelectTimeLimitLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SelectTimeLimitLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void addLimitOptions(int... limits)
  {
    for (int i = 0; i < limits.length; i++)
      addOption(i, limits[i]);
  }

  private void addOption(int index, int limit)
  {
    TextView textView = new TextView(AppContext.getContext());
    // All options have weight 1 and the same width spec, so they share the row equally.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.weight = 1.0F;
    textView.setGravity(Gravity.CENTER);
    textView.setPadding(this.padding, this.padding, this.padding, this.padding);
    textView.setLayoutParams(layoutParams);
    textView.setBackgroundResource(R.drawable.ripple_bg);
    // The size is in sp, so it follows the user's font scale.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
    // -1 stands for no time limit
    textView.setText(limit == -1 ? AppContext.getContext().getString(R.string.forever) : String.valueOf(limit) + "s");
    // The click listener captures this option's index and limit for the callback.
    textView.setOnClickListener(new OptionClickListener(this, index, limit));
    addView(textView);
  }

  private void init()
  {
    this.padding = ViewUtils.dpToPx(AppContext.getContext(), 4.0F);
    setOrientation(HORIZONTAL);
    setBackgroundColor(Color.WHITE);
    addLimitOptions(this.timeLimits);
  }

  private void setSelectedIndex(int index)
  {
    // Child j is assumed to be option j; only addOption adds children, in the same order as
    // timeLimits.
    int count = this.timeLimits.length;
    if (count > 0)
      for (int j = 0; ; j++)
      {
        if (j >= count)
          return;
        TextView textView = (TextView)getChildAt(j);
        // Every option is first set to the normal color, then the one at index gets the active
        // color. An index of -1 leaves all options normal.
        int color = AppContext.getContext().getResources().getColor(R.color.tab_text_normal);
        if (j == index)
          color = AppContext.getContext().getResources().getColor(R.color.text_active);
        textView.setTextColor(color);
      }
  }

  public int getCurrentLimit()
  {
    // This needs selectedIndex to be set; while it is still -1 the array access throws
    // ArrayIndexOutOfBoundsException.
    return this.timeLimits[this.selectedIndex];
  }

  OnSelectTimeLimitListener listener;

  public void setCurrentLimit(int limit)
  {
    this.currentLimit = limit;
    // A value not in timeLimits leaves selectedIndex unchanged; for example, 10 keeps the earlier
    // selection.
    for (int i = 0; i < this.timeLimits.length; i++)
      if (limit == this.timeLimits[i])
        this.selectedIndex = i;
    setSelectedIndex(this.selectedIndex);
  }

  public void setOnSelectTimeLimitListener(OnSelectTimeLimitListener listener)
  {
    this.listener = listener;
  }

  /**
   * Although declared last, this initializer runs before any constructor body, so init can already
   * read it.
   */
  private final int[] timeLimits = { 3, 9, 29, 59, -1 };

private static final class OptionClickListener
  implements View.OnClickListener
{
  final SelectTimeLimitLayout layout;
  final int index;
  final int limit;

  OptionClickListener(SelectTimeLimitLayout layout, int index, int limit)
  {
    this.layout = layout;
    this.index = index;
    this.limit = limit;
  }

  @Override
  public void onClick(View view)
  {
    // With no listener, a click does nothing and selectedIndex is not updated.
    if (this.layout.listener != null)
    {
      if (this.index != this.layout.selectedIndex)
      {
        this.layout.selectedIndex = this.index;
        this.layout.listener.onTimeLimitSelected(true, this.limit);
      }
      else
      {
        // Clicking the option that is already selected reports changed as false with that same
        // limit.
        this.layout.listener.onTimeLimitSelected(false, this.limit);
      }
    }
  }
}

public abstract interface OnSelectTimeLimitListener
{
  public abstract void onTimeLimitSelected(boolean changed, int limit);
}
}
