/*
 * Scrolls the share sheet's page strip horizontally so that the child at selectedIndex starts at
 * the left edge.
 */
package popup;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;

/** Brings the share sheet's preselected page into view. */
public class SelectedPageScroller implements Runnable {
    public final DialogShare dialog;

    public SelectedPageScroller(DialogShare dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // getChildAt gives null for an index with no child, and then nothing scrolls.
        android.view.View item = dialog.imageContainer.getChildAt(dialog.selectedIndex);
        if (item != null) {
            dialog.scrollView.smoothScrollTo(item.getLeft(), 0);
        }
    }
}
