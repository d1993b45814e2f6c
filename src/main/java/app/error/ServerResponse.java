package app.error;

/** A server's answer to a request: its body text. */
public final class ServerResponse {
    public final Object body;

    public ServerResponse(Object body) {
        this.body = body;
    }
}
