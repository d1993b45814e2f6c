/*
 * Tests the screen that turns pictures into a PDF and previews, shares, prints or zips PDFs.
 * Shadows stand in for the platform PDF writer, renderer and print manager, and native graphics
 * mode gives real bitmap pixels. A helper opens the screen on two solid-colour pictures. Another
 * reads each page's size back through PdfRenderer. Each test then drives one button or export call
 * and checks the resulting file or intent. Work runs in the background, so tests poll for a path,
 * a started activity or a print job.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.CancellationSignal;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.widget.CheckBox;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import testing.AppTestCase;
import testing.Pictures;
import testing.ShadowPdfDocument;
import testing.ShadowPdfRenderer;
import testing.ShadowPrintManager;
import util.FileUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfDocument.class, ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class, ShadowPrintManager.class})
public class PDFPreviewRecycleActivityTest extends AppTestCase {

    // The first picture is landscape, 300 by 200, and red. The second is portrait, 200 by 300, and
    // blue. This lets tests see whether page size follows the picture or the chosen format.
    static PDFPreviewRecycleActivity twoPictures() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(Pictures.solid(new File(cache, "a.jpg").getPath(), 300, 200, Color.RED));
        pictures.add(Pictures.solid(new File(cache, "b.jpg").getPath(), 200, 300, Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFPreviewRecycleActivity.class)
                .putStringArrayListExtra("image_list", pictures)
                .putExtra("pdf_name", "two");
        return Robolectric.buildActivity(PDFPreviewRecycleActivity.class, intent).setup().get();
    }

    static int[][] pageSizes(String pdf) throws Exception {
        // PdfRenderer allows one open page at a time, so each page is closed by its try block
        // before the next is opened.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdf), ParcelFileDescriptor.MODE_READ_ONLY))) {
            int[][] sizes = new int[renderer.getPageCount()][];
            for (int i = 0; i < sizes.length; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    sizes[i] = new int[]{page.getWidth(), page.getHeight()};
                }
            }
            return sizes;
        }
    }

    @Test
    public void twoPagesMakeAPdfOfTwoPagesAtTheChosenSize() throws Exception {
        PDFPreviewRecycleActivity screen = twoPictures();
        screen.findViewById(R.id.pdf_size).performClick();
        android.app.Dialog sizes = ShadowDialog.getLatestDialog();
        ((CheckBox) sizes.findViewById(R.id.lr)).setChecked(true);
        sizes.findViewById(R.id.btn_ok).performClick();

        screen.findViewById(R.id.pdf_save).performClick();
        // Saving completes off the main thread, and pdfPath stays null until the file is written.
        waitFor(() -> screen.pdfPath != null);

        int[][] pages = pageSizes(screen.pdfPath);
        assertEquals(2, pages.length);
        for (int[] page : pages) {
            assertEquals(595, page[0]);
            assertEquals(842, page[1]);
        }
        assertTrue(screen.pdfPath.startsWith(FileUtils.getExportDir("")));
    }

    @Test
    public void sharingSendsThePdf() throws Exception {
        PDFPreviewRecycleActivity screen = twoPictures();
        screen.findViewById(R.id.pdf_share).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The share goes out wrapped in a chooser, so the actual send intent is the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("application/pdf", send.getType());
        // The file name follows the "pdf_name" extra, here "two".
        assertTrue(pdf.getPath().endsWith("/two.pdf"));
    }

    @Test
    public void printingHandsPrintManagerAJob() throws Exception {
        // The shadow keeps its jobs in a static list shared across tests, so it is emptied before
        // the screen is opened.
        ShadowPrintManager.jobs.clear();
        PDFPreviewRecycleActivity screen = twoPictures();
        screen.findViewById(R.id.pdf_print).performClick();
        waitFor(() -> !ShadowPrintManager.jobs.isEmpty());

        ShadowPrintManager.Job job = ShadowPrintManager.jobs.get(0);
        assertEquals("test pdf print", job.name);
        // the job prints the PDF as it is
        File printed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "printed.pdf");
        boolean[] finished = new boolean[1];
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            // The flag can only be set by the callback, and it is asserted right after onWrite
            // returns, so the adapter must finish writing and report it synchronously.
            job.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    finished[0] = true;
                }
            });
        }
        assertTrue(finished[0]);
        assertEquals(2, pageSizes(printed.getPath()).length);
    }

    @Test
    public void theSavedPdfIsPreviewedPageByPage() throws Exception {
        PDFPreviewRecycleActivity maker = twoPictures();
        maker.findViewById(R.id.pdf_save).performClick();
        waitFor(() -> maker.pdfPath != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFPreviewRecycleActivity.class)
                .putExtra("pdf_path", maker.pdfPath)
                .putExtra("pdf_name", "two");
        PDFPreviewRecycleActivity preview = Robolectric.buildActivity(PDFPreviewRecycleActivity.class, intent).setup().get();
        // Rendering of the saved file's pages is asynchronous; the wait ends once both page
        // bitmaps exist.
        waitFor(() -> preview.pdfPages.size() == 2);
        assertEquals(2, preview.pageList.getAdapter().getItemCount());
        // the first page's picture (red) drawn in the middle of the page
        int middle = preview.pdfPages.get(0).getPixel(preview.pdfPages.get(0).getWidth() / 2, preview.pdfPages.get(0).getHeight() / 2);
        assertEquals(0xFF0000, Pictures.coarse(middle));
    }

    @Test
    public void aFolderOfTwoDocumentsExportsAsAZipOfTwoPdfs() throws Exception {
        File folder = new File(FileUtils.getSavePath("folder"));
        folder.mkdirs();
        Pictures.document("folder/one", 30, 20, Color.RED);
        Pictures.document("folder/two", 30, 20, Color.GREEN, Color.BLUE);
        PDFPreviewRecycleActivity screen = twoPictures();

        // The folder's path is handed directly to the export, so the two pictures the screen was
        // opened with do not take part.
        screen.exportDirectory(folder.getPath());
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        int pdfs = 0;
        // The zip is read through the content resolver from the shared Uri, and each entry whose
        // name ends in ".pdf" is counted; two documents must give two PDFs.
        try (InputStream in = screen.getContentResolver().openInputStream(zip); ZipInputStream entries = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = entries.getNextEntry()) != null; ) {
                if (entry.getName().endsWith(".pdf")) {
                    pdfs++;
                }
            }
        }
        assertEquals(2, pdfs);
    }
}
