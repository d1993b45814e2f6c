package talvaria.imagetotext.pdfscanner.camera.scanner;

import java.util.ArrayList;

import util.ActivityRegistry;
import util.FileUtils;
import util.PdfGenerator;

/** Makes one PDF of all the images, for sharing, then hands its path (or null) to the CreatePdfCallback. */
public final class CreatePdfThread extends Thread {
    private final BaseActivity activity;
    private final ArrayList<String> images;
    private final CreatePdfCallback callback;

    public CreatePdfThread(BaseActivity activity, ArrayList<String> images, CreatePdfCallback callback) {
        this.activity = activity;
        this.images = images;
        this.callback = callback;
    }

    @Override
    public void run() {
        String pdf = FileUtils.getCachePath(ActivityRegistry.getTimeStamp() + ".pdf");
        callback.obtainMessage(0, PdfGenerator.write(activity, pdf, images) ? pdf : null).sendToTarget();
    }
}
