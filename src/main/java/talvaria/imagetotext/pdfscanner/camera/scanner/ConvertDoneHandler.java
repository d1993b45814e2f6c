package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * One step of "each image as a PDF, all in a zip": records the PDF just made, then converts the
 * next image, or zips and shares them all after the last.
 */
public final class ConvertDoneHandler extends Handler {
    private final BaseActivity activity;
    private final String target;
    private final List<String> paths;
    private final String fileName;

    public ConvertDoneHandler(BaseActivity activity, String target, List<String> paths, String fileName) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.target = target;
        this.paths = paths;
        this.fileName = fileName;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.pdfPaths.add(target);
        if (activity.pdfPaths.size() < paths.size()) {
            activity.createAndSharePdf(fileName, paths);
        } else {
            activity.hiddenLoading();
            activity.zipAndShare(null);
        }
    }
}
