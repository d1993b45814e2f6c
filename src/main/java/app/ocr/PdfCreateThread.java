/*
 * Builds the PDF of the screen's pages on a background thread and passes the outcome to the
 * listener, which then uploads the PDF on this same thread.
 */
package app.ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

import java.io.IOException;

import pdf.PdfSettings;
import util.PdfGenerator;

/** Writes the screen's pages as one PDF (each page at ImageWordOneActivity.pageSize), then tells the listener. */
public final class PdfCreateThread extends Thread {
    public final ImageWordOneActivity activity;
    public final String pdfPath;
    public final PdfCreateListener listener;

    public PdfCreateThread(ImageWordOneActivity activity, String pdfPath, PdfCreateListener listener) {
        this.activity = activity;
        this.pdfPath = pdfPath;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean created;
        try {
            created = PdfGenerator.createPdf(activity, pdfPath, ImageWordOneActivity.pageSize, activity.imagePaths,
                    null, false, 0f, 100, activity.fileName, PdfSettings.defaultOption);
        } catch (IOException e) {
            // A write failure counts as "not created", so the listener still runs and ends the
            // conversion with the failure message.
            created = false;
        }
        // This runs on the background thread, so the listener's network upload stays off the UI
        // thread.
        listener.onPdfCreated(created);
    }
}
