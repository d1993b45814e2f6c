package app.network;

/** One request sent through SdkRequestManager; a cancelled request gets no result. */
public class SdkRequest {
    public final String url;
    /** The body to post, or null for a GET. */
    public final String body;
    public long startTime;
    private volatile boolean active = true;

    public SdkRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public boolean isActive() {
        return active;
    }

    public void cancel() {
        active = false;
    }
}
