package testing;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.OutputStream;

import util.FileUtils;

/** Pictures and documents made for tests, in the app's document store. */
public final class Pictures {

    /** Writes a one-colour picture (PNG for a .png path, else JPEG) and returns its path. */
    public static String solid(String path, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return path;
    }

    /** A document named name whose pages are one-colour page images (width x height), one per colour; returns its path. */
    public static String document(String name, int width, int height, int... colors) throws Exception {
        JSONArray images = new JSONArray();
        for (int color : colors) {
            String id = FileUtils.newImageId();
            solid(FileUtils.resolveImagePath(id), width, height, color);
            images.put(id);
        }
        JSONObject doc = new JSONObject();
        doc.put("type", 2);
        doc.put("img", images);
        doc.put("text", new JSONObject());
        String path = FileUtils.getSavePath(name);
        FileUtils.writeFile(path, doc.toString());
        return path;
    }

    /** The colour of a pixel, with each channel rounded to the nearest 0x40 (JPEG noise aside). */
    public static int coarse(int pixel) {
        int r = Math.round(((pixel >> 16) & 0xFF) / 64f) * 64;
        int g = Math.round(((pixel >> 8) & 0xFF) / 64f) * 64;
        int b = Math.round((pixel & 0xFF) / 64f) * 64;
        return (Math.min(r, 255) << 16) | (Math.min(g, 255) << 8) | Math.min(b, 255);
    }
}
