package helper;

import java.util.List;

import org.json.JSONObject;

import listener.PdfLoadThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/** Looks for the PDF files on the device off the main thread, then hands them to the loader on it. */
public final class PdfScanTask extends Thread {
    public final DocListV2Activity activity;
    public final PdfListLoader loader;

    public PdfScanTask(DocListV2Activity activity, PdfListLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void run() {
        final List<JSONObject> pdfs = PdfLoadThread.findPdfs();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.onLoaded(pdfs);
            }
        });
    }
}
