/*
 * Drives the DPI screen with solid-colour photos and checks the bytes of the files it writes. One
 * test chooses 300 dpi from the popup list, saves two photos and reads the density back from each
 * file's header: the PNG pHYs chunk or the JFIF APP0 segment of the JPEG. The other test saves a
 * PNG photo to the gallery through a shadowed content resolver and checks both the MIME type and
 * the PNG signature of the written bytes. indexOf is the byte search both tests use.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import testing.AppTestCase;
import testing.Pictures;
import util.FileUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDpiActivityTest extends AppTestCase {

    @Test
    public void twoPhotosResavedAt300DpiCarryItInTheirFiles() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        ImageDpiActivity screen = Robolectric.buildActivity(ImageDpiActivity.class).setup().get();
        // The two file extensions give one JPEG and one PNG, so both header branches below are
        // exercised.
        screen.selectedPhotos.add(new Photo(Pictures.solid(new File(cache, "a.jpg").getPath(), 40, 30, Color.RED)));
        screen.selectedPhotos.add(new Photo(Pictures.solid(new File(cache, "b.png").getPath(), 40, 30, Color.BLUE)));

        screen.findViewById(R.id.yz).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = popup.getContentView().findViewById(R.id.a09);
        // The fifth entry of the list (position 4) is the one that must set the label to "300dpi".
        options.performItemClick(null, 4, 4);
        assertEquals("300dpi", screen.dpiText.getText().toString());

        screen.findViewById(R.id.j6).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The image directory must hold exactly the two resaved photos, so it has to be empty
        // before the test.
        File[] saved = new File(FileUtils.resolveImagePath("")).listFiles();
        assertNotNull(saved);
        assertEquals(2, saved.length);
        for (File file : saved) {
            byte[] data = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".png")) {
                // In a pHYs chunk the four bytes after the type are the X pixels per unit
                // (big-endian) and byte 12 after it is the unit flag, where 1 means metre.
                int phys = indexOf(data, "pHYs".getBytes());
                int ppm = ((data[phys + 4] & 0xFF) << 24) | ((data[phys + 5] & 0xFF) << 16) | ((data[phys + 6] & 0xFF) << 8) | (data[phys + 7] & 0xFF);
                // 300 / 0.0254 m is about 11811.02, which truncates to 11811.
                assertEquals(11811, ppm); // 300 dots per inch in dots per metre
                assertEquals(1, data[phys + 12]);
            } else {
                // JFIF offsets: SOI (2) + APP0 marker (2) + length (2) + identifier (5) + version
                // (2) put units at 13, X density at 14-15 and Y density at 16-17, all big-endian.
                assertEquals(1, data[13]); // JFIF units: dots per inch
                assertEquals(300, ((data[14] & 0xFF) << 8) | (data[15] & 0xFF));
                assertEquals(300, ((data[16] & 0xFF) << 8) | (data[17] & 0xFF));
            }
        }
    }

    @Test
    public void aPngPhotoGoesToTheGalleryAsPng() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        ImageDpiActivity screen = Robolectric.buildActivity(ImageDpiActivity.class).setup().get();
        screen.selectedPhotos.add(new Photo(Pictures.solid(new File(cache, "c.png").getPath(), 40, 30, Color.GREEN)));
        ContentResolver resolver = screen.getContentResolver();
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Bytes written to the gallery entry with id 1 are captured in memory, so the test expects
        // the first insert to get that id.
        org.robolectric.Shadows.shadowOf(resolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);

        screen.findViewById(R.id.iz).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals("image/PNG", org.robolectric.Shadows.shadowOf(resolver).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // A PNG file starts with one byte 0x89 and then the letters "PNG", so the match lies at
        // offset 1.
        assertEquals(1, indexOf(gallery.toByteArray(), "PNG".getBytes()));
    }

    /**
     * Naive search returning the first offset where part occurs in data, or -1. The bound i +
     * part.length <= data.length keeps data[i + j] in range, and an empty part matches at 0.
     */
    static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            boolean match = true;
            for (int j = 0; j < part.length && match; j++) {
                match = data[i + j] == part[j];
            }
            if (match) {
                return i;
            }
        }
        return -1;
    }
}
