/*
 * Tests the screen that collects pages by subject tag. Before each test four documents are made:
 * two tagged 数学, one of them under "private", one tagged 语文 and one with no tag. choose() opens
 * the screen through the tool home's tile at position 4, sets the subject wheel to an index and
 * confirms the popup. The tests check which pages are listed, when the empty view shows, and that
 * only checked pages go on to the group paper screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cncoderx.wheelview.WheelView;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import ocr.FuncItemClickListener;
import testing.AppTestCase;
import util.FileUtils;

public class SelectWrongQuestionActivityTest extends AppTestCase {

    @Before
    public void documentsTaggedWithSubjects() throws Exception {
        tag(DocStore.doc("", "math-1", "m1", "m2"), "数学");
        tag(DocStore.doc("", "chinese", "c1"), "语文");
        DocStore.doc("", "untagged", "u1");
        tag(DocStore.doc("private", "locked-math", "p1"), "数学");
    }

    private static void tag(String doc, String subject) throws Exception {
        // JSONObject.put replaces the whole "tag" key, so the document ends up with exactly this
        // one subject.
        FileUtils.writeJson(doc, DocStore.read(doc).put("tag", new JSONArray().put(subject)));
    }

    /** The screen as the tool home's tile opens it, with the subject at the wheel's index chosen. */
    private static SelectWrongQuestionActivity choose(int subject) throws Exception {
        HomeV3Activity home = Robolectric.buildActivity(HomeV3Activity.class).setup().get();
        new FuncItemClickListener(home).onItemClick(home.funcAdapter, null, 4);
        Intent opened = shadowOf(home).getNextStartedActivity();
        SelectWrongQuestionActivity screen = Robolectric.buildActivity(SelectWrongQuestionActivity.class, opened).setup().get();
        DocStore.idle();
        // The subject popup is open as soon as the screen starts, before anything is listed.
        assertTrue(screen.subjectPopup.isShowing());
        ((WheelView) screen.subjectPopup.findViewById(R.id.ah6)).setValue(subject);
        screen.subjectPopup.findViewById(R.id.fh).performClick();
        // The subject is applied after the confirm click, so the test waits for both the subject
        // and the closed popup.
        waitFor(() -> screen.subject != null && !screen.subjectPopup.isShowing());
        return screen;
    }

    @Test
    public void showsThePagesOfTheDocumentsTaggedWithTheChosenSubject() throws Exception {
        SelectWrongQuestionActivity screen = choose(1);
        assertEquals("数学", screen.subject);
        // Only m1 and m2 are listed, in that order; the 数学 document under "private" adds nothing.
        assertEquals(Arrays.asList(FileUtils.resolveImagePath("m1"), FileUtils.resolveImagePath("m2")), screen.adapter.data);
        assertEquals(View.GONE, screen.findViewById(R.id.wrong_empty).getVisibility());

        // Wheel index 3 matches none of the tagged documents, so the list is empty and the empty
        // view shows.
        SelectWrongQuestionActivity none = choose(3);
        assertEquals(0, none.adapter.getItemCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.wrong_empty).getVisibility());
    }

    @Test
    public void theCheckedPagesGoToTheGroupPaper() throws Exception {
        SelectWrongQuestionActivity screen = choose(1);
        screen.findViewById(R.id.wrong_group).performClick();
        // With nothing checked, the group button starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Adding a path to the adapter's selected set stands in for checking that page, here the
        // second one, m2.
        screen.adapter.selected.add(screen.adapter.data.get(1));
        screen.findViewById(R.id.wrong_group).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupPaperDetailActivity.class.getName(), opened.getComponent().getClassName());
        GroupPaperDetailActivity paper = Robolectric.buildActivity(GroupPaperDetailActivity.class, opened).setup().get();
        // The group paper gets only the checked page, not every listed page.
        assertEquals(Collections.singletonList(FileUtils.resolveImagePath("m2")), paper.adapter.data);
        assertFalse(paper.isFinishing());
    }
}
