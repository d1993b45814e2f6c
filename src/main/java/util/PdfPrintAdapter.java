/*
 * Hands an existing PDF file to Android's print framework unchanged. onLayout reports a document
 * named after the file, and onWrite then copies the file's bytes into the destination the
 * framework gives. Both steps check the cancellation signal first or while working, and report
 * through the callback the framework passed in.
 */
package util;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Prints a PDF file as it is. */
public class PdfPrintAdapter extends PrintDocumentAdapter {
    private final String path;

    public PdfPrintAdapter(Context context, String path) {
        this.path = path;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // The true tells the framework the layout changed, so it goes on to ask for a write.
        callback.onLayoutFinished(new PrintDocumentInfo.Builder(new File(path).getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            // The loop stops at the end of the file (read returns -1) or as soon as the job is
            // cancelled, checked once per 8 KB chunk.
            for (int n; (n = in.read(buffer)) > 0 && !cancellationSignal.isCanceled(); ) {
                out.write(buffer, 0, n);
            }
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // The requested page ranges are not read; the whole file is copied, so all pages
                // are reported.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // A missing file or any failure while copying ends here, with the exception's message.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
