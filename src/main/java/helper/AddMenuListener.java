/*
 * Turns a position picked in the "+" popup into an action on the screen it holds. Only the
 * document import is guarded by a permission check, and that request is sent to
 * PubBaseMainActivity.activity rather than to this screen, so the PDF picker is not opened in that
 * same tap.
 */
package helper;

import android.content.Intent;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import app.popup.ListPopupDialog;
import pub.devrel.easypermissions.EasyPermissions;
import talvaria.imagetotext.pdfscanner.camera.scanner.CameraRouter;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import util.PermissionHolder;

/** The "+" menu of DocListV2Activity: 0 imports documents (PDF files), 1 imports pictures, 2 starts selecting documents. */
public final class AddMenuListener implements ListPopupDialog.PopupSelectListener {
    public final DocListV2Activity activity;

    public AddMenuListener(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (position == 0) {
            // Without storage permission only the request is made (through the tab host).
            if (!EasyPermissions.hasPermissions(activity, PermissionHolder.storagePermission)) {
                CameraRouter.requestImportPermission(PubBaseMainActivity.activity, CameraRouter.CODE_IMPORT);
                // Stops after asking, so nothing is imported in this call even if permission is
                // granted later; the user has to pick the entry again.
                return;
            }
            Intent intent = new Intent(activity, PdfSelectInterfaceActivity.class);
            intent.putExtra("app_type", 0);
            intent.putExtra("title", activity.getString(R.string.camera_import_doc));
            activity.startActivity(intent);
        } else if (position == 1) {
            activity.openMediaSelect();
        } else if (position == 2 && !activity.docListView.getEditMode()) {
            activity.setEditModeUi(true);
            activity.updateSelectionBar();
        }
    }
}
