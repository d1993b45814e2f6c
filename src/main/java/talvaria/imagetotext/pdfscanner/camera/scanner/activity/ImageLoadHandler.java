/*
 * Updates the camera activity, on the handler's thread, with results posted by the thumbnail
 * loader. An ordinary message carries a map holding a path under "name" and a bitmap under
 * "bitmap". In the V3 layout the bitmap goes into one preview image; otherwise it is added as a
 * new clickable row in the image container. A message with what equal to 1 comes after the
 * thumbnails. It refreshes the count badge, the next button, the tips and the scroll view from the
 * number of selected paths, then clears the loading flag.
 */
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

public final class ImageLoadHandler extends Handler {
    public final CameraActivity owner;
    public final LinearLayout.LayoutParams layoutParams;

    public ImageLoadHandler(CameraActivity activity, LinearLayout.LayoutParams layoutParams) {
        this.owner = activity;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        if (message.what == 1) {
            CameraActivity activity = this.owner;
            // With any selection, the default scroll view is shown. With none, mode 3 shows its
            // mode view and every other mode passes null.
            activity.switchScrollView(activity.selectedPaths.size() != 0 ? activity.defaultScrollView : (activity.mode == 3 ? activity.modeScrollView : null));
            ((TextView) activity.findViewById(R.id.a_4)).setText("" + activity.selectedPaths.size());
            ((TextView) activity.findViewById(R.id.a_4)).setVisibility(activity.selectedPaths.isEmpty() ? View.GONE : View.VISIBLE);
            activity.findViewById(cn.smssdk.gui.R.id.btn_next).setVisibility(activity.selectedPaths.size() > 0 ? View.VISIBLE : View.GONE);
            // Outside the V3 layout and with pendingId equal to -1, z5 is visible only while
            // nothing is selected.
            if (!AccessChecker.isV3Layout(activity.mActivity) && activity.pendingId == -1) {
                activity.findViewById(R.id.z5).setVisibility(activity.selectedPaths.size() > 0 ? View.GONE : View.VISIBLE);
            }
            if (AccessChecker.isV3Layout(activity.mActivity)) {
                activity.emptyTip.setVisibility(View.GONE);
            } else {
                View view = activity.emptyTip;
                int visibility = View.GONE;
                if (activity.selectedPaths.size() == 0 && activity.mode != 3) {
                    visibility = View.VISIBLE;
                }
                view.setVisibility(visibility);
            }
            // This runs only in mode 3 with a non-null workDir. The count is the number of
            // selections, except that zero selections with pendingId -1 sends -1 to updateCount.
            if (!(activity.mode != 3 || activity.workDir == null)) {
                activity.countValue = activity.selectedPaths.size();
                if (activity.selectedPaths.size() == 0 && activity.pendingId == -1) {
                    activity.countValue = -1;
                }
                activity.updateCount(activity.countValue);
            }
            activity.loading = false;
            return;
        }
        Map<String, Object> map = (Map) message.obj;
        String path = (String) map.get("name");
        Bitmap bitmap = (Bitmap) map.get("bitmap");
        if (AccessChecker.isV3Layout(this.owner.mActivity)) {
            ImageView previewImage = this.owner.findViewById(R.id.rj);
            previewImage.setTag(path);
            previewImage.setImageBitmap(bitmap);
        } else {
            // Each thumbnail gets its own inflated row. The row, its image and its v8 child are
            // all tagged with the path, and both clickable views send clicks to the activity.
            View itemView = View.inflate(this.owner, R.layout.gb, null);
            itemView.setTag(path);
            itemView.setLayoutParams(this.layoutParams);
            ImageView imageView = itemView.findViewById(R.id.v3);
            imageView.setTag(path);
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(this.owner);
            itemView.findViewById(R.id.v8).setTag(path);
            itemView.findViewById(R.id.v8).setOnClickListener(this.owner);
            // Rows are appended in the order the messages arrive.
            this.owner.imageContainer.addView(itemView);
        }
    }
}
