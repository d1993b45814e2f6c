package event;

/** Posted (EventBus) when the multi-page clip screen saved its pages. */
public class ClipFinishedEvent {
}
