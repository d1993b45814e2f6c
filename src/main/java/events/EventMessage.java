package events;

/** Posted on EventBus by the main screen when a permission request it made for a tab screen is answered. */
public class EventMessage {
    /** The request code the tab screen asked with. */
    public final int code;
    public final boolean granted;

    public EventMessage(int code, boolean granted) {
        this.code = code;
        this.granted = granted;
    }
}
