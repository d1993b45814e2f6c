package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Makes the My page's avatar round once it is laid out: the view is clipped to the largest circle
 * its size holds, so any picture loaded into it later shows round too.
 */
public final class AvatarViewRunnable implements Runnable {
    public final ImageView avatarView;

    public AvatarViewRunnable(ImageView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public void run() {
        avatarView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int size = Math.min(view.getWidth(), view.getHeight());
                int left = (view.getWidth() - size) / 2;
                int top = (view.getHeight() - size) / 2;
                outline.setOval(left, top, left + size, top + size);
            }
        });
        avatarView.setClipToOutline(true);
    }
}
