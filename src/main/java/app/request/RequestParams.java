package app.request;

/** Who sends an encrypted request: the account and its key; its text is the encryption key. */
public final class RequestParams {
    public String account;
    public String appKey;

    @Override
    public String toString() {
        return account + ":" + appKey;
    }
}
