package popup;

/** Waits for the share sheet's pages to be laid out, then scrolls to the preselected one. */
public class ScrollAfterLayout {
    private final SelectedPageScroller scroller;

    public ScrollAfterLayout(SelectedPageScroller scroller) {
        this.scroller = scroller;
    }

    public void start() {
        scroller.dialog.scrollView.post(scroller);
    }
}
