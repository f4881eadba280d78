package com.brinoto.fragment;

import com.brinoto.model.EmotionPackage;
import com.brinoto.widget.dragsort.DragSortListView$DropListener;

/**
 * to counts positions after the removal. drop(0,2) on [A,B,C] gives [B,C] and then [B,C,A]. Equal
 * indexes are skipped. Each of the two steps notifies the list.
 */
class SortEmotionPackageFragment$4 implements DragSortListView$DropListener {
    final SortEmotionPackageFragment fragment;
    SortEmotionPackageFragment$4(SortEmotionPackageFragment paramSortEmotionPackageFragment) { this.fragment = paramSortEmotionPackageFragment; }

    @Override
    public void drop(int from, int to)
    {
        if (from != to) {
            EmotionPackage item = fragment.adapter.getPackage(from);
            fragment.adapter.removeAt(from);
            fragment.adapter.insertAt(item,to);
        }
    }
}
