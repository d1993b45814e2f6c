package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.Map;

import util.AccessChecker;

/**
 * Handles two kinds of message. what == 1 means every thumbnail has been sent. Any other message
 * carries a map holding "name" (the original path) and "bitmap".
 */
public final class ImageLoadHandler extends Handler {
    public final CameraActivity owner;
    public final LinearLayout.LayoutParams layoutParams;

    public ImageLoadHandler(CameraActivity scanner2, LinearLayout.LayoutParams layoutParams) {
        this.owner = scanner2;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        if (message.what == 1) {
            CameraActivity scanner2 = this.owner;
            // Uses the default scroll view when anything is selected. With nothing selected, mode
            // 3 uses its mode scroll view and any other mode passes null.
            scanner2.switchScrollView(scanner2.selectedPaths.size() != 0 ? scanner2.defaultScrollView : (scanner2.mode == 3 ? scanner2.modeScrollView : null));
            ((TextView) scanner2.findViewById(R.id.a_4)).setText("" + scanner2.selectedPaths.size());
            ((TextView) scanner2.findViewById(R.id.a_4)).setVisibility(scanner2.selectedPaths.isEmpty() ? View.GONE : View.VISIBLE);
            scanner2.findViewById(cn.smssdk.gui.R.id.btn_next).setVisibility(scanner2.selectedPaths.size() > 0 ? View.VISIBLE : View.GONE);
            if (!AccessChecker.hasAccess(scanner2.mActivity) && scanner2.pendingId == -1) {
                scanner2.findViewById(R.id.z5).setVisibility(scanner2.selectedPaths.size() > 0 ? View.GONE : View.VISIBLE);
            }
            if (AccessChecker.hasAccess(scanner2.mActivity)) {
                scanner2.emptyTip.setVisibility(View.GONE);
            } else {
                View view = scanner2.emptyTip;
                int i = 8;
                // The empty tip shows only when nothing is selected and the mode is not 3.
                if (scanner2.selectedPaths.size() == 0 && (scanner2.mode != 3 && scanner2.mode != 3)) {
                    i = 0;
                }
                view.setVisibility(i);
            }
            // In mode 3 with a work dir, the count is the selection size. It becomes -1 when the
            // selection is empty and no pending id is set.
            if (!(scanner2.mode != 3 || scanner2.workDir == null)) {
                scanner2.countValue = scanner2.selectedPaths.size();
                if (scanner2.selectedPaths.size() == 0 && scanner2.pendingId == -1) {
                    scanner2.countValue = -1;
                }
                scanner2.updateCount(scanner2.countValue);
            }
            // Loading is cleared only by the completion message, after every per-image message
            // that was queued before it.
            scanner2.loading = false;
            return;
        }
        Map<String, Object> map = (Map) message.obj;
        String str = (String) map.get("name");
        Bitmap bitmap = (Bitmap) map.get("bitmap");
        // With access, a single preview shows whichever bitmap arrived last. Without access, each
        // thumbnail is appended as its own item.
        if (AccessChecker.hasAccess(this.owner.mActivity)) {
            ImageView previewImage = this.owner.findViewById(R.id.rj);
            previewImage.setTag(str);
            previewImage.setImageBitmap(bitmap);
        } else {
            View inflate = View.inflate(this.owner, R.layout.gb, null);
            inflate.setTag(str);
            inflate.setLayoutParams(this.layoutParams);
            ImageView imageView = inflate.findViewById(R.id.v3);
            // The original path is the tag, so the owner's click handler can tell which image was
            // tapped.
            imageView.setTag(str);
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(this.owner);
            inflate.findViewById(R.id.v8).setTag(str);
            inflate.findViewById(R.id.v8).setOnClickListener(this.owner);
            this.owner.imageContainer.addView(inflate);
        }
    }
}
