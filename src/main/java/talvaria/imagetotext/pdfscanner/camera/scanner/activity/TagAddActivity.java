/*
 * Edits the tag list of one saved document, whose JSON file path comes from the shared map under
 * "open_list_path". onCreate loads that file's "tag" array into selectedTags and gathers
 * suggestions with FileUtils.collectTags. Tapping a suggestion or pressing Done in the input adds
 * a tag, and tapping a tag's delete icon removes it. Each change calls refreshTags, which rebuilds
 * the selected row and restyles the suggestions. Save re-reads the file and writes selectedTags,
 * plus any text still in the input, back as "tag"; arranging the rows is posted so it runs once
 * views have real sizes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ocr.SelectedTagsArranger;
import app.ocr.SuggestedTagsArranger;
import app.systembars.StatusBarHelper;

import util.FileUtils;
import util.ViewInflater;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raw list of tag names; entries are cast to String wherever they are read.
     */
    public ArrayList suggestedTags;
    /**
     * Tags in display order. The add paths skip names already present, but names loaded from the
     * file in onCreate are added without that check.
     */
    public ArrayList selectedTags ;
    public EditText tagInput;
    public String openListPath;

    // 单击事件
    public final View.OnClickListener addTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag name was stored as the view's tag in createTagView.
            String tag = (String) v.getTag();
            boolean isSelectedTag = false;
            // Linear scan with equals; it does not stop at the first match, so every entry is
            // visited.
            for (Object selectedTag : selectedTags) {
                if (tag.equals(selectedTag)) {
                    isSelectedTag = true;
                }
            }
            // An already-selected tag is ignored, so tapping a highlighted suggestion does not
            // unselect it.
            if (!isSelectedTag) {
                selectedTags.add(tag);
                refreshTags(TagAddActivity.this, false);
            }
        }
    };

    public final View.OnClickListener removeTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // ArrayList.remove(Object) drops only the first equal entry, so a name loaded twice
            // from the file would leave one copy behind.
            selectedTags.remove(tag);
            refreshTags(TagAddActivity.this, false);
        }
    };

    public RelativeLayout selectedTagsLayout;
    public RelativeLayout suggestedTagsLayout;

    @Override
    public final void initBar() {
        super.initBar();
        StatusBarHelper.setStatusBarColor(this, ViewInflater.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewInflater.getColor(this, "color_toolbar_top"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        }
        if (v.getId() == R.id.btn_save) {
            // The file is read again rather than reusing the JSON from onCreate, so every other
            // field of the stored object is kept and only "tag" is replaced.
            String data = FileUtils.readFileText(openListPath);
            try {
                JSONObject json = new JSONObject(data);
                JSONArray tagArray = new JSONArray();
                for (Object selectedTag : selectedTags) {
                    tagArray.put(selectedTag);
                }
                // Text still in the input is saved too, without trimming or a duplicate check;
                // e.g. selected [a, b] with "c" typed gives ["a","b","c"].
                if (!tagInput.getText().toString().equals("")) {
                    tagArray.put(tagInput.getText().toString());
                }
                json.put("tag", tagArray);
                FileUtils.writeJson(openListPath, json);
                Toast.makeText(this, com.me.maccount.R.string.alert_succ, Toast.LENGTH_SHORT).show();
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_add);

        Map hash = MainActivity.getSharedData(this);
        openListPath = (String) hash.get("open_list_path");
        selectedTags = new ArrayList();
        suggestedTags = FileUtils.collectTags(FileUtils.getSavePath(""));

        String data = FileUtils.readFileText(openListPath);
        try {
            JSONObject json = new JSONObject(data);
            // A file without "tag" starts with an empty selection; a parse error is caught below
            // and leaves whatever was read so far.
            if (json.has("tag")) {
                JSONArray tagArray = json.getJSONArray("tag");
                for (int i = 0; i < tagArray.length(); i++) {
                    selectedTags.add(tagArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tagInput = findViewById(R.id.et_tag);
        selectedTagsLayout = findViewById(R.id.rl_selected_tags);
        suggestedTagsLayout = findViewById(R.id.rl_suggested_tags);

        tagInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String tagText = tagInput.getText().toString();
                    // Blank input is ignored, but the untrimmed text is stored, so " a" and "a"
                    // count as different tags.
                    if (!tagText.trim().equals("")) {
                        boolean isSelectedTag = false;
                        for (Object selectedTag : selectedTags) {
                            if (tagText.equals(selectedTag)) {
                                isSelectedTag = true;
                            }
                        }
                        if (!isSelectedTag) {
                            // The box is cleared only when the tag is new; a duplicate is left in
                            // the box.
                            tagInput.setText("");
                            selectedTags.add(tagText);
                            // true asks refreshTags to show the soft keyboard on the input, which
                            // has just been placed back at the end of the selected row.
                            refreshTags(TagAddActivity.this, true);
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the default IME handling still
                // runs.
                return false;
            }
        });

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        // 加载推荐标签
        selectedTagsLayout.post(new Runnable() {
            @Override
            public void run() {
                suggestedTagsLayout.removeAllViews();
                // The row is hidden while new children sit at unarranged positions.
                suggestedTagsLayout.setVisibility(View.INVISIBLE);
                for (Object suggestedTag : suggestedTags) {
                    View tagView = createTagView((String)suggestedTag, false);
                    tagView.setOnClickListener(addTagListener);
                    // Style 0 is the unselected look; the refreshTags call just after restyles any
                    // suggestion that is already selected.
                    styleTagView(0, tagView);
                    suggestedTagsLayout.addView(tagView);
                }
                suggestedTagsLayout.post(new SuggestedTagsArranger(TagAddActivity.this));
                refreshTags(TagAddActivity.this, false);
            }
        });
    }

    /**
     * fillRight only controls the delete icon: shown for selected tags, gone for suggestions. The
     * name is set as tag on both the view and the icon so both click listeners can read it back.
     */
    public final View createTagView(String tagName, boolean fillRight) {
        View tagView = View.inflate(this, R.layout.item_tag, null);
        tagView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (fillRight) {
            tagView.findViewById(R.id.iv_tag_delete).setVisibility(View.VISIBLE);
        } else {
            tagView.findViewById(R.id.iv_tag_delete).setVisibility(View.GONE);
        }
        ((TextView) tagView.findViewById(R.id.tv_tag)).setText(tagName);
        tagView.setTag(tagName);
        tagView.findViewById(R.id.iv_tag_delete).setTag(tagName);
        tagView.findViewById(R.id.iv_tag_delete).setOnClickListener(this.removeTagListener);
        return tagView;
    }

    public final void styleTagView(int type, View tagView) {
        // type 0 gives the light background with the third-text colour; any other value gives the
        // function-coloured background with white text.
        tagView.setBackgroundResource(type == 0 ? com.me.maccount.R.drawable.round_light_module_100dp : com.me.maccount.R.drawable.round_func_100dp);
        ((TextView) tagView.findViewById(R.id.tv_tag)).setTextColor(type == 0 ? ViewInflater.getColor(this, "color_third_text") : Color.WHITE );
    }

    // 按行排列标签，超出宽度时换行
    public static void arrangeTagViews(TagAddActivity activity, RelativeLayout rl) {
        // Flow layout by margins: each child gets leftMargin lineX and topMargin lineY, then lineX
        // grows by its width plus a 10dp gap. E.g. width 300, gap 10, tags 120 wide: positions 0
        // and 130, then the third tests 10+260+120=390>300 and wraps to x 0, y height+10. The
        // lineX > 0 guard keeps an over-wide tag at the start of a row rather than leaving an
        // empty row above it.
        int lineY = 0;
        int lineX = 0;
        int maxWidth = 0;
        // Children report zero width until laid out, so this is only meaningful when posted after
        // layout.
        int rlLayoutWidth = rl.getWidth() - rl.getPaddingLeft() - rl.getPaddingRight();
        int GAP = PubDevice.dip2px(activity, 10f);
        RelativeLayout.LayoutParams layoutParams = null;
        for (int i = 0; i < rl.getChildCount(); i++) {
            View tagView = rl.getChildAt(i);
            int tagVieWidth = tagView.getWidth();
            maxWidth = GAP + (lineX + tagVieWidth);
            if (maxWidth > rlLayoutWidth && lineX > 0) {
                lineX = 0;
                lineY += GAP + tagView.getHeight();
            }
            layoutParams = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
            layoutParams.leftMargin = lineX;
            layoutParams.topMargin = lineY;
            tagView.setLayoutParams(layoutParams);
            lineX += GAP + tagVieWidth;
        }
    }

    public static void refreshTags(TagAddActivity activity, boolean focusEdit) {

        // The selected row is rebuilt from scratch on every call.
        activity.selectedTagsLayout.removeAllViews();
        activity.selectedTagsLayout.setVisibility(View.INVISIBLE);
        for (Object selectedTag : activity.selectedTags) {
            View tagView = activity.createTagView((String)selectedTag, true);
            activity.styleTagView(1, tagView);
            activity.selectedTagsLayout.addView(tagView);
        }
        // The shared input is re-added last each time, so it always follows the tags.
        activity.selectedTagsLayout.addView(activity.tagInput);
        activity.selectedTagsLayout.post(new SelectedTagsArranger(activity));
        if (focusEdit) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.tagInput, 0);
        }

        // Suggestion views are not rebuilt, only restyled: style 1 if the name is currently
        // selected, otherwise 0.
        for (int i = 0; i < activity.suggestedTagsLayout.getChildCount(); i++) {
            View view = activity.suggestedTagsLayout.getChildAt(i);
            boolean isSelectedTag = false;
            String tagText = (String) view.getTag();
            for (Object selectedTag : activity.selectedTags) {
                if (tagText.equals(selectedTag)) {
                    isSelectedTag = true;
                }
            }
            activity.styleTagView(isSelectedTag ? 1 : 0, view);
        }
    }
}
