/*
 * Resizes paintView by the finger's vertical travel. Each move adds the raw-Y change since the
 * last event to the view's current height.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** The bar between the page and its text: dragging it makes the page view above taller or shorter. */
public class DragView extends View {
    public CustomPaintView paintView;
    private float lastY;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getRawY();
            // Returning true on DOWN is what makes the later MOVE events arrive here.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && paintView != null) {
            ViewGroup.LayoutParams params = paintView.getLayoutParams();
            // Example: height 600 and a finger moving from Y 300 to 340 gives 640. The height
            // never goes below 0.
            params.height = Math.max(0, paintView.getHeight() + Math.round(event.getRawY() - lastY));
            paintView.setLayoutParams(params);
            lastY = event.getRawY();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
