/*
 * Acts on the page the pager shows, according to the menu index: share, save to the media store,
 * rename or delete. Rename and delete change the page's base file and its "_crop" and "_edit"
 * siblings. updatePage then mirrors the change in the open document's JSON (the "img" list and the
 * "text" map), and the pager's path list is updated last. Deleting the last page closes the
 * viewer.
 */
package callbacks;

import android.widget.TextView;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import util.ActivityRegistry;
import util.FileUtils;
import util.ToastHelper;

/**
 * The image viewer's menu, on the image in view: 0 share, 1 save to the album, 2 rename the page,
 * 3 remove the page (each with its _crop and _edit files; the viewer closes when none is left).
 */
public final class ImageMenuListener implements ListPopupDialog.PopupSelectListener {
    public final ImageViewActivity activity;

    public ImageMenuListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        // index, path and page are read once, and the rename listener later uses these captured
        // values even if the pager has moved.
        final int index = activity.viewPager.getCurrentItem();
        final String path = activity.pagerAdapter.paths.get(index);
        // path may be a variant such as ".../a_edit", and page is the base path that all the
        // variants hang off.
        final String page = FileUtils.stripVariant(path);
        switch (position) {
            case 0:
                ArrayList<String> share = new ArrayList<>();
                share.add(path);
                activity.shareImages(share);
                break;
            case 1:
                try {
                    // insertImage copies the file into the media store. A failure only prints the
                    // stack trace, so no toast shows.
                    android.provider.MediaStore.Images.Media.insertImage(activity.getContentResolver(), path, new File(path).getName(), null);
                    ToastHelper.show(activity, activity.getString(R.string.alert_saved_to_album, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                final DialogInputMore dialog = new DialogInputMore(activity);
                dialog.title = activity.getString(R.string.text_rename);
                dialog.addItem(activity.getString(R.string.input_hint_file_name), ActivityRegistry.getFileName(page));
                dialog.confirmListener = new DialogInputMore.OnConfirmListener() {
                    @Override
                    public void onConfirm(ArrayList items) {
                        // formatName runs before the empty check, so a name it reduces to "" is
                        // refused as empty.
                        String name = FileUtils.formatName(((String) items.get(0)).trim());
                        File target = new File(new File(page).getParentFile(), name);
                        // An empty name or a name that already exists is refused with a toast, and
                        // the dialog stays open.
                        if (name.isEmpty() || target.exists()) {
                            ToastHelper.show(activity, activity.getString(name.isEmpty() ? R.string.input_hint_file_name : R.string.alert_name_exists));
                            return;
                        }
                        // The siblings follow only when the base rename succeeds, and their own
                        // failures are ignored. If the base rename fails, the dialog still closes
                        // with nothing changed.
                        if (new File(page).renameTo(target)) {
                            new File(page + "_crop").renameTo(new File(target + "_crop"));
                            new File(page + "_edit").renameTo(new File(target + "_edit"));
                            updatePage(path, name);
                            // The variant suffix is kept: renaming page "/d/a" to "b" while
                            // "/d/a_edit" is shown stores "/d/b_edit".
                            activity.pagerAdapter.paths.set(index, target + path.substring(page.length()));
                            ((TextView) activity.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(name);
                        }
                        dialog.dismiss();
                    }
                };
                dialog.show();
                break;
            case 3:
                // Delete results are ignored, so the document and the pager drop the page either
                // way.
                new File(page).delete();
                new File(page + "_crop").delete();
                new File(page + "_edit").delete();
                updatePage(path, null);
                activity.pagerAdapter.paths.remove(index);
                if (activity.pagerAdapter.paths.isEmpty()) {
                    activity.finish();
                    return;
                }
                // Setting the adapter again makes the pager rebuild its pages after the removal.
                activity.viewPager.setAdapter(activity.pagerAdapter);
                // The pager stays on the same index, which now holds the next page, or steps back
                // when the last page went: with 3 pages, deleting index 2 shows index 1.
                int shown = Math.min(index, activity.pagerAdapter.paths.size() - 1);
                activity.viewPager.setCurrentItem(shown);
                // Called directly so the listener sees the page now shown after the adapter reset.
                activity.pageChangeListener.onPageSelected(shown);
                break;
            default:
                break;
        }
    }

    /**
     * Points the open document's page shown from the file at path (its image, "_edit" or "_crop")
     * at the new name, with its text; a null name takes the page out of the document.
     */
    void updatePage(String path, String name) {
        // The open document's path comes from shared data. When it is missing or unreadable, the
        // exception ends the update quietly.
        String docPath = (String) MainActivity.getSharedData(activity).get("open_list_path");
        try {
            JSONObject doc = new JSONObject(FileUtils.readFileText(docPath));
            JSONArray images = doc.getJSONArray("img");
            // Document entries hold base names, so the shown file's name is stripped of its
            // variant before matching, and only the first match changes.
            String shown = FileUtils.stripVariant(new File(path).getName());
            for (int i = 0; i < images.length(); i++) {
                if (images.getString(i).equals(shown)) {
                    JSONObject texts = doc.optJSONObject("text");
                    if (name == null) {
                        // Removing the page also drops its entry in the text map.
                        images.remove(i);
                        if (texts != null) {
                            texts.remove(shown);
                        }
                    } else {
                        images.put(i, name);
                        if (texts != null && texts.has(shown)) {
                            // The text moves to the new name's key, and a page without text gets
                            // no entry.
                            texts.put(name, texts.remove(shown));
                        }
                    }
                    // The whole document is rewritten after the first match, and nothing is
                    // written when no entry matches.
                    FileUtils.writeFile(docPath, doc.toString());
                    return;
                }
            }
        } catch (Exception e) {
            // No document open (the viewer was given files): only the file changes.
        }
    }
}
