/*
 * Shows a list of picture paths as swipeable pages, starting at a chosen index. The paths come
 * from the "extra_photos" extra and the start index from "extra_current_item", as set by
 * PicCompressResultActivity. A missing list leaves the pager empty, and a missing index starts at
 * 0. The activity sets itself as the adapter's callback and listens for page changes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PhotoPagerAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ViewPagerFixed;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;

public class PicPreviewActivity extends BaseActivity implements PhotoPagerAdapter.Callback {

    public int currentIndex = 0;
    public ArrayList<String> photoPaths;
    public ViewPagerFixed photoPager;

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd);
        photoPager = findViewById(R.id.ah1);
        findViewById(R.id.vo).setOnClickListener(v -> finish());
        // Copying into a fresh list gives the adapter a non-null list even when the extra is
        // absent.
        photoPaths = new ArrayList<>();
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("extra_photos");
        if (stringArrayListExtra != null) {
            photoPaths.addAll(stringArrayListExtra);
        }
        currentIndex = getIntent().getIntExtra("extra_current_item", 0);
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(this, photoPaths);
        photoPagerAdapter.callback = this;
        photoPager.setAdapter(photoPagerAdapter);
        photoPager.setCurrentItem(currentIndex);
        // Keeps up to five pages on each side of the current one loaded.
        photoPager.setOffscreenPageLimit(5);
        photoPager.addOnPageChangeListener(new PreviewPageChangeListener());
    }
}
