/*
 * Runnable that captures a pixel array, offset, length, stride and semaphore when created and,
 * when run, passes them unchanged to CameraLayout.flipAndCopyPixels. It is built only through
 * create.
 */
package com.brinoto.camera;

import java.util.concurrent.Semaphore;

final class CameraLayoutCropRunnable
        implements Runnable {


    @Override
    public void run() {
        CameraLayout.flipAndCopyPixels(pixels, offset, length, stride, semaphore);
    }

    /**
     * Only the array reference is stored, not a copy, so the runnable and its creator operate on
     * the same pixels.
     */
    private final int[] pixels;
    private final int offset;
    private final int length;
    private final int stride;
    private final Semaphore semaphore;

    private CameraLayoutCropRunnable(int[] pixels, int offset, int length,
            int stride, Semaphore semaphore) {
        this.pixels = pixels;
        this.offset = offset;
        this.length = length;
        this.stride = stride;
        this.semaphore = semaphore;
    }

    public static Runnable create(int[] pixels, int offset, int length,
            int stride, Semaphore semaphore) {
        return new CameraLayoutCropRunnable(pixels, offset, length, stride, semaphore);
    }
}
