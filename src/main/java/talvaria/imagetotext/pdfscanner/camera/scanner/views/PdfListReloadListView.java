package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The list of PDF files found on the device: one row per item of {@link #items}, JSON objects
 * with "path" and "name" (and "date" when known). {@link #loading} is set while a scan fills it.
 */
public class PdfListReloadListView extends ReloadListView {
    /** The rows shown, JSONObjects. */
    public ArrayList items = new ArrayList();
    public boolean loading;
    public final PdfAdapter adapter = new PdfAdapter();

    public PdfListReloadListView(Context context) {
        this(context, null);
    }

    public PdfListReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setAdapter(adapter);
    }

    /** Shows the rows again after items changed. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public class PdfAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(getContext(), R.layout.pdf_list_item, null);
            }
            JSONObject item = (JSONObject) items.get(position);
            ((TextView) view.findViewById(R.id.a_a)).setText(item.optString("name"));
            ((TextView) view.findViewById(R.id.lz)).setText(item.optString("date"));
            return view;
        }
    }
}
