/*
 * startPage hands out a Page whose canvas draws into a fresh white bitmap of the page's size.
 * finishPage stores that page's info and bitmap at the same index in two lists. writeTo turns the
 * lists into PDF objects through Writer, which records each object's byte offset for the
 * cross-reference table. Pages must be started and finished one at a time, because finishPage
 * stores the last bitmap started, whatever page it is given.
 */
package testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

/**
 * The host's part of android.graphics.pdf.PdfDocument (its native side is not in Robolectric):
 * each page is drawn on a bitmap of the page's size in points, and writeTo writes a plain PDF of
 * one image per page, which {@link ShadowPdfRenderer} reads back. For tests: @Config(shadows=...).
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * infos and bitmaps are parallel: index i in each belongs to the i-th finished page.
     */
    final List<PdfDocument.PageInfo> infos = new ArrayList<>();
    final List<Bitmap> bitmaps = new ArrayList<>();
    PdfDocument.Page current;
    Bitmap currentBitmap;

    /**
     * Left empty, so none of the platform's native setup runs.
     */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
        currentBitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        currentBitmap.eraseColor(Color.WHITE);
        // Page's (Canvas, PageInfo) constructor is not public, so it is reached through
        // reflection.
        Constructor<PdfDocument.Page> constructor = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        constructor.setAccessible(true);
        current = constructor.newInstance(new Canvas(currentBitmap), info);
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        infos.add(page.getInfo());
        bitmaps.add(currentBitmap);
        // currentBitmap is kept here, but the next startPage replaces it.
        current = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        // Returns the live list, so later pages show up in it.
        return infos;
    }

    /**
     * Does nothing, so the recorded pages can still be written afterwards.
     */
    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        Writer writer = new Writer();
        int pages = bitmaps.size();
        // Objects: 1 catalog, 2 pages, then per page: page, image, contents.
        writer.object(1, "<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            // Page i is object 3+3i, its image 4+3i and its contents 5+3i. For example, the second
            // page uses 6, 7 and 8.
            kids.append(3 + i * 3).append(" 0 R ");
        }
        writer.object(2, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            int page = 3 + i * 3;
            PdfDocument.PageInfo info = infos.get(i);
            Bitmap bitmap = bitmaps.get(i);
            writer.object(page, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + info.getPageWidth() + " " + info.getPageHeight()
                    + "] /Resources << /XObject << /Im0 " + (page + 1) + " 0 R >> >> /Contents " + (page + 2) + " 0 R >>");
            // Three bytes per pixel, with alpha dropped. The shifts and byte casts keep the low 8
            // bits of red, green and blue.
            byte[] rgb = new byte[bitmap.getWidth() * bitmap.getHeight() * 3];
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            for (int p = 0; p < pixels.length; p++) {
                rgb[p * 3] = (byte) (pixels[p] >> 16);
                rgb[p * 3 + 1] = (byte) (pixels[p] >> 8);
                rgb[p * 3 + 2] = (byte) pixels[p];
            }
            // Deflater's default zlib output is what the FlateDecode filter expects.
            writer.stream(page + 1, "/Type /XObject /Subtype /Image /Width " + bitmap.getWidth() + " /Height " + bitmap.getHeight()
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", deflate(rgb));
            // The cm matrix scales the unit image square to the page size in points, then Do draws
            // Im0. The empty dict still leaves room for /Length.
            writer.stream(page + 2, "", ("q " + info.getPageWidth() + " 0 0 " + info.getPageHeight() + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.ISO_8859_1));
        }
        // Object 1, the catalog, is the root.
        out.write(writer.finish(1));
    }

    /**
     * Each deflate call returns how many bytes it filled, and the loop runs until the whole input
     * has been compressed.
     */
    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        return out.toByteArray();
    }

    /** Writes numbered objects and the cross-reference table. */
    static class Writer {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        /**
         * Offsets are kept in writing order and become xref entries 1, 2, 3 and so on. Objects
         * must therefore be written in number order, as writeTo does.
         */
        final List<Integer> offsets = new ArrayList<>();

        Writer() {
            text("%PDF-1.4\n");
        }

        void text(String s) {
            // ISO-8859-1 turns each character into one byte, so out.size() stays a true byte
            // offset.
            byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
            out.write(bytes, 0, bytes.length);
        }

        void object(int number, String body) {
            // The offset is taken before the object's first byte is written.
            offsets.add(out.size());
            text(number + " 0 obj\n" + body + "\nendobj\n");
        }

        void stream(int number, String dict, byte[] data) {
            offsets.add(out.size());
            // /Length counts only the data bytes, not the newlines around them.
            text(number + " 0 obj\n<< " + dict + " /Length " + data.length + " >>\nstream\n");
            out.write(data, 0, data.length);
            text("\nendstream\nendobj\n");
        }

        byte[] finish(int root) {
            int xref = out.size();
            // Entry 0 is the head of the free list, so the count is the number of objects plus
            // one. Each entry comes to exactly 20 bytes.
            StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) {
                table.append(String.format("%010d 00000 n \n", offset));
            }
            // xref was captured before the table was written, so startxref points to where the
            // table begins.
            text(table + "trailer\n<< /Size " + (offsets.size() + 1) + " /Root " + root + " 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
            return out.toByteArray();
        }
    }
}
