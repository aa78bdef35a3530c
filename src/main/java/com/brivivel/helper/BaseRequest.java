package com.brivivel.helper;

import android.content.Context;

/**
 * Base of the network requests: data tags every request made, so that it can be cancelled with
 * ConstantsApi.cancelPendingRequests(data).
 */
public class BaseRequest {

    protected Object data;
    protected Context context;
    protected ConstantsApi api;

    public BaseRequest(Object data, Context context) {
        this.data = data;
        this.context = context;
        // All requests share the one queue of ConstantsApi, so cancelling by tag reaches every one
        // of them.
        this.api = ConstantsApi.getInstance(context);
    }
}
