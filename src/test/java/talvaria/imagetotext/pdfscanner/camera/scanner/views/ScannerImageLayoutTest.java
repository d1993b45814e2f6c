/*
 * Tests corner detection and perspective cropping in ScannerImageLayout on pictures from
 * Pictures.quad, a light quadrilateral on a dark background. Corners are given and compared in the
 * order top-left, top-right, bottom-right, bottom-left.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import testing.AppTestCase;
import testing.Pictures;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which both the detection and the
 * pixel checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerImageLayoutTest extends AppTestCase {
    /**
     * Passes only if both x and y are within the given distance. The failure message shows both
     * points.
     */
    static void near(Point expected, Point actual, int within) {
        assertTrue(expected + " vs " + actual, Math.abs(expected.x - actual.x) <= within && Math.abs(expected.y - actual.y) <= within);
    }

    @Test
    public void findsTheCornersOfALightQuadrilateral() {
        Point[] quad = Pictures.points(60, 80, 420, 50, 450, 560, 40, 600);
        Point[] found = ScannerImageLayout.findCorners(Pictures.quad(500, 650, quad));
        for (int i = 0; i < 4; i++) {
            // Each found corner may be up to 4 pixels off in x and in y.
            near(quad[i], found[i], 4);
        }
    }

    @Test
    public void takesTheWholeFrameWhenNoPageStandsOut() {
        Bitmap plain = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.GRAY);
        Point[] found = ScannerImageLayout.findCorners(plain);
        // With nothing standing out, corner 0 is exactly (0,0) and corner 2 is exactly (120,90),
        // the full width and height rather than the last pixel index.
        near(new Point(0, 0), found[0], 0);
        near(new Point(120, 90), found[2], 0);
    }

    @Test
    public void cropsTheQuadrilateralStraightToItsLongerEdges() {
        Point[] quad = Pictures.points(60, 80, 420, 50, 450, 560, 40, 600);
        Bitmap page = ScannerImageLayout.perspectiveCrop(Pictures.quad(500, 650, quad), quad);
        // The width is the longer of the top and bottom edges. The top edge (60,80) to (420,50) is
        // about 361.2, and the bottom edge (450,560) to (40,600) is hypot(410,40) ≈ 411.9, which
        // rounds to 412.
        assertEquals(Math.round(Math.hypot(410, 40)), page.getWidth());
        // The left edge, hypot(20,520) ≈ 520.4, beats the right edge, hypot(30,510) ≈ 510.9, so
        // the height is 520.
        assertEquals(Math.round(Math.hypot(20, 520)), page.getHeight());
        // All page: light at the centre and near every corner, none of the dark background.
        int[] xs = {5, page.getWidth() / 2, page.getWidth() - 6};
        int[] ys = {5, page.getHeight() / 2, page.getHeight() - 6};
        for (int x : xs) {
            for (int y : ys) {
                assertTrue(x + "," + y, Color.red(page.getPixel(x, y)) > 200);
            }
        }
    }
}
