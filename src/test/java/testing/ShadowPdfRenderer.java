/*
 * Robolectric shadow that does PdfRenderer's parsing on the host, all of it in the constructor.
 * The whole descriptor is read into memory, page sizes and image streams are found by regular
 * expressions over the bytes read as text, and each image is inflated into an ARGB bitmap. A file
 * in which no page pattern matches is instead drawn page by page with PDFBox. The lists sizes and
 * images are read by page number, so the n-th image stream is taken as the n-th page's picture.
 * openPage builds a real Page, whose shadow keeps the renderer and index and pulls this shadow
 * back with Shadow.extract to answer size and render calls.
 */
package testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/**
 * The host's part of android.graphics.pdf.PdfRenderer (its native side is not in Robolectric):
 * reads PDFs as {@link ShadowPdfDocument} writes them (pages with a MediaBox, each showing one
 * Flate-compressed RGB image over the whole page), other PDFs with PDFBox. For tests: @Config(shadows=...).
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Matches only a page dictionary with exactly these keys, single spaces and a MediaBox with
     * origin 0 0; for "/Type /Page /Parent 2 0 R /MediaBox [0 0 595 842]" groups 1 and 2 give 595
     * and 842.
     */
    static final Pattern PAGE = Pattern.compile("/Type /Page /Parent \\d+ 0 R /MediaBox \\[0 0 (\\d+) (\\d+)\\]");
    /**
     * Group 3 is the stream's byte Length; [^>]* skips any other keys without leaving the
     * dictionary, and the match ends just after "stream\n", so end() is the offset of the first
     * compressed byte.
     */
    static final Pattern IMAGE = Pattern.compile("/Subtype /Image /Width (\\d+) /Height (\\d+) [^>]*/Length (\\d+) >>\nstream\n");

    /**
     * One {width, height} per page, in page order.
     */
    final List<int[]> sizes = new ArrayList<>();
    /**
     * One bitmap per page, read with the same index as sizes.
     */
    final List<Bitmap> images = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        byte[] data;
        try (InputStream in = new FileInputStream(input.getFileDescriptor())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies until read reports end of stream; the whole file is needed because image
            // offsets are taken from the full text.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        }
        // ISO-8859-1 turns each byte into exactly one char, so a char index in text equals a byte
        // index in data, which the Inflater offset relies on.
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF");
        }
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            sizes.add(new int[]{Integer.parseInt(page.group(1)), Integer.parseInt(page.group(2))});
        }
        if (sizes.isEmpty()) { // another writer's PDF (e.g. the stand-in server's): its pages drawn with PDFBox
            try (PDDocument document = PDDocument.load(data)) {
                for (int i = 0; i < document.getNumberOfPages(); i++) {
                    // Scale 2 draws at twice the page size in points; for a 595 by 842 page the
                    // image is 1190 by 1684, and the stored size is halved back to 595 by 842.
                    BufferedImage drawn = new PDFRenderer(document).renderImage(i, 2);
                    sizes.add(new int[]{drawn.getWidth() / 2, drawn.getHeight() / 2});
                    // getRGB with scansize equal to the width gives packed ARGB ints row by row,
                    // the layout createBitmap takes.
                    images.add(Bitmap.createBitmap(drawn.getRGB(0, 0, drawn.getWidth(), drawn.getHeight(), null, 0, drawn.getWidth()), drawn.getWidth(), drawn.getHeight(), Bitmap.Config.ARGB_8888));
                }
            }
            // Skips the image-stream parsing below, which reads only the compact layout.
            return;
        }
        Matcher image = IMAGE.matcher(text);
        while (image.find()) {
            int width = Integer.parseInt(image.group(1));
            int height = Integer.parseInt(image.group(2));
            int length = Integer.parseInt(image.group(3));
            Inflater inflater = new Inflater();
            // Reads exactly Length compressed bytes, starting right after the stream keyword.
            inflater.setInput(data, image.end(), length);
            // Three bytes per pixel for 8-bit RGB; bytes the stream does not fill stay zero and
            // come out as opaque black.
            byte[] rgb = new byte[width * height * 3];
            try {
                inflater.inflate(rgb);
            } catch (Exception e) {
                // Wraps the DataFormatException so the constructor throws only IOException.
                throw new IOException(e);
            }
            int[] pixels = new int[width * height];
            for (int p = 0; p < pixels.length; p++) {
                // Masking with 0xFF stops sign extension of bytes at 0x80 or above; bytes 0x12,
                // 0x34, 0x56 give 0xFF123456.
                pixels[p] = 0xFF000000 | (rgb[p * 3] & 0xFF) << 16 | (rgb[p * 3 + 1] & 0xFF) << 8 | (rgb[p * 3 + 2] & 0xFF);
            }
            images.add(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        }
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) throws Exception {
        // Page's constructor is not public, so it is reached by reflection; with ShadowPage
        // configured the call lands in its __constructor__, and the index is not checked until
        // size or render reads the lists.
        Constructor<PdfRenderer.Page> constructor = PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
        constructor.setAccessible(true);
        return constructor.newInstance(realRenderer, index);
    }

    /**
     * Injected by Robolectric: the PdfRenderer this shadow belongs to, handed to each Page so the
     * page can find this shadow again.
     */
    @RealObject
    PdfRenderer realRenderer;

    /**
     * Nothing to release: the input stream was closed in the constructor and the pages live in the
     * two lists.
     */
    @Implementation
    protected void close() {
    }

    /** A page of the document read by {@link ShadowPdfRenderer}. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        PdfRenderer renderer;
        int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.renderer = renderer;
            this.index = index;
        }

        /**
         * Shadow.extract gives the ShadowPdfRenderer attached to the page's renderer, whose lists
         * hold this page's size and image.
         */
        ShadowPdfRenderer document() {
            return Shadow.extract(renderer);
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return document().sizes.get(index)[0];
        }

        @Implementation
        protected int getHeight() {
            return document().sizes.get(index)[1];
        }

        /** Draws the page's image over the destination (or the whole bitmap). */
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) {
            // transform and mode are ignored; drawBitmap with a null source rectangle scales the
            // whole page image into target, so a 1190 by 1684 PDFBox image drawn into a 595 by 842
            // bitmap is halved.
            Rect target = clip != null ? clip : new Rect(0, 0, destination.getWidth(), destination.getHeight());
            new Canvas(destination).drawBitmap(document().images.get(index), null, target, new Paint(Paint.FILTER_BITMAP_FLAG));
        }

        @Implementation
        protected void close() {
        }
    }
}
