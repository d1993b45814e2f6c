package kotlin.reflect;

/**
 * The channel library's ad settings (LibAdConfig), the parent of app.ads.AdConfig. Not a Kotlin
 * class: the build placed it in this package.
 */
public class o0OoOo0_2 {

    /** AD_COUNT_CHA_IMAGE_ONE: how many visits a day of the document screen may load an interstitial. */
    public static int OooO0oo = 6;
    /** AD_SPACE_CHA_IMAGE_ONE: the interstitial loads on every this-many-th visit (never 0). */
    public static int OooO = 3;
}
