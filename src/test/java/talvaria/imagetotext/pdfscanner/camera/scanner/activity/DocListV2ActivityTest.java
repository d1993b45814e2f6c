/*
 * Tests the home document list, hosted inside the main screen by DocListHost.host, which also
 * waits for the watcher's first reload. The tests build documents and folders with DocStore. They
 * then drive rows, row menus, the select-mode bottom bar, the shortcut grid, the header and the
 * banner. Each checks the files, passwords, preferences, toasts, shared data and started intents
 * that result. Reloads come from ScanFileWatcher.notifyChanged followed by DocStore.idle. Where an
 * intent left over from hosting could be mistaken for the one an action starts, nextStarted is
 * called first to drain it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import android.app.AlertDialog;
import android.content.Intent;

import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import config.AppConfig;
import cos.credential.ScanFileWatcher;
import prefs.AppPreferences;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.FileUtils;
import util.PermissionHolder;
import util.PrefsUtils;

public class DocListV2ActivityTest extends AppTestCase {
    @Test
    public void listHoldsTheExportFolderAndTheDocumentsInTheSavedOrderAndReloadsOnTheWatcher() throws Exception {
        doc("", "b doc", "pb");
        doc("", "a doc", "pa");
        folder("c folder");
        DocListV2Activity list = host(DocListV2Activity.class);
        // indexOf throws when a path is missing, so these two calls assert that the export folder
        // and the c folder are both listed.
        indexOf(list.docListView, FileUtils.getExportDir(""));
        indexOf(list.docListView, FileUtils.getSavePath("c folder"));
        // The chosen order is saved under "last_order" and kept for later reloads.
        list.sortDocs(5);
        assertEquals(5, AppPreferences.getInstance(list).store.getInt("last_order", 0));
        doc("", "c doc", "pc");
        // A document added after hosting appears only once the watcher signals and the pending
        // work is idled.
        ScanFileWatcher.notifyChanged();
        DocStore.idle();
        // After sorting with 5 the titles come newest first, c doc, then b doc, then a doc, the
        // reverse of their creation order.
        assertEquals(Arrays.asList("c doc", "b doc", "a doc"), docTitles(list.docListView));
    }

    @Test
    public void openingAsksALockedDocumentsPasswordAndAFolderOpensItsScreen() throws Exception {
        String locked = doc("", "locked", "p1");
        String work = folder("Work");
        PrefsUtils.savePassword(RuntimeEnvironment.getApplication(), locked, "1234");
        DocListV2Activity list = host(DocListV2Activity.class);
        nextStarted();
        tap(list.docListView, locked);
        // A wrong password shows the error toast and starts nothing.
        confirm("0000");
        assertEquals(list.getString(com.me.maccount.R.string.input_password_confirm_error), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        confirm("1234");
        assertEquals(ImageListOne.class.getName(), nextStarted().getComponent().getClassName());
        // The document opens in ImageListOne, named through "open_list_path".
        assertEquals(locked, MainActivity.getSharedData(list).get("open_list_path"));

        tap(list.docListView, work);
        Intent folderScreen = nextStarted();
        assertEquals(DocListMoreActivity.class.getName(), folderScreen.getComponent().getClassName());
        // The folder has no password, so a tap opens DocListMoreActivity with its path in the
        // "path" extra.
        assertEquals(work, folderScreen.getStringExtra("path"));
    }

    @Test
    public void folderMenuRenamesLocksAndMovesAndTheExportFolderOnlyLocks() throws Exception {
        folder("Work");
        DocListV2Activity list = host(DocListV2Activity.class);
        // On a folder row entry 0 renames: Work becomes Jobs, and the new directory is listed.
        menu(list.docListView, FileUtils.getSavePath("Work"), 0);
        confirm("Jobs");
        String jobs = FileUtils.getSavePath("Jobs");
        assertTrue(new File(jobs).isDirectory());
        indexOf(list.docListView, jobs);

        menu(list.docListView, jobs, 3);
        // Locking a folder takes the password twice, and a matching pair sets it.
        confirm("pw", "pw");
        assertEquals("pw", PrefsUtils.getPassword(list, jobs));

        nextStarted();
        menu(list.docListView, jobs, 2);
        assertEquals(DocListMoveActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Arrays.asList(jobs), MainActivity.getSharedData(list).get("move_item_list"));

        // On the export folder's row entry 0 is the lock, while on other folders the lock is entry
        // 3.
        menu(list.docListView, FileUtils.getExportDir(""), 0);
        confirm("ex", "ex");
        assertEquals("ex", PrefsUtils.getPassword(list, FileUtils.getExportDir("")));
    }

    @Test
    public void documentMenuLocksAndUnlocksBehindThePassword() throws Exception {
        String path = doc("", "menu doc", "m1");
        DocListV2Activity list = host(DocListV2Activity.class);
        menu(list.docListView, path, 2);
        // Mismatched entries leave the document unlocked, with an empty password.
        confirm("a", "b");
        assertEquals("", PrefsUtils.getPassword(list, path));
        confirm("a", "a");
        assertEquals("a", PrefsUtils.getPassword(list, path));

        // With a password set, the same entry unlocks and asks for the password once; a wrong one
        // keeps the lock.
        menu(list.docListView, path, 2);
        confirm("wrong");
        assertEquals("a", PrefsUtils.getPassword(list, path));
        confirm("a");
        assertEquals("", PrefsUtils.getPassword(list, path));
    }

    @Test
    public void selectModeMovesLocksAndDeletesTheSelectedDocuments() throws Exception {
        String a = doc("", "one", "s1");
        String b = doc("", "two", "s2");
        String c = doc("", "three", "s3");
        DocListV2Activity list = host(DocListV2Activity.class);
        longPress(list.docListView, a);
        tap(list.docListView, b);
        assertEquals("已选择 2 项", ((android.widget.TextView) list.findViewById(R.id.a_i)).getText().toString());
        nextStarted();
        list.bottomBar.findViewById(R.id.c1).performClick();
        DocStore.idle();
        assertEquals(DocListMoveActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Compared as sets, since the order of the moved paths is not checked.
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>((List<?>) MainActivity.getSharedData(list).get("move_item_list")));
        // Starting the move also leaves select mode.
        assertFalse(list.docListView.getEditMode());
        // Back from the move screen the list reloads (its resume signals the watcher).
        ScanFileWatcher.notifyChanged();
        DocStore.idle();

        longPress(list.docListView, a);
        tap(list.docListView, b);
        list.bottomBar.findViewById(R.id.bz).performClick();
        // Locking from the bar sets one password on every selected document.
        confirm("k", "k");
        assertEquals("k", PrefsUtils.getPassword(list, a));
        assertEquals("k", PrefsUtils.getPassword(list, b));

        longPress(list.docListView, c);
        list.bottomBar.findViewById(R.id.c2).performClick();
        DocStore.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DocStore.idle();
        assertFalse(new File(c).exists());
        // Only c is deleted; one and two remain.
        assertEquals(new java.util.TreeSet<>(Arrays.asList("one", "two")), new java.util.TreeSet<>(docTitles(list.docListView)));
    }

    @Test
    public void shortcutsReachTheCameraInTheirModeAndTheBannerTheVipPage() throws Exception {
        DocListV2Activity list = host(DocListV2Activity.class);
        nextStarted();
        // Without the camera the grid's tool waits for the host's permission answer.
        list.functionList.measure(0, 0);
        // Measured with unspecified specs and laid out at 800 by 400, so the grid's first child
        // exists to be clicked.
        list.functionList.layout(0, 0, 800, 400);
        String[] asked = {"android.permission.CAMERA", PermissionHolder.storagePermission};
        // The host is the main screen held in the static PubBaseMainActivity.activity, and it
        // receives the permission answer.
        MainActivity main = (MainActivity) PubBaseMainActivity.activity;
        list.functionList.getChildAt(0).performClick();
        // A denied answer (-1) starts nothing.
        AppsV2ActivityTest.answer(main, asked, -1);
        assertNull(nextStarted());
        list.functionList.getChildAt(0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // With the permissions granted and answer 0, the same tool starts the camera in type 1
        // with its title string.
        AppsV2ActivityTest.answer(main, asked, 0);
        assertEquals(CameraActivity.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject format = (JSONObject) MainActivity.getSharedData(list).get("camera_format");
        assertEquals(1, format.getInt("type"));
        assertEquals(list.getString(com.me.maccount.R.string.app_title_0_0), format.getString("title"));

        // The header's view also starts the camera in type 1.
        list.docListView.headerView.findViewById(R.id.fy).performClick();
        assertEquals(CameraActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, ((JSONObject) MainActivity.getSharedData(list).get("camera_format")).getInt("type"));

        // A click on the banner's first page leads to the VIP page.
        list.banner.pageClickListener.onPageClick(null, 0);
        assertEquals(LibVipActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutAdsTheSecondTabShowsThePdfPage() throws Exception {
        // Set before hosting, so the screen is built with ads turned off.
        AppConfig.adDisabled = true;
        DocListV2Activity list = host(DocListV2Activity.class);
        list.findViewById(R.id.ft).performClick();
        assertEquals(1, list.viewPager.getCurrentItem());
    }

    @Test
    public void selectModeMergesTheSelectedDocuments() throws Exception {
        String a = doc("", "one", "m1");
        // b carries two pages, so merging it with a's single page gives 3.
        String b = doc("", "two", "m2", "m3");
        DocListV2Activity list = host(DocListV2Activity.class);
        longPress(list.docListView, a);
        tap(list.docListView, b);
        nextStarted();
        list.bottomBar.findViewById(R.id.c0).performClick();
        Intent order = nextStarted();
        assertEquals(MergeSortActivity.class.getName(), order.getComponent().getClassName());
        MergeSortActivityTest.finishMerge(org.robolectric.Robolectric.buildActivity(MergeSortActivity.class, order).setup().get(), "both");
        assertEquals(3, DocStore.read(FileUtils.getSavePath("both")).getJSONArray("img").length());
        // Finishing the merge also leaves select mode.
        assertFalse(list.docListView.getEditMode());
    }
}
