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

    /** Where the remote config is fetched from (the splash's config load). */
    public static String configUrl = com.obmeren.publicklib.model.PubApi.HOST + "/scan/api/config";
    /** Set once a remote config has been read. */
    public static boolean configCached;
    /** Remote config values, filled by app.config.ConfigCallback under these names. */
    public static String umengAppKey = "";
    public static String buglyAppId = "";
    public static boolean splashAdEnabled;
    public static String blockedVersions = "";
    public static boolean mediationEnabled;
    /** With forced login, guests and device-only logins are sent to log in before VIP pages. */
    public static boolean forceLogin;
    /** The VIP page style: 10, 2, or any other value (util: BaseActivity.openVipPage). */
    public static int vipPageType;
    /** Whether paid features are gated by VIP and daily quotas at all. */
    public static boolean vipCheckEnabled = true;
    /** 2: text recognition needs a login unless guests are allowed. */
    public static int loginMode;
    public static boolean guestAllowed = true;
    /** Daily free uses for non-VIPs. */
    public static int textDailyLimit = 3;
    public static int excelDailyLimit = 1;
    public static int shijuanDailyLimit = 1;
    /** When set, shared files carry no watermark. */
    public static boolean watermarkDisabled;
    /** The layout version of the screens ("v2", "v4", "v5"); see util.AccessChecker. */
    public static String channelVersion = "v2";

    public static boolean shouldDisallowDark() {
        return darkModeDisallowed;
    }

    /** The signing-certificate check at the splash is always in force. */
    public static boolean skipSignatureCheck() {
        return false;
    }

    public static boolean isGuestAllowed() {
        return guestAllowed;
    }

    public static boolean isWatermarkDisabled() {
        return watermarkDisabled;
    }

    public static boolean isAutoDetectEnabled() {
        return autoDetectEnabled;
    }

    // The My page's settings; like the fields above, the remote config may set each by name.
    /** Cloud sync of documents is offered (the sync rows of the My page). */
    public static boolean syncEnabled = true;
    /** Auto sync starts on for signed-in users until they choose themselves. */
    public static boolean autoSyncDefault;
    /** Ads are off for everyone, so there is nothing for the close-ads switch to do. */
    public static boolean forceCloseAds;
    /** Ads are blocked on this install, so the close-ads switch is not offered. */
    public static boolean adsBlocked;
    /** The close-ads switch is hidden by config. */
    public static boolean adsSwitchHidden;
    /** The WeChat open-platform app id; empty when WeChat sign-in is not offered. */
    public static String weChatAppId = "";
    /** The WeChat official account the My page asks users to follow (copied to the clipboard). */
    public static String officialAccount = "";
    /** A suffix shown after the version name on the My page, to tell builds apart. */
    public static String uChannel = "";
    /** Restricted (store-review) mode: account extras such as cloud sync and WeChat binding are not offered. */
    public static boolean restricted;

    /** Builds for Google Play (the raw store channel "google"), which sell VIP through Play. */
    public static boolean isGooglePlay() {
        return "google".equals(rawChannel);
    }

    public static boolean isAdsSwitchHidden() {
        return adsSwitchHidden;
    }

    /** The home screen's VIP button asks for a login first (when logged out or logged in only by device id). */
    public static boolean loginRequired;
    /** Exporting selected documents as PDF on the home screen needs VIP. */
    public static boolean vipRequired;
    /** The "save to album" menu entries carry a tip mark. */
    public static boolean saveTipEnabled;

    /** Whether this install shows ads: not when the remote config or the channel disabled them, nor for a VIP. */
    public static boolean isAdEnabled() {
        return !adDisabled && !com.obmeren.publicklib.model.UserResultData.isVip();
    }

    /** Whether the text result screen loads the open-screen ad rather than the rewarded one. */
    public static boolean useOpenAd;
    /** How many pictures a result screen decodes and saves at most per step (read by the compression result screen). */
    public static int maxShowing = 9;
    /** Daily free image-to-Word conversions for non-VIPs (ImageWordOneActivity). */
    public static int dailyFreeLimit = 3;
    /** Folders a non-VIP may make on the v4 home; below 0, making one needs VIP. */
    public static int freeFolderCount;
    /** Extra uses earned by watching rewarded videos (app.rewardads.RewardAdListener, by the feature that asked). */
    public static int recognitionCount;
    public static int unlockCount;
    public static int freeConvertCount;
    /** How many pictures one batch recognition may take. */
    public static int batchLimit = 20;
    /** The price shown on the ID-photo "save one" button: {@link #price} without its unit (ScannerApplication). */
    public static String saveOneText;
    /** The ID-photo "save one" purchase is not offered. */
    public static boolean hideSaveOne;

    public static boolean isHideSaveOne() {
        return hideSaveOne;
    }

    /** Permissions are asked for at once, without the explaining tips dialog first. */
    public static boolean requestDirectly;

    public static boolean shouldRequestDirectly() {
        return requestDirectly;
    }
}
