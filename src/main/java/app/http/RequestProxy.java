package app.http;

import app.data.DataStore;
import app.error.ErrorCode;
import app.error.ResponseListener;
import app.network.SdkRequest;

/** First step of a request: refuses one without a URL, hands the others on. */
public final class RequestProxy {
    public RequestRelay next;

    public void handle(SdkRequest request, ResponseListener listener, DataStore store) {
        if (request.url == null || request.url.isEmpty()) {
            listener.onError(ErrorCode.ofCode(102102));
            return;
        }
        next.handle(request, listener, store);
    }
}
