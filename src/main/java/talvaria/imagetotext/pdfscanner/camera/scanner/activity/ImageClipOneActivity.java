/*
 * Lets the user clip one page image. onCreate fills imagePaths from the shared "image_clip_list"
 * and shows them in a ViewPager through ClipPagerAdapter, whose pages are ScannerImageLayouts
 * tagged with their position. Done finds the current page by that tag and writes its clip bitmap
 * beside the page's image with the "_edit" suffix, which shownPath prefers on later visits. The
 * album button starts a one-picture album pick handled by PhotoSelectCallback.
 * ImageClipMoreActivity reuses ClipPagerAdapter and retags its pages.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import album.AlbumFactory;
import app.ocr.PhotoSelectCallback;
import provider.AlbumPathProvider;
import com.huantansheng.easyphotos.setting.Setting;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;
import util.FileUtils;

/**
 * Clips one picture: the names in the shared "image_clip_list" (page images), or a picture picked
 * in the album instead. Done saves the clip of the page in view as its "_edit" image.
 */
public class ImageClipOneActivity extends BaseActivity implements View.OnClickListener {
    public List<String> imagePaths = new ArrayList<>();
    public View mainLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_clip_pages);
        Object names = MainActivity.getSharedData(this).get("image_clip_list");
        if (names instanceof List) {
            imagePaths.addAll((List<String>) names);
        }
        mainLayout = findViewById(R.id.clip_main);
        viewPager = findViewById(R.id.clip_pager);
        viewPager.setAdapter(new ClipPagerAdapter(imagePaths));
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.clip_album).setOnClickListener(this);
        findViewById(R.id.clip_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.clip_album) {
            // Setting.count is static, so the one-picture limit is set right before each pick.
            Setting.count = 1;
            AlbumFactory.createBuilder(this, AlbumPathProvider.getAlbumDir(), false).start(new PhotoSelectCallback(this));
        } else if (v.getId() == R.id.clip_done && !imagePaths.isEmpty()) {
            // instantiateItem tags pages with the boxed position, and findViewWithTag compares
            // with equals, so an Integer of the current item finds the page.
            ScannerImageLayout page = viewPager.findViewWithTag(viewPager.getCurrentItem());
            // If the page or its clip is missing, nothing is saved but the screen still closes.
            if (page != null && page.getClipBitmap() != null) {
                FileUtils.saveBitmap(FileUtils.resolveImagePath(imagePaths.get(viewPager.getCurrentItem())) + "_edit", page.getClipBitmap());
            }
            finish();
        }
    }

    /** The page images, each in a clip view tagged with its position. */
    public static class ClipPagerAdapter extends PagerAdapter {
        public final List<String> names;

        public ClipPagerAdapter(List<String> names) {
            this.names = names;
        }

        /** The image a page shows: its _edit file, else its _crop file, else the image. */
        public static String shownPath(String name) {
            // Example: a name resolving to P shows P_edit if it exists, otherwise P_crop,
            // otherwise P itself.
            String path = FileUtils.resolveImagePath(name);
            if (new File(path + "_edit").exists()) {
                return path + "_edit";
            }
            return new File(path + "_crop").exists() ? path + "_crop" : path;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, reloading each image
            // from disk.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ScannerImageLayout page = new ScannerImageLayout(container.getContext());
            page.setTag(position);
            page.setImage(FileUtils.loadBitmap(2048, shownPath(names.get(position))));
            // -1 for both sizes is MATCH_PARENT, so each page fills the pager.
            container.addView(page, -1, -1);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, as instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
