/*
 * Shows a group of document images, whose paths arrive in the launching intent's "data" extra, in
 * a recycler view with a select-all checkbox and buttons to rename, save or export the group. Each
 * save or export button shows a loading indicator, builds a handler tagged with its own integer
 * code and starts a background thread with that handler: BitmapSaveThread for codes 2 and 4,
 * ExportThread for codes 1 and 3. The static captureBitmap renders the whole list into one bitmap.
 * exportImages copies image files into the registry's root folder. The activity registers itself
 * with ActivityRegistry in onCreate and unregisters in onDestroy.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import ocr.AdmobIntListener;
import app.ocr.BitmapSaveThread;
import ocr.ExportHandler;
import ocr.ExportThread;
import app.ocr.GroupPaperHandler;
import ocr.GroupRenameListener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.GroupPaperAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.obmeren.publicklib.PubBaseApplication;
import com.yalantis.ucrop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import config.AppConfig;
import util.ActivityRegistry;

public class GroupPaperDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public, together with recyclerView, so code that only holds this activity, such as the
     * static captureBitmap, can reach the list.
     */
    public GroupPaperAdapter adapter;
    public RecyclerView recyclerView;
    public CheckBox checkBox;
    List<String> data = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.a2);
        // The interstitial ad is loaded only when ads are enabled in AppConfig.
        if (AppConfig.isAdEnabled()){
            loadAdmobInt(this,"",new AdmobIntListener());
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i_).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kt).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j6).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iz).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ev).setOnClickListener(this);

        checkBox = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.lw);
        recyclerView = findViewById(com.me.maccount.R.id.rec);
        // Starts empty and is filled once the intent extras have been read at the end of onCreate.
        adapter = new GroupPaperAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is one adapter-wide flag rather than a per-row state, so every row is
                // redrawn to follow the checkbox.
                adapter.allSelected = checkBox.isChecked();
                adapter.notifyDataSetChanged();
            }
        });

        // The title is the localized new-file text, a space, then the current time in the
        // yyyy-MM-dd HH:mm:ss pattern of the default locale.
        String title = PubBaseApplication.instance.getString(com.me.maccount.R.string.group_paper_new_file)+" "+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ((TextView)findViewById(R.id.text_title)).setText(title);
        ActivityRegistry.register(this);

        // getStringArrayListExtra returns null when the extra is absent, and that null is passed
        // on to the adapter unchanged.
        ArrayList<String> docImages = getIntent().getStringArrayListExtra("data");
        adapter.setNewInstance(docImages);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.btn_back){
            onBackPressed();
        }
        if (view.getId()==com.obmeren.saomiaowang.hksmqnw.R.id.i_){
            // Rename opens a dialog with a single empty text field; what happens on confirm is
            // left to GroupRenameListener, which gets this activity.
            DialogInputMore dialogInputMore = new DialogInputMore(this);
            dialogInputMore.title = getString(com.me.maccount.R.string.text_rename);
            dialogInputMore.addTypedItem(0, getString(com.me.maccount.R.string.input_hint_new_folder), "");
            dialogInputMore.confirmListener = new GroupRenameListener(this);
            dialogInputMore.show();
        }

        if (view.getId()==com.obmeren.saomiaowang.hksmqnw.R.id.j6){
            // The loading indicator is shown before the thread starts, so it is already visible
            // while the work runs off the UI thread.
            final GroupPaperHandler handler = new GroupPaperHandler(this, 2);
            showLoading();
            new BitmapSaveThread(this, handler).start();
        }

        if (view.getId()==com.obmeren.saomiaowang.hksmqnw.R.id.kt){
            final ExportHandler handler = new ExportHandler(this, 1);
            showLoading();
            new ExportThread(this, handler).start();
        }

        if (view.getId()==com.obmeren.saomiaowang.hksmqnw.R.id.iz){
            final ExportHandler handler = new ExportHandler(this, 3);
            showLoading();
            new ExportThread(this, handler).start();
        }

        if (view.getId()==com.obmeren.saomiaowang.hksmqnw.R.id.ev){
            final GroupPaperHandler handler = new GroupPaperHandler(this, 4);
            showLoading();
            new BitmapSaveThread(this, handler).start();
        }
    }

    /**
     * Must run on the UI thread because it measures and lays out the view. Memory is four bytes
     * per pixel, so a list 1080 px wide and 5000 px tall needs about 21.6 MB.
     */
    public static Bitmap captureBitmap(GroupPaperDetailActivity activity) {
        activity.recyclerView.setDrawingCacheEnabled(true);
        // 通过测量尺寸以保证RecyclerView测量并布局自己
        int widthSpec = View.MeasureSpec.makeMeasureSpec(activity.recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets the list report the full height of its content rather than
        // the height of the screen.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        activity.recyclerView.measure(widthSpec, heightSpec);

        // 创建一个位图并绘制RecyclerView内容
        Bitmap bitmap = Bitmap.createBitmap(activity.recyclerView.getMeasuredWidth(), activity.recyclerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int backgroundColor = Color.WHITE;
        // The white fill keeps areas the rows leave transparent from coming out transparent in the
        // image.
        canvas.drawColor(backgroundColor);

        // Layout applies the measured size before drawing; without it, draw would use the view's
        // previous on-screen bounds.
        activity.recyclerView.layout(0, 0, activity.recyclerView.getMeasuredWidth(), activity.recyclerView.getMeasuredHeight());
        activity.recyclerView.draw(canvas);

        activity.recyclerView.draw(canvas);

        // Only the canvas lets go of the bitmap; the bitmap itself stays valid and is returned.
        canvas.setBitmap(null); // 释放画布
        activity.recyclerView.setLayerType(View.LAYER_TYPE_NONE, null); // 恢复默认层绘制
        return bitmap;
    }

    /** Copies the images into the export folder (each under a free name) and shows where the last one went. */
    public final void exportImages(ArrayList<String> list) {
        String saved = null;
        for (String path : list) {
            // The target name is the source's base name with ".jpg" appended, placed in the
            // registry root, so two sources with the same base name get distinct free paths.
            String target = util.FileUtils.getUniquePath(ActivityRegistry.getRootDir() + java.io.File.separator
                    + util.FileUtils.getBaseName(path) + ".jpg");
            // A failed copy is skipped without notice, and saved keeps the last path that did
            // copy.
            if (util.FileUtils.copyFile(path, target)) {
                saved = target;
            }
        }
        // With an empty list, or when every copy fails, saved stays null and only the failure
        // toast appears.
        if (saved != null) {
            showSavedFilePopup(saved);
        } else {
            util.ToastHelper.showNotice(this, "导出失败");
        }
    }
}
