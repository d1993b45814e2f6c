package ocr;

import android.app.Activity;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

import app.request.RequestBase;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;
import util.FileUtils;

/**
 * The album's answer for a signature clip screen: the picture picked is copied into the screen's
 * image file (it loads it when it comes back). Closing the album with nothing, while the screen
 * has no picture yet, closes the screen.
 */
public class AlbumResultListener extends RequestBase {
    public final Activity activity;
    public final String image;

    public AlbumResultListener(ImageClipActivity activity) {
        super(1);
        this.activity = activity;
        this.image = activity.imageList.get(0);
    }

    public AlbumResultListener(ImageClipSignActivity activity) {
        super(1);
        this.activity = activity;
        this.image = activity.imagePaths.get(0);
    }

    @Override
    public void prepare() {
        if (!new File(FileUtils.resolvePath(image)).exists()) {
            activity.finish();
        }
    }

    @Override
    public void dispatch(ArrayList list, int index, boolean enabled) {
        if (list != null && !list.isEmpty()) {
            FileUtils.copyFile(((Photo) list.get(0)).path, FileUtils.resolvePath(image));
        }
    }
}
