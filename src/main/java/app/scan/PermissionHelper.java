/*
 * Requests camera and storage runtime permissions through EasyPermissions, optionally explaining
 * them first in a dialog. Each public method builds a tip from a base string plus one fragment per
 * missing permission. It then either requests at once, when AppConfig.shouldRequestDirectly() is
 * true or everything is already granted, or shows a dialog whose confirm button sends the request;
 * cancel only closes the dialog. Request code 4 covers camera plus storage and 5 covers storage
 * alone, so the host's result callback can tell them apart.
 */
package app.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.appcompat.app.AlertDialog;

import com.module.zjz.R;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import app.ocr.StringUtils;
import config.AppConfig;

/**
 * 权限封装--Activity
 */
public final class PermissionHelper {

    @SuppressLint("RestrictedApi")
    public static void requestPermissions(@NonNull Activity host, int requestCode, @NonNull @Size(min = 1) String... perms) {
        // TextUtils.isEmpty(null) is true, so this condition is false and the else branch always
        // runs, requesting directly through the PermissionRequest helper without a rationale.
        if (!TextUtils.isEmpty(null)) {

            EasyPermissions.requestPermissions(host,null, requestCode, perms);

        } else {
            new PermissionRequest.Builder(host, requestCode, perms).build().getHelper()
                    .directRequestPermissions(requestCode, perms);
        }

    }

    /**
     * 申请相机+存储权限,并填充提示文字
     */
    public static void requestStorageAndCameraPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        String tips = activity.getString(R.string.permission_tips);
        // The storage fragment is appended before the camera fragment, which fixes their order in
        // the tip text.
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            tips = StringUtils.newBuilder(tips).append(activity.getString(R.string.p_storage)).toString();
        }
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            tips = StringUtils.newBuilder(tips).append(activity.getString(R.string.p_camera)).toString();
        }

        // This checks both permissions together; the tip built above is used only when at least
        // one is missing and the dialog path is taken.
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            if (AppConfig.shouldRequestDirectly()) {
                requestPermissions(activity, 4, permissions);
            } else {
                new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                        .setTitle(R.string.tips)
                        .setMessage(tips)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming sends the same request with code 4 that the direct
                                // path uses.
                                requestPermissions(activity, 4, permissions);
                            }
                        }).setNegativeButton(activity.getString(R.string.btn_cancle), null)
                        .show();
            }
        } else {
            // When both permissions are already granted, the request is still sent with code 4,
            // without any dialog.
            requestPermissions(activity, 4, permissions);
        }
    }

    /**
     * 单独申请存储权限
     */
    public static void requestStoragePermission(Activity activity) {
        // Storage alone uses the p_storage_file fragment and request code 5.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String tips = activity.getString(R.string.permission_tips);
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            tips = StringUtils.newBuilder(tips).append(activity.getString(R.string.p_storage_file)).toString();
        }

        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            if (AppConfig.shouldRequestDirectly()) {
                requestPermissions(activity, 5, permissions);
            } else {
                new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                        .setTitle(R.string.tips)
                        .setMessage(tips)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(activity, 5, permissions);
                            }
                        }).setNegativeButton(activity.getString(R.string.btn_cancle), null)
                        .show();
            }
        } else {
            // When storage is already granted, the request is still sent with code 5.
            requestPermissions(activity, 5, permissions);
        }
    }
}
