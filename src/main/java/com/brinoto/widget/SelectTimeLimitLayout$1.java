package com.brinoto.widget;

import android.view.View;

class SelectTimeLimitLayout$1
  implements View.OnClickListener
{
  final SelectTimeLimitLayout layout;
  final int index;
  final int limit;

  SelectTimeLimitLayout$1(SelectTimeLimitLayout layout, int index, int limit)
  {
    this.layout = layout;
    this.index = index;
    this.limit = limit;
  }

  @Override
  public void onClick(View view)
  {
    // Without a listener, a tap changes nothing, not even selectedIndex.
    if (this.layout.listener != null)
    {
      // changed is true only when a different option is tapped. Tapping the selected option again
      // reports false.
      if (this.index != this.layout.selectedIndex)
      {
        this.layout.selectedIndex = this.index;
        this.layout.listener.onTimeLimitSelected(true, this.limit);
      }
      else
      {
        this.layout.listener.onTimeLimitSelected(false, this.limit);
      }
    }
  }
}
