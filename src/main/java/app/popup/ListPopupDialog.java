/*
 * Shows a list of strings as a dropdown placed near a screen point, with a check mark on the
 * currently selected row, inside a transparent full-screen dialog. onCreate builds the list and
 * makes a touch on the parent layout dismiss the dialog. show enlarges the window to the full
 * screen, hides the list container, and posts a runnable that runs after layout, when the
 * container's measured size is known, to place it below or above the point and left or right of
 * it. A tapped row passes its position to selectListener and the dialog then dismisses.
 */
package app.popup;

import config.AppConfig;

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

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;

import java.util.ArrayList;
import java.util.List;

/** Dropdown-style popup list. */
public final class ListPopupDialog extends AlertDialog {
    public final Context context;
    public final List<String> items;
    /**
     * The row that shows the check mark; a value outside the list marks no row.
     */
    public final int selectedPosition;
    public ListView listView;
    public PopupSelectListener selectListener = null;
    /**
     * Anchor point in pixels, compared directly with PubDevice.width and height when placing the
     * list.
     */
    public final int anchorX;
    public final int anchorY;

    public ListPopupDialog(Context context, ArrayList<String> items, int selectedPosition, int anchorX, int anchorY) {
        super(context, R.style.Dialog_Fullscreen_Transparent);
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.ck, this.context));
        setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.yb);
        PopupAdapter adapter = new PopupAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ListPopupDialog dialog = ListPopupDialog.this;
                PopupSelectListener listener = dialog.selectListener;
                if (listener != null) {
                    // The id equals the position because PopupAdapter.getItemId returns the
                    // position.
                    listener.onSelect((int) id);
                }
                dialog.dismiss();
            }
        });
        LinearLayout v4 = (LinearLayout) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.v4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout parentLayout = (RelativeLayout) findViewById(com.yalantis.ucrop.R.id.parent);
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ListPopupDialog dialog = ListPopupDialog.this;
                dialog.dismiss();
                return true;
            }
        });
    }

    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = PubDevice.width(context);
        layoutParams.height = PubDevice.height(context);
        getWindow().setAttributes(layoutParams);
        final LinearLayout container = (LinearLayout) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.v4);
        // INVISIBLE, not GONE, keeps the container in layout so it is measured, while it stays
        // undrawn until placed.
        container.setVisibility(View.INVISIBLE);
        // Runs after the next layout pass, so getHeight and getWidth below return measured sizes
        // rather than zero.
        container.post(new Runnable() {
            @Override
            public void run() {
                int height = container.getHeight();
                int width = container.getWidth();
                int screenWidth = PubDevice.width(getContext());
                int screenHeight = PubDevice.height(getContext());
                int availableHeight;
                int topMargin;
                // Opens upward when the list would run past the screen bottom. Example with 20dp =
                // 60px: screen 2000, anchorY 1800, height 400 gives available 1740 and top
                // 1800-400-60 = 1340; anchorY 500 instead opens downward with available 1440 and
                // top 440.
                if (anchorY + height > screenHeight) {
                    availableHeight = anchorY - PubDevice.dip2px(context, 20.0f);
                    topMargin = anchorY - Math.min(availableHeight, height) - PubDevice.dip2px(context, 20.0f);
                } else {
                    availableHeight = (screenHeight - anchorY) - PubDevice.dip2px(context, 20.0f);
                    topMargin = anchorY - PubDevice.dip2px(context, 20.0f);
                }
                int leftMargin = anchorX;
                // Opens to the left when it would run past the right edge, e.g. anchorX 1000,
                // width 300, screen 1080 gives leftMargin 700.
                if (anchorX + width > screenWidth) {
                    leftMargin = leftMargin - width;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                // Caps the height at the space left on the chosen side, so a long list scrolls
                // instead of overflowing.
                params.height = Math.min(availableHeight, height);
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;
                container.setLayoutParams(params);
                // Shown only after the new margins and height are applied, so the list is never
                // drawn at its unplaced spot.
                container.setVisibility(View.VISIBLE);
            }
        });
    }

    public final class PopupAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return ListPopupDialog.this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            return ListPopupDialog.this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            ListPopupDialog dialog = ListPopupDialog.this;
            if (view == null) {
                view = ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.g8, dialog.context);
            }
            TextView textView = (TextView) view.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_a);
            textView.setText((CharSequence) dialog.items.get(position));
            // The tip is shown only on the row whose text equals the save-photo label, and only
            // while AppConfig.saveTipEnabled is true.
            boolean isSaveItem = ((String) dialog.items.get(position)).equals(dialog.context.getString(R.string.text_save_photo));
            int tipVisibility = isSaveItem && AppConfig.saveTipEnabled ? 1 : 0;
            view.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.sj).setVisibility(tipVisibility != 0 ? View.VISIBLE : View.GONE);
            View checkIcon = view.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.v2);
            // INVISIBLE rather than GONE keeps the icon's space, so row text stays aligned on rows
            // without the mark.
            int checkVisibility = position != dialog.selectedPosition ? View.INVISIBLE : View.VISIBLE;
            checkIcon.setVisibility(checkVisibility);
            return view;
        }
    }

    /** Selection callback for {@link ListPopupDialog}. */
    public interface PopupSelectListener {
        /**
         * Receives the position of the tapped row in items.
         */
        void onSelect(int position);
    }
}
