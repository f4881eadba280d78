/*
 * Bundles a task with its result or progress values for TaskHandler messages.
 */
package com.brinoto.cache;

class AsyncTaskPayload<Data> {
    final JiemoAsyncTask task;
    final Data[] data;

    AsyncTaskPayload(JiemoAsyncTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
