package kotlin.reflect;

/** The channel library's ad settings, the parent of app.ads.AdConfig. Not a Kotlin class. */
public class LibAdConfig {

    /** Records the result code of the last request of a flow in its store (an app.data.DataStore, under "resultCode"). */
    public static void putResultCode(java.util.Map<String, String> store, String resultCode) {
        store.put("resultCode", resultCode);
    }
    /** How many times the text result screen loads its ad (the limit of its stored count). */
    public static int AD_COUNT_CHA_TEXT_RESULT = 3;
    /** How many visits a day of the document screen may load an interstitial. */
    public static int AD_COUNT_CHA_IMAGE_ONE = 6;
    /** The interstitial loads on every this-many-th visit (never 0). */
    public static int AD_SPACE_CHA_IMAGE_ONE = 3;
}
