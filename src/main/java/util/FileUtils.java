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

    // --- The document store: documents are JSON files (and folders of them) under
    // <root>jsonData/data/, their page images in <root>jsonData/image/. ---

    /** The documents folder plus the given sub-path ("" for the folder itself), without a trailing separator. */
    public static String getSavePath(String sub) {
        File dir = new File(root(), "jsonData" + File.separator + "data");
        dir.mkdirs();
        return sub == null || sub.isEmpty() ? dir.getAbsolutePath() : new File(dir, sub).getAbsolutePath();
    }

    /** The export folder (the one exported files go to) plus the given sub-path, without a trailing separator. */
    public static String getExportDir(String sub) {
        String dir = ActivityRegistry.getRootDir();
        return sub == null || sub.isEmpty() ? dir : new File(dir, sub).getAbsolutePath();
    }

    /** The private folder among the documents (a fixed folder: it can be locked, not renamed or removed). */
    public static String getPrivateDir(String sub) {
        File dir = new File(getSavePath(""), "private");
        return sub == null || sub.isEmpty() ? dir.getAbsolutePath() : new File(dir, sub).getAbsolutePath();
    }

    /** Where a view sits on the screen: its left edge and its bottom edge, in screen pixels. */
    public static android.graphics.Point getLocation(android.view.View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new android.graphics.Point(location[0], location[1] + view.getHeight());
    }

    /** Enables or disables a view group and every view inside it. */
    public static void setEnabledRecursive(android.view.ViewGroup group, boolean enabled) {
        group.setEnabled(enabled);
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.view.ViewGroup) {
                setEnabledRecursive((android.view.ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }

    /** The name a user sees for a document or folder: its title when the document has one, else its file name. */
    public static String getDisplayName(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        if (file.isFile()) {
            try {
                String title = new org.json.JSONObject(readFileText(path)).optString("title");
                if (!title.isEmpty()) {
                    return title;
                }
            } catch (org.json.JSONException ignored) {
                // Not a document: the file name stands.
            }
        }
        return file.getName();
    }

    /**
     * The folders and documents in a folder of the document store ("" for the top), one JSON
     * object each: is_folder, path, title, date_create, date_edit, selected (0), and for folders
     * count (the entries inside); for documents type, count (pages), img (the first page's image
     * file), date, type_string and tag. Files that are not documents are left out.
     */
    public static org.json.JSONArray listDocJson(Context context, String sub) {
        org.json.JSONArray result = new org.json.JSONArray();
        File[] children = new File(getSavePath(sub)).listFiles();
        if (children == null) {
            return result;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            try {
                org.json.JSONObject item = new org.json.JSONObject();
                item.put("path", child.getAbsolutePath());
                item.put("date_edit", child.lastModified());
                item.put("selected", 0);
                if (child.isDirectory()) {
                    String[] entries = child.list();
                    item.put("is_folder", 1);
                    item.put("title", child.getName());
                    item.put("date_create", child.lastModified());
                    item.put("count", entries == null ? 0 : entries.length);
                } else {
                    org.json.JSONObject doc = new org.json.JSONObject(readFileText(child.getAbsolutePath()));
                    org.json.JSONArray images = doc.optJSONArray("img");
                    int type = doc.optInt("type", 0);
                    item.put("is_folder", 0);
                    item.put("title", doc.optString("title", child.getName()));
                    item.put("date_create", doc.optLong("date_create", child.lastModified()));
                    item.put("type", type);
                    item.put("count", images == null ? 0 : images.length());
                    item.put("img", images == null || images.length() == 0 ? "" : resolveImagePath(images.getString(0)));
                    item.put("date", format.format(new java.util.Date(child.lastModified())));
                    item.put("type_string", typeName(context, type));
                    item.put("tag", doc.optJSONArray("tag") == null ? new org.json.JSONArray() : doc.optJSONArray("tag"));
                    if (doc.has("id")) {
                        item.put("id", doc.get("id"));
                    }
                }
                result.put(item);
            } catch (org.json.JSONException e) {
                // Not a document (no JSON object inside): left out of the list.
            }
        }
        return result;
    }

    /** The label of a document type (1 text, 3 stitched, 4 table; any other is a scan). */
    static String typeName(Context context, int type) {
        int label;
        switch (type) {
            case 1:
                label = R.string.doc_type_text;
                break;
            case 3:
                label = R.string.doc_type_pintu;
                break;
            case 4:
                label = R.string.doc_type_excel;
                break;
            default:
                label = R.string.doc_type_scan;
        }
        return context.getString(label);
    }

    /** The image decoded at no more than about maxSize pixels on its longer side; null when it cannot be read. */
    public static Bitmap loadBitmap(int maxSize, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxSize > 0 && longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** A name as it is shown in an input field, with characters a file name cannot hold replaced. */
    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** Writes the text to the file (making its folder), replacing what was there; returns whether it was written. */
    public static boolean writeFile(String path, String text) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A new, unused name for a page image in jsonData/image/. */
    public static String newImageId() {
        String id;
        do {
            id = "img_" + System.currentTimeMillis() + "_" + Integer.toHexString(new java.util.Random().nextInt(0x10000));
        } while (new File(resolveImagePath(id)).exists());
        return id;
    }

    /** The text of an asset file, or null when there is none. */
    public static String readAssetToString(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies what a content address (content://...) holds into the file. */
    public static boolean copyUriToFile(Context context, String uri, String dest) {
        try (InputStream in = context.getContentResolver().openInputStream(android.net.Uri.parse(uri));
             java.io.OutputStream out = new java.io.FileOutputStream(dest)) {
            out.write(readAll(in));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
