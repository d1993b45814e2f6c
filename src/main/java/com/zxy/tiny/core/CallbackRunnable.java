package com.zxy.tiny.core;

import callback.Callback;

/** Hands a task's result or error to its callback (posted to the main thread by CmccSdkHelper.postCallback). */
public final class CallbackRunnable implements Runnable {
    private final Callback callback;
    private final Object result;
    private final Throwable error;

    public CallbackRunnable(Callback callback, Object result, Throwable error) {
        this.callback = callback;
        this.result = result;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onResult(result, error);
    }
}
