/*
 * Adapts a list, which may be null, to the wheel as a count and text per index.
 */
package com.brinoto.widget.wheelview;

import java.util.List;

/**
 * Wheel items from a list, shown by their toString.
 */
public class ListWheelAdapter<T> {
    private final List<T> items;

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public String getItem(int index) {
        // Out of range gives null, which WheelView skips when drawing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(items.get(index));
    }
}
