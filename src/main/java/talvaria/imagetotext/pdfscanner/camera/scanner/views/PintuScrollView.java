package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;

/**
 * Lays pictures on paper pages (the collage): each page of the model's paper size holds a grid of
 * columns x rows pictures, in order. The pages are shown one under another, and each can be drawn
 * as a bitmap at {@link #PAGE_DPI} to be saved. A filter, an ink text and the watermark are drawn
 * over the pictures.
 */
public class PintuScrollView extends ScrollView {
    /** Resolution of a saved page. */
    public static final int PAGE_DPI = 150;

    public List<String> images = new ArrayList<>();
    public PintuModel model;
    /** Holds the pages, one under another; added pages keep their place until the layout changes. */
    public LinearLayout pageContainer;
    /** The pages' box inside the scroll view (its height is set when a page is added by hand). */
    public View pageRoot;
    /** Space above each page, in pixels. */
    public int spacing;
    public WatermarkHelper watermarkHelper;
    /** Text written across each page (empty: none), its colour, size (fraction of the page width) and opacity 0..1. */
    public String inkText = "";
    public int inkColor = Color.GRAY;
    public float inkSize = 0.06f;
    public float inkOpacity = 0.3f;
    /** Colour matrix the pictures are drawn through; null draws them as they are. */
    public float[] filter;
    PageListener pageListener;
    PageCallback pageCallback;

    /** Hears which page is at the top while scrolling. */
    public interface PageListener {
        default void onPageChanged(int page) {
        }
    }

    /** Hears when the pages have been laid out again. */
    public interface PageCallback {
        void onPagesChanged(int total);
    }

    /**
     * The collage's layout. page_width x item_height is the paper in mm. Each page holds columns x
     * rows cells; item_width (mm, 0 for "fill the cell") fixes the pictures' width, and
     * item_length (mm, at most 1 for "keep the picture's shape") their height, as for a card
     * copied at its real size. margin and gap are fractions of the page width; area, when above
     * 0, replaces gap.
     */
    public static class PintuModel {
        public float margin;
        public float gap;
        public int item_length;
        public float item_width;
        public float area;
        public float page_width = 210;
        public float item_height = 297;
        public int columns = 1;
        public int rows = 2;

        public PintuModel(float margin, float gap, int item_length) {
            this.margin = margin;
            this.gap = gap;
            this.item_length = item_length;
        }

        int perPage() {
            return Math.max(1, columns) * Math.max(1, rows);
        }
    }

    public PintuScrollView(Context context) {
        super(context);
        init();
    }

    public PintuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        spacing = (int) (12 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.LTGRAY);
        RelativeLayout frame = new RelativeLayout(getContext());
        pageContainer = new LinearLayout(getContext());
        pageContainer.setOrientation(LinearLayout.VERTICAL);
        frame.addView(pageContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pageRoot = pageContainer;
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPageListner(PageListener listener) {
        this.pageListener = listener;
    }

    public void setPageCallback(PageCallback callback) {
        this.pageCallback = callback;
    }

    public void setImages(List<String> images) {
        this.images = images == null ? new ArrayList<>() : new ArrayList<>(images);
        layoutPages();
    }

    public PintuModel getModel() {
        return model;
    }

    public void setModel(PintuModel model) {
        this.model = model;
        layoutPages();
    }

    /** How many pages the pictures need with the current model (at least one). */
    public int neededPages() {
        int perPage = model == null ? 1 : model.perPage();
        return Math.max(1, (images.size() + perPage - 1) / perPage);
    }

    public int getTotalPage() {
        return pageContainer.getChildCount();
    }

    /** Lays the pages out again for the current pictures and model, dropping pages added by hand. */
    void layoutPages() {
        pageContainer.removeAllViews();
        refresh();
    }

    /** Redraws the pages; pages added by hand are kept (as blank or partly filled pages). */
    public void refresh() {
        int total = Math.max(neededPages(), pageContainer.getChildCount());
        for (int i = 0; i < total; i++) {
            View child = i < pageContainer.getChildCount() ? pageContainer.getChildAt(i) : null;
            if (!(child instanceof PageView)) {
                if (child != null) {
                    pageContainer.removeViewAt(i);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = spacing;
                pageContainer.addView(new PageView(getContext(), i), i, params);
            } else {
                child.requestLayout();
                child.invalidate();
            }
        }
        ViewGroup.LayoutParams rootParams = pageRoot.getLayoutParams();
        if (rootParams != null && rootParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            pageRoot.setLayoutParams(rootParams);
        }
        if (pageCallback != null) {
            pageCallback.onPagesChanged(getTotalPage());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (pageListener != null && pageContainer.getChildCount() > 0) {
            View first = pageContainer.getChildAt(0);
            int pageHeight = first.getHeight() + spacing;
            pageListener.onPageChanged(pageHeight <= 0 ? 0 : t / pageHeight);
        }
    }

    /** The page drawn at {@link #PAGE_DPI}; null for a page that does not exist. */
    public Bitmap getPageBitmap(int page) {
        if (page < 0 || page >= getTotalPage()) {
            return null;
        }
        PintuModel m = model != null ? model : new PintuModel(.2f, .1f, 1);
        int width = Math.round(m.page_width / 25.4f * PAGE_DPI);
        int height = Math.round(m.item_height / 25.4f * PAGE_DPI);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawPage(new Canvas(bitmap), page, width, height);
        return bitmap;
    }

    /** Draws one page at the given size: white paper, its pictures in their cells, then ink and watermark. */
    public void drawPage(Canvas canvas, int page, int width, int height) {
        PintuModel m = model != null ? model : new PintuModel(.2f, .1f, 1);
        canvas.drawColor(Color.WHITE);
        float mm = width / m.page_width;
        float margin = m.margin * width;
        float gap = (m.area > 0 ? m.area : m.gap) * width;
        int columns = Math.max(1, m.columns);
        int rows = Math.max(1, m.rows);
        float cellWidth = (width - 2 * margin - (columns - 1) * gap) / columns;
        float cellHeight = (height - 2 * margin - (rows - 1) * gap) / rows;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (filter != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(filter));
        }
        int first = page * m.perPage();
        for (int i = 0; i < m.perPage() && first + i < images.size(); i++) {
            Bitmap image = decode(images.get(first + i), Math.max(1, (int) Math.max(cellWidth, cellHeight)));
            if (image == null) {
                continue;
            }
            float left = margin + (i % columns) * (cellWidth + gap);
            float top = margin + (i / columns) * (cellHeight + gap);
            float w;
            float h;
            if (m.item_width > 0) {
                w = Math.min(cellWidth, m.item_width * mm);
                h = m.item_length > 1 ? m.item_length * mm : w * image.getHeight() / image.getWidth();
                if (h > cellHeight) {
                    w = w * cellHeight / h;
                    h = cellHeight;
                }
            } else {
                float scale = Math.min(cellWidth / image.getWidth(), cellHeight / image.getHeight());
                w = image.getWidth() * scale;
                h = image.getHeight() * scale;
            }
            float x = left + (cellWidth - w) / 2;
            float y = top + (cellHeight - h) / 2;
            canvas.drawBitmap(image, null, new RectF(x, y, x + w, y + h), paint);
            image.recycle();
        }
        if (inkText != null && !inkText.isEmpty()) {
            Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
            ink.setColor(inkColor);
            ink.setAlpha(Math.round(255 * Math.max(0, Math.min(1, inkOpacity))));
            ink.setTextSize(inkSize * width);
            ink.setTextAlign(Paint.Align.CENTER);
            canvas.save();
            canvas.rotate(-30, width / 2f, height / 2f);
            for (float y = -height; y < 2 * height; y += inkSize * width * 6) {
                canvas.drawText(inkText, width / 2f, y, ink);
            }
            canvas.restore();
        }
        if (watermarkHelper != null && watermarkHelper.isShown()) {
            Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
            mark.setColor(Color.GRAY);
            mark.setAlpha(160);
            mark.setTextSize(0.03f * width);
            mark.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(watermarkHelper.text, width - margin / 2, height - margin / 2, mark);
        }
    }

    /** The picture decoded at about the size it is drawn at (halved while larger than twice that). */
    static Bitmap decode(String path, int target) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** A page on screen: the scroll view's width, the paper's shape. */
    class PageView extends View {
        final int page;

        PageView(Context context, int page) {
            super(context);
            this.page = page;
            setTag(page);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            PintuModel m = model != null ? model : new PintuModel(.2f, .1f, 1);
            setMeasuredDimension(width, Math.round(width * m.item_height / m.page_width));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getWidth() > 0 && getHeight() > 0) {
                drawPage(canvas, pageContainer.indexOfChild(this), getWidth(), getHeight());
            }
        }
    }
}
