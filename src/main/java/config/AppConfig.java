package config;

/**
 * Process-wide settings: the store channel, prices, flags and texts that ScannerApplication fills
 * at start.
 */
public class AppConfig {
    /** The channel after normalisation (unknown channels become "oppo"). */
    public static String channel;
    /** The channel exactly as the manifest gives it. */
    public static String rawChannel;
    public static String price;
    public static String productId;
    public static String apiPayInfo;
    /** When set, every ad id is blanked at start. */
    public static boolean adDisabled;
    public static boolean darkModeDisallowed = true;
    public static boolean autoDetectEnabled;
    public static String textV1;
    public static String textV2;
    public static String textV3;
    public static String textB0;
    public static String textCc;
    public static String textFi;

    public static boolean shouldDisallowDark() {
        return darkModeDisallowed;
    }

    public static boolean isAutoDetectEnabled() {
        return autoDetectEnabled;
    }
}
