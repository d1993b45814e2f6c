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
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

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

    /** The path itself when free, else the first free "name(n).ext" beside it (".ext" only when it holds a letter). */
    public static String getUniquePath(String path) {
        if (!new File(path).exists()) {
            return path;
        }
        int dot = path.lastIndexOf('.');
        boolean hasExtension = dot > path.lastIndexOf(File.separatorChar) && path.substring(dot).matches(".*\\p{Alpha}.*");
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

    /** A free path for a new document of that name: in the folder the list shows (shared "doc_save_path"), else the top level. */
    public static String newDocPath(Context context, String name) {
        Object folder = MainActivity.getSharedData(context).get("doc_save_path");
        return getUniquePath(folder != null ? folder + "/" + name : getSavePath(name));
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

    // --- Recognised text (OCR): the camera's working folder, the page's edited copy, saved texts. ---

    /** The camera's working folder (the document being taken and its pages) plus the given name, without a trailing separator. */
    public static String getCameraFilePath(String name) {
        File dir = new File(root(), "camera");
        dir.mkdirs();
        return name == null || name.isEmpty() ? dir.getAbsolutePath() : new File(dir, name).getAbsolutePath();
    }

    /** The path without the extension of its file name ("a/b.jpg" gives "a/b"). */
    public static String stripExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    /** Saves the bitmap as JPEG at the given quality (making its folder); returns whether it was written. */
    public static boolean saveBitmapWithQuality(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** A saved text (a JSON file of title and content) in jsonData/text/. */
    public static String getTextFilePath(String name) {
        File dir = new File(root(), "jsonData" + File.separator + "text");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /** A new file name from the time, e.g. "20240102_030405_123.json". */
    public static String createFileName() {
        return new java.text.SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new java.util.Date()) + ".json";
    }


    /** Writes the bytes to the file (making its folder); returns whether they were written. */
    public static boolean writeBytes(String path, byte[] bytes) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // --- Moving, tags and the recycle bin (the doc-list issues). ---

    /** The file (or folder) name of a path. */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The folder holding the path, with a trailing separator. */
    public static String getParentPath(String path) {
        return new File(path).getParent() + File.separator;
    }

    /** The name a moved or copied document or folder starts from in its new folder: its own name. */
    public static String generateName(String path) {
        return new File(path).getName();
    }

    /** Whether the folder already holds a file or folder of that name. */
    public static boolean nameExists(String dir, String name) {
        return new File(dir, name).exists();
    }

    /**
     * The folders inside a folder of the document store (an absolute path), one JSON object each as
     * in {@link #listDocJson}: the targets a document can be moved into.
     */
    public static org.json.JSONArray listFolder(Context context, String dir) {
        org.json.JSONArray result = new org.json.JSONArray();
        File[] children = new File(dir).listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (!child.isDirectory() || child.getName().startsWith(".")) {
                continue;
            }
            try {
                String[] entries = child.list();
                result.put(new org.json.JSONObject().put("is_folder", 1).put("path", child.getAbsolutePath())
                        .put("title", child.getName()).put("date_create", child.lastModified())
                        .put("date_edit", child.lastModified()).put("selected", 0)
                        .put("count", entries == null ? 0 : entries.length));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Moves a document or folder to its new path (a copy there, then the old one removed); the
     * page images stay where they are, the moved document names them.
     */
    public static boolean copyDoc(String from, String to) {
        File source = new File(from);
        if (!copyFile(from, to)) {
            return false;
        }
        deleteTree(source);
        return true;
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            deleteTree(child);
        }
        file.delete();
    }

    /** Writes a moved document's JSON at its new path (nothing for a folder, whose JSON reads as ""). */
    public static void saveDocInfo(Context context, String path, String json) {
        if (json != null && !json.isEmpty() && new File(path).isFile()) {
            writeFile(path, json);
        }
    }

    /** Writes a document's JSON to its file. */
    public static boolean writeJson(String path, org.json.JSONObject json) {
        return writeFile(path, json.toString());
    }

    /** Every tag used by the documents under the folder (and its sub-folders), each once, in the order first met. */
    public static java.util.ArrayList<String> collectTags(String dir) {
        java.util.ArrayList<String> tags = new java.util.ArrayList<>();
        File[] children = new File(dir).listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                for (String tag : collectTags(child.getAbsolutePath())) {
                    if (!tags.contains(tag)) {
                        tags.add(tag);
                    }
                }
                continue;
            }
            try {
                org.json.JSONArray array = new org.json.JSONObject(readFileText(child.getAbsolutePath())).optJSONArray("tag");
                for (int i = 0; array != null && i < array.length(); i++) {
                    if (!tags.contains(array.getString(i))) {
                        tags.add(array.getString(i));
                    }
                }
            } catch (org.json.JSONException e) {
                // Not a document: no tags.
            }
        }
        return tags;
    }

    /** The recycle bin's folder of deleted documents (<root>jsonData/recycle/data/) plus a name. */
    public static String getRecycledDocPath(String name) {
        File dir = new File(root(), "jsonData" + File.separator + "recycle" + File.separator + "data");
        dir.mkdirs();
        return name == null || name.isEmpty() ? dir.getAbsolutePath() : new File(dir, name).getAbsolutePath();
    }

    /** Where a page file (image, its _edit version, a table's text, a PDF) of a deleted document is kept. */
    public static String getRecycledFilePath(String name) {
        File dir = new File(root(), "jsonData" + File.separator + "recycle" + File.separator + "image");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /** Where a recycled document goes back to: the top of the document store. */
    public static String getRestoredDocPath(String name) {
        return getSavePath(name);
    }

    /** Where a recycled page file goes back to: the page images' folder. */
    public static String getRestoredFilePath(String name) {
        return resolveImagePath(name);
    }

    /** Copies a document's JSON file to another path. */
    public static boolean copyDocument(String from, String to) {
        return copyFile(from, to);
    }

    /**
     * Puts a document into the recycle bin: its JSON goes to the bin (under a free name) and its
     * page files (each with its _edit and _crop versions, a table's text files, its PDF) to the
     * bin's file folder; the other versions of its pages are deleted. A folder puts each document inside in
     * the bin, then goes. Returns whether the document left the store.
     */
    public static boolean recycleDoc(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children == null ? new File[0] : children) {
                recycleDoc(child.getAbsolutePath());
            }
            return file.delete();
        }
        java.util.List<String> names = new java.util.ArrayList<>();
        try {
            org.json.JSONObject doc = new org.json.JSONObject(readFileText(path));
            org.json.JSONArray images = doc.optJSONArray("img");
            for (int i = 0; images != null && i < images.length(); i++) {
                String image = images.getString(i);
                names.add(image);
                names.add(image + "_edit");
                names.add(image + "_crop");
                new File(resolveImagePath(image) + "_sj").delete();
            }
            org.json.JSONArray texts = doc.optInt("type") == 4 ? doc.optJSONArray("text") : null;
            for (int i = 0; texts != null && i < texts.length(); i++) {
                names.add(texts.getString(i));
            }
            if (doc.has("pdf")) {
                names.add(doc.getString("pdf"));
            }
        } catch (org.json.JSONException e) {
            // Not a document: only the file itself goes to the bin.
        }
        for (String name : names) {
            File page = new File(resolveImagePath(name));
            if (page.exists() && copyFile(page.getPath(), getRecycledFilePath(name))) {
                page.delete();
            }
        }
        String target = getUniquePath(getRecycledDocPath(file.getName()));
        return copyFile(path, target) && file.delete();
    }
    /** The camera's own folder (its document "camera_file" and that document's page images) plus the given name. */
    public static String getCameraPath(String name) {
        File dir = new File(root(), "camera");
        dir.mkdirs();
        return name == null || name.isEmpty() ? dir.getAbsolutePath() : new File(dir, name).getAbsolutePath();
    }

    /** Writes the bitmap to the path (PNG for a .png path, else JPEG at quality 90), making its folder; returns whether it was written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            boolean png = path.toLowerCase(java.util.Locale.ROOT).endsWith(".png");
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 90, out);
        } catch (IOException e) {
            return false;
        }
    }
    /** The file of a page image: the path itself when it is absolute, else the image of that name in jsonData/image/. */
    public static String resolvePath(String nameOrPath) {
        return nameOrPath.startsWith(File.separator) ? nameOrPath : resolveImagePath(nameOrPath);
    }

    /** Deletes the file (or folder, with everything in it); returns whether it is gone. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            deleteFile(child.getPath());
        }
        return file.delete() || !file.exists();
    }

    /** A copy's file beside a page image: its crop ("_crop"). */
    public static String thumbPath(String imagePath) {
        return imagePath + "_crop";
    }

    /** A copy's file beside a page image: its preview ("_temp"). */
    public static String previewPath(String imagePath) {
        return imagePath + "_temp";
    }

    /** Rewrites a picture turned upright when its EXIF data says it was taken turned. */
    public static void prepareFile(String path) {
        try {
            int orientation = new android.media.ExifInterface(path).getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
            if (orientation == android.media.ExifInterface.ORIENTATION_NORMAL || orientation == android.media.ExifInterface.ORIENTATION_UNDEFINED) {
                return;
            }
            Bitmap upright = app.scan.ImageFileUtils.decodeRotatedBitmap(path, null);
            if (upright != null) {
                app.scan.ImageFileUtils.saveBitmapAsJpeg(upright, path);
            }
        } catch (IOException e) {
            // Not a picture with EXIF data: left as it is.
        }
    }

    /** The file's size for people ("12.3 KB"). */
    public static String getFileSizeText(String path) {
        long size = new File(path).length();
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1f KB", size / 1024f);
        }
        return String.format(java.util.Locale.US, "%.1f MB", size / (1024f * 1024f));
    }
    // --- Image tools (collage, signature, batch edit, compression). ---

    /** The gallery folder pictures are saved to (MediaStore relative path), shown to the user. */
    public static String saveDir = "Pictures/Scanner/";

    /** A saved collage page: <root>export/pintu/<name>. */
    public static String getPageFilePath(String name) {
        File dir = new File(ActivityRegistry.getRootDir(), "pintu");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * The filter chosen for a page image (an index into FilterBean.getData): the document's
     * "filter" object maps image names to it; an image name with a _crop/_edit/_temp variant
     * ending counts as the image itself. 0 (no filter) when none was chosen.
     */
    public static int getFilterMode(String fileName, org.json.JSONObject json) {
        org.json.JSONObject filters = json == null ? null : json.optJSONObject("filter");
        return filters == null || fileName == null ? 0 : filters.optInt(stripVariant(fileName), 0);
    }

    /** The image name without a _crop, _edit or _temp variant ending. */
    public static String stripVariant(String name) {
        for (String variant : new String[]{"_crop", "_edit", "_temp"}) {
            if (name.endsWith(variant)) {
                return name.substring(0, name.length() - variant.length());
            }
        }
        return name;
    }

    /** A new PNG file path in the folder, named by the time. */
    public static String createFilePath(String dir) {
        return getUniquePath(new File(dir, System.currentTimeMillis() + ".png").getAbsolutePath());
    }

    /** The app's folder for short-lived files (in the cache). */
    public static String getTempDir() {
        File dir = new File(PubBaseApplication.instance.getCacheDir(), "temp");
        dir.mkdirs();
        return dir.getAbsolutePath();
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
