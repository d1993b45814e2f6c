/*
 * Reads facts about the installed app from PackageManager: a signing certificate digest, target
 * SDK, version name and a manifest meta-data channel. It can also launch another app by package
 * name when that app is installed. The methods share no state. Package lookups that fail with
 * NameNotFoundException print the stack trace and return a fallback, -1 or an empty string,
 * instead of throwing.
 */
package util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 应用工具类
 */
@SuppressWarnings("deprecation")
public final class AppUtils {

    /** 获取签名哈希值 */
    public static String getSignatureHash(Signature signature, String hashType) {
        // Hashes the certificate bytes and writes each digest byte as two uppercase hex digits
        // joined by colons; e.g. bytes 0x0A and 0xFF give "0A:FF".
        byte[] b = signature.toByteArray();
        String result = "failed";
        try {
            MessageDigest md = MessageDigest.getInstance(hashType);
            byte[] digest = md.digest(b);
            StringBuilder sb = new StringBuilder();
            for (byte aDigest : digest) {
                int s = aDigest & 0xFF;
                // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps a leading zero:
                // 0x0A becomes "10a", then "0a", then "0A".
                String hex = Integer.toHexString(s | 0x100).substring(1, 3).toUpperCase();
                sb.append(hex).append(":");
            }
            // Removes the colon appended after the last byte.
            result = sb.substring(0, sb.length() - 1);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An unknown hashType name yields "error!" instead of an exception; "failed" is only
            // the starting value, since both paths overwrite it.
            result = "error!";
        }
        return result;
    }

    /** 获取App的targetSdkVersion */
    public static int getTargetSdkVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays -1 when the lookup fails or the package info has no application info.
        int targetVerison = -1;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (null != applicationInfo) {
                targetVerison = applicationInfo.targetSdkVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetVerison;
    }

    /** App版本号 */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // Flags 0 are enough because only versionName is read; a failed lookup leaves the
            // empty string.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /** 打开微信 */
    public static void openWeChat(Activity context) {
        PackageManager pm = context.getPackageManager();
        boolean hasInstalled = false;
        // Checks installation by scanning every installed package name; on newer Android versions
        // package visibility rules can hide packages from this list.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    hasInstalled = true;
                    break;
                }
            }
        }
        // When the package is absent the method does nothing, so the caller gets no feedback.
        if (hasInstalled) {
            Intent intent = new Intent();
            // Starts the app's launcher activity by explicit component, in a new task.
            ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(launcher);
            context.startActivity(intent);// 启动微信
        }
    }

    /** 读取 AndroidManifest 中的 MY_CHANNEL */
    public static String getChannel(Application application) {
        String channel = "";
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when MY_CHANNEL is absent, so null means a missing key
            // and the empty string means a failed lookup.
            channel = appInfo.metaData.getString("MY_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }
}
