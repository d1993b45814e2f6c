package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import util.FileUtils;

/** Screen and window helpers shared by the app's screens. */
public class ActivityRegistry {

    /** Status bar icons: style 1 is dark icons on a light bar, any other style light icons. */
    public static void applyStatusBar(Activity activity, int style) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (style == 1) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Tints the status bar with the chosen theme colour; 0 keeps the default. */
    public static void applyThemeColor(Activity activity, int color) {
        if (color != 0) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** The folder exported files go to ("export" in the app's document root), without a trailing separator. */
    public static String getRootDir() {
        File dir = new File(FileUtils.root(), "export");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Adds a folder to the zip, entries named by their path after the first prefixLength characters. */
    public static void zipDirectory(ZipOutputStream out, File dir, int prefixLength) throws java.io.IOException {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                zipDirectory(out, child, prefixLength);
            } else {
                addEntry(out, child, child.getPath().substring(prefixLength + 1));
            }
        }
    }

    /** Zips the files, each under its own name; with skipMissing, files that do not exist are left out. */
    public static boolean zipFiles(List<String> paths, String zipPath, boolean skipMissing) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : paths) {
                File file = new File(path);
                if (!file.exists() && skipMissing) {
                    continue;
                }
                addEntry(out, file, file.getName());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void addEntry(ZipOutputStream out, File file, String name) throws java.io.IOException {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** MD5 of the text, as lowercase hex. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String format(String hex) {
        return hex.toUpperCase();
    }

    /**
     * Screens with @Subscribe methods receive EventBus events from here until unregister. A screen
     * already registered (LibBaseActivity registers every screen in onCreate) stays registered once.
     */
    public static void register(Object subscriber) {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            try {
                org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
            } catch (org.greenrobot.eventbus.EventBusException e) {
                // A screen without @Subscribe methods (GroupPaperDetailActivity) has nothing to receive.
            }
        }
    }

    public static void unregister(Object subscriber) {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
        }
    }

    /** A new document's default name: "Doc" and the date and time. */
    public static String newFileName() {
        return "Doc " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(new Date());
    }

    /** Posts an event to the screens registered with {@link #register}. */
    public static void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }
    /** The title of a document that has none of its own (the camera's document): the app's name. */
    public static String getDefaultTitle() {
        return com.obmeren.publicklib.PubBaseApplication.instance.getString(com.obmeren.saomiaowang.hksmqnw.R.string.app_name);
    }
    /** The title the camera's working document is shown under. */
    public static String getCameraTitle() {
        return "相机扫描 " + new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }
}
