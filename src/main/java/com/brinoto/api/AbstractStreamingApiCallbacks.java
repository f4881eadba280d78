/*
 * Streaming callbacks whose default onResponse shows any unsuccessful response to the user through
 * ResponseMessage, using the application context.
 */
package com.brinoto.api;

import com.brinoto.AppContext;
import com.brinoto.utils.ResponseMessage;

public abstract class AbstractStreamingApiCallbacks<T> extends AbstractApiCallbacks<T> {

    @Override
    protected void onResponse(ApiResponse<T> apiResponse) {
        ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
    }
}
