/*
 * Gives the screen's avatar view an oval outline sized to its width and height at that moment,
 * then turns on clipping to that outline. The image is then drawn as a circle, or as an ellipse if
 * the view is not square.
 */
package listener;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/** Rounds DocListV4Activity's avatar to a circle once it has its size (posted to the view). */
public final class AvatarRunnable implements Runnable {
    public final DocListV4Activity activity;

    public AvatarRunnable(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.avatarView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        activity.avatarView.setClipToOutline(true);
    }
}
