/*
 * Shows a swipeable full-screen pager of image files and, in function mode, a title with the
 * current file name and a menu button. Paths come from the "image_path" intent extra. When that
 * extra is missing or empty they come from the "image_view_list" shared entry, with
 * "image_view_current" choosing the first page, and the activity finishes if no paths remain. The
 * menu opens a popup whose four choices are handled by ImageMenuListener.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import callbacks.ImageMenuListener;
import app.popup.ListPopupDialog;

import util.FileUtils;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public String currentPath;
    public List<String> imagePaths;
    public ImagePagerAdapter pagerAdapter;
    /**
     * Read from the "show_function" extra with a default of true; it controls title and menu
     * visibility, title updates and the menu click listener.
     */
    public boolean showFunction = true;
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrollStateChanged(int state) {
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // The title follows the selected page only in function mode; the other two callbacks do
        // nothing.
        @Override
        public final void onPageSelected(int position) {
            ImageViewActivity imageViewActivity = ImageViewActivity.this;
            if (imageViewActivity.showFunction) {
                ((TextView) imageViewActivity.findViewById(R.id.text_title)).setText(util.ActivityRegistry.getFileName(imageViewActivity.pagerAdapter.paths.get(position)));
            }
        }
    };
    public NormalViewPager viewPager;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
        // Builds share, save, rename and remove entries in that order and anchors the popup at the
        // menu button's location from FileUtils.getLocation.
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.hn) {
            ArrayList list = new ArrayList();
            list.add(getString(com.me.maccount.R.string.image_list_share));
            list.add(getString(com.me.maccount.R.string.text_save_photo));
            list.add(getString(com.me.maccount.R.string.text_rename));
            list.add(getString(com.me.maccount.R.string.btn_remove));
            Point p = FileUtils.getLocation(findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hn));
            ListPopupDialog listPopupDialog = new ListPopupDialog(this, list, -1, p.x, p.y);
            ImageMenuListener selectListener = new ImageMenuListener(this);
            listPopupDialog.selectListener = selectListener;
            listPopupDialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.imagePaths = getIntent().getStringArrayListExtra("image_path");
        this.showFunction = getIntent().getBooleanExtra("show_function", true);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.ar);
        if (this.showFunction) {
            findViewById(R.id.text_title).setVisibility(View.VISIBLE);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hn).setVisibility(View.VISIBLE);
            // ob is shown exactly when the title and menu are hidden.
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ob).setVisibility(View.GONE);
        } else {
            findViewById(R.id.text_title).setVisibility(View.GONE);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hn).setVisibility(View.GONE);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ob).setVisibility(View.VISIBLE);
        }
        // Stays 0 when paths come from the intent or when the current path matches no entry.
        int defIndex = 0;
        List<String> list = this.imagePaths;
        if (list == null || list.size() == 0) {
            this.imagePaths = (List) MainActivity.getSharedData(this).get("image_view_list");
            this.currentPath = (String) MainActivity.getSharedData(this).get("image_view_current");
            // The first match wins; for a list [a, b, b] with current path b, the start page is 1.
            for (int i = 0; this.imagePaths != null && i < this.imagePaths.size(); i++) {
                if (this.currentPath.equals(this.imagePaths.get(i))) {
                    defIndex = i;
                    break;
                }
            }
        }
        // Finishing before the adapter is built means the pager is never given an empty list.
        if (this.imagePaths == null || this.imagePaths.size() == 0) {
            finish();
            return;
        }
        NormalViewPager normalViewPager = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.agk);
        this.viewPager = normalViewPager;
        normalViewPager.setCanMove(true);
        this.pagerAdapter = new ImagePagerAdapter(this.imagePaths);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        this.viewPager.setCurrentItem(defIndex);
        // Called directly so the title is set even when the pager does not report the initial page
        // as a selection.
        this.pageChangeListener.onPageSelected(defIndex);
        findViewById(R.id.btn_back).setOnClickListener(this);
        if (this.showFunction) {
            // Menu clicks are wired only in function mode.
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hn).setOnClickListener(this);
        }
    }

    /**
     * Adapter over the path list that builds one PhotoView per page as the pager asks for it.
     */
    public final class ImagePagerAdapter extends PagerAdapter {
        public final List<String> paths;

        public ImagePagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public final int getCount() {
            return this.paths.size();
        }

        @Override
        public final float getPageWidth(int position) {
            return 1.0f;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Each instantiation decodes the file again, with nothing cached across destroyItem.
            // The view is tagged with its position and added with -1 for both sizes, which is
            // MATCH_PARENT.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setTag(Integer.valueOf(position));
            photoView.setImageBitmap(FileUtils.loadBitmap(2048, this.paths.get(position)));
            container.addView(photoView, -1, -1);
            return photoView;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is the match test.
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes instantiateItem by removing that same view from the container.
            container.removeView((View) object);
        }
    }
}
