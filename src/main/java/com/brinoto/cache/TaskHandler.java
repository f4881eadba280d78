/*
 * Dispatches task messages on the handler's thread: what 1 finishes the task with its single
 * result, and what 2 forwards the progress values; any other code is ignored.
 */
package com.brinoto.cache;

import android.os.Handler;
import android.os.Message;

/**
 * AsyncTask的消息处理: 1 为结果, 2 为进度.
 */
class TaskHandler extends Handler {
    @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
    @Override
    public void handleMessage(Message msg) {
        AsyncTaskPayload payload = (AsyncTaskPayload) msg.obj;
        switch (msg.what) {
        case 1:
            // There is only one result
            payload.task.finish(payload.data[0]);
            break;
        case 2:
            payload.task.onProgressUpdate(payload.data);
            break;
        }
    }
}
