package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A page image with its clip area (in image pixels) framed on top; getClipBitmap() cuts the area
 * out. refreshClip() sets the area to the whole image again.
 */
public class ScannerImageLayout extends ImageView {
    public Bitmap bitmap;
    public final Rect clip = new Rect();
    /** setImage also sets the clip area to the whole new image. */
    public boolean resetOnSetImage = true;
    final Paint framePaint = new Paint();

    public ScannerImageLayout(Context context) {
        this(context, null);
    }

    public ScannerImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.rgb(0x21, 0x96, 0xf3));
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        if (resetOnSetImage || clip.isEmpty()) {
            refreshClip();
        }
    }

    public void refreshClip() {
        if (bitmap != null) {
            clip.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    public Bitmap getClipBitmap() {
        if (bitmap == null || clip.isEmpty()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, clip.left, clip.top, clip.width(), clip.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !clip.isEmpty()) {
            RectF frame = new RectF(clip);
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }
}
