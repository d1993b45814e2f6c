package app.http;

import app.data.DataStore;
import app.error.ErrorCode;
import app.error.ResponseListener;
import app.error.ServerResponse;
import app.network.SdkRequest;
import util.HttpHelper;

/** Last step: sends the request (GET, or a JSON POST when it has a body) and reports the answer. */
public final class RequestExecutor {

    public void handle(SdkRequest request, ResponseListener listener, DataStore store) {
        String body;
        try {
            body = request.body == null
                    ? HttpHelper.execute("GET", request.url, null, null, null)
                    : HttpHelper.execute("POST", request.url, request.body, "application/json; charset=utf-8", null);
        } catch (Exception e) {
            listener.onError(ErrorCode.ofCode(102102));
            return;
        }
        listener.onResponse(new ServerResponse(body));
    }
}
