package talvaria.imagetotext.pdfscanner.camera.scanner;

import java.util.Collections;

import util.PdfGenerator;

/** Turns one image into a PDF at the target path, then signals the ConvertDoneHandler. */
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
        PdfGenerator.write(activity, target, Collections.singletonList(image));
        handler.sendEmptyMessage(0);
    }
}
