package talvaria.imagetotext.pdfscanner.camera.scanner;

import java.util.Collections;

import util.PdfGenerator;

/** Turns one image, or one document's pages, into a PDF at the target path, then signals the ConvertDoneHandler. */
public final class ImageToPdfThread extends Thread {
    private final BaseActivity activity;
    private final String image;
    private final String target;
    private final ConvertDoneHandler handler;

    public ImageToPdfThread(BaseActivity activity, String image, String target, ConvertDoneHandler handler) {
        this.activity = activity;
        this.image = image;
        this.target = target;
        this.handler = handler;
    }

    @Override
    public void run() {
        // A document (a folder export hands on its document files) becomes a PDF of its pages.
        java.util.List<String> pages = BaseActivity.getImagesFromDoc(image);
        PdfGenerator.write(activity, target, pages.isEmpty() ? Collections.singletonList(image) : pages);
        handler.sendEmptyMessage(0);
    }
}
