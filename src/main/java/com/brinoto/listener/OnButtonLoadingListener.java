/*
 * Generic loading callback: start, a result of type T, or an error.
 */
package com.brinoto.listener;

public interface OnButtonLoadingListener<T> {
    public void onLoadingStart();
    public void onLoadingResult(T result);
    public void onLoadingError();
}
