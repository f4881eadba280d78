package com.brinoto.listener;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Preview页一级列表项长按监听器
 */
public interface OnPreviewItemLongClickListener {

    /**
     * Preview页一级列表项长按监听的回调
     *
     * @param parent                 The AdapterView where the click happened.
     * @param pressedView            The view within the AdapterView that was long clicked
     * @param previewGroupItemIdx    The position of the view in the adapter.
     * @param previewGroupItemId     The row id of the item that was clicked.
     * @param previewChildItemIdxArr views of the active preview child items
     */
    void onPreviewItemLongClick(AdapterView<?> parent, View pressedView,
                                int previewGroupItemIdx, long previewGroupItemId,
                                List<View> previewChildItemIdxArr);
}
