package util;

/** The state of a background task over a document's pages, as a page list shows it. */
public class TaskStatus {
    public enum State {
        /** No task runs on the pages. */
        NONE
    }
}
