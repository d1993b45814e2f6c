package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import util.FileUtils;
import util.PrefsUtils;

/**
 * The document list: one row per folder or document of {@link #items} (the JSON objects
 * FileUtils.listDocJson gives: is_folder, path, title, count, date, type_string, img, tag,
 * selected). In edit mode each document row shows its check icon (rq) for "selected" and no
 * "more" button; outside it the "more" button (hn) carries its row's object as tag and goes to
 * {@link #setMoreClickListner}'s listener.
 */
public class DocListReloadListView extends ReloadListView {
    /** The rows shown, JSONObjects. */
    public ArrayList items = new ArrayList();
    /** The header added by the owner, if any. */
    public View headerView;
    public DocAdapter adapter;
    public boolean editMode;
    public View.OnClickListener moreClickListener;

    public DocListReloadListView(Context context) {
        this(context, null);
    }

    public DocListReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list shows its items from the start; an owner may set a fresh adapter later.
        setAdapter(adapter = new DocAdapter());
    }

    /** The move screen's list: folders only, without menus or checks. */
    public boolean isMove;

    public void setIsMove(boolean isMove) {
        this.isMove = isMove;
        refresh();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        refresh();
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setMoreClickListner(View.OnClickListener listener) {
        this.moreClickListener = listener;
    }

    /** Shows the rows again after items changed. */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** One row per item; the item id is its index in items. */
    public class DocAdapter extends BaseAdapter {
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
                view = View.inflate(getContext(), R.layout.doc_list_item, null);
            }
            JSONObject item = (JSONObject) items.get(position);
            bindRow(view, item, editMode);
            View more = view.findViewById(R.id.hn);
            more.setVisibility(isMove ? View.GONE : more.getVisibility());
            more.setTag(item);
            more.setOnClickListener(moreClickListener);
            return view;
        }
    }

    /** Fills a document row (also the header of the document menu) from its item. */
    public static void bindRow(View view, JSONObject item, boolean editMode) {
        boolean folder = item.optInt("is_folder") == 1;
        Context context = view.getContext();
        ((TextView) view.findViewById(R.id.m7)).setText(item.optString("title"));
        ((TextView) view.findViewById(R.id.ly)).setText(context.getString(folder ? R.string.doc_folder_count : R.string.doc_page_count, item.optInt("count")));
        ((TextView) view.findViewById(R.id.lz)).setText(item.optString("date"));
        TextView type = view.findViewById(R.id.m8);
        type.setText(item.optString("type_string"));
        type.setVisibility(folder ? View.GONE : View.VISIBLE);

        ImageView thumb = view.findViewById(R.id.m2);
        String img = item.optString("img");
        if (folder || img.isEmpty()) {
            thumb.setImageResource(folder ? R.drawable.doc_folder : R.drawable.doc_page);
        } else {
            String shown = new File(img + "_edit").exists() ? img + "_edit" : new File(img + "_crop").exists() ? img + "_crop" : img;
            android.graphics.Bitmap bitmap = FileUtils.loadBitmap(200, shown);
            if (bitmap != null) {
                thumb.setImageBitmap(bitmap);
            } else {
                thumb.setImageResource(R.drawable.doc_page);
            }
        }

        String tags = "";
        JSONArray tagArray = item.optJSONArray("tag");
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags = tags + (tags.isEmpty() ? "" : " ") + tagArray.optString(i);
        }
        ((TextView) view.findViewById(R.id.m5)).setText(tags);
        view.findViewById(R.id.m1).setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.m5).setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);

        boolean locked = !PrefsUtils.getPassword(context, item.optString("path")).equals("");
        view.findViewById(R.id.ro).setVisibility(locked ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.m0).setVisibility(View.GONE);
        view.findViewById(R.id.j6).setVisibility(View.GONE);

        ImageView check = view.findViewById(R.id.rq);
        check.setVisibility(editMode && !folder ? View.VISIBLE : View.GONE);
        check.setImageResource(item.optInt("selected") == 1 ? com.me.maccount.R.drawable.draw_check_radio_func_selected
                : com.me.maccount.R.drawable.draw_check_radio_func_unselected);
        view.findViewById(R.id.hn).setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    // --- Set by DocListV2Activity and DocListV4Activity. The list always holds the export folder's
    // row, so it never stands empty; these keep what the owner asked for. ---

    /** Told when the empty list is tapped; it adds no method of its own. */
    public interface OnEmptyClickListener {
    }

    public boolean showCheckbox = true;
    public boolean useEmpty;
    public boolean emptyAddTitle = true;
    public OnEmptyClickListener emptyClickListener;

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        this.emptyClickListener = listener;
    }
}
