package app.event;

/** Posted on the EventBus when a FileDownloadThread ends: whether the file was written, and where. */
public class DownloadEvent {
    public final boolean success;
    /** The destination path the download was asked to write. */
    public final String path;

    public DownloadEvent(boolean success, String path) {
        this.success = success;
        this.path = path;
    }
}
