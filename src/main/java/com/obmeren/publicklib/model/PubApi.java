package com.obmeren.publicklib.model;

/**
 * The app's servers and the URLs built on them. HOST serves the API, HOST_COS the static pages
 * (protocols, pay info). ScannerApplication switches HOST and HOST_COS by package and then calls
 * {@link #resetHOST()}.
 * <p>
 * The system property {@code app.server} (README), when set, points every host at that one
 * address, e.g. {@code http://127.0.0.1:8765}, where the stand-in server of stubs/ answers.
 */
public class PubApi {
    public static String HOST_FSTK = host("https://api.fstk.example.com");
    public static String HOST_COS_FSTK = host("https://cos.fstk.example.com");
    public static String HOST_HAOKE = host("https://api.haoke.example.com");
    public static String HOST_COS_HAOKE = host("https://cos.haoke.example.com");
    public static String HOST = host("https://api.qnsmw.example.com");
    public static String HOST_COS = host("https://cos.qnsmw.example.com");

    /** Login URL formats; %s is the app's source code ("eqnsmw" and the like). */
    public static String API_LOGIN_WX_BASE;
    public static String API_LOGIN_UUID_BASE;
    public static String API_LOGIN_PHONE_BASE;
    public static String API_LOGIN_ONECLICK_BASE;
    public static String API_LOGIN_WX;
    public static String API_LOGIN_UUID;
    public static String API_LOGIN_PHONE;
    public static String API_LOGIN_ONECLICK;
    public static String API_SOURCE_APP = "";

    public static String YINSI;
    public static String XIEYI;
    public static String XIEYI_VIP;
    public static String XIEYI_VIP_AUTO;
    public static String XIEYI_FINISH_VIP_AUTO;
    public static String API_PAY_INFO;

    static {
        resetHOST();
    }

    private static String host(String url) {
        String server = System.getProperty("app.server");
        return server == null || server.isEmpty() ? url : server;
    }

    /** Rebuilds every URL derived from HOST, after HOST has been switched. */
    public static void resetHOST() {
        API_LOGIN_WX_BASE = HOST + "/scan/api/login/%s/wx";
        API_LOGIN_UUID_BASE = HOST + "/scan/api/login/%s/uuid";
        API_LOGIN_PHONE_BASE = HOST + "/scan/api/login/%s/phone";
        API_LOGIN_ONECLICK_BASE = HOST + "/scan/api/login/%s/oneclick";
        API_COS_TOKEN = HOST + "/scan/api/cos/token";
        API_VERSION = HOST + "/scan/api/app/version";
    }

    /** The update check's URL (XUpdate, read by CustomUpdateParser). */
    public static String API_VERSION;

    /** Where the signed-in user gets temporary COS credentials (CosCredentialProvider). */
    public static String API_COS_TOKEN;
    /**
     * An outside service's absolute URL (Baidu's OCR and translation hosts): with {@code app.server}
     * set, the same path and query on that address instead.
     */
    public static String outside(String url) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
