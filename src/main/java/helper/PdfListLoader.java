package helper;

import java.util.List;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/** Shows the PDF files PdfScanTask found on DocListV2Activity's PDF page. */
public final class PdfListLoader {
    public final DocListV2Activity activity;

    public PdfListLoader(DocListV2Activity activity) {
        this.activity = activity;
    }

    /** On the main thread, with the files found. */
    public void onLoaded(List<JSONObject> pdfs) {
        activity.pdfListView.items.clear();
        activity.pdfListView.items.addAll(pdfs);
        activity.pdfListView.loading = false;
        activity.pdfListView.refresh();
    }
}
