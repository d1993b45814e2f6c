/*
 * Lays out a list's scanned images on paged sheets inside a PintuScrollView, lets the user pick a
 * paper size, a grid template, a filter and a watermark, and then saves the pages. onCreate wires
 * every control to onClick and applies a default paper size, and each onResume calls loadImages.
 * loadImages reads the list file named by the shared "open_list_path" value, picks a processed
 * variant of each image and pushes the paths and an optional model into the scroll view. Saving
 * renders each page bitmap on a worker thread, and SaveHandler then finishes on the UI thread.
 * isSaving blocks a second save from starting while one is running, and the shared-data keys this
 * screen reads are removed on back and on destroy.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import ocr.FilterSelectListener;
import ocr.OcrResultCallback;
import ocr.OcrTask;
import ocr.RenameListener;

import app.popup.ListPopupDialog;

import app.logging.AppLog;

import util.ActivityRegistry;
import util.FileUtils;
import util.ViewInflater;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DebugLogger;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.BitmapUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PintuScrollView;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;
import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePintuActivity extends BaseActivity implements View.OnClickListener {
    public boolean fromCard;
    public View listOneButton;
    /**
     * Set by loadImages from shared data. It supplies the title text and the rename target, is
     * compared with cameraDir to choose how image names become paths, and gives the save title
     * when cardBagType is not -1.
     */
    public String listFilePath;
    /**
     * Null until the first loadImages call.
     */
    public String cameraDir = null;
    public PintuScrollView scrollView;
    /**
     * When this list is non-empty it replaces any other image source in loadImages; it is removed
     * from shared data in onDestroy.
     */
    public List<String> clipList;
    public List<FilterBean> filterBeans;
    /**
     * Pushed into the filter adapter each time the popup opens, so the highlighted row follows
     * this value.
     */
    public int filterSelected;
    /**
     * Built on the first filter click and reused after that; filterAdapter, popupHeight and
     * popupLocation are filled at the same moment.
     */
    public PopupWindow filterPopup;
    public FilterAdapter filterAdapter;
    public int popupHeight;
    /**
     * Screen position of the filter button, captured only when the popup is first built. The
     * popup's y is popupLocation[1] - popupHeight: a button at y 1800 with a 300px popup shows it
     * at 1500, directly above the button.
     */
    public int[] popupLocation;
    /**
     * Position of the first option in the save menu; showSaveMenu adds the multi-image option
     * first, so action 0 means save images.
     */
    public static final int MORE_IMAGE_INDEX = 0;
    /**
     * -1 when the intent carries no "cardBagType" extra. That value shows the template and title
     * controls and hides the alternate save, rename and list controls. It also decides whether the
     * top save button opens the menu or just finishes, and whether saves are titled from the list
     * file or from a timestamp.
     */
    public int cardBagType;
    /**
     * Set true when a save starts and reset by SaveHandler. The OCR branch sets it too, so either
     * path stops the other from starting.
     */
    public boolean isSaving;
    
    /**
     * 水印 帮助类
     */
    public WatermarkHelper watermarkHelper;
    
    // 当前选中的工具栏标签
    public int selectedTemplate = -1;
  

    @Override
    public final void onBackPressed() {
        // Drops the selection so the next visit to this screen loads the full list from the file.
        MainActivity.getSharedData(this).remove("image_selected_item");
        super.onBackPressed();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.ak);
        scrollView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a3g);
        fromCard = getIntent().getBooleanExtra("fromCard", false);
        cardBagType = getIntent().getIntExtra("cardBagType", -1);

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.f5).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hx).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.k5).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i9).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.h5).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.g3).setOnClickListener(this);

        listOneButton = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hl);
        listOneButton.setVisibility( fromCard ? View.VISIBLE : View.GONE);

        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.dz).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.e0).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.dx).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.dy).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.e1).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.e2).setOnClickListener(this);
        listOneButton.setOnClickListener(this);
        //滤镜
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ga).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i_).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.g9).setOnClickListener(this);
        //模板
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jq).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jr).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jt).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jw).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.k0).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.k1).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.k2).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.k3).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.k4).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ju).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.js).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jx).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jv).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jy).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jz).setOnClickListener(this);

        // An unchecked cast; the shared value must be a List<String> or the assignment fails at
        // run time.
        if (MainActivity.getSharedData(this).get("image_clip_list") != null) {
            clipList = (List<String>) MainActivity.getSharedData(this).get("image_clip_list");
        } else {
            clipList = new ArrayList<>();
        }

        // Sets up the default page before any image loads; setItemSize builds a model when the
        // scroll view has none yet.
        selectPaperSize(com.obmeren.saomiaowang.hksmqnw.R.id.t0);
        setItemSize(210, 297);

        scrollView.setPageListner(new PintuScrollView.PageListener() {
        });
        
        DialogInk inkDialog = new DialogInk(this);
        // Copies the four confirmed values into the scroll view's ink fields and redraws, so the
        // text appears on the pages.
        inkDialog.listener = new DialogInk.OnInkConfirmListener() {
            @Override
            public void onConfirm(String content, int color, float size, float rotation) {
                scrollView.inkText = content;
                scrollView.inkColor = color;
                scrollView.inkSize = size;
                scrollView.inkOpacity = rotation;
                scrollView.refresh();
            }
        };
        
        View watermarkView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ags);
        watermarkHelper = new WatermarkHelper(this, watermarkView);
        // Hands the helper to the scroll view whenever it reports a change, so the watermark is
        // drawn on the pages at the next refresh.
        watermarkHelper.listener = helper -> { scrollView.watermarkHelper = helper; scrollView.refresh(); };
        
        // These lines pair controls by cardBagType: one set is shown for -1 and the other set for
        // any other value.
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.k5).setVisibility(cardBagType == -1 ? View.VISIBLE : View.GONE);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.g9).setVisibility(cardBagType != -1 ? View.VISIBLE : View.GONE);
        findViewById(cn.smssdk.gui.R.id.tv_title).setVisibility(cardBagType == -1 ? View.VISIBLE : View.GONE);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i_).setVisibility(cardBagType != -1 ? View.VISIBLE : View.GONE);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hl).setVisibility(cardBagType == -1 ? View.GONE : View.VISIBLE);

    }

    /**
     * Highlights one paper-size option. The three arrays are indexed together, so they must keep
     * the same length and order. The matching icon is tinted with colorPrimary and its label takes
     * the function color, and every other icon and label is reset.
     */
    public final void selectPaperSize(int id) {
        int[] selectedViews = new int[]{com.obmeren.saomiaowang.hksmqnw.R.id.t0, com.obmeren.saomiaowang.hksmqnw.R.id.sz, com.obmeren.saomiaowang.hksmqnw.R.id.sy, com.obmeren.saomiaowang.hksmqnw.R.id.sx, com.obmeren.saomiaowang.hksmqnw.R.id.t2, com.obmeren.saomiaowang.hksmqnw.R.id.t1};
        int[] resIds = new int[]{R.drawable.page_a4_v, R.drawable.page_a4_h, R.drawable.page_a3_v, R.drawable.page_a3_h, R.drawable.page_a5_v, R.drawable.page_a5_h};
        int[] textResIds = new int[]{com.obmeren.saomiaowang.hksmqnw.R.id.af_, com.obmeren.saomiaowang.hksmqnw.R.id.af9, com.obmeren.saomiaowang.hksmqnw.R.id.af8, com.obmeren.saomiaowang.hksmqnw.R.id.af7, com.obmeren.saomiaowang.hksmqnw.R.id.afb, com.obmeren.saomiaowang.hksmqnw.R.id.afa};
        for (int i = 0; i < selectedViews.length; i++) {
            if (id == selectedViews[i]) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resIds[i]);
                ((ImageView) findViewById(selectedViews[i])).setImageBitmap(BitmapUtils.tintBitmap(bitmap, getResources().getColor(R.color.colorPrimary)));
                ((TextView) findViewById(textResIds[i])).setTextColor(ViewInflater.getColor(this, "color_main_function"));
            } else {
                ((ImageView) findViewById(selectedViews[i])).setImageResource(resIds[i]);
                ((TextView) findViewById(textResIds[i])).setTextColor(ViewInflater.getColor(this, "color_main_text"));
            }
        }
        // If the size panel is open, toggling the t8 tab again clears its highlight
        // (selectedTemplate becomes 0), and toggleBottomPanel(0) hides both panels because no
        // panel id is 0.
        if (findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a3h).getVisibility() == View.VISIBLE) {
            toggleTemplateTab(com.obmeren.saomiaowang.hksmqnw.R.id.t8);
            toggleBottomPanel(0);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in the image list or rename screens appear when
        // the user returns.
        loadImages();
    }

    public final void loadImages() {
        // Camera lists are matched by comparing listFilePath with this path later in the method.
        cameraDir = FileUtils.getCameraFilePath("camera_file");
        String openTitle = (String) MainActivity.getSharedData(this).get("open_list_path");

        String fileText = FileUtils.readFileText(listFilePath = openTitle);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(FileUtils.getDisplayName(ActivityRegistry.getFileName(listFilePath)));
            }
        });

        List<String> imageList = new ArrayList<>();
        try {
            // Image sources in rising priority: the file's "img" array, then the shared
            // "image_selected_item" list, then a non-empty clipList; each later source replaces
            // the array outright.
            listJson = new JSONObject(fileText);
            JSONArray array = listJson.getJSONArray("img");
            if (MainActivity.getSharedData(this).get("image_selected_item") != null) {
                List<String> imgArray = (List<String>) MainActivity.getSharedData(this).get("image_selected_item");
                array = new JSONArray();
                for (String e : imgArray) {
                    array.put(e);
                }
            }
            if (!clipList.isEmpty()) {
                array = new JSONArray();
                for (String e : clipList) {
                    array.put(e);
                }
            }

            for (int i = 0; i < array.length(); i++) {
                String path;
                // Names in the camera list resolve against the camera directory; all other lists
                // use resolveImagePath.
                if (listFilePath.equals(cameraDir)) {
                    path = FileUtils.getCameraFilePath(array.getString(i));
                } else {
                    path = FileUtils.resolveImagePath(array.getString(i));
                }
                // 优先使用处理后的图片，不存在时使用原图
                String processedPath = isImageListScreen() ? path + "_temp" : isCameraScreen() ? path + "_crop" : path + "_edit";
                if (!new File(processedPath).exists()) {
                    if (isImageListScreen()) {
                        processedPath = path + "_crop";
                    }
                    if (new File(processedPath).exists()) {
                        path = processedPath;
                    }
                } else {
                    path = processedPath;
                }
                imageList.add(path);
            }
            // Images are set only after every entry resolves; a JSONException earlier leaves the
            // scroll view with its previous images.
            scrollView.setImages(imageList);
            if (listJson.has("format_width") && listJson.has("format_length")) {
                // A model from the file is applied only when both format values are present and
                // above zero, with format_length as the third constructor argument. Fields that
                // setItemSize stored on the earlier model are not copied to this new one.
                if (listJson.getInt("format_width") > 0 && listJson.getInt("format_length") > 0) {
                    PintuScrollView.PintuModel model = new PintuScrollView.PintuModel(.1f, .05f, listJson.getInt("format_length"));
                    // Rounds to one decimal with Locale.US so the string always uses a dot, which
                    // parseFloat requires. For example, 85.63 becomes 85.6; any width of 210 or
                    // more is replaced by 180.
                    float item_width = Float.parseFloat(String.format(Locale.US, "%.1f", listJson.getDouble("format_width")));
                    if (item_width >= 210) {
                        item_width = 180;
                    }
                    model.item_width = item_width;
                    AppLog.log(" model.item_width = " + model.item_width);
                    AppLog.log("round: " + listJson.toString());
                    // A missing "area" counts as 0.
                    double area = listJson.optDouble("area", 0);
                    model.area = (float) area;
                    scrollView.setModel(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the page proportion on the current model, or on a new one if none exists yet.
     * addedSheet sizes pages as width * item_height / page_width, so (210, 297) on a 1080px-wide
     * view gives pages 1527px tall.
     */
    public final void setItemSize(int width, int height) {
        PintuScrollView.PintuModel model = scrollView.getModel();
        if (model == null) {
            model = new PintuScrollView.PintuModel(.2f, .1f, 1);
        }
        model.page_width = width;
        model.item_height = height;
        scrollView.setModel(model);
    }

    /**
     * Changes only the grid fields on the current or a new model; the page proportion set by
     * setItemSize is kept.
     */
    public final void setGridModel(int columns, int rows, float item_width, float area) {
        PintuScrollView.PintuModel model = scrollView.getModel();
        if (model == null) {
            model = new PintuScrollView.PintuModel(.2f, .1f, 1);
        }
        model.item_width = item_width;
        model.columns = columns;
        model.rows = rows;
        model.area = area;
        scrollView.setModel(model);
    }

    public final void toggleBottomPanel(int id) {
        int[] viewIds = new int[]{com.obmeren.saomiaowang.hksmqnw.R.id.a9m, com.obmeren.saomiaowang.hksmqnw.R.id.a3h};
        for (int i = 0; i < viewIds.length; i++) {
            // Each panel becomes visible only when it is the requested id and is currently GONE,
            // so asking for an open panel closes it and passing 0 closes both.
            findViewById(viewIds[i]).setVisibility(viewIds[i] == id && findViewById(viewIds[i]).getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
    }

    // 切换模板
    public final void toggleTemplateTab(int id) {
        // Clicking the selected tab again sets the value to 0, so neither tab stays highlighted.
        selectedTemplate = selectedTemplate == id ? 0 : id;
        int[] selectedViews = new int[]{com.obmeren.saomiaowang.hksmqnw.R.id.tn, com.obmeren.saomiaowang.hksmqnw.R.id.t8};
        int[] resIds = new int[]{R.drawable.ic_templet, R.drawable.ic_page_size};
        int[] textResIds = new int[]{com.obmeren.saomiaowang.hksmqnw.R.id.afz, com.obmeren.saomiaowang.hksmqnw.R.id.afh};
        for (int i = 0; i < selectedViews.length; i++) {
            // A tab is tinted only when it was clicked and is now the selected one; after a second
            // click both icons are reset.
            if (id == selectedViews[i] && id == selectedTemplate) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resIds[i]);
                ((ImageView) findViewById(selectedViews[i])).setImageBitmap(BitmapUtils.tintBitmap(bitmap, getResources().getColor(R.color.colorPrimary)));
                ((TextView) findViewById(textResIds[i])).setTextColor(ViewInflater.getColor(this, "color_main_function"));
            } else {
                ((ImageView) findViewById(selectedViews[i])).setImageResource(resIds[i]);
                ((TextView) findViewById(textResIds[i])).setTextColor(ViewInflater.getColor(this, "color_main_text"));
            }
        }
    }

    // 选择模板
    public final void selectTemplate(int id) {
        // Same parallel-array scheme as selectPaperSize, with fifteen entries per array.
        int[] selectedViews = new int[]{com.obmeren.saomiaowang.hksmqnw.R.id.t9, com.obmeren.saomiaowang.hksmqnw.R.id.t_, com.obmeren.saomiaowang.hksmqnw.R.id.tb, com.obmeren.saomiaowang.hksmqnw.R.id.te, com.obmeren.saomiaowang.hksmqnw.R.id.ti, com.obmeren.saomiaowang.hksmqnw.R.id.tj, com.obmeren.saomiaowang.hksmqnw.R.id.tk, com.obmeren.saomiaowang.hksmqnw.R.id.tl, com.obmeren.saomiaowang.hksmqnw.R.id.tm, com.obmeren.saomiaowang.hksmqnw.R.id.tc, com.obmeren.saomiaowang.hksmqnw.R.id.ta, com.obmeren.saomiaowang.hksmqnw.R.id.tf, com.obmeren.saomiaowang.hksmqnw.R.id.td, com.obmeren.saomiaowang.hksmqnw.R.id.tg, com.obmeren.saomiaowang.hksmqnw.R.id.th};
        int[] resIds = new int[]{R.drawable.ic_templ_0, R.drawable.ic_templ_1, R.drawable.ic_templ_2, R.drawable.ic_templ_3, R.drawable.ic_templ_4, R.drawable.ic_templ_5, R.drawable.ic_templ_6, R.drawable.ic_templ_7, R.drawable.ic_templ_8, R.drawable.ic_templ_2_1, R.drawable.ic_templ_1_2, R.drawable.ic_templ_3_1, R.drawable.ic_templ_2_2, R.drawable.ic_templ_3_2, R.drawable.ic_templ_3_3};
        int[] textResIds = new int[]{com.obmeren.saomiaowang.hksmqnw.R.id.afk, com.obmeren.saomiaowang.hksmqnw.R.id.afl, com.obmeren.saomiaowang.hksmqnw.R.id.afn, com.obmeren.saomiaowang.hksmqnw.R.id.afq, com.obmeren.saomiaowang.hksmqnw.R.id.afu, com.obmeren.saomiaowang.hksmqnw.R.id.afv, com.obmeren.saomiaowang.hksmqnw.R.id.afw, com.obmeren.saomiaowang.hksmqnw.R.id.afx, com.obmeren.saomiaowang.hksmqnw.R.id.afy, com.obmeren.saomiaowang.hksmqnw.R.id.afo, com.obmeren.saomiaowang.hksmqnw.R.id.afm, com.obmeren.saomiaowang.hksmqnw.R.id.afr, com.obmeren.saomiaowang.hksmqnw.R.id.afp, com.obmeren.saomiaowang.hksmqnw.R.id.afs, com.obmeren.saomiaowang.hksmqnw.R.id.aft};
        for (int i = 0; i < selectedViews.length; i++) {
            if (id == selectedViews[i]) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resIds[i]);
                ImageView imageView = findViewById(selectedViews[i]);
                float strokeWidth = PubDevice.dip2px(this, 1.0f);
                int strokeColor = getResources().getColor(R.color.colorPrimary);
                // The selected icon is redrawn into a new ARGB bitmap, covered with a fill color
                // and outlined with a 1dp colorPrimary stroke, so the decoded resource itself is
                // never changed.
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                canvas.drawBitmap(bitmap, 0, 0, new Paint());
                Paint fillPaint = new Paint();
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(0x333D77FF);
                canvas.drawRect(0, 0, output.getWidth(), output.getHeight(), fillPaint);
                Paint strokePaint = new Paint();
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(strokeWidth);
                strokePaint.setColor(strokeColor);
                // A stroke is centered on its rectangle's edge, so the left and top are inset by
                // half the width to keep the line inside the bitmap. With a 3px stroke on a 90px
                // icon, the rectangle runs from 1.5 to 87.
                float halfStroke = strokeWidth / 2f;
                canvas.drawRect(halfStroke, halfStroke, output.getWidth() - strokeWidth, output.getHeight() - strokeWidth, strokePaint);
                imageView.setImageBitmap(output);
                ((TextView) findViewById(textResIds[i])).setTextColor(ViewInflater.getColor(this, "color_main_function"));
            } else {
                ((ImageView) findViewById(selectedViews[i])).setImageResource(resIds[i]);
                ((TextView) findViewById(textResIds[i])).setTextColor(ViewInflater.getColor(this, "color_main_text"));
            }
        }
        // Closes the open template panel and clears its tab highlight after a choice, as
        // selectPaperSize does for the size panel.
        if (findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a9m).getVisibility() == View.VISIBLE) {
            toggleTemplateTab(com.obmeren.saomiaowang.hksmqnw.R.id.tn);
            toggleBottomPanel(0);
        }
    }
    
    /**
     * 添加新一页内容
     */
    private void addedSheet() {
        // Adds one blank white page. Nothing happens until both images and model are set, or once
        // there are as many pages as images.
        if (scrollView.images == null || scrollView.model == null) return;
        
        // The new page's index is the current page count, and it is stored as the view's tag.
        int pageIndex = scrollView.pageContainer.getChildCount();
        if (pageIndex >= scrollView.images.size()) {
            return;
        }
        
        float pageWidth = scrollView.getWidth();
        float pageHeight = pageWidth * scrollView.model.item_height / scrollView.model.page_width;
        
        LinearLayout.LayoutParams pageLayoutParams = new LinearLayout.LayoutParams((int) pageWidth, (int) pageHeight);
        pageLayoutParams.topMargin = scrollView.spacing;
        
        FrameLayout frameLayout = new FrameLayout(scrollView.getContext());
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setLayoutParams(pageLayoutParams);
        frameLayout.setTag(pageIndex);
        
        scrollView.pageContainer.addView(frameLayout);
        
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) scrollView.pageRoot.getLayoutParams();
        // The root grows to hold every page plus spacing. With 1527px pages and 20px spacing,
        // adding index 1 sets its height to (1527 + 20) * 2 = 3094.
        containerParams.height = (int) ((pageHeight + scrollView.spacing) * (pageIndex + 1));
        scrollView.pageRoot.setLayoutParams(containerParams);
        
        // Watermark placement is resynced only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DebugLogger.syncWatermark(scrollView.watermarkHelper , scrollView , scrollView.getScrollY());
        }
        scrollView.refresh();
    }
    
    /**
     * 保存多页
     */
    public final void savePages() {
        // The event is logged before the isSaving check, so it fires on every tap, even when a
        // save is already running.
        PaySEventUtils.onEvent("VIP_FROM_PINTU", true);
        if (isSaving) return;
        isSaving = true;
        showLoading();
        scrollView.setPageCallback(null);
        
        // Created on the UI thread, so the message sent from the worker thread is handled back on
        // that thread.
        SaveHandler saveHandler = new SaveHandler(this);
        // With a card bag, files take the list file's name; otherwise they take a
        // second-resolution timestamp.
        final String title = cardBagType != -1
                ? ActivityRegistry.getFileName(listFilePath)
                : new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        
        new Thread() {
            @Override
            public void run() {
                // Pages are named title_1.jpg, title_2.jpg and so on from the loop index. A page
                // whose bitmap is null is skipped, but its number is still used up.
                for (int i = 0; i < scrollView.getTotalPage(); i++) {
                    Bitmap bitmap = scrollView.getPageBitmap(i);
                    if (bitmap != null) {
                        FileUtils.saveBitmap(FileUtils.getPageFilePath(title + "_" + (i + 1) + ".jpg"), bitmap);
                    }
                }
                saveHandler.sendEmptyMessage(0);
            }
        }.start();
    }
    
    /**
     * 显示保存菜单
     */
    public final void showSaveMenu() {
        // A single page needs no choice and is saved as images at once; with more pages, a popup
        // anchored at the save button asks for the output type.
        if (scrollView.getTotalPage() == 1) {
            savePages();
        } else {
            ArrayList<String> options = new ArrayList<>();
            options.add(getString(R.string.str_ext_moreimage));
            options.add(getString(R.string.app_title_1_4));
            Point point = FileUtils.getLocation(findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.f5));
            ListPopupDialog popupDialog = new ListPopupDialog(this, options, -1, point.x, point.y);
            popupDialog.selectListener = new ListPopupDialog.PopupSelectListener() {
                @Override
                public void onSelect(int action) {
                    if (action == MORE_IMAGE_INDEX) {
                        savePages();
                    } else if (!isSaving) {
                        isSaving = true;
                        showLoading();
                        scrollView.setPageCallback(null);
                        
                        OcrResultCallback callback = new OcrResultCallback(ImagePintuActivity.this);
                        String title = cardBagType != -1
                                ? ActivityRegistry.getFileName(listFilePath)
                                : ActivityRegistry.getTimeStamp();
                        new OcrTask(ImagePintuActivity.this, title, callback).start();
                    }
                }
            };
            popupDialog.show();
        }
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the clip list so a later launch of this screen does not reuse it.
        MainActivity.getSharedData(this).remove("image_clip_list");
    }
    
    /**
     * The list file as parsed by the last successful loadImages.
     */
    public JSONObject listJson;

    @Override
    public void onClick(View view) {
        // The checks are separate ifs, not else-if, so control still passes through every later
        // comparison after finish().
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) finish();
        
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.f5) {
            // Outside a card bag the top button opens the save menu; inside one it only closes the
            // screen, and the g9 button, visible only then, opens the save menu instead.
            if (cardBagType == -1) {
                showSaveMenu();
            } else {
                finish();
            }
        }
        
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.g9) {
            showSaveMenu();
        }
        
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.hx) {
            addedSheet();
        }
        
        // Each of these two buttons toggles its tab highlight and its panel together, so a second
        // tap closes both.
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.k5) {
            toggleTemplateTab(com.obmeren.saomiaowang.hksmqnw.R.id.tn);
            toggleBottomPanel(com.obmeren.saomiaowang.hksmqnw.R.id.a9m);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.i9) {
            toggleTemplateTab(com.obmeren.saomiaowang.hksmqnw.R.id.t8);
            toggleBottomPanel(com.obmeren.saomiaowang.hksmqnw.R.id.a3h);
        }

        //水印按钮
        if(view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.h5) {
            // The watermark view is shown on every version, but initWatermark runs only on API 26
            // and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 初始化水印View
                watermarkHelper.initWatermark();
            }
            watermarkHelper.watermarkView.setVisibility(View.VISIBLE);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.g3) {
            // Sets a flag for the list screen before starting it. Its result is not read here; the
            // onResume reload picks up any changes.
            MainActivity.getSharedData(this).put("image_list_auto_back", "1");
            Intent intent = new Intent(this, ImageListActivity.class);
            startActivityForResult(intent, 111);
        }

        // Each paper button pairs an icon id with a width and height, e.g. e0 gives 210 by 297 and
        // dz gives 297 by 210; the other four follow the same pattern.
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.e0) {
            selectPaperSize(com.obmeren.saomiaowang.hksmqnw.R.id.t0);
            setItemSize(210, 297);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.dz) {
            selectPaperSize(com.obmeren.saomiaowang.hksmqnw.R.id.sz);
            setItemSize(297, 210);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.dy) {
            selectPaperSize(com.obmeren.saomiaowang.hksmqnw.R.id.sy);
            setItemSize(297, 420);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.dx) {
            selectPaperSize(com.obmeren.saomiaowang.hksmqnw.R.id.sx);
            setItemSize(420, 297);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.e2) {
            selectPaperSize(com.obmeren.saomiaowang.hksmqnw.R.id.t2);
            setItemSize(148, 210);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.e1) {
            selectPaperSize(com.obmeren.saomiaowang.hksmqnw.R.id.t1);
            setItemSize(210, 148);
        }

        // Arguments are columns, rows, item_width and area. The plain grid templates further down
        // pass 0 for both width and area, e.g. jv gives a 2 by 2 grid.
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.jq) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.t9);
            setGridModel(2, 1, 100, 0);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.jr) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.t_);
            setGridModel(2, 1, 100, 0);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.jt) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.tb);
            setGridModel(2, 1, 85.6f, 0.03f);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.jw) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.te);
            setGridModel(2, 1, 85.6f, 0.03f);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.k0) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.ti);
            setGridModel(2, 1, 100, 0);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.k1) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.tj);
            setGridModel(2, 1, 100, 0.03f);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.k2) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.tk);
            setGridModel(2, 1, 100, 0.03f);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.k3) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.tl);
            setGridModel(2, 1, 100, 0.03f);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.k4) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.tm);
            setGridModel(2, 1, 100, 0.03f);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ju) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.tc);
            setGridModel(2, 1, 0, 0);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.js) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.ta);
            setGridModel(1, 2, 0, 0);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.jx) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.tf);
            setGridModel(3, 1, 0, 0);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.jv) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.td);
            setGridModel(2, 2, 0, 0);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.jy) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.tg);
            setGridModel(3, 2, 0, 0);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.jz) {
            selectTemplate(com.obmeren.saomiaowang.hksmqnw.R.id.th);
            setGridModel(3, 3, 0, 0);
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.hl) {
            Intent intent = new Intent(this, ImageListOne.class);
            startActivity(intent);
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ga) {
            // Filter data and the popup are built once. The popup's position comes from the
            // button's location at that first build and is not measured again.
            if (filterBeans == null) filterBeans = FilterBean.getData(this);
            if (filterPopup == null) {
                View popupView = LayoutInflater.from(this).inflate(com.obmeren.saomiaowang.hksmqnw.R.layout.iu, null);
                RecyclerView recyclerView = popupView.findViewById(R.id.rec);
                filterAdapter = new FilterAdapter(this, filterSelected);
                recyclerView.setAdapter(filterAdapter);
                filterAdapter.filters = filterBeans;
                filterAdapter.notifyDataSetChanged();

                filterAdapter.listener = new FilterSelectListener(this);

                filterPopup = new PopupWindow();
                filterPopup.setContentView(popupView);
                filterPopup.setOutsideTouchable(true);
                filterPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                filterPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popupHeight = popupView.getMeasuredHeight();
                popupLocation = new int[2];
                view.getLocationOnScreen(popupLocation);
            }
            // Resyncs the highlighted row with filterSelected before each showing.
            filterAdapter.selected = filterSelected;
            filterAdapter.notifyDataSetChanged();
            filterPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, popupLocation[1] - popupHeight);
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.i_) {
            // The rename hint depends on whether the path is a directory. The input starts with
            // the title currently shown, and RenameListener handles the confirmed text.
            final String path = listFilePath;
            File file = new File(path);
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(R.string.text_rename);

            int hint = file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name;
            dialog.addTypedItem(0, getString(hint, true), ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
            dialog.confirmListener = new RenameListener(this, path, file, dialog);

            dialog.show();
        }

    }

    /**
     * Static, holding the activity only through a WeakReference, so a pending message does not
     * keep a finished activity alive. If the activity is already gone, the message does nothing.
     */
    static class SaveHandler extends Handler {
        private WeakReference<ImagePintuActivity> weakReference;

        SaveHandler(ImagePintuActivity activity) {
            weakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImagePintuActivity activity = weakReference.get();
            // Clears the save flag and the loading view, then opens the details screen.
            if (activity != null) {
                activity.isSaving = false;
                activity.hiddenLoading();
                Intent intent = new Intent(activity, ImageListDetailsActivity.class);
                
                activity.startActivity(intent);
            }
        }
    }
    

}
