// Stand-in for MZBannerView (not served by any registry): only the members this app calls.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one page per item of a list (built by the given holder creator), a row of indicator
 * dots under them, and, once started, a turn to the next page every {@link #delay} ms.
 */
public class MZBannerView extends FrameLayout {
    /** Told when a page is tapped. */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public final ViewPager viewPager;
    public final LinearLayout indicators;
    public int delay = 3000;
    /** The indicator drawables: not the current page, the current page. */
    public int[] indicatorRes = new int[]{0, 0};
    public BannerPageClickListener pageClickListener;
    public boolean running;
    private List<?> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (running && items.size() > 1) {
                // The modulo turns the last page back to the first, so with 3 items page 2 scrolls
                // back over page 1 to page 0, unlike MZBannerView, which by default loops on
                // endlessly forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
                handler.postDelayed(this, delay);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public void setIndicatorRes(int unselected, int selected) {
        indicatorRes = new int[]{unselected, selected};
        showIndicator(viewPager.getCurrentItem());
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.pageClickListener = listener;
    }

    /** Shows one page per item, each built by a holder from the creator. */
    public <T> void setPages(final List<T> list, final MZHolderCreator creator) {
        items = list == null ? new ArrayList<T>() : list;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per item and no extra pages for endless looping, unlike the library's
                // default loop mode.
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                View page = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, (T) items.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pageClickListener != null) {
                            pageClickListener.onPageClick(v, position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        indicators.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(6, 6, 6, 6);
            indicators.addView(dot);
        }
        showIndicator(0);
    }

    /** Turns the pages by themselves until {@link #pause}. */
    public void start() {
        running = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, delay);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(next);
    }

    void showIndicator(int current) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            int res = indicatorRes[i == current ? 1 : 0];
            // A drawable of 0 sets no image, so the dots stay blank until setIndicatorRes is
            // called, whereas the library starts with its own default indicator drawables.
            if (res != 0) {
                ((ImageView) indicators.getChildAt(i)).setImageResource(res);
            }
        }
    }
}
