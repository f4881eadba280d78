/*
 * Forwards drag-state changes from CameraUpDragViewGroup to the fragment's
 * onCameraDragStateChanged, passing the int state through unchanged; instances come only from
 * create, since the constructor is private.
 */
package com.brinoto.fragment;

import com.brinoto.camera.CameraUpDragViewGroup;

final class DragStateListenerImpl implements CameraUpDragViewGroup.OnViewDragStateChangedListener {
    private final MessageThreadFragment fragment;

    private DragStateListenerImpl(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static CameraUpDragViewGroup.OnViewDragStateChangedListener create(
            MessageThreadFragment fragment) {
        return new DragStateListenerImpl(fragment);
    }

    @Override
    public void onViewDragStateChanged(int dragState) {
        fragment.onCameraDragStateChanged(dragState);
    }
}
