package app.error;

/** Hears how a request ended: the server's response, or an error code. */
public interface ResponseListener {
    void onError(ErrorCode error);

    void onResponse(ServerResponse response);
}
