package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Renders the pages of a PDF file to bitmaps (Android's PdfRenderer). */
public class PdfRenderUtils {

    /** Hears each rendered page: its number (from 1) and the page count. */
    public interface OnProgressListener {
        void onProgress(int page, int count);
    }

    /** Each page at twice its size in points, on white; an empty list when the file cannot be read. */
    public static List<Bitmap> renderPages(String path, OnProgressListener listener) {
        List<Bitmap> pages = new ArrayList<>();
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            int count = renderer.getPageCount();
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    pages.add(bitmap);
                }
                if (listener != null) {
                    listener.onProgress(i + 1, count);
                }
            }
        } catch (Exception e) {
            // Unreadable file: the pages rendered so far (none) are returned.
        }
        return pages;
    }
}
