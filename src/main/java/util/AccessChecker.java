package util;

import android.content.Context;

import config.AppConfig;

/** Which layout version of the screens this build shows, as the remote config gives it. */
public class AccessChecker {

    public static String getChannelVersion(Context context) {
        return AppConfig.channelVersion;
    }

    /** The v5 screens ask for privacy consent in a bottom sheet instead of the inline panel. */
    public static boolean isV5Layout(Context context) {
        return "v5".equals(getChannelVersion(context));
    }

    /** Restricted (store-review) mode: screens leave out account extras (AppConfig.restricted). */
    public static boolean isRestricted(android.app.Activity activity) {
        return AppConfig.restricted;
    }

    /** The v3 layout: one large page preview and a document header that carries the document itself. */
    public static boolean isV3Layout(Context context) {
        return "v3".equals(getChannelVersion(context));
    }

    /** A VIP, or a build that asks no one to pay (AppConfig.vipCheckEnabled off). */
    public static boolean isVipOrFree(android.app.Activity activity) {
        return !AppConfig.vipCheckEnabled || com.obmeren.publicklib.model.UserResultData.isVip(activity);
    }
}
