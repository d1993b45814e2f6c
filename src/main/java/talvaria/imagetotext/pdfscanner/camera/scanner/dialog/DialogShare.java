/*
 * Shows a full-width share dialog with a horizontal strip of page thumbnails that can each be
 * ticked or unticked, plus a row of action buttons. The caller must fill items, and may set
 * listener, selectedIndex and pdfZipAllowed, before the first show(), because onCreate reads them
 * once to build the strip, the count text and the button visibility. A tap on a thumbnail goes to
 * itemClickListener, which flips that item's selected flag and refreshes the count and the j_
 * button. A tap on any action button goes to onClick, which hands the button's view id to the
 * listener and closes the dialog; the caller can then read getSelectedPaths(). A non-VIP user
 * without the watermark disabled gets a watermark bitmap, loaded in the constructor and laid over
 * every thumbnail.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import popup.ScrollAfterLayout;
import popup.SelectedPageScroller;

import util.ImageLoader;
import util.ViewInflater;
import util.FileUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;

import config.AppConfig;
import app.logging.AppLog;

public class DialogShare
        extends AlertDialog
        implements android.view.View.OnClickListener {

    /**
     * When null, action buttons only dismiss the dialog.
     */
    public SelectListener listener = null;
    /**
     * A thumbnail's position in this list is also its view id (set in onCreate), which is how
     * itemClickListener finds the item to toggle.
     */
    public ArrayList<SelectableItem> items = null;
    public final Context context;

    public LinearLayout imageContainer;
    public HorizontalScrollView scrollView;
    /**
     * Stays null for VIP users or when AppConfig disables the watermark.
     */
    public Bitmap watermarkBitmap;
    /**
     * Read once at construction, so a later change in VIP status is not seen by an open dialog.
     */
    public final boolean isVip;
    /**
     * Defaults to false, which keeps j_ hidden whatever the selection count; it must be set before
     * onCreate to take effect there.
     */
    public boolean pdfZipAllowed;

    public TextView countView;
    /**
     * -1 means no page was preselected; any other value makes the count show 1 and starts the
     * scroll to that page.
     */
    public int selectedIndex = -1;

    public DialogShare(Activity activity) {
        super(activity, com.yalantis.ucrop.R.style.Dialog_Fullscreen);
        context = activity;
        isVip = UserResultData.isVip(context);
        if (!isVip && !AppConfig.isWatermarkDisabled()) {
            watermarkBitmap = FileUtils.loadWatermark(context);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewInflater.inflate(null, R.layout.cr, context));
        setCanceledOnTouchOutside(true);

        RelativeLayout parent = findViewById(com.yalantis.ucrop.R.id.parent);
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });

        countView = findViewById(R.id.a79);
        scrollView = findViewById(R.id.a73);
        findViewById(R.id.n6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.j9).setOnClickListener(this);

        findViewById(R.id.jd).setOnClickListener(this);
        findViewById(R.id.j_).setOnClickListener(this);//zip
        // Shown only for more than one page, and hidden again further down when pdfZipAllowed is
        // false.
        findViewById(R.id.j_).setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.j7).setOnClickListener(this);
        findViewById(R.id.j8).setOnClickListener(this);

        findViewById(R.id.je).setOnClickListener(this);
        findViewById(R.id.jc).setOnClickListener(this);
        findViewById(R.id.ja).setOnClickListener(this);
        findViewById(R.id.iz).setOnClickListener(this);

        findViewById(R.id.e_).setOnClickListener(this);
        findViewById(R.id.it).setOnClickListener(this);

        TextView watermarkNote = findViewById(R.id.af3);
        watermarkNote.setText("你的文件将包含 " + getContext().getString(com.qq.e.R.string.app_name) + " 水印");

        if (items != null) {
            imageContainer = findViewById(R.id.s7);
            // Every thumbnail shares one 150 by 200 dp size with a 10 dp gap on its right,
            // converted to pixels for this device.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PubDevice.dip2px(context, 150.0F), PubDevice.dip2px(context, 200.0F));
            params.rightMargin = PubDevice.dip2px(context, 10.0F);
            // Clears any earlier thumbnails so a second onCreate does not add a duplicate strip.
            imageContainer.removeAllViews();
            for (int index = 0; index < items.size(); index++) {
                View view = ViewInflater.inflate(null, R.layout.hb, context);
                view.setLayoutParams(params);
                view.setId(index);

                ImageView imageView = view.findViewById(R.id.v3);
                ImageView watermarkView = view.findViewById(R.id.wf);
                // The overlay view is shown for every non-VIP user even when no watermark bitmap
                // was loaded, in which case it shows no image.
                watermarkView.setVisibility(isVip ? View.GONE : View.VISIBLE);
                if (!isVip && watermarkBitmap != null) {
                    watermarkView.setImageBitmap(watermarkBitmap);
                }
                ImageLoader.load(getContext(), items.get(index).path, imageView);
                ((ImageView) view.findViewById(R.id.v1)).setImageResource(items.get(index).selected ? com.me.maccount.R.drawable.draw_check_radio_func_selected : com.me.maccount.R.drawable.draw_check_radio_func_unselected);

                view.setOnClickListener(itemClickListener);
                imageContainer.addView(view);
            }

            // With 5 items and selectedIndex 2 the text shows 1; with selectedIndex -1 it shows 5
            // even if some items start unselected, until the first toggle recounts them.
            if (selectedIndex != -1) {
                countView.setText(String.format(getContext().getString(com.me.maccount.R.string.share_select_count), 1));
            } else {
                countView.setText(String.format(getContext().getString(com.me.maccount.R.string.share_select_count), items.size()));
            }
        } else {
            countView.setText(String.format(getContext().getString(com.me.maccount.R.string.share_select_count), 0));
        }
        // The scroll to the selected page runs only when a single index was preselected.
        if (selectedIndex != -1) {
            new ScrollAfterLayout(new SelectedPageScroller(this)).start();
        }
        AppLog.log("canShowPdfZip: " + getContext().getClass().getSimpleName());
        if (!pdfZipAllowed) {
            findViewById(R.id.j_).setVisibility(View.GONE);
        }

        // Only non-VIP users get zu made visible; for VIP users it keeps its layout visibility.
        if (!isVip) {
            findViewById(R.id.zu).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when there are no items; otherwise a possibly empty list of the ticked paths in
     * item order.
     */
    public final ArrayList<String> getSelectedPaths() {
        if (items == null || items.size() == 0) {
            return null;
        }
        ArrayList<String> selectedPath = new ArrayList<>();
        for (SelectableItem item : items) {
            if (item.selected) {
                selectedPath.add(item.path);
            }
        }
        return selectedPath;
    }

    /**
     * Every action button shares this handler, so the listener tells the actions apart by the view
     * id it receives; the dialog closes whether or not a listener is set.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onSelect(view.getId());
        }
        dismiss();
    }

    @Override
    public final void show() {
        // The window attributes are changed after super.show(), and the width is forced to the
        // full device width.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = PubDevice.width(context);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Example: with 3 items all ticked, tapping the second unticks it, the count becomes 2 and j_
     * stays visible if allowed; tapping the first then leaves 1 path, so j_ is hidden.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int itemId = v.getId();
            items.get(itemId).selected = !items.get(itemId).selected;
            ((ImageView) v.findViewById(R.id.v1))
                    .setImageResource(items.get(itemId).selected ? com.me.maccount.R.drawable.draw_check_radio_func_selected : com.me.maccount.R.drawable.draw_check_radio_func_unselected);
            ArrayList<String> paths = getSelectedPaths();
            countView.setText(String.format(getContext().getString(com.me.maccount.R.string.share_select_count), paths != null ? paths.size() : 0));
            AppLog.log("canShowPdfZip: " + getContext().getClass().getSimpleName());
            if (pdfZipAllowed) {
                findViewById(R.id.j_).setVisibility(paths.size() > 1 ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.j_).setVisibility(View.GONE);
            }

        }
    };

    /**
     * Receives the id of the clicked action view, not an item index.
     */
    public interface SelectListener {
        void onSelect(int resId);
    }

    /**
     * The one-argument constructor starts the item as selected.
     */
    public static final class SelectableItem {
        public final String path;
        public boolean selected;

        public SelectableItem(String path) {
            this.path = path;
            this.selected = true;
        }

        public SelectableItem(String path, boolean selected) {
            this.path = path;
            this.selected = selected;
        }
    }

}
