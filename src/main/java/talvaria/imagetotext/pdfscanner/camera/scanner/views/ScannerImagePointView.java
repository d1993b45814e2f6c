/*
 * Draws a closed quadrilateral through four view-coordinate points, with a circle handle at each
 * and an optional translucent fill. Points come in through setPoints, and the array is kept as
 * given, not copied. A touch-down within 32dp of a corner picks that corner, and each move clamps
 * it to the view's bounds and writes the new position into that same PointF. The listener is then
 * told the index and given the same PointF object. Any other action ends the drag.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the four corners of a page (top-left, top-right, bottom-right, bottom-left) and the
 * edges between them, in view coordinates. While editable, a corner follows the finger.
 */
public class ScannerImagePointView extends View {
    public PointF[] points;
    public boolean canEdit = true;
    /** Told when a corner has been moved, with the corner's index. */
    public OnPointMoveListener listener;
    /**
     * Index of the corner under the finger, or -1 when no drag is under way.
     */
    int dragging = -1;
    final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** My's scan highlight ("highLight"): the page inside the corners is tinted. */
    public boolean highlight;
    final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnPointMoveListener {
        void onPointMoved(int index, PointF point);
    }

    public ScannerImagePointView(Context context) {
        this(context, null);
    }

    public ScannerImagePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(45, 123, 246));
        linePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is 3dp converted to pixels, so a screen density of 2 gives a 6px line.
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        pointPaint.setColor(Color.WHITE);
        highlightPaint.setColor(Color.argb(72, 45, 123, 246));
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setPoints(PointF[] points) {
        this.points = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until exactly four points are set.
        if (points == null || points.length != 4) {
            return;
        }
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(points[i].x, points[i].y);
        }
        // Closing the path draws the fourth edge, from bottom-left back to top-left.
        path.close();
        // highlightPaint keeps Paint's default FILL style, so the tint covers the whole inside of
        // the quadrilateral.
        if (highlight) {
            canvas.drawPath(path, highlightPaint);
        }
        canvas.drawPath(path, linePaint);
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (PointF point : points) {
            // The white disc is drawn first so that the blue outline stays visible on top of it.
            canvas.drawCircle(point.x, point.y, radius, pointPaint);
            canvas.drawCircle(point.x, point.y, radius, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the views beneath and to the parent.
        if (!canEdit || points == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The grab radius is 32dp; at a density of 3 a corner must lie within 96px of the
                // touch.
                dragging = nearest(x, y, 32 * getResources().getDisplayMetrics().density);
                // Declining ACTION_DOWN when no corner is near means the rest of that gesture is
                // not delivered here.
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    // The corner is kept inside the view: x = -10 becomes 0, and x past the width
                    // becomes the width.
                    points[dragging].set(Math.max(0, Math.min(getWidth(), x)), Math.max(0, Math.min(getHeight(), y)));
                    if (listener != null) {
                        listener.onPointMoved(dragging, points[dragging]);
                    }
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and extra-pointer actions all end the drag.
                dragging = -1;
                return true;
        }
    }

    /** The corner within the given distance of (x, y), or -1. */
    int nearest(float x, float y, float within) {
        int best = -1;
        // Starting from the limit means only corners inside it can win; with <=, a tie at equal
        // distance goes to the later index.
        float bestDistance = within;
        for (int i = 0; i < points.length; i++) {
            float distance = (float) Math.hypot(points[i].x - x, points[i].y - y);
            if (distance <= bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }
}
