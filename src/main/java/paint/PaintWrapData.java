package paint;

import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;

/** One page as the text screen's paint view shows it: the page, its size and height-to-width ratio. */
public class PaintWrapData {
    public ResultData resultData;
    public Bitmap bitmap;
    public double ratio;
    public int width;
    public int height;
}
