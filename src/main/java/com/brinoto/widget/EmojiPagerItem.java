/*
 * A grid page of emoji. setupGrid sets the columns and rows and builds an EmojiAdapter over the
 * list, and setItemHeight later splits a page height across the rows.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.brinoto.R;
import com.brinoto.adapter.EmojiAdapter;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.emojicon.Emojicon;

import java.util.List;

public class EmojiPagerItem extends GridView {

    private EmojiAdapter adapter;

    private int rowCount;

    private int columnCount;

    private int spacing;

    public EmojiPagerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EmojiPagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiPagerItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        spacing = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.standard_spacing);
        setHorizontalSpacing(spacing);
        setSelector(R.color.selector_transparent);
        setPadding(spacing, 0, spacing, 0);
    }

    public void setItemHeight(int height) {
        // The rowCount check makes calls before setupGrid do nothing. For example, a 300 px page
        // with 3 rows gives each item 100 px.
        if (rowCount > 0) {
            adapter.setItemHeight(height / rowCount);
        }
    }

    public void setupGrid(int numColumns, int rowCount, int itemSize, int itemHeight, List<Emojicon> dataList) {
        setNumColumns(numColumns);
        this.rowCount = rowCount;
        this.columnCount = numColumns;
        // Each call builds a new adapter, so a later setupGrid replaces the earlier data and
        // sizes.
        adapter = new EmojiAdapter(getContext(), dataList);
        adapter.setItemSize(itemSize);
        adapter.setItemHeight(itemHeight);
        super.setAdapter(adapter);
    }

}
