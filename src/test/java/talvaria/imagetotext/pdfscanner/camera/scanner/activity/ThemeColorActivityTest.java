/*
 * Checks that picking a colour swatch changes the skin's main colour for later screens. It reads
 * color_main_function, clicks swatch 1, whose colour differs from it, and expects the theme screen
 * to finish. A new AboutActivity must then report the chosen colour both through ViewInflater and
 * in its themeColor field.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTestCase;
import util.ViewInflater;

public class ThemeColorActivityTest extends AppTestCase {

    @Test
    public void aChosenSwatchBecomesTheSkinsMainColourForTheScreens() {
        ThemeColorActivity activity = Robolectric.buildActivity(ThemeColorActivity.class).setup().get();
        int before = ViewInflater.getColor(activity, "color_main_function");
        android.view.View swatch = activity.colorList.getChildAt(1);
        int chosen = ((ColorDrawable) swatch.getBackground()).getColor();
        assertTrue(chosen != before);

        swatch.performClick();
        assertTrue(activity.isFinishing());
        AboutActivity next = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(chosen, ViewInflater.getColor(next, "color_main_function"));
        assertEquals(chosen, next.themeColor);
    }
}
