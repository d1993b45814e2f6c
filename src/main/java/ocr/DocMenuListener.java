/*
 * Carries out the chosen entry of a home-list document's menu for the one path this listener was
 * built with. onSelect wraps that path in a one-item list for the calls that take several paths
 * and hands each entry to DocActions or to the activity. Entry 2 checks the stored password to
 * pick between locking and unlocking. Unlike DocActions.docMenu, it handles the lock itself and
 * reloads the list directly after a delete.
 */
package ocr;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.popup.ItemMenuDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import util.FileUtils;
import util.PdfGenerator;
import util.PrefsUtils;

/**
 * A document's menu on the home list (ItemMenuDialog's entries): 0 share, 1 save the pages to the
 * album, 2 lock or unlock, 3 add tags, 4 print, 5 rename, 6 move, 7 copy, 8 remove.
 */
public final class DocMenuListener implements ItemMenuDialog.MenuSelectListener {
    public final DocListActivity activity;
    public final String path;

    public DocMenuListener(DocListActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onSelect(int position) {
        List<String> paths = new ArrayList<>(Collections.singletonList(path));
        switch (position) {
            case 0:
                activity.showShareDialog(paths, true, FileUtils.getDisplayName(path));
                break;
            case 1:
                DocActions.saveToAlbum(activity, paths);
                break;
            case 2:
                // An empty stored password means unlocked: lock asks for a new password, while
                // unlock first checks the current one and then clears it.
                if (PrefsUtils.getPassword(activity, path).equals("")) {
                    DocActions.lock(activity, path);
                } else {
                    DocActions.unlock(activity, path);
                }
                break;
            case 3:
                // The tag screen edits the document at open_list_path.
                MainActivity.getSharedData(activity).put("open_list_path", path);
                activity.startActivity(new Intent(activity, TagAddActivity.class));
                break;
            case 4:
                // The PDF goes to the cache under the document's base name and is printed only if
                // writing it succeeded.
                String pdf = FileUtils.getCachePath(FileUtils.getBaseName(path) + ".pdf");
                if (PdfGenerator.write(activity, pdf, talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity.getImagesFromDoc(path))) {
                    activity.printPdf(pdf);
                }
                break;
            case 5:
                DocActions.rename(activity, path);
                break;
            // Move and copy open the same screen; only the copy flag differs.
            case 6:
                DocActions.startMove(activity, paths, false);
                break;
            case 7:
                DocActions.startMove(activity, paths, true);
                break;
            case 8:
                DocActions.confirmDelete(activity, paths, new Runnable() {
                    @Override
                    public void run() {
                        activity.reloadDocs();
                    }
                });
                break;
            // Any other position is ignored.
            default:
                break;
        }
    }
}
