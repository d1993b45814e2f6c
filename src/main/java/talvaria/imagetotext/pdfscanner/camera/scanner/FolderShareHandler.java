/*
 * Main-side step of a folder export. Once the copy finishes, it hides loading and gathers every
 * non-PDF file in the copied folder. An empty result shows a notice; otherwise the files go
 * through sharePdfZip, which makes one PDF per image and zips them for sharing.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import util.ToastHelper;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class FolderShareHandler extends Handler {
    private final BaseActivity owner;
    private final String folderPath;

    public FolderShareHandler(BaseActivity activity, String path) {
        owner = activity;
        folderPath = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        owner.hiddenLoading();
        ArrayList<String> images = new ArrayList<>();
        BaseActivity.collectImageFiles(folderPath, images);
        if (images.isEmpty()) {
            ToastHelper.showNotice(owner, "空文件夹，导出失败");
            return;
        }
        // Passing the folder path as the file name puts each PDF beside its image, named with a
        // ".pdf" suffix.
        owner.sharePdfZip(folderPath, images);
    }
}
