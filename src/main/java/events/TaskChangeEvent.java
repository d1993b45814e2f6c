package events;

/** Posted (EventBus) when a background task on a document's pages changed state. */
public class TaskChangeEvent {
    public String taskId;

    public TaskChangeEvent(String taskId) {
        this.taskId = taskId;
    }
}
