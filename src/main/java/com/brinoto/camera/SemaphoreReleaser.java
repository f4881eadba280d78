/*
 * Runnable built from a semaphore that, when run, passes it to CameraLayout.releaseSemaphore, so
 * that call can be posted to run later on another thread.
 */
package com.brinoto.camera;

import java.util.concurrent.Semaphore;

final class SemaphoreReleaser
        implements Runnable {

    private final Semaphore semaphore;

    private SemaphoreReleaser(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    public static Runnable create(Semaphore semaphore) {
        return new SemaphoreReleaser(semaphore);
    }

    @Override
    public void run() {
        CameraLayout.releaseSemaphore(semaphore);
    }
}
