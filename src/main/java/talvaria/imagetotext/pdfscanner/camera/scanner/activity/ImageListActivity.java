/*
 * Shows the open document's pages in a three-column grid and hands pages on to the crop step. The
 * document is read again on every resume, so changes made while another screen was on top appear
 * when this one returns. loadPages fills the shared images list from the document's "img" array.
 * PageAdapter then makes one tile per entry and tags it with the page name. The activity is the
 * click listener for the tiles and both buttons. Before ImageClipActivity starts, a click stores
 * the chosen pages in MainActivity's shared data under "image_clip_list".
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import util.ActivityRegistry;
import util.FileUtils;
import util.ImageLoader;

/**
 * A document's page list after capture or import: the pages of the document "open_list_path"
 * names (each as its "_edit", else "_crop", else original image). A page opens the crop step for
 * it; the crop button takes all of them. Extra "isNewDoc": the document was just made.
 */
public class ImageListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The document JSON path, read again from the shared "open_list_path" on every load.
     */
    public String listPath;
    /**
     * Page names in the order of the "img" array; adapter positions index into this list.
     */
    public final ArrayList<String> images = new ArrayList<>();
    public RecyclerView recyclerView;
    public PageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        recyclerView = findViewById(R.id.image_list_rec);
        // Three columns; each tile's height is fixed at 110 dp in PageAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PageAdapter();
        recyclerView.setAdapter(adapter);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.image_list_clip).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes the grid follow changes made by the screens
        // opened from it.
        loadPages();
    }

    /** Reads the document's pages; a document that is gone closes the screen. */
    public void loadPages() {
        // Cleared before reading so a reload never appends to the previous pages.
        images.clear();
        listPath = (String) MainActivity.getSharedData(this).get("open_list_path");
        if (listPath == null || !new File(listPath).exists()) {
            finish();
            return;
        }
        try {
            JSONObject doc = new JSONObject(FileUtils.readFileText(listPath));
            JSONArray img = doc.optJSONArray("img");
            // A document without an "img" array gives an empty grid rather than an error.
            for (int i = 0; img != null && i < img.length(); i++) {
                images.add(img.getString(i));
            }
            ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(FileUtils.getDisplayName(listPath));
        } catch (JSONException e) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /** The file a page is shown from. */
    public static String shownPath(String image) {
        String path = FileUtils.resolvePath(image);
        // Prefers the edited file, then the cropped one, then the original. The suffix is appended
        // to the whole path, extension included. For example, with "a.jpg_edit" and "a.jpg_crop"
        // both present, "a.jpg_edit" is shown.
        if (new File(path + "_edit").exists()) {
            return path + "_edit";
        }
        return new File(path + "_crop").exists() ? path + "_crop" : path;
    }

    /** Opens the crop step for these pages of this document. */
    public void clip(ArrayList<String> pages) {
        // With no pages, nothing is handed on and the crop button does nothing.
        if (pages.isEmpty()) {
            return;
        }
        // The pages travel through MainActivity's shared data, not intent extras, and are stored
        // before the activity is started.
        MainActivity.getSharedData(this).put("image_clip_list", pages);
        MainActivity.getSharedData(this).put("go_image_list", false);
        startActivity(new Intent(this, ImageClipActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.image_list_clip) {
            // A copy, so clearing images on the next reload cannot change the list handed on.
            clip(new ArrayList<>(images));
        } else if (v.getTag() instanceof String) {
            ArrayList<String> page = new ArrayList<>();
            page.add((String) v.getTag());
            clip(page);
        }
    }

    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            int size = ActivityRegistry.dpToPx(parent.getContext(), 110);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // All tiles share the activity's listener; onClick tells them apart from the buttons
            // by their tag.
            view.setOnClickListener(ImageListActivity.this);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The tag is the stored page name, not the shown path, so clip receives the same names
            // as the "img" array.
            holder.itemView.setTag(images.get(position));
            ImageLoader.load(ImageListActivity.this, shownPath(images.get(position)), (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
