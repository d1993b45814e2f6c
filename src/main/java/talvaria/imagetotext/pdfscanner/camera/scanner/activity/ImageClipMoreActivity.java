package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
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
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;
import util.FileUtils;

/**
 * Clips several pages: the names in the shared "image_clip_list", starting at
 * "image_list_current". Done saves the clip of every page that was shown as the page image plus
 * the shared "end_edit" suffix ("_edit" when unset), then finishes with RESULT_OK.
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
        new PageAddThread(this).start();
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
            final List<Bitmap> clips = new ArrayList<>();
            final List<String> targets = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                ScannerImageLayout page = viewPager.findViewWithTag(getPageTag(i));
                if (page != null && editedTags.contains(getPageTag(i)) && page.getClipBitmap() != null) {
                    clips.add(page.getClipBitmap());
                    targets.add(FileUtils.resolveImagePath(names.get(i)) + suffix);
                }
            }
            final ClipMoreFinishHandler handler = new ClipMoreFinishHandler(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < clips.size(); i++) {
                        FileUtils.saveBitmap(targets.get(i), clips.get(i));
                    }
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
    }
}
