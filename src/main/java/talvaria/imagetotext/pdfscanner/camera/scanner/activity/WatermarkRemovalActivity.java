/*
 * Shows one picture of the document named by the shared "open_list_path" entry, which must be set
 * before this screen starts. The document file is read as JSON, its first "img" entry is joined to
 * the folder its pages live in, and the bitmap is loaded into an image view inside a scroll view.
 * Nothing is written back.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.json.JSONObject;

import java.io.File;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import util.FileUtils;

/**
 * The screen of a watermark-removal document (type 12), opened from DocListV4Activity and after
 * the conversion: the document's ("open_list_path") page as kept, its "_edit" copy when there is one.
 */
public class WatermarkRemovalActivity extends BaseActivity {
    public JSONObject document;
    public LinearLayout content;
    public ImageView resultView;
    public Bitmap result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
        resultView = new ImageView(this);
        resultView.setAdjustViewBounds(true);
        content.addView(resultView);
        String path = (String) MainActivity.getSharedData(this).get("open_list_path");
        try {
            document = new JSONObject(FileUtils.readFileText(path));
            // The camera document ("camera_file") keeps its pages in the camera folder; any other
            // document's pages are resolved through the image folder.
            String dir = path.equals(FileUtils.getCameraFilePath("camera_file")) ? FileUtils.getCameraFilePath("") : FileUtils.resolveImagePath("");
            String page = dir + "/" + document.getJSONArray("img").getString(0);
            String edited = FileUtils.stripExtension(page) + "_edit";
            result = FileUtils.loadBitmap(0, new File(edited).exists() ? edited : page);
            resultView.setImageBitmap(result);
        } catch (Exception e) {
            // A null path, an unreadable file or a document without "img" ends here; the screen
            // stays open with an empty image.
            e.printStackTrace();
        }
    }
}
