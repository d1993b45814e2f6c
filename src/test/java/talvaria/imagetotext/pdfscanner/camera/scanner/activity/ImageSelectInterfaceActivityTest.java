/*
 * Tests importing album pictures through the selection screen under Robolectric. importPictures
 * builds the selection screen and takes the picker intent it started for a result. It answers that
 * intent with a ClipData of file URIs, then polls the main screen's started activities until the
 * page list intent appears. picture writes a 200x300 test image into the app's external files
 * directory. The first test checks the saved "img" array, the list's item count and what a click
 * opens. The second test fills every name the next ten seconds could give, so the new document
 * must take a "(1)" suffixed name without overwriting any of them.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import testing.Pictures;
import util.FileUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectInterfaceActivityTest extends AppTestCase {

    /**
     * Imports the pictures as a user does: the album opens, the pictures are picked, and the main
     * screen saves them as a document and opens its page list (returned; the document is the
     * shared "open_list_path").
     */
    static Intent importPictures(MainActivity main, File... pictures) throws Exception {
        ImageSelectInterfaceActivity pick = Robolectric.buildActivity(ImageSelectInterfaceActivity.class).setup().get();
        ShadowActivity screen = shadowOf(pick);
        // receiveResult matches the reply to the pending request by this intent, so the recorded
        // intent itself is handed back below.
        Intent picker = screen.getNextStartedActivityForResult().intent;
        // The first picture seeds the ClipData and the rest are appended as items, so at least one
        // picture is required; an empty array throws here.
        ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        screen.receiveResult(picker, Activity.RESULT_OK, result);

        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand the found intent out.
        Intent[] list = new Intent[1];
        // Each getNextStartedActivity call consumes one started intent, so starts of other screens
        // are dropped and polling stops only once an ImageListActivity intent has been seen.
        waitFor(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null && started.getComponent() != null && started.getComponent().getClassName().equals(ImageListActivity.class.getName())) {
                list[0] = started;
            }
            return list[0] != null;
        });
        return list[0];
    }

    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // The quad's corners sit 10 pixels in from each edge of the 200x300 picture.
        Pictures.save(Pictures.quad(200, 300, Pictures.points(10, 10, 190, 10, 190, 290, 10, 290)), file.getPath());
        return file;
    }

    @Test
    public void twoPicturesFromTheAlbumBecomeADocumentShownInItsList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File one = new File(dir, "one.jpg");
        File two = new File(dir, "two.jpg");
        // One portrait and one landscape picture, each with its corners 10 pixels in from the
        // edges.
        Pictures.save(Pictures.quad(200, 300, Pictures.points(10, 10, 190, 10, 190, 290, 10, 290)), one.getPath());
        Pictures.save(Pictures.quad(300, 200, Pictures.points(10, 10, 290, 10, 290, 190, 10, 190)), two.getPath());
        Intent list = importPictures(main, one, two);
        String doc = (String) MainActivity.getSharedData(main).get("open_list_path");
        assertEquals(2, new JSONObject(FileUtils.readFileText(doc)).getJSONArray("img").length());

        ImageListActivity pages = Robolectric.buildActivity(ImageListActivity.class, list).setup().get();
        RecyclerView grid = pages.recyclerView;
        // Measuring and laying out at 900x900 makes the RecyclerView bind view holders; without
        // layout, findViewHolderForAdapterPosition would find none to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Clicking the second page must open the clip screen for that page.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ImageClipActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void importsInTheSameSecondMakeTwoDocuments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        importPictures(main, picture("first.jpg"));
        String firstText = FileUtils.readFileText((String) MainActivity.getSharedData(main).get("open_list_path"));
        // The second import lands in a second that already named a document: every name the
        // next seconds give is taken.
        java.util.List<String> taken = new java.util.ArrayList<>();
        // Ten names from now to now plus 9 seconds, formatted as "Doc yyyy-MM-dd HH.mm.ss". For
        // example, at 12:00:05 they run from 12.00.05 to 12.00.14, and each file gets the first
        // document's text.
        for (int s = 0; s < 10; s++) {
            java.util.Date date = new java.util.Date(System.currentTimeMillis() + s * 1000L);
            taken.add(FileUtils.getSavePath("Doc " + new java.text.SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(date)));
            FileUtils.writeFile(taken.get(s), firstText);
        }
        importPictures(main, picture("second.jpg"), picture("third.jpg"));
        String second = (String) MainActivity.getSharedData(main).get("open_list_path");
        // Dropping the last three characters "(1)" must leave one of the occupied names.
        assertTrue(second.endsWith("(1)") && taken.contains(second.substring(0, second.length() - 3)));
        assertEquals(2, new JSONObject(FileUtils.readFileText(second)).getJSONArray("img").length());
        // None of the occupied files may have been overwritten by the second import.
        for (String doc : taken) {
            assertEquals(firstText, FileUtils.readFileText(doc));
        }
    }
}
