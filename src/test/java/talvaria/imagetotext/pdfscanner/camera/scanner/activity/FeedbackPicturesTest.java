/*
 * Sends feedback to the endpoint behind ApiUrls.memberSuggestUrl and reads back what it got
 * through received(): an empty text sends nothing and keeps the screen open, while text with one
 * picture arrives with its content, picture count and byte size.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import util.ApiUrls;
import util.HttpHelper;
import testing.AppTestCase;

public class FeedbackPicturesTest extends AppTestCase {

    @Test
    public void textAndPicturesAreSentAndAnEmptyTextIsRefused() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        int sent = received().length();
        activity.submitButton.performClick();
        // A short real sleep and a drained main looper give any background send time to land
        // before the count is compared.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(sent, received().length());

        File picture = File.createTempFile("pic", ".jpg");
        Files.write(picture.toPath(), new byte[]{9, 8, 7, 6});
        activity.selectedPhotos.add(new Photo(picture.getPath()));
        activity.picAdapter.notifyDataSetChanged();
        // One selected photo gives two adapter items, so the adapter holds one item beyond the
        // photos.
        assertEquals(2, activity.picAdapter.getItemCount());
        activity.contentView.setText("The scan of page two is blurry");
        activity.submitButton.performClick();
        waitFor(activity::isFinishing);
        // The earlier count is the index of the first entry sent after it; 4 bytes matches the
        // four bytes written to the picture.
        JSONObject received = received().getJSONObject(sent);
        assertEquals("The scan of page two is blurry", received.getString("content"));
        assertEquals(1, received.getInt("pics"));
        assertEquals(4, received.getLong("bytes"));
    }

    private static org.json.JSONArray received() throws Exception {
        return new JSONObject(HttpHelper.execute("GET", ApiUrls.memberSuggestUrl, null, null, "")).getJSONArray("data");
    }
}
