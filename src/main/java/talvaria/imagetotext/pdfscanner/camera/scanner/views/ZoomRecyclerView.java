/*
 * Lays pages out in a vertical list and draws them scaled about the last pinch focus. Touch events
 * reach the ScaleGestureDetector only while enableScale is set, and list scrolling is held back
 * while a pinch is in progress. The zoom exists only in dispatchDraw, which scales the canvas;
 * layout and this class's touch handling use unscaled positions.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list of pages that can be pinched to zoom (1x to 3x) when scaling is enabled. */
public class ZoomRecyclerView extends RecyclerView {
    public boolean enableScale;
    public float scale = 1.0f;
    public float focusX;
    public float focusY;
    public final ScaleGestureDetector scaleDetector;

    public ZoomRecyclerView(Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the scale and clamps it to [1, 3]: 2.5 × 1.5 = 3.75
                // becomes 3.
                scale = Math.max(1.0f, Math.min(3.0f, scale * detector.getScaleFactor()));
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                invalidate();
                return true;
            }
        });
    }

    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
        if (!enableScale) {
            // Switching scaling off drops back to 1x so the pages are not left zoomed; the focus
            // point is kept.
            scale = 1.0f;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (enableScale) {
            // The detector is fed every event so it can track both fingers from the start of the
            // gesture.
            scaleDetector.onTouchEvent(e);
            if (scaleDetector.isInProgress()) {
                // Consuming the event mid-pinch stops the RecyclerView from scrolling at the same
                // time.
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Scaling about the focus keeps the content under the pinch centre in place; at scale 1
        // this does nothing.
        canvas.scale(scale, scale, focusX, focusY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
