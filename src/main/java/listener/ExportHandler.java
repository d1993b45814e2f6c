package listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import util.ActivityRegistry;
import util.FileUtils;

/** The bar's PDF export: once the selected documents' passwords were given, their pages (in list order) go to the PDF preview, named after the document when only one is selected. */
public final class ExportHandler extends Handler {
    public final DocListV4Activity activity;

    public ExportHandler(DocListV4Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        List<String> paths = new ArrayList<String>(activity.selectedPaths);
        String name = paths.size() == 1 ? FileUtils.getDisplayName(paths.get(0)) : ActivityRegistry.newFileName();
        activity.setEditMode(false);
        BaseActivity.openPdfPreview(activity, paths, true, name);
    }
}
