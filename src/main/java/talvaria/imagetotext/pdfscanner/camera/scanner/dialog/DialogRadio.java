/*
 * Shows a single-choice list of strings in a dialog and reports the chosen index. The adapter
 * draws each row's radio image from the shared selectedIndex field, so a row tap only updates that
 * field and asks the adapter to redraw. OK passes the current index to the listener, which is
 * still the initial index if no row was tapped. Touching the parent view or pressing cancel closes
 * the dialog without reporting. After showing, the list is measured while invisible and its height
 * is capped to the screen before it is revealed.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import util.ViewInflater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class DialogRadio extends AlertDialog implements View.OnClickListener {
    public RadioAdapter adapter;
    public final Context context;
    public final List<String> items;
    public ListView listView;
    public OnRadioSelectListener listener = null;
    public String title;
    /**
     * Index of the checked row. It may start at any value, and a value outside the list leaves
     * every row unchecked because getView compares it against each position.
     */
    public int selectedIndex;

    public interface OnRadioSelectListener {
        void onSelect(int selectedIndex);
    }

    public final class RadioAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return DialogRadio.this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            return DialogRadio.this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The id equals the position, which lets the item click handler use the id directly as
            // the list index.
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when ListView has none to reuse, and the
            // text and image are set on every call so that reused rows show the right state.
            if (view == null) {
                view = ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.d8, context);
            }
            ((TextView) view.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.m6)).setText(items.get(position));
            ((ImageView) view.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.s_)).setImageResource(position == selectedIndex ? com.me.maccount.R.drawable.draw_check_radio_func_selected : com.me.maccount.R.drawable.draw_check_radio_func_unselected);
            return view;
        }
    }

    public DialogRadio(Activity activity, ArrayList<String> items, int selectedIndex) {
        super(activity, R.style.Dialog_Fullscreen);
        this.context = activity;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cans) {
            dismiss();
        }
        if (view.getId() == R.id.btn_ok) {
            if (this.listener != null) {
                this.listener.onSelect(this.selectedIndex);
            }
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.cq, this.context));
        setCanceledOnTouchOutside(true);
        this.listView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.yb);
        this.adapter = new RadioAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = (int) id;
                // Redrawing every visible row moves the checked image from the old row to the new
                // one.
                adapter.notifyDataSetChanged();
            }
        });
        if (this.title != null) {
            ((TextView) findViewById(R.id.text_title)).setText(this.title);
        }
        // Any touch event on the parent view closes the dialog, and returning true keeps the event
        // from reaching that view's own handling.
        findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                DialogRadio.this.dismiss();
                return true;
            }
        });
        findViewById(R.id.btn_cans).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public final void show() {
        // listView is assigned in onCreate, which the first show call runs, so it is non-null when
        // the code below uses it.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = PubDevice.width(context);
        attributes.height = PubDevice.height(context);
        getWindow().setAttributes(attributes);
        // Invisible, the list still takes part in layout, so its height can be measured while
        // hidden, and it is shown only once clamped.
        this.listView.setVisibility(View.INVISIBLE);
        // Posting to the view defers the measurement until after the pending layout pass, when
        // getHeight returns the laid-out height instead of zero.
        this.listView.post(new Runnable() {
            @Override
            public final void run() {
                int height = listView.getHeight();
                int screenHeight = PubDevice.height(getContext());
                // Limit the list height to the screen height minus a margin.
                // Example: with a 1920 px screen and 20 dp equal to 60 px, the cap is 1860 px;
                // an 800 px list keeps its 800 px.
                int maxHeight = screenHeight - PubDevice.dip2px(context, 20.0f);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
                // A list taller than the cap, for example 2000 px against 1860 px, is cut to 1860
                // px and scrolls inside that height.
                layoutParams.height = Math.min(maxHeight, height);
                listView.setLayoutParams(layoutParams);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }
}
