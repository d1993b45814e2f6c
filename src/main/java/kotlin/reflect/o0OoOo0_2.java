package kotlin.reflect;

/**
 * The channel library's ad settings (LibAdConfig), the parent of app.ads.AdConfig. Not a Kotlin
 * class: the build placed it in this package.
 */
public class o0OoOo0_2 {

    /** AD_COUNT_CHA_IMAGE_ONE: how many interstitials the batch and document screens may load. */
    public static int OooO0oo = 3;
}
