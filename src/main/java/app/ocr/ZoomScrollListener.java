/*
 * Keeps the document screen's page counter in step with scrolling: each scroll sets currentPage
 * from the first visible item and redraws the count.
 */
package app.ocr;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/** Keeps the document screen's page counter on the first page in view. */
public final class ZoomScrollListener extends RecyclerView.OnScrollListener {
    public final ImageListOne activity;

    public ZoomScrollListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The cast requires the RecyclerView to use a LinearLayoutManager. The call gives -1 when
        // no item is visible.
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int pages = activity.listAdapter.items.size();
        if (first >= 0) {
            // Clamped to 1..pages. For example, item 0 shows page 1, and an empty list (pages 0)
            // still shows 1, not 0.
            activity.currentPage = Math.max(1, Math.min(first + 1, pages));
            activity.updatePageCount();
        }
    }
}
