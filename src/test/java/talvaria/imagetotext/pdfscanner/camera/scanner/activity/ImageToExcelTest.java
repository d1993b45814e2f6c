/*
 * Tests the table flow of the scanner. A document tapped in the home list opens ImageToExcel, and
 * the page button there starts recognition in the clip screen. After the screen resumes, a table
 * view holding the recognized cells appears, and the same button then opens the Excel preview.
 * texts flattens a view tree into one string for the table check.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import testing.AppTestCase;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToExcelTest extends AppTestCase {
    /**
     * Depth-first text of a view: a TextView gives its text plus one space, a ViewGroup joins its
     * children in order, and any other view gives "". For example, a row holding "APPLES" and "12"
     * yields "APPLES 12 ".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void aTableDocumentFromTheHomeListLeadsToTheRecognitionOfItsPageAndThenShowsTheTable() throws Exception {
        String doc = ImageClipBlackConversionsTest.document(4, "APPLES        12", "PEARS          7");
        HomeV2Activity home = DocStore.home();
        // The result of this first call is ignored, so the call after the tap is the one that is
        // checked.
        DocStore.nextStarted();
        HomeV2ActivityTest.tap(home, doc);
        Intent open = DocStore.nextStarted();
        assertEquals(ImageToExcel.class.getName(), open.getComponent().getClassName());
        ActivityController<ImageToExcel> controller = Robolectric.buildActivity(ImageToExcel.class, open).setup();
        ImageToExcel screen = controller.get();
        assertEquals("Doc 4", screen.titleView.getText().toString());
        // Child 2 of the content is the page button, labelled with the page number and the table
        // recognition text.
        assertEquals("第 1 页  识别表格", ((Button) screen.content.getChildAt(2)).getText().toString());

        screen.content.getChildAt(2).performClick();
        Intent recognition = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageClipBlackActivity.class.getName(), recognition.getComponent().getClassName());
        ImageClipBlackActivity clip = Robolectric.buildActivity(ImageClipBlackActivity.class, recognition).setup().get();
        DocStore.idle();
        clip.imageLayout.expandToFull();
        clip.findViewById(R.id.ji).performClick();
        // Polls until the clip screen has started another activity, which marks the end of
        // recognition.
        waitFor(() -> shadowOf(clip).peekNextStartedActivity() != null);

        // Pausing and resuming runs the screen's resume path, which must add the recognized table
        // as a fourth child.
        controller.pause().resume();
        assertEquals(4, screen.content.getChildCount());
        String table = texts(screen.content.getChildAt(3));
        // A cell each (the words stand apart), the numbers as written.
        assertTrue(table, table.contains("APPLES 12 PEARS 7 "));
        // With the table present, the same page button now leads to the Excel preview instead of
        // recognition.
        screen.content.getChildAt(2).performClick();
        assertEquals(ExcelPreviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
