package app.ocr;

import java.io.File;
import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import util.FileUtils;
import util.ToastHelper;

/**
 * Exports the named pages of the document screen's document: each page's shown image (its _edit
 * or _crop file when there is one) is copied into the export folder as "<title>_<n>.jpg"; a toast
 * then tells where they went.
 */
public final class ExportThread extends Thread {
    public final ImageListOne activity;
    public final ArrayList names;

    public ExportThread(ImageListOne activity, ArrayList names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public void run() {
        String title = FileUtils.formatName(FileUtils.getDisplayName(activity.listFilePath));
        boolean camera = activity.listFilePath.equals(activity.cameraFilePath);
        int exported = 0;
        for (int i = 0; i < names.size(); i++) {
            String path = camera ? FileUtils.getCameraPath((String) names.get(i)) : FileUtils.resolveImagePath((String) names.get(i));
            if (new File(path + "_edit").exists()) {
                path = path + "_edit";
            } else if (new File(path + "_crop").exists()) {
                path = path + "_crop";
            }
            String target = FileUtils.getUniquePath(FileUtils.getExportDir(title + "_" + (i + 1) + ".jpg"));
            if (FileUtils.copyFile(path, target)) {
                exported++;
            }
        }
        final String message = "已导出 " + exported + " 张图片到 " + FileUtils.getExportDir("");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hiddenLoading();
                ToastHelper.show(activity, message);
            }
        });
    }
}
