package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.FileUtils;

public class ImageToTextActivityTest extends AppTestCase {

    @Test
    public void showsTheDocumentsTextPageByPage() {
        String doc = FileUtils.getSavePath("text-doc");
        FileUtils.writeFile(doc, "{\"type\":1,\"img\":[\"b\",\"a\"],\"text\":{\"a\":\"second page\",\"b\":\"first page\"}}");
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        ImageToTextActivity screen = Robolectric.buildActivity(ImageToTextActivity.class).setup().get();
        assertEquals("first page\n\nsecond page", screen.textView.getText().toString());
    }
}
