/*
 * Shows the outcome of compressing a batch of pictures and lets the user preview, share or save
 * the compressed copies. If the launching intent carries a "result" extra, onCreate goes straight
 * to init. Otherwise it opens the album picker, compresses the chosen pictures on a background
 * thread, writes the "result", "skip" and "origin" extras onto its own intent, and then calls init
 * on the UI thread. init reads those extras into the fields, fills the size summary and the grid,
 * and wires the close, share and save buttons, whose handlers all read resultPaths. Tapping a grid
 * cell opens PicPreviewActivity at that picture.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import util.FileUtils;
import util.ImageSaver;
import util.ToastHelper;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request.RequestBase;
import app.scan.ImageFileUtils;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;
import engine.AlbumEngine;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PicAdapter;

import com.me.maccount.R;
import com.zxy.tiny.core.FileSizes;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class PicCompressResultActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public TextView originalSizeView;
    public TextView compressedSizeView;
    public RecyclerView recyclerView;
    public TextView saveLocationView;
    public ProgressBar progressBar;
    public LinearLayout resultContainer;
    public LinearLayout summaryContainer;

    /**
     * Paths shown in the grid and used by share and save; init replaces them with skippedPaths
     * when nothing was compressed.
     */
    public ArrayList<String> resultPaths;
    /**
     * Sum of the source file lengths of only the pictures that were compressed, so the percentage
     * compares like with like.
     */
    public long originalSize;
    public ArrayList<String> skippedPaths;

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.bc);
        originalSizeView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.abh);
        compressedSizeView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.abj);
        recyclerView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a0_);
        saveLocationView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ado);
        TextView titleView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.abe);
        progressBar = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a7g);
        resultContainer = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.zg);
        summaryContainer = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.zh);
        // Without a "result" extra, init runs later, after the picker's worker thread has stored
        // the extras.
        if (getIntent().hasExtra("result")) {
            init();
        } else {
            pickAndCompress();
        }
    }

    /**
     * Opened from the tools tab, without results: up to 9 pictures are picked from the album and
     * compressed (ImageFileUtils.compressImage, into the app's picture data); pictures under 1 MB
     * are skipped. Then the screen shows them; closing the album with none closes it.
     */
    public final void pickAndCompress() {
        AlbumBuilder album = EasyPhotos.createAlbum(this, AlbumEngine.getDefault(), false);
        // These static Setting fields are assigned before applySettings, so this album hides the
        // camera entry and allows at most nine picks.
        Setting.isShowCamera = false;
        Setting.count = 9;
        album.applySettings();
        album.start(new RequestBase(1) {
            @Override
            public void prepare() {
                finish();
            }

            @Override
            public void dispatch(ArrayList photos, int requestCode, boolean isOriginal) {
                showLoading();
                // Compression runs off the UI thread; the view work is posted back with
                // runOnUiThread because init touches views.
                new Thread(() -> {
                    ArrayList<String> results = new ArrayList<>();
                    ArrayList<String> skipped = new ArrayList<>();
                    long origin = 0;
                    for (Object photo : photos) {
                        String source = ((Photo) photo).path;
                        // The output name joins the current time with the count of results so far,
                        // so two pictures done in the same millisecond still differ, e.g.
                        // <millis>_0.jpg then <millis>_1.jpg.
                        String out = ImageFileUtils.compressImage(source, ImageFileUtils.getImageDataPath(System.currentTimeMillis() + "_" + results.size() + ".jpg"));
                        // A null return, or a return equal to the source path, counts as skipped,
                        // and the picture's original length is not added to origin.
                        if (out == null || out.equals(source)) {
                            skipped.add(source);
                        } else {
                            origin += new File(source).length();
                            results.add(out);
                        }
                    }
                    // Storing the lists on this activity's own intent lets init read them exactly
                    // as when a caller passed them in.
                    getIntent().putStringArrayListExtra("result", results).putStringArrayListExtra("skip", skipped).putExtra("origin", origin);
                    runOnUiThread(() -> {
                        hiddenLoading();
                        init();
                    });
                }).start();
            }
        });
    }

    public final void init() {
        skippedPaths = getIntent().getStringArrayListExtra("skip");
        resultPaths = getIntent().getStringArrayListExtra("result");
        originalSize = getIntent().getLongExtra("origin", 0);
        saveLocationView.setText(getString(R.string.save_to) + (FileUtils.saveDir));
        // A one-element array lets the forEach lambda add to a total that a plain local, being
        // effectively final, could not.
        final long[] resultSize = {0};

        // With nothing compressed, both summary containers are hidden and the grid, share and save
        // act on the skipped originals instead.
        if (resultPaths.isEmpty()) {
            resultContainer.setVisibility(View.GONE);
            summaryContainer.setVisibility(View.GONE);
            resultPaths = skippedPaths;
        } else {
            resultPaths.forEach(path -> {
                double fileSize = FileSizes.sizeOf(path);
                resultSize[0] += fileSize;
            });
            compressedSizeView.setText(FileSizes.format(resultSize[0]));
            originalSizeView.setText(FileSizes.format(originalSize));
            // compressed size as a percentage of the original size
            double diff = BigDecimal.valueOf(BigDecimal.valueOf(resultSize[0])
                    .divide(BigDecimal.valueOf(originalSize), 2, RoundingMode.HALF_UP).doubleValue())
                    .multiply(BigDecimal.valueOf(100.0)).doubleValue();
            // The ratio is rounded half-up to two decimals before scaling, so the bar moves in
            // whole percents: 256000 of 1000000 bytes gives 0.256, then 0.26, then 26.
            progressBar.setProgress((int) diff);
        }


        // Grid of four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        PicAdapter picAdapter = new PicAdapter(resultPaths);
        recyclerView.setAdapter(picAdapter);
        // The preview gets the adapter's whole data list plus the tapped index, so it opens on the
        // same picture and can swipe to the others.
        picAdapter.setOnItemClickListener((adapter, view, index) -> {
                    Intent intent = new Intent(PicCompressResultActivity.this, PicPreviewActivity.class);
                    intent.putStringArrayListExtra("extra_photos", (ArrayList<String>) picAdapter.getData());
                    intent.putExtra("extra_current_item", index);
                    PicCompressResultActivity.this.startActivity(intent);

                }
        );
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.vo).setOnClickListener(v -> finish());
        // Shares every entry of resultPaths at once through a chooser with ACTION_SEND_MULTIPLE.
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.x1).setOnClickListener(v -> {
            ArrayList<File> fileList = new ArrayList<>();
            resultPaths.forEach(path -> fileList.add(new File(path)));
            Intent intent = new Intent();
            ArrayList<Uri> uris = new ArrayList<Uri>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                for (File file : fileList) {
                    Uri uri = null;
                    String filePath = file.getAbsolutePath();
                    String[] projection = new String[]{MediaStore.Images.Media._ID};
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                            MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // The content URI is the images base URI with the row's _ID appended.
                        Uri baseUri = Uri.parse("content://media/external/images/media");
                        uri = Uri.withAppendedPath(baseUri, "" + id);
                    } else {
                        // 如果图片不在手机的共享图片数据库，就先把它插入。
                        if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // uris keeps one entry per file, in order; an entry stays null when the file
                    // was neither found in MediaStore nor inserted.
                    uris.add(uri);
                }
            } else {
                for (File file : fileList) {
                    Uri uri = Uri.fromFile(file);
                    uris.add(uri);
                }
            }
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/png");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            PicCompressResultActivity.this.startActivity(Intent.createChooser(intent, "Share"));
        });
        // Each result is decoded with FileUtils.loadBitmap, passing 2448 as its first argument,
        // handed to ImageSaver, then recycled before the next one loads; the success toast shows
        // once, after the loop.
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iz).setOnClickListener(v -> {
            for (String path : resultPaths) {
                int max_showing = config.AppConfig.maxShowing;
                Bitmap bitmap = FileUtils.loadBitmap(2448, path);
                ImageSaver.saveImage(this, bitmap);
                if (bitmap != null)
                    bitmap.recycle();
            }
            ToastHelper.show(R.string.alert_succ, this);

        });
    }
}
