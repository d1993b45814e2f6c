package listener;

import java.util.List;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/** Shows the PDF files PdfLoadThread found on DocListV4Activity's PDF page; pendingPaths keeps them all for the search. */
public final class PdfReadCallback {
    public final DocListV4Activity activity;

    public PdfReadCallback(DocListV4Activity activity) {
        this.activity = activity;
    }

    /** On the main thread, with the files found. */
    public void onLoaded(List<JSONObject> pdfs) {
        activity.pendingPaths.clear();
        activity.pendingPaths.addAll(pdfs);
        activity.pdfListView.items.clear();
        activity.pdfListView.items.addAll(pdfs);
        activity.pdfListView.loading = false;
        activity.pdfListView.refresh();
    }
}
