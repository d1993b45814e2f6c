package app.error;

/** A server's answer to a request: its body text. */
public final class ServerResponse {
    public final String body;

    public ServerResponse(String body) {
        this.body = body;
    }
}
