/*
 * Generic single-method callback that receives the clicked item as type T.
 */
package com.brinoto.listener;

/**
 * 回调列表项点击事件
 */

public interface OnItemClickListener<T> {
    void onItemClick(T t);
}
