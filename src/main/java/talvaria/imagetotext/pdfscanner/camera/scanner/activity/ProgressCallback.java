/*
 * Receives page-render progress from PdfRenderUtils and ignores it, so rendering shows no per-page
 * progress.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

public final class ProgressCallback implements talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfRenderUtils.OnProgressListener {

    @Override
    public final void onProgress(int page, int total) {
    }

}
