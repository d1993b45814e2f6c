/*
 * Runs the document home screen, a pager whose first page is the document and folder list and
 * whose optional second page is a PDF list filled by a background thread. Taps on document rows
 * either open a document or, in edit mode, flip a "selected" flag stored in the row's JSONObject.
 * Bottom-bar actions gather the selected file paths into selectedPaths. They then chain a password
 * check over those paths with verifyPasswordAt and, when every check passes, send message 1 to a
 * Handler such as ShareHandler, DeleteHandler, MoveHandler, ExportHandler or LockHandler. The list
 * is rebuilt from disk on resume, on sync and on refresh events, then sorted by the saved
 * "last_order" value. Many fields are public because the activity passes itself to its listener
 * and handler objects.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.text.InputType;
import ocr.AdmobIntListener;
import listener.AvatarRunnable;
import listener.DeleteHandler;
import listener.DocMenuSelectListener;
import listener.ExportHandler;
import listener.FolderMenuSelectListener;
import listener.FuncItemClickListener;
import ocr.MergeNameConfirmListener;
import listener.MoveHandler;
import ocr.NewFolderConfirmListener;
import listener.OpenDocHandler;
import listener.PdfLoadThread;
import listener.PdfReadCallback;
import listener.PdfSearchWatcher;
import listener.ShareHandler;
import listener.SortOrderSelectListener;
import listener.TopItemClickListener;

import config.AppConfig;
import events.MergeEvent;
import app.logging.AppLog;
import app.popup.ItemMenuDialog;
import app.popup.ListPopupDialog;
import app.scan.EmptyHolder;
import cos.credential.ScanFileWatcher;

import util.ActivityRegistry;
import util.PermissionHolder;
import util.FileSortComparator;
import util.FileUtils;
import util.ImageLoader;
import util.PrefsUtils;
import util.ViewInflater;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.CameraRouter;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4FuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4TopAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself with ScanFileWatcher in onResume and removes itself from
 * ScanFileWatcher.listeners in onPause, so it is a file-change listener only while in the
 * foreground.
 */
public class DocListV4Activity extends BaseActivity implements View.OnClickListener, ScanFileWatcher.FileChangeListener {

    /**
     * First pager page. Its items list holds one JSONObject per row, with keys is_folder, path,
     * title, date_create, date_edit and, for selection, selected. Click handlers index items with
     * the row id.
     */
    public DocListReloadListView docListView;
    public HomeV4TopAdapter topAdapter;
    public HomeV4FuncAdapter funcAdapter;
    /**
     * Second pager page, present only when DocPagerAdapter reports two pages. Its items are
     * cleared and refilled each time that page is selected.
     */
    public PdfListReloadListView pdfListView;
    public NormalViewPager viewPager;
    public View bottomBar;
    /**
     * Current select-all state. Each press flips it and writes the matching selected value to
     * every non-folder row.
     */
    public boolean selectAll;
    /**
     * Sole target path that getSelectedPaths returns outside edit mode, and the folder that
     * exportSelected scans for image files.
     */
    public String docPath;
    public RecyclerView topRecycler;
    public RecyclerView funcRecycler;
    public LinearLayout userLayout;
    /**
     * Paths walked by verifyPasswordAt, replaced by openDoc or verifyPasswords before each check.
     * PasswordConfirmListener reads it to save a new password for each path.
     */
    public ArrayList selectedPaths;
    public ImageView avatarView;
    public TextView nameView;
    /**
     * Set in onCreate and again in onResume, cleared in onDestroy, so it refers to the instance
     * that most recently ran one of the first two.
     */
    public static DocListV4Activity sInstance;
    /**
     * Cleared together with the PDF list every time the PDF page is selected, before a new
     * PdfLoadThread starts.
     */
    public final ArrayList pendingPaths = new ArrayList<>();
    /**
     * The camera request deferred by openCamera or openCameraType when permissions were missing.
     * -1 means nothing has been stored.
     */
    public int pendingType = -1;
    public int pendingPintu = -1;
    public int pendingExtra = -1;

    /**
     * The pages are the two list views themselves, so instantiateItem adds the existing view and
     * returns it as the page key.
     */
    public final class DocPagerAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            // With ads enabled only the document page exists. Otherwise page 1 is the PDF list.
            return AppConfig.isAdEnabled() ? 1 : 2;
        }

        @Override
        @NonNull
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            ReloadListView view;
            // Position 0 is always the document list. Any other position gets the PDF list.
            if (position == 0) {
                view = DocListV4Activity.this.docListView;
            } else {
                view = DocListV4Activity.this.pdfListView;
            }
            container.addView(view);
            return view;
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because the returned key is the view itself.
            return view == object;
        }
    }

    /**
     * Switches the list's checkbox mode, shows or hides the edit header, and adds or removes the
     * shared bottom bar on PubBaseMainActivity.activity, which must be non-null here.
     */
    public final void setEditMode(boolean editMode) {
        this.docListView.setEditMode(editMode);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aay).setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            PubBaseMainActivity.activity.addBottom(this.bottomBar);
        } else {
            PubBaseMainActivity.activity.removeBottom(this.bottomBar);
        }
    }

    /**
     * In edit mode the press is not consumed and returns false. Otherwise the pressed row is
     * marked selected and edit mode starts, except for folders.
     */
    boolean onDocItemLongClick(AdapterView parent, View v, int position, long id) {
        if (this.docListView.getEditMode()) {
            return false;
        }
        try {
            // The row id, cast to int, is the index into items. A bad index throws and is caught
            // below, yet true is still returned.
            JSONObject item = (JSONObject) this.docListView.items.get((int) id);
            // Set before the folder test, so a long-pressed folder also carries selected=1. Only
            // rows with is_folder 0 are counted or collected, so such a folder is never acted on.
            item.put("selected", 1);
            if (item.getInt("is_folder") == 1) {
                return true;
            }
            setEditMode(true);
            ((ImageView) v.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.rq)).setImageResource(R.drawable.draw_check_radio_func_selected);
            updateSelectionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Outside edit mode both folders and documents go to openDoc, which runs the password check
     * first. In edit mode folders ignore the tap and documents toggle their selected flag.
     */
    void onDocItemClick(AdapterView parent, View v, int position, long id) {
        ArrayList arrayList = this.docListView.items;
        if (arrayList != null && arrayList.size() != 0) {
            try {
                JSONObject obj = (JSONObject) this.docListView.items.get((int) id);
                if (obj.getInt("is_folder") == 1) {
                    if (this.docListView.getEditMode()) {
                        return;
                    }
                    openDoc(this, obj.getString("path"));
                } else if (this.docListView.getEditMode()) {
                    // Toggle: a stored 1 becomes 0 and any other value becomes 1. The icon and the
                    // bar counts follow the new value.
                    int selected = obj.getInt("selected") == 1 ? 0 : 1;
                    obj.put("selected", selected);
                    ((ImageView) v.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.rq)).setImageResource(selected == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                    updateSelectionBar();
                } else {
                    openDoc(this, obj.getString("path"));
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    @NonNull
    public final JSONObject buildFolderJson(File file, String title) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("is_folder", file.isDirectory() ? 1 : 0);
        info.put("path", file.getPath());
        info.put("title", title);
        info.put("date_create", file.lastModified());
        info.put("date_edit", file.lastModified());
        return info;
    }

    /**
     * Narrows selectedPaths to this one path so the chain checks only it. OpenDocHandler receives
     * message 1 when the path has no password or the right one is entered.
     */
    public static void openDoc(DocListV4Activity activity, String docPath) {
        AppLog.log("openDoc: " + docPath);
        activity.selectedPaths = new ArrayList<>();
        activity.selectedPaths.add(docPath);
        activity.verifyPasswordAt(0, new OpenDocHandler(activity, docPath));
    }

    // Asks for the password of each locked path in turn; sends message 1 once all are confirmed.
    public final void verifyPasswordAt(final int index, final Handler callback) {
        // The index must be below selectedPaths.size(). Both callers start at 0 only with a
        // non-empty list: openDoc adds one path and verifyPasswords checks the size first.
        final String path = (String) this.selectedPaths.get(index);
        final String password = PrefsUtils.getPassword(this, path);
        // A path with no stored password goes straight to the next index or to the final message
        // without showing a dialog.
        if (!password.equals("")) {
            // The dialog is attached to the host main activity rather than this one.
            final DialogInputMore id = new DialogInputMore(PubBaseMainActivity.activity);
            id.title = getString(R.string.input_title_password_confirm);
            id.content = getString(R.string.input_content_password_confirm).replace("%t", FileUtils.getFileName(path));
            // A single masked text field, so the list passed to onConfirm holds that entry at
            // index 0.
            id.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.input_hint_password_confirm), "");
            id.confirmListener = new DialogInputMore.OnConfirmListener() {
                @Override
                public final void onConfirm(ArrayList opList) {
                    // The entry must equal the stored password exactly. On a mismatch only a toast
                    // shows and the dialog stays open for another try.
                    if (((String) opList.get(0)).equals(password)) {
                        // Example with three paths where only the second is locked: index 0 passes
                        // silently, index 1 shows a dialog, a correct entry moves to index 2,
                        // which is unlocked, and message 1 is sent.
                        if (index == DocListV4Activity.this.selectedPaths.size() - 1) {
                            callback.sendEmptyMessage(1);
                        } else {
                            DocListV4Activity.this.verifyPasswordAt(index + 1, callback);
                        }
                        // Dismissed after the next step has already started, so the following
                        // dialog or the handler's work begins before this one closes.
                        id.dismiss();
                        return;
                    }
                    Toast.makeText(DocListV4Activity.this.mActivity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                }
            };
            id.show();
        } else if (index == this.selectedPaths.size() - 1) {
            callback.sendEmptyMessage(1);
        } else {
            verifyPasswordAt(index + 1, callback);
        }
    }

    /**
     * Counts selected non-folder rows and how many of them have a password. Example: three
     * selected, one locked gives a title with "%t" replaced by 3, the lock button showing the
     * unlock label, and a fully opaque, enabled bar.
     */
    public final void updateSelectionBar() {
        Iterator it;
        int total = 0;
        int locked = 0;
        // A JSONException, such as from a row lacking "selected", ends the loop. The counts
        // reached so far are still shown.
        try {
            it = this.docListView.items.iterator();
            while (it.hasNext()) {
                JSONObject item = (JSONObject) it.next();
                if (item.getInt("is_folder") == 0 && item.getInt("selected") == 1) {
                    total++;
                    if (!PrefsUtils.getPassword(this, item.getString("path")).equals("")) {
                        locked++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = getString(R.string.image_to_text_select).replace("%t", "" + total);
        ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_i)).setText(text);
        ((TextView) this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ad6)).setText(locked > 0 ? R.string.str_unlock : R.string.text_lock);
        // With nothing selected the bar is dimmed to 0.3 alpha and every child view is disabled,
        // so bar actions cannot start on an empty selection.
        this.bottomBar.setAlpha(total > 0 ? 1.0f : 0.3f);
        FileUtils.setEnabledRecursive((ViewGroup) this.bottomBar, total > 0);
    }

    /**
     * Outside edit mode returns docPath alone. In edit mode returns the paths of selected
     * non-folder rows in list order, which may be an empty list.
     */
    public final List<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (!this.docListView.getEditMode()) {
            paths.add(this.docPath);
            return paths;
        }
        try {
            ArrayList arrayList = this.docListView.items;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                JSONObject item = (JSONObject) it.next();
                if (item.getInt("is_folder") == 0 && item.getInt("selected") == 1) {
                    paths.add(item.getString("path"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * With an empty selection nothing happens and the callback never receives a message.
     */
    public final void verifyPasswords(Handler callback) {
        this.selectedPaths = (ArrayList) getSelectedPaths();
        if (this.selectedPaths.size() > 0) {
            verifyPasswordAt(0, callback);
        }
    }

    /**
     * Each branch tests one view id. The bottom-bar buttons, the edit header controls and the
     * search, new-folder and sort views all route here from onCreate.
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.aeb) {
            startActivity(new Intent(this, DocSearchActivity.class));
        }
        // A non-VIP user gets the VIP prompt only when freeFolderCount is negative. Otherwise the
        // name dialog opens and NewFolderConfirmListener handles the entered name.
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fx && PubBaseMainActivity.activity != null) {
            if (!UserResultData.isVip() && AppConfig.freeFolderCount < 0) {
                showVipDialog("VIP_FROM_FOLDER", String.format(getString(R.string.a_v_content_folder), Integer.valueOf(AppConfig.freeFolderCount)));
            } else {
                final DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
                dialog.title = getString(R.string.input_title_new_folder);
                dialog.addTypedItem(0, getString(R.string.input_hint_new_folder), "");
                dialog.confirmListener = new NewFolderConfirmListener(this, dialog);
                dialog.show();
            }
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fv) {
            // Six entries, indexes 0 to 5, matching the order values that sortDocs maps. The saved
            // last_order marks the current choice.
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(getString(R.string.alert_order_edit));
            arrayList.add(getString(R.string.alert_order_edit2));
            arrayList.add(getString(R.string.alert_order_create));
            arrayList.add(getString(R.string.alert_order_create2));
            arrayList.add(getString(R.string.alert_order_az));
            arrayList.add(getString(R.string.alert_order_za));
            int lastOrder = PrefsUtils.getInt2(this, "last_order");
            // The popup is anchored at the screen position of a header view, not the tapped view.
            Point point = FileUtils.getLocation(findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.w6));
            ListPopupDialog menu = new ListPopupDialog(PubBaseMainActivity.activity, arrayList, lastOrder, point.x, point.y);
            menu.selectListener = new SortOrderSelectListener(this);
            menu.show();
        }
        if (view.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            setEditMode(false);
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.j4) {
            // Flips the stored state instead of reading the rows, so the icon and the rows follow
            // this field.
            this.selectAll = !this.selectAll;
            ((ImageView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.sb)).setImageResource(this.selectAll ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            try {
                Iterator it = this.docListView.items.iterator();
                while (it.hasNext()) {
                    JSONObject item = (JSONObject) it.next();
                    // Folders are left unselected because the bar actions only take files.
                    if (item.getInt("is_folder") == 0) {
                        item.put("selected", this.selectAll ? 1 : 0);
                    }
                }
                // The whole list is refreshed because many rows may have changed, unlike the
                // single-row icon update on a tap.
                this.docListView.refresh();
                updateSelectionBar();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c4) {
            // Share, delete and move each run the password chain over the current selection before
            // their handler acts.
            verifyPasswords(new ShareHandler(this, ""));
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c2) {
            verifyPasswords(new DeleteHandler(this));
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.bz) {
            onMergeClick();
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c1) {
            verifyPasswords(new MoveHandler(this));
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c3) {
            onScanClick();
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c0) {
            // Sends the selected rows as whole JSON objects, serialized with Gson, to
            // MergeSortActivity. The reply arrives in onActivityResult under request code 500.
            Intent intent = new Intent(this.mActivity, MergeSortActivity.class);
            ArrayList selectedItems = new ArrayList<>();
            try {
                Iterator it = this.docListView.items.iterator();
                while (it.hasNext()) {
                    JSONObject item = (JSONObject) it.next();
                    if (item.getInt("is_folder") == 0 && item.getInt("selected") == 1) {
                        selectedItems.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("data", new Gson().toJson(selectedItems));
            intent.putExtra("type", 1);
            startActivityForResult(intent, 500);
        }
    }

    /**
     * Non-VIP users are sent to the VIP page. VIP users go through the password chain, then
     * LockHandler.
     */
    public final void onMergeClick() {
        if (!UserResultData.isVip()) {
            openVipPage();
            return;
        }
        verifyPasswords(new LockHandler(this));
    }

    public final void onScanClick() {
        // When vipRequired is false no VIP check runs. Otherwise checkVip() must return true
        // before the export chain starts.
        if (!AppConfig.vipRequired || checkVip()) {
            verifyPasswords(new ExportHandler(this));
        }
    }

    /**
     * Bottom popup with three buttons. One only dismisses, and the other two dismiss and open the
     * merge name dialog with secondOption false or true.
     */
    public final void showMergePopup(final List<JSONObject> list) {
        final MergePopup popup = new MergePopup(this);
        popup.config.gravity = Gravity.BOTTOM;
        popup.findView(com.obmeren.saomiaowang.hksmqnw.R.id.ac3).setOnClickListener(new View.OnClickListener() {
                                                       public void onClick(View v) {
                                                           popup.dismiss(true);
                                                       }
                                                   }
        );
        popup.findView(com.obmeren.saomiaowang.hksmqnw.R.id.ac0).setOnClickListener(new View.OnClickListener() {
                                                       public final void onClick(View view) {
                                                           popup.dismiss(true);
                                                           DocListV4Activity.showMergeDialog(DocListV4Activity.this, list, false);
                                                       }
                                                   }
        );
        popup.findView(com.obmeren.saomiaowang.hksmqnw.R.id.ac1).setOnClickListener(new View.OnClickListener() {
                                                       public final void onClick(View view) {
                                                           popup.dismiss(true);
                                                           DocListV4Activity.showMergeDialog(DocListV4Activity.this, list, true);
                                                       }
                                                   }
        );
        popup.showPopup();
    }

    /**
     * Rebuilds the list in place. The export folder row comes first, carrying the number of
     * entries in that folder, then every document row from listDocJson, and finally all rows are
     * sorted by the saved order.
     */
    public final void refreshDocs() {
        JSONArray array = FileUtils.listDocJson(this, "");
        this.docListView.items.clear();
        try {
            File docFolder = new File(FileUtils.getExportDir(""));
            JSONObject docItem = buildFolderJson(docFolder, getString(R.string.doc_export_folder));
            String[] docItems = docFolder.list();
            // File.list() returns null when the path is not a readable directory, so the count
            // falls back to 0.
            if (docItems == null) {
                docItem.put("count", 0);
            } else {
                docItem.put("count", docFolder.list().length);
            }
            this.docListView.items.add(docItem);
            for (int i = 0; i < array.length(); i++) {
                this.docListView.items.add(array.getJSONObject(i));
            }
            AppLog.log("onResume: " + this.docListView.items.size());
            // The sort covers the export folder row too, so it need not stay at the top. Any
            // exception here leaves items partly filled.
            sortDocs(PrefsUtils.getInt2(this, "last_order"));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves the order before sorting, so the choice persists even if the sort throws.
     */
    public final void sortDocs(int order) {
        PrefsUtils.putInt2(this, order, "last_order");
        // orders 4 and 5 sort by title, all others by edit date
        int mode = 0;
        String field = "date_edit";
        if (order == 1) {
            mode = 1;
        }
        if (order == 2) {
            mode = 2;
        }
        if (order == 3) {
            mode = 3;
        }
        if (order == 4) {
            mode = 0;
            field = "title";
        }
        if (order == 5) {
            mode = 1;
            field = "title";
        }
        try {
            FileSortComparator comparator = new FileSortComparator();
            comparator.order = mode;
            comparator.key = field;
            // Sorts on the calling thread. Only the redraw is posted to the UI thread.
            Collections.sort(this.docListView.items, comparator);
            // runOnUiThread runs the block at once when already on the UI thread, and otherwise
            // queues it.
            runOnUiThread(new Runnable() {
                public final void run() {
                    DocListV4Activity.this.docListView.refresh();
                    DocListV4Activity.this.docListView.requestLayout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the row JSON from the view tag. Special folders get only the lock or unlock entry,
     * while other folders get six entries, so the index FolderMenuSelectListener receives depends
     * on isSpecial.
     */
    public static void showItemMenu(final DocListV4Activity docListV4Activity, final View view, boolean isSpecial) {
        String path;
        JSONObject item = (JSONObject) view.getTag();
        try {
            path = item.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
            // A tag without a path leaves path null, and that null is what the password lookup and
            // the menu listener receive.
            path = null;
        }
        boolean locked = !PrefsUtils.getPassword(docListV4Activity.mActivity, path).equals("");

        ArrayList arrayList = new ArrayList<>();
        if (!isSpecial) {
            arrayList.add(docListV4Activity.getString(R.string.text_rename));
            arrayList.add(docListV4Activity.getString(R.string.btn_remove));
            arrayList.add(docListV4Activity.getString(R.string.text_move));
        }
        // The label follows the folder's current state: unlock when a password is stored, lock
        // otherwise.
        arrayList.add(docListV4Activity.getString(locked ? R.string.str_unlock : R.string.text_lock));
        if (!isSpecial) {
            arrayList.add(docListV4Activity.getString(R.string.export_all_folder));
            arrayList.add(docListV4Activity.getString(R.string.export_all));
        }
        Point point = FileUtils.getLocation(view);
        ListPopupDialog menu = new ListPopupDialog(PubBaseMainActivity.activity, arrayList, -1, point.x, point.y);
        menu.selectListener = new FolderMenuSelectListener(docListV4Activity, path, isSpecial);
        menu.show();
    }

    /**
     * One field, prefilled with ActivityRegistry.newFileName(), holds the merge name.
     * MergeNameConfirmListener gets the rows and the secondOption flag.
     */
    public static void showMergeDialog(DocListV4Activity activity, List list, boolean secondOption) {
        DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = activity.getString(R.string.text_rename);
        dialog.addItem(activity.getString(R.string.input_hint_merge), ActivityRegistry.newFileName());
        dialog.confirmListener = new MergeNameConfirmListener(activity, dialog, list, secondOption);
        dialog.show();
    }

    /**
     * If the camera or storage permission is missing, requests it, stores type and pintu as
     * pending, and returns without opening the camera. Otherwise it puts camera_format into the
     * shared data and starts CameraActivity.
     */
    public final void openCamera(int type, int pintu) {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionHolder.storagePermission)) {
            CameraRouter.requestCamera(PubBaseMainActivity.activity, 2);
            this.pendingType = type;
            this.pendingPintu = pintu;
            return;
        }
        try {
            JSONObject format = new JSONObject();
            format.put("id", 0);
            format.put("type", type);
            format.put("more", 1);
            // pintu is written only when positive. openCamera(3, 0) stores
            // {"id":0,"type":3,"more":1}, while openCamera(3, 2) also adds "pintu":2.
            if (pintu > 0) {
                format.put("pintu", pintu);
            }
            MainActivity.getSharedData(this).put("camera_format", format);
            AppLog.log("openCamera:" + format);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as openCamera but never writes pintu. A deferred request records pendingPintu as
     * 0.
     */
    public final void openCameraType(int type) {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionHolder.storagePermission)) {
            CameraRouter.requestCamera(PubBaseMainActivity.activity, 2);
            this.pendingType = type;
            this.pendingPintu = 0;
            return;
        }
        try {
            JSONObject format = new JSONObject();
            format.put("id", 0);
            format.put("type", type);
            format.put("more", 1);
            MainActivity.getSharedData(this).put("camera_format", format);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * optInt returns 0 for a missing or non-numeric type, so such items open ImageListOne.
     */
    public static void openByType(DocListV4Activity activity, JSONObject item) {
        if (item.optInt("type") == 13) {
            activity.startActivity(new Intent(activity, WorkCheckActivity.class));
        } else if (item.optInt("type") == 12) {
            activity.startActivity(new Intent(activity, WatermarkRemovalActivity.class));
        } else {
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }

    /**
     * Handles the row "more" button outside edit mode only. The export and private folders get the
     * short special menu, other folders the full folder menu, and files an ItemMenuDialog.
     */
    private final class MorePathListener implements View.OnClickListener {
        MorePathListener() {
        }

        @Override
        public void onClick(View v) {
            if (!DocListV4Activity.this.docListView.getEditMode()) {
                JSONObject item = (JSONObject) v.getTag();
                try {
                    String path = item.optString("path");
                    if (path.equals(FileUtils.getExportDir(""))) {
                        DocListV4Activity.showItemMenu(DocListV4Activity.this, v, true);
                    } else if (path.equals(FileUtils.getPrivateDir(""))) {
                        DocListV4Activity.showItemMenu(DocListV4Activity.this, v, true);
                    } else if (item.optInt("is_folder") == 1) {
                        DocListV4Activity.showItemMenu(DocListV4Activity.this, v, false);
                    } else {
                        String localPath;
                        try {
                            localPath = item.getString("path");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            localPath = null;
                        }
                        ItemMenuDialog menu = new ItemMenuDialog(PubBaseMainActivity.activity, item);
                        menu.selectListener = new DocMenuSelectListener(DocListV4Activity.this, localPath);
                        menu.show();
                    }
                } catch (Throwable ex) {
                    // Any failure while building the menu ends the click silently, with no log.
                    return;
                }
            }
        }
    }

    public final View.OnClickListener moreClickListener = new MorePathListener();

    /**
     * Requires VIP. Collects image files under docPath, then type 2 exports them as a folder, type
     * 1 zips and shares them through pdfPaths, and type 3 exports docPath itself. Other types
     * collect the files but do nothing further.
     */
    public static void exportSelected(DocListV4Activity activity2, int type) {
        if (!activity2.isVipUser()) {
            activity2.showVipDialog("VIP_FROM_EXPORT_ALL_FILES", activity2.getString(R.string.upgrade_vip_normal_msg));
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        BaseActivity.collectImageFiles(activity2.docPath, paths);
        if (type == 2) {
            activity2.exportFolder(paths);
        } else if (type == 1) {
            activity2.pdfPaths = paths;
            activity2.zipAndShare(null);
        } else if (type == 3) {
            activity2.exportDirectory(activity2.docPath);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMerge(MergeEvent event) {
        List<JSONObject> list = event.items;
        if (list != null && event.type == 1) {
            showMergePopup(list);
        }
    }

    @Override
    public final void synManagerHandle() {
        this.docListView.reset();
        refreshDocs();
    }

    @Override
    public final void setSkin() {
        super.setSkin();
        // The header was inflated on its own and added to the list, so it needs the skin applied
        // separately.
        ViewInflater.applySkin(this, this.docListView.headerView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EmptyHolder data) {
        refreshDocs();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        reInit(PubBaseMainActivity.activity);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.s);

        if (AppConfig.isAdEnabled()) {
            loadAdmobInt(this, "", new AdmobIntListener());
        }

        mobPreVerify(getString(com.obmeren.saomiaowang.hksmqnw.R.string.mob_app_key), getString(com.obmeren.saomiaowang.hksmqnw.R.string.mob_app_secret));

        this.docListView = new DocListReloadListView(this);
        // Inflated with no parent because it becomes the list header. The two recyclers live in
        // it, while avatar, user layout and name come from the activity layout.
        View topView = ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.gk, this);
        this.topRecycler = topView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a5_);
        this.funcRecycler = topView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a51);
        this.avatarView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.wb);
        this.userLayout = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.zs);
        this.nameView = findViewById(cn.smssdk.gui.R.id.tv_name);

        this.userLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DocListV4Activity.this.openVipPage();
            }
        });
        this.avatarView.setOnClickListener(new AvatarClickListener(this));
        this.nameView.setOnClickListener(new NameClickListener(this));

        // Runs on the UI thread once the avatar view is attached.
        this.avatarView.post(new AvatarRunnable(this));

        this.topAdapter = new HomeV4TopAdapter(HomeV4Bean.getTopData());
        this.topRecycler.setAdapter(this.topAdapter);
        this.funcAdapter = new HomeV4FuncAdapter(HomeV4Bean.getFuncData());
        this.funcRecycler.setAdapter(this.funcAdapter);

        this.funcAdapter.setOnItemClickListener(new FuncItemClickListener(this));
        this.topAdapter.setOnItemClickListener(new TopItemClickListener(this));
        this.docListView.addHeaderView(topView);
        // Kept in headerView so setSkin can reach it later.
        this.docListView.headerView = topView;
        this.docListView.setMoreClickListner(this.moreClickListener);
        this.docListView.useEmpty = true;
        this.docListView.refresh();
        this.docListView.emptyAddTitle = false;
        this.docListView.setOnEmptyClickListener(new DocListReloadListView.OnEmptyClickListener() {
        });

        this.docListView.setonRefreshListener(new ReloadListView.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Pull-to-refresh does not reload the list itself. It only calls
                // ScanFileWatcher.notifyChanged().
                ScanFileWatcher.notifyChanged();
            }

            @Override
            public final void onLoadMore() {
            }
        });
        this.docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DocListV4Activity.this.onDocItemClick(adapterView, view, position, id);
            }
        });
        this.docListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                return DocListV4Activity.this.onDocItemLongClick(adapterView, view, position, id);
            }
        });
        this.pdfListView = new PdfListReloadListView(this);
        View pdfHeader = LayoutInflater.from(this).inflate(com.obmeren.saomiaowang.hksmqnw.R.layout.gy, null);
        ((EditText) pdfHeader.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.pw)).addTextChangedListener(new PdfSearchWatcher(this));
        this.pdfListView.addHeaderView(pdfHeader);
        this.pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DocListV4Activity.this.onPdfItemClick(adapterView, view, position, id);
            }
        });
        this.viewPager = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.agv);
        this.viewPager.setAdapter(new DocPagerAdapter());
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            // Only page 1 acts. Without storage permission it asks for import permission with code
            // 8 and loads nothing. With permission it clears the list and pendingPaths, shows
            // loading and starts a fresh PdfLoadThread on every visit.
            public void onPageSelected(int position) {
                DocListV4Activity activity = DocListV4Activity.this;
                if (position == 1) {
                    if (!EasyPermissions.hasPermissions(activity, PermissionHolder.storagePermission)) {
                        CameraRouter.requestImportPermission(PubBaseMainActivity.activity, 8);
                    } else {
                        PdfReadCallback callback = new PdfReadCallback(activity);
                        activity.pdfListView.items.clear();
                        activity.pendingPaths.clear();
                        activity.pdfListView.loading = true;
                        activity.pdfListView.refresh();
                        new PdfLoadThread(activity, callback).start();
                    }
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Inflated once and reused. It becomes visible only when setEditMode attaches it, and its
        // six buttons all route to onClick.
        this.bottomBar = ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.gg, this);
        this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c4).setOnClickListener(this);
        this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c2).setOnClickListener(this);
        this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.bz).setOnClickListener(this);
        this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c1).setOnClickListener(this);
        this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c3).setOnClickListener(this);
        this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c0).setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j4).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aeb).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fx).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fv).setOnClickListener(this);
        ActivityRegistry.register(this);
    }

    /**
     * Opens the PDF preview with the row's path and name. A row missing either key throws, and the
     * error is only logged.
     */
    void onPdfItemClick(AdapterView parent, View v, int position, long id) {
        ArrayList arrayList = this.pdfListView.items;
        if (arrayList != null && arrayList.size() != 0) {
            try {
                JSONObject obj = (JSONObject) this.pdfListView.items.get((int) id);

                Intent intent = new Intent(mActivity, PDFPreviewRecycleActivity.class);

                intent.putExtra("pdf_path", obj.getString("path"));
                intent.putExtra("pdf_name", obj.getString("name"));
                startActivity(intent);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 500 is the MergeSortActivity launch. Edit mode ends before the merge popup shows
        // the reordered list.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            String listStr = data.getStringExtra("data");
            if (listStr != null) {
                // Gson rebuilds the list from the JSON string passed back in the "data" extra.
                List list = (List) new Gson().fromJson(listStr, new TypeToken<List<JSONObject>>() {
                }.getType());
                setEditMode(false);
                showMergePopup(list);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops file-change callbacks while paused. onResume registers again, and the null check
        // covers a listener list that was never created.
        ArrayList<ScanFileWatcher.FileChangeListener> listeners = ScanFileWatcher.listeners;
        if (listeners != null) {
            listeners.remove(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the static reference and the registry entry that onCreate made.
        sInstance = null;
        ActivityRegistry.unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        sInstance = this;
        UserModel model = UserResultData.getUserFromCache();
        // When login should be shown, the default title and placeholder avatar appear. Otherwise
        // the cached user's name and avatar URL are used, with the same placeholder while loading.
        if (UserResultData.shouldShowLogin()) {
            this.nameView.setText(R.string.my_user_title);
            this.avatarView.setImageResource(com.yalantis.ucrop.R.drawable.no_user);
        } else {
            this.nameView.setText(model.getShowName(this));
            ImageLoader.load(model.headimgurl, this.avatarView, com.yalantis.ucrop.R.drawable.no_user);
        }
        // Rebuilds from disk on every return to the screen, so files changed elsewhere appear.
        refreshDocs();
        // The PDF page shows for VIPs and without ads: the pager's page count may have changed.
        this.viewPager.getAdapter().notifyDataSetChanged();

        // Publishes the current save path into the shared data on each resume.
        MainActivity.getSharedData(this).put("doc_save_path", FileUtils.getSavePath(""));

        ScanFileWatcher.register(this);

        // Registers first, then notifies, so this activity is already listening when the change
        // notice goes out.
        ScanFileWatcher.notifyChanged();
    }

    @Override
    public final void onBackPressed() {
        // In edit mode, Back only leaves edit mode. A second press leaves the screen.
        if (this.docListView.getEditMode()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /** The avatar: the login when nobody (or only the device) is signed in, else the My page on its own. */
    public static final class AvatarClickListener implements View.OnClickListener {
        public final DocListV4Activity activity;

        public AvatarClickListener(DocListV4Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Continues to MyActivity only when openLogin() returns true, passing showBack as
            // true.
            if (!activity.openLogin()) {
                return;
            }
            Intent intent = new Intent(activity, MyActivity.class);
            intent.putExtra("showBack", true);
            activity.startActivity(intent);
        }
    }

    /** The user name: goes where the avatar goes. */
    public static final class NameClickListener implements View.OnClickListener {
        public final DocListV4Activity activity;

        public NameClickListener(DocListV4Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Creates a new AvatarClickListener on each click, so the name and the avatar follow
            // the same path.
            new AvatarClickListener(activity).onClick(v);
        }
    }
}
