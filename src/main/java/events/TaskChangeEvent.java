package events;

/** Posted when a task changed a document's page files; screens showing them reload. */
public class TaskChangeEvent {
    /** What changed the files. */
    public final String task;

    public TaskChangeEvent(String task) {
        this.task = task;
    }
}
