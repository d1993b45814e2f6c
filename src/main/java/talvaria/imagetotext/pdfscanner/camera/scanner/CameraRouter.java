package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.Manifest;
import android.app.Activity;
import androidx.core.app.ActivityCompat;
import util.PermissionHolder;

/**
 * Asks for the permissions a screen needs before it opens the camera or the files. The request
 * goes through the given activity, the tab host for tab screens: its result comes back to the
 * host, which posts an EventMessage with the request code, so the screen that asked can go on.
 */
public class CameraRouter {
    /** Request codes: 2 camera, 5 storage (pictures), 8 PDF files, 13 importing documents. */
    public static final int CODE_CAMERA = 2;
    public static final int CODE_STORAGE = 5;
    public static final int CODE_FILES = 8;
    public static final int CODE_IMPORT = 13;

    /** Camera and storage, for taking pictures into documents. */
    public static void requestCamera(Activity host, int requestCode) {
        ActivityCompat.requestPermissions(host, new String[]{Manifest.permission.CAMERA, storage()}, requestCode);
    }

    /** Storage, for picking pictures. */
    public static void requestStorage(Activity host) {
        ActivityCompat.requestPermissions(host, new String[]{storage()}, CODE_STORAGE);
    }

    /** Storage, for importing documents and files. */
    public static void requestImportPermission(Activity host, int requestCode) {
        ActivityCompat.requestPermissions(host, new String[]{storage()}, requestCode);
    }

    static String storage() {
        return PermissionHolder.storagePermission != null ? PermissionHolder.storagePermission
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /** Request code of a storage request made to pick photos (ImageDpiActivity). */
    public static final int CODE_PICK_PHOTOS = 18;

    /** Tells why storage is needed and asks for it, with {@link #CODE_PICK_PHOTOS}. */
    public static void showMessage(Activity host, String message) {
        android.widget.Toast.makeText(host, message, android.widget.Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(host, new String[]{storage()}, CODE_PICK_PHOTOS);
    }
    /** Camera and storage, for a tool home's camera shortcuts (request code 2). */
    public static void requestCameraPermission(Activity host) {
        requestCamera(host, CODE_CAMERA);
    }
}
