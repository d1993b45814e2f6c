package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayDeque;

/**
 * A page image with its four crop corners over it. The corners are kept in the bitmap's pixels
 * (top-left, top-right, bottom-right, bottom-left); the point view shows them where the image is
 * drawn (fit-centre) and moves them when dragged.
 */
public class ScannerImageLayout extends FrameLayout implements ScannerImagePointView.OnPointMoveListener {
    public final ImageView imageView;
    public final ScannerImagePointView pointView;
    public Bitmap bitmap;
    /** When set, the next setImage finds the page's corners again (and clears the flag). */
    public boolean resetOnSetImage = true;
    /** Set while a crop or rotation runs on this page. */
    public boolean busy;
    public Point[] corners;
    /** The corners as they were before {@link #expandToFull}. */
    public Point[] savedCorners;
    float scale = 1;
    float offsetX;
    float offsetY;

    public ScannerImageLayout(Context context) {
        this(context, null);
    }

    public ScannerImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new ScannerImagePointView(context);
        pointView.listener = this;
        addView(pointView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the bitmap; with {@link #resetOnSetImage} (or no corners yet) the corners are found on it. */
    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        if (bitmap != null && (resetOnSetImage || corners == null)) {
            corners = findCorners(bitmap);
            savedCorners = null;
            resetOnSetImage = false;
        }
        refreshClip();
    }

    /** Places the corner handles over the image as it is drawn now. */
    public void refreshClip() {
        if (bitmap == null || corners == null) {
            return;
        }
        // The image and point views sit inside the padding: their size is the content size.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            post(this::refreshClip);
            return;
        }
        scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        offsetX = (width - bitmap.getWidth() * scale) / 2;
        offsetY = (height - bitmap.getHeight() * scale) / 2;
        PointF[] shown = new PointF[4];
        for (int i = 0; i < 4; i++) {
            shown[i] = new PointF(offsetX + corners[i].x * scale, offsetY + corners[i].y * scale);
        }
        pointView.setPoints(shown);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshClip();
    }

    @Override
    public void onPointMoved(int index, PointF point) {
        int x = Math.round((point.x - offsetX) / scale);
        int y = Math.round((point.y - offsetY) / scale);
        corners[index] = new Point(Math.max(0, Math.min(bitmap.getWidth(), x)), Math.max(0, Math.min(bitmap.getHeight(), y)));
    }

    /** The corners in the bitmap's pixels. */
    public Point[] getCropPoints() {
        Point[] copy = new Point[4];
        for (int i = 0; i < 4; i++) {
            copy[i] = new Point(corners[i]);
        }
        return copy;
    }

    /** Takes the whole frame, keeping the corners to come back to. */
    public void expandToFull() {
        if (bitmap == null) {
            return;
        }
        savedCorners = getCropPoints();
        corners = fullFrame(bitmap.getWidth(), bitmap.getHeight());
        refreshClip();
    }

    /** Back to the corners before {@link #expandToFull}. */
    public void restoreCorners() {
        if (savedCorners != null) {
            corners = savedCorners;
            savedCorners = null;
            refreshClip();
        }
    }

    /** The page inside the corners, straightened to a rectangle. */
    public Bitmap getClipBitmap() {
        return perspectiveCrop(bitmap, getCropPoints());
    }

    static Point[] fullFrame(int width, int height) {
        return new Point[]{new Point(0, 0), new Point(width, 0), new Point(width, height), new Point(0, height)};
    }

    /**
     * The quadrilateral (top-left, top-right, bottom-right, bottom-left) mapped onto a rectangle as
     * wide as its longer top/bottom edge and as high as its longer side edge.
     */
    public static Bitmap perspectiveCrop(Bitmap source, Point[] quad) {
        int width = Math.max(1, Math.round(Math.max(distance(quad[0], quad[1]), distance(quad[3], quad[2]))));
        int height = Math.max(1, Math.round(Math.max(distance(quad[0], quad[3]), distance(quad[1], quad[2]))));
        float[] from = {quad[0].x, quad[0].y, quad[1].x, quad[1].y, quad[2].x, quad[2].y, quad[3].x, quad[3].y};
        float[] to = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(from, 0, to, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    static float distance(Point a, Point b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * Finds a page lighter than what lies around it: on a copy at most 256 pixels across, pixels
     * brighter than the Otsu threshold of the luminance are split into connected regions, and the
     * largest one's extreme points (least and most x+y, most and least x-y) are its corners. With
     * no region of at least a tenth of the picture the whole frame is taken.
     */
    public static Point[] findCorners(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float factor = Math.min(1f, 256f / Math.max(width, height));
        int w = Math.max(1, Math.round(width * factor));
        int h = Math.max(1, Math.round(height * factor));
        Bitmap small = factor < 1f ? Bitmap.createScaledBitmap(bitmap, w, h, true) : bitmap;
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] luma = new int[w * h];
        int[] histogram = new int[256];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            luma[i] = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
            histogram[luma[i]]++;
        }
        int threshold = otsuThreshold(histogram, pixels.length);
        int[] region = largestRegion(luma, w, h, threshold);
        if (region == null || region.length < pixels.length / 10) {
            return fullFrame(width, height);
        }
        int tl = region[0], tr = region[0], br = region[0], bl = region[0];
        for (int index : region) {
            int x = index % w, y = index / w;
            if (x + y < tl % w + tl / w) tl = index;
            if (x + y > br % w + br / w) br = index;
            if (x - y > tr % w - tr / w) tr = index;
            if (x - y < bl % w - bl / w) bl = index;
        }
        Point[] result = new Point[4];
        int[] chosen = {tl, tr, br, bl};
        for (int i = 0; i < 4; i++) {
            // A pixel's far edge counts for right and bottom corners.
            int x = chosen[i] % w + (i == 1 || i == 2 ? 1 : 0);
            int y = chosen[i] / w + (i >= 2 ? 1 : 0);
            result[i] = new Point(Math.min(width, Math.round(x / factor)), Math.min(height, Math.round(y / factor)));
        }
        return result;
    }

    /** The luminance that best splits the histogram in two (most variance between the parts). */
    static int otsuThreshold(int[] histogram, int total) {
        long sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += (long) i * histogram[i];
        }
        long sumBelow = 0;
        int countBelow = 0;
        double best = -1;
        int threshold = 127;
        for (int t = 0; t < 256; t++) {
            countBelow += histogram[t];
            if (countBelow == 0) {
                continue;
            }
            int countAbove = total - countBelow;
            if (countAbove == 0) {
                break;
            }
            sumBelow += (long) t * histogram[t];
            double meanBelow = sumBelow / (double) countBelow;
            double meanAbove = (sum - sumBelow) / (double) countAbove;
            double between = (double) countBelow * countAbove * (meanBelow - meanAbove) * (meanBelow - meanAbove);
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        return threshold;
    }

    /** The pixel indexes of the largest 4-connected region brighter than the threshold, or null. */
    static int[] largestRegion(int[] luma, int w, int h, int threshold) {
        int[] label = new int[luma.length];
        int[] best = null;
        int next = 1;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        int[] members = new int[luma.length];
        for (int start = 0; start < luma.length; start++) {
            if (luma[start] <= threshold || label[start] != 0) {
                continue;
            }
            int count = 0;
            label[start] = next;
            queue.add(start);
            while (!queue.isEmpty()) {
                int index = queue.poll();
                members[count++] = index;
                int x = index % w, y = index / w;
                int[] around = {x > 0 ? index - 1 : -1, x < w - 1 ? index + 1 : -1, y > 0 ? index - w : -1, y < h - 1 ? index + w : -1};
                for (int n : around) {
                    if (n >= 0 && label[n] == 0 && luma[n] > threshold) {
                        label[n] = next;
                        queue.add(n);
                    }
                }
            }
            next++;
            if (best == null || count > best.length) {
                best = java.util.Arrays.copyOf(members, count);
            }
        }
        return best;
    }
}
