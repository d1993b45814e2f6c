package helper;

import android.Manifest;
import android.view.View;

import com.obmeren.publicklib.model.PubBaseMainActivity;

import events.EventMessage;
import pub.devrel.easypermissions.EasyPermissions;
import talvaria.imagetotext.pdfscanner.camera.scanner.CameraRouter;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeFunctionAdapter;
import util.PermissionHolder;

/**
 * A tap in DocListV2Activity's function grid: the item's action becomes the screen's
 * permissionAction, which runs at once when the camera and storage may be used, else once the
 * tab host has asked for them (the host's EventMessage reaches onPermission).
 */
public final class HomeItemClickListener implements HomeFunctionAdapter.OnItemClickListener {
    public final DocListV2Activity activity;
    public final HomeFunctionAdapter adapter;

    public HomeItemClickListener(DocListV2Activity activity, HomeFunctionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(HomeFunctionAdapter source, View view, int position) {
        activity.permissionAction = adapter.getItem(position).id;
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA, PermissionHolder.storagePermission)) {
            activity.onPermission(new EventMessage(CameraRouter.CODE_CAMERA, true));
        } else {
            CameraRouter.requestCamera(PubBaseMainActivity.activity, CameraRouter.CODE_CAMERA);
        }
    }
}
