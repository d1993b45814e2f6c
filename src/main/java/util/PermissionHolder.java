package util;

/** The storage permission this device and target ask for, chosen at start by ScannerApplication. */
public class PermissionHolder {
    public static String storagePermission;

    /** The permission taking a picture needs. */
    public static final String REQUIRED_PERMISSION = android.Manifest.permission.CAMERA;
}
