/*
 * Shows a full-screen dialog with a list of strings placed next to a screen point given at
 * construction, and passes the tapped row's index to an optional listener. onCreate inflates the
 * layout, sets up the list adapter and the touch handlers that dismiss the dialog. show() then
 * stretches the window to the device size. After the list container's first layout pass, it places
 * the container above or below the anchor and keeps it on screen horizontally. The anchor and item
 * list are fixed at construction and shared by the adapter and the positioning code, while
 * listener is read only at click time.
 */
package app.popup;

import util.ViewInflater;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public final class ListPopupDialog2 extends AlertDialog {
    /**
     * Anchor point in the same pixel space as PubDevice width and height; anchorY decides whether
     * the list opens above or below it.
     */
    public final int anchorX, anchorY;
    public final Context context;
    /**
     * The constructor's list is stored without copying and is what the adapter reads for its rows.
     */
    public final List<String> items;
    /**
     * Optional; while null, tapping a row only dismisses the dialog.
     */
    public OnSelectListener listener = null;
    public ListView listView;

    public ListPopupDialog2(Context context, ArrayList items, int anchorX, int anchorY) {
        // The full-screen style works with the resize in show() so the dialog window covers the
        // whole display.
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.items = items;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewInflater.inflate(null,
                com.obmeren.saomiaowang.hksmqnw.R.layout.cn, getContext()));

        setCanceledOnTouchOutside(true);
        this.listView = (ListView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.yb);
        this.listView.setAdapter(new ItemAdapter());
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The id here comes from getItemId, which returns the position, so the listener
            // receives the index into items; the dialog closes whether or not a listener is set.
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                OnSelectListener onSelectListener = ListPopupDialog2.this.listener;
                if (onSelectListener != null) {
                    onSelectListener.onSelect((int) id);
                }
                ListPopupDialog2.this.dismiss();
            }
        });
        LinearLayout linearLayout = (LinearLayout) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.v4);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout) findViewById(R.id.parent)).setOnTouchListener(new View.OnTouchListener() {
            // Because the window fills the screen, a touch on the parent outside the list
            // container counts as a tap outside; it dismisses the dialog and consumes the event.
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                ListPopupDialog2.this.dismiss();
                return true;
            }
        });
    }

    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Window sized to the device's full pixel width and height so the RelativeLayout margins
        // set below line up with the anchor's screen coordinates.
        attributes.width = PubDevice.width(this.context);
        attributes.height = PubDevice.height(this.context);
        getWindow().setAttributes(attributes);
        final LinearLayout layout = (LinearLayout) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.v4);
        // INVISIBLE rather than GONE keeps the container in the layout pass, so it gets a measured
        // size without first flashing at its default position.
        layout.setVisibility(View.INVISIBLE);
        // Posting waits for the layout pass, so getWidth and getHeight return real sizes.
        layout.post(new Runnable() {
            public final void run() {
                int topMargin;
                int availableHeight;
                int height = layout.getHeight();
                int width = layout.getWidth();
                // 锚点在屏幕下半部分时列表显示在上方，否则显示在下方
                if (ListPopupDialog2.this.anchorY > PubDevice.height(ListPopupDialog2.this.context) / 2) {
                    // Above the anchor: usable space is anchorY minus a 40dp reserve, and the top
                    // edge sits 20dp above the anchor, pulled up by the final height; e.g. anchorY
                    // 1500, 40dp = 120px, 20dp = 60px, measured height 800 gives availableHeight
                    // 1380 and topMargin 1500 - 800 - 60 = 640.
                    availableHeight = ListPopupDialog2.this.anchorY - PubDevice.dip2px(ListPopupDialog2.this.context, 40.0f);
                    topMargin = (ListPopupDialog2.this.anchorY - Math.min(availableHeight, height)) - PubDevice.dip2px(ListPopupDialog2.this.context, 20.0f);
                } else {
                    // Below the anchor: usable space runs from the anchor to the screen bottom
                    // less 40dp, and the list starts 20dp under the anchor; e.g. screen 2000,
                    // anchorY 400, 40dp = 120px gives availableHeight 1480 and topMargin 460.
                    availableHeight = (PubDevice.height(ListPopupDialog2.this.context) - ListPopupDialog2.this.anchorY) - PubDevice.dip2px(ListPopupDialog2.this.context, 40.0f);
                    topMargin = ListPopupDialog2.this.anchorY + PubDevice.dip2px(ListPopupDialog2.this.context, 20.0f);
                }
                // Centres the list on anchorX, then clamps at the left edge and then at the right
                // edge; e.g. screen 1080, width 400, anchorX 1000 gives 800, clamped to 680.
                int leftMargin = ListPopupDialog2.this.anchorX - width / 2;
                if (leftMargin < 0) {
                    leftMargin = 0;
                }
                if (leftMargin > PubDevice.width(ListPopupDialog2.this.context) - width) {
                    leftMargin = PubDevice.width(ListPopupDialog2.this.context) - width;
                }
                if (layout.getWidth() + leftMargin > PubDevice.width(ListPopupDialog2.this.context)) {
                    leftMargin = (ListPopupDialog2.this.anchorX - layout.getWidth()) + PubDevice.dip2px(ListPopupDialog2.this.context, 20.0f);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                // A list taller than the space on the chosen side is cut to that space; a shorter
                // one keeps its measured height, matching the height used for topMargin.
                layoutParams.height = Math.min(availableHeight, height);
                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = topMargin;
                layout.setLayoutParams(layoutParams);
                // Made visible only after the margins are applied, so the list first appears in
                // its final place.
                layout.setVisibility(View.VISIBLE);
            }
        });
    }

    public interface OnSelectListener {
        /**
         * Receives the zero-based position of the tapped row in items.
         */
        void onSelect(int i);
    }

    /**
     * Adapter over the dialog's items, one text row per string.
     */
    public final class ItemAdapter extends BaseAdapter {
        public final int getCount() {
            return ListPopupDialog2.this.items.size();
        }

        public final Object getItem(int i) {
            return ListPopupDialog2.this.items.get(i);
        }

        public final long getItemId(int i) {
            // The position doubles as the id; the click handler depends on this to report the row
            // index.
            return i;
        }

        public final View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row only when no recycled view is passed in; a recycled row just gets its
            // text replaced.
            if (view == null) {
                view = ViewInflater.inflate(null,
                        com.obmeren.saomiaowang.hksmqnw.R.layout.g7, ListPopupDialog2.this.context);
            }

            ((TextView) view.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_a)).setText((CharSequence) ListPopupDialog2.this.items.get(i));
            return view;
        }
    }
}
