/*
 * Backs a ViewPager with one ImageView per path. Each view is created when the pager asks for its
 * page and removed when the pager discards it. The view itself is the key object, which
 * isViewFromObject compares by identity. A tap on any picture calls callback.onBackPressed when a
 * callback is set.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import util.ImageLoader;

/** One page per picture path; a tap on a picture goes to the callback. */
public class PhotoPagerAdapter extends PagerAdapter {
    final Context context;
    final ArrayList<String> paths;
    public Callback callback;

    /** The screen showing the pages: a tap on a picture closes it. */
    public interface Callback {
        void onBackPressed();
    }

    public PhotoPagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The path is stored as the view's tag, so the shown path can be read back from the page
        // view.
        view.setTag(paths.get(position));
        ImageLoader.load(context, paths.get(position), view);
        view.setOnClickListener(v -> {
            if (callback != null) {
                callback.onBackPressed();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
