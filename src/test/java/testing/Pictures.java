package testing;

import org.json.JSONArray;
import org.json.JSONObject;
import java.io.OutputStream;
import util.FileUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures the tests make: a light quadrilateral on a dark background. */
public final class Pictures {
    /** A dark picture with a light quadrilateral at these corners (top-left, top-right, bottom-right, bottom-left). */
    public static Bitmap quad(int width, int height, Point[] corners) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(30, 30, 35));
        Path path = new Path();
        path.moveTo(corners[0].x, corners[0].y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(corners[i].x, corners[i].y);
        }
        path.close();
        Paint paint = new Paint();
        paint.setColor(Color.rgb(240, 240, 230));
        canvas.drawPath(path, paint);
        return bitmap;
    }

    public static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    public static void save(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    public static Point[] points(int... xy) {
        Point[] points = new Point[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }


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
