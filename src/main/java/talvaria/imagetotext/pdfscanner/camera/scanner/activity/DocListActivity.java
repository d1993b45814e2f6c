/*
 * Shows the store's documents and folders as JSONObject rows keyed by "path", "is_folder" and
 * "selected", and drives their row menus and a select mode. A long press on a document turns
 * select mode on, and each later change to a check is recounted by refreshSelection, which sets
 * the title count and the bar's state. Most bar actions first call checkPasswords on
 * getSelectedPaths: each locked path asks for its password in turn, and then message 1 goes to the
 * handler that does the work. Merging goes to MergeSortActivity under request code 500 and comes
 * back through onActivityResult or a MergeEvent, and both lead to showMergeMenu and a name dialog.
 * docListView must be set before initSelectBar runs, and initSelectBar must run before anything
 * uses bottomBar.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import ocr.MoveSelectedHandler;
import app.ocr.HomeUpdateHandler;
import ocr.FolderMenuListener;
import ocr.DocMenuListener;
import ocr.MergeNameConfirmListener;
import app.ocr.PasswordDialogHandler;
import ocr.DeleteSelectedHandler;
import ocr.PdfSaveHandler;

import app.popup.ItemMenuDialog;
import app.popup.ListPopupDialog;

import config.AppConfig;

import events.MergeEvent;

import util.ActivityRegistry;
import util.FileUtils;
import util.PrefsUtils;
import util.ViewInflater;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;

import com.google.gson.Gson;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of the store's documents and folders with the home list's menus and select mode: a row's
 * more button opens the folder menu or the document menu, a long press on a document starts the
 * select mode, whose bar (layout gg) shares, removes, locks, moves, exports as PDF or merges the
 * selected documents. The home tab (HomeV2Activity) and the folder screen (DocListMoreActivity) are
 * such lists; their dialogs go on mActivity (the tab host for a tab).
 */
public abstract class DocListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its rows are the JSONObjects that every loop here reads, and its edit mode is the flag this
     * class treats as select mode.
     */
    public DocListReloadListView docListView;
    public View bottomBar;
    public boolean allSelected = false;
    /**
     * Holds the paths taken by checkPasswords, and checkPasswordAt walks it by index, so it must
     * not change while password dialogs are open.
     */
    public ArrayList pendingPaths;
    /**
     * Outside select mode, getSelectedPaths returns only this path, so it must name the target
     * document before a handler is started through checkPasswords.
     */
    public String currentPath;

    /** Lists the rows again. */
    public abstract void reloadDocs();

    /** Shows or takes away the select bar: a tab hands it to the tab host, in place of the tabs. */
    public void showSelectBar(boolean show) {
        // The bar is added to or removed from the static host activity, not to this screen's own
        // layout.
        if (show) {
            PubBaseMainActivity.activity.addBottom(bottomBar);
        } else {
            PubBaseMainActivity.activity.removeBottom(bottomBar);
        }
    }

    /** Wires the rows' more buttons and long presses, the select header and the select bar. */
    public final void initSelectBar() {
        docListView.setMoreClickListner(moreClickListener);
        docListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In select mode the long press is left unhandled (false), so it does not change
                // any checks.
                if (docListView.getEditMode()) {
                    return false;
                }
                // The row is looked up by the id cast to int, so the adapter's id must equal the
                // row's index in items.
                JSONObject info = (JSONObject) docListView.items.get((int) id);
                try {
                    // "selected" is set before the folder test, so a folder can be marked 1
                    // without select mode starting; the counts and paths skip folders anyway.
                    info.put("selected", 1);
                    if (info.getInt("is_folder") == 1) {
                        return true;
                    } else {
                        setEditMode(true);
                        ((ImageView) view.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.rq)).setImageResource(R.drawable.draw_check_radio_func_selected);
                        refreshSelection();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // The bar is inflated once, and its six buttons are routed to onClick; cancel and
        // select-all (j4) belong to the activity's own layout.
        bottomBar = ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.gg, this);
        bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c4).setOnClickListener(this);
        bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c2).setOnClickListener(this);
        bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.bz).setOnClickListener(this);
        bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c1).setOnClickListener(this);
        bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c3).setOnClickListener(this);
        bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c0).setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j4).setOnClickListener(this);
    }

    /** A document tapped in select mode: its check flips between 0 and 1. */
    public final void toggleSelected(View view, JSONObject info) throws JSONException {
        // Any value other than 1 becomes 1, and 1 becomes 0; for example, 0 turns into 1 and shows
        // the selected icon.
        int selected = 0;
        if (info.getInt("selected") != 1) {
            selected = 1;
        }
        info.put("selected", selected);
        ((ImageView) view.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.rq)).setImageResource(selected == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
        refreshSelection();
    }

    @Override
    public void onClick(View v) {
        // <editor-fold defaultstate="collapsed" desc="Check edit click">
        if (v.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            setEditMode(false);
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.j4) {
            toggleSelectAll();
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c4) {
            // The four handlers for c4, c2, bz and c1 each wait behind the password check, so a
            // locked document can't be changed without its password.
            checkPasswords(new HomeUpdateHandler(this, ""));
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c2) {
            checkPasswords(new DeleteSelectedHandler(this));
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.bz) {
            checkPasswords(new PasswordDialogHandler(this));
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c1) {
            checkPasswords(new MoveSelectedHandler(this));
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c3) {
            // The PDF export also passes a VIP gate before the password check.
            startPdfFlow();
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c0) {
            // Merging skips the password check and sends all rows, and openMergeSort picks out the
            // selected documents.
            openMergeSort(this, docListView.items);
        }
        // </editor-fold>
    }

    /** Opens the merge order screen for the selected documents of the rows (request code 500). */
    public static void openMergeSort(Activity activity, List rows) {
        // Only documents (is_folder 0) with selected 1 are sent; a JSONException on any row ends
        // the loop and keeps the rows collected so far.
        Intent intent = new Intent(activity, MergeSortActivity.class);
        ArrayList<JSONObject> selectedItems = new ArrayList();
        try {
            for (JSONObject obj : (ArrayList<JSONObject>) rows) {
                if (obj.getInt("is_folder") == 0) {
                    int selected = obj.getInt("selected");
                    if (selected == 1) {
                        selectedItems.add(obj);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", new Gson().toJson(selectedItems));
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, 500);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 500 is read; other results leave select mode as it
        // is.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            String datastr = data.getStringExtra("data");
            if (datastr != null) {
                // JSONObjectListToken supplies the List<JSONObject> type for Gson, and select mode
                // is left before the merge menu opens.
                List<JSONObject> items = new Gson().fromJson(datastr, new JSONObjectListToken().getType());
                setEditMode(false);
                showMergeMenu(this, items);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The first back press leaves select mode, and only a second one closes the screen.
        if (docListView.getEditMode()) {
            setEditMode(false);
            return;
        }
        super.onBackPressed();
    }

    // <editor-fold defaultstate="collapsed" desc="Select mode">
    public final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While selecting, the more buttons do nothing, so only the bar acts on rows.
            if (docListView.getEditMode()) {
                return;
            }
            JSONObject info = (JSONObject) v.getTag();
            try {
                String pathStr = info.optString("path");
                // The export and private folders are compared by path before is_folder is read, so
                // either one gets the fixed folder menu whatever its flag.
                if (pathStr.equals(FileUtils.getExportDir(""))) {
                    showItemMenu(DocListActivity.this, v, true);
                    return;
                }
                if (pathStr.equals(FileUtils.getPrivateDir(""))) {
                    showItemMenu(DocListActivity.this, v, true);
                    return;
                }
                if (info.optInt("is_folder") != 1) {
                    JSONObject itemInfo = (JSONObject) v.getTag();
                    String itemPath = null;
                    try {
                        itemPath = itemInfo.getString("path");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The document menu opens on mActivity; if the row has no path, itemPath stays
                    // null and is still passed to DocMenuListener.
                    ItemMenuDialog dialog = new ItemMenuDialog(mActivity, itemInfo);
                    dialog.selectListener = new DocMenuListener(DocListActivity.this, itemPath);
                    dialog.show();
                    return;
                }
                showItemMenu(DocListActivity.this, v, false);
                return;
            } catch (Throwable localThrowable) {
                localThrowable.printStackTrace();
            }
        }
    };

    // Folder menu; the fixed folders only offer lock or unlock
    public static void showItemMenu(DocListActivity activity, View view, boolean isFixedFolder) {
        JSONObject info = (JSONObject) view.getTag();
        String pathStr;
        try {
            pathStr = info.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
            pathStr = null;
        }
        // A folder counts as locked when its stored password is not the empty string, and the last
        // entry then reads unlock.
        boolean locked = !PrefsUtils.getPassword(activity.mActivity, pathStr).equals("");
        ArrayList<String> items = new ArrayList<>();
        // With isFixedFolder false the entries are rename 0, remove 1, move 2 and lock or unlock
        // 3; fixed folders have only lock or unlock at 0, and FolderMenuListener is given the same
        // flag.
        if (!isFixedFolder) {
            items.add(activity.getString(R.string.text_rename));
            items.add(activity.getString(R.string.btn_remove));
            items.add(activity.getString(R.string.text_move));
        }
        items.add(activity.getString(locked ? R.string.str_unlock : R.string.text_lock));
        Point point = FileUtils.getLocation(view);
        // The popup opens at the pressed view's on-screen point, as found by
        // FileUtils.getLocation.
        ListPopupDialog dialog = new ListPopupDialog(activity.mActivity, items, -1, point.x, point.y);
        dialog.selectListener = new FolderMenuListener(activity, pathStr, isFixedFolder);
        dialog.show();
    }

    public final void setEditMode(boolean isEdit) {
        // The bottom bar goes where showSelectBar puts it (a tab's to the host activity). The header
        // with the shortcut buttons is hidden while editing.
        docListView.setEditMode(isEdit);
        // The select header (aay) is shown only while editing, the reverse of the list's header.
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aay).setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (docListView.headerView != null) {
            docListView.headerView.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        }
        showSelectBar(isEdit);
    }

    public final void toggleSelectAll() {
        // allSelected is not reset by setEditMode, so a new select session starts from the last
        // value; folders keep their checks.
        allSelected = !allSelected;
        ((ImageView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.sb)).setImageResource(allSelected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
        try {
            for (JSONObject obj : (ArrayList<JSONObject>) docListView.items) {
                if (obj.getInt("is_folder") == 0) {
                    obj.put("selected", allSelected ? 1 : 0);
                }
            }
            // The list is redrawn first so that every row's icon matches, and then the counts and
            // bar are updated.
            docListView.refresh();
            refreshSelection();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void refreshSelection() {
        // count is the number of selected documents, and vipCount is how many of them have a
        // password; for example, three selected with one locked gives a title with "%t" replaced
        // by "3" and a bar labelled unlock.
        int count = 0;
        int vipCount = 0;
        try {
            for (JSONObject obj : (ArrayList<JSONObject>) docListView.items) {
                if (obj.getInt("is_folder") == 0 && obj.getInt("selected") == 1) {
                    count++;
                    if (!PrefsUtils.getPassword(this, obj.getString("path")).equals("")) {
                        vipCount++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String title = getString(R.string.image_to_text_select).replace("%t", count + "");
        ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_i)).setText(title);
        ((TextView) bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ad6)).setText(vipCount > 0 ? R.string.str_unlock : R.string.text_lock);
        // With nothing selected the bar is dimmed to 0.3 and all its children are disabled, so no
        // action can run on an empty selection.
        bottomBar.setAlpha(count > 0 ? 1 : 0.3f);
        FileUtils.setEnabledRecursive((ViewGroup) bottomBar, count > 0);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Password">
    public final void checkPasswords(Handler handle) {
        // With no paths nothing happens and the handler gets no message.
        pendingPaths = (ArrayList) getSelectedPaths();
        if (pendingPaths.size() > 0) {
            checkPasswordAt(0, handle);
        }
    }

    // Asks for the password of each locked path in turn; sends message 1 once all are confirmed
    public final void checkPasswordAt(final int index, final Handler handle) {
        // Unlocked paths move on at once; a locked one opens a dialog. For example, with [a no
        // password, b locked, c no password], a goes on to b, b waits for a correct entry, and c
        // is the last one, so message 1 is sent.
        final String path = (String) pendingPaths.get(index);
        final String password = PrefsUtils.getPassword(this, path);
        if (password.equals("")) {
            if (index == pendingPaths.size() - 1) {
                handle.sendEmptyMessage(1);
            } else {
                checkPasswordAt(index + 1, handle);
            }
            return;
        }
        final DialogInputMore dialog = new DialogInputMore(mActivity);
        dialog.title = getString(R.string.input_title_password_confirm);
        dialog.content = getString(R.string.input_content_password_confirm).replace("%t", FileUtils.getDisplayName(path));
        dialog.addTypedItem(129, getString(R.string.input_hint_password_confirm), "");
        dialog.confirmListener = new DialogInputMore.OnConfirmListener() {
            @Override
            public final void onConfirm(ArrayList data) {
                // A wrong entry only shows a toast and keeps the dialog open; a correct one moves
                // to the next path before this dialog is dismissed.
                if (((String) data.get(0)).equals(password)) {
                    if (index == pendingPaths.size() - 1) {
                        handle.sendEmptyMessage(1);
                    } else {
                        checkPasswordAt(index + 1, handle);
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(mActivity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                }
            }
        };
        dialog.show();
    }

    // </editor-fold>

    public final void startPdfFlow() {
        // When AppConfig.vipRequired is on and checkVip returns false, the flow stops before any
        // password is asked.
        if (AppConfig.vipRequired && !checkVip()) {
            return;
        }
        checkPasswords(new PdfSaveHandler(this));
    }

    public final List<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // Outside select mode the result is always the single currentPath.
        if (!docListView.getEditMode()) {
            paths.add(currentPath);
            return paths;
        }
        try {
            for (JSONObject obj : (ArrayList<JSONObject>) docListView.items) {
                // Only documents with selected 1 are collected, in row order.
                if (obj.getInt("is_folder") == 0 && obj.getInt("selected") == 1) {
                    paths.add(obj.getString("path"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paths;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMergeEvent(MergeEvent event) {
        // Only type 1 events that carry items open the merge menu, on the list in select mode (the
        // one that started the merge).
        if (event.items != null && event.type == 1 && docListView.getEditMode()) {
            setEditMode(false);
            showMergeMenu(this, event.items);
        }
    }

    public static void showMergeMenu(final BaseActivity activity, final List<JSONObject> items) {
        // The merge popup opens at the bottom of the screen; ac3 closes it, and ac0 and ac1 both
        // close it and open the name dialog.
        final MergePopup view = new MergePopup(activity);
        view.config.gravity = Gravity.BOTTOM;
        view.findView(com.obmeren.saomiaowang.hksmqnw.R.id.ac3).setOnClickListener(new MergeMenuCloseListener(view));
        view.findView(com.obmeren.saomiaowang.hksmqnw.R.id.ac0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.dismiss(true);
                // ac0 and ac1 differ only in the secondOption flag, false here and true below,
                // which is passed on to MergeNameConfirmListener.
                showMergeNameDialog(activity, items, false);
            }
        });
        view.findView(com.obmeren.saomiaowang.hksmqnw.R.id.ac1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.dismiss(true);
                showMergeNameDialog(activity, items, true);
            }
        });
        view.show();
    }

    public static void showMergeNameDialog(BaseActivity activity, List items, boolean secondOption) {
        DialogInputMore dialog = new DialogInputMore(activity.mActivity);
        dialog.title = activity.getString(R.string.text_rename);
        // The name field is filled in with ActivityRegistry.newFileName(), and
        // MergeNameConfirmListener acts on the items once the name is confirmed.
        dialog.addItem(activity.getString(R.string.input_hint_merge), ActivityRegistry.newFileName());
        dialog.confirmListener = new MergeNameConfirmListener(activity, dialog, items, secondOption);
        dialog.show();
    }

    /** The merge menu's close button (ac3). */
    static class MergeMenuCloseListener implements View.OnClickListener {
        /**
         * Keeps the popup so that the close button can dismiss it.
         */
        public final MergePopup popup;

        public MergeMenuCloseListener(MergePopup mergePopup) {
            this.popup = mergePopup;
        }

        @Override
        public void onClick(View view) {
            this.popup.dismiss(true);
        }
    }
}
