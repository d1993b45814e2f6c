package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ocr.ClipMoreFinishHandler;
import app.ocr.PageAddThread;
import ocr.ImageCropThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;
import util.FileUtils;

/**
 * Clips several pages: the names in the shared "image_clip_list", starting at
 * "image_list_current". Done crops every page that was shown, one after the other
 * (ImageCropThread: the page's "_crop" image, which the lists read; its "_edit" and the shared
 * "end_edit" variant go stale), then finishes with RESULT_OK.
 */
public class ImageClipMoreActivity extends BaseActivity implements View.OnClickListener {
    public final List<String> names = new ArrayList<>();
    /** The tags of the pages whose clip was set up (see PageAddThread). */
    public final Set<Object> editedTags = new HashSet<>();
    public ViewPager viewPager;
    public boolean processing;
    public String suffix = "_edit";

    public static Object getPageTag(int position) {
        return "clip_page_" + position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_clip_pages);
        Object list = MainActivity.getSharedData(this).get("image_clip_list");
        if (list instanceof List) {
            names.addAll((List<String>) list);
        }
        Object end = MainActivity.getSharedData(this).get("end_edit");
        if (end instanceof String) {
            suffix = (String) end;
        }
        findViewById(R.id.clip_album).setVisibility(View.GONE);
        viewPager = findViewById(R.id.clip_pager);
        // Every page keeps its view (and its corners) until Done crops it.
        viewPager.setOffscreenPageLimit(Math.max(1, names.size()));
        viewPager.setAdapter(new ImageClipOneActivity.ClipPagerAdapter(names) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = (View) super.instantiateItem(container, position);
                page.setTag(getPageTag(position));
                return page;
            }
        });
        Object current = MainActivity.getSharedData(this).get("image_list_current");
        viewPager.setCurrentItem(current instanceof Integer ? (Integer) current : 0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                new PageAddThread(ImageClipMoreActivity.this).start();
            }
        });
        // Once the pager has laid out its pages: before that no page carries the current tag.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                new PageAddThread(ImageClipMoreActivity.this).start();
            }
        });
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.clip_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.clip_done && !processing) {
            processing = true;
            showLoading();
            cropFrom(0, new ClipMoreFinishHandler(this));
        }
    }

    /** Crops the shown pages from this position on, one at a time; the handler hears when all are done. */
    public void cropFrom(final int position, final ClipMoreFinishHandler handler) {
        if (position >= names.size()) {
            handler.sendEmptyMessage(0);
            return;
        }
        ScannerImageLayout page = viewPager.findViewWithTag(getPageTag(position));
        if (page == null || page.bitmap == null || !editedTags.contains(getPageTag(position))) {
            cropFrom(position + 1, handler);
            return;
        }
        new ImageCropThread(this, page, position, new ImageCropThread.Callback() {
            @Override
            public void onCropped(String path) {
                cropFrom(position + 1, handler);
            }
        }).start();
    }
}
