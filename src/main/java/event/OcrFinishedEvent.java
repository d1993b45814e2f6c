package event;

/** Posted when a page's text has been recognised and stored in its document. */
public class OcrFinishedEvent {
}
