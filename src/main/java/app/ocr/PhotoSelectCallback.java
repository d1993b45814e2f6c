package app.ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

import app.logging.AppLog;
import app.request.RequestBase;
import util.FileUtils;

/**
 * Callback invoked when the photo picker returns results or is cancelled, copying each chosen gallery image into the
 * app directory and posting a {@link PagerRefreshRunnable} for the activity.
 */
public final class PhotoSelectCallback extends RequestBase {
    /** Reference to the host activity that will receive the results. */
    public final ImageClipOneActivity activity;

    /**
     * @param activity host activity
     */
    public PhotoSelectCallback(ImageClipOneActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public void prepare() {
        // Called on cancel. It only logs.
        AppLog.log("cancel --");
    }

    @Override
    public void dispatch(ArrayList photos, int index, boolean flag) {
        AppLog.log("onresult --");
        // A null or empty result leaves imagePaths untouched.
        if (null != photos && photos.size() > 0) {
            // A non-empty result replaces the previous paths. Each photo is copied under a fresh
            // name in the app path.
            activity.imagePaths.clear();
            for (int i = 0; i < photos.size(); i++) {
                String name = FileUtils.newImageId();
                activity.imagePaths.add(name);
                String path = FileUtils.resolveImagePath(name);
                FileUtils.copyFile(((Photo) photos.get(i)).path, path);
                // A refresh is posted after each copy, so early refreshes may see only part of the
                // list.
                activity.mainLayout.post(new PagerRefreshRunnable(activity));
            }
        }
    }
}
