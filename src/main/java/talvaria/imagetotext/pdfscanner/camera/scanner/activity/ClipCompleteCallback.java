package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import java.util.ArrayList;
import java.util.List;

import ocr.ClipLayoutRunnable;
import ocr.ImageCropThread;

/**
 * A page is cropped. ImageClipActivity goes on to its next page, and after the last one tells the
 * clip listener the crops and goes back; the correction screen (one page) does so at once.
 */
public class ClipCompleteCallback implements ImageCropThread.Callback {
    public final ImageClipActivity clipActivity;
    public final ImageClipSignActivity signActivity;
    public final List<String> cropped = new ArrayList<>();

    public ClipCompleteCallback(ImageClipActivity activity) {
        this.clipActivity = activity;
        this.signActivity = null;
    }

    public ClipCompleteCallback(ImageClipSignActivity activity) {
        this.clipActivity = null;
        this.signActivity = activity;
    }

    @Override
    public void onCropped(String path) {
        if (signActivity != null) {
            signActivity.hiddenLoading();
            if (signActivity.imageClipListener != null && path != null) {
                cropped.add(path);
                signActivity.imageClipListener.onClipDone(cropped);
            }
            signActivity.handleBack();
            return;
        }
        ImageClipActivity activity = clipActivity;
        if (path != null) {
            cropped.add(path);
        }
        activity.imageIndex++;
        if (activity.imageIndex < activity.imageList.size()) {
            if (!activity.autoClip) {
                activity.hiddenLoading();
            }
            activity.imageLayout.post(new ClipLayoutRunnable(activity));
            return;
        }
        activity.hiddenLoading();
        if (activity.clipListener != null) {
            activity.clipListener.onClipDone(cropped);
        }
        activity.goBack();
    }
}
