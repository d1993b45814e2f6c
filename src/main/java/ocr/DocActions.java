package ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.me.maccount.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import cos.credential.ScanFileWatcher;
import util.FileUtils;
import util.PrefsUtils;
import util.ToastHelper;

/** What the home list's menus and bar do to documents and folders of the store. */
public final class DocActions {

    private DocActions() {
    }

    /** The dialogs' context: the screen's, which is the tab host for a tab screen. */
    static Activity dialogContext(BaseActivity activity) {
        return activity.mActivity != null ? activity.mActivity : activity;
    }

    /** Opens the move (or copy) screen for the paths; it reads them from the shared map. */
    public static void startMove(BaseActivity activity, List<String> paths, boolean copy) {
        MainActivity.getSharedData(activity).put("move_item_list", new ArrayList<>(paths));
        MainActivity.getSharedData(activity).put("move_item_is_copy", copy ? 1 : 0);
        activity.startActivity(new Intent(activity, DocListMoveActivity.class));
    }

    /** Asks, then puts the documents or folders in the recycle bin, then runs after. */
    public static void confirmDelete(final BaseActivity activity, final List<String> paths, final Runnable after) {
        new AlertDialog.Builder(dialogContext(activity))
                .setMessage(activity.getString(R.string.alert_remove_confirm, paths.size()))
                .setPositiveButton(R.string.btn_remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (String path : paths) {
                            delete(activity, new File(path));
                        }
                        ToastHelper.showToast(activity, activity.getString(R.string.alert_succ));
                        if (after != null) {
                            after.run();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Puts the document (or each document of the folder) in the recycle bin; its password is dropped. */
    static void delete(Activity activity, File file) {
        PrefsUtils.savePassword(activity, file.getAbsolutePath(), "");
        FileUtils.recycleDoc(file.getAbsolutePath());
    }

    /** The page image names of a document, in page order; empty when it is not a document. */
    public static List<String> imageNames(String docPath) {
        List<String> names = new ArrayList<>();
        try {
            JSONArray images = new JSONObject(FileUtils.readFileText(docPath)).optJSONArray("img");
            for (int i = 0; images != null && i < images.length(); i++) {
                names.add(images.getString(i));
            }
        } catch (JSONException e) {
            // Not a document: no pages.
        }
        return names;
    }

    /** Asks for a new name; a document gets it as its title, a folder is renamed; the lists then reload. */
    public static void rename(final BaseActivity activity, final String path) {
        final File file = new File(path);
        final DialogInputMore dialog = new DialogInputMore(dialogContext(activity));
        dialog.title = activity.getString(R.string.text_rename);
        dialog.addItem(activity.getString(R.string.input_hint_file_name), FileUtils.getDisplayName(path));
        dialog.confirmListener = new DialogInputMore.OnConfirmListener() {
            @Override
            public void onConfirm(ArrayList items) {
                String name = ((String) items.get(0)).trim();
                if (name.isEmpty()) {
                    ToastHelper.showToast(activity, activity.getString(R.string.input_hint_file_name));
                    return;
                }
                if (file.isDirectory()) {
                    File target = new File(file.getParentFile(), name);
                    if (target.exists()) {
                        ToastHelper.showToast(activity, activity.getString(R.string.alert_name_exists));
                        return;
                    }
                    String password = PrefsUtils.getPassword(activity, path);
                    if (!file.renameTo(target)) {
                        return;
                    }
                    PrefsUtils.savePassword(activity, path, "");
                    PrefsUtils.savePassword(activity, target.getAbsolutePath(), password);
                } else {
                    try {
                        JSONObject doc = new JSONObject(FileUtils.readFileText(path));
                        doc.put("title", name);
                        FileUtils.writeFile(path, doc.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                dialog.dismiss();
                ScanFileWatcher.notifyChanged();
            }
        };
        dialog.show();
    }

    /** Locks the paths with a new password (asked twice), through the home screen's password dialog. */
    public static void lock(DocListActivity activity, String path) {
        activity.pendingPaths = new ArrayList();
        activity.pendingPaths.add(path);
        new app.ocr.PasswordDialogHandler(activity).sendEmptyMessage(1);
    }

    /** Unlocks a path once its password has been given. */
    public static void unlock(final DocListActivity activity, final String path) {
        activity.pendingPaths = new ArrayList();
        activity.pendingPaths.add(path);
        activity.checkPasswordAt(0, new android.os.Handler(android.os.Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                PrefsUtils.savePassword(activity, path, "");
                activity.reloadDocs();
            }
        });
    }

    /** Saves the pages of the documents to the device's picture album. */
    public static void saveToAlbum(BaseActivity activity, List<String> docPaths) {
        int saved = 0;
        for (String image : BaseActivity.getImagesFromDocs(docPaths)) {
            try {
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, new File(image).getName(), null);
                saved++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ToastHelper.showToast(activity, activity.getString(R.string.alert_saved_to_album, saved));
    }
    // --- Shared with the other home lists (DocListV2Activity, DocListV4Activity). ---

    /** The "set password" dialog (a new password asked twice), without its confirm listener. */
    public static DialogInputMore newPasswordDialog(BaseActivity activity) {
        DialogInputMore dialog = new DialogInputMore(dialogContext(activity));
        dialog.title = activity.getString(R.string.input_title_password);
        dialog.content = activity.getString(R.string.input_content_password);
        dialog.addTypedItem(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_password), "");
        dialog.addTypedItem(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_re_password), "");
        return dialog;
    }

    /** Asks for a new password twice and locks every path with it, then runs after; two different entries are refused. */
    public static void askPassword(final BaseActivity activity, final List<String> paths, final Runnable after) {
        final DialogInputMore dialog = newPasswordDialog(activity);
        dialog.confirmListener = new DialogInputMore.OnConfirmListener() {
            @Override
            public void onConfirm(ArrayList items) {
                if (!items.get(0).equals(items.get(1))) {
                    ToastHelper.showToast(activity, activity.getString(R.string.input_error_password_confirm));
                    return;
                }
                for (String path : paths) {
                    PrefsUtils.savePassword(activity, path, (String) items.get(0));
                }
                dialog.dismiss();
                after.run();
            }
        };
        dialog.show();
    }

    /**
     * A document menu's entry (ItemMenuDialog: 0 share, 1 save the pages to the album, 3 add tags,
     * 4 print, 5 rename, 6 move, 7 copy, 8 remove); false for 2 (lock or unlock), which each list
     * does through its own password steps. The lists reload through the watcher.
     */
    public static boolean docMenu(BaseActivity activity, String path, int position) {
        List<String> paths = new ArrayList<>(java.util.Collections.singletonList(path));
        switch (position) {
            case 0:
                activity.showShareDialog(paths, true, FileUtils.getDisplayName(path));
                break;
            case 1:
                saveToAlbum(activity, paths);
                break;
            case 2:
                return false;
            case 3:
                MainActivity.getSharedData(activity).put("open_list_path", path);
                activity.startActivity(new Intent(activity, talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity.class));
                break;
            case 4:
                String pdf = FileUtils.getCachePath(FileUtils.getBaseName(path) + ".pdf");
                if (util.PdfGenerator.write(activity, pdf, BaseActivity.getImagesFromDoc(path))) {
                    activity.printPdf(pdf);
                }
                break;
            case 5:
                rename(activity, path);
                break;
            case 6:
            case 7:
                startMove(activity, paths, position == 7);
                break;
            case 8:
                confirmDelete(activity, paths, new Runnable() {
                    @Override
                    public void run() {
                        ScanFileWatcher.notifyChanged();
                    }
                });
                break;
            default:
                break;
        }
        return true;
    }
}
