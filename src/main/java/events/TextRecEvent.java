package events;

/** Posted (EventBus) when text was recognised for a document's pages. */
public class TextRecEvent {
}
