package popup;

/** Waits for the share sheet's pages to be laid out, then scrolls to the preselected one. */
public class SearchTextWatcher {
    private final SharePopup popup;

    public SearchTextWatcher(SharePopup popup) {
        this.popup = popup;
    }

    public void start() {
        popup.dialog.scrollView.post(popup);
    }
}
