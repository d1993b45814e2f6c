/*
 * Updates the "current/total" page label from the first visible row whenever the preview list
 * scrolls.
 */
package app.ocr;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

/** Keeps the page counter ("page/count") on the first page in view while the pages scroll. */
public final class PageScrollListener extends RecyclerView.OnScrollListener {
    public final ImageWordOneActivity activity;

    public PageScrollListener(ImageWordOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The list must use a LinearLayoutManager or a subclass of it, or this cast fails.
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // With nothing laid out the position is negative, and the label keeps its last value.
        if (first < 0) {
            return;
        }
        // Positions are 0-based, so first visible row 2 of 10 shows "3/10".
        activity.currentPage = first + 1;
        activity.pageIndexView.setText(activity.currentPage + "/" + activity.previewAdapter.getItemCount());
    }
}
