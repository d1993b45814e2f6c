/*
 * Tests the signature pad in MakeSignActivity. touch dispatches one synthetic MotionEvent to the
 * drawing view. A drawn stroke is saved as a bitmap cropped to the stroke's bounds plus half the
 * stroke width on each side. The path is returned as "signPath" with RESULT_OK. A single tap
 * leaves no stroke, no path and an empty temp directory.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import testing.AppTestCase;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeSignActivityTest extends AppTestCase {

    static void touch(AnnotDrawView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and meta state is 0; the event is recycled after
        // dispatch to return it to the pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDrawnSignatureIsSavedCroppedToItsStrokes() {
        MakeSignActivity screen = Robolectric.buildActivity(MakeSignActivity.class).setup().get();
        AnnotDrawView pad = screen.annotView;
        touch(pad, MotionEvent.ACTION_DOWN, 40, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 90);
        touch(pad, MotionEvent.ACTION_MOVE, 200, 60);
        touch(pad, MotionEvent.ACTION_UP, 200, 60);
        // Half the stroke width, truncated to an int, pads the crop on each side.
        int half = (int) (pad.strokes.get(0).width / 2);

        screen.findViewById(R.id.f5).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra("signPath");
        Bitmap sign = BitmapFactory.decodeFile(path);
        // The stroke spans x 40 to 200, 160 wide, and y 50 to 90, 40 high. With a width of 8, half
        // is 4, giving 168 by 48.
        assertEquals(160 + 2 * half, sign.getWidth());
        assertEquals(40 + 2 * half, sign.getHeight());
        // the stroke starts at the crop's left edge (x 40 - half), half a width in
        assertEquals(Color.BLACK, sign.getPixel(half, 50 - 50 + half) | 0xFF000000);
        // The bottom-right corner lies away from the stroke and must be fully transparent.
        assertEquals(0, Color.alpha(sign.getPixel(sign.getWidth() - 2, sign.getHeight() - 2)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSingleTapIsNoSignature() {
        MakeSignActivity screen = Robolectric.buildActivity(MakeSignActivity.class).setup().get();
        touch(screen.annotView, MotionEvent.ACTION_DOWN, 80, 80);
        touch(screen.annotView, MotionEvent.ACTION_UP, 80, 80);

        screen.findViewById(R.id.f5).performClick();

        // A result intent is still set, but it carries no path.
        assertNull(shadowOf(screen).getResultIntent().getStringExtra("signPath"));
        assertTrue(screen.annotView.strokes.isEmpty());
        // Nothing was written to the temp directory for the tap.
        assertEquals(0, new File(util.FileUtils.getTempDir()).list().length);
    }
}
