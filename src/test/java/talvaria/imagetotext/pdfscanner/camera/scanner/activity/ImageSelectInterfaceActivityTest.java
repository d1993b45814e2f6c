package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void twoPicturesFromTheAlbumBecomeADocumentShownInItsList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageSelectInterfaceActivity pick = Robolectric.buildActivity(ImageSelectInterfaceActivity.class).setup().get();
        ShadowActivity screen = shadowOf(pick);
        Intent picker = screen.getNextStartedActivityForResult().intent;
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File one = new File(dir, "one.jpg");
        File two = new File(dir, "two.jpg");
        Pictures.save(Pictures.quad(200, 300, Pictures.points(10, 10, 190, 10, 190, 290, 10, 290)), one.getPath());
        Pictures.save(Pictures.quad(300, 200, Pictures.points(10, 10, 290, 10, 290, 190, 10, 190)), two.getPath());
        ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(one));
        clip.addItem(new ClipData.Item(Uri.fromFile(two)));
        Intent result = new Intent();
        result.setClipData(clip);
        screen.receiveResult(picker, Activity.RESULT_OK, result);

        Intent[] list = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null && started.getComponent() != null && started.getComponent().getClassName().equals(ImageListActivity.class.getName())) {
                list[0] = started;
            }
            return list[0] != null;
        });
        String doc = (String) MainActivity.getSharedData(main).get("open_list_path");
        assertEquals(2, new JSONObject(FileUtils.readFileText(doc)).getJSONArray("img").length());

        ImageListActivity pages = Robolectric.buildActivity(ImageListActivity.class, list[0]).setup().get();
        RecyclerView grid = pages.recyclerView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ImageClipActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
    }
}
