package app.ads;

/** Keys of the recognition service and its detect mode, set at start by ScannerApplication. */
public class AppConstants {
    public static String appKey = "";
    public static String appSecret = "";
    public static String detectMode = "";
    public static String umengKey = "";
    /** The recognition language; "auto_detect" lets the service choose. */
    public static String ocrLanguage = "CHN_ENG";

    /** The translation service's key. */
    public static String translateKey = "";
}
