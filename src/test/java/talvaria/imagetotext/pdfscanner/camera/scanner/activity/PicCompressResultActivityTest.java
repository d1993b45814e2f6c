/*
 * Tests picture compression and the screen that reports its result. A seeded noise image is saved
 * as a JPEG over 1 MB and compressed by the image utility. The result screen is then opened with
 * the output path and the original's byte count. The test checks the size labels and the ratio
 * bar, and that tapping the picture opens a one-page swipe preview.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import app.scan.ImageFileUtils;
import testing.AppTestCase;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicCompressResultActivityTest extends AppTestCase {

    @Test
    public void aCompressedPictureIsSmallerAndTheResultScreenShowsBothSizes() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(cache, "big.jpg");
        // Random colours defeat JPEG compression; at quality 100, 1200 by 900 pixels give a file
        // above 1 MB, and the fixed seed makes the file the same on every run.
        int[] noise = new int[1200 * 900];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        try (OutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(noise, 1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(source.length() > 1024 * 1024);

        String compressed = ImageFileUtils.compressImage(source.getPath(), new File(cache, "small.jpg").getPath());
        assertTrue(new File(compressed).length() < source.length());

        ArrayList<String> result = new ArrayList<>();
        result.add(compressed);
        // "origin" carries the original size in bytes; "skip" is passed empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicCompressResultActivity.class)
                .putStringArrayListExtra("result", result)
                .putStringArrayListExtra("skip", new ArrayList<>())
                .putExtra("origin", source.length());
        PicCompressResultActivity screen = Robolectric.buildActivity(PicCompressResultActivity.class, intent).setup().get();

        String before = ((TextView) screen.findViewById(R.id.abh)).getText().toString();
        String after = ((TextView) screen.findViewById(R.id.abj)).getText().toString();
        // The original size is shown in megabytes with two decimals, so for example 1,500,000
        // bytes shows as 1.43MB.
        assertEquals(String.format("%.2fMB", source.length() / 1048576.0), before);
        assertTrue(after.endsWith("KB") || after.endsWith("MB"));
        int percent = ((ProgressBar) screen.findViewById(R.id.a7g)).getProgress();
        // The bar shows the compressed size as a percentage of the original, allowed off by one
        // from rounding. A 300 KB result from a 1.5 MB original gives about 20.
        assertEquals(Math.round(100.0 * new File(compressed).length() / source.length()), percent, 1);

        // a tap on the picture opens the swipe preview on it
        RecyclerView grid = screen.findViewById(R.id.a0_);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        // The preview receives the same list of paths the result screen was given.
        assertEquals(result, preview.getStringArrayListExtra("extra_photos"));
        PicPreviewActivity pager = Robolectric.buildActivity(PicPreviewActivity.class, preview).setup().get();
        assertEquals(1, pager.photoPager.getAdapter().getCount());
    }
}
