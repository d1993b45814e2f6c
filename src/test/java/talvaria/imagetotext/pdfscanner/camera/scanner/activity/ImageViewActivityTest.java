/*
 * Tests the image viewer. An implicit action built from the package name resolves to the viewer
 * through the manifest, and its title follows the pager's current page. menu opens the viewer's
 * more popup and picks an entry by position. The second test opens a three-page document in
 * ImageListOne, then renames and deletes pages from the viewer. It checks the document JSON, the
 * moved files and the pager count.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import util.FileUtils;

import testing.AppTestCase;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ImageViewActivityTest extends AppTestCase {
    @Test
    public void theImplicitActionOpensTheViewerWhichSwipesToTheSecondImage() throws Exception {
        // The pictures go into a "viewer" folder under the app's files directory;
        // ImageListOneTest.picture returns each path.
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/viewer/";
        ArrayList<String> paths = new ArrayList<>();
        paths.add(ImageListOneTest.picture(dir + "first.png", 20, 20, Color.RED));
        paths.add(ImageListOneTest.picture(dir + "second.png", 20, 20, Color.BLUE));
        // The action is the package name plus ".com.view.image_preview", and the paths travel as
        // the "image_path" string list extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".com.view.image_preview");
        intent.putStringArrayListExtra("image_path", paths);
        // The manifest routes the action to the viewer.
        assertEquals(ImageViewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        TextView title = viewer.findViewById(com.yalantis.ucrop.R.id.text_title);
        assertEquals("first.png", title.getText().toString());
        viewer.viewPager.setCurrentItem(1);
        // Idling runs the page-change work posted to the main looper, which updates the title.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("second.png", title.getText().toString());
    }

    /** Picks the entry of the viewer's menu (its more button). */
    static void menu(ImageViewActivity viewer, int entry) {
        // performItemClick passes the entry as both position and id; in this file entry 2 renames
        // and entry 3 deletes.
        viewer.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hn).performClick();
        ((app.popup.ListPopupDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, entry, entry);
    }

    @Test
    public void renameAndDeleteInTheViewerKeepTheDocumentsPagesWithTheirPictures() throws Exception {
        JSONArray img = new JSONArray();
        for (String name : new String[]{"v1", "v2", "v3"}) {
            // Each page gets a gray 20x20 picture at the path its name resolves to.
            ImageListOneTest.picture(FileUtils.resolveImagePath(name), 20, 20, Color.GRAY);
            img.put(name);
        }
        for (String edited : new String[]{"v2", "v3"}) {
            // Pages v2 and v3 also get a red _edit picture and a _crop file, so they are shown
            // edited.
            ImageListOneTest.picture(FileUtils.resolveImagePath(edited) + "_edit", 20, 20, Color.RED);
            FileUtils.writeFile(FileUtils.resolveImagePath(edited) + "_crop", "crop");
        }
        String doc = FileUtils.getSavePath("viewed");
        // Only v2 and v3 have text, keyed by page name.
        FileUtils.writeFile(doc, new JSONObject().put("img", img).put("text", new JSONObject().put("v2", "two").put("v3", "three")).toString());
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        ImageListOne one = Robolectric.buildActivity(ImageListOne.class).setup().get();
        // Idling lets ImageListOne finish loading its pages before an item is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The second page, shown edited, is renamed in the viewer.
        one.dragAdapter.listener.onItemClick(1);
        // Item 1 is v2, and the viewer is built from the intent the list started for it.
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, shadowOf(one).getNextStartedActivity()).setup().get();
        menu(viewer, 2);
        ImageListOneTest.confirm((DialogInputMore) ShadowDialog.getLatestDialog(), "renamed");
        JSONObject saved = new JSONObject(FileUtils.readFileText(doc));
        // The new name takes v2's place in order, and v2's text moves to the new key.
        assertEquals("[\"v1\",\"renamed\",\"v3\"]", saved.getJSONArray("img").toString());
        assertEquals("two", saved.getJSONObject("text").getString("renamed"));
        // The page is renamed with its original, _crop and _edit files.
        assertEquals(Color.GRAY, BitmapFactory.decodeFile(FileUtils.resolveImagePath("renamed")).getPixel(5, 5));
        assertEquals(Color.RED, BitmapFactory.decodeFile(FileUtils.resolveImagePath("renamed_edit")).getPixel(5, 5));
        assertEquals("crop", FileUtils.readFileText(FileUtils.resolveImagePath("renamed_crop")));
        // Lists the image directory for names starting with "v2"; zero means no file was left
        // under the old name.
        assertEquals(0, new File(FileUtils.resolveImagePath("v2")).getParentFile().list((d, n) -> n.startsWith("v2")).length);

        // The third page, shown edited, is deleted with all its files: the document keeps the other two.
        viewer.viewPager.setCurrentItem(2);
        menu(viewer, 3);
        assertEquals("[\"v1\",\"renamed\"]", new JSONObject(FileUtils.readFileText(doc)).getJSONArray("img").toString());
        // The text map loses v3's entry along with the page.
        assertEquals("{\"renamed\":\"two\"}", new JSONObject(FileUtils.readFileText(doc)).getJSONObject("text").toString());
        assertEquals(0, new File(FileUtils.resolveImagePath("v3")).getParentFile().list((d, n) -> n.startsWith("v3")).length);
        assertEquals(2, viewer.pagerAdapter.getCount());
    }
}
