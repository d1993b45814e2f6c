/*
 * Tests the single-document page screen on a three-page document written before each test.
 * makeDocumentOfThreePages stores grey PNG pages p1 to p3, a JSON document listing them with text
 * for p2 and the title "Three", and points "open_list_path" in shared data at it. Each test opens
 * the screen with open(), acts through views, adapters or static helpers, and checks the document
 * by rereading it with pages(). Dialog input goes through confirm. Busy work such as reordering
 * and adding pages is awaited on isBusy before the file is read.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import config.AppConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import testing.AppTestCase;
import util.AppInfoUtil;
import util.FileUtils;
import util.PermissionHolder;
import util.PrefsUtils;

public class ImageListOneTest extends AppTestCase {
    /**
     * Path of the JSON document written in makeDocumentOfThreePages; the checks reread it from
     * disk.
     */
    String docPath;

    /** A picture file of the given size and colour. */
    static String picture(String path, int width, int height, int color) throws Exception {
        // Also used by ImageLongActivity2Test to make pages of a chosen size. Parent directories
        // are created first, and the path is returned so calls can be nested in other expressions.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect on the pixels written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    @Before
    public void makeDocumentOfThreePages() throws Exception {
        JSONArray img = new JSONArray();
        for (String name : new String[]{"p1", "p2", "p3"}) {
            picture(FileUtils.resolveImagePath(name), 40, 60, Color.GRAY);
            img.put(name);
        }
        docPath = FileUtils.getSavePath("doc_three");
        // The "text" object is keyed by page name, so only p2 has recognised text.
        FileUtils.writeFile(docPath, new JSONObject().put("img", img).put("text", new JSONObject().put("p2", "hello")).put("title", "Three").toString());
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", docPath);
    }

    ImageListOne open() {
        ImageListOne one = Robolectric.buildActivity(ImageListOne.class).setup().get();
        // Idling runs the loading posted during setup so counts and labels are filled before the
        // test reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return one;
    }

    JSONArray pages() throws Exception {
        return new JSONObject(FileUtils.readFileText(docPath)).getJSONArray("img");
    }

    /**
     * Fills the input rows in order, one value each, then presses OK; values must not outnumber
     * the rows in the dialog.
     */
    static void confirm(DialogInputMore dialog, String... values) {
        LinearLayout fields = dialog.findViewById(R.id.v4);
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i).findViewById(R.id.us)).setText(values[i]);
        }
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void showsThePagesInTheListAndTheGridAndKeepsTheChosenView() {
        ImageListOne one = open();
        assertEquals("Three", ((TextView) one.findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
        assertEquals(3, one.dragAdapter.getItemCount());
        // The page list ends with the "add pages" tile, which the counter leaves out.
        assertEquals(4, one.listAdapter.getItemCount());
        // The counter shows the current page over the page count, leaving out the extra tile.
        assertEquals("1/3", one.pageCountText.getText().toString());
        assertEquals(View.VISIBLE, one.zoomRecyclerView.getVisibility());

        one.findViewById(R.id.gz).performClick();
        assertEquals(View.VISIBLE, one.listRecyclerView.getVisibility());
        assertEquals(View.GONE, one.zoomRecyclerView.getVisibility());
        // Read with a default of true, a false here shows that the click stored the list choice.
        assertFalse(AppInfoUtil.getInstance(one).getBoolean("_key_list_one_is_grid", true));
    }

    @Test
    public void aDragPutsTheThirdPageFirstInTheDocument() throws Exception {
        ImageListOne one = open();
        // Moving from adapter position 2 to 0 puts p3 first; the save runs in the background,
        // hence the wait on isBusy.
        one.dragAdapter.onItemMove(2, 0);
        waitFor(() -> !one.isBusy);
        assertEquals("[\"p3\",\"p1\",\"p2\"]", pages().toString());
        // Reordering must leave the text keyed by page name untouched.
        assertEquals("hello", new JSONObject(FileUtils.readFileText(docPath)).getJSONObject("text").getString("p2"));
    }

    @Test
    public void renameAndRemoveAPageChangeTheDocument() throws Exception {
        ImageListOne one = open();
        one.findViewById(R.id.i_).performClick();
        confirm((DialogInputMore) ShadowDialog.getLatestDialog(), "Renamed");
        assertEquals("Renamed", new JSONObject(FileUtils.readFileText(docPath)).getString("title"));

        // A long press on position 1 selects p2, which the delete confirmed through btn_done then
        // removes from the document and the disk.
        one.dragAdapter.listener.onItemLongClick(1);
        one.findViewById(R.id.a6i).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertEquals("[\"p1\",\"p3\"]", pages().toString());
        assertFalse(new File(FileUtils.resolveImagePath("p2")).exists());
        assertEquals(2, one.dragAdapter.getItemCount());
        assertFalse(one.selectMode);
    }

    @Test
    public void twoAlbumPicturesAreAddedAsTheLastPages() throws Exception {
        // Both storage and camera permissions are granted so the picker can be started without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHolder.storagePermission, "android.permission.CAMERA");
        // The picker's count as the app starts (other screens' picks leave theirs behind).
        com.huantansheng.easyphotos.setting.Setting.count = 1;
        ImageListOne one = open();
        one.findViewById(com.me.maccount.R.id.ay).performClick();
        Intent pick = shadowOf(one).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // The result holds two file URIs in its ClipData, as a multi-select picker returns them.
        ClipData picked = ClipData.newRawUri("pictures", Uri.fromFile(new File(picture(one.getCacheDir() + "/a.png", 30, 30, Color.RED))));
        picked.addItem(new ClipData.Item(Uri.fromFile(new File(picture(one.getCacheDir() + "/b.png", 30, 30, Color.BLUE)))));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(one).receiveResult(pick, Activity.RESULT_OK, result);
        // Waits until both imports are done: the busy flag is clear and the adapter holds 3 + 2 =
        // 5 pages.
        waitFor(() -> !one.isBusy && one.dragAdapter.getItemCount() == 5);
        JSONArray pages = pages();
        assertEquals(5, pages.length());
        // New pages get generated names, so the test checks that the files exist rather than the
        // names themselves.
        assertTrue(new File(FileUtils.resolveImagePath(pages.getString(3))).exists());
        assertTrue(new File(FileUtils.resolveImagePath(pages.getString(4))).exists());
    }

    @Test
    public void theEditButtonIsShownAndClipsTheFirstPage() throws Exception {
        ImageListOne one = open();
        View edit = one.findViewById(R.id.g3);
        assertTrue(edit.isShown());
        edit.performClick();
        Intent clip = shadowOf(one).getNextStartedActivity();
        assertEquals(ImageClipOneActivity.class.getName(), clip.getComponent().getClassName());
        // Building the clip screen from the intent that was started shows what it received: only
        // the first page.
        ImageClipOneActivity clipOne = Robolectric.buildActivity(ImageClipOneActivity.class, clip).setup().get();
        assertEquals("[p1]", clipOne.imagePaths.toString());
        assertEquals(1, clipOne.viewPager.getAdapter().getCount());
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneLetsANewOneBeSet() throws Exception {
        ImageListOne one = open();
        // Passwords are stored per document path, so setting one for docPath makes verifyPassword
        // ask for it.
        PrefsUtils.savePassword(one, docPath, "123");
        ImageListOne.verifyPassword(one);
        DialogInputMore asked = (DialogInputMore) ShadowDialog.getLatestDialog();
        confirm(asked, "999");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(one.getString(com.me.maccount.R.string.input_password_confirm_error), ShadowToast.getTextOfLatestToast());
        // A wrong entry shows the error toast but keeps the same dialog open and creates no new
        // one.
        assertTrue(asked.isShowing());
        assertTrue(asked == ShadowDialog.getLatestDialog());

        confirm(asked, "123");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The right entry opens a second dialog whose two fields take the new password and its
        // repeat.
        DialogInputMore newPassword = (DialogInputMore) ShadowDialog.getLatestDialog();
        assertTrue(newPassword != asked);
        confirm(newPassword, "456", "456");
        assertEquals("456", PrefsUtils.getPassword(one, docPath));
    }

    @Test
    public void pageActionsReachTheirScreensAndTheExport() throws Exception {
        ImageListOne one = open();
        one.findViewById(R.id.k6).performClick();
        assertEquals(ImageToTextActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());

        // A page with recognised text opens that text, through a one-page copy of the document.
        one.listAdapter.listener.onItemClick(1);
        assertEquals(TextViewActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
        String textDoc = (String) MainActivity.getSharedData(one).get("text_view_path");
        assertEquals("[\"p2\"]", new JSONObject(FileUtils.readFileText(textDoc)).getJSONArray("img").toString());

        one.enterSelectMode(0);
        one.findViewById(R.id.a6j).performClick();
        // The export is written in the background, so the test waits for the file named after the
        // title and the page number.
        waitFor(() -> new File(FileUtils.getExportDir("Three_1.jpg")).exists());
    }

    @Test
    public void selectedPagesMoveAsOneBlock() throws Exception {
        ImageListOne one = open();
        // Selecting position 2 marks p3, and moving to the front gives p3, p1, p2.
        one.enterSelectMode(2);
        ImageListOne.moveSelectedToEdge(one, true);
        waitFor(() -> !one.isBusy);
        assertEquals("[\"p3\",\"p1\",\"p2\"]", pages().toString());

        // Before page 3 (p2): the selected p3 goes between p1 and p2.
        ImageListOne.showMoveToDialog(one, true);
        confirm((DialogInputMore) ShadowDialog.getLatestDialog(), "3");
        waitFor(() -> !one.isBusy);
        assertEquals("[\"p1\",\"p3\",\"p2\"]", pages().toString());

        // With three pages, 9 is out of range and the dialog stays open instead of moving
        // anything.
        ImageListOne.showMoveToDialog(one, false);
        DialogInputMore outOfRange = (DialogInputMore) ShadowDialog.getLatestDialog();
        confirm(outOfRange, "9");
        assertTrue(outOfRange.isShowing());
    }

    @Test
    public void selectModeAskedOnOpeningStaysLeftOnAReload() {
        // The "show_select" flag makes the screen open in select mode.
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("show_select", true);
        ImageListOne one = open();
        assertTrue(one.selectMode);
        one.findViewById(com.yalantis.ucrop.R.id.btn_cancle).performClick();
        // A reload after leaving select mode must not turn it back on.
        one.loadData(false);
        assertFalse(one.selectMode);
    }

    @Test
    public void theV5LayoutKeepsItsBarsHiddenAfterSelectMode() {
        // The channel version is a static value; here it selects the layout whose bars must stay
        // hidden after select mode ends.
        AppConfig.channelVersion = "v5";
        ImageListOne one = open();
        one.enterSelectMode(0);
        one.exitSelectMode();
        assertEquals(View.GONE, one.findViewById(com.me.maccount.R.id.bot_layout).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.bx).getVisibility());
    }

    @Test
    public void aDocumentWithoutPagesClosesTheScreen() throws Exception {
        // Rewriting the document with an empty "img" array makes the screen finish during setup.
        FileUtils.writeFile(docPath, new JSONObject().put("img", new JSONArray()).toString());
        ActivityController<ImageListOne> controller = Robolectric.buildActivity(ImageListOne.class).setup();
        assertTrue(controller.get().isFinishing());
    }
}
