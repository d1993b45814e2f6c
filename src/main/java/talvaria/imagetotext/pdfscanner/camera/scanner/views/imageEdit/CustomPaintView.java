/*
 * Draws a PaintWrapData's page bitmap scaled to fit the view with its width:height ratio kept,
 * centred, and copies the page's recognised text into the bound EditText. Call setBind before
 * setWrapData, since setWrapData fills only an EditText that is already bound.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import paint.PaintWrapData;

/** Shows a recognised page, fitted into the view, above the EditText bound to it (which gets the page's text). */
public class CustomPaintView extends View {
    public PaintWrapData wrapData;
    public EditText bindText;

    public CustomPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWrapData(PaintWrapData data) {
        this.wrapData = data;
        // data itself must not be null; the text is copied only when both resultData and its text
        // exist.
        if (bindText != null && data.resultData != null && data.resultData.text != null) {
            bindText.setText(data.resultData.text);
        }
        invalidate();
    }

    public void setBind(EditText editText) {
        this.bindText = editText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width check keeps the scale division below from dividing by zero.
        if (wrapData == null || wrapData.bitmap == null || wrapData.width <= 0) {
            return;
        }
        // Fitted by the page's ratio, centred.
        float scale = Math.min((float) getWidth() / wrapData.width, (float) getHeight() / wrapData.height);
        // Example: a 1000x800 view and a 2000x1000 page give scale min(0.5, 0.8) = 0.5, so the
        // page is 1000x500 at left 0, top 150.
        int w = Math.round(wrapData.width * scale);
        int h = Math.round(wrapData.height * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        canvas.drawBitmap(wrapData.bitmap, null, new Rect(left, top, left + w, top + h), null);
    }
}
