/*
 * Holds the ad unit ids as static fields that initIds fills according to the running app's package
 * name, and reports through isAdmobEnabled whether ads should show. initIds must run before any
 * field is read, because the fields start as null. A package that matches none of the four
 * branches leaves every field unchanged, so if initIds has not set them before, they stay null and
 * isAdmobEnabled returns false. Several slots within one branch share the same id.
 */
package app.ads;

import com.obmeren.publicklib.PubBaseApplication;

import kotlin.reflect.LibAdConfig;

import app.logging.AppLog;

public final class AdConfig extends LibAdConfig {

    public static String popupId;
    public static String bannerId;
    public static String openAdId;
    public static String exitId;
    public static String splashId;
    public static String appId;
    public static String rewardId;
    public static String interstitialId;
    public static String feedId;
    public static String videoId;
    public static String nativeId;


    /**
     * Compares the package name of PubBaseApplication.instance against four fixed names and
     * assigns one full id set. The instance is dereferenced directly, so this must run after it is
     * set. Calling it again with the same package rewrites the same values.
     */
    public static void initIds() {
        AppLog.log("来自广告的用户，设置广告ID");
        if ("com.camera.scanner.imagetotext.pdfcreator".equals(PubBaseApplication.instance.getPackageName())){
            appId="YOUR_APP_ID_1";
            interstitialId="YOUR_SLOT_ID_1";
            nativeId="YOUR_SLOT_ID_1";
            rewardId="YOUR_SLOT_ID_2";
            bannerId="YOUR_SLOT_ID_2";
            openAdId="YOUR_SLOT_ID_2";
            exitId="YOUR_SLOT_ID_3";
            popupId="YOUR_SLOT_ID_4";
            feedId="YOUR_SLOT_ID_5";
            videoId="YOUR_SLOT_ID_2";
        }else if ("com.document.cam.scanner".equals(PubBaseApplication.instance.getPackageName())){
            appId="YOUR_APP_ID_2";
            interstitialId="YOUR_SLOT_ID_6";
            nativeId="YOUR_SLOT_ID_6";
            rewardId="YOUR_SLOT_ID_7";
            bannerId="YOUR_SLOT_ID_7";
            openAdId="YOUR_SLOT_ID_8";
            videoId="YOUR_SLOT_ID_9";
            exitId="YOUR_SLOT_ID_10";
            popupId="YOUR_SLOT_ID_11";
            feedId="YOUR_SLOT_ID_12";
        }else if ("com.example.scanner.third".equals(PubBaseApplication.instance.getPackageName())){
            appId="YOUR_APP_ID_3";
            interstitialId="YOUR_SLOT_ID_13";
            nativeId="YOUR_SLOT_ID_13";
            rewardId="YOUR_SLOT_ID_14";
            bannerId="YOUR_SLOT_ID_14";
            openAdId="YOUR_SLOT_ID_14";
            videoId="YOUR_SLOT_ID_15";
            exitId="YOUR_SLOT_ID_16";
            popupId="YOUR_SLOT_ID_17";
            // In this branch and the next, feedId gets an empty string instead of an id. It is not
            // null, so a null check alone will not tell these packages apart from ones that have a
            // feed id.
            feedId="";
        }else if ("com.example.scanner.fourth".equals(PubBaseApplication.instance.getPackageName())){
            appId="YOUR_APP_ID_4";
            interstitialId="YOUR_SLOT_ID_18";
            nativeId="YOUR_SLOT_ID_18";
            rewardId="YOUR_SLOT_ID_19";
            bannerId="YOUR_SLOT_ID_19";
            openAdId="YOUR_SLOT_ID_19";
            videoId="YOUR_SLOT_ID_19";
            exitId="YOUR_SLOT_ID_20";
            popupId="YOUR_SLOT_ID_20";
            feedId="";

        }
    }

    /** Whether this install shows ads: the ad ids are set (initIds) and ads are on for this user (AppConfig.isAdEnabled). */
    public static boolean isAdmobEnabled() {
        // A null or empty appId short-circuits, so AppConfig.isAdEnabled is consulted only after a
        // branch of initIds has matched.
        return appId != null && !appId.isEmpty() && config.AppConfig.isAdEnabled();
    }
}
