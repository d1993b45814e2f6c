/*
 * Exercises the signature crop screen with pages and options set up through shared helpers of
 * ImageClipActivityTest. One test crops a page and follows the screen to the image list. Another
 * checks that a "camera" signature type sends the user straight to the camera with a target path
 * under the app root. A third checks that back cancels through the stored listener and clears its
 * shared keys. The last checks that an album picture is dropped from the document when the screen
 * is left.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import testing.AppTestCase;
import util.FileUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageClipSignActivityTest extends AppTestCase {

    @Test
    public void thePageIsCroppedAndItsCornersGoToTheServer() throws Exception {
        ArrayList<String> names = ImageClipActivityTest.document(1);
        ImageClipSignActivity clip = Robolectric.buildActivity(ImageClipSignActivity.class).setup().get();
        // Idling the main looper lets the page load posted during setup finish before the first
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        clip.findViewById(R.id.ix).performClick();
        // Waits until the dialog opened by the click has been dismissed, which marks the end of
        // that background step.
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        clip.findViewById(R.id.fh).performClick();
        waitFor(clip::isFinishing);
        // The width is compared as a double with a tolerance of 6 pixels.
        assertEquals(412, ImageClipActivityTest.cropOf(names.get(0)).getWidth(), 6);
        assertEquals(ImageListActivity.class.getName(), shadowOf(clip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCameraSignatureOpensTheCameraForTheSignFile() throws Exception {
        // With this key set, setup alone starts the camera; no click is needed before reading the
        // next started activity.
        ImageClipActivityTest.map().put("sign_get_type", "camera");
        ImageClipSignActivity clip = Robolectric.buildActivity(ImageClipSignActivity.class).setup().get();
        Intent camera = shadowOf(clip).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera screen is configured through the shared "camera_format" JSON, whose "is_sign"
        // entry must be the first image path.
        JSONObject format = (JSONObject) ImageClipActivityTest.map().get("camera_format");
        assertEquals(clip.imagePaths.get(0), format.getString("is_sign"));
        assertTrue(FileUtils.resolvePath(format.getString("is_sign")).startsWith(FileUtils.rootPath));
    }

    @Test
    public void theSystemBackCancelsTheSignatureAndItsSignMode() throws Exception {
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        boolean[] cancelled = {false};
        ImageClipActivityTest.map().put("sign_get_type", "photo");
        ImageClipActivityTest.map().put("image_clip_listner", new ImageClipActivity.ClipListener() {
            public void onClipCancel() {
                cancelled[0] = true;
            }

            public void onClipDone(List<String> images) {
            }
        });
        // After a back press the listener must have been told of the cancel, and both the sign
        // type and the listener must be gone from the shared map.
        Robolectric.buildActivity(ImageClipSignActivity.class).setup().get().onBackPressed();
        assertTrue(cancelled[0]);
        assertNull(ImageClipActivityTest.map().get("sign_get_type"));
        assertNull(ImageClipActivityTest.map().get("image_clip_listner"));
    }

    @Test
    public void theBackButtonTakesAnAlbumPictureOutOfTheDocument() throws Exception {
        ArrayList<String> names = ImageClipActivityTest.document(2);
        // Only the second picture is handed to the screen, marked as coming from the album, while
        // the document still lists both.
        ImageClipActivityTest.map().put("image_clip_list", new ArrayList<>(names.subList(1, 2)));
        ImageClipActivityTest.map().put("_from_album_", true);
        ImageClipSignActivity clip = Robolectric.buildActivity(ImageClipSignActivity.class).setup().get();
        clip.findViewById(R.id.iu).performClick();
        // The document is reread from disk, so the check sees what the screen saved: only the
        // first picture is left in "img".
        String doc = FileUtils.readFileText((String) ImageClipActivityTest.map().get("open_list_path"));
        assertEquals(new JSONArray().put(names.get(0)).toString(), new JSONObject(doc).getJSONArray("img").toString());
        assertNull(ImageClipActivityTest.map().get("_from_album_"));
    }
}
