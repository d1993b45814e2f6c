/*
 * Delivers a cropped signature to the screen that started the crop, then hides its loading
 * indicator and goes back. The constructor used decides which one of the two activity fields is
 * set; the other stays null.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import java.util.ArrayList;
import java.util.List;

import ocr.ImageCropThread;

/** A signature is cropped: the clip listener gets its file and the screen goes back. */
public class ClipSignCallback implements ImageCropThread.Callback {
    public final ImageClipActivity clipActivity;
    public final ImageClipSignActivity signActivity;

    public ClipSignCallback(ImageClipActivity activity) {
        this.clipActivity = activity;
        this.signActivity = null;
    }

    public ClipSignCallback(ImageClipSignActivity activity) {
        this.clipActivity = null;
        this.signActivity = activity;
    }

    @Override
    public void onCropped(String path) {
        List<String> signs = new ArrayList<>();
        if (path != null) {
            signs.add(path);
        }
        // The null check on clipActivity also picks the listener, so signActivity must be set
        // whenever clipActivity is null.
        ImageClipActivity.ClipListener listener = clipActivity != null ? clipActivity.clipListener : signActivity.imageClipListener;
        if (clipActivity != null) {
            clipActivity.hiddenLoading();
        } else {
            signActivity.hiddenLoading();
        }
        // A null path still hides loading and goes back, but the listener is not called.
        if (listener != null && path != null) {
            listener.onClipDone(signs);
        }
        if (clipActivity != null) {
            clipActivity.goBack();
        } else {
            signActivity.handleBack();
        }
    }
}
