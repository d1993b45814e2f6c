/*
 * Runs ImageClipBlackActivity's server conversions on a generated page and checks where each one
 * leads. Type 4 previews a workbook whose cells hold the printed words, type 13 stores per-line
 * "check" results and opens WorkCheckActivity, and type 12 turns the page and opens
 * WatermarkRemovalActivity with the band removed. Each success must bring today's counter for its
 * usage to 1, and a second Excel or watermark attempt on the same day must show dialogVipCheck and
 * start nothing. start() drains the looper and then widens the crop to the whole page, so every
 * line and the band are sent.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.FileUtils;
import util.PrefsUtils;

/** ImageClipBlackActivity's server conversions by document type: Excel (4), paper check (13), watermark removal (12). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageClipBlackConversionsTest extends AppTestCase {

    /** A white page with these lines in black and a light grey band at its foot. */
    static Bitmap page(String... lines) {
        // Height grows by 110 per line, so two lines give 1000×420 and one gives 1000×310.
        // Baselines fall at 130, 240 and so on, and the 40-pixel grey band ends 20 pixels above
        // the foot.
        Bitmap page = Bitmap.createBitmap(1000, 200 + 110 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(200, 200, 200));
        canvas.drawRect(0, page.getHeight() - 60, 1000, page.getHeight() - 20, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 130 + 110 * i, paint);
        }
        return page;
    }

    /** A document of this type whose one page shows the lines printed (and a light grey band); returns its path. */
    static String document(int type, String... lines) throws Exception {
        Bitmap page = page(lines);
        String image = FileUtils.newImageId();
        FileUtils.saveBitmap(FileUtils.resolveImagePath(image), page);
        String doc = FileUtils.getSavePath("Doc " + type);
        FileUtils.writeFile(doc, new JSONObject().put("type", type).put("img", new JSONArray().put(image)).toString());
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        return doc;
    }

    static ImageClipBlackActivity start() {
        ImageClipBlackActivity screen = Robolectric.buildActivity(ImageClipBlackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The whole page, not the corners found on it.
        screen.imageLayout.expandToFull();
        return screen;
    }

    static int today(String usage) {
        // Reads the counter kept under BaseActivity.buildDailyKey for this usage; each case
        // expects 1 after one success.
        return PrefsUtils.getInt2(RuntimeEnvironment.getApplication(), BaseActivity.buildDailyKey(usage));
    }

    @Test
    public void pictureToExcelPreviewsTheWorkbookOnceADay() throws Exception {
        document(4, "APPLES 12", "PEARS 7");
        ImageClipBlackActivity screen = start();
        screen.findViewById(R.id.ji).performClick();
        // peek leaves the Intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExcelPreviewActivity.class.getName(), preview.getComponent().getClassName());
        StringBuilder cells = new StringBuilder();
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(preview.getStringExtra("path")))) {
            for (Row row : book.getSheetAt(0)) {
                for (Cell cell : row) {
                    cells.append(cell.toString()).append(' ');
                }
            }
        }
        assertTrue(cells.toString(), cells.toString().contains("APPLES") && cells.toString().contains("PEARS"));
        assertEquals(1, today("excel"));

        // One a day: the second is refused with the VIP offer.
        screen.findViewById(R.id.ji).performClick();
        assertTrue(screen.dialogVipCheck.isShowing());
        // Two seconds of looper time pass so that any delayed start would show; none may appear.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void paperCheckKeepsAndShowsTheMarkedSums() throws Exception {
        String doc = document(13, "12 + 5 = 17", "9 - 3 = 5");
        ImageClipBlackActivity screen = start();
        screen.findViewById(R.id.ji).performClick();
        waitFor(screen::isFinishing);

        assertEquals(WorkCheckActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JSONArray items = new JSONObject(FileUtils.readFileText(doc)).getJSONArray("check");
        assertEquals(2, items.length());
        assertTrue(items.getJSONObject(0).getBoolean("right"));
        // "12 + 5 = 17" is right and "9 - 3 = 5" is wrong, so only the second entry is false.
        assertFalse(items.getJSONObject(1).getBoolean("right"));
        assertEquals(1, today("work_check"));

        WorkCheckActivity result = Robolectric.buildActivity(WorkCheckActivity.class).setup().get();
        assertTrue(new File(FileUtils.resolveImagePath(screen.imageName) + "_edit").exists());
        assertEquals(screen.bitmap.getWidth(), result.result.getWidth());
        String shown = result.itemsView.getText().toString();
        String[] lines = shown.split("\n");
        // Shown lines are marked ✓ or ✗, and the wrong one must end with the correct result, 9 − 3
        // → 6.
        assertTrue(shown, lines[0].startsWith("✓ 12") && lines[1].startsWith("✗ 9") && lines[1].endsWith("→ 6"));
    }

    @Test
    public void watermarkRemovalOfTheTurnedPageIsKeptOnceADay() throws Exception {
        document(12, "KEEP THIS TEXT");
        ImageClipBlackActivity screen = start();
        int width = screen.bitmap.getWidth();
        int height = screen.bitmap.getHeight();
        screen.findViewById(R.id.hc).performClick();
        // The crop is widened again after the turn so it covers the turned page rather than the
        // old one.
        waitFor(() -> !screen.processing);
        screen.imageLayout.expandToFull();
        screen.findViewById(R.id.ji).performClick();
        waitFor(screen::isFinishing);

        assertEquals(WatermarkRemovalActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        WatermarkRemovalActivity result = Robolectric.buildActivity(WatermarkRemovalActivity.class).setup().get();
        Bitmap kept = result.result;
        // Turned: the page is now as high as it was wide, and its light grey band is gone.
        assertEquals(width, kept.getHeight(), 2);
        assertEquals(height, kept.getWidth(), 2);
        // OR-ing 0xff000000 forces alpha opaque, so only colour is compared. On the 1000×310 page
        // the band covers rows 250 to 290; if the page is turned with its foot to the left, those
        // rows become columns 20 to 60, so column 40 would be grey had the band stayed.
        assertEquals(Color.WHITE, kept.getPixel(40, kept.getHeight() / 2) | 0xff000000);
        assertEquals(1, today("watermark_removal"));

        // A fresh screen on the same document. The day's one use is spent, so the click must show
        // the VIP dialog without setting processing.
        ImageClipBlackActivity again = start();
        again.findViewById(R.id.ji).performClick();
        assertTrue(again.dialogVipCheck.isShowing());
        assertFalse(again.processing);
    }
}
