package app.http;

import app.data.DataStore;
import app.error.ResponseListener;
import app.network.SdkRequest;

/** Moves a request off the calling thread, onto its own. */
public final class RequestRelay {
    public RequestExecutor next;

    public void handle(final SdkRequest request, final ResponseListener listener, final DataStore store) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                next.handle(request, listener, store);
            }
        }, "sdk-request").start();
    }
}
