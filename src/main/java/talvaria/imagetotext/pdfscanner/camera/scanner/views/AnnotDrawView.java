/*
 * Records touches as strokes and re-rasterises the whole stroke list into the bitmap after every
 * change; onDraw only copies that bitmap to screen. Touches are handled only after
 * setCanDraw(true): down starts a stroke, move and up extend it, and each event reaches the
 * listener after the redraw. Undo and redo toggle a stroke's visibility instead of deleting it.
 * Strokes are drawn in list order, so an eraser stroke clears only what earlier strokes drew.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing surface for signatures: each touch gesture is a stroke, drawn with the pen (the
 * current colour and width) or the eraser. The strokes are drawn into {@link #canvasBitmap}
 * (transparent where nothing is drawn). Undone strokes stay in the list, hidden, until redone or
 * until a new stroke starts.
 */
public class AnnotDrawView extends View {
    public int paintColor = Color.BLACK;
    public float strokeWidth = 8;
    /** True draws with the pen, false erases. */
    public boolean penMode = true;
    public final ArrayList<AnnotStroke> strokes = new ArrayList<>();
    /** What has been drawn, the view's size. */
    public Bitmap canvasBitmap;
    /**
     * False by default, so touches are ignored until the owner calls setCanDraw(true).
     */
    boolean canDraw;
    AnnotDrawListener listener;
    /**
     * The stroke between ACTION_DOWN and ACTION_UP, null otherwise, so a move without a down adds
     * no points.
     */
    AnnotStroke current;

    /** Hears every touch on the surface. */
    public interface AnnotDrawListener {
        void onTouch(MotionEvent motionEvent);
    }

    /** One stroke: its points in view pixels. */
    public static class AnnotStroke {
        /**
         * Hidden strokes are skipped by redraw and dropped when the next stroke starts.
         */
        public boolean visible = true;
        public final boolean isPen;
        public final float width;
        public final int color;
        public final List<Point> points = new ArrayList<>();

        public AnnotStroke(boolean isPen, float width, int color) {
            this.isPen = isPen;
            this.width = width;
            this.color = color;
        }
    }

    public AnnotDrawView(Context context) {
        super(context);
    }

    public AnnotDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnnotDrawListner(AnnotDrawListener listener) {
        this.listener = listener;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap rejects a zero size, so the bitmap waits for a real one; the strokes are
        // kept in view pixels and drawn again into the new bitmap.
        if (w > 0 && h > 0) {
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            redraw();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw) {
            // Returning false leaves the touch to the views below.
            return false;
        }
        Point point = new Point((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke ends the redo history.
                for (int i = strokes.size() - 1; i >= 0; i--) {
                    if (!strokes.get(i).visible) {
                        strokes.remove(i);
                    }
                }
                // The stroke copies the current pen settings, so later colour or width changes
                // leave it as drawn.
                current = new AnnotStroke(penMode, strokeWidth, paintColor);
                current.points.add(point);
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.points.add(point);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
            default:
                break;
        }
        redraw();
        if (listener != null) {
            listener.onTouch(event);
        }
        return true;
    }

    /** Hides the last shown stroke. */
    public void undo() {
        // Scans from the end. With strokes A, B and C, two undos hide C and then B, and a redo
        // shows B before C.
        for (int i = strokes.size() - 1; i >= 0; i--) {
            if (strokes.get(i).visible) {
                strokes.get(i).visible = false;
                break;
            }
        }
        redraw();
    }

    /** Shows again the earliest hidden stroke. */
    public void redo() {
        for (AnnotStroke stroke : strokes) {
            if (!stroke.visible) {
                stroke.visible = true;
                break;
            }
        }
        redraw();
    }

    /** Removes every stroke. */
    public void clear() {
        // Unlike undo, nothing is kept, so redo cannot bring the strokes back.
        strokes.clear();
        current = null;
        redraw();
    }

    void redraw() {
        // Before the first layout there is no bitmap, so the view only invalidates.
        if (canvasBitmap == null) {
            invalidate();
            return;
        }
        // Starts from transparent each time because every stroke is drawn again, not only the
        // newest one.
        canvasBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (AnnotStroke stroke : strokes) {
            if (!stroke.visible || stroke.points.isEmpty()) {
                continue;
            }
            paint.setStrokeWidth(stroke.width);
            paint.setColor(stroke.color);
            // CLEAR wipes to transparent whatever earlier strokes put under the path; null sets
            // normal drawing back for a pen stroke that follows an eraser stroke.
            paint.setXfermode(stroke.isPen ? null : new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            Path path = new Path();
            Point first = stroke.points.get(0);
            path.moveTo(first.x, first.y);
            for (Point p : stroke.points) {
                path.lineTo(p.x, p.y);
            }
            // A tap gives a one-point path of zero length; the 0.1 px segment lets the round cap
            // draw a dot as wide as the stroke.
            if (stroke.points.size() == 1) {
                path.lineTo(first.x + 0.1f, first.y);
            }
            canvas.drawPath(path, paint);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvasBitmap != null) {
            canvas.drawBitmap(canvasBitmap, 0, 0, null);
        }
    }
}
