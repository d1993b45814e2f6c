/*
 * Robolectric tests for the document list screen, DocListV4Activity, hosted through DocListHost
 * over documents and folders that DocStore writes to emulated storage. Each test seeds storage,
 * opens the screen, acts through taps, item menus and the latest input dialog, then checks
 * preferences, MainActivity shared data or the next started intent. Started intents queue on the
 * application, so tests call nextStarted() once after opening to drop what the screen started on
 * its own. vip() fakes a purchase between steps.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListHost.docTitles;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListHost.host;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListHost.indexOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListHost.longPress;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListHost.menu;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListHost.tap;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.confirm;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.doc;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.folder;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.nextStarted;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import config.AppConfig;
import cos.credential.ScanFileWatcher;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.ActivityRegistry;
import util.FileUtils;
import util.PermissionHolder;
import util.PrefsUtils;

public class DocListV4ActivityTest extends AppTestCase {
    /**
     * AppConfig.adDisabled is static, so the PDF page test's change would otherwise carry into
     * later tests run in the same process.
     */
    @After
    public void adsBack() {
        AppConfig.adDisabled = false;
    }

    /** Bought on the VIP page: the list comes back (its host resumes it). */
    static void vip(Activity list) {
        // commit() writes synchronously, so the VIP model is stored before the resume below reads
        // it; idle then runs the messages the resume posts.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit()
                .putString("user_model", "{\"isVip\":1,\"isAllTimeVip\":true,\"token\":\"t\"}").commit();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        DocStore.idle();
    }

    @Test
    public void listHoldsTheExportFolderAndTheDocumentsInTheSavedOrderAndReloadsOnTheWatcher() throws Exception {
        doc("", "b doc", "pb");
        doc("", "c doc", "pc");
        DocListV4Activity list = host(DocListV4Activity.class);
        indexOf(list.docListView, FileUtils.getExportDir(""));
        list.sortDocs(4);
        assertEquals(4, PrefsUtils.getInt2(list, "last_order"));
        // Written last, so creation order would give b, c, a and its reverse a, c, b; only the
        // title order a, b, c passes the assertion below, which shows the reload applied the saved
        // order.
        doc("", "a doc", "pa");
        ScanFileWatcher.notifyChanged();
        // The watcher's reload reaches the list through the main looper, so the titles are read
        // only after idling it.
        DocStore.idle();
        assertEquals(Arrays.asList("a doc", "b doc", "c doc"), docTitles(list.docListView));
    }

    @Test
    public void openingAsksALockedDocumentsPasswordAndPicksTheScreenByType() throws Exception {
        // The locked entry is a type 2 document from DocStore.doc; the second is written by hand
        // with type 13 and no images, so the two open different screens.
        String locked = doc("", "locked", "p1");
        String check = FileUtils.getSavePath("check");
        FileUtils.writeFile(check, new JSONObject().put("title", "check").put("type", 13).put("img", new JSONArray()).toString());
        PrefsUtils.savePassword(RuntimeEnvironment.getApplication(), locked, "1234");
        DocListV4Activity list = host(DocListV4Activity.class);
        nextStarted();
        tap(list.docListView, locked);
        // A wrong password comes first and must give the error toast; the right one then opens the
        // document.
        confirm("0000");
        assertEquals(list.getString(com.me.maccount.R.string.input_password_confirm_error), ShadowToast.getTextOfLatestToast());
        confirm("1234");
        assertEquals(ImageListOne.class.getName(), nextStarted().getComponent().getClassName());
        // The opened document's path is read back from MainActivity's shared data under
        // "open_list_path".
        assertEquals(locked, MainActivity.getSharedData(list).get("open_list_path"));

        tap(list.docListView, check);
        assertEquals(WorkCheckActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void folderMenuLocksWithThePasswordTwiceAndExportsTheFolderForAVipOnly() throws Exception {
        String work = folder("Work");
        doc("Work", "inside", "w1");
        DocListV4Activity list = host(DocListV4Activity.class);
        // Item 3 of the folder menu takes the password twice; mismatched entries store nothing,
        // which getPassword reports as an empty string.
        menu(list.docListView, work, 3);
        confirm("pw", "other");
        assertEquals("", PrefsUtils.getPassword(list, work));
        confirm("pw", "pw");
        assertEquals("pw", PrefsUtils.getPassword(list, work));

        // The export is expected as a same-named folder under ActivityRegistry's root directory
        // holding the document written inside.
        File copy = new File(ActivityRegistry.getRootDir(), "Work");
        menu(list.docListView, work, 4);
        assertTrue(list.dialogVipCheck.isShowing());
        assertFalse(copy.exists());

        vip(list);
        menu(list.docListView, work, 4);
        // After vip() the same item copies the folder, which appears later, so the test waits for
        // the document file inside it.
        waitFor(() -> new File(copy, "inside").exists());
    }

    @Test
    public void selectModeLocksForAVipAndSendsTheSelectionToTheMergeOrder() throws Exception {
        String a = doc("", "one", "s1");
        String b = doc("", "two", "s2");
        DocListV4Activity list = host(DocListV4Activity.class);
        nextStarted();
        longPress(list.docListView, a);
        tap(list.docListView, b);
        list.bottomBar.findViewById(R.id.bz).performClick();
        // Without VIP this click is expected to start the VIP page instead of asking for a
        // password.
        assertEquals(LibVipActivity.class.getName(), nextStarted().getComponent().getClassName());

        vip(list);
        // The list reloaded on coming back, still in select mode, with nothing selected.
        tap(list.docListView, a);
        tap(list.docListView, b);
        list.bottomBar.findViewById(R.id.bz).performClick();
        DocStore.idle();
        // Both fields get the same value, so the password is saved on every selected document and
        // select mode ends.
        confirm("k", "k");
        assertEquals("k", PrefsUtils.getPassword(list, a));
        assertEquals("k", PrefsUtils.getPassword(list, b));
        assertFalse(list.docListView.getEditMode());

        longPress(list.docListView, a);
        list.bottomBar.findViewById(R.id.c0).performClick();
        android.content.Intent merge = nextStarted();
        assertEquals(MergeSortActivity.class.getName(), merge.getComponent().getClassName());
        // The path may appear with its slashes escaped as \/, as a JSON string writer can emit
        // them, or as is; either form passes.
        assertTrue(merge.getStringExtra("data").contains(a.replace("/", "\\/")) || merge.getStringExtra("data").contains(a));
    }

    @Test
    public void pdfPageListsTheDevicesPdfFilesAndSearchesTheirNames() throws Exception {
        AppConfig.adDisabled = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHolder.storagePermission);
        // One .pdf inside Download and one .txt at the storage root; only the PDF, found in the
        // sub-folder, is expected in the list.
        File report = new File(Environment.getExternalStorageDirectory(), "Download/report.pdf");
        report.getParentFile().mkdirs();
        FileUtils.writeFile(report.getPath(), "%PDF-1.4");
        FileUtils.writeFile(new File(Environment.getExternalStorageDirectory(), "notes.txt").getPath(), "x");
        DocListV4Activity list = host(DocListV4Activity.class);
        list.viewPager.setCurrentItem(1);
        waitFor(() -> !list.pdfListView.loading);
        assertEquals(1, list.pdfListView.items.size());
        assertEquals(report.getAbsolutePath(), ((JSONObject) list.pdfListView.items.get(0)).getString("path"));

        EditText search = list.pdfListView.findViewById(R.id.pw);
        // The filter runs as the text changes, so the size is checked right after setText; "REP"
        // matching report.pdf shows the match ignores case.
        search.setText("invoice");
        assertEquals(0, list.pdfListView.items.size());
        search.setText("REP");
        assertEquals(1, list.pdfListView.items.size());
    }

    @Test
    public void shortcutsReachTheCameraInTheirModeAndTheHeaderTheLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHolder.storagePermission, "android.permission.CAMERA");
        DocListV4Activity list = host(DocListV4Activity.class);
        nextStarted();
        // A RecyclerView creates no child views until it is measured and laid out, so each list
        // gets an 800 by 400 layout before a child is clicked.
        list.topRecycler.measure(0, 0);
        list.topRecycler.layout(0, 0, 800, 400);
        list.topRecycler.getChildAt(0).performClick();
        assertEquals(CameraActivity.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject format = (JSONObject) MainActivity.getSharedData(list).get("camera_format");
        // The first shortcut leaves its camera mode in shared data under "camera_format": type 2
        // with "more" set to 1.
        assertEquals(2, format.getInt("type"));
        assertEquals(1, format.getInt("more"));

        list.funcRecycler.measure(0, 0);
        list.funcRecycler.layout(0, 0, 800, 400);
        list.funcRecycler.getChildAt(1).performClick();
        nextStarted();
        format = (JSONObject) MainActivity.getSharedData(list).get("camera_format");
        assertEquals(6, format.getInt("type"));
        assertEquals(1, format.getInt("pintu"));

        assertEquals(list.getString(com.me.maccount.R.string.my_user_title), ((TextView) list.nameView).getText().toString());
        list.avatarView.performClick();
        assertEquals(com.login.LoginPhone.class.getName(), nextStarted().getComponent().getClassName());
    }
}
