/*
 * Stacks the given images vertically, first on screen as ImageViews in a LinearLayout. On share or
 * save, render draws them on a background thread into one bitmap, which is written under the
 * title's name in the export folder. Back on the main thread, the loading indicator is hidden and,
 * after a successful write, the path is kept in savedPath. The file is then either shared or
 * inserted into the system gallery. Every click other than back starts an export; only the share
 * button's id chooses sharing.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import util.FileUtils;
import util.ToastHelper;

/**
 * The pages of the "image_list" extra one under another as one long picture, titled by the "name"
 * extra. Share and save render them into one image (all at the width of the widest, up to 1080
 * pixels) in the export folder; share then sends it, save also puts it in the album.
 */
public class ImageLongActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to loadBitmap for both the on-screen pages and the export, and caps the common width
     * that render uses.
     */
    static final int MAX_WIDTH = 1080;

    /**
     * Never empty once onCreate returns, since a missing or empty extra closes the screen.
     */
    public ArrayList<String> images;
    public String name;
    /** The last long picture written, or null. */
    public String savedPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_long);
        images = getIntent().getStringArrayListExtra("image_list");
        name = getIntent().getStringExtra("name");
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        if (name == null || name.isEmpty()) {
            // A timestamp title still gives the export file a name.
            name = util.ActivityRegistry.getTimeStamp();
        }
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(name);
        LinearLayout pages = findViewById(R.id.long_pages);
        for (String image : images) {
            ImageView page = new ImageView(this);
            // With MATCH_PARENT width and WRAP_CONTENT height, adjustViewBounds lets each page
            // keep its aspect ratio.
            page.setAdjustViewBounds(true);
            page.setImageBitmap(FileUtils.loadBitmap(MAX_WIDTH, image));
            pages.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.long_share).setOnClickListener(this);
        findViewById(R.id.long_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
            return;
        }
        // Every click other than back reaches here; true only for the share button, otherwise the
        // result is saved.
        final boolean share = v.getId() == R.id.long_share;
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap picture = render(images);
                final String path = FileUtils.getUniquePath(FileUtils.getExportDir(FileUtils.formatName(name) + ".jpg"));
                // A null picture (no page readable) counts as a failure without attempting a
                // write.
                final boolean ok = picture != null && FileUtils.saveBitmap(path, picture);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden before either branch, so a failure also clears the loading
                        // indicator.
                        hiddenLoading();
                        if (!ok) {
                            ToastHelper.show(ImageLongActivity2.this, "保存失败");
                            return;
                        }
                        // Updated only after a successful write.
                        savedPath = path;
                        if (share) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(path);
                            shareImages(list);
                        } else {
                            try {
                                // Copies the file into the system gallery. Its exceptions are
                                // caught, so the toast with the export path still shows.
                                MediaStore.Images.Media.insertImage(getContentResolver(), path, new File(path).getName(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ToastHelper.show(ImageLongActivity2.this, "已保存到 " + path);
                        }
                    }
                });
            }
        }).start();
    }

    /** The images one under another on white, each scaled to the common width; null when none can be read. */
    public static Bitmap render(List<String> images) {
        // Images that cannot be loaded are skipped, so the result can have fewer pages than the
        // list.
        List<Bitmap> bitmaps = new ArrayList<>();
        int width = 0;
        for (String image : images) {
            Bitmap bitmap = FileUtils.loadBitmap(MAX_WIDTH, image);
            if (bitmap != null) {
                bitmaps.add(bitmap);
                // The common width is the widest page, capped at MAX_WIDTH. For pages 600 and 900
                // wide it is 900, and the 600-pixel page is scaled up 1.5 times.
                width = Math.max(width, Math.min(MAX_WIDTH, bitmap.getWidth()));
            }
        }
        if (bitmaps.isEmpty()) {
            return null;
        }
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            // Each page keeps its aspect ratio at the common width. A 600×800 page at width 900
            // becomes round(800 × 900 / 600) = 1200 tall. The float cast avoids integer
            // truncation.
            height += Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // White shows through any transparent parts of the pages.
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            // The same formula as the height loop, so the pieces exactly fill the bitmap from top
            // to bottom.
            int h = Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
            // A null source rectangle draws the whole bitmap scaled into the destination strip.
            canvas.drawBitmap(bitmap, null, new Rect(0, top, width, top + h), null);
            top += h;
        }
        return result;
    }
}
