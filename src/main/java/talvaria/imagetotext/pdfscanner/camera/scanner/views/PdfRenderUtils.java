package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.logging.AppLog;

/** Draws a PDF file's pages as bitmaps, with Android's PdfRenderer. */
public class PdfRenderUtils {
    /** Resolution the pages are drawn at (PDF sizes are in points, 72 per inch). */
    public static final int RENDER_DPI = 144;

    /** Hears the pages drawn so far. */
    public interface OnProgressListener {
        void onProgress(int page, int total);
    }

    /** Every page as a bitmap on white, in order; an empty list when the file cannot be read. */
    public static List<Bitmap> renderPages(String path, OnProgressListener listener) {
        List<Bitmap> pages = new ArrayList<>();
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int total = renderer.getPageCount();
            for (int i = 0; i < total; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * RENDER_DPI / 72, page.getHeight() * RENDER_DPI / 72, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    pages.add(bitmap);
                }
                if (listener != null) {
                    listener.onProgress(i + 1, total);
                }
            }
        } catch (Exception e) {
            AppLog.error("cannot draw " + path + ": " + e);
        }
        return pages;
    }
}
