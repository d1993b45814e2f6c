/*
 * Shows a full-screen menu of actions for one document described by a JSON object, above a header
 * card repeating the document's thumbnail, title, count, date, type, tags and lock state. The
 * constructor reads the document's stored password once to pick the lock or unlock label and fixes
 * the nine menu labels. onCreate builds the list from those labels and fills the header from the
 * same JSON, and show then sizes the window. A tapped row reports its position to selectListener,
 * if one was set before the tap, and the dialog then dismisses itself; touching the parent layout
 * also dismisses it.
 */
package app.popup;

import config.AppConfig;

import util.AccessChecker;
import util.FileUtils;
import util.PrefsUtils;
import util.ViewInflater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档操作菜单.
 */
public final class ItemMenuDialog extends AlertDialog {
    /**
     * The Activity passed to the constructor, used for string lookups and layout inflation.
     */
    public final Context context;
    public ListView listView;
    /**
     * Optional; while null, tapping a row only dismisses the dialog.
     */
    public MenuSelectListener selectListener = null;
    /**
     * Read for the keys "path", "img", "title", "count", "date", "type_string" and "tag"; it is
     * not changed here.
     */
    public final JSONObject data;
    /**
     * Order is fixed in the constructor, and a row's index here is the value handed to onSelect,
     * so reordering changes what each number means to the listener.
     */
    public final String[] menuItems;

    public ItemMenuDialog(Activity context, JSONObject data) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.data = data;
        // Starts as locked and is cleared when the stored password for "path" is an empty string,
        // or when "path" is absent and getString throws.
        boolean isLocked = true;
        try {
            String password = PrefsUtils.getPassword(context, data.getString("path"));
            if (password.equals("")) {
                isLocked = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isLocked = false;
        }
        String lockLabel = isLocked ? this.context.getString(com.me.maccount.R.string.str_unlock) : this.context.getString(com.me.maccount.R.string.text_lock);
        // Indexes: 0 share, 1 save photo, 2 lock or unlock, 3 add tag, 4 print, 5 rename, 6 move,
        // 7 copy, 8 remove.
        this.menuItems = new String[]{
            this.context.getString(com.me.maccount.R.string.image_list_share),
            this.context.getString(com.me.maccount.R.string.text_save_photo),
            lockLabel,
            this.context.getString(com.me.maccount.R.string.text_add_tag),
            this.context.getString(com.me.maccount.R.string.text_print),
            this.context.getString(com.me.maccount.R.string.text_rename),
            this.context.getString(com.me.maccount.R.string.text_move),
            this.context.getString(com.me.maccount.R.string.text_copy),
            this.context.getString(com.me.maccount.R.string.btn_remove)
        };
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.cd, this.context));
        setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.yb);
        
        MenuAdapter adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ItemMenuDialog dialog = ItemMenuDialog.this;
                MenuSelectListener listener = dialog.selectListener;
                if (listener != null) {
                    // The id equals the row position because MenuAdapter.getItemId returns the
                    // position unchanged.
                    listener.onSelect((int) id);
                }
                // Dismisses after the listener returns, so the listener still sees the dialog
                // open.
                dialog.dismiss();
            }
        });
        
        // One try block covers the whole header: a missing key stops filling at that point and
        // leaves the remaining views as inflated, while the list set up above keeps working.
        try {
            final JSONObject jsonData = this.data;
            View itemView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.m3);
            ViewInflater.applySkin(getContext(), itemView);
            
            String imagePath = jsonData.getString("img");
            // An edited image is stored beside the original with an "_edit" suffix, e.g. "a.jpg"
            // next to "a.jpg_edit", and is shown in preference when it exists.
            File editFile = new File(imagePath + "_edit");
            String selectedPath = editFile.exists() ? imagePath + "_edit" : imagePath;
            
            ImageView iconView = (ImageView) itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.m2);
            Bitmap thumbnail = FileUtils.loadBitmap(400, selectedPath);
            iconView.setImageBitmap(thumbnail);
            
            ((TextView) itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.m7)).setText(jsonData.getString("title"));
            ((TextView) itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ly)).setText(jsonData.getString("count"));
            ((TextView) itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.lz)).setText(jsonData.getString("date"));
            ((TextView) itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.m8)).setText(jsonData.getString("type_string"));
            
            itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hn).setVisibility(View.GONE);
            itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.rq).setVisibility(View.GONE);
            
            String tags = "";
            // Joins the tag array with single spaces, e.g. ["work","tax"] gives "work tax"; the
            // separator is added only once the string is non-empty.
            int tagsLen = jsonData.getJSONArray("tag").length();
            for (int i = 0; i < tagsLen; i++) {
                String separator = tags.equals("") ? "" : " ";
                tags = tags + separator + jsonData.getJSONArray("tag").getString(i);
            }
            
            // Both tag views share one visibility, hidden when the joined text is empty.
            int textVisibility = tags.equals("") ? View.GONE : View.VISIBLE;
            itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.m1).setVisibility(textVisibility);
            itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.m5).setVisibility(textVisibility);
            
            TextView tagsView = (TextView) itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.m5);
            tagsView.setText(tags);
            
            // The password is looked up again here and the lock icon shows only when it is
            // non-empty, matching the label chosen in the constructor.
            String password = PrefsUtils.getPassword(getContext(), jsonData.getString("path"));
            int lockVisibility = password.equals("") ? View.GONE : View.VISIBLE;
            itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ro).setVisibility(lockVisibility);
            itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.m0).setVisibility(View.GONE);
            
            // Only the V3 layout shows this view, and it carries the JSON as its view tag so
            // whatever handles that view can read the document.
            if (AccessChecker.isV3Layout(getContext())) {
                itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j6).setVisibility(View.VISIBLE);
                itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j6).setTag(jsonData);
            } else {
                itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j6).setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Returning true consumes the touch, so any touch on the parent layout dismisses the
        // dialog.
        RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.parent);
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ItemMenuDialog.this.dismiss();
                return true;
            }
        });
    }

    /**
     * Attributes are changed after super.show() so they apply to the window that is now showing:
     * full screen width, and screen height minus 30dp.
     */
    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = PubDevice.width(getContext());
        layoutParams.height = PubDevice.height(getContext()) - PubDevice.dip2px(getContext(), 30.0f);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Serves menuItems as rows; an item id is its position.
     */
    public final class MenuAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return ItemMenuDialog.this.menuItems.length;
        }

        @Override
        public final Object getItem(int position) {
            return ItemMenuDialog.this.menuItems[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ItemMenuDialog dialog = ItemMenuDialog.this;
            // Reuses convertView when the list recycles a row, inflating only when none is given.
            View view = convertView != null ? convertView : ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.db, dialog.context);
            TextView textView = (TextView) view.findViewById(R.id.text_title);
            textView.setText(dialog.menuItems[position]);
            
            // The save-photo row is recognised by comparing label text, so its tip appears only
            // there and only while AppConfig.saveTipEnabled is true.
            boolean isSaveItem = dialog.menuItems[position].equals(dialog.context.getString(com.me.maccount.R.string.text_save_photo));
            int tipVisibility = isSaveItem && AppConfig.saveTipEnabled ? 1 : 0;
            view.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.sj).setVisibility(tipVisibility != 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }

    /**
     * Receives the index of the tapped entry in menuItems.
     */
    public interface MenuSelectListener {
        void onSelect(int position);
    }
}
