package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.saomiaowang.hksmqnw.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Where the app keeps its documents: under {@link #rootPath}, documents as JSON files and their
 * page images in jsonData/image/.
 */
public class FileUtils {
    /** The app's document root, with a trailing separator; set by {@link #prepare}. */
    public static String rootPath;

    /** Creates the app's document root, before any screen reads or writes documents. */
    public static void prepare(Context context) {
        File root = new File(context.getFilesDir(), "scanner");
        root.mkdirs();
        rootPath = root.getAbsolutePath() + File.separator;
    }

    static String root() {
        if (rootPath == null) {
            prepare(PubBaseApplication.instance);
        }
        return rootPath;
    }

    /** The file of a page image stored under the given name. */
    public static String resolveImagePath(String name) {
        File dir = new File(root(), "jsonData" + File.separator + "image");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /** A file in the app's cache folder. */
    public static String getCachePath(String name) {
        return new File(PubBaseApplication.instance.getCacheDir(), name).getAbsolutePath();
    }

    /** The path itself when free, else the first free "name(n).ext" beside it. */
    public static String getUniquePath(String path) {
        if (!new File(path).exists()) {
            return path;
        }
        int dot = path.lastIndexOf('.');
        boolean hasExtension = dot > path.lastIndexOf(File.separatorChar);
        String base = hasExtension ? path.substring(0, dot) : path;
        String extension = hasExtension ? path.substring(dot) : "";
        for (int n = 1; ; n++) {
            String candidate = base + "(" + n + ")" + extension;
            if (!new File(candidate).exists()) {
                return candidate;
            }
        }
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readFileText(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The file name without folder and extension. */
    public static String getBaseName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Copies a file, or a folder with everything in it; returns whether all was copied. */
    public static boolean copyFile(String source, String dest) {
        File from = new File(source);
        if (from.isDirectory()) {
            new File(dest).mkdirs();
            boolean ok = true;
            File[] children = from.listFiles();
            for (File child : children == null ? new File[0] : children) {
                ok &= copyFile(child.getPath(), new File(dest, child.getName()).getPath());
            }
            return ok;
        }
        File to = new File(dest);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The watermark laid over a non-VIP user's shared pages. */
    public static Bitmap loadWatermark(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark);
    }
}
