/*
 * Runs ImageClipActivity on real native-graphics bitmaps. document() saves pages showing a known
 * quadrilateral and fills the shared map the way the crop screen reads it, clipScreen starts the
 * screen and drains the main looper, and cropOf loads each page's "_crop" output. The cases cover
 * detected corners, the size and content of the straightened crop, handle dragging, cancel,
 * automatic cropping by stored mode, rotation, and the signature route through an album pick and a
 * ClipListener.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Switch;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import prefs.AppPreferences;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;
import testing.AppTestCase;
import testing.Pictures;
import util.FileUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageClipActivityTest extends AppTestCase {
    /**
     * Corners in picture pixels, in the order top-left, top-right, bottom-right, bottom-left;
     * every 500×650 page uses them.
     */
    static final Point[] QUAD = Pictures.points(60, 80, 420, 50, 450, 560, 40, 600);

    static Map<String, Object> map() {
        return MainActivity.getSharedData(RuntimeEnvironment.getApplication());
    }

    /** A document of these many pictures (a light quadrilateral on dark), handed to the crop step as CameraActivity does. */
    static ArrayList<String> document(int pages) throws Exception {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            // The index suffix keeps the names of pages made in one loop distinct even if
            // newImageId repeats.
            String name = FileUtils.newImageId() + i;
            Pictures.save(Pictures.quad(500, 650, QUAD), FileUtils.resolvePath(name));
            names.add(name);
        }
        String doc = FileUtils.getSavePath("Doc clip");
        FileUtils.writeFile(doc, new JSONObject().put("type", 2).put("img", new JSONArray(names)).put("text", new JSONObject()).toString());
        map().put("open_list_path", doc);
        map().put("image_clip_list", names);
        map().put("go_image_list", true);
        map().put("open_list_current", 0);
        return names;
    }

    static ImageClipActivity clipScreen(Intent intent) {
        ImageClipActivity clip = Robolectric.buildActivity(ImageClipActivity.class, intent).setup().get();
        // Drains work the screen posted during setup, so crop points and the bitmap exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return clip;
    }

    static Bitmap cropOf(String name) {
        return FileUtils.loadBitmap(0, FileUtils.resolvePath(name) + "_crop");
    }

    @Test
    public void aPageIsCroppedStraightAndTheListOpens() throws Exception {
        ArrayList<String> names = document(1);
        ImageClipActivity clip = clipScreen(null);
        Point[] found = clip.imageLayout.getCropPoints();
        for (int i = 0; i < 4; i++) {
            // Each detected corner must lie within 4 pixels of QUAD on both axes.
            assertTrue(QUAD[i] + " / " + found[i], Math.abs(QUAD[i].x - found[i].x) <= 4 && Math.abs(QUAD[i].y - found[i].y) <= 4);
        }
        clip.findViewById(R.id.fh).performClick();
        waitFor(clip::isFinishing);

        Bitmap page = cropOf(names.get(0));
        // 412 and 520 are QUAD's longer opposite edges. The bottom edge (40,600)–(450,560) is
        // √(410²+40²) ≈ 411.9 against ≈ 361.2 for the top, and the left edge (60,80)–(40,600) is
        // √(20²+520²) ≈ 520.4 against ≈ 510.9 for the right; the delta of 6 absorbs corner error.
        assertEquals(412, page.getWidth(), 6);
        assertEquals(520, page.getHeight(), 6);
        // The centre must be light, which shows the crop holds the inside of the quadrilateral.
        assertTrue(Color.red(page.getPixel(page.getWidth() / 2, page.getHeight() / 2)) > 200);
        Intent list = shadowOf(clip).getNextStartedActivity();
        assertEquals(ImageListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("isNewDoc", false));
    }

    @Test
    public void theHandlesSitOnThePictureAsItIsDrawnAndFollowTheFinger() throws Exception {
        document(1);
        ScannerImageLayout layout = clipScreen(null).imageLayout;
        // Picture coordinates for QUAD[1] and the drag target (480, 20); mapPoints turns both into
        // view coordinates in place.
        float[] drawn = {QUAD[1].x, QUAD[1].y, 480, 20};
        layout.imageView.getImageMatrix().mapPoints(drawn);
        PointF handle = layout.pointView.points[1];
        assertEquals(drawn[0], handle.x, 1.5);
        assertEquals(drawn[1], handle.y, 1.5);
        // The handle is dragged onto where the picture's (480, 20) is drawn.
        layout.pointView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, handle.x, handle.y, 0));
        layout.pointView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, drawn[2], drawn[3], 0));
        Point corner = layout.getCropPoints()[1];
        // The corner reads back in picture pixels, so the drag must land within 3 pixels of (480,
        // 20).
        assertTrue(corner.toString(), Math.abs(corner.x - 480) <= 3 && Math.abs(corner.y - 20) <= 3);
    }

    @Test
    public void cancelLeavesThePageAsItWas() throws Exception {
        ArrayList<String> names = document(1);
        ImageClipActivity clip = clipScreen(null);
        clip.findViewById(R.id.iu).performClick();
        assertTrue(clip.isFinishing());
        // Cancel must finish the screen without writing the page's "_crop" file.
        assertFalse(new File(FileUtils.resolvePath(names.get(0)) + "_crop").exists());
    }

    @Test
    public void autoClipCropsEveryPageWhenTheStoredModeAsks() throws Exception {
        ArrayList<String> names = document(2);
        // commit stores the mode before the screen starts; with mode 0 and needClip false, the
        // screen must crop every page and finish with no click.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).store.editor.putInt("camera_image_clip", 0).commit();
        ImageClipActivity clip = clipScreen(new Intent(RuntimeEnvironment.getApplication(), ImageClipActivity.class).putExtra("needClip", false));
        waitFor(clip::isFinishing);
        for (String name : names) {
            assertEquals(412, cropOf(name).getWidth(), 6);
        }

        // The switch stores the other mode.
        ImageClipActivity next = clipScreen(null);
        Switch mode = next.findViewById(R.id.jl);
        // A stored 0 shows as checked, and a click must store 1.
        assertTrue(mode.isChecked());
        mode.performClick();
        assertEquals(1, AppPreferences.getInstance(next).getCameraImageClip());
    }

    @Test
    public void aRotatedPageIsSavedTurned() throws Exception {
        ArrayList<String> names = document(1);
        ImageClipActivity clip = clipScreen(null);
        clip.findViewById(R.id.iy).performClick();
        // The 500×650 page counts as turned once its width reads 650; the saved page must then be
        // exactly 650×500.
        waitFor(() -> clip.imageLayout.bitmap.getWidth() == 650);
        clip.findViewById(R.id.in).performClick();
        clip.findViewById(R.id.fh).performClick();
        waitFor(clip::isFinishing);
        Bitmap page = cropOf(names.get(0));
        assertEquals(650, page.getWidth());
        assertEquals(500, page.getHeight());
    }

    @Test
    public void aSignatureIsTakenFromTheAlbumCroppedAndReturned() throws Exception {
        List<String> returned = new ArrayList<>();
        map().put("sign_get_type", "photo");
        // With "sign_get_type" set to "photo", the screen asks the album for a picture instead of
        // reading a document, and it hands the result to this listener.
        map().put("image_clip_listner", new ImageClipActivity.ClipListener() {
            @Override
            public void onClipCancel() {
            }

            @Override
            public void onClipDone(List<String> images) {
                returned.addAll(images);
            }
        });
        ImageClipActivity clip = clipScreen(null);
        ShadowActivity screen = shadowOf(clip);
        Intent picker = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "sign.jpg");
        Pictures.save(Pictures.quad(500, 650, QUAD), picked.getPath());
        screen.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // onResume is called by hand after the result, and the looper is drained, so the picked
        // picture is loaded before the bitmap check.
        clip.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(clip.imageLayout.bitmap);

        clip.findViewById(R.id.fh).performClick();
        waitFor(clip::isFinishing);
        assertEquals(1, returned.size());
        Bitmap sign = FileUtils.loadBitmap(0, returned.get(0));
        // The picked picture shows the same QUAD, so the returned crop has the same width of about
        // 412 as a document page.
        assertEquals(412, sign.getWidth(), 6);
    }
}
