/*
 * Tests tag editing for one document. Another document tagged "work" supplies a suggestion, and
 * the edited document starts with the tag "old". The test types "new", taps the suggested "work",
 * deletes the first selected tag and saves. The saved "tag" array must then be exactly
 * ["new","work"].
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.doc;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.FileUtils;

public class TagAddActivityTest extends AppTestCase {

    @Test
    public void tagsAreAddedPickedRemovedAndSavedIntoTheDocument() throws Exception {
        String other = doc("", "other", "o1");
        FileUtils.writeJson(other, DocStore.read(other).put("tag", new JSONArray().put("work")));
        String path = doc("", "tagged", "t1");
        FileUtils.writeJson(path, DocStore.read(path).put("tag", new JSONArray().put("old")));
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", path);
        TagAddActivity tags = Robolectric.buildActivity(TagAddActivity.class).setup().get();
        // Idling the main looper runs work posted during setup, so the tag views exist before the
        // test looks them up.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        tags.tagInput.setText("new");
        // The done action on the input adds the typed text as a selected tag.
        tags.tagInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RelativeLayout suggested = tags.findViewById(R.id.rl_suggested_tags);
        View work = suggested.findViewWithTag("work");
        work.performClick();
        RelativeLayout selected = tags.findViewById(R.id.rl_selected_tags);
        // Child 0 of the selected tags is "old"; deleting it is why "old" is missing from the
        // saved array.
        selected.getChildAt(0).findViewById(R.id.iv_tag_delete).performClick();

        tags.findViewById(R.id.btn_save).performClick();
        JSONArray saved = new JSONObject(FileUtils.readFileText(path)).getJSONArray("tag");
        // Order matters here: the typed tag comes first, then the picked suggestion.
        assertEquals("[\"new\",\"work\"]", saved.toString());
    }
}
