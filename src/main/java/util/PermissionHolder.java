package util;

/** The storage permission this device and target ask for, chosen at start by ScannerApplication. */
public class PermissionHolder {
    public static String storagePermission;
}
