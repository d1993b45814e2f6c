package kotlin.reflect;

/**
 * The channel library's ad settings (LibAdConfig), the parent of app.ads.AdConfig. Not a Kotlin
 * class: the build placed it in this package.
 */
public class o0OoOo0_2 {

    /** Records the result code of the last request of a flow in its store (an app.data.DataStore, under "resultCode"). */
    public static void OooO0oo(java.util.Map<String, String> store, String resultCode) {
        store.put("resultCode", resultCode);
    }
    /** How many times the text result screen loads its ad (AD_COUNT_CHA_TEXT_RESULT's limit). */
    public static int OooOO0 = 3;
    /** AD_COUNT_CHA_IMAGE_ONE: how many visits a day of the document screen may load an interstitial. */
    public static int OooO0oo = 6;
    /** AD_SPACE_CHA_IMAGE_ONE: the interstitial loads on every this-many-th visit (never 0). */
    public static int OooO = 3;
}
