/*
 * Lists the .jpg files of the page folder, newest first, in a three-column PicAdapter grid built
 * once in onCreate. The folder's absolute path is shown as the save location. A tap sends the
 * whole path list and the tapped index to PicPreviewActivity, so the preview receives the grid's
 * order.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PicAdapter;
import util.FileUtils;

/**
 * The saved collage pages (the folder FileUtils.getPageFilePath writes to), newest first, with
 * where they are; a tap opens the picture preview.
 */
public class ImageListDetailsActivity extends BaseActivity {
    /**
     * Paths of the listed files; the same list object goes to the adapter and into the preview
     * intent.
     */
    public final ArrayList<String> pages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list_details);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(v -> finish());
        File dir = new File(FileUtils.getPageFilePath("")).getAbsoluteFile();
        ((TextView) findViewById(R.id.ado)).setText(getString(R.string.save_to) + dir.getPath());
        // listFiles returns null when the folder is missing or cannot be read; the grid is then
        // empty.
        File[] files = dir.listFiles((folder, name) -> name.endsWith(".jpg"));
        if (files != null) {
            // Newer modification times come first. Equal times fall back to reverse name order
            // (for example "b.jpg" before "a.jpg"), so ties get a fixed order.
            Arrays.sort(files, (a, b) -> b.lastModified() != a.lastModified()
                    ? Long.compare(b.lastModified(), a.lastModified()) : b.getName().compareTo(a.getName()));
            for (File file : files) {
                pages.add(file.getPath());
            }
        }
        RecyclerView grid = findViewById(R.id.a0_);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        PicAdapter adapter = new PicAdapter(pages);
        adapter.setOnItemClickListener((a, view, index) -> {
            Intent intent = new Intent(this, PicPreviewActivity.class);
            intent.putStringArrayListExtra("extra_photos", pages);
            intent.putExtra("extra_current_item", index);
            startActivity(intent);
        });
        grid.setAdapter(adapter);
    }
}
