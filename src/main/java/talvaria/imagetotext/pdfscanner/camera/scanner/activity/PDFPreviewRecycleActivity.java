package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Rectangle;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callback.SizeSelectCallback;
import config.AppConfig;
import pdf.PdfSettings;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogPdfSize;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfRenderUtils;
import util.ActivityRegistry;
import util.FileUtils;
import util.PdfGenerator;
import util.ToastHelper;

/**
 * The PDF preview. Given a PDF (extra pdf_path) it shows the file's pages. Given pictures (extra
 * image_list, else the open document's pages) it shows them and makes them into a PDF named
 * pdf_name at the page size chosen in DialogPdfSize (each picture's own size, A4 or A5), with the
 * app's watermark for a non-VIP user; the file is saved in the export folder and the "saved" popup
 * shows where. Share and print hand the PDF on (making it first when needed).
 */
public class PDFPreviewRecycleActivity extends BaseActivity implements View.OnClickListener, SizeSelectCallback {
    /** A4 and A5 in PDF points. */
    public static final Rectangle A4 = new Rectangle(0, 0, 595, 842);
    public static final Rectangle A5 = new Rectangle(0, 0, 420, 595);

    public String pdfPath;
    public String pdfName;
    /** The pictures a PDF is made of; null when an existing PDF is shown. */
    public ArrayList<String> imageList;
    /** The chosen page size; (0,0,1,1) gives each page its picture's size. */
    public Rectangle pageSize = new Rectangle(0, 0, 1, 1);
    public RecyclerView pageList;
    public final List<Bitmap> pdfPages = new ArrayList<>();
    public boolean making;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_preview);
        pdfPath = getIntent().getStringExtra("pdf_path");
        pdfName = getIntent().getStringExtra("pdf_name");
        imageList = getIntent().getStringArrayListExtra("image_list");
        if (pdfPath == null && imageList == null) {
            String doc = (String) MainActivity.getSharedData(this).get("open_list_path");
            imageList = doc == null ? new ArrayList<>() : getImagesFromDoc(doc);
        }
        if (pdfName == null || pdfName.isEmpty()) {
            pdfName = pdfPath != null ? FileUtils.getBaseName(pdfPath) : ActivityRegistry.getTimeStamp();
        }
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(pdfName);
        pageList = findViewById(R.id.pdf_pages);
        pageList.setLayoutManager(new LinearLayoutManager(this));
        pageList.setAdapter(new PageAdapter());
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.pdf_size).setOnClickListener(this);
        findViewById(R.id.pdf_save).setOnClickListener(this);
        findViewById(R.id.pdf_share).setOnClickListener(this);
        findViewById(R.id.pdf_print).setOnClickListener(this);
        boolean making = imageList != null;
        findViewById(R.id.pdf_size).setVisibility(making ? View.VISIBLE : View.GONE);
        findViewById(R.id.pdf_save).setVisibility(making ? View.VISIBLE : View.GONE);
        if (!making) {
            loadPdfPages();
        }
    }

    /** Draws the PDF's pages off the main thread, then lists them. */
    public final void loadPdfPages() {
        showLoading();
        Handler handler = new Handler(Looper.getMainLooper());
        String path = pdfPath;
        new Thread(() -> {
            List<Bitmap> pages = PdfRenderUtils.renderPages(path, null);
            handler.post(() -> {
                hiddenLoading();
                pdfPages.clear();
                pdfPages.addAll(pages);
                pageList.getAdapter().notifyDataSetChanged();
            });
        }).start();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        } else if (id == R.id.pdf_size) {
            DialogPdfSize dialog = new DialogPdfSize(this, Arrays.asList(getString(R.string.pdf_size_original),
                    getString(R.string.pdf_size_a4), getString(R.string.pdf_size_a5)));
            dialog.listener = this;
            dialog.show();
        } else if (id == R.id.pdf_save) {
            makePdf(() -> showSavedFilePopup(pdfPath));
        } else if (id == R.id.pdf_share) {
            whenMade(() -> shareFile(pdfPath));
        } else if (id == R.id.pdf_print) {
            whenMade(() -> printPdf(pdfPath));
        }
    }

    /** The size chosen in DialogPdfSize: its first option keeps each picture's size, the second is A4, the third A5. */
    @Override
    public void onSelect(int id) {
        if (id == R.id.lr) {
            pageSize = A4;
        } else if (id == R.id.ls) {
            pageSize = A5;
        } else {
            pageSize = new Rectangle(0, 0, 1, 1);
        }
        pdfPath = null;
        pageList.getAdapter().notifyDataSetChanged();
    }

    /** Runs the action on the PDF, making it first when the pictures have not been made into one yet. */
    void whenMade(Runnable action) {
        if (pdfPath != null) {
            action.run();
        } else {
            makePdf(action);
        }
    }

    /** Writes the pictures as a PDF in the export folder off the main thread; then runs the action, or tells of the failure. */
    public final void makePdf(Runnable then) {
        if (making || imageList == null) {
            return;
        }
        making = true;
        showLoading();
        String target = FileUtils.getUniquePath(FileUtils.getExportDir(FileUtils.formatName(pdfName) + ".pdf"));
        Bitmap watermark = UserResultData.isVip() || AppConfig.isWatermarkDisabled() ? null : FileUtils.loadWatermark(this);
        ArrayList<String> images = new ArrayList<>(imageList);
        Rectangle size = pageSize;
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean written;
            try {
                written = PdfGenerator.createPdf(this, target, size, images, watermark, false, 0f, 100, pdfName, PdfSettings.defaultOption);
            } catch (Exception e) {
                written = false;
            }
            boolean done = written;
            handler.post(() -> {
                making = false;
                hiddenLoading();
                if (done) {
                    pdfPath = target;
                    then.run();
                } else {
                    ToastHelper.show(this, getString(R.string.pdf_make_failed));
                }
            });
        }).start();
    }

    /** The pages: the PDF's drawn pages, or the pictures in the paper's shape. */
    class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return imageList != null ? imageList.size() : pdfPages.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setAdjustViewBounds(true);
            view.setBackgroundColor(0xFFFFFFFF);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(24, 24, 24, 0);
            view.setLayoutParams(params);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            if (imageList != null) {
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (pageSize.getWidth() > 1) {
                    int width = pageList.getWidth() > 0 ? pageList.getWidth() : getResources().getDisplayMetrics().widthPixels;
                    view.setMinimumHeight(Math.round(width * pageSize.getHeight() / pageSize.getWidth()));
                } else {
                    view.setMinimumHeight(0);
                }
                util.ImageLoader.load(PDFPreviewRecycleActivity.this, imageList.get(position), view);
            } else {
                view.setImageBitmap(pdfPages.get(position));
            }
        }
    }
}
